package com.ralmelor.bc.testing

import android.os.Looper
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import androidx.test.core.app.ApplicationProvider
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.time.Duration
import java.util.Base64

/**
 * A parent signed up at the backend stand-in with one child, and the app holding that user as a
 * start and login leave it (preferences loaded, credentials in BCPreferences, the UserInfo reply as the active user).
 */
class ParentSession(private val baseUrl: String, kidName: String = "Emma") {
    val email = "parent${System.nanoTime()}@example.test"
    private val password = "secret1"
    val kid: BCKid
    private var auth: String

    init {
        // HomeActivity does this first on each start, before any post screen opens
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        // a fresh sync: one another test class left in flight, against its stopped stand-in, holds the saves back
        com.ralmelor.bc.app.BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        val created = call("Cmd?cmd=UserCreate", mapOf("email" to email, "name" to "Pat", "password" to password, "ut" to "1"), null)
        auth = "$email:${created.optString("k").ifEmpty { password }}"
        val user = call("Cmd?cmd=KidSetInfo", mapOf("new" to "1", "name" to kidName, "gender" to "1", "bday" to "1/2/2025"), auth)
        BCPreferences.setUserName(email, password)
        created.optString("k").takeIf { it.isNotEmpty() }?.let { BCPreferences.setUuid(it) }
        BCUser.setAndSaveActiveUser(user)
        kid = BCKid.getActiveKid()
    }

    /** The test's own call for premium: the account moves to [priceModel] on the stand-in (it starts freemium) and the app reloads it. */
    fun setPriceModel(server: standin.backend.BackendStandIn, priceModel: Int = BCPreferences.PRICEMODEL_FREE) {
        server.setPriceModel(email, priceModel)
        BCUser.setAndSaveActiveUser(call("Cmd?cmd=UserInfo", emptyMap()))
    }

    /** The child's entries the stand-in holds, as a sync of another device reads them. */
    fun entries(): List<JSONObject> {
        val list = call("CmdListA?cmd=StatusList", mapOf("kids" to "${kid.kidId},0", "v" to "2"), auth).optJSONArray("list") ?: JSONArray()
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    /** Runs the main looper and the background requests until [found] gives an entry (10 s at most). */
    fun awaitEntry(found: (JSONObject) -> Boolean): JSONObject? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            entries().firstOrNull(found)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    internal fun call(path: String, form: Map<String, String>, auth: String? = this.auth): JSONObject {
        val c = URI(baseUrl + path).toURL().openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        auth?.let { c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(it.toByteArray())) }
        c.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }
}
