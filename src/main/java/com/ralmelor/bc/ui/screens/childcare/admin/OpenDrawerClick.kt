/*
 * Click handler object that opens the drawer from a launched coroutine.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenDrawerClick(private val scope: CoroutineScope, private val drawerState: DrawerState) :
    () -> Unit {
    override fun invoke() {
        // open() suspends during its animation, so it needs the scope.
        scope.launch {
            drawerState.open()
        }
    }
}
