package com.ralmelor.bc.dao.childcares.enrollment

import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.business.childcares.model.Gender
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.testing.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import java.io.File
import java.net.URL

/** The enrollment jobs' data path: the app's DAO, HTTP and cache layers against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentDAOTest {
    init {
        System.setProperty("standin.seed", File(javaClass.getResource("/standin/enrollment.json")!!.toURI()).path)
    }

    @get:Rule
    val backend = BackendRule()

    private lateinit var dao: EnrollmentDAO

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        BCPreferences.initPreferences(context)
        BCPreferences.setUserName("admin@example.com", "secret12")
        dao = EnrollmentDAO(EnrollmentHTTPRepository(HttpClient(context, BCHttpValues())), EnrollmentLocalRepository(CacheRepository(context)))
    }

    private fun <T : Any> Result<T>.value(): T = (this as Success<T>).result

    private fun child(name: String, status: EnrollmentStatus) = EnrollmentDetailedChild(
        "new", name, LocalDate.of(2022, 5, 4), LocalDate.of(2025, 9, 1), status, Gender.FEMALE,
        null, null, "1 Main St", null, null, null, null, null,
    )

    private suspend fun newFamily() = dao.createFamily(
        CC, listOf(EnrollmentParent("new", "Pat Lane", "pat@example.com", null)),
        listOf(child("Ann Lane", EnrollmentStatus.PROSPECT), child("Bob Lane", EnrollmentStatus.WAITLIST)), null,
    ).value()

    @Test
    fun familyWithTwoChildrenIsCreatedEditedAndListed() = runBlocking {
        val family = newFamily()
        assertEquals(listOf("Ann Lane", "Bob Lane"), family.children.map { it.name })
        assertEquals(LocalDate.of(2022, 5, 4), family.children[0].dateOfBirth)

        assertEquals("Siblings", dao.updateFamilyNote(CC, family.id, "Siblings").value().note)
        val ann = family.children[0].copy(name = "Annie Lane", allergies = "Peanuts")
        val edited = dao.updateChild(CC, family.id, ann).value()
        assertEquals("Peanuts", edited.children.single { it.id == ann.id }.allergies)
        assertEquals(2, dao.createParent(CC, family.id, "Sam Lane", "sam@example.com", "").value().parents.size)

        val listed = dao.getChildren(CC)
        assertEquals(setOf("Annie Lane", "Bob Lane"), listed.map { it.name }.toSet())
        assertTrue(listed.all { it.familyId == family.id && "Pat Lane" in it.parents })
        // The waitlisted child is in the childcare's waitlist
        val waitlist = dao.getWaitlists(CC).single()
        assertEquals(listOf("Bob Lane"), dao.getWaitlist(CC, waitlist.id).map { it.name })
    }

    @Test
    fun formsAreSentSubmittedAttachedAndTheChildAdmitted() = runBlocking {
        val family = newFamily()
        val ann = family.children[0]
        assertEquals(listOf("Admission", "Registration fee"), dao.getForms(CC).map { it.name })
        assertTrue(dao.getEnrollingForms(CC).isEmpty())

        dao.sendForms(CC, family.id, ann.id, listOf("pat@example.com"), "Welcome", "See you soon", listOf(20L)).value()
        val sent = dao.getEnrollingForms(CC).single()
        assertEquals(listOf("pat@example.com"), sent.recipient)
        assertEquals(listOf(20L), sent.formTemplateIds)
        assertEquals("Ann Lane", sent.childName)

        // The family submits it on the form's page
        val k = Base64.encodeToString("admin@example.com:secret12".toByteArray(), Base64.NO_WRAP)
        URL(backend.server.baseUrl() + "enrollment/forms/answers/${sent.id}/submit?k=$k").readText()
        dao.resendForm(sent.id).value()
        dao.archiveEnrollingForm(CC, sent.id).value()
        assertNotNull(dao.getEnrollingForms(CC).single().archiveDate)

        dao.addFormToExistingChild(sent.id, "Admission 2025", KID).value()
        dao.admitChildFromForm(CC, sent.id, LocalDate.of(2025, 9, 1), ROOM, null, 1).value()
        assertEquals(EnrollmentStatus.ADMITTED, dao.getChildren(CC).single { it.id == ann.id }.status)
    }

    @Test
    fun childIsAdmittedToARoomAndWaitlistsKeepTheirOrder() = runBlocking {
        val first = newFamily()
        val second = newFamily()
        val waitlist = dao.getWaitlists(CC).single()
        val bobs = listOf(first, second).map { f -> f.children.single { it.name == "Bob Lane" }.id }
        assertEquals(bobs, dao.getWaitlist(CC, waitlist.id).map { it.id })
        assertEquals(bobs.reversed(), dao.moveChild(CC, waitlist.id, 0, 1).value().map { it.id })

        dao.admitChild(CC, first.id, bobs[0], LocalDate.of(2025, 9, 1), ROOM, null, -1).value()
        assertEquals(EnrollmentStatus.ADMITTED, dao.getChildren(CC).single { it.id == bobs[0] }.status)
    }

    @Test
    fun waitlistsAreCreatedRenamedAndOnlyEmptyOnesDeleted() = runBlocking {
        val fall = dao.createWaitlist(CC, "Fall", null).value().single()
        assertEquals("Fall 2025", dao.updateWaitlist(CC, fall.id, "Fall 2025", "").value().single().name)
        newFamily()
        // Bob joined the first waitlist, which the server then refuses to delete
        assertTrue(dao.deleteWaitlist(CC, fall.id) is RalmelorFailure)
        val spring = dao.createWaitlist(CC, "Spring", "").value().single { it.name == "Spring" }
        assertEquals(listOf("Fall 2025"), dao.deleteWaitlist(CC, spring.id).value().map { it.name })
    }

    companion object {
        const val CC = 10L
        const val ROOM = 11L
        const val KID = 12L
    }
}
