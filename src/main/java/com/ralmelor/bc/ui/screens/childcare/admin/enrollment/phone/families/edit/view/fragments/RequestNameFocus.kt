/*
 * Moves input focus to whatever component the given FocusRequester is attached to.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestParentNameFocus(nameFocusRequester: FocusRequester) {
    nameFocusRequester.requestFocus()
}
