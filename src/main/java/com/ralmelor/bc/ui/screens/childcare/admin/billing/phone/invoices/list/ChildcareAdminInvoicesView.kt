/*
 * Renders the phone-sized admin invoice list for a childcare. The screen stacks an optional
 * childcare picker and information block, a search field with a create button, four status tabs,
 * and a paged list of invoices. All data and actions go through IChildcareAdminInvoicesViewModel.
 * The screen reads its State values (childcares, invoices, noData, loadingMore,
 * selectedInvoiceTab) and calls load, search, changeInvoiceTab, loadMore and reloadTab when the
 * screen resumes, the user types, a tab is tapped, the list scrolls or a sheet action runs. Paging
 * uses a derived scroll condition that asks the view model for more rows near the end of the list.
 * Each row is drawn by one of three private View overloads chosen by the invoice subtype, and
 * tapping a row either navigates to an edit screen or opens an action sheet.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.billing.ChildcareAdminBillingLayout
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ScreenChildcareAdminCreateInvoiceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ScreenChildcareAdminBillingProgramNav
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.DisplayInformation
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCSelectButton
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Calls vm.loadMore() only when the passed state reads true at the moment of the call; as the body
 * of the paging LaunchedEffect below, it does nothing on the runs where the condition has just
 * turned false.
 */
fun loadMoreIfAtBottom(reachedBottom: State<Boolean>, vm: IChildcareAdminInvoicesViewModel) {
    if (reachedBottom.value) {
        vm.loadMore()
    }
}

/**
 * Builds the whole screen inside ChildcareAdminBillingLayout, whose content is one full-size
 * Column holding, in order, the header, the tab grid, an optional empty message and the invoice
 * list.
 */
