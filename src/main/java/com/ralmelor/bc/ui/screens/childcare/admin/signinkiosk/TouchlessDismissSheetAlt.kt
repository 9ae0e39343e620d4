/*
 * Behaves like TouchlessDismissSheet: invoking it sets showBottomSheet on the given view model to
 * false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

internal class TouchlessDismissSheetAlt(
    private val vm: IChildcareSignInKioskViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = false
    }
}
