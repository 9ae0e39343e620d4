package com.ralmelor.bc.dao.childcares.billing

import com.google.gson.JsonObject
import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.InvoiceCreationStatus
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.OneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.ChargeCommonDetailDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeScheduleDto
import com.ralmelor.bc.repository.http.HttpOk
import java.util.TimeZone

class BillingDAO(private val httpRepo: BillingHTTPRepository,
                 private val localRepo: BillingLocalRepository) : IBillingDAO {
    override suspend fun updateBillingProgram(childcareId: Long, billingProgram: BillingProgram): Result<BillingProgram> {
        val httpProgram = httpRepo.getRawBillingProgram(childcareId, billingProgram.id)
        // If the server copy cannot be loaded, the method returns a failure and no update request
        // is sent.
        if (httpProgram !is HttpOk)
            return RalmelorFailure(RalmelorError("Unable to load program from server before persist"))
        val dto = toDto(billingProgram, childcareId).let {
            // The DTO is round-tripped through Gson into a JsonObject so its keys can be iterated
            // generically.
            SCGson.gson.fromJson(SCGson.gson.toJson(it), JsonObject::class.java)
        }
        // Copy the local values over the program loaded from the server
        (httpProgram.body as JsonObject).run {
            dto.keySet().forEach {
                add(it, dto[it])
            }
            addProperty("lastProcessing", null as String?)
            addProperty("nextProcessing", null as String?)
            addProperty("started", null as String?)
        }
        return httpRepo.updateBillingProgram(childcareId, dto)
            .onHttpOk {
                // The local billing programs are replaced only after the server answers OK.
                localRepo.replaceBillingPrograms(childcareId, null)
            }.toResult {
                toBillingProgram()
            }
    }

    override suspend fun addOneTimeCharge(childcareId: Long, kids: List<Long>, name: String,
                                          schedule: OneTimeChargeSchedule, charges: List<ChargeCommon>,
                                          status: InvoiceCreationStatus): Result<Unit> {
        // Only ACTIVE sets fastCollection and only DRAFT sets draft. Any other status is sent as
        // "ACTIVE" with both flags false.
        val fastCollection = status == InvoiceCreationStatus.ACTIVE
        val draft = status == InvoiceCreationStatus.DRAFT
        val creationStatus = if (status == InvoiceCreationStatus.DRAFT) "DRAFT" else "ACTIVE"
        val scheduleKind = when (schedule) {
            is NextInvoiceOneTimeChargeSchedule -> "NEXT_INVOICE"
            is ImmediateOneTimeChargeSchedule -> "IMMEDIATELY"
        }
        // Next-invoice charges always send paymentDue 0 and notifyParents false. Only immediate
        // charges carry their own values.
        val paymentDue = when (schedule) {
            is NextInvoiceOneTimeChargeSchedule -> 0
            is ImmediateOneTimeChargeSchedule -> schedule.paymentDue
        }
        val notifyParents = when (schedule) {
            is NextInvoiceOneTimeChargeSchedule -> false
            is ImmediateOneTimeChargeSchedule -> schedule.notifyParents
        }
        val dto = OneTimeChargeDto(
            name = name, childcareId = childcareId, kids = kids,
            schedule = OneTimeChargeScheduleDto(scheduleKind, paymentDue, notifyParents, TimeZone.getDefault().id),
            charges = charges.map {
                ChargeCommonDetailDto(it.name, it.description, it.amount, it.id, toDto(it.type), it.note, it.quantity)
            },
            creationStatus = creationStatus,
            fastCollection = fastCollection,
            draft = draft
        )
        return httpRepo.addOneTimeCharge(childcareId, dto).onHttpOk {
            localRepo.clearCharges(childcareId)
            // An active immediate charge clears the ALL and OVERDUE invoice lists. A draft clears
            // the draft invoices. Every other case, including an active next-invoice charge,
            // clears only UPCOMING. The charges list is always cleared first.
            if (status == InvoiceCreationStatus.ACTIVE && schedule is ImmediateOneTimeChargeSchedule) {
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
            } else if (status == InvoiceCreationStatus.DRAFT) {
                localRepo.clearDraftInvoices(childcareId)
            } else {
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.UPCOMING)
            }
        }.toResult { }
    }

}
