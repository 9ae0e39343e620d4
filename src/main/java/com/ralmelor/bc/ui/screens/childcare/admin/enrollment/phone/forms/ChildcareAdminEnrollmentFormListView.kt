/*
 * Shows the admin enrollment screen: an optional childcare picker, three tab buttons, and the list
 * of forms, contracts or charges for the selected tab. DisplayChildcareAdminEnrollmentFormList
 * reads vm.tab.value to pick which list to pass to DisplayForms, and the tab buttons write the
 * choice back through vm.changeTab. Each row that DisplayForms draws builds its own bottom sheet
 * through actions. That sheet offers a send action when the form allows it, and a delete action
 * that goes through a confirm dialog before calling vm.delete.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.ChildcareAdminEnrollmentLayout
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ScreenChildcareAdminEnrollmentSendAdmissionFormsNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCSelectButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog

@Composable
fun DisplayChildcareAdminEnrollmentFormList(nav: AdminChildcareNavController, vm: IChildcareAdminEnrollmentFormListViewModel) {
    // Loading is wrapped in OnResume rather than called directly in the composable body, where
    // vm.load() would run again on every recomposition.
    OnResume {
        vm.load()
    }
    // The screen title comes from AdminMainScreenTitle, fed by the same view model that the layout
    // receives.
    ChildcareAdminEnrollmentLayout(nav, vm, title = { AdminMainScreenTitle(vm)}) {
        Column {
            Column(modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
            ) {

                Spacer(modifier = Modifier.height(20.dp))
                // The picker and its 10dp spacer appear only when more than one childcare is
                // loaded. With zero or one, only the leading 20dp spacer is drawn.
                if (vm.childcares.value.size > 1) {

                    ChildcareDropdown(
                        vm,
                        modifier = Modifier
                            .run {
                                // In dark mode a 1dp outline border with 5dp rounded corners is
                                // applied before the background. In light mode the modifier passes
                                // through unchanged.
                                if (isDarkMode()) {
                                    this.border(
                                        1.dp,
                                        MaterialTheme.colorScheme.outline,
                                        RoundedCornerShape(5.dp)
                                    )
                                } else this
                            }
                            .background(MaterialTheme.colorScheme.background),
                        style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground),
                        textAlign = TextAlign.Start
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                }
            }
            // The grid has four fixed columns but only three items, so each tab button takes a
            // quarter of the width and the fourth cell stays empty.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The lambda is marked @Composable because it reads MaterialTheme. A selected
                // button gets primary content colour and an unselected one gets onBackground,
                // while the container is surface in both cases.
                val buttonColor = @Composable { selected: Boolean ->
                    ButtonDefaults.buttonColors(
                        contentColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
                        containerColor = MaterialTheme.colorScheme.surface
                    )
                }

                item {
                    // Each item compares vm.tab.value itself. Because the state is read during
                    // composition, changing the tab recomposes all three buttons with new colours.
                    val selected = vm.tab.value == ChildcareAdminEnrollmentFormListViewModel.Tab.FORMS
                    BCSelectButton(
                        onClick = { vm.changeTab(ChildcareAdminEnrollmentFormListViewModel.Tab.FORMS) },
                        selected = selected,
                        text = stringResource(R.string.enrollment_forms_forms),
                        colors = buttonColor(selected)
                    )
                }

                item {
                    val selected = vm.tab.value == ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS
                    BCSelectButton(
                        onClick = { vm.changeTab(ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS) },
                        selected = selected,
                        text = stringResource(R.string.enrollment_forms_contracts),
                        colors = buttonColor(selected)
                    )
                }

                item {
                    val selected = vm.tab.value == ChildcareAdminEnrollmentFormListViewModel.Tab.CHARGES
                    BCSelectButton(
                        onClick = { vm.changeTab(ChildcareAdminEnrollmentFormListViewModel.Tab.CHARGES) },
                        selected = selected,
                        text = stringResource(R.string.enrollment_forms_charges),
                        colors = buttonColor(selected)
                    )
                }
            }

            // The when covers the three Tab values, and each branch passes its own list (forms,
            // contracts or charges) to DisplayForms.
            when (vm.tab.value) {
                ChildcareAdminEnrollmentFormListViewModel.Tab.FORMS -> {
                    Column {
                        Spacer(modifier = Modifier.height(10.dp))
                        BCText(stringResource(R.string.enrollment_forms_forms_explanation), modifier = Modifier.padding(horizontal = 20.dp), textStyle = bcTextStyleDefaults(14.sp, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary))
                        BCText(stringResource(R.string.enrollment_forms_forms_edition_unavailable), modifier = Modifier.padding(horizontal = 20.dp), textStyle = bcTextStyleDefaults(14.sp, style = FontStyle.Italic, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary))
                        Spacer(modifier = Modifier.height(20.dp))
                        // The empty trailing lambda is what DisplayForms shows for an empty list,
                        // so an empty tab shows only a blank, centred, full-size column under the
                        // notes.
                        DisplayForms(vm, nav, vm.forms.value) {
                        }
                    }
                }

                ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS -> {
                    Column {
                        Spacer(modifier = Modifier.height(10.dp))
                        BCText(stringResource(R.string.enrollment_forms_contracts_explanation), modifier = Modifier.padding(horizontal = 20.dp), textStyle = bcTextStyleDefaults(14.sp, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary))
                        BCText(stringResource(R.string.enrollment_forms_contracts_edition_unavailable), modifier = Modifier.padding(horizontal = 20.dp), textStyle = bcTextStyleDefaults(14.sp, style = FontStyle.Italic, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary))
                        Spacer(modifier = Modifier.height(20.dp))
                        DisplayForms(vm, nav, vm.contracts.value) {
                        }
                    }
                }

                ChildcareAdminEnrollmentFormListViewModel.Tab.CHARGES -> {
                    Column {
                        Spacer(modifier = Modifier.height(10.dp))
                        // Unlike the other two tabs, charges show only the italic note, with no
                        // explanation line above it.
                        BCText(stringResource(R.string.enrollment_forms_charges_edition_unavailable), modifier = Modifier.padding(horizontal = 20.dp), textStyle = bcTextStyleDefaults(14.sp, style = FontStyle.Italic, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary))
                        Spacer(modifier = Modifier.height(20.dp))
                        DisplayForms(vm, nav, vm.charges.value) {
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stacks a title with 20dp bottom padding, then the message, which AutoSizeText is asked to fit on
 * one line, then a fixed string resource, all centred horizontally.
 */
