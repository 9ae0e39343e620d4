/*
 * Defines what the branding screen needs from its view model: field holders, read-only progress
 * and content states, and the four actions. Because it extends IBCHttpValues, the screen can also
 * get header values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import android.net.Uri
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.address.AddressFieldManager
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

interface IChildcareAdminBillingSettingsBrandingViewModel : IBCHttpValues {

    val name: TextFieldValueHolder
    val addressFieldManager: AddressFieldManager
    val phone: PhoneFieldManager
    val email: TextFieldValueHolder
    val customMessage: TextFieldValueHolder
    /**
     * These are exposed as read-only State, so the screen changes them only through setLogoOnly
     * and selectPhoto.
     */
    val logoOnly: State<Boolean>
    val photo: State<Uri?>
    val saving: State<Boolean>
    val loading: State<Boolean>
    val loaded: State<Boolean>

    fun load()

    fun save(
        nav: AdminChildcareNavController
    )

    fun selectPhoto(uri: Uri?)

    fun setLogoOnly(value: Boolean)
}
