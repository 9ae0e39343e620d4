/*
 * Kinds of charge; ChargeAttendance always reports ATTENDANCE.
 */
package com.ralmelor.bc.business.childcares.model

enum class ChargeType {
    CHARGE,
    SUBSIDY,
    DISTRIBUTION,
    DISCOUNT,
    CREDIT,
    ATTENDANCE
}
