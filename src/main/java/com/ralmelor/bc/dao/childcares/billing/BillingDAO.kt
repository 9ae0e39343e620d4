/*
 * Implements IBillingDAO for childcare billing: billing programs, one-time charges, invoices,
 * credits, payments and transactions. Reads go to BillingLocalRepository first and fall back to
 * BillingHTTPRepository, storing what the server returns. Paged reads accept only skip values that
 * are multiples of limit and ask the server for page skip / limit. Writes go straight to the
 * server and, after an OK response, drop the cached lists the change could make stale, so the next
 * read reloads them. Private converters translate between domain models and DTOs, mapping enums to
 * wire strings, dates between zones, and unknown strings to fallback values.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.model.BiMonthlySchedule
import com.ralmelor.bc.business.childcares.model.BiWeeklySchedule
import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.business.childcares.model.BillingProgramSchedule
import com.ralmelor.bc.business.childcares.model.BillingProgramState
import com.ralmelor.bc.business.childcares.model.Charge
import com.ralmelor.bc.business.childcares.model.ChargeAttendance
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargePeriod
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.DailySchedule
import com.ralmelor.bc.business.childcares.model.DueSchedule
import com.ralmelor.bc.business.childcares.model.EveryFourWeeksSchedule
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.InvoiceCreationStatus
import com.ralmelor.bc.business.childcares.model.InvoiceStatus
import com.ralmelor.bc.business.childcares.model.MonthlySchedule
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.business.childcares.model.OneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.business.childcares.model.Transaction
import com.ralmelor.bc.business.childcares.model.TransactionMeanOfPayment
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.business.childcares.model.TransactionType
import com.ralmelor.bc.business.childcares.model.WeeklySchedule
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.map
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.billing.dto.AddCreditDto
import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.billing.dto.ChargeAttendanceDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeCommonDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.billing.dto.EditInvoiceBillToDto
import com.ralmelor.bc.repository.billing.dto.EditInvoiceDto
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.OfflinePaymentDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeScheduleDto
import com.ralmelor.bc.repository.billing.dto.ParentAddCreditDto
import com.ralmelor.bc.repository.billing.dto.ParentOfflinePaymentDto
import com.ralmelor.bc.repository.billing.dto.RefundDto
import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.billing.dto.ScheduleDto
import com.ralmelor.bc.repository.billing.dto.UpcomingInvoiceDto
import com.ralmelor.bc.repository.cache.defaultApiListHeader
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.utils.BCUtils
import java.util.TimeZone
import java.util.logging.Level
import javax.inject.Inject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Holds no state of its own besides the two repositories and two formatting helpers. Every cached
 * value lives in localRepo, so the cache clearing done after each write is what keeps later reads
 * in line with the server.
 */
