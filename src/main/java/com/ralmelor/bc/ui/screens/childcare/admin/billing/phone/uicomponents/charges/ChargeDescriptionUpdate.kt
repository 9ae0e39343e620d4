/*
 * Shows a charge's description as a tappable row and edits it in a bottom sheet. The composable
 * first builds the sheet through bottomSheet, keeps the value it returns, and later calls that
 * value to open the sheet. The sheet holds a multiline text field bound to data.descriptionField
 * and moves focus to it when its content is shown. The row renders an icon and the current
 * description, or a placeholder label when the field has no text, cut to two lines. The sheet and
 * the row both read the same descriptionField.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint

@Composable
fun IEditChargeVM.ChargeDescriptionUpdate(
    data: EditChargeVMActions.ChildcareBillingEditChargeData
) {
    // The returned value is invoked with BottomSheetState.OPEN from the row's button, so the sheet
    // has to be created before the row can reference it.
    val setNoteModalState = bottomSheet(
        color = MaterialTheme.colorScheme.background,
        title = {
            BCText(stringResource(R.string.billing_program_edit_charge_description))
        }
    ) {

        // remember keeps one FocusRequester across recompositions, so the instance attached to the
        // field is the same one the effect below calls requestFocus on.
        val requester = remember { FocusRequester() }

        BCBasicTextField(
            data.descriptionField,
            modifier = Modifier
                .padding(top = 10.dp, bottom = 5.dp)
                .height(300.dp)
                .focusRequester(requester),
            style = bcTextStyleDefaults(),
            singleLine = false
        )

        // Focus the description field as soon as the sheet content is shown
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
    }

    Row (verticalAlignment = Alignment.CenterVertically){
        BCBackgroundButton(onClick = { setNoteModalState(BottomSheetState.OPEN) },
            contentPadding = PaddingValues(0.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.description),
                contentDescription = stringResource(R.string.billing_program_edit_charge_description),
                modifier = Modifier.width(25.dp).height(25.dp).padding(end = 5.dp),
                tint = bcIconLightTint()
            )
            Spacer(Modifier.width(5.dp))

            // A null from textOrNull selects the placeholder: the label string is shown in the
            // secondary color. For a description such as "Late pickup fee", that text is shown in
            // onBackground.
            val text = data.descriptionField.textOrNull()
            BCText(
                text ?: stringResource(R.string.billing_program_edit_charge_description),
                style = bcTextStyleDefaults().copy(
                    color = text?.let { MaterialTheme.colorScheme.onBackground }
                        ?: MaterialTheme.colorScheme.secondary
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
