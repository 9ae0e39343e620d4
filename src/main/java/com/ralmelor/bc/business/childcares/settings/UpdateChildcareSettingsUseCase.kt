/*
 * Saves a childcare's settings through the DAO and, when a new local photo is given, uploads it
 * afterwards. Every field except the id is optional and goes straight to setSettings. The photo is
 * kept out of that call and is sent to setChildcarePhoto only after the settings save succeeds.
 * The settings result is returned unless the photo upload fails.
 */
package com.ralmelor.bc.business.childcares.settings

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.dao.GlobalFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import java.util.Currency
import javax.inject.Inject

class UpdateChildcareSettingsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * Each optional parameter defaults to null. This method only forwards those nulls; what a null
     * means for the stored value is decided by setSettings.
     */
    suspend operator fun invoke(
        childcareId: Long,
        name: String? = null,
        brandedName: String? = null,
        email: String? = null,
        phone: Phone? = null,
        onlyLogoOnInvoice: Boolean? = null,
        address: IAddress? = null,
        customMessageOnInvoice: String? = null,
        photo: Uri? = null,
        autoSaveNewCharge: Boolean? = null,
        invoicePrefix: String? = null,
        currency: Currency? = null,
        latePaymentFeeActive: Boolean? = null,
        latePaymentFeeAmount: Float? = null,
        lateFeesAfterXDays: Int? = null,
        achReturnedFeeActive: Boolean? = null,
        achReturnedFeeAmount: Float? = null,
        reminderActive: Boolean? = null,
        reminderDayBetweenReminders: Int? = null,
        reminderNumberOfReminders: Int? = null,
        allowBankAccount: Boolean? = null,
        allowCreditCard: Boolean? = null,
        transactionFeeTarget: TransactionFeeTarget? = null,
        taxId: String? = null,
        notifyOnlinePayments: Boolean? = null,
        notifyRefunds: Boolean? = null,
        notifyFailures: Boolean? = null,
        notifyScheduled: Boolean? = null,
        notifyDisputes: Boolean? = null,
        notifyInvoiceSent: Boolean? = null,
        notifyInvoiceOverdue: Boolean? = null,
        notifyRecipientEmails: List<String>? = null,
        allowExtraPayment: Boolean? = null,
        allowCarryOverInvoices: Boolean? = null
    ): Result<ChildcareSettings> {
        // This save runs first. If it fails, no photo upload is attempted and this result is
        // returned unchanged.
        val r = childcareDAO.setSettings(
            childcareId, name, brandedName, email, phone, onlyLogoOnInvoice,
            autoSaveNewCharge, address, customMessageOnInvoice, invoicePrefix,
            currency, latePaymentFeeActive, latePaymentFeeAmount, lateFeesAfterXDays,
            achReturnedFeeActive, achReturnedFeeAmount,
            reminderActive, reminderDayBetweenReminders, reminderNumberOfReminders,
            allowBankAccount, allowCreditCard, transactionFeeTarget, taxId,
            notifyOnlinePayments, notifyRefunds, notifyFailures, notifyScheduled,
            notifyDisputes, notifyInvoiceSent, notifyInvoiceOverdue,
            notifyRecipientEmails, allowCarryOverInvoices, allowExtraPayment
        )
        // Only a local photo needs uploading; remote URLs are already stored
        if (r is Success && photo != null && !photo.toString().startsWith("http")) {
            when (val pr = childcareDAO.setChildcarePhoto(childcareId, photo)) {
                is Success -> {}
                is RalmelorFailure -> return RalmelorFailure(pr.message)
                is GlobalFailure -> return GlobalFailure(pr.error)
            }
        }
        // This holds the settings from setSettings. A successful upload does not refresh them, so
        // the photo shown here may not reflect the upload.
        return r
    }
}
