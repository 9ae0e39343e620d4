package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.billing.dto.SettingsUpdateDto
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.ChildcareNotificationConfigurationDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareTaxAndReportsConfigurationDto
import java.util.Currency

/**
 * Writes go to the HTTP repository first, and the local repository is updated from the server's
 * response.
 */
internal class ChildcareDAO (
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository,
): IChildcareDAO {

    // Sends the settings to the remote repository and stores the returned settings locally.
    override suspend fun setSettings(
        childcareId: Long,
        name: String?,
        brandedName: String?,
        email: String?,
        phone: Phone?,
        onlyLogoOnInvoice: Boolean?,
        autoSaveNewCharge: Boolean?,
        address: IAddress?,
        customMessageOnInvoice: String?,
        invoicePrefix: String?,
        currency: Currency?,
        latePaymentFeeActive: Boolean?,
        latePaymentFeeAmount: Float?,
        lateFeesAfterXDays: Int?,
        achReturnedFeeActive: Boolean?,
        achReturnedFeeAmount: Float?,
        reminderActive: Boolean?,
        reminderDayBetweenReminders: Int?,
        reminderNumberOfReminders: Int?,
        allowBankAccount: Boolean?,
        allowCreditCard: Boolean?,
        transactionFeeTarget: TransactionFeeTarget?,
        taxId: String?,
        notifyOnlinePayments: Boolean?,
        notifyRefunds: Boolean?,
        notifyFailures: Boolean?,
        notifyScheduled: Boolean?,
        notifyDisputes: Boolean?,
        notifyInvoiceSent: Boolean?,
        notifyInvoiceOverdue: Boolean?,
        notifyRecipientEmails: List<String>?,
        allowCarryOverInvoices: Boolean?,
        allowExtraPayment: Boolean?,
    ): Result<ChildcareSettings> {

        // Nullable arguments are copied as-is. `phone` and `address` are converted only when
        // present, and stay null otherwise.
        val settingsUpdateDto = SettingsUpdateDto(
            id = childcareId,
            name = name,
            brandedName = brandedName,
            email = email,
            phone = phone?.toDto(),
            onlyLogoOnInvoice = onlyLogoOnInvoice,
            address = address?.toDto(),
            customMessageOnInvoice = customMessageOnInvoice,
            autoSaveNewCharge = autoSaveNewCharge,
            paymentSettings = buildChildcarePaymentSettingsDto(
                transactionFeeTarget = transactionFeeTarget,
                invoicePrefix = invoicePrefix,
                currency = currency,
                latePaymentFeeActive = latePaymentFeeActive,
                lateFeesAfterXDays = lateFeesAfterXDays,
                latePaymentFeeAmount = latePaymentFeeAmount,
                achReturnedFeeActive = achReturnedFeeActive,
                achReturnedFeeAmount = achReturnedFeeAmount,
                allowCreditCard = allowCreditCard,
                allowBankAccount = allowBankAccount,
                reminderActive = reminderActive,
                reminderDayBetweenReminders = reminderDayBetweenReminders,
                reminderNumberOfReminders = reminderNumberOfReminders,
                allowCarryOverInvoices = allowCarryOverInvoices,
                allowExtraPayment = allowExtraPayment,
            ),
            taxAndReportsConfiguration = taxId?.let {
                // Built only when `taxId` is non-null. An empty string is still sent as a tax id.
                ChildcareTaxAndReportsConfigurationDto(
                    taxId = it,
                )
            },
            notificationConfiguration = buildChildcareNotificationConfigurationDto(
                notifyOnlinePayments = notifyOnlinePayments,
                notifyDisputes = notifyDisputes,
                notifyInvoiceOverdue = notifyInvoiceOverdue,
                notifyFailures = notifyFailures,
                notifyRefunds = notifyRefunds,
                notifyScheduled = notifyScheduled,
                notifyInvoiceSent = notifyInvoiceSent,
                notifyRecipientEmails = notifyRecipientEmails,
            ),
        )

        // The mapping below uses `!!`, so `toChildcareSettings()` must return non-null for a
        // successful response, or this throws.
        return childcareHTTPRepository.updateSettings(settingsUpdateDto)
            .onHttpOk {
                // The local copy is written only when the call returns HTTP OK and the response
                // body is non-null, so a failed update leaves the cached settings untouched.
                it.getOrNull()?.let { childcareLocalRepository.setSettings(it) }
            }
            .toResult { it.toChildcareSettings()!! }
    }

    /**
     * Returns null when no notification argument is set.
     */
    private fun buildChildcareNotificationConfigurationDto(
        notifyOnlinePayments: Boolean?,
        notifyDisputes: Boolean?,
        notifyInvoiceOverdue: Boolean?,
        notifyFailures: Boolean?,
        notifyRefunds: Boolean?,
        notifyScheduled: Boolean?,
        notifyInvoiceSent: Boolean?,
        notifyRecipientEmails: List<String>?
    ): ChildcareNotificationConfigurationDto? {
        // `listOfNotNull` drops only nulls, so an explicit `false` or an empty recipient list
        // counts as a value. For example, passing only `notifyRecipientEmails = emptyList()` still
        // builds the DTO.
        val isAnyNotificationConfigurationFieldNotNull = listOfNotNull(
            notifyOnlinePayments,
            notifyDisputes,
            notifyInvoiceOverdue,
            notifyFailures,
            notifyRefunds,
            notifyScheduled,
            notifyInvoiceSent,
            notifyRecipientEmails
        ).isNotEmpty()

        // When every notification argument is null, the whole notification block is left out of
        // the update instead of sending an object with all fields null.
        if (!isAnyNotificationConfigurationFieldNotNull) return null

        // The argument names differ from the DTO fields: `notifyInvoiceSent` goes to
        // `invoicesBulkNotification` and `notifyInvoiceOverdue` goes to
        // `sentReminderNotification`. Keep this pairing when adding fields.
        return ChildcareNotificationConfigurationDto(
            paymentNotification = notifyOnlinePayments,
            refundChargingNotification = notifyRefunds,
            paymentFailureNotification = notifyFailures,
            scheduledChargingNotification = notifyScheduled,
            disputeNotification = notifyDisputes,
            invoicesBulkNotification = notifyInvoiceSent,
            sentReminderNotification = notifyInvoiceOverdue,
            notifyEmails = notifyRecipientEmails
        )
    }
}
