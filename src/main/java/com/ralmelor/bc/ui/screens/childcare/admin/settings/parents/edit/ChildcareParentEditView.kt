/*
 * Shows an admin's detail screen for one parent: a card with photo, name, the email, phone and PIN
 * rows when present, and the children's names, followed on non-tablet layouts by a paged list of
 * invoices. All data comes from the view model. The OnResume block calls loadParent, composition
 * reads the parent and invoices state values, and scrolling close to the end of the list calls
 * loadMoreInvoices through a derived flag and a LaunchedEffect. Tapping an invoice row routes by
 * its subtype: upcoming rows open billing-program or one-time-charge editing, regular rows open an
 * actions sheet, and drafts open draft editing. Two private View overloads draw the regular and
 * upcoming rows.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.isTablet
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ScreenChildcareAdminCreateInvoiceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ScreenChildcareAdminBillingProgramNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareParentView(nav: AdminChildcareNavController,vm: IChildcareParentViewModel) {
    // loadParent is requested from the OnResume block, not from a one-off effect.
    OnResume {
        vm.loadParent()
    }
    BackHeaderLayout(nav, title = string(R.string.adminchildcare_parent_title)) {padding ->
        val isTablet = isTablet()
        val state = rememberLazyListState()
        // Worked example: with 20 items in total, a last visible index of 16 gives 16 >= 16, which
        // is true, while 15 gives false. With nothing visible, lastIndex is null and falls back to
        // Int.MIN_VALUE, which is never >= totalItemsCount - 4, so the flag is false.
        // derivedStateOf only notifies readers when the Boolean flips, so scrolling inside the
        // last four items causes no extra recomposition.
        val isNearEnd by remember {
            derivedStateOf {
                val lastIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                // Not near the end when the last visible item is the first one
                if(lastIndex == 0)
                    // Without this case a short list (1 to 4 items, where 0 >= total - 4 holds)
                    // would count as near the end as soon as it is shown.
                    false
                else
                    (lastIndex ?: Int.MIN_VALUE) >= state.layoutInfo.totalItemsCount - 4
            }
        }
        // Keyed on the flag, so the effect restarts on every flip, true or false. More invoices
        // are requested once each time the list enters the near-end zone, and the list must leave
        // the zone and come back before another request is made.
        LaunchedEffect(isNearEnd) {
            // Passing false is a no-op inside childcareParentEffect, so the restart when the flag
            // flips back to false loads nothing.
            childcareParentEffect(isNearEnd,vm)
        }
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.surface)) {
            // Until the parent is loaded, the surface-coloured Column stays empty, and the invoice
            // list is not shown either, because it sits below this return.
            val parent = vm.parent.value  ?: return@Column
            // The list state created above is passed in here, so isNearEnd follows this list's
            // scroll position.
            LazyColumn(
                state = state
            ) {
                // The whole parent card is one lazy item at index 0, which is why index 0 gets the
                // special case in isNearEnd.
                item{
                    // The outline is drawn only in dark mode. In light mode border is null.
                    Card(
                        modifier = androidx.compose.ui.Modifier
                            .padding(horizontal = 0.dp,vertical = 0.dp)
                            .padding(20.dp),
                        border = if(isDarkMode())
                            BorderStroke(1.dp,MaterialTheme.colorScheme.outline)
                        else
                            null
                    ) {
                        Column(
                            modifier = Modifier.padding(10.dp)
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically){
                                // The photo is passed as its string form. The account-circle icon
                                // is used both while loading and as the fallback.
                                BCAsyncImage(
                                    model = parent.photo.toString(),
                                    modifier = androidx.compose.ui.Modifier
                                        .width(100.dp)
                                        .height(100.dp)
                                        .padding(end = 10.dp),
                                    contentDescription = string(R.string.adminchildcare_parent_photo_desc),
                                    placeholder = rememberVectorPainter(image = Icons.Rounded.AccountCircle),
                                    fallback = rememberVectorPainter(image = Icons.Rounded.AccountCircle),
                                    vm = vm
                                )
                                BCText(parent.name)
                            }
                            // Each optional field (email, phone, PIN code) adds its row and its
                            // trailing Divider only when non-null. A null field leaves no gap or
                            // divider.
                            parent.email?.let { email ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 30.dp)
                                        .padding(bottom = 10.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The end padding keeps the label apart from the email, whose
                                    // size AutoSizeText adjusts to fit the remaining width.
                                    BCText(
                                        stringResource(R.string.adminchildcare_parent_email),
                                        modifier = Modifier.padding(end = 5.dp)
                                    )
                                    AutoSizeText(email)
                                }
                                Divider()
                            }
                            parent.phone?.let { phone ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 10.dp)
                                        .padding(bottom = 10.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    BCText(stringResource(R.string.adminchildcare_parent_phone))
                                    BCText(phone)
                                }
                                Divider()
                            }
                            // The PIN is drawn as a label in primary colours instead of plain
                            // text.
                            parent.pinCode?.let {code ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 10.dp)
                                        .padding(bottom = 10.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    BCText(stringResource(R.string.adminchildcare_parent_pin_code))
                                    BCLabel(
                                        code,
                                        color = MaterialTheme.colorScheme.primary,
                                        backgroundColor = MaterialTheme.colorScheme.primaryContainer
                                    )
                                }
                                Divider()
                            }
                            // The children row is always shown. With an empty kids list only the
                            // heading appears.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 10.dp)
                                    .padding(bottom = 10.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                BCText(stringResource(R.string.adminchildcare_parent_children))
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalAlignment = Alignment.End,
                                ) {
                                    // Each child's name goes on its own right-aligned line, with
                                    // 10dp below each one.
                                    parent.kids.forEach { kid ->
                                        AutoSizeText(kid, modifier = Modifier.padding(bottom = 10.dp))
                                    }
                                }
                            }
                        }
                    }
                }
                // The invoice section, heading included, appears only on non-tablet layouts and
                // only when there is at least one invoice.
                if (!isTablet && !vm.invoices.value.isNullOrEmpty()) {
                    item {
                        BCText(stringResource(R.string.invoice_draft_title))
                    }

                    // Each invoice becomes a separate lazy item, so rows are composed only when
                    // they scroll into view.
                    vm.invoices.value.orEmpty().forEach { invoice ->
                        item {
                            // The actions sheet handle is built for every row regardless of
                            // subtype. Regular-invoice taps are the only ones that use it.
                            // reloadInvoices is passed in so the sheet can ask for a refreshed
                            // list after acting on an invoice.
                            val invoiceActions = vm.invoiceActionsSheet(
                                nav,
                                vm.childcareId,
                                invoice,
                                vm.onlinePaymentActive.value,
                                vm.onlinePaymentAvailableOnCountry.value,
                                scope = vm.scope,
                                onInvoicesReloadRequested = { vm.reloadInvoices() }
                            )
                            // The tap target wraps the whole row. Taps dispatch on the sealed
                            // subtype, so each kind of invoice has its own destination.
                            BCBackgroundButton(
                                onClick = {
                                    when (invoice) {
                                        is InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData -> {
                                            // Upcoming entries backed by a billing program open
                                            // that program, keyed by productId. Other upcoming
                                            // entries open the one-time-charge editor with the
                                            // same productId.
                                            if (invoice.isBillingProgram) {
                                                ScreenChildcareAdminBillingProgramNav.goBillingProgram(
                                                    nav,
                                                    vm.childcareId,
                                                    invoice.productId
                                                )
                                            } else {
                                                ScreenChildcareAdminCreateInvoiceNav.gotoUpcomingOneTimeChargeEdition(
                                                    nav,
                                                    vm.childcareId,
                                                    invoice.productId
                                                )
                                            }
                                        }

                                        is InvoiceViewData.InvoiceViewData.RegularInvoiceViewData -> {
                                            // The handle is nullable. When invoiceActionsSheet
                                            // returns null, tapping a regular invoice does
                                            // nothing.
                                            invoiceActions?.invoke(BottomSheetState.OPEN)
                                        }

                                        is InvoiceViewData.InvoiceViewData.DraftInvoiceViewData -> {
                                            // Drafts are identified by their own id, not by a
                                            // productId.
                                            ScreenChildcareAdminCreateInvoiceNav.gotoDraftEdition(
                                                nav,
                                                vm.childcareId,
                                                invoice.id
                                            )
                                        }
                                    }
                                },
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 15.dp)
                            ) {
                                // Draft rows compose no content inside the button, so only its
                                // padding is shown, while a tap still opens draft editing.
                                when (invoice) {
                                    is InvoiceViewData.InvoiceViewData.DraftInvoiceViewData -> Unit

                                    is InvoiceViewData.InvoiceViewData.RegularInvoiceViewData -> {
                                        View(invoice)
                                    }

                                    is InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData -> {
                                        View(invoice)
                                    }

                                }
                            }
                            // A divider follows every invoice row, including the last one.
                            Divider()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Asks for the next page of invoices once the list is scrolled near its end.
 */
