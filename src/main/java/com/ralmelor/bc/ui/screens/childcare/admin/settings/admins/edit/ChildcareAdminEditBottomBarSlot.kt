/*
 * Wraps BottomBar with the view model and navigator so it can be passed on as a no-argument
 * composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

internal class ChildcareAdminEditBottomBarSlot(
	private val vm: IChildcareAdminEditViewModel,
	private val nav: BCNavController
) {

	@Composable
	operator fun invoke() = BottomBar(vm, nav)

}
