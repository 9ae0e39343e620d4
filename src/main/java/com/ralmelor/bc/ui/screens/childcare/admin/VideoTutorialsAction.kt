/*
 * Drawer menu handler that closes the drawer and opens the childcare video tutorials screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VideoTutorialsAction(
    private val scope: CoroutineScope,
    private val nav: BCNavController,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        // The close is fire-and-forget, and navigation goes ahead as soon as the coroutine has
        // been launched.
        scope.launch { drawerState.close() }
        ScreenChildcareVideoTutorialsNav.gotoChildcareVideoTutorials(nav)
    }
}
