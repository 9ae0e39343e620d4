/*
 * Defines date pattern strings and Calendar and epoch-millisecond helpers for reading fields,
 * moving to week edges or the previous day, formatting, and comparing calendar days. Several
 * helpers change the receiver in place and return it, so call copy() first to keep the original.
 * Formatting and conversion use the device's default time zone and locale.
 */
package com.ralmelor.dc.extensions

import java.text.SimpleDateFormat
import java.util.Calendar

const val DAY_TIME_FORMAT = "d MMM, hh:mm a"
const val DEFAULT_DAY_FORMAT = "M/d/yy"
const val DEFAULT_SERVER_DAY_FORMAT = "yyyy-MM-dd"
const val DEFAULT_TIME_FORMAT = "hh:mm a"

const val DEFAULT_DATE_FORMAT = "EEE, d MMM, hh:mm a"
const val TIME_FORMAT = "hh:mm a"
const val DATE_FORMAT = "EEE, MMMM d"

const val LOG_FORMAT = "d MMM, HH:mm a"
const val DEBUG_FORMAT = "M/d/yyyy HH:mm:ss"
const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

const val DAY_OF_WEEK_FORMAT = "EEEE"
const val MONTH_FORMAT = "MMMM"
const val DATE_FORMAT_ = "MMM dd"
const val DATE_FORMAT_2 = "MMM dd, yyyy"

/**
 * Returns a clone, so later changes leave the receiver untouched.
 */
fun Calendar.copy(): Calendar {
    return clone() as Calendar
}

/**
 * Changes the receiver to the locale's first weekday of the current week and keeps the time of
 * day.
 */
fun Calendar.setFirstDayOfWeek(): Calendar {
    this[Calendar.DAY_OF_WEEK] = firstDayOfWeek
    return this
}

/**
 * Moves to the first weekday, forward one week, then back one day, which lands six days after it:
 * with Sunday first, the result is Saturday.
 */
fun Calendar.setLastDayOfWeek(): Calendar {
    return setFirstDayOfWeek().apply {
        add(Calendar.WEEK_OF_YEAR, 1)
        add(Calendar.DATE, -1)
    }
}

val Calendar.year: Int
    get() = get(Calendar.YEAR)

val Calendar.dayOfMonth: Int
    get() = get(Calendar.DATE)

/**
 * Zero-based, so January is 0.
 */
val Calendar.month: Int
    get() = get(Calendar.MONTH)

/**
 * Uses the 12-hour field, 0 to 11, while hourOfDay runs 0 to 23.
 */
val Calendar.hour: Int
    get() = get(Calendar.HOUR)

val Calendar.hourOfDay: Int
    get() = get(Calendar.HOUR_OF_DAY)

val Calendar.minute: Int
    get() = get(Calendar.MINUTE)

val Calendar.second: Int
    get() = get(Calendar.SECOND)


val now: Long
    get() = Calendar.getInstance().timeInMillis

val currentCalendar: Calendar
    get() = Calendar.getInstance()

fun Calendar.format(pattern: String = DEFAULT_DATE_FORMAT): String {
    return timeInMillis.formatDate(pattern)
}

/**
 * Creates a new SimpleDateFormat on each call, in the default locale and time zone.
 */
fun Long.formatDate(pattern: String): String {
    return SimpleDateFormat(pattern).format(this)
}

/**
 * Compares year, month and day of month, each in its own calendar's time zone, and ignores the
 * time of day.
 */
infix fun Calendar.isDayEqual(c2: Calendar): Boolean {
    val (y1, m1, d1) = listOf(year, month, dayOfMonth)
    val (y2, m2, d2) = listOf(c2.year, c2.month, c2.dayOfMonth)
    return y1 == y2 && m1 == m2 && d1 == d2
}

fun List<Calendar>.containsDay(calendar: Calendar): Boolean {
    if (this.isEmpty()) return false
    this.forEach {
        if (it.isDayEqual(calendar)) {
            return true
        }
    }
    return false
}

/**
 * Changes the receiver and returns the same instance.
 */
fun Calendar.yesterday(): Calendar {
    add(Calendar.DATE, -1)
    return this
}

fun Calendar.isToday(): Boolean {
    return isDayEqual(currentCalendar)
}


fun Long.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return calendar
}

infix fun Long.isSameDate(second: Long): Boolean {
    val calendar1 = this.toCalendar()
    val calendar2 = second.toCalendar()

    return calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE) &&
            calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
}
