/*
 * Formats nullable ThreeTenBP dates as localized medium-style display strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * A null receiver returns null without formatting, and the style follows the default locale.
 */
internal fun LocalDate?.formattedLocalDate(): String? = this?.let {
    it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}
