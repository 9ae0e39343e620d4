/*
 * Composable that renders BottomBar with the same view model and navigation controller, adding
 * nothing else.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

@Composable
internal fun BottomBarSlot(vm: IChildcareAdminEditViewModel, nav: BCNavController) {
    BottomBar(vm, nav)
}
