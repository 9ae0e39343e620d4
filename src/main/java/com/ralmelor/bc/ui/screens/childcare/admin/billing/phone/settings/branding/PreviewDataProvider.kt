/*
 * Supplies a single fake branding view model for themed Compose previews, filled with sample
 * values so the branding screen can render without injected use cases. It extends the preview base
 * class and overrides only the form fields, leaving the rest to that base.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.IPhone
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.USAddress
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.components.address.AddressFieldManager
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsBrandingViewModel>() {
    override fun data(): List<IChildcareAdminBillingSettingsBrandingViewModel> = listOf(
        object : PreviewChildcareAdminBillingSettingsBrandingViewModel() {
            override val name = TextFieldValueHolder("2. Iceborough Campus")
            // The field manager is initialised inside also, so it already holds the sample address
            // when the preview reads it.
            override val addressFieldManager = AddressFieldManager(true).also {
                it.init(USAddress("10 Sample Lane", "appt B", "Exampleville", "00000", "NY") as IAddress, "FR")
            }
            // The phone manager is initialised the same way: init runs before the property is
            // exposed.
            override val phone = PhoneFieldManager().also { it.init(Phone("US", "0600000000") as IPhone, "US") }
            override val email = TextFieldValueHolder("cc2@cc.example")


            // Starts false, so the preview shows the full layout rather than the logo-only
            // variant.
            override val logoOnly: State<Boolean> = mutableStateOf(false)
            override val customMessage = TextFieldValueHolder("Hello Parents!\n\nFind here your invoice!")
            // A non-null photo lets the preview exercise the image branch.
            override val photo: MutableState<Uri?> = mutableStateOf(
                Uri.parse("https://placehold.co/600x400")
            )

        }
    )
}
