package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.ChargeAttendance
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargePeriod
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.ChargeAttendanceDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeDto
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class BillingDAO(
    private val localRepo: BillingLocalRepository
) : IBillingDAO {

    /**
     * A null or unrecognised period becomes HOUR; a null name, description or amount becomes empty
     * text or zero.
     */
    private fun ChargeAttendanceDetailDto.toCharge() = ChargeAttendance(
        uuid = uuid,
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
     * The when is exhaustive, so a new ChargeType will not compile until it gets a string here.
     */
    private fun ChargeType.toDto(): String = when (this) {
        ChargeType.DISCOUNT -> "DISCOUNT"
        ChargeType.CHARGE -> "CHARGE"
        ChargeType.SUBSIDY -> "SUBSIDY"
        ChargeType.DISTRIBUTION -> "DISTRIBUTION"
        ChargeType.ATTENDANCE -> "ATTENDANCE"
        ChargeType.CREDIT -> "CREDIT"
    }

    private fun ChargeDto.toCharge(): ChargeCommon = charge.toCharge()

    /**
     * The date comes after the shift to the device zone, so 23:30 UTC read at UTC+2 becomes 01:30
     * on the next day.
     */
    private fun String.toLocalDate(): LocalDate = toZonedDateTime().toLocalDate()
    private fun String.toLocalDateTime(): LocalDateTime = toZonedDateTime().toLocalDateTime()

    // Stored timestamps are UTC; converted to the device's zone
    private fun String.toZonedDateTime(): ZonedDateTime =
        LocalDateTime.parse(take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
            .atZone(ZoneId.of("UTC"))
            .withZoneSameInstant(ZoneId.systemDefault())

    /**
     * Reads the wall-clock text as already being in zoneId, with no UTC shift. take(19) drops
     * fractional seconds and any offset suffix; shorter input throws.
     */
    private fun String.toZonedDateTime(zoneId: ZoneId): ZonedDateTime =
        ZonedDateTime.of(
            LocalDateTime.parse(take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
            zoneId
        )
    /**
     * A null string yields null instead of throwing.
     */
    private fun String?.toNullableZonedDateTime(zoneId: ZoneId): ZonedDateTime? = this?.toZonedDateTime(zoneId)
    private fun TransactionMethod.toDto() = when (this) {
        // CARD is stored as "CREDIT_CARD", not under its enum name.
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
     * Clears parent invoices and both the ALL and OVERDUE invoice lists for this childcare.
     */
    private suspend fun clearRegularInvoices(childcareId: Long) {
        localRepo.clearParentsInvoices(childcareId)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
    }
}
