/*
 * Builds a Compose navigation graph from a list of ChatNavigation entries. Each entry's route is
 * registered with its path and query arguments, and its Display is rendered with one shared
 * ChatNavController that wraps the host controller, the activity and the logout, quit and recreate
 * callbacks. The preview property builds a ChatNavController for previews from a fresh controller,
 * an anonymous BCActivity and empty callbacks.
 */
package com.ralmelor.bc.ui.screens.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ralmelor.bc.ui.BCActivity

@Composable
fun ChatNavigationHost(
    navController: NavHostController,
    startDestination: String,
    activity: BCActivity,
    logout: () -> Unit,
    recreate: () -> Unit,
    quit: () -> Unit,
    list: List<ChatNavigation> = emptyList()
) {
    // The keys cover every value the lambda captures, so the graph is rebuilt whenever any of them
    // changes.
    val builder = remember<NavGraphBuilder.() -> Unit>(navController, activity, logout, recreate, quit, list) {
        {
            // This controller is built once per graph build and shared by every destination.
            val chatNavController = ChatNavController(navController, activity, logout, quit, recreate)

            list.forEach { navigation ->
                val navArguments = navigation.arguments.map { 
                    navArgument(it.name) {
                        type = it.type
                        it.defaultValue?.let { defaultValue = it }
                    }
                }
                val queryNavArguments = navigation.queryArguments.map { 
                    navArgument(it.name) {
                        type = it.type
                        // Optional query arguments are made nullable so a route can leave them
                        // out.
                        nullable = it.optional
                    }
                }
                composable(
                    route = navigation.route,
                    arguments = navArguments + queryNavArguments
                ) {
                    // Passes the back stack entry's arguments Bundle, which may be null.
                    navigation.Display(chatNavController, it.arguments)
                }
            }
        }
    }
    
    // NavHost fails if startDestination matches none of the registered routes.
    NavHost(navController, startDestination, builder = builder)
}

val previewChatNavController: ChatNavController
    @Composable
    get() {
        val context = LocalContext.current
        val navController = NavHostController(context)
        val activity = object : BCActivity() {}
        val logout = remember { {} }
        val quit = remember { {} }
        val recreate = remember { {} }

        return ChatNavController(
            navController,
            activity,
            logout,
            quit,
            recreate
        )
    }