private fun childcareParentEffect(isNearEnd: Boolean, vm: IChildcareParentViewModel) {
    // Called on every change of the near-end flag. Only the true transitions reach the view model.
    if (isNearEnd) vm.loadMoreInvoices()
}

/**
 * Regular invoice row, drawn as two lines. The first line has the label on the left, and the
 * amount (with the invoice's text decoration) plus a status label on the right.
 */
@Composable
private fun View(data: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = data.label, style = bcTextStyleDefaults())
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = data.amount,
                    modifier = Modifier.padding(end = 10.dp),
                    style = bcTextStyleDefaults(
                        decoration = data.decoration
                    )
                )
                // The status label is drawn by InvoiceViewData.Label.
                InvoiceViewData.Label(data.status)
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The children's names are joined with ", ", so ["A", "B"] shows as "A, B", cut to one
            // line with an ellipsis.
            Text(
                text = data.children.joinToString(", "),
                modifier = Modifier.weight(6f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )

            // With weights 6 and 4, and fill = false here, the due date gets at most 40% of the
            // free width and only as much as it needs. The children text gets its 60% share.
            Text(
                text = data.dueDate,
                modifier = Modifier.weight(4f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }
    }
}

/**
 * Upcoming invoice row. The label wraps to at most two lines, and the amount is shown in
 * semi-bold.
 */
@Composable
private fun View(data: InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f, fill = false) lets the label shrink before the amount does, so the amount
            // stays fully visible. The 15dp end padding keeps the two apart.
            Text(
                text = data.label,
                modifier = Modifier
                    .padding(end = 15.dp)
                    .weight(1f, fill = false),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = bcTextStyleDefaults()
            )
            Text(
                text = data.amount,
                style = bcTextStyleDefaults(fontWeight = FontWeight.SemiBold)
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The second line shows the product name and the send text, with the same 6:4 split
            // and one-line ellipsis as the regular row.
            Text(
                text = data.productName,
                modifier = Modifier.weight(6f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )

            Text(
                text = data.send,
                modifier = Modifier.weight(4f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = bcTextStyleDefaults(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }
    }
}

/**
 * Preview entry point for each theming variant supplied by PreviewDataProvider.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareParentViewModel>) {
    ThemingPreview(data) {
        // data.data is force-unwrapped, so the preview provider must supply a non-null view model
        // or rendering throws.
        DisplayChildcareParentView(previewAdminChildcareNavController, vm = data.data!!)
    }
}
