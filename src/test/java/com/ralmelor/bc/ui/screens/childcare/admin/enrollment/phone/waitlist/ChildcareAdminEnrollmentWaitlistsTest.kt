/*
 * Checks the waitlist screens against the seeded enrollment backend: the list of waitlists, with
 * creating, renaming and deleting through one view model, and reordering one waitlist's children
 * through another. Each change is checked by waiting until the view model's values show the
 * server's answer, since the calls return before it arrives.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list.ChildcareAdminEnrollmentWaitlistListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists.ChildcareAdminEnrollmentWaitlistsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The childcare's waitlists and one waitlist's order; seed: "Fall" holds Bob Lane then Cody Reed. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminEnrollmentWaitlistsTest {
    /**
     * Applied around each test; both tests assume the seed's single waitlist, Fall, with its two
     * children.
     */
    @get:Rule
    val backend = seededBackend("/standin/enrollment.json")

    private val app by lazy { AdminScreens("admin@example.com", "secret12", "childcares/{childcareid}/enrollment/waitlists") }

    @Test
    fun waitlistsAreCreatedRenamedAndOnlyEmptyOnesDeleted() {
        val vm = app.viewModel(ChildcareAdminEnrollmentWaitlistsViewModel::class.java, "childcareid" to 10L)
        runBlocking { vm.loadAsync() }
        assertEquals(listOf("Fall" to 2), vm.waitlists.value.map { it.name to it.childCount })

        // With the name empty, createWaitlist returns false and puts the error on the name field.
        assertFalse(vm.createWaitlist())
        assertEquals(app.activity.getString(R.string.enrollment_waitlists_name_is_required), vm.waitlistName.supportingText.value)
        vm.waitlistName.text.value = TextFieldValue("Spring")
        vm.createWaitlist()
        // Creating finishes later; the list grows to two when the answer arrives.
        app.until("the new waitlist") { vm.waitlists.value.size == 2 }
        val spring = vm.waitlists.value.single { it.name == "Spring" }
        vm.waitlistName.text.value = TextFieldValue("Spring 2026")
        // The new name is read from the same field used for creating, so it is set before the
        // call.
        vm.updateWaitlist(spring.id)
        app.until("the new name") { vm.waitlists.value.any { it.name == "Spring 2026" } }

        // Fall still holds children: the server refuses, and the screen says why
        vm.deleteWaitlist(vm.waitlists.value.single { it.name == "Fall" }.id)
        app.until("the refusal") { app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_waitlists_still_children) }
        vm.deleteWaitlist(spring.id)
        // the list and the toast change one after the other: wait for both
        app.until("the deletion") {
            vm.waitlists.value.size == 1 && app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_waitlists_waitlist_deleted)
        }
        assertEquals(listOf("Fall"), vm.waitlists.value.map { it.name })
    }

    @Test
    fun aChildMovedInTheWaitlistKeepsItsNewPlace() {
        val vm = app.viewModel(ChildcareAdminEnrollmentWaitlistListViewModel::class.java, "childcareid" to 10L, "waitlistid" to 50L)
        vm.load()
        app.until("the children") { vm.children.value != null }
        assertEquals(listOf("Bob Lane", "Cody Reed"), vm.children.value!!.map { it.name })

        // Moves the child at index 0 to index 1, putting Cody Reed before Bob Lane.
        vm.moveChild(0, 1)
        vm.save()
        // the list shown after saving is the one the server answered with
        app.until("the new order") { vm.children.value!!.map { it.order } == listOf(0, 1) }
        assertEquals(listOf("Cody Reed", "Bob Lane"), vm.children.value!!.map { it.name })
    }
}
