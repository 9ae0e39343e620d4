/*
 * Shows the admin's list of enrollment forms, one row per form, with a bottom sheet of actions
 * behind each row. DisplayChildcareAdminEnrollmentEnrollingList asks the view model to load on
 * every resume, then reads vm.childcares and vm.forms. It draws nothing, an empty state with a
 * button to send admission forms, or a scrollable list, depending on vm.forms. Tapping a row opens
 * the sheet built by the actions extension, which stacks private action composables. Each one
 * picks from the EnrollingData subtype whether to show its button, then navigates or calls the
 * view model and closes the sheet; delete and resend ask for confirmation first.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.isValidEmail
import com.ralmelor.bc.ui.writeMail
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.ChildcareAdminEnrollmentLayout
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.ScreenChildcareAdminEnrollmentAddFormToExistingNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open.ChildcareAdminEnrollmentOpenEnrollingFormNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ScreenChildcareAdminEnrollmentAdmitChildNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ScreenChildcareAdminEnrollmentSendAdmissionFormsNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog

@Composable
fun DisplayChildcareAdminEnrollmentEnrollingList(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminEnrollmentEnrollingListViewModel
) {
    // Keyed on vm, so OnResume gets the same lambda instance across recompositions and a new one
    // only when the view model instance changes.
    val onLoad = remember (vm) {{vm.load()}}

    // Loading runs on each resume, so the list is fetched by vm.load and rendered
    // from vm.forms.
    OnResume(onResume = onLoad)

    // The shared enrollment layout gets nav, vm and a title slot, and everything in the trailing
    // lambda below is its body.
    ChildcareAdminEnrollmentLayout (
        nav = nav,
        vm = vm,
        title = { AdminMainScreenTitle(vm) },
    ) {
        Column {
            Column (
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
            ) {
                Spacer(modifier = Modifier.height(20.dp))

                // Only shown when there are several childcares to choose from
                if (vm.childcares.value.size > 1) {
                    // In dark mode the dropdown gets a 1dp outline border with 5dp rounded corners
                    // over the background colour; in light mode only the background colour is
                    // applied.
                    ChildcareDropdown(
                        vm = vm,
                        modifier = if (isDarkMode()) Modifier
                            .border(1.dp, color = MaterialTheme.colorScheme.outline, shape = RoundedCornerShape(5.dp))
                            .background(MaterialTheme.colorScheme.background)
                        else Modifier.background(MaterialTheme.colorScheme.background),
                        style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground),
                        textAlign = TextAlign.Start,
                    )

                    // This spacer is inside the condition, so with zero or one childcare the
                    // explanation row follows the first 20dp spacer directly.
                    Spacer(modifier = Modifier.height(20.dp))
                }

                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // As the only weighted child in the row, the text takes all of the row's
                    // remaining width, whatever the 0.7f value.
                    Text(
                        text = stringResource(R.string.enrollment_enrolling_explanation),
                        modifier = Modifier
                            .weight(0.7f),
                        style = bcTextStyleDefaults(
                            fontSize = 14.sp,
                            color = MaterialTheme.colorScheme.secondary,
                            lineHeight = 14.sp
                        )
                    )
                }

                // A null forms value renders nothing below the explanation. An empty list renders
                // the centred empty state, and any other list renders the scrollable rows.
                vm.forms.value?.let {forms ->
                    if (forms.isEmpty()) {
                        Column (
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background)
                                .padding(horizontal = 20.dp),
                            verticalArrangement  = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(R.string.enrollment_enrolling_empty),
                                modifier = Modifier
                                    .padding(bottom = 20.dp),
                                style = bcTextStyleDefaults(
                                    textAlign = TextAlign.Center
                                )
                            )

                            // vm.childcareId is read when the button is clicked, not when the
                            // lambda is created, so a later childcare switch is picked up; the
                            // empty list passes no preselected entries to the send-forms screen.
                            val onAction = remember (nav, vm) {{
                                ScreenChildcareAdminEnrollmentSendAdmissionFormsNav.gotoEnrollmentSendAdmissionForms(nav, vm.childcareId, listOf())
                            }}

                            BCButton(
                                onClick = onAction,
                                content = { Text(stringResource(R.string.enrollment_enrolling_action_update))}
                            )
                        }
                    }
                    else Column (
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                    ) {
                        // vm.actions is a composable call made for every row on each composition,
                        // so each row holds its own bottom sheet, and the value it returns can be
                        // invoked with a BottomSheetState.
                        forms.forEach { data ->
                            val actions = vm.actions(nav, data)
                            // Remembered per actions value, so the row's click handler changes
                            // only when that row's sheet does; a tap opens the sheet with
                            // BottomSheetState.OPEN.
                            val onShowActions = remember (actions) {{ actions.invoke(BottomSheetState.OPEN) }}

                            BCButtonNoBackground(
                                onClick = onShowActions,
                                contentPadding = PaddingValues(0.dp),
                                content = {
                                    Column (
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(MaterialTheme.colorScheme.background)
                                            .padding(10.dp)
                                    ) {
                                        // With exactly one recipient, the name column and label
                                        // are centred vertically with 15dp below. With none or two
                                        // or more, they align to the top with 20dp below, e.g.
                                        // three recipients stack as three lines beside a
                                        // top-aligned label.
                                        Row (
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = if (data.recipients.size == 1) 15.dp else 20.dp),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment  = if (data.recipients.size == 1) Alignment.CenterVertically else Alignment.Top
                                        ) {
                                            Column {
                                                // Every recipient string is shown as is, one per
                                                // line, valid email or not; only SendEmail filters
                                                // them.
                                                data.recipients.forEach { r ->
                                                    BCText(
                                                        text = r,
                                                    )
                                                }
                                            }

                                            // The row's right-hand status comes from the
                                            // EnrollingData's own Label composable, so each
                                            // subtype draws its own.
                                            data.Label()
                                        }

                                        Row (
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = 5.dp),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment  = Alignment.CenterVertically,
                                        ) {
                                            // Form names are joined with a comma and space, e.g.
                                            // ["A", "B"] shows "A, B". With fill = false the text
                                            // may be narrower than its 60% share of the width, and
                                            // the date column keeps its 40%.
                                            BCText(
                                                text = data.forms.joinToString(", "),
                                                modifier = Modifier
                                                    .padding(end = 10.dp)
                                                    .weight(0.6f, fill = false),
                                                style = bcTextStyleDefaults(
                                                    fontSize = 14.sp,
                                                    color = MaterialTheme.colorScheme.secondary,
                                                    lineHeight = 15.sp
                                                )
                                            )

                                            Row (
                                                modifier = Modifier
                                                    .weight(0.4f)
                                                    .fillMaxWidth(),
                                                horizontalArrangement = Arrangement.End
                                            ) {
                                                // Submitted rows show their submitted value as
                                                // given, while every other subtype formats data.sent
                                                // into the sent-date string resource.
                                                val labelSent = when (data) {
                                                    is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted -> data.submitted
                                                    else -> stringResource(R.string.enrollment_enrolling_sent_date, data.sent)
                                                }

                                                BCText(
                                                    text = labelSent,
                                                    modifier = Modifier,
                                                    style = bcTextStyleDefaults().copy(
                                                        textAlign = TextAlign.End
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            )

                            // A divider follows every row, including the last one.
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns whatever bottomSheet returns for this form, which the list row invokes with OPEN. The
 * content lambda receives bottomSheetState, a function each action calls with CLOSE, and the call
 * order below fixes the order of the buttons from top to bottom.
 */
