package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.Transaction
import com.ralmelor.bc.business.childcares.model.TransactionMeanOfPayment
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.business.childcares.model.TransactionType
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.dto.AddCreditDto
import com.ralmelor.bc.repository.billing.dto.ParentAddCreditDto

class BillingDAO(
    private val httpRepo: BillingHTTPRepository
) : IBillingDAO {

    /**
     * Sending does not touch the invoice cache, unlike closing.
     */
    override suspend fun sendInvoice(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.sendInvoice(invoiceId)
            .toResult {}
    }

    override suspend fun closeInvoice(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.closeInvoice(invoiceId)
            .onHttpOk {
                // Only this invoice's cache entry is cleared, and only through onHttpOk.
                clearRegularInvoiceCache(childcareId, invoiceId)
            }
            .toResult {}
    }

    override suspend fun addCredit(
        childcareId: Long,
        invoiceId: Long,
        creditName: String,
        amount: Float,
        description: String,
        note: String?
    ): Result<Unit> {
        // AddCreditDto takes its arguments by position, with description before creditName, and
        // the amount stays a Float. A null note is sent as an empty string.
        val dto = AddCreditDto(invoiceId, amount, description, creditName, note ?: "")
        return httpRepo.addCredit(invoiceId, dto)
            .onHttpOk {
                // A credit can affect more than one invoice view, so every regular invoice cached
                // for the childcare is dropped, not just this one.
                clearRegularInvoices(childcareId)
            }
            .toResult {}
    }

    /**
     * The amount goes out in cents and toLong truncates toward zero, so 12.345 becomes 1234. No
     * cached invoice is cleared here, unlike in addCredit.
     */
    override suspend fun addCreditOnParent(
        childcareId: Long,
        parentId: Long,
        creditName: String,
        amount: Float,
        description: String,
        note: String?
    ): Result<Unit> {
        // The amount is sent in cents
        val dto = ParentAddCreditDto(
            parentId = parentId, childCareId = childcareId, amount = (100 * amount).toLong(),
            description = description, name = creditName, note = note ?: ""
        )
        return httpRepo.parentAddCredit(childcareId, dto)
            .toResult {}
    }

    /**
     * Only BANK is recognized as a mean of payment; any other value, null included, becomes OTHER.
     * Unmatched type, method or status strings fall back to UNKNOWN instead of failing, so new
     * server values still load.
     */
    override suspend fun getTransactions(childcareId: Long, invoiceId: Long): List<Transaction> {
        return httpRepo.getTransactions(invoiceId).map
        {
            // taxes is the amount plus the fee, so amount 50.0 with fee 1.5 gives 51.5. Null
            // refund totals become 0, and missing voidable or refundable flags default to true.
            Transaction(
                id = it.id,
                invoiceId = it.invoiceId,
                amount = it.amount,
                taxes = it.amount + it.fee,
                childcareId = it.childcareId,
                totalRefunded = it.totalRefunded ?: 0.0f,
                totalRefundable = it.totalRefundable ?: 0.0f,
                isVoidable = it.isVoidable ?: true,
                isRefundable = it.isRefundable ?: true,
                date = it.date.toLocalDateTime(),
                type = when (it.type) {
                    "CREDIT" -> TransactionType.CREDIT
                    "CANCELED" -> TransactionType.CANCELED
                    "PAYMENT" -> TransactionType.PAYMENT
                    "LATE_FEE" -> TransactionType.LATE_FEE
                    "REFUND" -> TransactionType.REFUND
                    "REFUNDED" -> TransactionType.REFUNDED
                    "VOID" -> TransactionType.VOID
                    "VOIDED" -> TransactionType.VOIDED
                    "OFFLINE_PAYMENT" -> TransactionType.OFFLINE_PAYMENT
                    else -> {
                        TransactionType.UNKNOWN
                    }
                },
                method = when (it.method) {
                    "CREDIT" -> TransactionMethod.CREDIT
                    "CASH" -> TransactionMethod.CASH
                    "CARD" -> TransactionMethod.CARD
                    "CHECK" -> TransactionMethod.CHECK
                    "BANK_TRANSFER" -> TransactionMethod.BANK_TRANSFER
                    "GIFT_CARD" -> TransactionMethod.GIFT_CARD
                    "LATE_FEE" -> TransactionMethod.LATE_FEE
                    "E_TRANSFER" -> TransactionMethod.E_TRANSFER
                    else -> TransactionMethod.UNKNOWN
                },
                customer = it.customer ?: "",
                paidBy = it.paidBy,
                note = it.note,
                status = when (it.status) {
                    "CREATED" -> TransactionStatus.CREATED
                    "PROCESSING" -> TransactionStatus.PROCESSING
                    "SETTLED" -> TransactionStatus.SETTLED
                    "SUCCESS" -> TransactionStatus.SUCCESS
                    "FAILED" -> TransactionStatus.FAILED
                    "DISPUTED" -> TransactionStatus.DISPUTED
                    "CANCELED" -> TransactionStatus.CANCELED
                    "REMOVED" -> TransactionStatus.REMOVED
                    "CAPTURED" -> TransactionStatus.CAPTURED
                    "REFUNDED" -> TransactionStatus.REFUNDED
                    "VOIDED" -> TransactionStatus.VOIDED
                    "RETURNED" -> TransactionStatus.RETURNED
                    "APPLIED" -> TransactionStatus.APPLIED
                    else -> {
                        TransactionStatus.UNKNOWN
                    }
                },
                meanOfPaymentType = when (it.meanOfPaymentType) {
                    "BANK" -> TransactionMeanOfPayment.BANK
                    else -> TransactionMeanOfPayment.OTHER
                }
            )
        }
    }
}
