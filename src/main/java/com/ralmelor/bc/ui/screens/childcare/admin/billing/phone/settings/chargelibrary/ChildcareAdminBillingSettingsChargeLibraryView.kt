/*
 * Builds the charge library settings screen: an auto-save switch with an explanation under it, and
 * a Save button in the header's action bar. The view model owns all the state. The screen reads
 * vm.autoSave and vm.saving and sends every change back through setAutoSave and save. Loading is
 * passed to OnResume. The preview renders the same screen with a preview navigation controller and
 * view model data from PreviewDataProvider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminBillingSettingsChargeLibrary(nav: AdminChildcareNavController, vm: IChildcareAdminBillingSettingsChargeLibraryViewModel) {
    // Loading is handed to OnResume instead of running in the composable body, which Compose may
    // re-run on any recomposition.
    OnResume { vm.load() }

    BackHeaderLayout(nav = nav, title = stringResource(R.string.billing_charge_library_title),
        actionBar = {
            Row(Modifier
                .fillMaxWidth()
                .padding(5.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // The view model gets nav, so it decides what happens after saving; vm.saving
                // switches the button into its loading state.
                BCButtonGreen(action = { vm.save(nav) }, loading = vm.saving) {
                    BCText(stringResource(R.string.save))
                }
            }
        }
    ) { insets ->
        Surface(
            modifier = Modifier
                .padding(insets)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Tapping the label inverts the current autoSave value through the same setter
                    // the switch uses, so both controls change one shared state.
                    BCText(stringResource(R.string.billing_charge_library_autosave), modifier = Modifier
                        .weight(0.8f)
                        .clickable { vm.setAutoSave(!vm.autoSave.value) } )
                    // The switch keeps no state of its own; it shows vm.autoSave.value and passes
                    // each new checked value straight to setAutoSave.
                    Switch(checked = vm.autoSave.value, onCheckedChange = { vm.setAutoSave(it) }, modifier = Modifier.weight(0.2f))
                }
                // The explanation sits under the toggle row in smaller italic text in the theme's
                // secondary colour, so it reads as a note on the setting.
                BCText(stringResource(R.string.billing_charge_library_autosave_explanation),
                    style = bcTextStyleDefaults(
                        fontSize = 12.sp,
                        style = FontStyle.Italic,
                        lineHeight = 14.sp,
                        color = MaterialTheme.colorScheme.secondary
                    )
                )
            }
        }
    }
}

//<editor-fold desc="Preview Device">
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsChargeLibraryViewModel>) = ThemingPreview(data) {

    // The !! throws if the preview data carries no view model.
    DisplayChildcareAdminBillingSettingsChargeLibrary(getPreviewAdminChildcareNavController(), data.data!!)
}
//</editor-fold>
