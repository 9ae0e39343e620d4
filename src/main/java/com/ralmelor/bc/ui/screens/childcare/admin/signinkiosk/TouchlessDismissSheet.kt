/*
 * Hides the bottom sheet when invoked by writing false to the view model's showBottomSheet.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

internal class TouchlessDismissSheet(
    private val vm: IChildcareSignInKioskViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = false
    }
}
