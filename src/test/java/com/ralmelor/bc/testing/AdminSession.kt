package com.ralmelor.bc.testing

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The admin app as a signed-in admin sees it: the admin activity opened with the intent the app uses,
 * whose Hilt graph builds each screen's ViewModel from the route's arguments, and its nav controller.
 */
class AdminSession(login: String, password: String, startScreen: String = "childcares/{childcareid}/home") {
    init {
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        BCPreferences.setUserName(login, password)
    }

    val activity: AdminChildcareListActivity = Robolectric.buildActivity(
        AdminChildcareListActivity::class.java,
        AdminChildcareListActivity.displayAdminChildcareListIntent(ApplicationProvider.getApplicationContext(), startScreen)
    ).create().get()

    val nav = AdminChildcareNavController(NavHostController(activity), activity, {}, {}, {})

    /** A screen's ViewModel as the NavHost makes it for its route with these arguments (a new one each call). */
    fun <T : ViewModel> viewModel(type: Class<T>, vararg args: Pair<String, Any?>): T {
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = type.name
        extras[DEFAULT_ARGS_KEY] = bundleOf(*args)
        return ViewModelProvider.create(ViewModelStore(), activity.defaultViewModelProviderFactory, extras)[type]
    }

    /** Runs the main looper until the condition holds (the requests go to the stand-in on IO threads). */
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

/** The backend stand-in loaded with a seed file of the test resources (e.g. "/standin/adset-seed.json"). */
fun seededStandIn(seed: String): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        System.setProperty("standin.seed", File(AdminSession::class.java.getResource(seed)!!.toURI()).path)
    }

    override fun after() {
        System.clearProperty("standin.seed")
    }
}).around(BackendRule())
