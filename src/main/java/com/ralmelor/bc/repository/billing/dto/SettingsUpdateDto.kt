package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName
import com.ralmelor.bc.repository.childcares.dto.ChildcareNotificationConfigurationDto
import com.ralmelor.bc.repository.childcares.dto.ChildcarePaymentSettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareTaxAndReportsConfigurationDto
import com.ralmelor.bc.repository.childcares.dto.IAddressDto
import com.ralmelor.bc.repository.childcares.dto.IPhoneDto

/**
 * Body of PATCH rest/childcares/{id}/settings. Null members are left unchanged by the server.
 */
data class SettingsUpdateDto(
    @SerializedName("id") val childcareId: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("brandedName") val brandedName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: IPhoneDto?,
    @SerializedName("onlyLogoOnInvoice") val onlyLogoOnInvoice: Boolean?,
    @SerializedName("address") val address: IAddressDto?,
    @SerializedName("customMessageOnInvoice") val customMessageOnInvoice: String?,
    @SerializedName("autoSaveNewCharge") val autoSaveNewCharge: Boolean?,
    @SerializedName("paymentConfiguration") val paymentSettings: ChildcarePaymentSettingsDto?,
    @SerializedName("taxAndReportsConfiguration") val taxAndReportsConfiguration: ChildcareTaxAndReportsConfigurationDto?,
    @SerializedName("notificationConfiguration") val notificationConfiguration: ChildcareNotificationConfigurationDto?,
)
