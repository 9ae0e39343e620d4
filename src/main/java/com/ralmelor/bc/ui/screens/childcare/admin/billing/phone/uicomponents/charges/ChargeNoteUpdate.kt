/*
 * Shows a charge's note as a tappable row and lets the user edit it in a bottom sheet. The sheet
 * holds a tall, multi-line text field bound to the charge's noteField and focuses it when opened.
 * The row shows an icon and the current note. When the note field has no text, it shows the note
 * title in the secondary colour as a placeholder. The sheet and the row read the same noteField,
 * so text typed in the sheet becomes the row's label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.Arrangement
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

/**
 * The charge parameter supplies the noteField that both the sheet's text field and the button
 * label use.
 */
@Composable
fun IEditChargeVM.ChargeNoteUpdate(
    charge: EditChargeVMActions.ChildcareBillingEditCommonChargeData
) {
    // bottomSheet gives back a handle that is called with a BottomSheetState; it is built before
    // the Row so the button's click lambda can capture it and open the sheet.
    val chargeDescriptionUpdateBottomSheet = bottomSheet(
        background = MaterialTheme.colorScheme.background,
        title = {
            BCText(
                text = stringResource(R.string.billing_program_edit_charge_note)
            )
        },
        action = {
            val focusRequester = remember { FocusRequester() }
            BCBasicTextField(
                charge.noteField,
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 5.dp)
                    .height(300.dp)
                    .focusRequester(focusRequester),
                textStyle = bcTextStyleDefaults(),
                singleLine = false,
            )

            // Put the cursor in the note field as soon as the sheet content is shown
            LaunchedEffect(Unit) {
                // Running in an effect defers the request until after composition, when the
                // focusRequester modifier is attached to the field; the remembered requester keeps
                // the same instance across recompositions.
                focusRequester.requestFocus()
            }
        }
    )
    // Centring vertically keeps the 25 dp icon level with a label that may wrap to two lines.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Zero content padding lets the icon and label fill the button. A long note is cut to two
        // lines and ends with an ellipsis; a null note falls back to the title string in the
        // secondary colour.
        BCBackgroundButton(
            contentPadding = PaddingValues(0.dp),
            action = { chargeDescriptionUpdateBottomSheet(BottomSheetState.OPEN) }, content = {
                Icon(
                    painter = painterResource(R.drawable.note),
                    contentDescription = stringResource(R.string.billing_program_edit_charge_note),
                    tint = bcIconLightTint(),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp)
                )
                Spacer(modifier = Modifier.width(5.dp))
                val text = charge.noteField.textOrNull()
                BCText(
                    text = text ?: stringResource(R.string.billing_program_edit_charge_note),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = bcTextStyleDefaults().copy(
                        color = if (text == null) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground
                    )
                )
            }
        )
    }
}
