/*
 * Drawer menu handler that closes the drawer and opens the childcare help center screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HelpCenterAction(
    private val scope: CoroutineScope,
    private val nav: BCNavController,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        // Nothing waits on this, so the screen change starts during the drawer's close animation.
        scope.launch { drawerState.close() }
        ScreenChildcareHelpCenterNav.gotoChildcareHelpCenter(nav)
    }
}
