/*
 * Asks the given FocusRequester to move input focus to the composable it is attached to.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestAddress1Focus(address1FocusRequester: FocusRequester) {
    address1FocusRequester.requestFocus()
}