@Composable
fun IChildcareAdminEnrollmentEnrollingListViewModel.actions(
    nav: AdminChildcareNavController,
    form: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
) = bottomSheet (
    backgroundColor = MaterialTheme.colorScheme.background,
    content =  { bottomSheetState ->
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // ViewForm and DeleteForm have no condition, so every sheet offers at least those two.
            // The others appear by subtype, except SendEmail, which depends on the recipients.
            ViewForm(this@actions, form, bottomSheetState, nav)
            AdmitChild(this@actions, form, bottomSheetState, nav)
            ArchiveForm(this@actions, form, bottomSheetState)
            ResendForm(this@actions, form, bottomSheetState)
            DeleteForm(this@actions, form, bottomSheetState)
            AddToExistingChild(this@actions, nav, form, bottomSheetState)
            AddChildToWaitlist(this@actions, form, bottomSheetState)
            SendEmail(form, bottomSheetState)
        }
    },
)

/**
 * Shown for every form: it opens the form screen for the current childcare and this form's id.
 */
@Composable
private fun ViewForm (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit,
    controller: AdminChildcareNavController
) {
    // Navigation happens first and the sheet is closed straight after, without waiting on any
    // result.
    val onViewForm = remember (controller, model, data, bottomSheetState) {{
        ChildcareAdminEnrollmentOpenEnrollingFormNav.gotoEnrollmentOpenEnrollingForm(controller, model.childcareId, data.id)
        bottomSheetState.invoke(BottomSheetState.CLOSE)
    }}

    BCButtonNoBackground(
        onClick = onViewForm,
        content = { Text(stringResource(R.string.enrollment_enrolling_actions_view)) }
    )

    Spacer(modifier = Modifier.height(5.dp))
}

