/*
 * Holds the header lambda for the desired start date sheet in a single object, so each use shares
 * one instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader

internal object ComposableSingletonsStartDateKt {
  // Header of the desired start date sheet
  internal val lambdaDesiredStartDateHeader: @Composable ((BottomSheetState) -> Unit) -> Unit =
    @Composable
    {
      // The callback received as it is passed on to SheetConfirmHeader, along with the done label
      // and the sheet title.
      SheetConfirmHeader(
        it,
        stringResource(R.string.common_done),
        title = stringResource(R.string.enrollment_families_admit_child_desired_start_date)
      )
    }
}
