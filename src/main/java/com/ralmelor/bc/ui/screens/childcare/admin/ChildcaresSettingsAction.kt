/*
 * Drawer menu handler: invoking it closes the drawer, then routes to the childcare settings screen
 * through the shared navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChildcaresSettingsAction(
    private val scope: CoroutineScope,
    private val nav: BCNavController,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        // The close is launched rather than awaited, so navigation starts while the drawer is
        // still closing.
        scope.launch { drawerState.close() }
        ScreenChildcareListNav.gotoChildcaresSettings(nav)
    }
}
