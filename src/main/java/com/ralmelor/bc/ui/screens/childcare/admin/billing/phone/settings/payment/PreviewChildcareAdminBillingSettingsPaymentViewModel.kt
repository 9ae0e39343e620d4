/*
 * Gives preview view models a base class that turns every setter, load and save into a no-op and
 * fixes childcareId at 1 and saving at false. The displayed state is left to concrete subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

import java.util.Currency

/**
 * The class stays abstract because the state properties and childcareInformation are not
 * implemented here, and each preview object must supply them.
 */
abstract class PreviewChildcareAdminBillingSettingsPaymentViewModel : IChildcareAdminBillingSettingsPaymentViewModel {
	override fun selectCurrency(currency: Currency) {}
	override val childcareId: Long = 1L
	override fun setLatePaymentFees(value: Boolean) {}
	override fun setPastDueReminder(value: Boolean) {}
	override fun setChargesOnAchTransactions(value: Boolean) {}
	override fun save(nav: AdminChildcareNavController) {}
	override fun load() {}
	override fun setTransactionFeeTarget(target: TransactionFeeTarget) {}
	override fun setAllowBankAccount(value: Boolean) {}
	override fun setAllowCreditCard(value: Boolean) {}
	/**
	 * A mutableStateOf(false) is exposed only as read-only State, and no stub ever changes it, so
	 * previews built on this base never show saving in progress.
	 */
	override val saving: State<Boolean> = mutableStateOf(false)
	override fun setAllowExtraPayment(value: Boolean) {}
	override fun setCarryOverInvoices(value: Boolean) {}
}
