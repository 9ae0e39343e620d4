/*
 * Holds one childcare's settings as an immutable value: identity and contact details, invoice
 * presentation options, payment and bank configuration, notifications and feature flags.
 */
package com.ralmelor.bc.business.childcares.model

/**
 * The address field takes any IAddress implementation, such as ColumbianAddress; null fields mark
 * data that may be absent.
 */
data class ChildcareSettings(
    val country: String?,
    val childcareId: Long,
    val canUseOnlinePayments: Boolean,
    val onlinePaymentEnrollmentSettings: OnlinePaymentEnrollmentSettings,
    val name: String,
    val brandedName: String,
    val email: String,
    val phone: IPhone?,
    val onlyLogoOnInvoice: Boolean,
    val address: IAddress?,
    val customMessageOnInvoice: String?,
    val logoUrl: String?,
    val autoSaveNewCharge: Boolean,
    val paymentConfiguration: ChildcarePaymentSettings,
    val taxId: String?,
    val bankAccount: ChildcareBankAccount?,
    val notification: ChildcareNotificationConfiguration?,
    val carriedOverInvoicesFeatureActive: Boolean,
    val extraPaymentFeatureActive: Boolean,
    val depositFeatureActive: Boolean,
)
