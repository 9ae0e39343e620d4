/*
 * Private suspending helper that closes a Material 3 DrawerState, callable only within this file.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun closeMenuDrawerAlt(drawerState: DrawerState) {
    drawerState.close()
}
