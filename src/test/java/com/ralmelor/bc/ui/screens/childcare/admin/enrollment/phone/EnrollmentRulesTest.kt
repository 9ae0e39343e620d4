/*
 * Checks the enrollment screens' rules that come before any server call, plus the mapping from
 * EnrollingForm to EnrollingData. View models are built by hand from real use cases. Those use
 * cases share one DAO over the HTTP and cache repositories. Navigation runs through a controller
 * on a bare activity, and a saved state holds only childcare 10. There is no seeded backend rule,
 * so each assertion reads state that the view model sets during validation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import org.robolectric.RuntimeEnvironment
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.enrollment.CreateFamilyUseCase
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.SendEnrollmentFormsUseCase
import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.business.childcares.model.EnrollmentFormAdmission
import com.ralmelor.bc.dao.childcares.enrollment.EnrollmentDAO
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.toEnrollingData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ChildcareAdminEnrollmentFamilyCreationViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ScreenChildcareAdminEnrollmentFamilyCreationNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel.EnrollmentFormData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel.EnrollmentFormType
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ScreenChildcareAdminEnrollmentSendAdmissionFormsNav
import com.ralmelor.bc.ui.theme.components.ToastHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

/** The rules the enrollment screens check before they call the server. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentRulesTest {
    /**
     * Property initializers and init blocks run in order of declaration. So this context exists
     * before the init block below uses it.
     */
    private val context = RuntimeEnvironment.getApplication()

    init {
        // Runs before the dao, nav and state fields below are built, so preferences are set up
        // from the application context before any of them.
        BCPreferences.initPreferences(context)
    }

    /**
     * The one DAO that every use case in these tests receives.
     */
    private val dao = EnrollmentDAO(EnrollmentHTTPRepository(HttpClient(context, BCHttpValues())), EnrollmentLocalRepository(CacheRepository(context)))
    /**
     * An anonymous BCActivity and three empty lambdas, enough for the view models to receive a nav
     * controller.
     */
    private val nav = AdminChildcareNavController(NavHostController(context), object : BCActivity() {}, {}, {}, {})
    /**
     * Only the childcare id, under the same key the screens read.
     */
    private val state = SavedStateHandle(mapOf("childcareid" to 10L))

    @Test
    fun enrollingFormShowsItsLatestStepAndItsKnownForms() {
        // A fixed day keeps every test date the same from run to run.
        val day = LocalDate.of(2025, 1, 6)
        // Only the four step dates vary. Template ids 99 and 20 ride along to test the form names.
        fun form(opened: LocalDate? = null, updated: LocalDate? = null, submitted: LocalDate? = null, archived: LocalDate? = null) =
            EnrollingForm(1, "Lane", listOf("pat@example.com"), day, submitted, updated, opened, archived, listOf(99L, 20L), "Ann", "7", 3)
        val templates = listOf(EnrollmentFormAdmission(20, "Admission"))
        // The state follows the latest step reached. With no date it is NotOpened, then Opened,
        // then Updated once it is also updated. A submitted date wins over an updated one, and an
        // archived date wins over a submitted one.
        assertTrue(form().toEnrollingData(templates) is EnrollingData.NotOpened)
        assertTrue(form(opened = day).toEnrollingData(templates) is EnrollingData.Opened)
        assertTrue(form(opened = day, updated = day).toEnrollingData(templates) is EnrollingData.Updated)
        assertTrue(form(updated = day, submitted = day).toEnrollingData(templates) is EnrollingData.Submitted)
        val archived = form(submitted = day, archived = day).toEnrollingData(templates)
        assertTrue(archived is EnrollingData.Archived)
        // Of ids 99 and 20, only 20 matches a template, so forms holds just that template's name,
        // and 99 is left out.
        assertEquals(listOf("Admission"), archived.forms)
    }

    @Test
    fun newFamilyNeedsAParentWithAValidEmailAndAChild() {
        val vm = ChildcareAdminEnrollmentFamilyCreationViewModel(context, state, ScreenChildcareAdminEnrollmentFamilyCreationNav(), CreateFamilyUseCase(dao))
        // Saving a family with nothing in it must set both the parents error and the children
        // error.
        vm.load()
        vm.saveFamily(nav)
        assertNotNull(vm.parentsError.value)
        assertNotNull(vm.childrenError.value)

        vm.startEditParent()
        vm.parentName.text.value = TextFieldValue("Pat Lane")
        // An address with nothing after the @ is refused. createParent leaves its callback
        // uncalled and flags the email field.
        vm.parentEmail.text.value = TextFieldValue("pat@")
        var closed = false
        vm.createParent { closed = true }
        assertTrue(!closed && vm.parentEmail.isError.value)
        vm.parentEmail.text.value = TextFieldValue("pat@example.com")
        // With a full address, the callback runs and the parent is added to the family.
        vm.createParent { closed = true }
        assertTrue(closed)
        assertEquals(listOf("Pat Lane"), vm.family.value!!.parents.map { it.name })

        vm.startEditChild()
        // An empty child name flags the name field, and no child is added.
        vm.createChild { }
        assertTrue(vm.childName.isError.value)
        assertTrue(vm.family.value!!.children.isEmpty())
    }

    @Test
    fun formsNeedMoreThanAChargeAndAChosenRecipient() {
        val vm = ChildcareAdminEnrollmentSendAdmissionFormsViewModel(
            context, state, ScreenChildcareAdminEnrollmentSendAdmissionFormsNav(),
            GetEnrollmentFamilyUseCase(dao), GetEnrollmentFormsUseCase(dao), SendEnrollmentFormsUseCase(dao), ToastHandler(),
        )
        // Only a charge form is selected, and the one parent has neither contact filled in. send
        // must then flag both the forms and the recipient.
        vm.chargesForms.value = listOf(EnrollmentFormData(21, EnrollmentFormType.CHARGE, "Registration fee", selected = true))
        vm.parents.value = listOf(ChildcareAdminEnrollmentSendAdmissionFormsViewModel.ParentData("Pat Lane", null, null))
        vm.send(nav, 3, "7")
        assertNotNull(vm.formsError.value)
        assertNotNull(vm.recipientError.value)

        // Marking an admission form as selecting and confirming it with selectForms counts as a
        // chosen form, which clears formsError.
        vm.admissionForms.value = listOf(EnrollmentFormData(20, EnrollmentFormType.ADMISSION, "Admission"))
        vm.admissionForms.value[0].selecting.value = true
        vm.selectForms()
        assertNull(vm.formsError.value)
        // The title follows the chosen forms until it is edited
        assertEquals("Admission, Registration fee", vm.title.text.value.text)
    }
}