@Composable
internal fun NoData(title: String, message: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            style = bcTextStyleDefaults(textAlign = TextAlign.Center),
            modifier = Modifier.padding(bottom = 20.dp)
        )
        AutoSizeText(
            message,
            maxLines = 1,
            style = bcTextStyleDefaults(textAlign = TextAlign.Center)
        )
        Text(
            text = stringResource(R.string.enrollment_forms_go_on_web),
            style = bcTextStyleDefaults(textAlign = TextAlign.Center),
            modifier = Modifier.padding(bottom = 20.dp)
        )
    }
}

/**
 * Returns whatever bottomSheet produces. DisplayForms calls the result with BottomSheetState.OPEN,
 * and the sheet parameter inside is called with CLOSE after a delete. The function is called once
 * per row during composition, so every form has its own sheet.
 */
@Composable
fun actions(model: IChildcareAdminEnrollmentFormListViewModel, nav: AdminChildcareNavController, form: ChildcareAdminEnrollmentFormListViewModel.Form) = bottomSheet(color = MaterialTheme.colorScheme.background) { sheet ->
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.background)) {
        // The send button appears only when form.sendable is true. It navigates with the model's
        // childcareId and a one-element list holding this form's id. Its label follows the current
        // tab.
        if (form.sendable) {
            BCButtonNoBackground(onClick = {
                ScreenChildcareAdminEnrollmentSendAdmissionFormsNav.gotoEnrollmentSendAdmissionForms(nav, model.childcareId, listOf(form.id))
            }) {
                BCText(
                    when (model.tab.value) {
                        ChildcareAdminEnrollmentFormListViewModel.Tab.FORMS -> stringResource(R.string.enrollment_send_forms_actions_send_form)
                        ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS -> stringResource(R.string.enrollment_send_forms_actions_send_contract)
                        ChildcareAdminEnrollmentFormListViewModel.Tab.CHARGES -> stringResource(R.string.enrollment_send_forms_actions_send_charges)
                    }
                )
            }
        }
        // The 5dp spacer is drawn whether or not the send button is shown.
        Spacer(modifier = Modifier.height(5.dp))
        // The confirmation text is chosen by tab. The sheet closes only when model.delete runs the
        // callback it is given, so the sheet stays open until that callback is invoked.
        val delete = confirmDialog(
            when (model.tab.value) {
                ChildcareAdminEnrollmentFormListViewModel.Tab.FORMS -> stringResource(R.string.enrollment_send_forms_actions_delete_confirmation)
                ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS -> stringResource(R.string.enrollment_send_forms_actions_delete_contract_confirmation)
                ChildcareAdminEnrollmentFormListViewModel.Tab.CHARGES -> stringResource(R.string.enrollment_send_forms_actions_delete_charges_confirmation)
            },
            onConfirm = { model.delete(form.id) {
                sheet(BottomSheetState.CLOSE)
            } }
        )

        // Pressing delete only sets the value returned by confirmDialog to true. The actual delete
        // waits for onConfirm.
        BCButtonNoBackground(onClick = {delete.value = true}) {
            // The button label uses the same tab switch as the confirmation text, so FORMS,
            // CONTRACTS and CHARGES each get their own wording.
            BCText(when (model.tab.value) {
                ChildcareAdminEnrollmentFormListViewModel.Tab.FORMS -> stringResource(R.string.enrollment_send_forms_actions_delete_form)
                ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS -> stringResource(R.string.enrollment_send_forms_actions_delete_contract)
                ChildcareAdminEnrollmentFormListViewModel.Tab.CHARGES -> stringResource(R.string.enrollment_send_forms_actions_delete_charges)
            })
        }
    }
}

