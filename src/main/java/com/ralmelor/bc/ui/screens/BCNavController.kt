/*
 * Wraps a NavHostController with navigate and pop calls and holds logout, quit and recreate
 * callbacks; a Compose state flag lets setup run a pending recreate, which clears the flag before
 * invoking the supplied callback.
 */
package com.ralmelor.bc.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.ralmelor.bc.ui.BCActivity

open class BCNavController(
    protected val nav: NavHostController,
    protected val activity: BCActivity,
    val logout: () -> Unit,
    val quit: () -> Unit,
    private val recreate: () -> Unit
) {

    protected val shouldRecreate: MutableState<Boolean> = mutableStateOf(false)

    fun navigate(route: String, builder: NavOptionsBuilder.() -> Unit) {
        nav.navigate(route, builder)
    }

    fun popBackStack(): Boolean {
        return nav.popBackStack()
    }

    fun setup() {
        if (shouldRecreate.value) {
            recreate()
        }
    }

    fun recreate() {
        // Cleared first so that a later setup call does not recreate again.
        shouldRecreate.value = false
        recreate.invoke()
    }
}
