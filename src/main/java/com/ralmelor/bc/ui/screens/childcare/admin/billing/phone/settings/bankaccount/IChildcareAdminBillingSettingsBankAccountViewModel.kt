/*
 * Screen-facing contract: a nullable account number state plus a load call that fills it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount

import androidx.compose.runtime.State

interface IChildcareAdminBillingSettingsBankAccountViewModel {
    val bankAccountNumber : State<String?>

    fun load()
}
