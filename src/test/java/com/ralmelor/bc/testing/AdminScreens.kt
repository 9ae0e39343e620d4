package com.ralmelor.bc.testing

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import com.ralmelor.bc.utils.BCDateUtils
import org.json.JSONObject
import java.util.Date
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The admin app as a logged-in user sees it: the admin activity the app opens (its Hilt graph
 * builds each screen's ViewModel from the screen's route arguments) and its nav controller.
 */
class AdminScreens(login: String, password: String, startScreen: String) {
    init {
        // The home screen the app passes through first sets the language the requests send.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        // As the login screen does: no session key of an earlier login, the previous user cleared.
        BCPreferences.setUuid(null)
        BCUser.clearActiveUser()
        BCPreferences.setUserName(login, password)
    }

    val activity: AdminChildcareListActivity = Robolectric.buildActivity(
        AdminChildcareListActivity::class.java,
        AdminChildcareListActivity.displayAdminChildcareListIntent(ApplicationProvider.getApplicationContext(), startScreen)
    ).create().get()

    val nav = AdminChildcareNavController(NavHostController(activity), activity, {}, {}, {})

    init {
        // Logs in as the login screen does: the user's info, handled by the login screen's own code.
        var failure: String? = null
        BCConnect.asynchCommandRequestBackground(activity, "UserInfo&withDisable=true&v=2&pdt=" + BCDateUtils.getDayTimeStampFromDate(Date()),
            object : BCConnectAsynchResult {
                override fun onSuccess(result: JSONObject) {
                    LoginActivity.handleUserInfoResult(activity, this, result, null)
                }

                override fun onError(message: String, errorCode: Int) {
                    failure = message
                }

                override fun redirectToLogin() {
                    failure = "login refused"
                }
            }, null)
        until("the login") { check(failure == null) { failure!! }; BCUser.getActiveUser() != null }
    }

    private var opened = 0

    /**
     * The screen's ViewModel, as the NavHost makes it for a route with these arguments; each call is
     * a new opening of the screen, with its own saved state.
     */
    fun <T : ViewModel> viewModel(type: Class<T>, vararg args: Pair<String, Any?>): T {
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
        extras[androidx.lifecycle.DEFAULT_ARGS_KEY] = bundleOf(*args)
        return ViewModelProvider(ViewModelStore(), activity.defaultViewModelProviderFactory, extras as CreationExtras)["${type.name}#${++opened}", type]
    }

    /** Runs the main looper until the condition holds (requests go to the stand-in on IO threads). */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * The page a screen's web view shows: [url] on the app server (relative or absolute), fetched with the
     * screen's request headers, following the server's redirects with the same headers; with [form], the page's
     * form sent (posted) there.
     */
    fun page(url: String, headers: Map<String, String>, form: String? = null): String {
        var target = java.net.URL(java.net.URL(BCPreferences.getAppServerUrl()), url)
        repeat(5) {
            val c = target.openConnection() as java.net.HttpURLConnection
            c.instanceFollowRedirects = false
            headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
            form?.let { c.requestMethod = "POST"; c.doOutput = true; c.outputStream.use { out -> out.write(it.toByteArray()) } }
            if (c.responseCode / 100 != 3) return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
            target = java.net.URL(target, c.getHeaderField("Location"))
        }
        error("too many redirects for $url")
    }
}

/** The backend stand-in loaded with a seed file from the test resources (e.g. "/standin/billing-seed.json"). */
fun seededBackend(seed: String, backend: BackendRule = BackendRule()): org.junit.rules.RuleChain =
    org.junit.rules.RuleChain.outerRule(object : org.junit.rules.ExternalResource() {
        override fun before() {
            System.setProperty("standin.seed", java.io.File(AdminScreens::class.java.getResource(seed)!!.toURI()).path)
        }

        override fun after() {
            System.clearProperty("standin.seed")
        }
    }).around(backend)
