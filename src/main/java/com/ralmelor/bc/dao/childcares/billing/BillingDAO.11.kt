package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.BiMonthlySchedule
import com.ralmelor.bc.business.childcares.model.BiWeeklySchedule
import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.business.childcares.model.BillingProgramState
import com.ralmelor.bc.business.childcares.model.Charge
import com.ralmelor.bc.business.childcares.model.ChargeAttendance
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargePeriod
import com.ralmelor.bc.business.childcares.model.DailySchedule
import com.ralmelor.bc.business.childcares.model.DueSchedule
import com.ralmelor.bc.business.childcares.model.EveryFourWeeksSchedule
import com.ralmelor.bc.business.childcares.model.MonthlySchedule
import com.ralmelor.bc.business.childcares.model.WeeklySchedule
import com.ralmelor.bc.dao.map
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.billing.dto.ChargeAttendanceDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeCommonDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeDetailDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.billing.dto.ScheduleDto
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import org.threeten.bp.format.DateTimeFormatter

class BillingDAO(private val httpRepo: BillingHTTPRepository, private val localRepo : BillingLocalRepository, private val dateFormatter: DateTimeFormatter) : IBillingDAO {

    /**
     * Returns the page of draft one-time charges starting at skip. skip must be a multiple of
     * limit so it maps to a whole server page, e.g. skip 40 with limit 20 is page 2. limit must be
     * non-zero, or the modulo below throws ArithmeticException.
     */
    private suspend fun getDraftOneTimeChargesDto(childcareId: Long, skip: Int, limit: Int): List<OneTimeChargeProductDto> {
        // Handle only multiple of limit as it leads to wrong pagination
        if ((skip % limit) != 0) return emptyList()
        // Get local draft one time charges
        val localDraftOneTimeCharges = localRepo.getDraftOneTimeChargeProducts(childcareId)
        // if nothing in local, request the page from HTTP and store it
        if (localDraftOneTimeCharges == null || localDraftOneTimeCharges.headers.total <= 0L) {
            val response = httpRepo.getDraftProducts(childcareId, skip / limit, limit) ?: return emptyList()
            // The local cache had nothing usable, so it is replaced with this page rather than
            // merged.
            localRepo.replaceDraftOneTimeChargeProducts(childcareId, response.map(DraftOneTimeChargeListMapper(response, skip)))
            return response.content ?: emptyList()
        }
        // Get local results and return if we have at least one
        val result = localDraftOneTimeCharges.content.sortedWith(DraftOneTimeChargeComparator()).drop(skip).take(limit)
        // A non-empty local slice is served without any network call, even when it holds fewer
        // than limit items.
        if (result.isNotEmpty()) return result
        // The offset is past the known total, so the server has no more items and the HTTP call is
        // skipped.
        if (skip >= localDraftOneTimeCharges.headers.total) return emptyList()

        // Not enough items offline query http and add missing items
        val response = httpRepo.getDraftProducts(childcareId, skip / limit, limit) ?: return emptyList()
        // Items are added rather than replaced so pages already cached are kept.
        localRepo.addDraftOneTimeChargeProducts(childcareId, response.map(DraftOneTimeChargeStoreMapper(response, skip)))
        return response.content ?: emptyList()
    }

    /**
     * Daily schedules send day 0 and keep their hour. All other schedules send hour 0. Only
     * BiMonthly sets day2, and due and dueDay are exclusive, so the unused one is null.
     */
    private fun toDto(program: BillingProgram, childcareId: Long) = BillingProgramDto(
        id = program.id,
        childcareId = childcareId,
        name = program.name,
        amount = program.amount,
        charges = program.charges.map(this::toDto),
        schedule = program.schedule.let {
            ScheduleDto(
                frequency = when (it) {
                    is DailySchedule -> "DAILY"
                    is WeeklySchedule -> "WEEKLY"
                    is EveryFourWeeksSchedule -> "FOUR_WEEKS"
                    is BiWeeklySchedule -> "BI_WEEKLY"
                    is MonthlySchedule -> "MONTHLY"
                    is BiMonthlySchedule -> "BI_MONTHLY"
                },
                day = when (it) {
                    is DailySchedule -> 0
                    is WeeklySchedule -> it.sendDay
                    is EveryFourWeeksSchedule -> it.sendDay
                    is BiWeeklySchedule -> it.sendDay
                    is MonthlySchedule -> it.sendDay
                    is BiMonthlySchedule -> it.sendFirstDay
                },
                // BiMonthly not specific support as sendSecondDay is always less than 31 the day can be used if it is not the 31 or remove it
                day2 = when (it) {
                    is BiMonthlySchedule -> it.sendSecondDay
                    is WeeklySchedule, is BiWeeklySchedule, is MonthlySchedule, is EveryFourWeeksSchedule, is DailySchedule -> null
                },
                due = if (it.due is DueSchedule.DueAfter) it.due.due else null,
                dueDay = if (it.due is DueSchedule.DueAt) it.due.due else null,
                firstEntry = it.startDate.format(dateFormatter),
                lastEntry = it.endDate?.format(dateFormatter),
                zoneId = it.startDate.zone.id,
                hour = when (it) {
                    is DailySchedule -> it.sendHour.hour
                    is WeeklySchedule, is EveryFourWeeksSchedule, is BiWeeklySchedule,
                    is MonthlySchedule, is BiMonthlySchedule,
                    -> 0
                },
                true
            )
        },
        next = null,
        state = when (program.state) {
            // Each when is exhaustive with no else branch, so adding an enum value or schedule
            // type fails to compile until it is mapped here.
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

    private fun toDto(charge: ChargeCommon): ChargeCommonDetailDto = charge.let {
        ChargeCommonDetailDto(
            name = it.name,
            amount = it.amount,
            id = it.id,
            note = it.note,
            quantity = it.quantity,
            description = it.description,
            type = toDto(it.type)
        )
    }

    /**
     * Times are sent as 24-hour "HH:mm", e.g. 14:05, with seconds dropped.
     */
    private fun toDto(charge: ChargeAttendance): ChargeAttendanceDetailDto = charge.let {
        ChargeAttendanceDetailDto(
            name = it.name,
            amount = it.amount,
            id = it.id,
            start = it.startTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            end = it.endTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            period = when (it.period) {
                ChargePeriod.HOUR -> "HOUR"
                ChargePeriod.MINUTE -> "MINUTE"
                ChargePeriod.FIFTEEN_MINUTES -> "FIFTEEN_MINUTES"
                ChargePeriod.THIRTY_MINUTES -> "THIRTY_MINUTES"
                ChargePeriod.DAY -> "DAY"
            },
            description = it.description,
            type = toDto(it.type)
        )
    }

    // Returns null if the program can't be mapped, e.g. when its state is unknown
    private fun toBillingProgram(dto: BillingProgramDto): BillingProgram? = try {
        // A null id falls back to -20 for both the program and its schedule, so they carry the
        // same id.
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
                // Throwing here, not returning null, sends an unknown state through the catch
                // below, so the program is skipped.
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
        // Any failure, including one from toSchedule or from a single toCharge, drops the whole
        // program and the error is logged.
        BCUtils.log(Level.WARNING, error.message)
        null
    }

}
