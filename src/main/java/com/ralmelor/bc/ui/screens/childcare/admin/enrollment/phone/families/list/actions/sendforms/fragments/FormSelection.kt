/*
 * Renders the form-picking part of the send-forms screen as extension content on the send-forms
 * view model, reading its four form lists (admission, contract, charges, custom) and its
 * formsError state. FormsSelection shows a button that summarizes the forms whose selected flag is
 * set, and tapping it opens a bottom sheet built by formSelectionSheet. Inside the sheet, Forms
 * draws one group per non-empty list and edits each form's selecting state, which is a field
 * separate from selected. The sheet's Done and Cancel actions are handed to the view model's
 * selectForms and cancelForms.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel.EnrollmentFormData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel.EnrollmentFormType
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.IChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

/**
 * Shows a subtitle, then one of two things: a "no form" notice when all four lists are empty, or a
 * full-width summary button followed by an error line from formsError.
 */
@Composable
fun IChildcareAdminEnrollmentSendAdmissionFormsViewModel.FormsSelection() {
    BCText(
        text = stringResource(R.string.enrollment_send_forms_subtitle),
        modifier = Modifier
            .padding(10.dp)
            .padding(top = 10.dp),
        textStyle = bcTextStyleDefaults(fontWeight = FontWeight.SemiBold)
    )

    // The sheet is built before the empty check, so it is composed on every pass even when there
    // is nothing to pick. The returned value is called with BottomSheetState.OPEN to show it.
    val openBottomSheet = formSelectionSheet(this)

    // All four lists must be empty to show the notice, so a single custom form alone is enough to
    // take the button path.
    if (admissionForms.value.isEmpty() && contractForms.value.isEmpty() && chargesForms.value.isEmpty() && customForms.value.isEmpty()) {
        Text(
            text = stringResource(R.string.enrollment_send_forms_no_form),
            style = bcTextStyleDefaults(
                fontStyle = FontStyle.Italic,
                color = MaterialTheme.colorScheme.secondary
            ),
            modifier = Modifier.padding(horizontal = 10.dp)
        )
    } else {
        BCBackgroundButton(
            onClick = { openBottomSheet(BottomSheetState.OPEN) },
            modifier = Modifier.fillMaxWidth()
        ) {
            // This reads the selected flag, not the selecting flag that the sheet's checkboxes and
            // radio buttons write.
            if (admissionForms.value.any { it.selected } || contractForms.value.any { it.selected }
                || chargesForms.value.any { it.selected } || customForms.value.any { it.selected }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // Selected names appear as bullets in a fixed group order: admission, then
                        // contracts, charges and custom, each group keeping its own list order.
                        admissionForms.value.filter { it.selected }.forEach {
                            BCText(
                                text = "• ${it.name}",
                                modifier = Modifier.padding(vertical = 2.dp)
                            )
                        }
                        contractForms.value.filter { it.selected }.forEach {
                            BCText(
                                text = "• ${it.name}",
                                modifier = Modifier.padding(vertical = 2.dp)
                            )
                        }
                        chargesForms.value.filter { it.selected }.forEach {
                            BCText(
                                text = "• ${it.name}",
                                modifier = Modifier.padding(vertical = 2.dp)
                            )
                        }
                        customForms.value.filter { it.selected }.forEach {
                            BCText(
                                text = "• ${it.name}",
                                modifier = Modifier.padding(vertical = 2.dp)
                            )
                        }
                    }
                    // The chevron sits at the far end because the enclosing Row uses SpaceBetween.
                    BCText(text = "〉")
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // With nothing selected, the button shows a prompt instead of a list.
                    BCText(text = stringResource(R.string.enrollment_send_forms_select_forms))
                    BCText(text = "〉")
                }
            }
        }

        // This sits inside the else branch, so the error line is shown only when at least one form
        // exists.
        BCError(
            errorMessage = formsError.value,
            modifier = Modifier
                .padding(horizontal = 10.dp)
        )
    }
}

/**
 * Wraps bottomSheet with a confirm/cancel header whose actions are bound to the model by method
 * reference. FormsSelection stores the returned value as openBottomSheet.
 */
@Composable
private fun formSelectionSheet(model: IChildcareAdminEnrollmentSendAdmissionFormsViewModel) = bottomSheet(
    title = {
        SheetConfirmHeader(
            it,
            confirmText = stringResource(R.string.common_done),
            cancelText = stringResource(R.string.common_cancel),
            title = stringResource(R.string.enrollment_send_forms_select_forms),
            onConfirm = model::selectForms,
            onCancel = model::cancelForms
        )
    }
) {
    // The column scrolls vertically because four groups of forms can exceed the sheet height.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Admission forms allow a single choice, the other groups allow several
        Forms(model.admissionForms.value, false)

        // The remaining groups use the default multiple = true, so each of their rows gets a
        // checkbox.
        Forms(model.contractForms.value)

        Forms(model.chargesForms.value)

        Forms(model.customForms.value)
    }
}

@Composable
private fun Forms(forms: List<EnrollmentFormData>, multiple: Boolean = true) {
    // An empty group draws nothing, not even its spacer or title.
    if (forms.isNotEmpty()) {
        Spacer(modifier = Modifier.height(20.dp))

        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 10.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading comes from the first form's type, so each list is expected to hold a
            // single type. The when has no else branch, so it must name every EnrollmentFormType
            // value to compile.
            val formType = forms.first().type
            val title = when (formType) {
                EnrollmentFormType.ADMISSION -> stringResource(id = R.string.enrollment_send_forms_admission_forms)
                EnrollmentFormType.CONTRACT -> stringResource(id = R.string.enrollment_send_forms_contracts)
                EnrollmentFormType.CHARGE -> stringResource(id = R.string.enrollment_send_forms_charges)
                EnrollmentFormType.CUSTOM -> stringResource(id = R.string.enrollment_send_forms_custom)
            }
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 5.dp),
                style = bcTextStyleDefaults(fontWeight = FontWeight.SemiBold)
            )
            forms.forEach { form ->
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // In multiple mode, both the checkbox and the label flip only this form's
                    // selecting state.
                    if (multiple) {
                        Checkbox(checked = form.selecting.value,
                            onCheckedChange = { checked ->
                                form.selecting.value = checked
                            }
                        )
                        AutoSizeText(
                            text = form.name,
                            modifier = Modifier.clickable(
                                onClick = {
                                    form.selecting.value = !form.selecting.value
                                }
                            ),
                            maxLines = 2,
                            constraint = AutoSizeConstraint(min = 12.sp)
                        )
                    } else {
                        // Single mode makes the choice exclusive by rewriting every form in the
                        // group. For example, clicking id 2 among ids 1, 2, 3 yields false, true,
                        // false. Clicking an already chosen item keeps it chosen, so the group
                        // cannot be cleared here. Forms that share an id would all become
                        // selected.
                        RadioButton(selected = form.selecting.value,
                            onClick = {
                                forms.forEach { f ->
                                    f.selecting.value = form.id == f.id
                                }
                            })

                        // The label click repeats the radio logic, so tapping the text behaves the
                        // same as tapping the button. AutoSizeText keeps the name to at most two
                        // lines and does not shrink it below 12 sp.
                        AutoSizeText(
                            text = form.name,
                            modifier = Modifier.clickable(
                                onClick = {
                                    forms.forEach { f ->
                                        f.selecting.value = form.id == f.id
                                    }
                                }
                            ),
                            maxLines = 2,
                            constraint = AutoSizeConstraint(min = 12.sp)
                        )
                    }
                }
            }
        }
    }
}
