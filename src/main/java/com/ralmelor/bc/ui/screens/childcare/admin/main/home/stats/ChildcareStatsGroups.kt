/*
 * Lists the two categories of childcare statistics groups.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

enum class ChildcareStatsGroups {
    CLASSROOM_MANAGEMENT,
    PARENT_BILLING,
}
