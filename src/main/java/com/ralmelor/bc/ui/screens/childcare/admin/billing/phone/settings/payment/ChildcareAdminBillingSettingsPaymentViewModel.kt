/*
 * Backs the childcare admin's billing payment settings with Compose state for each toggle, text
 * field and currency choice, fills that state from the stored settings and writes it back. The
 * screen calls load first. It fetches the settings for the childcareId taken from the navigation
 * arguments and pushes every value into the state holders, and the setters and selectCurrency then
 * change that state in place. save checks only the sections whose toggles are on and marks each
 * failing field with error text. Only when nothing fails does it send the whole form in one update
 * call, popping the back stack on success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Currency
import javax.inject.Inject

/**
 * No copy of the loaded settings object is kept, so the state holders below are the only source
 * save reads from, and anything load does not mirror into them is not sent back.
 */
@HiltViewModel
class ChildcareAdminBillingSettingsPaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getSettings: GetChildcareSettingsUseCase,
    private val getUser: GetUserUseCase,
    private val updateSettings: UpdateChildcareSettingsUseCase,
    nav: ScreenChildcareAdminBillingSettingsPaymentNav
) :
    ViewModel(),
    IChildcareAdminBillingSettingsPaymentViewModel {

    /**
     * Rebuilt on every access rather than cached, so each getString call goes through a fresh
     * MyContextWrapper.wrap of the application context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Read once at construction from the navigation arguments, and both load and save pass it to
     * the settings calls.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    override val onlinePaymentActive = mutableStateOf(false)
    override val invoicePrefix = TextFieldValueHolder()
    override val latePaymentFees = mutableStateOf(false)
    override val latePaymentFeeAmount = TextFieldValueHolder()
    override val latePaymentFeeApplyAfter = TextFieldValueHolder()
    override val pastDueReminder = mutableStateOf(false)
    override val pastDueReminderDaysBetween = TextFieldValueHolder()
    override val pastDueReminderNumberOfReminders = TextFieldValueHolder()
    /**
     * Stays null unless load decides the enrollment information applies, and null means no
     * information or action is offered.
     */
    override val childcareInformation = mutableStateOf<ChildcareInformation?>(null)
    override val saving = mutableStateOf(false)

    /**
     * Null until load or selectCurrency runs, and save passes it through as is, so a save before
     * loading finishes sends a null currency.
     */
    private var currency: Currency? = null
    /**
     * Built once at construction while currency is still null, so every item starts unselected and
     * selectCurrency later moves the single selected flag. Items are ordered by currency code, so
     * EUR comes before USD.
     */
    override val currencies = DropDownHolder(
        Currency.getAvailableCurrencies().sortedBy { it.currencyCode }.map { c ->
            DropDownItemField("${c.currencyCode} | (${c.displayName})", selected = mutableStateOf(currency == c), element = c)
        }
    )

    override val chargesOnAchTransactions = mutableStateOf(false)
    override val chargeAmountOnAchTransactions = TextFieldValueHolder()
    override val allowBankAccount = mutableStateOf(false)
    override val allowCreditCard = mutableStateOf(false)
    /**
     * Label text filled by setTransactionFeeTarget, and empty until a target has been set.
     */
    override val creditCardTransactionFee = mutableStateOf("")
    override val transactionFeeTargetChildcare = mutableStateOf(false)
    override val transactionFeeTargetParents = mutableStateOf(false)
    /**
     * Null means the feature is off for this childcare, because load only fills it when the
     * feature flag is active and save forwards null unchanged. carryOverInvoices below follows the
     * same rule.
     */
    override val allowExtraPayment = mutableStateOf<Boolean?>(null)
    override val carryOverInvoices = mutableStateOf<Boolean?>(null)

    override fun load() {
        viewModelScope.launch {
            // A null settings result ends loading silently, leaving every field at its default.
            val settings = getSettings(childcareId) ?: return@launch

            onlinePaymentActive.value = settings.canUseOnlinePayments

            // The information appears only when online payments are not yet usable but enrollment
            // is active for the childcare's country.
            childcareInformation.value = if (!settings.canUseOnlinePayments && settings.onlinePaymentEnrollmentSettings.activeForCountry) {
                // Takes only the first emission of the user flow, suspending until one arrives.
                val user = getUser().first()
                ChildcareInformation(
                    context.getString(R.string.childcare_admin_information_enroll_online_payment),
                    ChildcareInformationLevel.INFORMATION,
                    if (!settings.onlinePaymentEnrollmentSettings.authorized) {
                        ChildcareInformationAction.ASK_ONLINE_PAYMENT_ENROLLMENT
                    } else {
                        // Example: with enrollment authorized and a user whose trialEndDate is
                        // null, this yields ENROLL_ONLINE_PAYMENT, while a null user or any trial
                        // end date yields the trial-account action.
                        if (user != null && user.trialEndDate == null) {
                            ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
                        } else {
                            ChildcareInformationAction.ENROLL_ONLINE_PAYMENT_TRIAL_ACCOUNT
                        }
                    }
                )
            } else null

            val paymentConfiguration = settings.paymentConfiguration

            // With online payments usable, the currency is set to USD whatever is stored, and
            // otherwise the stored currency is selected.
            if (settings.canUseOnlinePayments) {
                selectCurrency(Currency.getInstance("USD"))
            } else {
                selectCurrency(paymentConfiguration.currency)
            }
            setTransactionFeeTarget(paymentConfiguration.transactionFeeTarget)

            allowCreditCard.value = paymentConfiguration.allowCreditCard
            allowBankAccount.value = paymentConfiguration.allowBankAccount
            // Absent values become empty text, so a null late fee amount shows a blank field
            // rather than 0.
            invoicePrefix.text.value = TextFieldValue(paymentConfiguration.invoicePrefix.orEmpty())
            latePaymentFees.value = paymentConfiguration.latePaymentFeeActive
            latePaymentFeeAmount.text.value = TextFieldValue(paymentConfiguration.latePaymentFeeAmount?.toString().orEmpty())
            latePaymentFeeApplyAfter.text.value = TextFieldValue(paymentConfiguration.latePaymentFeesAfterXDays?.toString().orEmpty())
            pastDueReminder.value = paymentConfiguration.reminder.active
            pastDueReminderDaysBetween.text.value = TextFieldValue(paymentConfiguration.reminder.dayBetweenReminders?.toString().orEmpty())
            pastDueReminderNumberOfReminders.text.value = TextFieldValue(paymentConfiguration.reminder.numberOfReminders?.toString().orEmpty())
            chargesOnAchTransactions.value = paymentConfiguration.achReturnedFeeActive
            chargeAmountOnAchTransactions.text.value = TextFieldValue(paymentConfiguration.achReturnedFeeAmount?.toString().orEmpty())

            // Left null when the feature flag is off, which makes save send null for it.
            if (settings.carriedOverInvoicesFeatureActive) {
                carryOverInvoices.value = paymentConfiguration.allowCarryOverInvoices
            }
            if (settings.extraPaymentFeatureActive) {
                allowExtraPayment.value = paymentConfiguration.allowExtraPayment
            }
        }
    }

    /**
     * Keeps the two target flags mutually exclusive and fills the fee label from one string
     * resource, showing 2.987% for PARENTS and 2.9% for CHILDCARE.
     */
    override fun setTransactionFeeTarget(target: TransactionFeeTarget) {
        transactionFeeTargetParents.value = target == TransactionFeeTarget.PARENTS
        transactionFeeTargetChildcare.value = target == TransactionFeeTarget.CHILDCARE
        creditCardTransactionFee.value = when (target) {
            TransactionFeeTarget.PARENTS -> context.getString(R.string.billing_settings_invoice_payment_credit_card_fee, "2.987%")
            TransactionFeeTarget.CHILDCARE -> context.getString(R.string.billing_settings_invoice_payment_credit_card_fee, "2.9%")
        }
    }

    override fun selectCurrency(currency: Currency) {
        this.currency = currency
        // Every item is cleared first so at most one stays selected. The following first call
        // matches by Currency equality and throws if no listed item matches, so the currency must
        // come from Currency.getAvailableCurrencies().
        currencies.items.forEach { it.selected.value = false }
        currencies.items.first { it.element == this.currency }.selected.value = true
    }

    override fun save(nav: AdminChildcareNavController) {
        // Errors from an earlier attempt are cleared before checking again, so a field that is now
        // valid loses its error state.
        latePaymentFeeAmount.clearErrors()
        latePaymentFeeApplyAfter.clearErrors()
        pastDueReminderDaysBetween.clearErrors()
        pastDueReminderNumberOfReminders.clearErrors()
        chargeAmountOnAchTransactions.clearErrors()


        // All checks run even after one fails, so every invalid field is flagged in a single pass.
        var error = false

        // Only presence and number format are checked here, and only while the matching toggle is on. A switched-off
        // section can keep blank fields.
        if (latePaymentFees.value) {
            // Blank or non-numeric text fails: "abc" and "" both give null, while "5" or "5.5"
            // passes as a float.
            if (latePaymentFeeAmount.textOrNull()?.toFloatOrNull() == null) {
                latePaymentFeeAmount.isError.value = true
                latePaymentFeeAmount.supportingText.value =
                    context.getString(R.string.billing_settings_invoice_payment_fees_amount_mandatory)
                error = true
            }
            // The day count must parse as an Int, so "3.5" fails here even though it would pass as
            // an amount.
            if (latePaymentFeeApplyAfter.textOrNull()?.toIntOrNull() == null) {
                latePaymentFeeApplyAfter.isError.value = true
                latePaymentFeeApplyAfter.supportingText.value =
                    context.getString(R.string.billing_settings_invoice_payment_fees_apply_mandatory)
                error = true
            }
        }

        if (pastDueReminder.value) {
            if (pastDueReminderDaysBetween.textOrNull()?.toIntOrNull() == null) {
                pastDueReminderDaysBetween.isError.value = true
                pastDueReminderDaysBetween.supportingText.value =
                    context.getString(R.string.billing_settings_invoice_payment_reminders_frequency_mandatory)
                error = true
            }
            if (pastDueReminderNumberOfReminders.textOrNull()?.toIntOrNull() == null) {
                pastDueReminderNumberOfReminders.isError.value = true
                pastDueReminderNumberOfReminders.supportingText.value =
                    context.getString(R.string.billing_settings_invoice_payment_reminders_number_mandatory)
                error = true
            }
        }

        if (chargesOnAchTransactions.value) {
            if (chargeAmountOnAchTransactions.textOrNull()?.toFloatOrNull() == null) {
                chargeAmountOnAchTransactions.isError.value = true
                chargeAmountOnAchTransactions.supportingText.value =
                    context.getString(R.string.billing_settings_invoice_payment_parents_recharging_mandatory)
                error = true
            }
        }

        if (!error) {
            launchLoading(saving) {
                // Fields of switched-off sections are still sent, parsed or null, next to their
                // active flag set to false. Online payment options are sent only while online
                // payments are usable and are null otherwise. manageErrors decides the outcome,
                // and only a true result navigates back.
                if (updateSettings(
                    childcareId = childcareId,
                    invoicePrefix = invoicePrefix.textOrNull(),
                    currency = currency,
                    latePaymentFeeActive = latePaymentFees.value,
                    latePaymentFeeAmount = latePaymentFeeAmount.textOrNull()?.toFloatOrNull(),
                    lateFeesAfterXDays = latePaymentFeeApplyAfter.textOrNull()?.toIntOrNull(),
                    achReturnedFeeActive = chargesOnAchTransactions.value,
                    achReturnedFeeAmount = chargeAmountOnAchTransactions.textOrNull()?.toFloatOrNull(),
                    reminderActive = pastDueReminder.value,
                    reminderDayBetweenReminders = pastDueReminderDaysBetween.textOrNull()?.toIntOrNull(),
                    reminderNumberOfReminders = pastDueReminderNumberOfReminders.textOrNull()?.toIntOrNull(),
                    allowBankAccount = if (onlinePaymentActive.value) allowBankAccount.value else null,
                    allowCreditCard = if (onlinePaymentActive.value) allowCreditCard.value else null,
                    transactionFeeTarget = if (onlinePaymentActive.value) {
                        // CHILDCARE is chosen only when its flag is set, and any other state,
                        // including both flags false, maps to PARENTS.
                        if (transactionFeeTargetChildcare.value) {
                            TransactionFeeTarget.CHILDCARE
                        } else {
                            TransactionFeeTarget.PARENTS
                        }
                    } else { null },
                    allowExtraPayment = allowExtraPayment.value,
                    allowCarryOverInvoices = carryOverInvoices.value
                ).manageErrors(context = context)) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun setChargesOnAchTransactions(value: Boolean) {
        chargesOnAchTransactions.value = value
    }

    override fun setPastDueReminder(value: Boolean) {
        pastDueReminder.value = value
    }

    /**
     * Only flips the toggle, so the field text and any error marks stay until the next save clears
     * them.
     */
    override fun setLatePaymentFees(value: Boolean) {
        latePaymentFees.value = value
    }

    override fun setAllowBankAccount(value: Boolean) {
        allowBankAccount.value = value
    }

    override fun setAllowCreditCard(value: Boolean) {
        allowCreditCard.value = value
    }

    override fun setAllowExtraPayment(value: Boolean) {
        allowExtraPayment.value = value
    }

    override fun setCarryOverInvoices(value: Boolean) {
        carryOverInvoices.value = value
    }
}
