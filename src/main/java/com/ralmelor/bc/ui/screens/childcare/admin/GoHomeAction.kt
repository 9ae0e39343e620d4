/*
 * Drawer menu handler that closes the drawer and returns to the childcare home screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GoHomeAction(
    private val scope: CoroutineScope,
    private val nav: BCNavController,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        // This runs in the given scope, and the navigation below does not wait for it to finish.
        scope.launch { drawerState.close() }
        ScreenChildcareHomeNav.gotoHome(nav)
    }
}