class BillingDAO @Inject constructor(
        private val httpRepo: BillingHTTPRepository,
        private val localRepo: BillingLocalRepository,
) : IBillingDAO {

    /**
     * Base of the parent photo URL; toRegularInvoice appends the parent id to it. Being lazy, it
     * reads the server URL from BCPreferences once, on first use, and keeps that value for the
     * life of this instance.
     */
    private val parentPictureUrl: String by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&parent="
    }
    /**
     * Writes schedule start and end dates. The 'Z' is a quoted literal, so the date-time's own
     * wall-clock fields are written unchanged. The zone travels separately in ScheduleDto.zoneId,
     * which toSchedule uses to read the fields back.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

    /**
     * Programs whose state or schedule cannot be mapped come back as null from toBillingProgram
     * and are dropped, so the result can be shorter than the stored list.
     */
    override suspend fun getBillingPrograms(childcareId: Long): List<BillingProgram> {
        return getBillingProgramsDto(childcareId).mapNotNull { it.toBillingProgram() }
    }

    /**
     * Serves the cached list when localRepo has one. Otherwise it fetches the list from the server
     * and stores it before returning it, so later calls stay local until the cache is replaced
     * with null.
     */
    private suspend fun getBillingProgramsDto(childcareId: Long): List<BillingProgramDto> {
        return localRepo.getBillingPrograms(childcareId)
                .ifNull {
                    httpRepo.getBillingPrograms(childcareId).also {
                        localRepo.replaceBillingPrograms(childcareId, it)
                    }
                }
    }

    /**
     * Tries the single cached program first. If that is missing or fails to map, it searches the
     * whole list, which may trigger a server load. A program that fails to map yields null either
     * way.
     */
    override suspend fun getBillingProgram(childcareId: Long, programId: Long): BillingProgram? {
        return localRepo.getBillingProgram(childcareId, programId)
                ?.let { it.toBillingProgram() }
                ?: getBillingPrograms(childcareId).firstOrNull { it.id == programId }
    }

    /**
     * The id is cleared so the server assigns one. After an OK response the program list cache is
     * reset and cached charges are cleared. A returned program that fails to map makes the !!
     * throw NullPointerException.
     */
    override suspend fun createBillingProgram(childcareId: Long, billingProgram: BillingProgram): Result<BillingProgram> {
        return httpRepo.createBillingProgram(childcareId, toDto(billingProgram, childcareId).copy(id = null))
                .onHttpOk {
                    localRepo.replaceBillingPrograms(childcareId, null) // Invalidate the cache
                    localRepo.clearCharges(childcareId)
                }
                .toResult { it.toBillingProgram()!! }
    }

    /**
     * Loads the server's current JSON for the program first. When that load is not HttpOk, it
     * returns a failure without sending anything.
     */
    override suspend fun updateBillingProgram(childcareId: Long, billingProgram: BillingProgram): Result<BillingProgram> {
        val httpProgram = httpRepo.getRawBillingProgram(childcareId, billingProgram.id)
        if (httpProgram !is HttpOk)
            return RalmelorFailure(RalmelorError("Unable to load program from server before persist"))
        // Round-trips the DTO through Gson to get a JsonObject whose keys are exactly the fields
        // Gson serializes for it.
        val dto = toDto(billingProgram, childcareId).let {
            SCGson.gson.fromJson(SCGson.gson.toJson(it), JsonObject::class.java)
        }
        // Copy the local values over the program loaded from the server
        (httpProgram.body as JsonObject).run {
            // Each key of the local DTO overwrites the same key in the server's copy, while keys
            // the DTO does not serialize keep their server values. The three processing timestamps
            // are then set to JSON null.
            dto.keySet().forEach {
                add(it, dto[it])
            }
            addProperty("lastProcessing", null as String?)
            addProperty("nextProcessing", null as String?)
            addProperty("started", null as String?)
        }
        // After an OK response only the program list cache is reset. As in createBillingProgram, a
        // response that cannot be mapped makes the !! throw.
        return httpRepo.updateBillingProgram(childcareId, dto)
            .onHttpOk {
                localRepo.replaceBillingPrograms(childcareId, null)
            }.toResult {
                toBillingProgram()!!
            }
    }

    /**
     * Creates one-time charges for the given kids. The flags come from status: fastCollection is
     * set only for ACTIVE and draft only for DRAFT. The state string is DRAFT for DRAFT and ACTIVE
     * for every other status.
     */
    override suspend fun addOneTimeCharge(childcareId: Long, kids: List<Long>, name: String,
                                          schedule: OneTimeChargeSchedule, charges: List<ChargeCommon>,
                                          status: InvoiceCreationStatus): Result<Unit> {
        val fastCollection = status == InvoiceCreationStatus.ACTIVE
        val draft = status == InvoiceCreationStatus.DRAFT
        val creationStatus = if (status == InvoiceCreationStatus.DRAFT) "DRAFT" else "ACTIVE"
        // The schedule type decides three wire values. NEXT_INVOICE sends a payment due of 0 and
        // no parent notification, while IMMEDIATELY sends the schedule's own due delay and
        // notification flag.
        val scheduleKind = when (schedule) {
            is NextInvoiceOneTimeChargeSchedule -> "NEXT_INVOICE"
            is ImmediateOneTimeChargeSchedule -> "IMMEDIATELY"
        }
        val paymentDue = when (schedule) {
            is NextInvoiceOneTimeChargeSchedule -> 0
            is ImmediateOneTimeChargeSchedule -> schedule.paymentDue
        }
        val notifyParents = when (schedule) {
            is NextInvoiceOneTimeChargeSchedule -> false
            is ImmediateOneTimeChargeSchedule -> schedule.notifyParents
        }
        // The schedule carries the device's default time zone id alongside the kind, due value and
        // notification flag.
        val dto = OneTimeChargeDto(
            name = name, organizationId = childcareId, kidIds = kids,
            schedule = OneTimeChargeScheduleDto(scheduleKind, paymentDue, notifyParents, TimeZone.getDefault().id),
            charges = charges.map {
                ChargeCommonDetailDto(it.name, it.description, it.amount, it.id, it.type.toDto(), it.note, it.quantity)
            },
            state = creationStatus,
            fastCollection = fastCollection,
            draft = draft
        )
        // Cached charges are always cleared, then the invoice lists that will show the new charge.
        // ACTIVE with an immediate schedule clears ALL and OVERDUE, and DRAFT clears draft
        // invoices. Any other case, for example ACTIVE with a next-invoice schedule, clears only
        // UPCOMING.
        return httpRepo.addOneTimeCharge(childcareId, dto).onHttpOk {
            localRepo.clearCharges(childcareId)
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

    /**
     * Null arguments leave the matching request field null: no parentId means no bill-to change,
     * and null charges leave the charge list out. After an OK response the ALL and OVERDUE invoice
     * lists are cleared.
     */
    override suspend fun editInvoice(
        childcareId: Long,
        invoiceId: Long,
        dueDate: LocalDate?,
        parentId: Long?,
        charges: List<ChargeCommon>?
    ): Result<Unit> = httpRepo.editInvoice(
        EditInvoiceDto(
            invoiceId,
            childcareId,
            parentId?.let { EditInvoiceBillToDto(it) },
            charges?.map { toDto(it) },
            // Due date is sent as the start of that day in the device's time zone
            dueDate?.atTime(LocalTime.MIN)?.atZone(ZoneId.systemDefault())?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        )
    ).onHttpOk {
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
    }.toResult { }

    /**
     * Only the program list cache is reset; cached charges and invoice lists stay as they are.
     */
    override suspend fun deleteBillingProgram(childcareId: Long, billingProgramId: Long): Result<Unit> =
        httpRepo.deleteBillingProgram(childcareId, billingProgramId).onHttpOk {
            localRepo.replaceBillingPrograms(childcareId, null)
        }.toResult { }

    /**
     * Pages come from getInvoicesDto, which reads the cache for kind and fetches missing pages.
     * toInvoice then turns each DTO into an upcoming or a regular invoice.
     */
    override suspend fun getInvoices(
        childcareId: Long,
        kind: SearchInvoiceKind,
        skip: Int,
        limit: Int
    ): List<Invoice> = getInvoicesDto(childcareId, kind, skip, limit).map { toInvoice(it) }

    /**
     * Same paging as getInvoices, but over one parent's invoices, through getParentInvoicesDto.
     */
    override suspend fun getParentInvoices(
        childcareId: Long,
        parentId: Long,
        skip: Int,
        limit: Int
    ): List<Invoice> = getParentInvoicesDto(childcareId, parentId, skip, limit).map { toInvoice(it) }

    /**
     * Holds the comparator that orders searchInvoices' locally held results before they are sliced
     * into a page.
     */
    companion object {
        /**
         * Rows with no createDate sort first. Equal or missing dates fall back to number, so the order
         * is total and pages cut from it stay stable between calls.
         */
        private val InvoiceDateComparator = Comparator<InvoiceDto> { a, b ->
            when {
                a.createDate == null &&
                        b.createDate == null -> compareValuesBy(a, b) { it.number }

                a.createDate == null -> -1
                b.createDate == null -> 1
                else -> {
                    // Both dates are non-null here, because the earlier branches handle every case
                    // where either one is null.
                    val dateComparison = compareValuesBy(a, b) { it.createDate!! }
                    if (dateComparison != 0) {
                        dateComparison
                    } else {
                        compareValuesBy(a, b) { it.number }
                    }
                }
            }
        }
    }

    /**
     * Accepts only page-aligned skip values, like the other paged reads; a limit of 0 makes the
     * modulo throw ArithmeticException. Server results are requested as page skip / limit and
     * converted with toInvoice.
     */
    override suspend fun searchInvoices(
        childcareId: Long,
        search: String?,
        skip: Int,
        limit: Int
    ): List<Invoice> {
        // skip must fall on a page boundary
        return when {
            (skip % limit) != 0 -> {
                listOf()
            }

            else -> {
                // Starts from an empty list with defaultApiListHeader, so which branch runs
                // depends on that header's total.
                var localPaginatedDto = ApiListContent<InvoiceDto>(emptyList(), defaultApiListHeader)
                when {
                    // When a total is known, the sorted list is sliced at skip. For example, skip
                    // 20 with limit 10 returns positions 21 to 30 in InvoiceDateComparator order.
                    localPaginatedDto.headers.total > 0 -> {
                        val localInvoices =
                            localPaginatedDto.content
                                .sortedWith(InvoiceDateComparator)
                                .drop(skip)
                                .take(limit)
                        when {
                            localInvoices.isNotEmpty() -> {
                                localInvoices
                            }

                            skip >= localPaginatedDto.headers.total -> {
                                // requested page lies beyond the known total
                                listOf()
                            }

                            else -> {
                                // The page lies inside the known total but is not held locally, so
                                // it is fetched from the server. A null response gives an empty
                                // page.
                                val httpPaginatedInvoiceDto = httpRepo.searchInvoices(
                                    childcareId,
                                    search,
                                    skip / limit,
                                    limit
                                )
                                val httpInvoices = httpPaginatedInvoiceDto?.run {
                                    map { it }
                                    content
                                }
                                    ?: listOf()
                                if (httpInvoices.isNotEmpty()) {
                                    httpInvoices
                                } else {
                                    listOf()
                                }
                            }
                        }
                    }

                    else -> {
                        // No total is known, so the page always comes from the server; skip 40
                        // with limit 20 asks for page 2. A null response yields an empty list.
                        val httpPaginatedInvoiceDto =
                            httpRepo.searchInvoices(childcareId, search, skip / limit, limit)
                        val httpInvoices = httpPaginatedInvoiceDto?.run {
                            map { it }
                            content
                        } ?: listOf()
                        httpInvoices.map { it }
                    }
                }
            }
        }.map(::toInvoice)
    }

    /**
     * Draft products come from getDraftOneTimeChargesDto, with the same page-aligned paging, and
     * are converted by toOneTimeChargeProduct.
     */
    override suspend fun getDraftOneTimeCharges(childcareId: Long, skip: Int, limit: Int): List<OneTimeChargeProduct> =
        getDraftOneTimeChargesDto(childcareId, skip, limit).map(::toOneTimeChargeProduct)

    /**
     * Returns null when neither the local cache nor the server has the draft invoice.
     */
    override suspend fun getOneTimeCharge(childcareId: Long, invoiceId: Long): OneTimeChargeProduct? =
        (localRepo.getDraftOneTimeChargeProduct(childcareId, invoiceId) ?: run {
            // not found locally: fetch from the http repository and clear the local draft invoices
            httpRepo.getDraftInvoice(childcareId, invoiceId)
                ?.also {
                    localRepo.clearDraftInvoices(childcareId)
                }
        })?.let { toOneTimeChargeProduct(it) }

    /**
     * Rebuilds the whole one-time charge DTO from the domain product and sends it, so every field
     * comes from the product.
     */
    override suspend fun updateOneTimeCharge(
        childcareId: Long,
        invoice: OneTimeChargeProduct
    ): Result<Unit> {


        // Each charge is converted through toDto(ChargeCommon), keeping its uuid. The schedule
        // that follows sends the device's zone id. A next-invoice schedule goes out with payment
        // due 0 and parent notification on; an immediate one goes out with its own values.
        val map = invoice.charges.map { toDto(it) }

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

        // active is true only for state ACTIVE and draft only for DRAFT; any other state string
        // sends both as false.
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

        // After an OK response, draft invoices and charges are always cleared. A product in state
        // ACTIVE also clears the ALL, UPCOMING and OVERDUE lists.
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

    /**
     * Edits an active one-time charge by patching the server's current JSON rather than rebuilding
     * it, so fields left untouched here keep their server values.
     */
    override suspend fun updateActiveOneTimeCharge(
        childcareId: Long,
        invoiceId: Long,
        name: String,
        charges: List<ChargeCommon>
    ): Result<Unit> {

        val response = httpRepo.getRawOneTimeCharge(childcareId, invoiceId)
        if (response is HttpOk) {
            // The charges key is replaced with the new list, serialized through Gson into a
            // JsonArray.
            val invoiceJson = response.body as JsonObject
            // setup charges
            invoiceJson.add(
                "charges",
                SCGson.gson.fromJson(SCGson.gson.toJson(charges.map { toDto(it) }), JsonArray::class.java)
            )
            // reset all processing dates
            invoiceJson.addProperty("lastProcessing", null as String?)
            invoiceJson.addProperty("nextProcessing", null as String?)
            invoiceJson.addProperty("started", null as String?)
            // After an OK response, cached charges and the UPCOMING list are cleared.
            return httpRepo.updateActiveOneTimeCharge(childcareId, invoiceJson).onHttpOk {
                localRepo.clearCharges(childcareId)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.UPCOMING)
            }.toResult { }
        }else {
            // Any load that is not HttpOk returns this failure without sending an update.
            return RalmelorFailure(RalmelorError("Unable to load program from server before persist"))
        }
    }

    /**
     * Only the invoice id is sent, and no cache is cleared.
     */
    override suspend fun sendReceipt(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.sendReceipt(invoiceId).toResult { }
    }

    override suspend fun getCharges(childcareId: Long): List<ChargeCommon> {
        return getChargesDto(childcareId).map { it.toCharge() }
    }

    /**
     * Collects kid ids across all active programs, removes nulls and keeps each id once. Programs
     * with kids [1, 2] and [2, null, 3] give [1, 2, 3].
     */
    override suspend fun getKidsInBillingPrograms(childcareId: Long): List<Long> {
        return getActiveBillingProgramsDto(childcareId).flatMap { it.kidIds.orEmpty().filterNotNull() }.distinct()
    }

    /**
     * The deleted invoice may sit in any of the three cached lists, so all of them are cleared
     * after an OK response.
     */
    override suspend fun deleteInvoice(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.deleteInvoice(invoiceId).onHttpOk {
            localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
            localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
            localRepo.clearInvoices(childcareId, SearchInvoiceKind.UPCOMING)
        }.toResult {}
    }

    /**
     * No cache is cleared, since only a notification is sent.
     */
    override suspend fun notifyInvoiceOverdue(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.notifyOverdue(invoiceId).toResult {}
    }

    /**
     * The .also binds only to the server result, so a cache hit clears nothing. A server hit drops
     * that invoice's cached copy and every parent list, plus the ALL and OVERDUE lists.
     */
    override suspend fun getRegularInvoice(childcareId: Long, invoiceId: Long): Invoice.RegularInvoice? {
        // Local cache first, then the server; a server hit invalidates the cached invoices
        val dto = localRepo.getRegularInvoice(childcareId, invoiceId) ?: httpRepo.getRegularInvoice(invoiceId)
            ?.also { clearRegularInvoiceCache(childcareId, invoiceId) }
        return dto?.let { toRegularInvoice(it) }
    }

    /**
     * Clears the ALL and OVERDUE lists plus this one parent's list; other parents' lists stay
     * cached.
     */
    override suspend fun clearParentInvoicesCache(childcareId: Long, parentId: Long) {
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)

        localRepo.clearParentInvoices(childcareId, parentId)
    }

    /**
     * Removes the single cached invoice first, then the lists, through clearRegularInvoices.
     */
    override suspend fun clearRegularInvoiceCache(childcareId: Long, invoiceId: Long) {
        localRepo.deleteRegularInvoice(childcareId, invoiceId)

        clearRegularInvoices(childcareId)
    }

    /**
     * No cache is cleared after sending.
     */
    override suspend fun sendInvoice(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.sendInvoice(invoiceId)
            .toResult {}
    }

    /**
     * After an OK response, the closed invoice and the cached lists holding it are dropped.
     */
    override suspend fun closeInvoice(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.closeInvoice(invoiceId)
            .onHttpOk {
                clearRegularInvoiceCache(childcareId, invoiceId)
            }
            .toResult {}
    }

    /**
     * A null note is sent as an empty string. After an OK response every parent list and the ALL
     * and OVERDUE lists are cleared.
     */
    override suspend fun addCredit(
        childcareId: Long,
        invoiceId: Long,
        creditName: String,
        amount: Float,
        description: String?,
        note: String?
    ): Result<Unit> {
        val dto = AddCreditDto(invoiceId, amount, description, creditName, note ?: "")
        return httpRepo.addCredit(invoiceId, dto)
            .onHttpOk {
                clearRegularInvoices(childcareId)
            }
            .toResult {}
    }

    /**
     * (100 * amount).toLong() truncates toward zero, so an amount of 12.5 is sent as 1250. Unlike
     * addCredit, no cache is cleared after this call.
     */
    override suspend fun addCreditOnParent(
        childcareId: Long,
        parentId: Long,
        creditName: String,
        amount: Float,
        description: String?,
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
     * Maps each server transaction to the domain model. amountWithFee adds the fee, so amount 50
     * with fee 1.5 gives 51.5. Missing refund totals become 0, and missing voidable or refundable
     * flags become true. Unrecognised type, method and status strings map to UNKNOWN, and any
     * means of payment other than BANK maps to OTHER.
     */
    override suspend fun getTransactions(childcareId: Long, invoiceId: Long): List<Transaction> {
        return httpRepo.getTransactions(invoiceId).map {
            // The date string is read as UTC and converted to the device's zone before the zone is
            // dropped.
            Transaction(
                id = it.id,
                invoiceId = it.invoiceId,
                amount = it.amount,
                amountWithFee = it.amount + it.fee,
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
                meanOfPayment = when (it.meanOfPaymentType) {
                    "BANK" -> TransactionMeanOfPayment.BANK
                    else -> TransactionMeanOfPayment.OTHER
                }
            )
        }
    }


    // Refund and offline payment operations send a request through the HTTP repository and,
    // on success, clear the cached invoices in the local repository.
    override suspend fun refund(childcareId: Long, invoiceId: Long, transactionId: Long, note: String?): Result<Unit> =
        httpRepo.refundVoid(invoiceId, RefundDto(invoiceId, transactionId, note))
            .onHttpOk { clearRegularInvoices(childcareId) }
            .toResult {}

    /**
     * The date is sent as an ISO instant in UTC, and a null note as an empty string. After an OK
     * response, that parent's list and the ALL and OVERDUE lists are cleared.
     */
    override suspend fun recordParentOfflinePayment(
        childcareId: Long,
        parentId: Long,
        amount: Float,
        mode: TransactionMethod,
        date: ZonedDateTime,
        note: String?,
        autoValidate: Boolean
    ): Result<Unit> {
        val requestDto =
            ParentOfflinePaymentDto(
                amount,
                note.orEmpty(),
                mode.toDto(),
                date.format(DateTimeFormatter.ISO_INSTANT),
                autoValidate
            )
        return httpRepo.recordOfflinePaymentOnParent(childcareId, parentId, requestDto)
            .onHttpOk {
                localRepo.clearParentInvoices(childcareId, parentId)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
            }
            .toResult {}
    }

    /**
     * Unlike the parent variant, a null note is passed on as null. The date is again sent as an
     * ISO instant in UTC.
     */
    override suspend fun recordOfflinePayment(
        childcareId: Long,
        invoiceId: Long,
        amount: Float,
        mode: TransactionMethod,
        date: ZonedDateTime,
        note: String?,
        autoValidate: Boolean
    ): Result<Unit> {
        val requestDto = OfflinePaymentDto(
            amount, invoiceId, note,
            mode.toDto(),
            date.format(DateTimeFormatter.ISO_INSTANT), autoValidate
        )
        // After an OK response, every parent list and the ALL and OVERDUE lists are cleared.
        return httpRepo.recordOfflinePayment(invoiceId, requestDto)
            .onHttpOk { clearRegularInvoices(childcareId) }
            .toResult {}
    }


    /**
     * Reads billing charges, active billing programs and parent invoices from the
     * local repository, falling back to the HTTP repository when the local copy is
     * missing or incomplete, and stores what it fetches back into the local repository.
     */
    // ── Suspend (private) ─────────────────────────────────────────────────────

    private suspend fun getChargesDto(childcareId: Long): List<ChargeDto> =
        localRepo.getCharges(childcareId).ifNull {
            // The server list is stored as the new cache before it is returned, so the next call
            // is served locally.
            httpRepo.getCharges(childcareId).also { localRepo.replaceCharges(childcareId, it) }
        }

    /**
     * Same read-through pattern as getChargesDto, over the active program list that
     * getKidsInBillingPrograms reads.
     */
    private suspend fun getActiveBillingProgramsDto(childcareId: Long): List<ActiveBillingProgramDto> =
        localRepo.getActiveBillingPrograms(childcareId).ifNull {
            httpRepo.getActiveBillingPrograms(childcareId).also { localRepo.replaceActiveBillingPrograms(childcareId, it) }
        }

    private suspend fun getParentInvoicesDto(childcareId: Long, parentId: Long, skip: Int, limit: Int): List<InvoiceDto> {
        // Pagination only works on page boundaries (skip must be a multiple of limit)
        if (skip % limit != 0) return emptyList()

        // A null cache and a cache whose total is 0 or less are both treated as empty.
        val cached = localRepo.getParentInvoices(childcareId, parentId)
        return if (cached == null || cached.headers.total <= 0L) {
            // Nothing cached yet: fetch the page and replace the local copy
            val response = httpRepo.getParentInvoices(childcareId, parentId, skip / limit, limit)
                ?: return emptyList()
            // The first fetched page is stored with replaceParentInvoices, while pages fetched
            // later are added with addParentInvoices.
            localRepo.replaceParentInvoices(childcareId, parentId, response.map { it })
            response.content ?: emptyList()
        } else {
            // Cached invoices are sorted by number before slicing, so skip counts positions in that
            // order; skip 20 with limit 10 yields the 21st to 30th.
            val paginated = cached.content.sortedBy { it.number }.drop(skip).take(limit)
            when {
                paginated.isNotEmpty() -> paginated
                // With total 25 and limit 10, skip 30 returns empty without a request, since no
                // item lies at or beyond position 25.
                skip >= cached.headers.total -> emptyList<InvoiceDto>()
                else -> {
                    // Page not cached yet: fetch it and append it to the local copy
                    val response = httpRepo.getParentInvoices(childcareId, parentId, skip / limit, limit)
                        ?: return emptyList()
                    localRepo.addParentInvoices(childcareId, parentId, response.map { it })
                    response.content ?: emptyList()
                }
            }
        }
    }

    /**
     * Read-through paging for one invoice kind. limit must be non-zero, because the alignment
     * check divides by it. Skip 20 with limit 10 is page 2, while skip 15 returns empty.
     */
    private suspend fun getInvoicesDto(
        childcareId: Long,
        kind: SearchInvoiceKind,
        skip: Int,
        limit: Int
    ): List<InvoiceDto> {
        // Check we are requesting a whole page
        if (skip % limit != 0) {
            return emptyList()
        }

        val page = skip / limit

        // A null cache, or one whose total is 0 or less, means nothing has been loaded for this
        // kind yet.
        val localData = localRepo.getInvoices(childcareId, kind)
        if (localData == null || localData.headers.total <= 0) {
            // Invoices are not in cache yet: loading from API
            val response = fetchRemote(kind, childcareId, page, limit)
                ?: return emptyList()

            // The page goes through the mapper built from the response and skip before it is
            // stored, but the caller receives the unmapped content.
            val list = response.map(pageMapper(response, skip))
            localRepo.replaceInvoices(childcareId, kind, list)

            // A null content in the response is returned as an empty page.
            return response.content ?: emptyList()
        }

        // Load data from local repository
        val items = localData
            .content
            .sortedWith(invoiceComparator())
            .drop(skip)
            .take(limit)

        // A non-empty slice is served from the cache without a request, even when it holds fewer
        // than limit items. The slice comes from the cache sorted with InvoiceComparator, so a
        // page is a range of positions in that order.
        if (items.isNotEmpty()) {
            return items
        }

        // Page is not in cache: see if we are "after" the data that has been loaded
        if (skip >= localData.headers.total) {
            return emptyList()
        }

        // Page is not in cache yet: loading from API
        val response = fetchRemote(kind, childcareId, page, limit)
            ?: return emptyList()

        val list = response.map(pageMapper(response, skip))
        // Later pages are appended to the kind's cache instead of replacing it.
        localRepo.addInvoices(childcareId, kind, list)

        return response.content ?: emptyList()
    }

    /**
     * Each kind maps to its own server listing. The when is exhaustive, so a new SearchInvoiceKind
     * fails to compile until a branch is added here.
     */
    private suspend fun fetchRemote(
        kind: SearchInvoiceKind,
        childcareId: Long,
        page: Int,
        limit: Int
    ): ApiListContent<out InvoiceDto>? {
        return when (kind) {
            SearchInvoiceKind.ALL -> {
                httpRepo.getInvoices(childcareId, page, limit)
            }

            SearchInvoiceKind.OVERDUE -> {
                httpRepo.getOverdueInvoices(childcareId, page, limit)
            }

            SearchInvoiceKind.UPCOMING -> {
                httpRepo.getUpcomingInvoices(childcareId, page, limit)
            }
        }
    }

    /**
     * Creates a new InvoiceComparator on each call.
     */
    private fun invoiceComparator(): Comparator<InvoiceDto> = InvoiceComparator()

    /**
     * Builds the mapper from the fetched response and its offset skip. getInvoicesDto applies it
     * to the page before storing.
     */
    private fun pageMapper(
        content: ApiListContent<out InvoiceDto>,
        offset: Int,
    ): (List<InvoiceDto>) -> List<InvoiceDto> {
        return InvoicePageMapper(content, offset)
    }

    /**
     * Same paging as getInvoicesDto, but for draft products. The first page is stored through
     * DraftOneTimeChargeListMapper and later pages through DraftOneTimeChargeStoreMapper, each
     * built with the response and skip.
     */
    private suspend fun getDraftOneTimeChargesDto(childcareId: Long, skip: Int, limit: Int): List<OneTimeChargeProductDto> {
        // Handle only multiple of limit as it leads to wrong pagination
        if ((skip % limit) != 0) return emptyList()
        // Get local draft one time charges
        val localDraftOneTimeCharges = localRepo.getDraftOneTimeChargeProducts(childcareId)
        // if nothing in local, request the page from HTTP and store it
        if (localDraftOneTimeCharges == null || localDraftOneTimeCharges.headers.total <= 0L) {
            val response = httpRepo.getDraftProducts(childcareId, skip / limit, limit) ?: return emptyList()
            localRepo.replaceDraftOneTimeChargeProducts(childcareId, response.map(DraftOneTimeChargeListMapper(response, skip)))
            return response.content ?: emptyList()
        }
        // Get local results and return if we have at least one
        val result = localDraftOneTimeCharges.content.sortedWith(DraftOneTimeChargeComparator()).drop(skip).take(limit)
        if (result.isNotEmpty()) return result
        if (skip >= localDraftOneTimeCharges.headers.total) return emptyList()

        // Not enough items offline query http and add missing items
        val response = httpRepo.getDraftProducts(childcareId, skip / limit, limit) ?: return emptyList()
        localRepo.addDraftOneTimeChargeProducts(childcareId, response.map(DraftOneTimeChargeStoreMapper(response, skip)))
        return response.content ?: emptyList()
    }

    /**
     * Converts a domain program to its DTO for create and update. The schedule subtype picks the
     * cron string. sendDay is 0 for daily schedules and the first day for bi-monthly ones, and
     * hour is set only for daily schedules. paymentDue is filled for DueAfter and paymentDueDay
     * for DueAt.
     */
    private fun toDto(program: BillingProgram, childcareId: Long) = BillingProgramDto(
        id = program.id,
        childcareId = childcareId,
        name = program.name,
        amount = program.amount,
        charges = program.charges.map(this::toDto),
        schedule = program.schedule.let {
            // The zone id comes from startDate, and dateFormatter writes the end date's own
            // wall-clock fields, so toSchedule reads both dates back in the start date's zone.
            ScheduleDto(
                cron = when (it) {
                    is DailySchedule -> "DAILY"
                    is WeeklySchedule -> "WEEKLY"
                    is EveryFourWeeksSchedule -> "FOUR_WEEKS"
                    is BiWeeklySchedule -> "BI_WEEKLY"
                    is MonthlySchedule -> "MONTHLY"
                    is BiMonthlySchedule -> "BI_MONTHLY"
                },
                sendDay = when (it) {
                    is DailySchedule -> 0
                    is WeeklySchedule -> it.sendDay
                    is EveryFourWeeksSchedule -> it.sendDay
                    is BiWeeklySchedule -> it.sendDay
                    is MonthlySchedule -> it.sendDay
                    is BiMonthlySchedule -> it.sendFirstDay
                },
                // BiMonthly not specific support as sendSecondDay is always less than 31 the day can be used if it is not the 31 or remove it
                sendSecondDay = when (it) {
                    is BiMonthlySchedule -> it.sendSecondDay
                    is WeeklySchedule, is BiWeeklySchedule, is MonthlySchedule, is EveryFourWeeksSchedule, is DailySchedule -> null
                },
                paymentDue = if (it.due is DueSchedule.DueAfter) it.due.due else null,
                paymentDueDay = if (it.due is DueSchedule.DueAt) it.due.due else null,
                startDate = it.startDate.format(dateFormatter),
                endDate = it.endDate?.format(dateFormatter),
                zoneId = it.startDate.zone.id,
                hour = when (it) {
                    is DailySchedule -> it.sendHour.hour
                    is WeeklySchedule, is EveryFourWeeksSchedule, is BiWeeklySchedule,
                    is MonthlySchedule, is BiMonthlySchedule,
                    -> 0
                },
                parentNotificationEnabled = true
            )
        },
        next = null,
        state = when (program.state) {
            BillingProgramState.DRAFT -> "DRAFT"
            BillingProgramState.ACTIVE -> "ACTIVE"
            BillingProgramState.ENDED -> "ENDED"
            BillingProgramState.INACTIVE -> "INACTIVE"
        },
        kidIds = program.kids
    )

    private fun toDto(charge: Charge): ChargeDetailDto = when (charge) {
        is ChargeCommon -> toDto(charge)
        is ChargeAttendance -> toDto(charge)
    }

    /**
     * The domain id travels as uuid, and toCharge reads uuid back into id.
     */
    private fun toDto(charge: ChargeCommon): ChargeCommonDetailDto = charge.let {
        ChargeCommonDetailDto(
            name = it.name,
            amount = it.amount,
            uuid = it.id,
            note = it.note,
            quantity = it.quantity,
            description = it.description,
            type = it.type.toDto()
        )
    }

    /**
     * Times are written as HH:mm, the same pattern ChargeAttendanceDetailDto.toCharge parses, so
     * any seconds are dropped.
     */
    private fun toDto(charge: ChargeAttendance): ChargeAttendanceDetailDto = charge.let {
        ChargeAttendanceDetailDto(
            name = it.name,
            amount = it.amount,
            uuid = it.id,
            startTime = it.startTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            endTime = it.endTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            period = when (it.period) {
                ChargePeriod.HOUR -> "HOUR"
                ChargePeriod.MINUTE -> "MINUTE"
                ChargePeriod.FIFTEEN_MINUTES -> "FIFTEEN_MINUTES"
                ChargePeriod.THIRTY_MINUTES -> "THIRTY_MINUTES"
                ChargePeriod.DAY -> "DAY"
            },
            description = it.description,
            type = it.type.toDto()
        )
    }

    /**
     * The JvmName keeps this extension from clashing with the toBillingProgram(BillingProgramDto)
     * member. Both would otherwise compile to the same JVM signature, since the receiver becomes
     * the first parameter.
     */
    @JvmName("toBillingProgramOf")
    private fun BillingProgramDto.toBillingProgram() = toBillingProgram(this)

    // Returns null if the program can't be mapped, e.g. when its state is unknown
    private fun toBillingProgram(dto: BillingProgramDto): BillingProgram? = try {
        // A missing id becomes -20 in both the program and the id passed to toSchedule.
        BillingProgram(
            id = dto.id ?: -20L,
            name = dto.name,
            amount = dto.amount,
            schedule = toSchedule(dto.schedule, dto.id ?: -20L, dto.next),
            state = when (dto.state) {
                "ACTIVE" -> BillingProgramState.ACTIVE
                "DRAFT" -> BillingProgramState.DRAFT
                "INACTIVE" -> BillingProgramState.INACTIVE
                "ENDED" -> BillingProgramState.ENDED
                else -> null
            }.let {
                // An unknown state is logged and thrown here, and the outer catch logs it again
                // and returns null.
                if (it == null) {
                    val msg = "Unknown state for billing program, skipping it: ${dto.state} (program id ${dto.id})"
                    BCUtils.log(Level.WARNING, msg)
                    throw IllegalStateException(msg)
                }
                it
            },
            kids = dto.kidIds?.filterNotNull().orEmpty(),
            charges = dto.charges.map(this::toCharge)
        )
    } catch (error: Throwable) {
        // Catches every Throwable, including errors rethrown by toSchedule, so an unknown cron or
        // zone also yields null instead of failing the whole list.
        BCUtils.log(Level.WARNING, error.message)
        null
    }


    /**
     * Converts a regular invoice. Missing paid amounts become 0, null kid ids are removed, and
     * status strings outside the known set become UNKNOWN. Due and send dates are parsed as UTC
     * and turned into device-local dates.
     */
    private fun toRegularInvoice(dto: RegularInvoiceDto): Invoice.RegularInvoice {
        return with(dto) {
            // The photo URL is the lazily built base with the parent id appended.
            Invoice.RegularInvoice(
                id = id,
                childcareId = childcareId,
                number = number,
                dueDate = dto.dueDate.toLocalDate(),
                parentName = parentName,
                parentPhotoUrl = parentPictureUrl + parentId,
                parentId = parentId,
                kidIds = kidIds.orEmpty().filterNotNull(),
                total = total,
                balance = balance,
                paid = paid?.toFloat() ?: 0f,
                paidWithFee = paidWithFee?.toFloat() ?: 0f,
                status = when (status) {
                    "ARCHIVED" -> InvoiceStatus.ARCHIVED
                    "ATTEMPTED" -> InvoiceStatus.ATTEMPTED
                    "CARRIED_OVER" -> InvoiceStatus.CARRIED_OVER
                    "CHECKING" -> InvoiceStatus.CHECKING
                    "DRAFT" -> InvoiceStatus.DRAFT
                    "ERROR" -> InvoiceStatus.ERROR
                    "FAILED" -> InvoiceStatus.FAILED
                    "HOLD" -> InvoiceStatus.HOLD
                    "OPEN" -> InvoiceStatus.OPEN
                    "OVERDUE" -> InvoiceStatus.OVERDUE
                    "PARTIALLY_APPLIED" -> InvoiceStatus.PARTIALLY_APPLIED
                    "PARTIALLY_PAID" -> InvoiceStatus.PARTIALLY_PAID
                    "PAID" -> InvoiceStatus.PAID
                    "PAUSED" -> InvoiceStatus.PAUSED
                    "PROCESSING" -> InvoiceStatus.PROCESSING
                    "SCHEDULED" -> InvoiceStatus.SCHEDULED
                    "SENT" -> InvoiceStatus.SENT
                    "TO_SEND" -> InvoiceStatus.TO_SEND
                    "UP_COMING" -> InvoiceStatus.UP_COMING
                    "VALIDATING" -> InvoiceStatus.VALIDATING
                    "VIEWED" -> InvoiceStatus.VIEWED
                    "VOID" -> InvoiceStatus.VOID
                    "WAITING" -> InvoiceStatus.WAITING
                    "CLOSED" -> InvoiceStatus.CLOSED
                    "DELETE" -> InvoiceStatus.DELETE
                    else -> InvoiceStatus.UNKNOWN
                },
                sendDate = dto.sendDate?.toLocalDate(),
                charges = dto.charges.map { toCharge(it) }
            )
        }
    }

    /**
     * Upcoming invoices always get status UP_COMING. isBillingProgram is true for any cron other
     * than NEXT_INVOICE, so a one-time charge waiting for the next invoice counts as not a
     * program.
     */
    private fun toInvoice(invoiceDto: InvoiceDto): Invoice = when (invoiceDto) {
        is UpcomingInvoiceDto -> with(invoiceDto) {
            Invoice.UpcomingInvoice(
                childcareId = childcareId,
                number = number,
                productId = productId,
                productName = productName.orEmpty(),
                sendDate = sendDate?.toLocalDate(),
                parentName = parentName,
                total = total,
                status = InvoiceStatus.UP_COMING,
                kidIds = kidIds.orEmpty().filterNotNull(),
                isBillingProgram = invoiceDto.schedule.cron != "NEXT_INVOICE"
            )
        }
        is RegularInvoiceDto -> toRegularInvoice(invoiceDto)
    }

    /**
     * Rebuilds the schedule subtype from its cron string, reading dates as wall-clock values in
     * the DTO's zone. createdAt is the DTO's next value and becomes the schedule's next date. An
     * unknown cron is logged and rethrown, and toBillingProgram turns it into null.
     */
    private fun toSchedule(
        scheduleDto: ScheduleDto,
        billingProgramId: Long,
        createdAt: String?
    ): BillingProgramSchedule {
        try {
            // A missing zone id falls back to UTC. An invalid one makes ZoneId.of throw, and that
            // error is logged and rethrown below.
            val zoneId = scheduleDto.zoneId?.let { ZoneId.of(it) } ?: ZoneOffset.UTC

            return when (scheduleDto.cron) {
                "DAILY" -> with(scheduleDto) {
                    // sendHour keeps only the hour, so hour 14 becomes 14:00, and a missing hour
                    // defaults to 06:00.
                    DailySchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        due = toDue(scheduleDto),
                        next = createdAt.toNullableZonedDateTime(zoneId),
                        sendHour = hour?.let {
                            ZonedDateTime.of(
                                LocalDate.now(),
                                LocalTime.of(it, 0),
                                zoneId
                            ).toLocalTime()
                        } ?: LocalTime.of(6, 0)
                    )
                }
                "WEEKLY" -> {
                    with(scheduleDto) {
                        WeeklySchedule(
                            startDate = startDate.toZonedDateTime(zoneId),
                            endDate = endDate.toNullableZonedDateTime(zoneId),
                            next = createdAt.toNullableZonedDateTime(zoneId),
                            due = toDue(scheduleDto),
                            sendDay = sendDay
                        )
                    }
                }
                "BI_WEEKLY" -> {
                    with(scheduleDto) {
                        BiWeeklySchedule(
                            startDate = startDate.toZonedDateTime(zoneId),
                            endDate = endDate.toNullableZonedDateTime(zoneId),
                            next = createdAt?.toZonedDateTime(zoneId),
                            due = toDue(scheduleDto),
                            sendDay = sendDay
                        )
                    }
                }
                "MONTHLY" -> with(scheduleDto) {
                    MonthlySchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        due = toDue(scheduleDto),
                        next = createdAt.toNullableZonedDateTime(zoneId),
                        sendDay = sendDay
                    )
                }
                "BI_MONTHLY" -> with(scheduleDto) {
                    // The first day comes from sendDay, and a missing second day defaults to 15.
                    BiMonthlySchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        due = toDue(scheduleDto),
                        next = createdAt.toNullableZonedDateTime(zoneId),
                        sendFirstDay = sendDay,
                        sendSecondDay = sendSecondDay ?: 15
                    )
                }
                "FOUR_WEEKS" -> with(scheduleDto) {
                    EveryFourWeeksSchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        due = toDue(scheduleDto),
                        next = createdAt?.toZonedDateTime(zoneId),
                        sendDay = sendDay
                    )
                }
                else -> {
                    val errorMessage = "Unknown schedule for billing program, skipping it: ${scheduleDto.cron} (program id $billingProgramId)"
                    throw IllegalStateException(errorMessage)
                }
            }
        } catch (throwable: Throwable) {
            // Logs the message here, then rethrows so the caller decides what to do with the
            // program.
            BCUtils.log(Level.WARNING, throwable.message)
            throw throwable
        }
    }

    // The larger of the two values decides between a due delay and a due day.
    private fun toDue(scheduleDto: ScheduleDto): DueSchedule {
        val paymentDue = scheduleDto.paymentDue
        val paymentDueDay = scheduleDto.paymentDueDay
        // Equal values, including both null or both 0, fall through to DueAfter(0). For example,
        // paymentDue 10 with paymentDueDay 5 gives DueAfter(10), and paymentDue null with
        // paymentDueDay 3 gives DueAt(3).
        return when {
            paymentDue != null && paymentDue > (paymentDueDay ?: 0) ->
                DueSchedule.DueAfter(paymentDue)
            paymentDueDay != null && paymentDueDay > (paymentDue ?: 0) ->
                DueSchedule.DueAt(paymentDueDay)
            else -> DueSchedule.DueAfter(0)
        }
    }

    /**
     * Dispatches on the detail subtype; attendance details go through the extension converter
     * further down.
     */
    private fun toCharge(chargeDetailDto: ChargeDetailDto): Charge = when (chargeDetailDto) {
        is ChargeCommonDetailDto -> toCharge(chargeDetailDto)
        is ChargeAttendanceDetailDto -> chargeDetailDto.toCharge()
    }

    /**
     * Missing name and description become empty strings, and a missing amount becomes 0. A missing
     * or unrecognised type becomes CHARGE.
     */
    private fun toCharge(chargeCommonDetailDto: ChargeCommonDetailDto): ChargeCommon {
        return chargeCommonDetailDto.run {
            ChargeCommon(
                id = uuid,
                name = name.orEmpty(),
                description = description.orEmpty(),
                amount = amount?.toFloat() ?: 0f,
                quantity = quantity,
                note = note,
                childName = childName,
                type = type?.let {
                    when (it) {
                        "SUBSIDY" -> ChargeType.SUBSIDY
                        "DISTRIBUTION" -> ChargeType.DISTRIBUTION
                        "DISCOUNT" -> ChargeType.DISCOUNT
                        "CHARGE" -> ChargeType.CHARGE
                        "CREDIT" -> ChargeType.CREDIT
                        else -> ChargeType.CHARGE // unknown types count as plain charges
                    }
                } ?: ChargeType.CHARGE
            )
        }
    }

    /**
     * Converts a one-time charge product. An immediate schedule's due value is paymentDue, else
     * paymentDueDay, else 0, and notification defaults to on. An unexpected cron is logged at
     * SEVERE and treated as immediate.
     */
    private fun toOneTimeChargeProduct(dto: OneTimeChargeProductDto): OneTimeChargeProduct {
        with(dto) {
            return OneTimeChargeProduct(
                id = id,
                childcareId = childcareId,
                name = name,
                amount = amount,
                state = state,
                kidIds = kidIds.orEmpty().filterNotNull(),
                charges = charges.map { toCharge(it) },
                schedule = when (schedule.cron) {
                    "IMMEDIATELY" -> {
                        ImmediateOneTimeChargeSchedule(
                            paymentDue = schedule.paymentDue ?: schedule.paymentDueDay ?: 0,
                            notifyParents = schedule.parentNotificationEnabled ?: true
                        )
                    }
                    "NEXT_INVOICE" -> {
                        NextInvoiceOneTimeChargeSchedule
                    }
                    else -> {
                        BCUtils.log(
                            Level.SEVERE,
                            "unexpected one time charge product cron: ${schedule.cron}"
                        )
                        ImmediateOneTimeChargeSchedule(
                            paymentDue = schedule.paymentDue ?: schedule.paymentDueDay ?: 0,
                            notifyParents = schedule.parentNotificationEnabled ?: true
                        )
                    }
                }
            )
        }
    }

    /**
     * Missing name, description and amount become empty strings or 0, and an unknown period
     * becomes HOUR.
     */
    private fun ChargeAttendanceDetailDto.toCharge() = ChargeAttendance(
        id = uuid,
        name = name ?: "",
        description = description ?: "",
        amount = amount ?: 0f,
        period = when (period) {
            "MINUTE" -> ChargePeriod.MINUTE
            "FIFTEEN_MINUTES" -> ChargePeriod.FIFTEEN_MINUTES
            "THIRTY_MINUTES" -> ChargePeriod.THIRTY_MINUTES
            "HOUR" -> ChargePeriod.HOUR
            "DAY" -> ChargePeriod.DAY
            else -> ChargePeriod.HOUR
        },
        // Unparsable times fall back to midnight
        startTime = startTime
            ?.let { runCatching { LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm")) }.getOrNull() }
            ?: LocalTime.MIN,
        endTime = endTime
            ?.let { runCatching { LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm")) }.getOrNull() }
            ?: LocalTime.MIN,
    )

    /**
     * Each charge type is sent under its own enum name.
     */
    private fun ChargeType.toDto(): String = when (this) {
        ChargeType.DISCOUNT -> "DISCOUNT"
        ChargeType.CHARGE -> "CHARGE"
        ChargeType.SUBSIDY -> "SUBSIDY"
        ChargeType.DISTRIBUTION -> "DISTRIBUTION"
        ChargeType.ATTENDANCE -> "ATTENDANCE"
        ChargeType.CREDIT -> "CREDIT"
    }

    /**
     * Converts only the nested charge detail of the ChargeDto.
     */
    private fun ChargeDto.toCharge(): ChargeCommon = toCharge(charge)

    /**
     * Both read the string as UTC and convert it to the device zone first, so the result can fall
     * on another day than the UTC one. For example, 23:30 UTC on a device two hours ahead becomes
     * 01:30 on the next day.
     */
    private fun String.toLocalDate(): LocalDate = toZonedDateTime().toLocalDate()
    private fun String.toLocalDateTime(): LocalDateTime = toZonedDateTime().toLocalDateTime()

    // Stored timestamps are UTC; converted to the device's zone
    private fun String.toZonedDateTime(): ZonedDateTime =
        LocalDateTime.parse(take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
            .atZone(ZoneId.of("UTC"))
            .withZoneSameInstant(ZoneId.systemDefault())

    /**
     * Unlike the one-argument form, no zone conversion happens here. The first 19 characters are
     * read as wall-clock fields in zoneId, dropping fractional seconds and any suffix such as Z.
     */
    private fun String.toZonedDateTime(zoneId: ZoneId): ZonedDateTime =
        ZonedDateTime.of(
            LocalDateTime.parse(take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
            zoneId
        )
    /**
     * A null string stays null.
     */
    private fun String?.toNullableZonedDateTime(zoneId: ZoneId): ZonedDateTime? = this?.toZonedDateTime(zoneId)
    /**
     * Every method is sent under its enum name except CARD, which is sent as CREDIT_CARD.
     */
    private fun TransactionMethod.toDto() = when (this) {
        TransactionMethod.CARD          -> "CREDIT_CARD"
        TransactionMethod.BANK_TRANSFER -> "BANK_TRANSFER"
        TransactionMethod.E_TRANSFER    -> "E_TRANSFER"
        TransactionMethod.CHECK         -> "CHECK"
        TransactionMethod.CASH          -> "CASH"
        TransactionMethod.GIFT_CARD     -> "GIFT_CARD"
        TransactionMethod.CREDIT        -> "CREDIT"
        TransactionMethod.LATE_FEE      -> "LATE_FEE"
        TransactionMethod.UNKNOWN       -> "UNKNOWN"
    }

    /**
     * Clears every parent's list and the ALL and OVERDUE lists, but not the UPCOMING or draft
     * lists. It runs after credits, refunds and offline payments, and from
     * clearRegularInvoiceCache.
     */
    private suspend fun clearRegularInvoices(childcareId: Long) {
        localRepo.clearParentsInvoices(childcareId)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
    }
}
