package com.ralmelor.bc.testing

import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper

/** Signs a new parent up on the stand-in (the UserCreate the register screen sends) and makes it the app's user. */
fun signUpParent(server: String, email: String, password: String = "secret1"): BCUser =
    post(server, "UserCreate&name=Pat&ut=1&email=" + URLEncoder.encode(email, "UTF-8") + "&password=$password", null, email, password)

/** Logs an account of the stand-in's seed in (UserInfo with the basic credentials; a teacher as the room [asRoom], as the login does) and makes it the app's user. */
fun logInOnStandIn(server: String, email: String, password: String, asRoom: Long = 0): BCUser =
    post(server, "UserInfo" + (if (asRoom != 0L) "&asroom=$asRoom" else ""), "Basic " + Base64.getEncoder().encodeToString("$email:$password".toByteArray()), email, password)

private fun post(server: String, command: String, auth: String?, email: String, password: String): BCUser {
    BCPreferences.initPreferences(ApplicationProvider.getApplicationContext()) // as the launcher (HomeActivity) does first
    val c = URL(server + "Cmd?cmd=" + command).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    auth?.let { c.setRequestProperty("Authorization", it) }
    val user = JSONObject(c.inputStream.bufferedReader().readText())
    // The app's requests carry the login's credentials (and session key), as after a login
    BCPreferences.setUserName(email, password)
    BCPreferences.setUuid(user.optString("k").ifEmpty { null })
    BCUser.setAndSaveActiveUser(user)
    return BCUser.getActiveUser()
}

/** Runs the main looper until cond holds (the app's requests answer on the main thread). */
fun waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
