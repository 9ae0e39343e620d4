/*
 * Wraps the backend's billing REST endpoints in suspend functions. Each function builds a relative
 * URL from childcare, parent, product or invoice ids and hands it to the injected HttpClient,
 * along with the Gson type the response should be read as. List reads pass a TypeToken, and most
 * reads unwrap the HttpResult with getOrNull, falling back to an empty list or null. Writes return
 * the HttpResult so callers can check success. The class holds no state besides the client, so its
 * calls have no required order.
 */
package com.ralmelor.bc.repository.billing

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.billing.dto.AddCreditDto
import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.billing.dto.EditInvoiceDto
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.OfflinePaymentDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.billing.dto.ParentAddCreditDto
import com.ralmelor.bc.repository.billing.dto.ParentOfflinePaymentDto
import com.ralmelor.bc.repository.billing.dto.RefundDto
import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.billing.dto.TransactionDto
import com.ralmelor.bc.repository.billing.dto.UpcomingInvoiceDto
import com.ralmelor.bc.repository.childcares.dto.ApiList
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.http.emptyBody
import java.net.URLEncoder
import javax.inject.Inject

class BillingHTTPRepository @Inject constructor(
    private val httpClient: HttpClient
) {

    suspend fun getBillingPrograms(childcareId: Long): List<BillingProgramDto> {
        // Requests one page of at most 100 programs starting at offset 0, with sort and direction
        // sent empty; programs beyond that page are never requested.
        val url = "rest/childcares/$childcareId/products?type=BILLING_PROGRAM&skip=0&limit=100&sort=&direction="
        // The anonymous TypeToken subclass keeps the generic argument BillingProgramDto at
        // runtime, so Gson builds DTOs instead of plain maps; a class literal would lose it to
        // erasure.
        val type = object : TypeToken<ApiListContent<BillingProgramDto>>() {}.type
        val result: HttpResult<ApiListContent<BillingProgramDto>> = httpClient.get(url, type = type)
        // A failed request and a missing content field both yield an empty list, so callers cannot
        // tell an error from a childcare with no programs.
        return result.getOrNull()?.content ?: emptyList()
    }

    suspend fun getRawBillingProgram(
        childcareId: Long,
        billingProgramId: Long
    ): HttpResult<com.google.gson.JsonObject> {
        val url = "rest/childcares/$childcareId/products/$billingProgramId"
        // The response stays an untyped JsonObject, so every field of the product is kept,
        // including any that BillingProgramDto lacks. This is the same shape that
        // updateBillingProgram and updateActiveOneTimeCharge accept.
        return httpClient.get(url, type = com.google.gson.JsonObject::class.java)
    }

    suspend fun getRawOneTimeCharge(
        childcareId: Long,
        invoiceId: Long
    ): HttpResult<com.google.gson.JsonObject> {
        // Uses the same products URL as getRawBillingProgram; the value named invoiceId is placed
        // where the product id goes.
        val url = "rest/childcares/$childcareId/products/$invoiceId"
        return httpClient.get(url, type = com.google.gson.JsonObject::class.java)
    }

    suspend fun createBillingProgram(
        childcareId: Long,
        program: BillingProgramDto
    ): HttpResult<BillingProgramDto> {
        val url = "rest/childcares/$childcareId/products"
        // POSTs to the products collection, and the created program comes back parsed as
        // BillingProgramDto inside the HttpResult.
        return httpClient.post(url, program, type = BillingProgramDto::class.java)
    }

    suspend fun updateBillingProgram(
        childcareId: Long,
        program: JsonObject
    ): HttpResult<BillingProgramDto> {
        val url = "rest/childcares/$childcareId/products"
        // The PUT goes to the collection URL with no id in the path, so the product being updated
        // is identified only by the JSON body.
        return httpClient.put(url, program, type = BillingProgramDto::class.java)
    }

    suspend fun updateActiveOneTimeCharge(
        childcareId: Long,
        otc: JsonObject
    ): HttpResult<Unit> {
        val url = "rest/childcares/$childcareId/products"
        // Same PUT endpoint as updateBillingProgram, but the response body is read as Unit, so
        // only success or failure reaches the caller.
        return httpClient.put(url, otc, type = Unit::class.java)
    }

    suspend fun deleteBillingProgram(childcareId: Long, programId: Long): HttpResult<Unit> {
        val url = "rest/childcares/$childcareId/products/$programId"
        return httpClient.delete(url, type = Unit::class.java)
    }

    suspend fun getInvoices(childcareId: Long, skip: Int, limit: Int): ApiListContent<out InvoiceDto>? {
        // Pages newest first by DATE; with skip=20 and limit=10, the query asks for 10 invoices
        // after the first 20.
        val url = "rest/childcares/$childcareId/invoices?skip=$skip&limit=$limit&sort=DATE&direction=DESCENDING"
        // Parsed as RegularInvoiceDto but returned as ApiListContent<out InvoiceDto>; the
        // covariant return lets this and getUpcomingInvoices share one result type.
        val type = object : TypeToken<ApiListContent<RegularInvoiceDto>>() {}.type
        // Unlike the program lists, a failure here returns null rather than an empty list.
        return httpClient.get<ApiListContent<RegularInvoiceDto>>(url, type = type).getOrNull()
    }

    suspend fun getParentInvoices(childcareId: Long, parentId: Long, skip: Int, limit: Int): ApiListContent<out InvoiceDto>? {
        val url = "rest/childcares/$childcareId/parents/$parentId/invoices?skip=$skip&limit=$limit&sort=DATE&direction=DESCENDING"
        val type = object : TypeToken<ApiListContent<RegularInvoiceDto>>() {}.type
        return httpClient.get<ApiListContent<RegularInvoiceDto>>(url, type = type).getOrNull()
    }

    suspend fun searchInvoices(childcareId: Long, search: String?, skip: Int, limit: Int): ApiListContent<out InvoiceDto>? {
        // The search text is encoded so characters like '&' or '#' stay part of the query value
        val encodedSearch = URLEncoder.encode(search.orEmpty(), "UTF-8")
        val url = "rest/childcares/$childcareId/invoices?skip=$skip&limit=$limit&sort=DATE&direction=DESCENDING&search=$encodedSearch"
        val type = object : TypeToken<ApiListContent<RegularInvoiceDto>>() {}.type
        return httpClient.get<ApiListContent<RegularInvoiceDto>>(url, type = type).getOrNull()
    }

    suspend fun getUpcomingInvoices(childcareId: Long, skip: Int, limit: Int): ApiListContent<out InvoiceDto>? {
        val url = "rest/childcares/$childcareId/upcoming-invoices?skip=$skip&limit=$limit&sort=DATE&direction=DESCENDING"
        // The only invoice list read as UpcomingInvoiceDto; every other invoice list uses
        // RegularInvoiceDto.
        val type = object : TypeToken<ApiListContent<UpcomingInvoiceDto>>() {}.type
        return httpClient.get<ApiListContent<UpcomingInvoiceDto>>(url, type = type).getOrNull()
    }

    suspend fun getOverdueInvoices(childcareId: Long, skip: Int, limit: Int): ApiListContent<out InvoiceDto>? {
        val url = "rest/childcares/$childcareId/overdue-invoices?skip=$skip&limit=$limit&sort=DATE&direction=DESCENDING"
        val type = object : TypeToken<ApiListContent<RegularInvoiceDto>>() {}.type
        return httpClient.get<ApiListContent<RegularInvoiceDto>>(url, type = type).getOrNull()
    }

    suspend fun getDraftProducts(childcareId: Long, skip: Int, limit: Int): ApiListContent<OneTimeChargeProductDto>? {
        // Lists draft one-time charges from the products endpoint, ordered by SCHEDULE rather than
        // DATE.
        val url = "rest/childcares/$childcareId/products?type=ONE_TIME_CHARGE&status=DRAFT&skip=$skip&limit=$limit&sort=SCHEDULE&direction=DESCENDING"
        val type = object : TypeToken<ApiListContent<OneTimeChargeProductDto>>() {}.type
        return httpClient.get<ApiListContent<OneTimeChargeProductDto>>(url, type = type).getOrNull()
    }

    suspend fun getCharges(childcareId: Long): List<ChargeDto> {
        val url = "rest/childcares/$childcareId/charges"
        // Charges come wrapped in ApiList, whose items sit under list rather than content, and the
        // request has no paging parameters.
        val type = object : TypeToken<ApiList<ChargeDto>>() {}.type
        return httpClient.get<ApiList<ChargeDto>>(url, type = type).getOrNull()?.list ?: emptyList()
    }

    suspend fun getActiveBillingPrograms(childcareId: Long): List<ActiveBillingProgramDto> {
        // Only ACTIVE programs, fetched as a single page of up to 1000 items; unlike
        // getBillingPrograms, no sort parameters are sent.
        val url = "rest/childcares/$childcareId/products?type=BILLING_PROGRAM&status=ACTIVE&skip=0&limit=1000"
        val type = object : TypeToken<ApiListContent<ActiveBillingProgramDto>>() {}.type
        return httpClient.get<ApiListContent<ActiveBillingProgramDto>>(url, type = type).getOrNull()?.content ?: emptyList()
    }

    suspend fun addOneTimeCharge(childcareId: Long, charge: OneTimeChargeDto): HttpResult<Unit> {
        val url = "rest/childcares/$childcareId/products"
        return httpClient.post(url, charge, type = Unit::class.java)
    }

    suspend fun editInvoice(invoice: EditInvoiceDto): HttpResult<Unit> {
        // The path id is taken from the DTO, and the same DTO is sent as the PATCH body, so the
        // two always agree.
        val url = "rest/invoices/${invoice.id}"
        return httpClient.patch(url, invoice, type = Unit::class.java)
    }

    suspend fun deleteInvoice(invoiceId: Long): HttpResult<Unit> {
        val url = "rest/invoices/$invoiceId"
        return httpClient.delete(url, type = Unit::class.java)
    }

    suspend fun notifyOverdue(invoiceId: Long): HttpResult<Unit> {
        val url = "rest/invoices/$invoiceId/notify/overdue"
        // emptyBody is the POST payload; the action is chosen by the path alone.
        return httpClient.post(url, emptyBody, type = Unit::class.java)
    }

    suspend fun sendInvoice(invoiceId: Long): HttpResult<Unit> {
        val url = "rest/invoices/$invoiceId/email"
        return httpClient.post(url, emptyBody, type = Unit::class.java)
    }

    suspend fun closeInvoice(invoiceId: Long): HttpResult<Unit> {
        val url = "rest/invoices/$invoiceId/close"
        return httpClient.post(url, emptyBody, type = Unit::class.java)
    }

    suspend fun getRegularInvoice(invoiceId: Long): RegularInvoiceDto? {
        val url = "rest/invoices/$invoiceId"
        // Reads a single invoice by id; any failure becomes null.
        return httpClient.get<RegularInvoiceDto>(url, type = RegularInvoiceDto::class.java).getOrNull()
    }

    suspend fun addCredit(invoiceId: Long, credit: AddCreditDto): HttpResult<Unit> {
        val url = "rest/invoices/$invoiceId/credits"
        return httpClient.post(url, credit, type = Unit::class.java)
    }

    suspend fun parentAddCredit(childcareId: Long, credit: ParentAddCreditDto): HttpResult<Unit> {
        // Credits at childcare level are posted without an invoice id; ParentAddCreditDto carries
        // whatever identifies the recipient.
        val url = "rest/childcares/$childcareId/credits/"
        return httpClient.post(url, credit, type = Unit::class.java)
    }

    suspend fun refundVoid(invoiceId: Long, credit: RefundDto): HttpResult<Unit> {
        // The RefundDto passed as credit is posted to the voidRefund action of the given invoice.
        val url = "rest/invoices/$invoiceId/voidRefund"
        return httpClient.post(url, credit, type = Unit::class.java)
    }

    suspend fun getTransactions(invoiceId: Long): List<TransactionDto> {
        val url = "rest/invoices/$invoiceId/transactions"
        val type = object : TypeToken<ApiList<TransactionDto>>() {}.type
        // As with getCharges, the items are read from ApiList.list, and failure collapses to an
        // empty list.
        return httpClient.get<ApiList<TransactionDto>>(url, type = type).getOrNull()?.list ?: emptyList()
    }

    suspend fun recordOfflinePayment(invoiceId: Long, offlinePayment: OfflinePaymentDto): HttpResult<Unit> {
        val url = "rest/invoices/$invoiceId/offline-payments"
        return httpClient.post(url, offlinePayment, type = Unit::class.java)
    }

    suspend fun recordOfflinePaymentOnParent(childcareId: Long, parentId: Long, offlinePayment: ParentOfflinePaymentDto): HttpResult<Unit> {
        // Payments are recorded against a parent within a childcare rather than against a single
        // invoice, using ParentOfflinePaymentDto.
        val url = "rest/childcares/$childcareId/parents/$parentId/offline-payments"
        return httpClient.post(url, offlinePayment, type = Unit::class.java)
    }

    suspend fun getDraftInvoice(childcareId: Long, invoiceId: Long): OneTimeChargeProductDto? {
        // Drafts live under products, so invoiceId is used as a product id; this is the typed
        // counterpart of getRawOneTimeCharge on the same URL.
        val url = "rest/childcares/$childcareId/products/$invoiceId"
        return httpClient.get<OneTimeChargeProductDto>(url, type = OneTimeChargeProductDto::class.java).getOrNull()
    }

    suspend fun updateDraftInvoice(childcareId: Long, invoice: OneTimeChargeDto): HttpResult<Unit> {
        // Like the other product updates, this PUTs to the collection URL, so the draft is
        // identified by the OneTimeChargeDto body.
        val url = "rest/childcares/$childcareId/products"
        return httpClient.put(url, invoice, type = Unit::class.java)
    }

    suspend fun sendReceipt(invoiceId: Long): HttpResult<Unit> {
        // Emails the invoice's receipt, while sendInvoice emails the invoice itself; both post
        // emptyBody.
        val url = "rest/invoices/$invoiceId/receipt/email"
        return httpClient.post(url, emptyBody, type = Unit::class.java)
    }
}
