/*
 * Backs the billing branding settings screen. It loads a childcare's stored settings into editable
 * field holders and lets the screen change the logo and the logo-only flag. It then validates
 * every field and sends the whole set back through the update use case. The childcare id from the
 * saved navigation state is used by both load and save.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.address.AddressFieldManager
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Header values come from the injected bcHttpValues through interface delegation, so the screen
 * can read them from this view model.
 */
@HiltViewModel
class ChildcareAdminBillingSettingsBrandingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getSettings: GetChildcareSettingsUseCase,
    private val updateSettings: UpdateChildcareSettingsUseCase,
    nav: ScreenChildcareAdminBillingSettingsBrandingNav,
    bcHttpValues: BCHttpValues
) : ViewModel(), IChildcareAdminBillingSettingsBrandingViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Read once at construction, so the id stays fixed for the life of the view model.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)
    override val name = TextFieldValueHolder()
    override val addressFieldManager = AddressFieldManager(true)
    override val phone = PhoneFieldManager(true)
    override val email = TextFieldValueHolder()
    override val customMessage = TextFieldValueHolder()
    /**
     * Mutable states behind the read-only State members of the interface; they are written by
     * setLogoOnly, selectPhoto and load.
     */
    override val logoOnly = mutableStateOf(false)
    override val photo = mutableStateOf<Uri?>(null)
    override val saving = mutableStateOf(false)
    override val loading = mutableStateOf(false)
    override val loaded = mutableStateOf(false)

    override fun load() {
        launchLoading(loading) {
            delay(3000L)
            // Once settings have been applied, later calls return here without fetching, so the
            // user's edits are not overwritten.
            if (loaded.value) return@launchLoading
            val settings = getSettings(childcareId)
            // When no settings come back, every field keeps its value and loaded stays false, so a
            // later load call fetches again.
            settings?.let {
                name.text.value = TextFieldValue(it.brandedName)
                addressFieldManager.init(it.address, settings.country)
                phone.init(it.phone, settings.country)
                email.text.value = TextFieldValue(it.email)
                customMessage.text.value = TextFieldValue(it.customMessageOnInvoice.orEmpty())
                logoOnly.value = it.onlyLogoOnInvoice
                // A missing logo URL gives a null photo rather than an empty Uri.
                photo.value = it.logoUrl?.let(Uri::parse)
                loaded.value = true
            }
        }
    }

    override fun save(nav: AdminChildcareNavController) {
        // Clean all errors
        name.clearErrors()
        addressFieldManager.clearErrors()
        email.clearErrors()
        customMessage.clearErrors()

        // Verify data validity
        var hasErrors = name.textOrNull()?.let { false } ?: run {
            name.isError.value = true
            name.supportingText.value = getContext().getString(R.string.billing_settings_branding_name_mandatory)
            true
        }
        if (!addressFieldManager.valid()) hasErrors = true
        if (email.textOrNull() == null) {
            email.isError.value = true
            email.supportingText.value = getContext().getString(R.string.billing_settings_branding_email_mandatory)
            hasErrors = true
        }
        if (!phone.valid(getContext())) hasErrors = true
        // The limit is inclusive: a 300-character message passes and one of 301 fails.
        if (customMessage.textOrBlank().length > 300) {
            hasErrors = true
            customMessage.isError.value = true
            customMessage.supportingText.value = getContext().getString(R.string.billing_settings_branding_custom_message_too_long)
        }

        // Proceed
        if (!hasErrors) {
            launchLoading(saving) {
                val response = updateSettings(
                    childcareId,
                    brandedName = name.textOrNull(),
                    email = email.textOrNull(),
                    phone = phone.phone(getContext()),
                    onlyLogoOnInvoice = logoOnly.value,
                    address = addressFieldManager.address(),
                    customMessageOnInvoice = customMessage.textOrNull(),
                    photo = photo.value
                )
                // The screen leaves through popBackStack only when manageErrors returns true;
                // otherwise it stays open with the entered values.
                if (response.manageErrors(context = getContext())) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun selectPhoto(uri: Uri?) {
        photo.value = uri
    }

    override fun setLogoOnly(value: Boolean) {
        logoOnly.value = value
    }

    /**
     * A new wrapped context is built on every call, and it is used for all error texts and the
     * phone checks.
     */
    private fun getContext(): Context = MyContextWrapper.wrap(applicationContext)
}
