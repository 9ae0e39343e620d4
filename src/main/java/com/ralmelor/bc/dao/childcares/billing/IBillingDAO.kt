/*
 * Declares the suspend contract for a childcare's billing data: billing programs, invoices,
 * one-time charges, credits, offline payments, refunds and transactions. Every method takes a
 * childcareId first, and most then address a single invoice or parent by id. Reads return bare
 * lists or nullable objects, while writes return Result, so only writes have a typed failure path.
 * Paged reads take a skip offset and a limit that defaults to 20.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.InvoiceCreationStatus
import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.business.childcares.model.OneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.business.childcares.model.Transaction
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.dao.Result

import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

interface IBillingDAO {

  /**
   * Returns a bare list, not a Result, so a failed load has no separate signal in the signature.
   */
  suspend fun getBillingPrograms(childcareId: Long): List<com.ralmelor.bc.business.childcares.model.BillingProgram>
  /**
   * Success carries no data, so a caller that shows the programs must read them again afterwards.
   */
  suspend fun deleteBillingProgram(childcareId: Long, billingProgramId: Long): Result<Unit>
  /**
   * Unlike delete, this hands a BillingProgram back inside the Result.
   */
  suspend fun updateBillingProgram(
      childcareId: Long,
      billingProgram: com.ralmelor.bc.business.childcares.model.BillingProgram
  ): Result<com.ralmelor.bc.business.childcares.model.BillingProgram>

  /**
   * A program that cannot be supplied comes back as null rather than as a failed Result.
   */
  suspend fun getBillingProgram(
      childcareId: Long,
      programId: Long
  ): com.ralmelor.bc.business.childcares.model.BillingProgram?

  suspend fun getKidsInBillingPrograms(childcareId: Long): List<Long>
  suspend fun createBillingProgram(
      childcareId: Long,
      billingProgram: com.ralmelor.bc.business.childcares.model.BillingProgram
  ): Result<com.ralmelor.bc.business.childcares.model.BillingProgram>

  /**
   * With the default limit of 20, the third page is requested with skip = 40.
   */
  suspend fun getInvoices(childcareId: Long, kind: SearchInvoiceKind, skip: Int, limit: Int = 20): List<Invoice>
  suspend fun sendInvoice(childcareId: Long, invoiceId: Long): Result<Unit>
  suspend fun closeInvoice(childcareId: Long, invoiceId: Long): Result<Unit>
  suspend fun getCharges(childcareId: Long): List<ChargeCommon>
  /**
   * One call creates the charge for every kid id in the list, and status sets the creation state
   * the charge starts in.
   */
  suspend fun addOneTimeCharge(
      childcareId: Long,
      kids: List<Long>,
      name: String,
      schedule: OneTimeChargeSchedule,
      charges: List<ChargeCommon>,
      status: InvoiceCreationStatus
  ): Result<Unit>

  /**
   * One-time charges are looked up by an invoice id, not by a separate charge id.
   */
  suspend fun getOneTimeCharge(childcareId: Long, invoiceId: Long): OneTimeChargeProduct?
  suspend fun getDraftOneTimeCharges(childcareId: Long, skip: Int, limit: Int = 20): List<OneTimeChargeProduct>
  /**
   * Takes the whole product, in contrast to updateActiveOneTimeCharge, which changes only the name
   * and charges.
   */
  suspend fun updateOneTimeCharge(
      childcareId: Long,
      invoice: OneTimeChargeProduct
  ): Result<Unit>

  /**
   * The receipt is addressed by invoice, with no transaction id.
   */
  suspend fun sendReceipt(childcareId: Long, invoiceId: Long): Result<Unit>
  suspend fun notifyInvoiceOverdue(childcareId: Long, invoiceId: Long): Result<Unit>
  /**
   * Each of dueDate, parentId and charges is nullable, so one call can carry any subset of the
   * three.
   */
  suspend fun editInvoice(
      childcareId: Long,
      invoiceId: Long,
      dueDate: LocalDate?,
      parentId: Long?,
      charges: List<ChargeCommon>?
  ): Result<Unit>

  /**
   * Narrower than getInvoices because the result is typed as the RegularInvoice case of Invoice.
   */
  suspend fun getRegularInvoice(childcareId: Long, invoiceId: Long): Invoice.RegularInvoice?
  suspend fun getParentInvoices(
      childcareId: Long,
      parentId: Long,
      skip: Int,
      limit: Int = 20
  ): List<Invoice>

  /**
   * Amounts are Float here and in the payment methods below.
   */
  suspend fun addCredit(
      childcareId: Long,
      invoiceId: Long,
      creditName: String,
      amount: Float,
      description: String?,
      note: String?
  ): Result<Unit>

  suspend fun updateActiveOneTimeCharge(
      childcareId: Long,
      invoiceId: Long,
      name: String,
      charges: List<ChargeCommon>
  ): Result<Unit>

  /**
   * Records a payment against one invoice, and sendReceipt decides whether a receipt goes out in
   * the same call.
   */
  suspend fun recordOfflinePayment(
      childcareId: Long,
      invoiceId: Long,
      amount: Float,
      mode: TransactionMethod,
      date: ZonedDateTime,
      note: String?,
      sendReceipt: Boolean
  ): Result<Unit>

  /**
   * Takes the same payment fields as recordOfflinePayment but targets a parent instead of one
   * invoice.
   */
  suspend fun recordParentOfflinePayment(
      childcareId: Long,
      parentId: Long,
      amount: Float,
      mode: TransactionMethod,
      date: ZonedDateTime,
      note: String?,
      sendReceipt: Boolean
  ): Result<Unit>

  /**
   * The refunded transaction is named together with its invoice.
   */
  suspend fun refund(
      childcareId: Long,
      invoiceId: Long,
      transactionId: Long,
      note: String?
  ): Result<Unit>

  /**
   * The parent-level counterpart of addCredit.
   */
  suspend fun addCreditOnParent(
      childcareId: Long,
      parentId: Long,
      creditName: String,
      amount: Float,
      description: String?,
      note: String?
  ): Result<Unit>

  /**
   * The search text may be null and is paged like getInvoices.
   */
  suspend fun searchInvoices(childcareId: Long, search: String?, skip: Int, limit: Int = 20): List<Invoice>
  suspend fun deleteInvoice(childcareId: Long, invoiceId: Long): Result<Unit>
  /**
   * Returns bare Transaction items for one invoice, with no paging.
   */
  suspend fun getTransactions(childcareId: Long, invoiceId: Long): List<Transaction>
  /**
   * Returns neither data nor a Result, so the caller learns nothing about whether the call
   * succeeded.
   */
  suspend fun clearRegularInvoiceCache(childcareId: Long, invoiceId: Long)
  suspend fun clearParentInvoicesCache(childcareId: Long, parentId: Long)
}
