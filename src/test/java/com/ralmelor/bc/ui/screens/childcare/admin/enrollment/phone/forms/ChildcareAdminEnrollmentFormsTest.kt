/*
 * Drives the admin enrollment view models for childcare CC against a backend seeded from an
 * enrollment file. Each test builds a view model through AdminScreens with its navigation
 * arguments, loads it, then acts and checks the values it exposes, the toasts and the navigation.
 * Several tests read back through a second view model or a rendered page, so a send, archive,
 * waitlist or admission is checked by what a later read from the server returns. Messages are
 * compared with string resources rather than literal text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.dao.childcares.enrollment.EnrollmentDAO
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.testing.AdminNavHost
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.ChildcareAdminEnrollmentAddFormToExistingChildViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open.ChildcareAdminEnrollmentOpenEnrollingFormViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open.FormSubmittedInterface
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ChildcareAdminEnrollmentFamiliesListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store.ChildcareAdminEnrollmentStoreViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ChildcareAdminEnrollmentViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.threeten.bp.LocalDate

/**
 * The childcare's form templates and one sent from there, the forms sent to families, one opened and submitted,
 * one attached to an existing child, the enrollment store and the tablet's web enrollment.
 * Seed: Cody Reed's admission form, submitted, and Ann Lane's, not opened yet.
 */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminEnrollmentFormsTest {
    /**
     * JUnit applies this rule around each test method; the names, counts and ids asserted below
     * assume the state that seed file gives.
     */
    @get:Rule
    val backend = seededBackend("/standin/enrollment.json")

    /**
     * Lazy, so the login and the start route are set up on first use inside a test, once the
     * backend rule is already running.
     */
    private val app by lazy { AdminScreens("admin@example.com", "secret12", "childcares/{childcareid}/enrollment/forms") }

    @Test
    fun formTemplatesAreListedByKindAndDeleted() {
        val vm = app.viewModel(ChildcareAdminEnrollmentFormListViewModel::class.java, "childcareid" to CC)
        // runBlocking returns only when the load has finished, so the lists can be read without
        // waiting.
        runBlocking { vm.loadAsync() }
        // The templates come back split into forms, contracts and charges: the admission form
        // carries a localized description and a true flag, while the fee charge has a null
        // description and false.
        assertEquals(listOf(ChildcareAdminEnrollmentFormListViewModel.Form(20, "Admission", app.activity.getString(R.string.enrollment_forms_admission_form), true)), vm.forms.value)
        assertEquals(listOf("Tuition contract"), vm.contracts.value!!.map { it.name })
        assertEquals(listOf(ChildcareAdminEnrollmentFormListViewModel.Form(21, "Registration fee", null, false)), vm.charges.value)

        var deleted = false
        // Template 22 is the tuition contract; the callback runs when the deletion is done, and
        // until waits for it before the contract list and toast are checked.
        vm.delete(22) { deleted = true }
        app.until("the deletion") { deleted }
        assertEquals(emptyList<Any>(), vm.contracts.value)
        assertEquals(app.activity.getString(R.string.enrollment_forms_form_deleted), app.activity.toast.toast.value?.message)
    }

    @Test
    fun aFormSentFromTheListGoesToTheTypedRecipients() {
        // The form ids reach the view model both as the navigation argument and as the list passed
        // to load.
        val send = app.viewModel(ChildcareAdminEnrollmentSendAdmissionFormsViewModel::class.java, "childcareid" to CC, "formids" to "22")
        send.load(null, null, listOf(22L))
        app.until("the forms") { send.contractForms.value.isNotEmpty() }
        send.send(app.nav, null, null)
        // Sending with an empty recipient field puts the error on the field's supporting text.
        assertEquals(app.activity.getString(R.string.enrollment_send_forms_errors_no_recipient), send.recipient.supportingText.value)

        // Two addresses joined by a semicolon; the check below expects them split into two
        // recipients in the order typed.
        send.recipient.text.value = TextFieldValue("kim@example.com;lou@example.com")
        send.send(app.nav, null, null)
        app.until("the form is sent") { app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_send_forms_form_sent) }
        val enrolling = app.viewModel(ChildcareAdminEnrollmentEnrollingListViewModel::class.java, "childcareid" to CC)
        runBlocking { enrolling.loadAsync() }
        // The new sent form is expected first in the enrolling list, ahead of the seed's two
        // forms.
        val sent = enrolling.forms.value!!.first()
        assertEquals(listOf("kim@example.com", "lou@example.com"), sent.recipients)
        // With one template sent, both the sent form's name and its list of forms are that
        // template's name.
        assertEquals("Tuition contract" to listOf("Tuition contract"), sent.name to sent.forms)
    }

    @Test
    fun sentFormsShowTheirStateAndTheirActionsReachTheServer() {
        val vm = app.viewModel(ChildcareAdminEnrollmentEnrollingListViewModel::class.java, "childcareid" to CC)
        runBlocking { vm.loadAsync() }
        // Destructuring takes the first two entries: Ann Lane's form, not opened, before Cody
        // Reed's submitted one.
        val (ann, cody) = vm.forms.value!!
        assertTrue(ann is EnrollingData.NotOpened && ann.recipients == listOf("pat@example.com"))
        assertTrue(cody is EnrollingData.Submitted && cody.forms == listOf("Admission"))

        var archived = false
        // Archiving turns Cody's entry into Archived; the ids keep their order.
        vm.archive(cody.id) { archived = true }
        app.until("the archive") { archived }
        assertEquals(listOf(ann.id, cody.id), vm.forms.value!!.map { it.id })
        assertTrue(vm.forms.value!![1] is EnrollingData.Archived)

        var resent = false
        // Resend ends with the form-sent toast, checked once the callback has run.
        vm.resend(ann.id) { resent = true }
        app.until("the resend") { resent }
        assertEquals(app.activity.getString(R.string.enrollment_enrolling_actions_form_sent), app.activity.toast.toast.value?.message)
        var waitlisted = false
        // Waitlisting Ann's form shows up as the WAITLISTED status of Ann Lane in the families
        // list.
        vm.addToWaitlist(ann.id) { waitlisted = true }
        app.until("the waitlist") { waitlisted }
        val families = app.viewModel(ChildcareAdminEnrollmentFamiliesListViewModel::class.java, "childcareid" to CC)
        runBlocking { families.loadAsync() }
        // The test still waits for the families value to be set after the blocking load.
        app.until("the families") { families.families.value != null }
        assertEquals(EnrollmentStatusData.WAITLISTED, families.families.value!!.single { it.childName == "Ann Lane" }.status)
    }

    @Test
    fun aLongListWithEveryOtherFormArchivedLoadsWithTheArchivedLast() {
        // The DAO is built straight on the HTTP and local repositories, so forms can be created in
        // bulk without a screen.
        val dao = EnrollmentDAO(EnrollmentHTTPRepository(HttpClient(app.activity, BCHttpValues())), EnrollmentLocalRepository(CacheRepository(app.activity)))
        runBlocking {
            // Thirty sends of template 22, named Contract 0 to Contract 29, make 32 forms with the
            // seed's two.
            repeat(30) { dao.sendForms(CC, null, null, listOf("kim@example.com"), "Contract $it", "", listOf(22L)) }
            // Dropping the first two of the 32 leaves 30; archiving indices 0, 2, … 28 of those
            // archives 15 and leaves 17 unarchived.
            dao.getEnrollingForms(CC).drop(2).filterIndexed { i, _ -> i % 2 == 0 }.forEach { dao.archiveEnrollingForm(CC, it.id) }
        }
        val vm = app.viewModel(ChildcareAdminEnrollmentEnrollingListViewModel::class.java, "childcareid" to CC)
        runBlocking { vm.loadAsync() }
        val forms = vm.forms.value!!
        // All 17 unarchived forms are expected before all 15 archived ones.
        assertEquals(List(17) { false } + List(15) { true }, forms.map { it is EnrollingData.Archived })
        // Positions 15 and 16, the last two unarchived, are expected to be forms 61 and 60, the
        // ids the later tests open as Ann Lane's and Cody Reed's forms.
        assertEquals(listOf(61L, 60L), forms.subList(15, 17).map { it.id })
    }

    @Test
    fun anOpenedFormSubmittedOnItsPageClosesTheScreenOnce() {
        // Form 61 is Ann Lane's form, still not opened when loaded.
        val vm = app.viewModel(ChildcareAdminEnrollmentOpenEnrollingFormViewModel::class.java, "childcareid" to CC, "formid" to 61L)
        vm.load()
        app.until("the form") { vm.form.value != null }
        assertTrue(vm.form.value is EnrollingData.NotOpened)
        // The path is percent-encoded so that its own query, app=true, stays inside the path
        // parameter; the page is fetched with the view model's headers.
        val page = app.page("web-auth-redirect?path=/enrollment/forms/answers/61%3Fapp%3Dtrue", vm.headers())
        // Passing the page as the message shows its whole text if the check fails.
        assertTrue(page, page.contains("Child: Ann Lane") && page.contains("/submit"))

        // The family submits on the page; its "submit-form" event reaches the app through the page's BCAndroid bridge,
        // here twice: the screen closes once, half a second after the last one
        val screens = AdminNavHost(app, "childcares/$CC/enrollment/enrolling")
        // The open screen is pushed over the enrolling list, so closing it shows as a return to
        // that route.
        screens.nav.navigate("childcares/$CC/enrollment/enrolling/61/open") { }
        // Posts the submission to the server before the bridge events are simulated.
        app.page("enrollment/forms/answers/61/submit", vm.headers())
        repeat(2) { FormSubmittedInterface(vm.viewModelScope, vm, screens.nav).onFormSubmitted() }
        app.until("the confirmation") { app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_view_form_answer_form_submitted) }
        // Right after the toast the open screen is still shown; the close waits on the delay.
        assertEquals("childcares/{childcareid}/enrollment/enrolling/{formid}/open", screens.screen)
        // Advances the main looper's clock by 500 ms, which runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Two events popped only the open screen, leaving the enrolling list.
        assertEquals("childcares/{childcareid}/enrollment/enrolling", screens.screen)
        val submitted = app.page("web-auth-redirect?path=/enrollment/forms/answers/61%3Fapp%3Dtrue", vm.headers())
        // Reading the page again no longer shows the Submitted: null line, so the server kept the
        // submission.
        assertTrue(submitted, !submitted.contains("Submitted: null"))
    }

    @Test
    fun aSubmittedFormIsAttachedToAnExistingChild() {
        // Form 60 is Cody Reed's submitted form.
        val vm = app.viewModel(ChildcareAdminEnrollmentAddFormToExistingChildViewModel::class.java, "childcareid" to CC, "formid" to 60L)
        vm.load()
        app.until("the children") { vm.children.value!!.isNotEmpty() }
        // Adding with no child and no document name reports both errors at once.
        vm.add(app.nav)
        assertEquals(app.activity.getString(R.string.enrollment_add_form_to_existing_child_error_child_mandatory), vm.childError.value)
        assertEquals(app.activity.getString(R.string.enrollment_add_form_to_existing_child_error_document_name_mandatory), vm.document.supportingText.value)

        // The child is picked as on screen: its row is marked selecting, then selectChild commits
        // the choice.
        vm.children.value!!.single { it.name == "Cara Lane" }.selecting.value = true
        vm.selectChild()
        vm.document.text.value = TextFieldValue("Admission 2025")
        vm.add(app.nav)
        app.until("the document") { app.activity.toast.toast.value != null }
        // The confirmation names the chosen child through the string's format argument.
        assertEquals(app.activity.getString(R.string.enrollment_add_form_to_existing_child_document_added, "Cara Lane"), app.activity.toast.toast.value!!.message)
    }

    @Test
    fun aSubmittedFormAdmitsTheChildItNames() {
        // The form id is given both as the navigation argument and to load.
        val admit = app.viewModel(ChildcareAdminEnrollmentAdmitChildViewModel::class.java, "childcareid" to CC, "form" to 60L)
        admit.load(null, null, 60L)
        app.until("the rooms") { admit.classes.value.isNotEmpty() }
        // The child is read from the submitted form: Cody Reed, with a null second field.
        assertEquals(ChildcareAdminEnrollmentAdmitChildViewModel.ChildData("Cody Reed", null), admit.child.value)
        // The single room is picked as on screen, then selectClass commits it.
        admit.classes.value.single().selecting.value = true
        admit.selectClass()
        // Start date is tomorrow by the device's clock.
        admit.startDate.value = LocalDate.now().plusDays(1)
        admit.admit(app.nav)
        // Admission ends with its toast; the families list then reports Cody Reed as ADMITTED.
        app.until("the admission") { app.activity.toast.toast.value?.message == app.activity.getString(R.string.enrollment_families_child_admitted) }

        val families = app.viewModel(ChildcareAdminEnrollmentFamiliesListViewModel::class.java, "childcareid" to CC)
        runBlocking { families.loadAsync() }
        app.until("the families") { families.families.value != null }
        assertEquals(EnrollmentStatusData.ADMITTED, families.families.value!!.single { it.childName == "Cody Reed" }.status)
    }

    @Test
    fun theStoreShowsThePromotionalVideo() {
        val vm = app.viewModel(ChildcareAdminEnrollmentStoreViewModel::class.java, "childcareid" to CC)
        runBlocking { vm.loadAsync() }
        // The store's video address is compared as a parsed Uri.
        assertEquals(Uri.parse("https://videos.example/enrollment.mp4"), vm.videoURL.value)
    }

    @Test
    fun theTabletEnrollmentPageShowsTheChildcaresFamiliesAndWaitlists() {
        val vm = app.viewModel(ChildcareAdminEnrollmentViewModel::class.java, "childcareid" to CC)
        // ccid, language, app and tablet are percent-encoded into the path parameter, while
        // noDCHeader stays on the redirect's own query.
        val page = app.page("web-auth-redirect?noDCHeader=true&path=%2Fenrollment%3Fccid%3D${vm.childcareId}%26language%3D${vm.language.value}" +
            "%26app%3Dtrue%26tablet%3Dtrue", vm.headers())
        // The page lists Ann Lane as a prospect and the Fall waitlist with its two children.
        assertTrue(page, page.contains("Ann Lane: PROSPECT") && page.contains("Waitlist Fall: 2 children"))
    }

    companion object {
        /**
         * Childcare id passed as the childcareid argument in every test and used in its routes.
         */
        const val CC = 10L
    }
}
