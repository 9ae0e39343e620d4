/*
 * Base for screen previews. Its progress flags stay false, every action does nothing and headers
 * are empty, so a subclass only has to supply the field holders.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminBillingSettingsBrandingViewModel : IChildcareAdminBillingSettingsBrandingViewModel {

    override val saving: State<Boolean> = mutableStateOf(false)
    override val loading: State<Boolean> = mutableStateOf(false)
    override val loaded: State<Boolean> = mutableStateOf(false)

    override fun load() {
    }

    override fun save(nav: AdminChildcareNavController) {
    }

    override fun selectPhoto(uri: Uri?) {
    }

    override fun setLogoOnly(value: Boolean) {
    }

    /**
     * Returns an empty map, so no header values are supplied in previews.
     */
    override fun headers() = mapOf<String, String>()
}
