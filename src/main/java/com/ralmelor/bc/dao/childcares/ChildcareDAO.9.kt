package com.ralmelor.bc.dao.childcares

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.model.ChildcareBankAccount
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.billing.dto.BillingSettingsPaymentReminderDto
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcarePaymentSettingsDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import java.util.Currency

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    // Returns null when no setting is given at all.
    private fun buildChildcarePaymentSettingsDto(
        transactionFeeTarget: TransactionFeeTarget?,
        invoicePrefix: String?,
        currency: Currency?,
        latePaymentFeeActive: Boolean?,
        lateFeesAfterXDays: Int?,
        latePaymentFeeAmount: Float?,
        achReturnedFeeActive: Boolean?,
        achReturnedFeeAmount: Float?,
        allowCreditCard: Boolean?,
        allowBankAccount: Boolean?,
        reminderActive: Boolean?,
        reminderDayBetweenReminders: Int?,
        reminderNumberOfReminders: Int?,
        allowCarryOverInvoices: Boolean?,
        allowExtraPayment: Boolean?,
    ): ChildcarePaymentSettingsDto? = if (
        listOfNotNull(
            transactionFeeTarget,
            invoicePrefix,
            currency,
            latePaymentFeeActive,
            lateFeesAfterXDays,
            latePaymentFeeAmount,
            latePaymentFeeActive,
            latePaymentFeeAmount,
            achReturnedFeeActive,
            achReturnedFeeAmount,
            allowCreditCard,
            allowBankAccount,
            reminderActive,
            reminderDayBetweenReminders,
            reminderNumberOfReminders,
            allowExtraPayment,
            allowCarryOverInvoices
        ).isNotEmpty()
    ) {
        // Built only when at least one setting is non-null. Unset fields stay null, and the
        // reminder DTO is always created, even when all three of its values are null.
        ChildcarePaymentSettingsDto(
            invoiceCodePrefix = invoicePrefix,
            currency = currency?.currencyCode,
            latePaymentFees = latePaymentFeeActive,
            lateFeesAmount = latePaymentFeeAmount,
            lateFeesAfterXDays = lateFeesAfterXDays,
            reminderDto = BillingSettingsPaymentReminderDto(
                active = reminderActive,
                numberOfDaysBetweenReminders = reminderDayBetweenReminders,
                numberOfReminders = reminderNumberOfReminders
            ),
            achReturnned = achReturnedFeeActive,
            achReturnnedFeeAmount = achReturnedFeeAmount,
            creditCard = allowCreditCard,
            bankAccount = allowBankAccount,
            feesTo = when (transactionFeeTarget) {
                // A null target leaves feesTo null instead of choosing a default payer.
                null -> null
                TransactionFeeTarget.PARENT -> "PARENT"
                // SCHOOL goes out as "CHILDCARE", not as its enum name, so renaming the enum does
                // not change the value sent.
                TransactionFeeTarget.SCHOOL -> "CHILDCARE"
            },
            allowCarryOveredInvoices = allowCarryOverInvoices,
            allowAdhocAmount = allowExtraPayment
        )
    } else {
        null
    }

    /**
     * Local settings for this childcare are cleared only on an HTTP OK response. A failed upload
     * keeps them.
     */
    override suspend fun setChildcarePhoto(
        childcareId: Long,
        photo: Uri
    ) = childcareHTTPRepository
        .updateChildcarePhoto(childcareId, photo)
        .onHttpOk { childcareLocalRepository.clearSettings(childcareId) }
        .toResult {}

    // Reads the local copy first; otherwise fetches it remotely and stores it locally.
    override suspend fun getBankAccount(childcareId: Long): ChildcareBankAccount? = onValidOrNull(childcareId) {
        (childcareLocalRepository.getBankAccount(childcareId)
            ?: childcareHTTPRepository.getBankAccount(childcareId)
                ?.also { childcareLocalRepository.setBankAccount(childcareId, it) })
            ?.toBankAccount()
    }

    private suspend fun getParentsDto(childcareId: Long): List<ParentDto> =
        onValidOrEmpty(childcareId) {
            // The HTTP fetch runs only when the local value is null. Unlike getBankAccount, the
            // fetched list is not written back locally.
            childcareLocalRepository.getParents(childcareId).ifNull {
                childcareHTTPRepository.getParents(childcareId)
            }
        }

    private suspend fun getChildrenDto(
        childcareId: Long,
        status: List<ChildStatus>
    ): List<ChildDto> = onValidOrEmpty(childcareId) {
        // The status filter is passed to both sources, so the local and remote lists cover the
        // same statuses.
        childcareLocalRepository.getChildren(childcareId, status).ifNull {
            childcareHTTPRepository.getChildren(childcareId, status)
        }
    }

    private suspend fun getLstStaffDto(childcareId: Long): List<StaffDto> =
        onValidOrEmpty(childcareId) {
            childcareLocalRepository.getLstStaff(childcareId).ifNull {
                childcareHTTPRepository.getLstStaff(childcareId)
            }
        }

    /**
     * The user id goes straight to the HTTP call with no validity check, unlike the
     * childcare-scoped calls.
     */
    override suspend fun sendInvitation(userId: Long) = childcareHTTPRepository
        .sendInvitation(userId).toResult { }

    /**
     * An id rejected by onValidOrElse yields false, the same result as a pincode that is taken.
     */
    override suspend fun isPincodeAvailable(childcareId: Long, pincode: String): Boolean =
        onValidOrElse(childcareId, false) {
            childcareHTTPRepository.checkPinCodeFree(childcareId, pincode)
        }

}
