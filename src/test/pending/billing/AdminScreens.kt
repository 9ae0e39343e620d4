// Draft, not yet compiled: belongs in src/test/java/com/ralmelor/bc/testing/ once the billing screens are in the build.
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
        BCPreferences.setUserName(login, password)
    }

    val activity: AdminChildcareListActivity = Robolectric.buildActivity(
        AdminChildcareListActivity::class.java,
        AdminChildcareListActivity.displayAdminChildcareListIntent(ApplicationProvider.getApplicationContext(), startScreen)
    ).create().get()

    val nav = AdminChildcareNavController(NavHostController(activity), activity, {}, {}, {})

    /** The screen's ViewModel, as the NavHost makes it for a route with these arguments. */
    fun <T : ViewModel> viewModel(type: Class<T>, vararg args: Pair<String, Any?>): T {
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = type.name
        extras[androidx.lifecycle.DEFAULT_ARGS_KEY] = bundleOf(*args)
        return ViewModelProvider(ViewModelStore(), activity.defaultViewModelProviderFactory, extras as CreationExtras)[type]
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
}

/** The backend stand-in loaded with a seed file from the test resources (e.g. "/standin/billing-seed.json"). */
fun seededBackend(seed: String): org.junit.rules.RuleChain =
    org.junit.rules.RuleChain.outerRule(object : org.junit.rules.ExternalResource() {
        override fun before() {
            System.setProperty("standin.seed", java.io.File(AdminScreens::class.java.getResource(seed)!!.toURI()).path)
        }

        override fun after() {
            System.clearProperty("standin.seed")
        }
    }).around(BackendRule())
