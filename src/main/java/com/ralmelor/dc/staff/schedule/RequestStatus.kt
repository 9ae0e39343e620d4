/*
 * Request statuses, each carrying a string value identical to its constant name.
 */
package com.ralmelor.dc.staff.schedule

enum class RequestStatus(val value: String) {
    SUBMITTED("SUBMITTED"),
    APPROVED("APPROVED"),
    REJECTED("REJECTED"),
    DELETED("DELETED");
}
