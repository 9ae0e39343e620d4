/*
 * Supplies two preview states for the payment billing settings screen through the themed preview
 * data provider. The first shows online payment inactive: it has an informational message with an
 * enrollment action, both payment methods off, and null extra-payment and carry-over flags. The
 * second shows online payment active with no message, both payment methods allowed, and both
 * nullable flags true. Both share the same fee target, invoice prefix, currency list with EUR
 * preselected, and numeric fee and reminder values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField

import java.util.Currency

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsPaymentViewModel>() {
	/**
	 * Each entry is an anonymous subclass of the no-op preview base, so only the state values are
	 * declared here, and none of them change during a preview.
	 */
	override fun data() = listOf<IChildcareAdminBillingSettingsPaymentViewModel>(
		object : PreviewChildcareAdminBillingSettingsPaymentViewModel() {
			override val invoicePrefix = TextFieldValueHolder(text = "BILL")
			override val transactionFeeTargetChildcare: State<Boolean> = mutableStateOf(true)
			override val transactionFeeTargetParents: State<Boolean> = mutableStateOf(false)
			override val onlinePaymentActive: State<Boolean> = mutableStateOf(false)
			// This pairs with onlinePaymentActive false above, and the message offers the online
			// payment enrollment action at INFORMATION level.
			override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(
				ChildcareInformation(
					message = "Online Payments feature is not activated yet for your account.",
					level = ChildcareInformationLevel.INFORMATION,
					action = ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
				)
			)
			override val allowCreditCard: State<Boolean> = mutableStateOf(false)
			override val allowBankAccount: State<Boolean> = mutableStateOf(false)
			// The list holds every currency the JVM reports, in the set's iteration order, which
			// is not sorted. Each label is the code, a bar, and the display name in parentheses,
			// and the display name depends on the default locale. Each item has its own selected
			// state, and only the entry whose code equals EUR starts true.
			override val currencies: DropDownHolder<Currency> = DropDownHolder(
				value = Currency.getAvailableCurrencies().map {
					DropDownItemField(
						label = "${it.currencyCode} | (${it.displayName})",
						value = it,
						selected = mutableStateOf(it.currencyCode == "EUR")
					)
				}
			)
			override val creditCardTransactionFee: State<String?> = mutableStateOf("Credit Card (2.9%)")
			override val latePaymentFees: State<Boolean> = mutableStateOf(true)
			// These integer and decimal values (3, 2, 1, 4, and 2.5 below) are passed straight to
			// TextFieldValueHolder, and nothing here fixes their units.
			override val latePaymentFeeAmount: TextFieldValueHolder = TextFieldValueHolder(3)
			override val latePaymentFeeApplyAfter: TextFieldValueHolder = TextFieldValueHolder(2)
			override val pastDueReminder: State<Boolean> = mutableStateOf(true)
			override val pastDueReminderDaysBetween: TextFieldValueHolder = TextFieldValueHolder(1)
			override val pastDueReminderNumberOfReminders: TextFieldValueHolder = TextFieldValueHolder(4)
			override val chargesOnAchTransactions: State<Boolean> = mutableStateOf(true)
			override val chargeAmountOnAchTransactions: TextFieldValueHolder = TextFieldValueHolder(2.5)
			// Null here covers the nullable case of these two flags, which is distinct from false.
			override val allowExtraPayment: State<Boolean?> = mutableStateOf(null)
			override val carryOverInvoices: State<Boolean?> = mutableStateOf(null)
		},
		object : PreviewChildcareAdminBillingSettingsPaymentViewModel() {
			override val invoicePrefix = TextFieldValueHolder(text = "BILL")
			override val transactionFeeTargetChildcare: State<Boolean> = mutableStateOf(true)
			override val transactionFeeTargetParents: State<Boolean> = mutableStateOf(false)
			// With online payment active and childcareInformation null, this preview shows the
			// screen with no message and both payment methods enabled.
			override val onlinePaymentActive: State<Boolean> = mutableStateOf(true)
			override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(
				null
			)
			override val creditCardTransactionFee: State<String?> = mutableStateOf("Credit Card (2.9%)")
			override val allowCreditCard: State<Boolean> = mutableStateOf(true)
			override val allowBankAccount: State<Boolean> = mutableStateOf(true)
			// The list is built the same way as in the first preview but as a separate instance,
			// so each preview keeps its own selection states.
			override val currencies: DropDownHolder<Currency> = DropDownHolder(
				value = Currency.getAvailableCurrencies().map {
					DropDownItemField(
						label = "${it.currencyCode} | (${it.displayName})",
						value = it,
						selected = mutableStateOf(it.currencyCode == "EUR")
					)
				}
			)
			override val latePaymentFees: State<Boolean> = mutableStateOf(true)
			override val latePaymentFeeAmount: TextFieldValueHolder = TextFieldValueHolder(3)
			override val latePaymentFeeApplyAfter: TextFieldValueHolder = TextFieldValueHolder(2)
			override val pastDueReminder: State<Boolean> = mutableStateOf(true)
			override val pastDueReminderDaysBetween: TextFieldValueHolder = TextFieldValueHolder(1)
			override val pastDueReminderNumberOfReminders: TextFieldValueHolder = TextFieldValueHolder(4)
			override val chargesOnAchTransactions: State<Boolean> = mutableStateOf(true)
			override val chargeAmountOnAchTransactions: TextFieldValueHolder = TextFieldValueHolder(2.5)
			// Both nullable flags are true here, covering the set case next to the null case
			// above.
			override val allowExtraPayment: State<Boolean?> = mutableStateOf(true)
			override val carryOverInvoices: State<Boolean?> = mutableStateOf(true)
		}
	)
}
