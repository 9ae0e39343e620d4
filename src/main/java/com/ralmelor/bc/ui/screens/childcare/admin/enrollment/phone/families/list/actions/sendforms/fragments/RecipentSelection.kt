/*
 * Renders the recipient step for sending admission forms. It shows a heading, then either a
 * free-text email or phone field or a picker built from the view model's parents list, depending
 * on whether that list is null. In the picker, a button opens a bottom sheet that lists each
 * parent's email and phone as radio rows. These rows write straight into each channel's selecting
 * state, and the sheet's Done and Cancel actions call the view model's selectRecipient and
 * cancelRecipient. When no parent has any communication data and a family id is given, the button
 * instead navigates to the family edition screen with the parent editor open.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ScreenChildcareAdminEnrollmentFamilyEditionNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.IChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bottomSheet

/**
 * Chooses the input mode from model.parents: a non-null list gives the family picker, and null
 * gives the manual field. familyId is passed through only for the picker's navigation fallback.
 */
@Composable
fun Recipient(
    model: IChildcareAdminEnrollmentSendAdmissionFormsViewModel,
    controller: AdminChildcareNavController,
    familyId: Long?
) {
    BCText(
        stringResource(R.string.enrollment_send_forms_recipient),
        Modifier
            .padding(10.dp)
            .padding(top = 10.dp),
        bcTextStyleDefaults(fontWeight = FontWeight.SemiBold)
    )
    // The two checks test the same value in opposite ways, so exactly one of the two bodies is
    // shown per composition.
    if (model.parents.value != null) {
        RecipientFromFamily(model, controller, familyId)
    }
    if (model.parents.value == null) {
        RecipientManual(model)
    }
}

@Composable
fun RecipientManual(model: IChildcareAdminEnrollmentSendAdmissionFormsViewModel) {
    // Binds the text directly to model.recipient. The email keyboard type is used even though the
    // label also allows a phone number.
    BCBasicTextField(
        model.recipient,
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        stringResource(R.string.enrollment_send_forms_email_or_phone_number),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
    )
}

/**
 * Shows either the recipient summary button with its error text, or a link to edit the family,
 * depending on whether any parent has communication data.
 */
@Composable
private fun RecipientFromFamily(
    model: IChildcareAdminEnrollmentSendAdmissionFormsViewModel,
    controller: AdminChildcareNavController,
    familyId: Long?
) {
    // Obtained before the branch, so the sheet is set up on every composition even when the false
    // branch shows no button that opens it.
    val selectRecipientSheet = selectRecipientSheet(model)
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Comparing with true sends a null list or an empty list, where any returns false, to the
        // false branch. A list with at least one parent that has communication data goes to the
        // true branch.
        when (model.parents.value?.any { it.hasCommunicationData } == true) {
            true -> {
                BCBackgroundButton(onClick = { selectRecipientSheet(BottomSheetState.OPEN) }) {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Shows the prompt when the list is null or when no parent has a
                            // non-null selectedCommunication.
                            if (model.parents.value?.mapNotNull { it.selectedCommunication }.isNullOrEmpty()) {
                                BCText(
                                    stringResource(R.string.enrollment_send_forms_pick_recipient),
                                )
                            } else {
                                // Lists one bullet per parent with a selection. For example, two
                                // parents with a chosen channel each and a third with none produce
                                // two lines.
                                model.parents.value?.mapNotNull { it.selectedCommunication }?.forEach {
                                    BCText(
                                        "\u2022 $it",
                                        Modifier.padding(vertical = 2.dp))
                                }
                            }
                        }
                        // Trailing glyph placed at the far end of the row by SpaceBetween, marking
                        // the button as one that opens the sheet.
                        BCText("\u3009")
                    }
                }
                // Shown under the summary button and fed by model.recipientError.
                BCError(
                    model.recipientError.value,
                    Modifier.padding(horizontal = 10.dp),
                )
            }

            false -> {
                // With a null familyId there is no target to edit, so this branch renders nothing.
                if (familyId != null) {
                    // Opens the family edition screen for this childcare and family with
                    // openParentEdition set, so contact data can be added there.
                    BCBackgroundButton(onClick = {
                        ScreenChildcareAdminEnrollmentFamilyEditionNav.gotoEnrollmentFamilyEdition(
                            controller,
                            model.childcareId,
                            familyId,
                            openParentEdition = true
                        )
                    }) { }

                }
            }
        }
    }
}

/**
 * Returns the handle from bottomSheet that the summary button calls with BottomSheetState.OPEN.
 * The header's confirm and cancel actions are bound to the view model, and the content is one card
 * per parent.
 */
@Composable
private fun selectRecipientSheet(model: IChildcareAdminEnrollmentSendAdmissionFormsViewModel) =
    bottomSheet(
        sheetActionBar = { state ->
            SheetConfirmHeader(
                state,
                stringResource(R.string.common_done),
                stringResource(R.string.common_cancel),
                title = stringResource(R.string.enrollment_send_forms_pick_recipient),
                onConfirm = model::selectRecipient,
                onCancel = model::cancelRecipient
            )
        }
    ) {
        // Scrollable, so a family with many parents still fits in the sheet.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each parent gets a spacer followed by a card. A parent with neither email nor phone
            // still shows a card with only its name.
            model.parents.value?.forEach { parent ->
                Spacer(modifier = Modifier.height(20.dp))
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(10.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BCText(parent.name)
                    // Selecting one channel of a parent deselects that parent's other channel
                    parent.email?.let {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The guard makes tapping an already selected channel do nothing. A
                            // channel can therefore only be switched to the other channel, never
                            // cleared from the sheet.
                            RadioButton(
                                selected = it.selecting.value,
                                onClick = {
                                    if (!it.selecting.value) {
                                        it.selecting.value = true
                                        // A safe call, so a parent without a phone simply keeps
                                        // the email selected.
                                        parent.phone?.selecting?.value = false
                                    }
                                })
                            BCText(
                                it.label,
                                Modifier.clickable {
                                    if (!it.selecting.value) {
                                        it.selecting.value = true
                                        parent.phone?.selecting?.value = false
                                    }
                                }
                            )

                        }
                    }
                    // Mirrors the email row with the roles swapped, so at most one channel per
                    // parent is selected.
                    parent.phone?.let {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = it.selecting.value,
                                onClick = {
                                    if (!it.selecting.value) {
                                        it.selecting.value = true
                                        // Clears the email only if the parent has one. With both
                                        // channels present, picking the phone turns the email off.
                                        parent.email?.selecting?.value = false
                                    }
                                })
                            BCText(
                                it.label,
                                Modifier.clickable {
                                    if (!it.selecting.value) {
                                        it.selecting.value = true
                                        parent.email?.selecting?.value = false
                                    }
                                }
                            )

                        }
                    }
                }
            }
        }
    }
