/*
 * Action that hides the bottom sheet by setting the view model's showBottomSheet to false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

internal class ParentsPincodeDismissSheet(
    private val vm: IChildcareSignInKioskViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = false
    }
}