/**
 * Offered only for Submitted or Updated forms: it goes to the admit-child screen for this form's
 * id.
 */
@Composable
private fun AdmitChild (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit,
    controller: AdminChildcareNavController
) {
    if (data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted || data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated) {
        val onAdmission = remember (controller, model, data, bottomSheetState) {{
            ScreenChildcareAdminEnrollmentAdmitChildNav.gotoEnrollmentAdmitChild(controller, model.childcareId, data.id)
            bottomSheetState.invoke(BottomSheetState.CLOSE)
        }}

        BCButtonNoBackground(
            onClick = onAdmission,
            content = { Text(stringResource(R.string.enrollment_admission_submission_action_admit_child)) }
        )

        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Archives through the view model for Submitted or Updated forms only.
 */
@Composable
private fun ArchiveForm (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit
) {
    if (data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted || data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated) {
        val onArchiveForm = remember (model, data, bottomSheetState) {{
            // The sheet is closed from the callback handed to archive, not right after the call,
            // so it stays open until the view model invokes that callback.
            model.archive(data.id) { bottomSheetState.invoke(BottomSheetState.CLOSE) }
        }}

        BCButtonNoBackground(
            onClick = onArchiveForm,
            content = {
                Text(stringResource(R.string.enrollment_enrolling_actions_archive))
            }
        )

        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Offered only for Submitted or Updated forms: it goes to the screen that attaches this form to a
 * child who already exists, then closes the sheet.
 */
@Composable
private fun AddToExistingChild (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    controller: AdminChildcareNavController,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit
) {
    if (data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted || data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated) {
        val onAddToExisting = remember (controller, model, data, bottomSheetState) {{
            ScreenChildcareAdminEnrollmentAddFormToExistingNav.gotoEnrollmentAddFormToExistingChild(controller, model.childcareId, data.id)
            bottomSheetState.invoke(BottomSheetState.CLOSE)
        }}

        BCButtonNoBackground(
            onClick = onAddToExisting,
            content = {
                Text(stringResource(R.string.enrollment_admission_submission_action_add_to_existing))
            }
        )

        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Puts the form's child on the waitlist through the view model, for Submitted or Updated forms
 * only.
 */
@Composable
private fun AddChildToWaitlist (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit
) {
    if (data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted || data is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated) {
        // As with archive, closing the sheet is left to the completion callback that addToWaitlist
        // receives.
        val onAddToWaitlist = remember (model, data, bottomSheetState) {{
            model.addToWaitlist(data.id) {
                bottomSheetState.invoke(BottomSheetState.CLOSE)
            }
        }}

        BCButtonNoBackground(
            onClick = onAddToWaitlist,
            content = { Text(stringResource(R.string.enrollment_admission_submission_action_add_to_waitlist)) }
        )

        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Takes no view model; it works only from the form's recipients and the current Android context.
 */
@Composable
private fun SendEmail (
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit
) {
    val context = LocalContext.current

    // The button appears only if at least one recipient passes isValidEmail, e.g. one address plus
    // one string that is not an email shows the button.
    if (data.recipients.any { isValidEmail(it) }) {

        val onSendEmail = remember (context, data, bottomSheetState) {{
            // The filter is applied again on click, so the mail is composed only to the recipients
            // that pass isValidEmail, e.g. the single address above, with an empty string as the
            // third argument.
            val v = data.recipients.filter { isValidEmail(it) }
            writeMail(context, v, "")
            bottomSheetState.invoke(BottomSheetState.CLOSE)
        }}

        BCButtonNoBackground(
            onClick = onSendEmail,
            content = { Text(stringResource(R.string.action_title_send_email)) }
        )

        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Shown for every form, but deletion runs only after the confirmation dialog is accepted.
 */
@Composable
private fun DeleteForm (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit
) {
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda or the dialog callback.
    val deleteFormConfirmMsg = stringResource(R.string.enrollment_enrolling_actions_delete_confirmation)
    val onDeleteForm = remember (model, data, bottomSheetState) {{
        model.delete(data.id) { bottomSheetState.invoke(BottomSheetState.CLOSE) }
    }}
    // The button's onDelete only sets this dialog's value to true, and the delete itself runs
    // through onConfirm. The sheet closes when the view model invokes the callback given to
    // delete.
    val deleteConfirm = confirmDialog(message = deleteFormConfirmMsg, onConfirm = onDeleteForm)

    val onDelete = remember (deleteConfirm) {{ deleteConfirm.value = true }}

    BCButtonNoBackground(
        onClick = onDelete,
        content = { Text(stringResource(R.string.action_title_delete)) }
    )

    Spacer(modifier = Modifier.height(5.dp))
}

/**
 * Re-sends the form through the view model after confirmation, the same pattern as DeleteForm.
 */
@Composable
private fun ResendForm (
    model: IChildcareAdminEnrollmentEnrollingListViewModel,
    data: ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData,
    bottomSheetState: (BottomSheetState) -> Unit
) {
    // This is the reverse of the other conditional actions: every subtype except Submitted gets
    // Resend. So Updated forms offer both Resend and the admit, archive and waitlist actions,
    // while Submitted forms never offer Resend.
    if (data !is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted) {
        // Resolved inside the condition, so only forms that show the button read this resource.
        val resendFormConfirmMsg = stringResource(R.string.enrollment_enrolling_actions_resend_confirmation)
        val onResendForm = remember (model, data, bottomSheetState) {{
            model.resend(data.id) { bottomSheetState.invoke(BottomSheetState.CLOSE) }
        }}
        // Confirming calls resend with this form's id, and the sheet is closed only from the
        // callback that resend receives.
        val resendConfirm = confirmDialog(message = resendFormConfirmMsg, onConfirm = onResendForm)

        val onResend = remember (resendConfirm) {{ resendConfirm.value = true }}

        BCButtonNoBackground(
            onClick = onResend,
            content = { Text(stringResource(R.string.enrollment_enrolling_actions_resend)) }
        )

        Spacer(modifier = Modifier.height(5.dp))
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true
)
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcareAdminEnrollmentEnrollingListViewModel>
) {
    ThemingPreview(data = data) {
        // The !! requires the provider to supply a non-null view model; a null one throws when the
        // preview is drawn.
        DisplayChildcareAdminEnrollmentEnrollingList(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
