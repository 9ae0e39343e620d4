/*
 * Suspends until the given Material 3 drawer has closed; visible across this module.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun closeMenuDrawer(drawerState: DrawerState) {
    drawerState.close()
}
