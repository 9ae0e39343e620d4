/*
 * Clears focus from the confirm-password, password and email fields, hides the soft keyboard, then
 * hands the coroutine scope, view model and sheet state to hideSheet, all as one no-argument
 * callback.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.material3.SheetState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

private class ConfigureRoomHideAll5(
    private val confirmPasswordFocusRequester: FocusRequester,
    private val passwordFocusRequester: FocusRequester,
    private val emailFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val showBottomSheetCoroutineScope: CoroutineScope,
    private val vm: IAdminRoomsMeanOfLoginViewModel,
    private val sheetState: SheetState,
) : () -> Unit {
    /**
     * The keyboard step runs only when a controller was supplied; with a null controller it is
     * skipped and hideSheet still runs.
     */
    override fun invoke() {
        confirmPasswordFocusRequester.freeFocus()
        passwordFocusRequester.freeFocus()
        emailFocusRequester.freeFocus()
        keyboardController?.hide()
        hideSheet(
            showBottomSheetCoroutineScope,
            vm,
            sheetState,
        )
    }
}
