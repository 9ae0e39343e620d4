package com.ralmelor.bc.dao.childcares.billing

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeScheduleDto
import com.ralmelor.bc.repository.http.HttpOk
import org.threeten.bp.ZoneId

class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository
) : IBillingDAO {

    override suspend fun updateOneTimeCharge(
        childcareId: Long,
        invoice: OneTimeChargeProduct
    ): Result<Unit> {


        val map = invoice.charges.map { it.toDto() }

        // schedule
        val oneTimeChargeScheduleDto = when (val shedule = invoice.schedule) {
            is NextInvoiceOneTimeChargeSchedule -> OneTimeChargeScheduleDto(
                scheduleType = "NEXT_INVOICE",
                paymentDue = 0,
                notifyParents = true,
                zoneId = ZoneId.systemDefault().id
            )
            is ImmediateOneTimeChargeSchedule -> OneTimeChargeScheduleDto(
                scheduleType = "IMMEDIATELY",
                paymentDue = shedule.paymentDue,
                notifyParents = shedule.notifyParents,
                zoneId = ZoneId.systemDefault().id
            )
        }

        // active and draft both come from state, so any state other than "ACTIVE" or "DRAFT" sends
        // both as false. A next-invoice schedule always sends paymentDue 0 and notifyParents true,
        // and both kinds use the device's time zone.
        val dto = OneTimeChargeDto(
            id = invoice.id,
            name = invoice.name,
            organizationId = invoice.childcareId,
            kidIds = invoice.kidIds,
            schedule = oneTimeChargeScheduleDto,
            charges = map,
            state = invoice.state,
            active = invoice.state == "ACTIVE",
            draft = invoice.state == "DRAFT"
        )

        // Local caches are cleared only after the server accepts the update; on failure they keep
        // their old entries. An ACTIVE charge also clears the ALL, UPCOMING and OVERDUE invoice
        // lists.
        return httpRepo.updateDraftInvoice(childcareId, dto).onHttpOk {
            localRepo.clearDraftInvoices(childcareId)
            localRepo.clearCharges(childcareId)
            if (invoice.state == "ACTIVE") {
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.UPCOMING)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
            }
        }.toResult { }
    }

    override suspend fun updateActiveOneTimeCharge(
        childcareId: Long,
        invoiceId: Long,
        name: String,
        charges: List<ChargeCommon>
    ): Result<Unit> {

        val response = httpRepo.getRawOneTimeCharge(childcareId, invoiceId)
        if (response is HttpOk) {
            // The server's raw copy is edited rather than rebuilt, so fields that ChargeCommon
            // does not carry are sent back unchanged. Only the charges and the three processing
            // dates are replaced, and the response body must be a JSON object.
            val invoiceJson = response.body as JsonObject
            // setup charges
            invoiceJson.add(
                "charges",
                SCGson.gson.fromJson(SCGson.gson.toJson(charges.map { it.toDto() }), JsonArray::class.java)
            )
            // reset all processing dates
            invoiceJson.addProperty("lastProcessing", null as String?)
            invoiceJson.addProperty("nextProcessing", null as String?)
            invoiceJson.addProperty("started", null as String?)
            return httpRepo.updateActiveOneTimeCharge(childcareId, invoiceJson).onHttpOk {
                localRepo.clearCharges(childcareId)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.UPCOMING)
            }.toResult { }
        }else {
            // When the fetch is not HttpOk, no update is sent and no cache is cleared.
            return RalmelorFailure(RalmelorError("Unable to load program from server before persist"))
        }
    }

    override suspend fun sendReceipt(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.sendReceipt(invoiceId).toResult { }
    }

}
