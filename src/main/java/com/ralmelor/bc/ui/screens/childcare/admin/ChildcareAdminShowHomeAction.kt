/*
 * Invoking it calls the view model's showHome with the held navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

class ChildcareAdminShowHomeAction(
    private val vm: IChildcareAdminMainLayoutViewModel,
    private val nav: BCNavController
) {
    operator fun invoke() {
        vm.showHome(nav)
    }
}
