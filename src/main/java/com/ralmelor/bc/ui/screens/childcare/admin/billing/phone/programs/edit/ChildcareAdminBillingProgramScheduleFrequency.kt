/*
 * The six invoice frequencies that labels, editing and schedule mapping switch on.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

enum class ChildcareAdminBillingProgramScheduleFrequency {
    DAILY,
    MONTHLY,
    BI_MONTHLY,
    WEEKLY,
    BI_WEEKLY,
    FOUR_WEEKS,
}
