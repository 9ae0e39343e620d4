/*
 * Enumerates the privilege names a user can hold, with a companion array of every constant in
 * declaration order.
 */
package com.ralmelor.bc.business.user.model

enum class Privilege {
    ACCESS_COMMENT_FEATURE,
    ACCESS_PARENT_BILLING,
    ACCESS_PARENT_BILLING_REPORTS,
    ACCESS_STAFF,
    ACCESS_STAFF_PAYROLL,
    ACCESS_STAFF_SECURITY,
    DELETE_INVOICES,
    EDIT_BILLING_PROGRAM,
    EDIT_CHILDCARE_SETTINGS,
    MANAGE_DAILYCONNECT_SUBSCRIPTION,
    ACCESS_ENROLLMENT,
    ADD_ONE_TIME_CHARGE,
    VIEW_CHILDREN_STATUS,
    ACCESS_IMMUNIZATION,
    ACCESS_ATTENDANCE,
    SEND_SMS,
    ACCESS_LEARNING,
    SUBSCRIPTION_MENUS_EDITION,
    SUBSCRIPTION_MENUS_CALENDAR_EDITION,
    VIEW_TIMECARD,
    VIEW_SUBSCRIPTION_ADMIN_INFO;

    companion object {
        /**
         * Copied once from entries when the companion initializes, so each read of VALUES returns
         * that same array.
         */
        val VALUES = entries.toTypedArray()
    }
}
