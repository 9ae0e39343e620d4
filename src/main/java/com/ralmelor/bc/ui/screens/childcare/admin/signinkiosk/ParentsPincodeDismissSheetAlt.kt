/*
 * Behaves like ParentsPincodeDismissSheet: invoking it sets the view model's showBottomSheet to
 * false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

internal class ParentsPincodeDismissSheetAlt(
    private val vm: IChildcareSignInKioskViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = false
    }
}
