/*
 * Holds one childcare's settings as read from JSON by Gson, covering identity, contact and invoice
 * details, online-payment flags and nested configuration objects; nearly every field is nullable,
 * so callers must handle absent values.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson's SerializedName maps some JSON keys to other names: "psActive" fills canUseOnlinePayments,
 * the JSON key "canUseOnlinePayments" fills isOnlinePaymentAvailableForCountry, and "phoneI18n"
 * fills phone.
 */
data class ChildcareSettingsDto(
    @SerializedName("id") val childcareId: Long,
    @SerializedName("psActive") val canUseOnlinePayments: Boolean,
    @SerializedName("canUseOnlinePayments") val isOnlinePaymentAvailableForCountry: Boolean,
    @SerializedName("name") val name: String?,
    @SerializedName("brandedName") val brandedName: String?,
    val country: String?,
    val email: String?,
    @SerializedName("phoneI18n") val phone: IPhoneDto?,
    val onlyLogoOnInvoice: Boolean,
    val address: IAddressDto?,
    val customMessageOnInvoice: String?,
    val logoUrl: String?,
    val autoSaveNewCharge: Boolean?,
    val paymentConfiguration: ChildcarePaymentSettingsDto?,
    val taxAndReportsConfiguration: ChildcareTaxAndReportsConfigurationDto?,
    val notificationConfiguration: ChildcareNotificationConfigurationDto?,
    val features: FeaturesDto?,
    val onlinePaymentEnrollment: OnlinePaymentEnrollmentDto?,
    val perUserNotifPrefs: Map<String, PerUserNotifPrefSlotDto>?,
)
