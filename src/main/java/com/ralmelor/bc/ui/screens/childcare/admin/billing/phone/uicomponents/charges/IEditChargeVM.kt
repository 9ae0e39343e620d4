/*
 * Joins billing view-model state with the charge-editing actions, adding a currency and an
 * attendance flag.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IBillingVM

import java.util.Currency

interface IEditChargeVM : IBillingVM,
    IEditChargeActions {
    val currency: Currency
    val isAttendanceManaged: Boolean
}
