/*
 * A no-argument callback that releases focus from the confirm-password, password and email fields,
 * hides the soft keyboard, and then passes the coroutine scope, view model and sheet state to
 * hideSheet.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.material3.SheetState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

private class ConfigureRoomHideAll7(
    private val confirmPasswordFocusRequester: FocusRequester,
    private val passwordFocusRequester: FocusRequester,
    private val emailFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val showBottomSheetCoroutineScope: CoroutineScope,
    private val vm: IAdminRoomsMeanOfLoginViewModel,
    private val sheetState: SheetState,
) : () -> Unit {
    /**
     * Focus is freed and the keyboard hidden before hideSheet is called; a null keyboard
     * controller just skips hiding.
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
