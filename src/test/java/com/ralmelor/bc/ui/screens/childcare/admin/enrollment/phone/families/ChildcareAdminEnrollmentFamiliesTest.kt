/*
 * Tests the enrollment families screens of childcare CC against a backend seeded from
 * enrollment.json, under Robolectric. Each test gets view models from app.viewModel with
 * saved-state pairs, drives them, and waits for the results. The families() helper then reads the
 * list again to check what the server kept. The list has one row per child, and a row's status
 * decides where it sorts. One test uses AdminNavHost so that the routes and back stack it reaches
 * can be asserted.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminNavHost
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.IoC
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ChildcareAdminEnrollmentFamilyCreationViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ChildcareAdminEnrollmentFamilyEditionViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ChildcareAdminEnrollmentFamiliesListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

/**
 * The enrollment families of a childcare (seed: the Lanes, Ann a prospect and Bob waitlisted, and the Reeds):
 * the list and its per-child actions, a new family, its edition, admission forms sent to
 * a family and a child admitted to a room.
 */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminEnrollmentFamiliesTest {
    @get:Rule
    val backend = seededBackend("/standin/enrollment.json")

    /**
     * lazy builds the screens on first use inside the test body. That is after the rule has been
     * applied, and not when JUnit constructs the test instance.
     */
    private val app by lazy { AdminScreens("admin@example.com", "secret12", "childcares/{childcareid}/enrollment/families") }

    /**
     * Loads the families list through a view model and returns it once it is no longer null. Tests
     * call this to see what the server holds after a change.
     */
    private fun families(): List<ChildcareAdminEnrollmentFamiliesListViewModel.Family> {
        val list = app.viewModel(ChildcareAdminEnrollmentFamiliesListViewModel::class.java, "childcareid" to CC)
        runBlocking { list.loadAsync() }
        app.until("the families") { list.families.value != null }
        return list.families.value!!
    }

    @Test
    fun familiesAreListedAndAChildArchivedGoesLast() {
        val list = app.viewModel(ChildcareAdminEnrollmentFamiliesListViewModel::class.java, "childcareid" to CC)
        runBlocking { list.loadAsync() }
        app.until("the families") { list.families.value != null }
        // The seed has a single childcare.
        assertEquals(listOf("Sunny Days"), list.childcares.value.map { it.name })
        // There is one row per child, and the two children of family 40 come first.
        assertEquals(listOf("Ann Lane", "Bob Lane", "Cody Reed"), list.families.value!!.map { it.childName })
        assertEquals(listOf("Pat Lane"), list.families.value!![0].parents)

        // The child's action sheet: archive Ann; the list marks her, and she comes last once read again
        var archived = false
        // Archives child 42 of family 40 through the child action handler. The callback sets the
        // flag the test waits on and marks the row locally, without loading the list again.
        IoC.childActionsHandler(app.activity).archive(CC, 40L, "42", list.scope) { archived = true; list.markChildArchived("42") }
        app.until("the archive") { archived }
        // The archive shows its confirmation toast on the activity.
        assertEquals(app.activity.getString(R.string.enrollment_families_child_archived), app.activity.toast.toast.value?.message)
        // The local mark changes the row's status before any reload.
        assertEquals(EnrollmentStatusData.ARCHIVED, list.families.value!!.single { it.childId == "42" }.status)
        // Once read again from the server, the archived child sorts after the others.
        assertEquals(listOf("Bob Lane", "Cody Reed", "Ann Lane"), families().map { it.childName })
    }

    @Test
    fun aFamilyWithTwoChildrenIsCreatedThenOpened() {
        // A real nav host that starts at the family-creation route, so the test can read the route
        // reached after saving.
        val screens = AdminNavHost(app, "childcares/$CC/enrollment/create-family")
        val create = app.viewModel(ChildcareAdminEnrollmentFamilyCreationViewModel::class.java, "childcareid" to CC)
        create.load()
        create.startEditParent()
        create.parentName.text.value = TextFieldValue("Sam Fox")
        create.parentEmail.text.value = TextFieldValue("sam@example.com")
        create.createParent { }
        // Two children with different statuses and the same birthday, added one after the other in
        // the same form.
        for ((name, status) in listOf("Dan Fox" to EnrollmentStatusData.PROSPECT, "Eve Fox" to EnrollmentStatusData.WAITLISTED)) {
            create.startEditChild()
            create.childName.text.value = TextFieldValue(name)
            create.childStatus.value = status
            create.childBirthday.value = LocalDate.of(2023, 2, 1)
            create.createChild { }
        }
        // Saving goes through screens.nav, so the move to the new family's screen happens on that
        // host.
        create.saveFamily(screens.nav)
        app.until("the new family's screen") { screens.screen?.startsWith("childcares/{childcareid}/enrollment/families/") == true }

        // The creation screen left the back stack
        assertEquals("start", screens.host.previousBackStackEntry?.destination?.route)
        // The new family's id is taken from the arguments of the route it opened.
        val familyId = screens.host.currentBackStackEntry!!.arguments!!.getLong("familyid")
        val edit = app.viewModel(ChildcareAdminEnrollmentFamilyEditionViewModel::class.java, "childcareid" to CC, "familyid" to familyId)
        edit.load()
        app.until("the family") { edit.family.value != null }
        assertEquals(listOf("Dan Fox", "Eve Fox"), edit.family.value!!.children.map { it.name })
        assertEquals(LocalDate.of(2023, 2, 1), edit.family.value!!.children[0].birthday)
        // The list has one row per child, so the new family gives two rows, each with its one
        // parent.
        val listed = families().filter { it.id == familyId }
        assertEquals(setOf("Dan Fox", "Eve Fox"), listed.map { it.childName }.toSet())
        assertTrue(listed.all { it.parents == listOf("Sam Fox") })
    }

    @Test
    fun aFamilyIsEditedParentChildNoteAndAChildRemoved() {
        // Family 40 from the seed.
        val edit = app.viewModel(ChildcareAdminEnrollmentFamilyEditionViewModel::class.java, "childcareid" to CC, "familyid" to 40L)
        edit.load()
        app.until("the family") { edit.family.value != null }
        assertEquals(listOf("Pat Lane"), edit.family.value!!.parents.map { it.name })

        // Each callback bumps closed, and each wait checks for the next count. So every edit
        // finishes before the next one starts, and a callback that never runs stops the test at
        // its own step.
        var closed = 0
        edit.startEditParent()
        edit.parentName.text.value = TextFieldValue("Lee Lane")
        edit.parentEmail.text.value = TextFieldValue("lee@example.com")
        edit.createParent { closed++ }
        app.until("the new parent") { closed == 1 }
        edit.startEditChild(edit.family.value!!.children.single { it.name == "Ann Lane" })
        edit.childName.text.value = TextFieldValue("Annie Lane")
        edit.childAllergies.text.value = TextFieldValue("Peanuts")
        edit.saveChild { closed++ }
        app.until("the child") { closed == 2 }
        edit.familyNotes.text.value = TextFieldValue("Siblings")
        edit.saveNotes { closed++ }
        app.until("the note") { closed == 3 }
        edit.startEditChild(edit.family.value!!.children.single { it.name == "Bob Lane" })
        // Removes the child opened in startEditChild just before.
        edit.deleteChild(app.nav) { closed++ }
        app.until("the child's removal") { closed == 4 }
        assertEquals(listOf("Annie Lane"), edit.family.value!!.children.map { it.name })

        // Opened again, the family shows what the server kept
        val again = app.viewModel(ChildcareAdminEnrollmentFamilyEditionViewModel::class.java, "childcareid" to CC, "familyid" to 40L)
        again.load()
        app.until("the family") { again.family.value != null }
        // A fresh load shows that the server kept the added parent after the existing one, and the
        // new allergy on child 42.
        assertEquals(listOf("Pat Lane", "Lee Lane"), again.family.value!!.parents.map { it.name })
        assertEquals("Peanuts", again.family.value!!.children.single { it.id == "42" }.allergies)
        assertEquals("Siblings", again.familyNotes.text.value.text)
        // The list shows the renamed child with both parents.
        assertTrue(families().any { it.childName == "Annie Lane" && it.parents == listOf("Pat Lane", "Lee Lane") })
    }

    @Test
    fun admissionFormsAreSentToAChosenParent() {
        val send = app.viewModel(ChildcareAdminEnrollmentSendAdmissionFormsViewModel::class.java, "childcareid" to CC, "family" to 40L, "child" to "42")
        // Family 40, child 42 and form id 20 are passed to load. Form 20 is then preselected,
        // which the single() check below relies on.
        send.load(40L, "42", listOf(20L))
        app.until("the forms") { send.admissionForms.value.isNotEmpty() && send.parents.value!!.isNotEmpty() }
        assertEquals("42" to "Ann Lane", send.child.value)
        assertEquals(listOf("Tuition contract"), send.contractForms.value.map { it.name })
        assertTrue(send.admissionForms.value.single().selected)

        // The first parent's email is marked as the recipient and confirmed before the send.
        send.parents.value!![0].email!!.selecting.value = true
        send.selectRecipient()
        send.send(app.nav, 40L, "42")
        app.until("the form is sent") { app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_send_forms_form_sent) }

        val enrolling = app.viewModel(ChildcareAdminEnrollmentEnrollingListViewModel::class.java, "childcareid" to CC)
        runBlocking { enrolling.loadAsync() }
        // The sent form has not been opened yet, and it lists the chosen email and the form's
        // name.
        val sent = enrolling.forms.value!!.first()
        assertTrue(sent.toString(), sent is ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.NotOpened)
        assertEquals(listOf("pat@example.com"), sent.recipients)
        assertEquals(listOf("Admission"), sent.forms)
        assertEquals("Admission", sent.name)
    }

    @Test
    fun aChildIsAdmittedToARoomFromADate() {
        val admit = app.viewModel(ChildcareAdminEnrollmentAdmitChildViewModel::class.java, "childcareid" to CC, "family" to 40L, "child" to "43")
        // Child 43 of family 40, with no form ids.
        admit.load(40L, "43", null)
        app.until("the rooms") { admit.classes.value.isNotEmpty() }
        assertEquals("Bob Lane", admit.child.value!!.name)

        // Admitting with no date and no room chosen must set both mandatory errors.
        admit.admit(app.nav)
        assertEquals(app.activity.getString(R.string.enrollment_families_admit_child_error_start_date_mandatory), admit.startDateError.value)
        assertEquals(app.activity.getString(R.string.enrollment_families_admit_child_error_classroom_mandatory), admit.classesError.value)

        // The room is chosen by marking it and confirming with selectClass.
        admit.classes.value.single { it.name == "Toddlers" }.selecting.value = true
        admit.selectClass()
        // Set from today, so the start date stays a week in the future whenever the test runs.
        admit.startDate.value = LocalDate.now().plusDays(7)
        admit.selectParentInvitation(ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData.NOW)
        admit.admit(app.nav)
        assertNull(admit.classesError.value)
        app.until("the admission") { app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_families_child_admitted) }

        // Admitted children come after the ones still enrolling
        val listed = families()
        // The admitted child moves after the children still enrolling.
        assertEquals(listOf("Ann Lane", "Cody Reed", "Bob Lane"), listed.map { it.childName })
        assertEquals(EnrollmentStatusData.ADMITTED, listed.last().status)
    }

    companion object {
        /**
         * The childcare id used in the seed and in every saved-state pair.
         */
        const val CC = 10L
    }
}
