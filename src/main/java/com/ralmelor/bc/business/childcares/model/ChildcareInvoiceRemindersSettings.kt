/*
 * Invoice reminder settings, held by ChildcarePaymentSettings as its reminder field.
 */
package com.ralmelor.bc.business.childcares.model

data class ChildcareInvoiceRemindersSettings(
    val active: Boolean,
    val dayBetweenReminders: Int,
    val numberOfReminders: Int,
)
