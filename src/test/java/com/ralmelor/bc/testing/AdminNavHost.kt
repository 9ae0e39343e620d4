package com.ralmelor.bc.testing

import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.navArgument
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

/**
 * The admin NavHost's back stack, opened at [route]: the activity's screens with their path and query arguments,
 * as AdminChildcareNavigationHost registers them, so a screen's navigation lands where the app's would.
 */
class AdminNavHost(app: AdminScreens, route: String) {
    val host = NavHostController(app.activity).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = "start") {
            composable("start") { }
            for (s in app.activity.screens) composable(s.route, s.arguments.map { a -> navArgument(a.name) { type = a.type; a.defaultValue?.let { defaultValue = it } } } +
                s.queryArguments.map { a -> navArgument(a.name) { nullable = a.optional; type = a.type } }) { }
        }
        navigate(route)
    }

    val nav = AdminChildcareNavController(host, app.activity, {}, {}, {})

    /** The route pattern of the screen on top. */
    val screen: String? get() = host.currentDestination?.route
}
