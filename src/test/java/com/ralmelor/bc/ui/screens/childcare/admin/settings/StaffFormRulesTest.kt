/*
 * Checks StaffDisplayConfiguration and toViewStaff as plain functions, with no backend or Android
 * runtime. One configuration is built per role, plus one with no role, to check which fields each
 * case shows and requires. Seeded Admin and Teacher values then show how existing staff open as an
 * edition with their data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.Teacher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which fields the staff form shows and requires for each role, and how a member opens in it. */
class StaffFormRulesTest {
    @Test
    fun eachRoleShowsAndRequiresItsFields() {
        // One configuration per role, so each flag can be checked as the set of roles where it
        // holds.
        val byRole = StaffRole.values().associateWith { StaffDisplayConfiguration(it) }
        assertEquals(setOf(StaffRole.ADMINISTRATOR_CHILDCARE, StaffRole.TEACHER_MULTISITE),
            byRole.filterValues { it.showLocationSelection }.keys)
        assertEquals(setOf(StaffRole.TEACHER), byRole.filterValues { it.showClassroomSelection }.keys)
        // Only a single-site teacher may be saved without an email.
        assertEquals(setOf(StaffRole.TEACHER), byRole.filterValues { !it.emailMandatory }.keys)
    }

    @Test
    fun aNewMemberWithoutRoleNeedsAnEmailAndPicksNoRooms() {
        // A null role is how a new member's form starts before any role is picked.
        val creation = StaffDisplayConfiguration(null)
        assertTrue(creation.emailMandatory)
        assertFalse(creation.showLocationSelection)
        assertFalse(creation.showClassroomSelection)
    }

    @Test
    fun existingStaffOpensAsAdminOrTeacherWithItsData() {
        // Positional arguments. The assertions show 7 is the id, 70 the user id and "1234" the pin
        // code.
        val admin = Admin(7, "Ann Admin", null, null, "ann@cc.example", null, StaffRole.ADMINISTRATOR_FINANCE, "1234", 70)
        // A multi-site teacher: it must show the location choice and not the classroom choice.
        val teacher = Teacher(8, "Tom", null, null, false, listOf(3L), null, null, null, StaffRole.TEACHER_MULTISITE, null)

        val a = admin.toViewStaff() as ViewStaffEdition
        assertEquals(StaffDataType.ADMIN, a.type)
        assertEquals(listOf(7L, 70L), listOf(a.id, a.userId))
        assertEquals(listOf("Ann Admin", "ann@cc.example", "1234"), listOf(a.name, a.email, a.pinCode))
        assertTrue(a.configuration.emailMandatory)

        val t = teacher.toViewStaff() as ViewStaffEdition
        assertEquals(StaffDataType.TEACHER, t.type)
        assertTrue(t.configuration.showLocationSelection)
        assertFalse(t.configuration.showClassroomSelection)
    }
}
