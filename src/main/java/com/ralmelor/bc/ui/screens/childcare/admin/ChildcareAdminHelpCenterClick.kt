/*
 * Zero-argument click callback: invoking it calls showHelpCenter on the view model with the stored
 * navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import kotlin.jvm.internal.Lambda

internal class ChildcareAdminHelpCenterClick(
    private val vm: IChildcareAdminMainLayoutViewModel,
    private val nav: BCNavController,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        vm.showHelpCenter(nav)
    }

}
