/*
 * Shows the admin billing screen that lists families, with an optional childcare picker, a live
 * search field and a scrollable list of parents, all drawn inside ChildcareAdminBillingLayout.
 * State comes from IChildcareAdminBillingFamiliesViewModel: childcares, searchField, parents and
 * selectedChildcare are read here, and only load() and search() are called to change them. Typing
 * in the search field writes the text into the view model and runs search() at once, and the list
 * below redraws from vm.parents. Tapping a parent row opens a bottom sheet of actions for that
 * parent. Each action navigates through a nav object, passing vm.childcareId and, for most of
 * them, the parent id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.billing.ChildcareAdminBillingLayout
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment.ScreenChildcareAdminEnrollOnlinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit.ScreenChildcareAdminParentAddCreditNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment.ScreenChildcareAdminFamiliesOnlinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ScreenChildcareAdminParentRecordOfflinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ScreenChildcareParentEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.BottomSheetState

/**
 * Hands vm.load() to OnResume, then builds the screen as a single expression; the let block
 * ignores its argument and only chains the layout after that call. Every field used below is read
 * from vm during composition, so the rows reflect whatever load() and search() have put there.
 */
@Composable
fun DisplayChildcareAdminBillingFamilies(nav: AdminChildcareNavController, vm: IChildcareAdminBillingFamiliesViewModel) = OnResume { vm.load() }.let {
    // The layout gets the title slot and showDrawer = false; the content lambda below fills the
    // body.
    ChildcareAdminBillingLayout(
        nav, vm,
        title = {
            AdminMainScreenTitle(vm)
        },
        showDrawer = false
    ) {
        // The outer column has two children: a fixed header column with the picker and search
        // field, then the scrolling parent list. Because of this split, only the list moves when
        // scrolled and the search field stays at the top.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The picker appears only when there is more than one childcare; with zero or one,
                // neither the dropdown nor its 20 dp spacer is composed.
                if (vm.childcares.value.size > 1) {
                    ChildcareDropdown(
                        vm = vm,
                        modifier = Modifier
                            .let {
                                // In dark mode a 1 dp outline border with 5 dp corners is added
                                // before the background; in light mode the modifier passes through
                                // unchanged, so only the background is applied.
                                if (isDarkMode()) it.border(
                                    width = 1.dp,
                                    color = MaterialTheme.colorScheme.outline,
                                    shape = RoundedCornerShape(5.dp)
                                ) else it
                            }
                            .background(
                                color = MaterialTheme.colorScheme.background
                            ),
                        style = MaterialTheme.typography.headlineSmall.copy(
                            color = MaterialTheme.colorScheme.onBackground
                        ),
                        textAlign = TextAlign.Start
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // This can be null when no software keyboard controller is available, which is why
                // every use below goes through ?. and does nothing in that case.
                val keyboardController = LocalSoftwareKeyboardController.current
                // remember keeps one FocusRequester across recompositions. The same instance is
                // attached to the field's modifier and used in the trailing icon's click handler,
                // so both must refer to it.
                val focusRequester = remember { FocusRequester() }
                // Bound to vm.searchField. On every change, onValueChange stores the new text in
                // vm.searchField.text.value, calls vm.search() and returns the text, so results
                // update per keystroke rather than on submit. The Done key only hides the
                // keyboard, since searching has already run by then.
                BCBasicTextField(
                    holder = vm.searchField,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.secondary,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .background(
                            color = MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    placeholderText = stringResource(R.string.billing_families_title_search_placeholder),
                    trailingIcon = {
                        IconButton(onClick = {
                            if (vm.searchField.isBlank()) {
                                // With an empty or blank field, the icon acts as a search button
                                // and only moves focus into the field, so the user can start
                                // typing.
                                focusRequester.requestFocus()
                            } else {
                                // The order matters: hide the keyboard and release focus first,
                                // then empty the field, then call search() again so the list is
                                // rebuilt from the now-blank query.
                                keyboardController?.hide()
                                focusRequester.freeFocus()
                                vm.searchField.clear()
                                vm.search()
                            }
                        }) {
                            // The icon uses the same isBlank test as the click handler, so the
                            // magnifier always pairs with "focus" and the cross with "clear".
                            Icon(if (vm.searchField.isBlank()) Icons.Filled.Search else Icons.Filled.Clear,
                                contentDescription = stringResource(R.string.invoices_search), tint = MaterialTheme.colorScheme.secondary)
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    onValueChange = { vm.searchField.text.value = it; vm.search(); it }
                )
            }
            // This column scrolls with verticalScroll rather than being a lazy list, so one row,
            // one bottom sheet and one divider are composed for every entry in vm.parents.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each parent gets its own bottomSheet. The returned value is later invoked with
                // BottomSheetState.OPEN, and the content lambda's state parameter is invoked with
                // CLOSE from inside the sheet.
                vm.parents.value.forEach { parent ->
                    val bottomSheet = bottomSheet(backgroundColor = MaterialTheme.colorScheme.background) { state ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = MaterialTheme.colorScheme.background),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Goes to the parent edit screen for this childcare and parent id.
                            BCBackgroundButton(onClick = { ScreenChildcareParentEditNav.goToParent(nav, vm.childcareId, parent.id) }) {
                                Text(
                                    "Edit Parent"
                                )
                            }
                            // The online payment block appears when payments are already active or
                            // could be enabled for the childcare's country. For example, active =
                            // false and available = true shows the activate button with its
                            // confirmation; both false hides the block and its spacer entirely.
                            if (vm.selectedChildcare.onlinePaymentActive || vm.selectedChildcare.onlinePaymentAvailableForCountry) {
                                Spacer(modifier = Modifier.height(5.dp))
                                // An active childcare goes straight to taking an online payment
                                // from this parent.
                                if (vm.selectedChildcare.onlinePaymentActive) {
                                    BCBackgroundButton(onClick = {
                                        ScreenChildcareAdminFamiliesOnlinePaymentNav.gotoTakeOnlinePaymentOnParents(nav, vm.childcareId, parent.id)
                                    }) {
                                        Text(
                                            text = stringResource(R.string.childcare_admin_take_online_payment_btn)
                                        )
                                    }
                                } else {
                                    // When online payment is not active, the button first asks for
                                    // confirmation. On yes, it goes to enrollment for the whole
                                    // childcare, with no parent id, and closes this sheet through
                                    // state(BottomSheetState.CLOSE).
                                    val logoutDialog = confirmDialog(
                                        title = stringResource(R.string.childcare_admin_enroll_online_payment_confirm),
                                        onYesClicked = {
                                            ScreenChildcareAdminEnrollOnlinePaymentNav.gotoChildcareOnlinePaymentEnrollment(nav, vm.childcareId)
                                            state(BottomSheetState.CLOSE)
                                        }
                                    )
                                    // Setting the value returned by confirmDialog to true is what
                                    // makes the confirmation appear; the button does not navigate
                                    // by itself.
                                    BCBackgroundButton(onClick = { logoutDialog.value = true }) {
                                        Text(
                                            text = stringResource(R.string.childcare_admin_activate_online_payment_btn)
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.height(5.dp))
                            // Always shown, whatever the online payment settings: records an
                            // offline payment for this parent.
                            BCBackgroundButton(onClick = {
                                ScreenChildcareAdminParentRecordOfflinePaymentNav.gotoParentRecordOfflinePayment(nav, vm.childcareId, parent.id)
                            }) {
                                Text(
                                    text = stringResource(R.string.billing_families_list_record_offline_payment)
                                )
                            }
                            Spacer(modifier = Modifier.height(5.dp))
                            // Always shown: adds credit to this parent's account.
                            BCBackgroundButton(
                                onClick = { ScreenChildcareAdminParentAddCreditNav.gotoParentAddCredit(nav, vm.childcareId, parent.id) }
                            )
                            {
                                Text(
                                    text = stringResource(R.string.billing_families_list_add_credit)
                                )
                            }
                        }
                    }
                    // The whole row is one button that opens this parent's sheet. Its 10 dp
                    // horizontal and 15 dp vertical padding is supplied through paddingValues,
                    // while the modifier padding is zero.
                    BCBackgroundButton(
                        onClick = { bottomSheet(BottomSheetState.OPEN) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(0.dp)
                        ,
                        paddingValues = PaddingValues(horizontal = 10.dp, vertical = 15.dp),
                        content = {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The name sits at the start and the autopay indicator, when
                                // present, is pushed to the far end by SpaceBetween.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(parent.name, style = bcTextStyleDefaults())
                                    // hasAutoPay has three states: null hides the autopay label
                                    // and icon completely, true shows a green check and false
                                    // shows a red cross. Each icon carries its own content
                                    // description.
                                    if (parent.hasAutoPay != null) {
                                        Row(
                                            modifier = Modifier,
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            BCText(
                                                text = stringResource(R.string.billing_families_list_autopay),
                                                style = bcTextStyleDefaults(fontSize = 14.sp),
                                                modifier = Modifier.padding(end = 2.dp)
                                            )
                                            if (parent.hasAutoPay == true) {
                                                Icon(Icons.Filled.CheckCircle, stringResource(R.string.billing_families_list_has_autopay),
                                                    tint = colorDCGreen
                                                )
                                            } else {
                                                Icon(Icons.Filled.Clear, stringResource(R.string.billing_families_list_does_not_have_autopay),
                                                    tint = MaterialTheme.colorScheme.error
                                                )
                                            }
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.height(10.dp))
                                // The next invoice line appears only when nextInvoice is non-null
                                // and is passed as the format argument of the string resource. It
                                // is left-aligned when hasAutoPay is null and right-aligned
                                // otherwise. For example, hasAutoPay = false places it at the end,
                                // under the autopay indicator.
                                if (parent.nextInvoice != null) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = if (parent.hasAutoPay == null) Arrangement.Start else Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Limited to one line, so a long invoice text is cut off
                                        // with an ellipsis instead of wrapping.
                                        Text(
                                            text = stringResource(R.string.billing_families_list_next_invoice, parent.nextInvoice),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = bcTextStyleDefaults(fontSize = 12.sp)
                                        )
                                    }
                                }
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Children are joined with newlines, so each child appears on
                                    // its own line. No maxLines is set, so every name is shown,
                                    // and an empty list gives an empty text. A line height equal
                                    // to the 12 sp font size keeps the names tightly stacked.
                                    Text(
                                        parent.children.joinToString("\n"),
                                        overflow = TextOverflow.Ellipsis,
                                        style = bcTextStyleDefaults(
                                            fontSize = 12.sp,
                                            lineHeight = 12.sp,
                                            color = MaterialTheme.colorScheme.secondary
                                        )
                                    )
                                }
                            }
                        }
                    )
                    // A divider follows every row, including the last one.
                    Divider()
                }
            }
        }
    }
}

/**
 * Renders the screen inside ThemingPreview using view model data from PreviewDataProvider. Only
 * the layout is drawn, with no live navigation.
 */
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingFamiliesViewModel>) =
    ThemingPreview(data) {
        // The !! throws if the preview data holds no view model. Navigation uses
        // previewAdminChildcareNavController instead of a real controller.
        DisplayChildcareAdminBillingFamilies(previewAdminChildcareNavController, data.data!!)
    }
