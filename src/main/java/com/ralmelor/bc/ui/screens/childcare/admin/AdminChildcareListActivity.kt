/*
 * Hosts the admin childcare screens in Compose. It reads an optional start route from the
 * launching intent, wraps an injected navigation host in the toast provider and app theme, and
 * passes the host callbacks for logout, recreate and finish. If setup throws, the error is logged
 * and the login screen opens in a fresh task. The companion builds the launch intent carrying the
 * route and exposes the selected childcare id held by HomeActivity.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.LocalToast
import com.ralmelor.bc.ui.theme.components.Toast
import com.ralmelor.bc.ui.theme.components.ToastHandler
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.logging.Level
import javax.inject.Inject

/**
 * Hilt generates the Hilt_ base class, which extends BCActivity and performs the field injection
 * below.
 */
@AndroidEntryPoint(BCActivity::class)
class AdminChildcareListActivity : Hilt_AdminChildcareListActivity() {

    @Inject
    lateinit var screens: List<@JvmSuppressWildcards AdminChildcareNavigation>

    @Inject
    lateinit var toast: ToastHandler

    @OptIn(ExperimentalLayoutApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // This is null when the intent has no extra, and the home route is then used as the
            // start destination.
            val startScreen = intent.getStringExtra("startScreen")
            setContent {
                // Screens and the Toast() below all read the same injected handler through
                // LocalToast.
                CompositionLocalProvider(LocalToast provides toast) {
                    DC_AppTheme {
                        val navController = rememberNavController()
                        // The outer box pads by the navigation bar insets, and the inner box marks
                        // them consumed so imePadding does not add them a second time while the
                        // keyboard is open.
                        Box(modifier = Modifier.padding(WindowInsets.navigationBars.asPaddingValues())) {
                            Box(
                                modifier = Modifier.consumeWindowInsets(WindowInsets.navigationBars)
                                    .imePadding(), contentAlignment = Alignment.TopStart
                            ) {
                                // Each callback is remembered with the activity as key, so
                                // recomposition keeps the same lambda instances.
                                AdminChildcareNavigationHost(
                                    navController = navController,
                                    list = screens,
                                    startDestination = startScreen ?: "childcares/{childcareid}/home",
                                    activity = this@AdminChildcareListActivity,
                                    logout = remember(this@AdminChildcareListActivity) {
                                        {
                                            ChildMenuAbstractActivity.logout(this@AdminChildcareListActivity)
                                        }
                                    },
                                    recreate = remember(this@AdminChildcareListActivity) {
                                        { this@AdminChildcareListActivity.recreate() }
                                    },
                                    quit = remember(this@AdminChildcareListActivity) {
                                        {
                                            this@AdminChildcareListActivity.finish()
                                        }
                                    },
                                )
                                // Toast is declared after the host, so it is drawn on top of the
                                // screens within the same box.
                                Toast()
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // The try covers the work done inside onCreate itself, such as reading the extra and
            // calling setContent.
            BCUtils.log(Level.SEVERE, e.stackTraceToString())
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return to
            // this activity.
            startActivity(Intent(this, LoginActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }

    companion object {

        val selectedChildcare: Long?
            get() = computeSelectedChildcare()

        private fun computeSelectedChildcare(): Long? {
            return try {
                // An id of 0 counts as no selection, and any exception also yields null.
                HomeActivity.classroomSelectedCCid?.takeIf { it != 0L }
            } catch (e: Throwable) {
                null
            }
        }

        @JvmStatic
        fun goToChildcareAdminHome(context: Context) {
            // The route is passed with its {childcareid} placeholder unchanged, the same as the
            // default start destination.
            context.startActivity(displayAdminChildcareListIntent(context, "childcares/{childcareid}/home"))
        }

        fun displayAdminChildcareListIntent(context: Context, path: String): Intent =
            Intent(context, AdminChildcareListActivity::class.java).apply {
                putExtra("startScreen", path)
            }
    }
}
