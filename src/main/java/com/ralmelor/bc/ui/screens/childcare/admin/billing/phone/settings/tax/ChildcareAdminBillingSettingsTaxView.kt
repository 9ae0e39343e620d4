/*
 * Renders a phone billing-settings screen for entering a tax id, with all state and actions held
 * by an IChildcareAdminBillingSettingsTaxViewModel. On resume it asks the view model to load. The
 * header's footer holds a save button that shows vm.saving. The body is a scrollable column with a
 * label, an italic explanation and a text field bound to vm.taxId.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminBillingSettingsTax(nav: AdminChildcareNavController, vm: IChildcareAdminBillingSettingsTaxViewModel) {
    // The load request is passed to OnResume instead of being called directly, so it does not run
    // again on every recomposition of this composable.
    OnResume { vm.load() }

    BackHeaderLayout(
        nav = nav,
        title = stringResource(id = R.string.billing_settings_tax_title),
        footer = {
            Row(modifier = Modifier.fillMaxWidth().padding(5.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // The button's loading state comes from vm.saving, and save receives nav, so any
                // navigation after saving is left to the view model.
                BCButtonGreen(text = { Text(stringResource(id = R.string.save)) }, loading = vm.saving, onClick = { vm.save(nav) })
            }
        }
    ) {
        // `it` is the padding BackHeaderLayout hands to its content lambda. It is applied before
        // fillMaxSize and verticalScroll. rememberScrollState(0) starts at the top and keeps its
        // position across recompositions.
        Surface(modifier = Modifier
            .padding(it).fillMaxSize()
            .verticalScroll(rememberScrollState(0))) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                BCText(text = stringResource(id = R.string.billing_settings_tax_tax_id))
                BCText(text = stringResource(id = R.string.billing_settings_tax_tax_id_explanation), style = bcTextStyleDefaults(fontSize = 12.sp, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary, fontStyle = FontStyle.Italic))
                Spacer(modifier = Modifier.height(10.dp))
                // vm.taxId goes straight into BCTextField, so the field's value lives in the view
                // model rather than in local composable state.
                BCTextField(vm.taxId, modifier = Modifier.fillMaxWidth(), label = stringResource(id = R.string.billing_settings_tax_enter_a_tax_id))
            }
        }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsTaxViewModel>) {
    ThemingPreview(data = data) {
        // The non-null assertion throws if the preview provider supplies data with a null view
        // model.
        DisplayChildcareAdminBillingSettingsTax(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
