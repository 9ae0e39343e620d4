package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader

/**
 * En-tête de la feuille de modification de la description du frais.
 */
internal val chargeDescriptionLambda: @Composable (((BottomSheetState) -> Unit)) -> Unit = {
    val title = stringResource(R.string.billing_program_edit_charge_description)
    SheetConfirmHeader(it, stringResource(R.string.common_done), title = title)
}