/**
 * Draws one list of entries, or the supplied content when the list is empty.
 */
@Composable
private fun DisplayForms(model: IChildcareAdminEnrollmentFormListViewModel, controller: AdminChildcareNavController, list: List<ChildcareAdminEnrollmentFormListViewModel.Form>?, content: @Composable () -> Unit) {
    // A null list returns before drawing anything, not even the empty-state column. That differs
    // from an empty list, which still draws content.
    val forms = list ?: return

    if (forms.isEmpty()) {
        // The empty case fills the remaining space with the background colour and centres content
        // both ways, inside 20dp side padding.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 20.dp)) {
            content()
        }
    } else {
        // The rows go in a plain Column with verticalScroll, not a lazy list, so every row and its
        // bottom sheet is composed at once, however many forms there are.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Tapping anywhere on a row opens that row's sheet, whose actions act on that form's
            // id.
            forms.forEach { form ->
                val sheet = actions(model, controller, form)
                BCButtonNoBackground(onClick = {
                    sheet(BottomSheetState.OPEN)
                }, modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 5.dp)) {
                        BCText(form.name)
                        // The detail line appears only when form.detail is non-null, in 14sp
                        // italic secondary text with a 15sp line height. Otherwise the row shows
                        // only the name.
                        if (form.detail != null) {
                            BCText(
                                form.detail,
                                textStyle = bcTextStyleDefaults(
                                    14.sp,
                                    color = MaterialTheme.colorScheme.secondary,
                                    style = FontStyle.Italic,
                                    lineHeight = 15.sp
                                )
                            )
                        }
                    }
                }
                // A divider follows every row, including the last.
                HorizontalDivider()
            }
        }
    }
}

/**
 * Renders the screen for each theming variant that PreviewDataProvider supplies, using a preview
 * nav controller.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class)  data: ThemingPreviewData<IChildcareAdminEnrollmentFormListViewModel>) {
    ThemingPreview(data) {
        val nav = getPreviewAdminChildcareNavController()
        // The !! throws if the provider gives a ThemingPreviewData whose data is null.
        DisplayChildcareAdminEnrollmentFormList(nav, data.data!!)
    }
}
