/*
 * Matches either a whole <...> tag or a run of text between tags.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

internal val regexAttendanceDescription = Regex("<[^>]+>|[^<]+")
