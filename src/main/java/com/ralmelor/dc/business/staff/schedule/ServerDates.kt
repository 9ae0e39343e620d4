package com.ralmelor.dc.business.staff.schedule

import com.ralmelor.dc.extensions.DEFAULT_SERVER_DAY_FORMAT
import com.ralmelor.dc.extensions.SERVER_DATE_FORMAT
import java.text.SimpleDateFormat

/**
 * Reads a server date, "yyyy-MM-dd'T'HH:mm:ss'Z'" or a plain "yyyy-MM-dd", in the default time
 * zone, as the schedule writes them with Long.formatDate; throws ParseException on other text.
 */
fun String.toTimeInMillis(): Long {
    val pattern = if (length > DEFAULT_SERVER_DAY_FORMAT.length) SERVER_DATE_FORMAT else DEFAULT_SERVER_DAY_FORMAT
    return SimpleDateFormat(pattern).parse(this)!!.time
}
