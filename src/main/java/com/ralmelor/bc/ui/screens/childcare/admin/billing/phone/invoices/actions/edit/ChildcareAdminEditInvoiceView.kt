/*
 * Builds the invoice-editing screen entirely from the view model passed in. The screen asks the
 * view model to load, then reads its invoice, editable and saving state to draw three parts: a
 * header with the parent's name, an optional save bar and a scrolling body of sections. The body
 * stays empty until invoice is non-null, and the save bar exists only while editable is true.
 * Saving passes the nav controller into the view model, so any navigation after saving happens
 * there rather than here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments.DueDate
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments.Parent
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments.Resume
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments.Transactions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.Charges
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminEditInvoice(nav: AdminChildcareNavController, vm: IChildcareAdminEditInvoiceViewModel) {
    // OnResume is given a callback that calls load; the view model then fills invoice, which the
    // header and body below read when they recompose.
    OnResume( { vm.load() })

    BackHeaderLayout(nav, {
        Row(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .background(MaterialTheme.colorScheme.background)
                .padding(top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Until the invoice has loaded, the header shows an empty name instead of failing on
            // null.
            val parentName = vm.invoice.value?.name ?: ""
            BCText(parentName, modifier = Modifier.padding(start = 20.dp))
        }
    }, bottomBar = {
        if( vm.editable.value ) {
            // This bar is composed only when editable is true, so a read-only invoice offers no
            // save action at all.
            Column(
                modifier = Modifier.background(MaterialTheme.colorScheme.background)
                    .padding(top = 24.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {
                // The full-width Box with a centered Row places the button in the horizontal
                // middle of the bar.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The button's loading state is bound to vm.saving, and the click hands
                        // nav to save.
                        BCButtonGreen(
                            onClick = { vm.save(nav) },
                            loading = vm.saving,
                        ) {
                            BCText(stringResource(R.string.save))
                        }
                    }
                }
            }
        }
    }) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState())
        ) {
            // All sections appear together, in this top-to-bottom order, once invoice is non-null;
            // each one receives the same vm and invoice.
            vm.invoice.value?.let { invoice ->
                Resume(vm, invoice)
                DueDate(vm, invoice)
                Parent(vm, invoice)
                // Charges is called as an extension on the view model, not with the invoice, and
                // takes false and an empty lambda.
                vm.Charges(false, {})
                Transactions(vm, nav, invoice)
            }
        }
    }

}

/**
 * The preview supplies a preview nav controller and a view model from PreviewDataProvider; the !!
 * makes the preview fail if the provider gives no data.
 */
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEditInvoiceViewModel>) {
    ThemingPreview(data) {
        DisplayChildcareAdminEditInvoice(previewAdminChildcareNavController, data.data!!)
    }
}
