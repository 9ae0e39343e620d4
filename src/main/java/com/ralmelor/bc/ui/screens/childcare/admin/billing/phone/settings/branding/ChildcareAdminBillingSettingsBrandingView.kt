/*
 * Lets an admin edit how the childcare appears on invoices, with all state held by the view model
 * and read here through its State values and field holders. The view model is asked to load when
 * the screen resumes. The logo comes from the system photo picker and goes to selectPhoto, the
 * logo-only switch goes through setLogoOnly, and Save calls save with the nav controller. Save is
 * enabled only once loaded is true, so a form that has not yet been filled from the stored
 * settings cannot be sent. The Preview function renders the screen with provider data and a
 * preview nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.address.DisplayAddress
import com.ralmelor.bc.ui.theme.components.phone.PhoneField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * The childcare's invoice branding: the name, address, phone and email printed on invoices, the
 * logo (or the logo alone), and a message to the parents.
 */
@Composable
fun DisplayChildcareAdminBillingSettingsBranding(nav: AdminChildcareNavController, vm: IChildcareAdminBillingSettingsBrandingViewModel) {
    // The load call is handed to OnResume rather than run directly, so it follows the screen's
    // resume events instead of every recomposition.
    OnResume { vm.load() }
    // The launcher has to be registered during composition and is remembered, so the button's
    // onClick can launch it later; the contract returns one Uri or null.
    val pickLogo = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        // Cancelling the picker gives null, which keeps the current logo.
        if (uri != null) vm.selectPhoto(uri)
    }

    BackHeaderLayout(
        nav = nav,
        title = stringResource(id = R.string.billing_settings_main_branding),
        loading = vm.loading,
        footer = {
            Row(modifier = Modifier.fillMaxWidth().padding(5.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // save receives nav so the view model can leave the screen itself; vm.saving
                // drives the button's progress state, and loaded decides whether it is enabled.
                BCButtonGreen(
                    onClick = { vm.save(nav) },
                    loading = vm.saving,
                    enabled = vm.loaded.value,
                    content = ComposableSingletonsChildcareAdminBillingSettingsBrandingViewKt.saveButtonContent
                )
            }
        }
    ) {
        // it is the layout's content padding, which keeps the form clear of the header and footer;
        // the scroll state starts at offset 0, the top of the form.
        Surface(modifier = Modifier
            .padding(it).fillMaxSize()
            .verticalScroll(rememberScrollState(0))) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The url is the view model's photo Uri as a string, or null when there is
                    // none, and the view model is also handed in as httpValues for the image
                    // request.
                    BCAsyncImage(
                        url = vm.photo.value?.toString(),
                        contentDescription = stringResource(id = R.string.billing_settings_main_branding),
                        httpValues = vm,
                        modifier = Modifier.size(80.dp),
                        shape = null,
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    // ImageOnly limits the picker to images, so no video Uri reaches selectPhoto.
                    BCButton(
                        onClick = { pickLogo.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                        content = ComposableSingletonsChildcareAdminBillingSettingsBrandingViewKt.uploadPhotoButtonContent
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BCText(text = "Only the logo on invoices", modifier = Modifier.weight(1f))
                    // The switch writes only through setLogoOnly; it shows the new position once
                    // the view model has changed logoOnly.
                    Switch(checked = vm.logoOnly.value, onCheckedChange = { checked -> vm.setLogoOnly(checked) })
                }
                BCTextField(vm.name, modifier = Modifier.fillMaxWidth(), label = stringResource(id = R.string.adminchildcare_admin_field_name))
                Spacer(modifier = Modifier.height(10.dp))
                // The FocusRequester is remembered, so the same instance survives recomposition.
                DisplayAddress(vm.addressFieldManager, remember { FocusRequester() })
                Spacer(modifier = Modifier.height(10.dp))
                PhoneField(vm.phone)
                Spacer(modifier = Modifier.height(10.dp))
                BCTextField(vm.email, modifier = Modifier.fillMaxWidth(), label = stringResource(id = R.string.adminchildcare_admin_field_email))
                Spacer(modifier = Modifier.height(10.dp))
                BCTextField(vm.customMessage, modifier = Modifier.fillMaxWidth(), label = stringResource(id = R.string.Message), minLines = 3)
            }
        }
    }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsBrandingViewModel>) {
    ThemingPreview(data = data) {
        // data.data!! requires the provider to supply a view model for every preview case.
        DisplayChildcareAdminBillingSettingsBranding(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
