/*
 * Records a payment a parent made outside the app by passing the amount, method, date, note and
 * receipt flag unchanged to IBillingDAO and returning its Result.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject
import org.threeten.bp.ZonedDateTime

class ParentRecordOfflinePaymentUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        parentId: Long,
        amount: Float,
        mode: TransactionMethod,
        date: ZonedDateTime,
        note: String?,
        sendReceipt: Boolean
    ): Result<Unit> {
        // Neither the amount nor the date is checked before this call.
        return billingDAO.recordParentOfflinePayment(childcareId, parentId, amount, mode, date, note, sendReceipt)
    }
}
