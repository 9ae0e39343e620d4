package com.ralmelor.bc.ui

import android.content.Context
import android.text.format.DateFormat
import android.util.Patterns
import com.ralmelor.bc.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

// region dates and hours
private val mediumDate: DateTimeFormatter
    get() = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

/** The date part, in the device's medium style (e.g. "Mar 4, 2025"). */
fun ZonedDateTime.format(): String = format(mediumDate)

/** The date part, in the device's medium style (e.g. "Mar 4, 2025"). */
fun LocalDateTime.format(): String = format(mediumDate)

fun Context.is24HourFormat(): Boolean = DateFormat.is24HourFormat(this)

/** "14:35" or "2:35 PM" as the device shows hours; null gives "". */
@JvmName("formatHourOf")
fun LocalTime?.formatHour(context: Context): String = formatHour(this, context)

fun formatHour(time: LocalTime?, context: Context): String =
    time?.format(DateTimeFormatter.ofPattern(if (context.is24HourFormat()) "HH:mm" else "h:mm a", Locale.getDefault()))
        .orEmpty()

/** A whole hour from 0 to 24 as the device shows hours: "18:00" or "6 PM"; 24 is midnight. */
@JvmName("toHourLabelOf")
fun Int.toHourLabel(context: Context): String = toHourLabel(this, context)

fun toHourLabel(hour: Int, context: Context): String =
    if (context.is24HourFormat()) "%02d:00".format(hour)
    else LocalTime.of(hour % 24, 0).format(DateTimeFormatter.ofPattern("h a", Locale.getDefault()))

/**
 * The hour typed in a field, as a 0..24 hour. In 12-hour mode [isPM] tells the half of the day:
 * 12 PM is noon (12) and 12 AM midnight (24). Null when the text is no number.
 */
fun String.toHour(context: Context, isPM: Boolean): Int? {
    val hour = trim().toIntOrNull() ?: return null
    return when {
        context.is24HourFormat() -> hour
        hour == 12 -> if (isPM) 12 else 24
        isPM -> hour + 12
        else -> hour
    }
}

fun formattedDate(context: Context, date: Date): String = DateFormat.getMediumDateFormat(context).format(date)

fun formattedTime(context: Context, date: Date): String = DateFormat.getTimeFormat(context).format(date)

/** Months under one year ("7 months"), whole years after ("2 years"). */
@JvmName("toAgeOf")
fun LocalDate.toAge(context: Context): String = toAge(this, context)

fun toAge(birthday: LocalDate, context: Context): String {
    val age = Period.between(birthday, LocalDate.now())
    return if (age.years == 0) {
        context.resources.getQuantityString(R.plurals.adminchildcare_parentslist_kid_age_months, age.months, age.months)
    } else {
        context.resources.getQuantityString(R.plurals.adminchildcare_parentslist_kid_age_years, age.years, age.years)
    }
}
// endregion

// region numbers
/** A plain number that reads back as the same value: 1.0 gives "1", 2.50 gives "2.5". */
fun Float.format(): String = BigDecimal(toString()).stripTrailingZeros().toPlainString()

/** The amount in [currency], in the device's currency style (e.g. "$1,234.50"). */
@JvmName("toCurrencyLabelOf")
fun Number.toCurrencyLabel(currency: Currency): String = toCurrencyLabel(this, currency)

fun Number.toCurrencyLabel(currencyCode: String): String = toCurrencyLabel(this, Currency.getInstance(currencyCode))

fun toCurrencyLabel(amount: Number, currency: Currency): String =
    NumberFormat.getCurrencyInstance().apply { this.currency = currency }.format(amount)
// endregion

// region text
@JvmName("isValidEmailOf")
fun String.isValidEmail(): Boolean = isValidEmail(this)

fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** The objects of a JSON array. */
fun JSONArray.toList(): List<JSONObject> = toList<JSONObject>()

/** The items of a JSON array, each cast to [T]. */
@JvmName("toListOf")
fun <T> JSONArray.toList(): List<T> = List(length()) {
    @Suppress("UNCHECKED_CAST")
    get(it) as T
}
// endregion