@Composable
fun DisplayChildcareAdminInvoices(nav: AdminChildcareNavController, vm: IChildcareAdminInvoicesViewModel) {
    // Hands vm.load() to OnResume; the clear-search button below also calls load, so both refresh
    // paths go through the same view model entry point.
    OnResume { vm.load() }
    ChildcareAdminBillingLayout(
        nav = nav,
        vm = vm,
        title = {
            com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle(vm)
        }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Only the header is padded 20dp on every side; the tab grid and the list below sit
            // outside this column at full width.
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)) {
                // The childcare picker appears only when the view model holds two or more
                // childcares; with one or none, the header starts with the information block.
                if (vm.childcares.value.size > 1) {
                    com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown(
                        vm = vm,
                        modifier = (if (isDarkMode()) {
                            Modifier.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(5.dp))
                        } else {
                            Modifier
                        }).background(MaterialTheme.colorScheme.background),
                        style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground),
                        textAlign = TextAlign.Start
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // The information block and its spacer are shown only once childcareInformation is
                // non-null, so no space is reserved while it is null.
                if (vm.childcareInformation.value != null) {
                    vm.DisplayInformation(nav = nav, textSize = 14.sp, childcareId = vm.childcareId)
                    Spacer(modifier = Modifier.height(20.dp))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The FocusRequester is remembered so the same requester stays attached to the
                    // field across recompositions; the trailing icon uses it to focus or release
                    // the field.
                    val focusRequester = remember { FocusRequester() }
                    val keyboardController = LocalSoftwareKeyboardController.current

                    // The search field takes weight 7 of the row, leaving the create button its
                    // own width at the end. Each keystroke stores the new value in vm.searchField,
                    // calls vm.search(), and returns the value to the field.
                    BCBasicTextField(
                        vm.searchField,
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .focusRequester(focusRequester)
                            .weight(7f)
                            .border(1.dp, MaterialTheme.colorScheme.secondary, RoundedCornerShape(5.dp))
                            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(5.dp))
                            .padding(vertical = 2.dp, horizontal = 10.dp),
                        placeholder = stringResource(id = R.string.invoices_search_placeholder),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                        trailingIcon = {
                            IconButton(onClick = {
                                if (vm.searchField.isBlank()) {
                                    // While the text is blank, the icon acts as a search button
                                    // and only moves focus into the field.
                                    focusRequester.requestFocus()
                                } else {
                                    // Once the field holds text, the icon acts as clear: the
                                    // keyboard is hidden and focus released first, then the text
                                    // is emptied and vm.load() refetches the list without the
                                    // query.
                                    keyboardController?.hide()
                                    focusRequester.freeFocus()
                                    vm.searchField.clear()
                                    vm.load()
                                }
                            }) {
                                // The icon mirrors the branch above: Search while the field is
                                // blank, Clear once it holds text.
                                Icon(
                                    if (vm.searchField.isBlank()) Icons.Filled.Search else Icons.Filled.Clear,
                                    stringResource(id = R.string.invoices_search),
                                    tint = MaterialTheme.colorScheme.secondary
                                )
                            }
                        },
                        onValueChange = {
                            vm.searchField.text.value = it
                            vm.search()
                            it
                        }
                    )

                    // Opens invoice creation with vm.childcareId, whereas the row taps below pass
                    // the id of the childcare found by its selected flag.
                    BCButton(
                        onClick = {
                            ScreenChildcareAdminCreateInvoiceNav.gotoInvoiceCreation(nav, vm.childcareId)
                        }
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.invoice_create_title))
                    }
                }
            }
            // Four fixed columns hold exactly the four tab buttons, one per
            // ChildcareAdminInvoiceSelectedTab value, so they sit in a single row.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
            ) {
                item {
                    // Each tab compares its own constant with selectedInvoiceTab: the selected tab
                    // gets the primary content color and the others onBackground, and a tap calls
                    // changeInvoiceTab with that constant. The next three items repeat this for
                    // UPCOMING, DRAFT and OVERDUE.
                    val selected = vm.selectedInvoiceTab.value == ChildcareAdminInvoiceSelectedTab.ALL
                    BCSelectButton(
                        onClick = {
                            vm.changeInvoiceTab(ChildcareAdminInvoiceSelectedTab.ALL)
                        },
                        text = stringResource(id = R.string.invoices_all),
                        selected = selected,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            }
                        )
                    )
                }
                item {
                    val selected = vm.selectedInvoiceTab.value == ChildcareAdminInvoiceSelectedTab.UPCOMING
                    BCSelectButton(
                        onClick = {
                            vm.changeInvoiceTab(ChildcareAdminInvoiceSelectedTab.UPCOMING)
                        },
                        text = stringResource(id = R.string.invoices_upcoming),
                        selected = selected,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            }
                        )
                    )
                }
                item {
                    val selected = vm.selectedInvoiceTab.value == ChildcareAdminInvoiceSelectedTab.DRAFT
                    BCSelectButton(
                        onClick = {
                            vm.changeInvoiceTab(ChildcareAdminInvoiceSelectedTab.DRAFT)
                        },
                        text = stringResource(id = R.string.invoices_draft),
                        selected = selected,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            }
                        )
                    )
                }
                item {
                    val selected = vm.selectedInvoiceTab.value == ChildcareAdminInvoiceSelectedTab.OVERDUE
                    BCSelectButton(
                        onClick = {
                            vm.changeInvoiceTab(ChildcareAdminInvoiceSelectedTab.OVERDUE)
                        },
                        text = stringResource(id = R.string.invoices_overdue),
                        selected = selected,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            }
                        )
                    )
                }
            }
            // The list state is created outside the LazyColumn so the derived paging condition
            // below can read its layout info.
            val listState = rememberLazyListState()

            // True once the last visible item is within the last four items of the list
            val shouldLoadMore = remember {
                // derivedStateOf recomputes as layoutInfo changes but notifies readers only when
                // the boolean flips. For example, 24 invoices plus the always-present trailing
                // loader item give totalItemsCount 25, so the result turns true once the last
                // visible index reaches 21.
                derivedStateOf {
                    // lastOrNull is null before anything is laid out; the fallback Int.MIN_VALUE
                    // then keeps the comparison false for any item count, since totalItemsCount -
                    // 4 is never below -4.
                    val list = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                    // A last visible index of 0 means only the first item is on screen, for
                    // example when only the loader item exists (totalItemsCount 1). Without this
                    // check, 0 >= 1 - 4 would hold and loadMore would run on an empty list.
                    if (list != null && list.index == 0) {
                        return@derivedStateOf false
                    }
                    (list?.index ?: Int.MIN_VALUE) >= listState.layoutInfo.totalItemsCount - 4
                }
            }
            // Restarts when shouldLoadMore changes; more rows are asked for when it turns true.
            LaunchedEffect(shouldLoadMore.value) {
                // Because the effect is keyed on the boolean, it asks for more once per
                // false-to-true flip. If loadMore adds no rows, the value stays true and no
                // further request is made until scrolling turns it false and then true again.
                loadMoreIfAtBottom(shouldLoadMore, vm)
            }
            // The empty message is drawn above the list when noData is set; the LazyColumn is
            // still composed below it, so its loader item can still appear.
            if (vm.noData.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = when (vm.selectedInvoiceTab.value) {
                            // On the ALL tab the message depends on the search: blank text gives
                            // the general no-invoices string, otherwise the no-match string is
                            // formatted with the current query.
                            ChildcareAdminInvoiceSelectedTab.ALL -> if (vm.searchField.isBlank()) stringResource(id = R.string.invoices_no_invoices) else stringResource(id = R.string.invoices_search_no_match, vm.searchField.text.value.text)
                            ChildcareAdminInvoiceSelectedTab.UPCOMING -> stringResource(id = R.string.invoices_no_upcoming_invoices)
                            ChildcareAdminInvoiceSelectedTab.DRAFT -> stringResource(id = R.string.invoices_no_drafts)
                            ChildcareAdminInvoiceSelectedTab.OVERDUE -> stringResource(id = R.string.invoices_no_overdued_invoices)
                        },
                        style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp, fontStyle = FontStyle.Italic)
                    )
                }
            }
            LazyColumn(
                state = listState
            ) {
                // Each invoice is emitted as its own item without a key, so rows are tracked by
                // their position in the list.
                vm.invoices.value.forEach {
                    item {
                        // invoiceActionsSheet is called while each row is composed and returns a
                        // nullable opener; the trailing lambda it receives calls vm.reloadTab() to
                        // refresh the current tab.
                        val openSheet = vm.invoiceActionsSheet(
                            nav,
                            vm.childcareId,
                            it,
                            vm.selectedChildcare.onlinePaymentActive,
                            vm.selectedChildcare.onlinePaymentAvailableOnCountry,
                            vm.scope
                        ) { vm.reloadTab() }
                        BCBackgroundButton(onClick = {
                            when (it) {
                                is InvoiceViewData.InvoiceViewData.DraftInvoiceViewData -> {
                                    // Inside first { } the name it is a childcare, while it.id on
                                    // the next line is the draft invoice again. At least one
                                    // childcare must have selected set to true, because first
                                    // throws NoSuchElementException when none matches.
                                    val childcare = vm.childcares.value.first { it.selected.value }
                                    ScreenChildcareAdminCreateInvoiceNav.gotoDraftEdition(nav, childcare.id, it.id)
                                }
                                is InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData -> {
                                    // Upcoming rows split on isBillingProgram: billing programs
                                    // open the program editor and other upcoming items open the
                                    // one-time charge editor, both with productId and the selected
                                    // childcare's id.
                                    if (it.isBillingProgram) {
                                        val childcare = vm.childcares.value.first { it.selected.value }
                                        ScreenChildcareAdminBillingProgramNav.goBillingProgram(nav, childcare.id, it.productId)
                                    } else {
                                        val childcare = vm.childcares.value.first { it.selected.value }
                                        ScreenChildcareAdminCreateInvoiceNav.gotoUpcomingOneTimeChargeEdition(nav, childcare.id, it.productId)
                                    }
                                }
                                is InvoiceViewData.InvoiceViewData.RegularInvoiceViewData -> {
                                    // Regular invoices do not navigate; they open the action
                                    // sheet, and the tap does nothing when invoiceActionsSheet
                                    // returned null.
                                    openSheet?.invoke(BottomSheetState.OPEN)
                                }
                            }
                        },
                            padding = PaddingValues(horizontal = 10.dp, vertical = 15.dp)) {
                            // Each branch passes the smart-cast subtype, which picks the matching
                            // private View overload.
                            when (it) {
                                is InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData -> View(it)
                                is InvoiceViewData.InvoiceViewData.RegularInvoiceViewData -> View(it)
                                is InvoiceViewData.InvoiceViewData.DraftInvoiceViewData -> View(it)
                            }
                        }
                        // Every row, including the last invoice, is followed by a divider inside
                        // the same item.
                        HorizontalDivider()
                    }
                }
                // This trailing item is emitted even when the list is empty, so it always counts
                // in the totalItemsCount that shouldLoadMore uses; the spinner inside appears only
                // while loadingMore is true.
                item {
                    if (vm.loadingMore.value) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 10.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(end = 14.dp)
                                    .height(50.dp)
                                    .width(50.dp),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surface
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a draft row: the label may wrap to three lines, then one row holds the schedule on the
 * left and the semibold amount on the right.
 */
@Composable
private fun View(data: InvoiceViewData.InvoiceViewData.DraftInvoiceViewData) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = data.label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = bcTextStyleDefaults()
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = data.schedule,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
            Text(
                text = data.amount,
                style = bcTextStyleDefaults(
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}

/**
 * Draws an upcoming row. weight(1f, false) lets the label shrink to leave room for the amount
 * without stretching to fill the row. Below it, the product name and the send text split the width
 * 6 to 4, and the send text takes no more space than it needs.
 */
@Composable
private fun View(data: InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = data.label,
                modifier = Modifier
                    .padding(end = 15.dp)
                    .weight(1f, false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = bcTextStyleDefaults()
            )
            Text(
                text = data.amount,
                style = bcTextStyleDefaults(
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = data.productName,
                modifier = Modifier.weight(6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
            Text(
                text = data.send,
                modifier = Modifier.weight(4f, false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }
    }
}

/**
 * Draws a regular invoice row: the label on the left, and on the right the amount styled with
 * data.decoration, followed by the status label from InvoiceViewData.Label.
 */
@Composable
private fun View(data: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = data.label,
                style = bcTextStyleDefaults()
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = data.amount,
                    modifier = Modifier.padding(end = 10.dp),
                    style = bcTextStyleDefaults().copy(
                        textDecoration = data.decoration
                    )
                )
                InvoiceViewData.Label(data.status)
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The second line names the parent and, when any children are listed, adds them in
            // parentheses: parent P with children C1 and C2 becomes "P (C1, C2)"; with no children
            // only P is shown.
            val label = if (data.children.isNotEmpty()) {
                "${data.parent} (${data.children.joinToString(separator = ", ")})"
            } else {
                data.parent
            }
            Text(
                text = label,
                modifier = Modifier.weight(6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
            Text(
                text = data.dueDate,
                modifier = Modifier.weight(4f, false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }
    }
}

/**
 * Wraps the screen in ThemingPreview with a view model from PreviewDataProvider; data.data!!
 * requires the provider to supply a non-null view model.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminInvoicesViewModel>) {
    ThemingPreview(data) {
        val nav = getPreviewAdminChildcareNavController()
        DisplayChildcareAdminInvoices(nav, data.data!!)
    }
}
