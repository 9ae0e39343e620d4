/*
 * Declares the contract between the payment billing settings screen and its state holder. The
 * screen reads Compose State flags and TextFieldValueHolder fields, and calls setter methods to
 * change the flags. Boolean toggles are read-only State, so they change only through their
 * setters. Numeric and text inputs are exposed as holders the screen edits directly. Extending
 * IChildcareInformation adds a childcareInformation state to every implementation, and load and
 * save sit beside the per-section members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import androidx.compose.runtime.State

import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation
import com.ralmelor.bc.ui.theme.components.DropDownHolder

import java.util.Currency

@Suppress("PropertyName", "UseDataClass")
interface IChildcareAdminBillingSettingsPaymentViewModel : IChildcareInformation {
	val childcareId: Long

	/*
		Transaction Fee Target
	 */
	val transactionFeeTargetChildcare: State<Boolean>
	/**
	 * The fee target is exposed as two separate read-only flags, and both are changed through
	 * setTransactionFeeTarget rather than through a setter for each.
	 */
	val transactionFeeTargetParents: State<Boolean>
	fun setTransactionFeeTarget(target: TransactionFeeTarget)

	/*
		Allow Payment Methods
	 */
	val onlinePaymentActive: State<Boolean>

	val allowCreditCard: State<Boolean>
	val allowBankAccount: State<Boolean>

	fun setAllowBankAccount(value: Boolean)
	fun setAllowCreditCard(value: Boolean)

	/*
		Credit Card Transaction Fee
	 */
	val creditCardTransactionFee: State<String?>

	/*
		Currency
	 */
	val currencies: DropDownHolder<Currency>
	fun selectCurrency(currency: Currency)

	/*
		Late Payment Fees
	 */
	val latePaymentFees: State<Boolean>
	/**
	 * These holders have no setter methods, unlike the Boolean flags above, so edits to their text
	 * go through the holder itself.
	 */
	val latePaymentFeeAmount: TextFieldValueHolder
	val latePaymentFeeApplyAfter: TextFieldValueHolder
	fun setLatePaymentFees(value: Boolean)

	/*
		Past Due Reminder
	 */
	val pastDueReminder: State<Boolean>
	val pastDueReminderDaysBetween: TextFieldValueHolder
	val pastDueReminderNumberOfReminders: TextFieldValueHolder
	fun setPastDueReminder(value: Boolean)

	/*
		ACH Transaction
	 */
	val chargesOnAchTransactions: State<Boolean>
	val chargeAmountOnAchTransactions: TextFieldValueHolder
	fun setChargesOnAchTransactions(value: Boolean)

	/*
		Allow Extra Payments
	 */
	val allowExtraPayment: State<Boolean?>
	fun setAllowExtraPayment(value: Boolean)

	/*
		Carry Over Invoices
	 */
	val carryOverInvoices: State<Boolean?>
	fun setCarryOverInvoices(value: Boolean)

	/*
		Save
	 */
	val saving: State<Boolean>

	/*
		Invoice Prefix
	 */
	val invoicePrefix: TextFieldValueHolder
	/**
	 * The save method receives the admin navigation controller as a parameter, and the saving
	 * state above is exposed read-only beside it.
	 */
	fun save(nav: AdminChildcareNavController)

	/*
		Initialize
	 */
	fun load()
}
