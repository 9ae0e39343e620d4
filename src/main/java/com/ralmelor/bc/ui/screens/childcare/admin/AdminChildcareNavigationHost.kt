/*
 * Builds the childcare admin navigation graph from a list of destination descriptions. For each
 * entry it turns the path and query argument specs into Compose navigation arguments and registers
 * a composable that passes the entry's argument bundle to that destination's Display. All
 * destinations share one controller built from the host controller, the activity and the three
 * callbacks. A preview getter builds such a controller with no-op callbacks.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ralmelor.bc.ui.BCActivity

/**
 * A [NavHost] that registers one destination per entry of [list], each with its path and query arguments.
 */
@Composable
fun AdminChildcareNavigationHost(
    navController: NavHostController,
    startDestination: String,
    activity: BCActivity,
    logout: () -> Unit,
    recreate: () -> Unit,
    quit: () -> Unit,
    list: List<AdminChildcareNavigation> = listOf()
) {
    // The builder lambda is remembered, so it and the controller it creates are rebuilt only when
    // one of these keys changes. Callbacks passed in as new lambda instances count as a change.
    val builder: NavGraphBuilder.() -> Unit = remember(navController, activity, logout, quit, recreate, list) {
        {
            // Created once per builder run and shared by every destination in the list, so all
            // screens navigate and call back through the same instance.
            val controller = AdminChildcareNavController(navController, activity, logout, quit, recreate)
            for (navigation in list) {
                val route = navigation.route
                val arguments = navigation.arguments.fold(mutableListOf<NamedNavArgument>()) { args, arg ->
                    args.apply {
                        add(navArgument(arg.name) {
                            type = arg.type
                            // Only a non-null default is applied; otherwise the argument's default
                            // is left unset rather than set to null.
                            arg.defaultValue?.let { defaultValue = it }
                        })
                    }
                }
                val queryArguments = navigation.queryArguments.fold(mutableListOf<NamedNavArgument>()) { args, arg ->
                    args.apply {
                        add(navArgument(arg.name) {
                            // Query arguments get no default value. Optional ones are marked
                            // nullable instead.
                            this.nullable = arg.optional
                            this.type = arg.type
                        })
                    }
                }
                // Path and query arguments are registered together. The route string must name
                // them for navigation to fill them in from a destination.
                composable(route, arguments = arguments + queryArguments) { entry ->
                    navigation.Display(controller, entry.arguments)
                }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        builder = builder
    )
}

val previewAdminChildcareNavController: AdminChildcareNavController
    @Composable
    get() {
        // Each call builds a fresh NavHostController from the current context, while the three
        // callbacks are remembered no-ops. The activity argument is an empty anonymous BCActivity
        // subclass.
        val context = LocalContext.current
        return AdminChildcareNavController(
            nav = NavHostController(context),
            activity = object : BCActivity() {},
            logout = remember { {} },
            quit = remember { {} },
            recreate = remember { {} }
        )
    }
