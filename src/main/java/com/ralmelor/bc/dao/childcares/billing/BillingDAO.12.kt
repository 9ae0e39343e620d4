package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.BiMonthlySchedule
import com.ralmelor.bc.business.childcares.model.BiWeeklySchedule
import com.ralmelor.bc.business.childcares.model.BillingProgramSchedule
import com.ralmelor.bc.business.childcares.model.Charge
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.DailySchedule
import com.ralmelor.bc.business.childcares.model.DueSchedule
import com.ralmelor.bc.business.childcares.model.EveryFourWeeksSchedule
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.InvoiceStatus
import com.ralmelor.bc.business.childcares.model.MonthlySchedule
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.business.childcares.model.WeeklySchedule
import com.ralmelor.bc.repository.billing.dto.ChargeAttendanceDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeCommonDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeDetailDto
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.billing.dto.ScheduleDto
import com.ralmelor.bc.repository.billing.dto.UpcomingInvoiceDto
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Converts billing repository DTOs into the childcare business models. It maps raw status, type
 * and cron strings onto their model values and applies defaults where fields are absent.
 */
class BillingDAO : IBillingDAO {

    private fun toRegularInvoice(dto: RegularInvoiceDto): Invoice.RegularInvoice {
        return with(dto) {
            Invoice.RegularInvoice(
                id = id,
                childcareId = childcareId,
                number = number,
                dueDate = dto.dueDate.toLocalDate(),
                parentName = parentName,
                parentImage = getParentPictureUrl() + parentId,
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
                sentDate = dto.sendDate?.toLocalDate(),
                charges = dto.charges.map { toCharge(it) }
            )
        }
    }

    /**
     * This `when` has no else branch, so every InvoiceDto subtype must be listed. Adding a subtype
     * needs a new branch here.
     */
    private fun toInvoice(invoiceDto: InvoiceDto): Invoice = when (invoiceDto) {
        is UpcomingInvoiceDto -> with(invoiceDto) {
            Invoice.UpcomingInvoice(
                childcareId = childcareId,
                upcomingNumber = number,
                productId = productId,
                productName = productName.orEmpty(),
                sendDate = sendDate?.toLocalDate(),
                parentName = parentName,
                total = total,
                status = InvoiceStatus.UP_COMING,
                kidIds = kidIds.orEmpty().filterNotNull(),
                isSequentialEnabled = invoiceDto.schedule.cron != "NEXT_INVOICE"
            )
        }
        is RegularInvoiceDto -> toRegularInvoice(invoiceDto)
    }

    private fun toSchedule(
        scheduleDto: ScheduleDto,
        billingProgramId: Long,
        createdAt: String?
    ): BillingProgramSchedule {
        try {
            // A missing zone means UTC. An invalid zone id throws, and the catch below logs and
            // rethrows it.
            val zoneId = scheduleDto.zoneId?.let { ZoneId.of(it) } ?: ZoneOffset.UTC

            return when (scheduleDto.cron) {
                "DAILY" -> with(scheduleDto) {
                    DailySchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        daysBeforeDue = toDue(scheduleDto),
                        createdAt = createdAt.toNullableZonedDateTime(zoneId),
                        hourOfSendingDaily = hour?.let {
                            // Passing the hour through the zone keeps it unchanged except when
                            // that hour falls in a daylight-saving gap on today's date in zoneId,
                            // where it moves forward. An hour outside 0..23 throws from
                            // LocalTime.of and is logged and rethrown below.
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
                            createdAt = createdAt.toNullableZonedDateTime(zoneId),
                            daysBeforeDue = toDue(scheduleDto),
                            dayOfWeek = sendDay
                        )
                    }
                }
                "BI_WEEKLY" -> {
                    with(scheduleDto) {
                        BiWeeklySchedule(
                            startDate = startDate.toZonedDateTime(zoneId),
                            endDate = endDate.toNullableZonedDateTime(zoneId),
                            createdAt = createdAt?.toZonedDateTime(zoneId),
                            daysBeforeDue = toDue(scheduleDto),
                            dayOfWeek = sendDay
                        )
                    }
                }
                "MONTHLY" -> with(scheduleDto) {
                    MonthlySchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        daysBeforeDue = toDue(scheduleDto),
                        createdAt = createdAt.toNullableZonedDateTime(zoneId),
                        dayOfMonth = sendDay
                    )
                }
                "BI_MONTHLY" -> with(scheduleDto) {
                    BiMonthlySchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        daysBeforeDue = toDue(scheduleDto),
                        createdAt = createdAt.toNullableZonedDateTime(zoneId),
                        dayOfMonthFirst = sendDay,
                        dayOfMonthSecond = sendSecondDay ?: 15
                    )
                }
                "FOUR_WEEKS" -> with(scheduleDto) {
                    EveryFourWeeksSchedule(
                        startDate = startDate.toZonedDateTime(zoneId),
                        endDate = endDate.toNullableZonedDateTime(zoneId),
                        daysBeforeDue = toDue(scheduleDto),
                        createdAt = createdAt?.toZonedDateTime(zoneId),
                        dayOfWeek = sendDay
                    )
                }
                else -> {
                    val errorMessage = "Unknown schedule for billing program, skipping it: ${scheduleDto.cron} (program id $billingProgramId)"
                    throw IllegalStateException(errorMessage)
                }
            }
        } catch (throwable: Throwable) {
            BCUtils.log(Level.WARNING, throwable.message)
            throw throwable
        }
    }

    // The larger of the two values decides between a due delay and a due day.
    private fun toDue(scheduleDto: ScheduleDto): DueSchedule {
        val paymentDue = scheduleDto.paymentDue
        val paymentDueDay = scheduleDto.paymentDueDay
        // When both values are equal, including both null or both 0, neither branch wins and the
        // due rule falls back to DueAfter(0). With paymentDue 5 and paymentDueDay 10 the result is
        // DueAt(10). With 3 and null it is DueAfter(3). With 7 and 7 it is DueAfter(0).
        return when {
            paymentDue != null && paymentDue > (paymentDueDay ?: 0) ->
                DueSchedule.DueAfter(paymentDue)
            paymentDueDay != null && paymentDueDay > (paymentDue ?: 0) ->
                DueSchedule.DueAt(paymentDueDay)
            else -> DueSchedule.DueAfter(0)
        }
    }

    /**
     * This `when` is exhaustive without else, so a new ChargeDetailDto subtype must be handled
     * here.
     */
    private fun toCharge(chargeDetailDto: ChargeDetailDto): Charge = when (chargeDetailDto) {
        is ChargeCommonDetailDto -> toCharge(chargeDetailDto)
        is ChargeAttendanceDetailDto -> chargeDetailDto.toCharge()
    }

    private fun toCharge(chargeCommonDetailDto: ChargeCommonDetailDto): ChargeCommon {
        return chargeCommonDetailDto.run {
            ChargeCommon(
                uuid = uuid,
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
                            paymentDueDay = schedule.paymentDue ?: schedule.paymentDueDay ?: 0,
                            isParentNotificationEnabled = schedule.parentNotificationEnabled ?: true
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
                            paymentDueDay = schedule.paymentDue ?: schedule.paymentDueDay ?: 0,
                            isParentNotificationEnabled = schedule.parentNotificationEnabled ?: true
                        )
                    }
                }
            )
        }
    }

}
