/*
 * Builds a label for the Monday-to-Friday span of the given Calendar's week. The year is appended
 * only when neither end falls in the current year, and a span crossing months names the month at
 * both ends.
 */
package com.ralmelor.dc.staff

import com.ralmelor.dc.extensions.copy
import com.ralmelor.dc.extensions.format
import java.util.Calendar

class FormatScheduleWeekPeriodUseCase {

    operator fun invoke(calendar: Calendar): String {
        // Setting DAY_OF_WEEK keeps the week fields, so which Monday is chosen follows the
        // calendar's first-day-of-week setting.
        val firstDay = calendar.copy().apply {
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }

        val lastDay = calendar.copy().apply {
            set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
        }

        // This is the present year in the default time zone; checking both ends lets a span
        // straddling New Year count as current.
        val instance = Calendar.getInstance()
        val currentYear = instance[Calendar.YEAR]

        // For a span within one month, days 3 and 7 yield the first day's text, then " - 7",
        // without repeating the month.
        return if (firstDay.get(Calendar.MONTH) == lastDay.get(Calendar.MONTH)) {
            "${
                when {
                    firstDay[Calendar.YEAR] == currentYear || lastDay[Calendar.YEAR] == currentYear -> firstDay.format("MMMM d")
                    else -> firstDay.format("MMM d")
                }
            }" +
                    " - ${lastDay.format("d")}" +
                    if (firstDay[Calendar.YEAR] == currentYear || lastDay[Calendar.YEAR] == currentYear)
                        ""
                    else ", ${firstDay[Calendar.YEAR]}"
        } else {
            "${
                when {
                    firstDay[Calendar.YEAR] == currentYear || lastDay[Calendar.YEAR] == currentYear -> firstDay.format("MMM d")
                    else -> firstDay.format("MMM d")
                }
            }" +
                    " - ${lastDay.format("MMM d")}" +
                    if (firstDay[Calendar.YEAR] == currentYear || lastDay[Calendar.YEAR] == currentYear)
                        ""
                    else ", ${firstDay[Calendar.YEAR]}"
        }
    }
}
