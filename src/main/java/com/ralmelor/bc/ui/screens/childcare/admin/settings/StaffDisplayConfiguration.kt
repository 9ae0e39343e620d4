/*
 * Derives staff form flags from a role; a null role shows no selectors but requires email.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import com.ralmelor.bc.business.childcares.model.StaffRole

class StaffDisplayConfiguration(role: StaffRole?) {
    val showLocationSelection: Boolean = role in listOf(StaffRole.ADMINISTRATOR_CHILDCARE, StaffRole.TEACHER_MULTISITE)
    val showClassroomSelection: Boolean = role == StaffRole.TEACHER
    /**
     * Only TEACHER may leave email empty.
     */
    val emailMandatory: Boolean = role !in listOf(StaffRole.TEACHER)
}
