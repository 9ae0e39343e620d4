package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Uses the device locale's medium date style, so the text differs between locales.
 */
private fun LocalDate.formattedLocalDate(): String = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
/**
 * A null date stays null rather than being formatted.
 */
private fun LocalDate?.formattedNullableLocalDate(): String? = if (this != null) formattedLocalDate() else null
