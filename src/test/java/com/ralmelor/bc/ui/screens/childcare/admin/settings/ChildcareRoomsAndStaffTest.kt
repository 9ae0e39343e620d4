/*
 * Drives the admin rooms and staff view models against a backend seeded from one JSON file, signed
 * in as one administrator and scoped to childcare 10 through the shared cc pair. Each test gets a
 * view model from app, calls a load or save action, and hands app.until a condition on the model's
 * observable state before asserting. The order is always: fill the fields, call the action, wait,
 * then assert. The helpers roomNames, staffNames and staffPage read stored state back through a
 * fresh list model or the tablet staff page, so a check reflects what the server kept rather than
 * the form's own fields.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ChildcareAdminStaffViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.AdminRoomsListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin.AdminRoomsMeanOfLoginViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room.AdminRoomsRoomViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ChildcareStaffEditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list.ChildcareAdminStaffListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Rooms: list, create/edit/delete, how rooms log in; staff: list and create/edit/delete. */
@RunWith(RobolectricTestRunner::class)
class ChildcareRoomsAndStaffTest {
    /**
     * The rule seeds the backend again for every test. The tests then take Blue, with id 20, as
     * the only room and Sue Staff as the only staff member at the start.
     */
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    /**
     * Route argument passed to every viewModel call so each screen opens on childcare 10, the same
     * id the staff page path carries as ccid=10.
     */
    private val cc = "childcareid" to 10L
    /**
     * Lazy, so the screens are built when a test body first touches app, after the backend rule
     * has been applied, not at construction time.
     */
    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    /**
     * Resolves expected error messages from resources, so assertions do not hard-code their
     * wording.
     */
    private fun text(id: Int) = app.activity.getString(id)
    /**
     * Replaces the holder's whole TextFieldValue, as if the field were cleared and retyped; no
     * earlier text is kept.
     */
    private fun TextFieldValueHolder.type(value: String) {
        text.value = TextFieldValue(value)
    }

    /**
     * Builds a new list model on each call and returns once the list is non-empty. It suits only
     * moments when at least one room exists, which every caller here ensures.
     */
    private fun roomNames(): List<String> {
        val list = app.viewModel(AdminRoomsListViewModel::class.java, cc)
        list.loadRooms()
        app.until("the rooms") { list.rooms.value.isNotEmpty() }
        return list.rooms.value.map { it.name }
    }

    /**
     * Same pattern as roomNames, for staff; it relies on the seeded member keeping the list
     * non-empty.
     */
    private fun staffNames(): List<String> {
        val list = app.viewModel(ChildcareAdminStaffListViewModel::class.java, cc)
        list.loadStaff()
        app.until("the staff") { list.staffList.value.isNotEmpty() }
        return list.staffList.value.map { it.name }
    }

    /** The staff as the server keeps them, on the tablet staff page. */
    private fun staffPage(): String {
        // The path is URL-encoded and reads /staff?ccid=10. The tablet staff model supplies the
        // headers, so the page loads as the signed-in admin.
        val web = app.viewModel(ChildcareAdminStaffViewModel::class.java, cc)
        return app.page("web-auth-redirect?noDCHeader=true&path=%2Fstaff%3Fccid%3D10", web.headers())
    }

    /**
     * Saving with every field empty must fail on the name and leave saving false, so the check
     * runs before any request. Only after that are the other fields filled.
     */
    @Test
    fun aRoomIsCreatedOnlyWithANameThenRenamedAndDeleted() {
        assertEquals(listOf("Blue"), roomNames())
        val create = app.viewModel(AdminRoomsRoomViewModel::class.java, cc, "roomid" to "new")
        // Both values must have arrived, because later steps dereference email.value!! and the
        // other field holders directly.
        app.until("the creation form") { create.displayedRoom.value != null && create.email.value != null }
        create.updateRoom(app.nav)
        assertEquals(text(R.string.adminchildcare_room_name_is_mandatory), create.name.value!!.supportingText.value)
        assertFalse(create.saving.value)

        create.name.value!!.type("Green")
        create.email.value!!.type("green@littlestars.example")
        create.pwd.value!!.type("pw1234")
        create.confirmPwd.value!!.type("pw1234")
        create.updateRoom(app.nav)
        // saving returning to false marks the request as finished, so the re-read list can already
        // include Green.
        app.until("the room saved") { !create.saving.value }
        assertEquals(listOf("Blue", "Green"), roomNames())

        // The edit screen needs Green's server-assigned id, which the test reads from a reloaded
        // list once it holds both rooms.
        val greenId = app.viewModel(AdminRoomsListViewModel::class.java, cc).run {
            loadRooms(); app.until("the rooms") { rooms.value.size == 2 }; rooms.value.single { it.name == "Green" }.id
        }
        val edit = app.viewModel(AdminRoomsRoomViewModel::class.java, cc, "roomid" to "$greenId")
        // Waits for the stored name to fill the field, so the rename is not typed into a form that
        // is still loading.
        app.until("the room") { edit.name.value?.text?.value?.text == "Green" }
        edit.name.value!!.type("Green Room")
        edit.updateRoom(app.nav)
        app.until("renamed") { !edit.saving.value }
        assertEquals(listOf("Blue", "Green Room"), roomNames())

        edit.deleteRoom(app.nav)
        // roomNames runs inside the condition, so every check reads a fresh list until only Blue
        // remains.
        app.until("deleted") { roomNames() == listOf("Blue") }
    }

    /**
     * Mismatched passwords are rejected locally with the mismatch message. Once they match, a
     * reopened model must report the common login switched on with the saved email.
     */
    @Test
    fun roomsShareOneLoginOnceItIsSetAndConfirmed() {
        val login = app.viewModel(AdminRoomsMeanOfLoginViewModel::class.java, cc)
        login.loadRooms()
        // commonLogin must be non-null before switching, because the test writes straight into its
        // fields.
        app.until("the rooms") { login.rooms.value.isNotEmpty() && login.commonLogin.value != null }
        assertFalse(login.commonLoginChecked.value)

        login.switchCommonLogin()
        login.commonLogin.value!!.email.type("rooms@littlestars.example")
        login.commonLogin.value!!.password.type("pw1")
        login.commonLogin.value!!.confirmPassword.type("pw2")
        login.saveConfiguration(app.nav)
        assertEquals(text(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match),
            login.commonLogin.value!!.confirmPassword.supportingText.value)

        login.commonLogin.value!!.confirmPassword.type("pw1")
        login.saveConfiguration(app.nav)
        app.until("saved") { !login.saving.value }

        // A new model rather than the same one shows that the setting came back from the server.
        val reopened = app.viewModel(AdminRoomsMeanOfLoginViewModel::class.java, cc)
        reopened.loadRooms()
        app.until("the common login") { reopened.commonLoginChecked.value }
        assertEquals("rooms@littlestars.example", reopened.commonLogin.value!!.email.text.value.text)
    }

    /**
     * Room 20 is deleted through another model while the login screen still holds it, then that
     * room's login is set. The save must end without calling the close callback, and the stale
     * room keeps a null email.
     */
    @Test
    fun aRoomLoginTheServerRefusesIsNeitherListedNorClosed() {
        val login = app.viewModel(AdminRoomsMeanOfLoginViewModel::class.java, cc)
        login.loadRooms()
        app.until("the rooms") { login.rooms.value.isNotEmpty() }
        // The room is deleted on another screen while this list still shows it.
        val list = app.viewModel(AdminRoomsListViewModel::class.java, cc)
        list.loadRooms()
        app.until("the listed room") { list.rooms.value.isNotEmpty() }
        app.viewModel(AdminRoomsRoomViewModel::class.java, cc, "roomid" to "20").run {
            app.until("the room") { displayedRoom.value != null }
            deleteRoom(app.nav)
        }
        // Reloads inside the condition, so each check sees a new server answer until the list is
        // empty.
        app.until("deleted") { list.loadRooms(); list.rooms.value.isEmpty() }

        var closed = false
        // Selecting the room makes updateRoom.value hold its login form, which the next lines
        // fill.
        login.updateRoom(login.rooms.value.single()) {}
        login.updateRoom.value!!.email.type("blue@littlestars.example")
        login.updateRoom.value!!.password.type("pw1234")
        login.updateRoom.value!!.confirmPassword.type("pw1234")
        // closed stays false only if checkUpdateAndClose skips its callback after the refusal.
        login.checkUpdateAndClose { closed = true }
        app.until("answered") { !login.saving.value }
        assertFalse(closed)
        assertNull(login.rooms.value.single().email)
    }

    /**
     * -20L is the staffid that opens an empty creation form here. staffId moving away from -20L is
     * what marks the member as created.
     */
    @Test
    fun aStaffMemberNeedsANameThenIsListedRenamedAndDeleted() {
        assertEquals(listOf("Sue Staff"), staffNames())
        val create = app.viewModel(ChildcareStaffEditViewModel::class.java, cc, "staffid" to -20L)
        create.load()
        app.until("the creation form") { create.staff.value != null && create.rooms.value.isNotEmpty() }
        // The roles item flag and selectRole are both set before saving. A save with no name must
        // then fail with the teacher's name-mandatory message.
        create.roles.items.first { it.element == StaffRole.TEACHER }.selected.value = true
        create.selectRole(StaffRole.TEACHER)
        create.saveStaff(app.nav)
        app.until("checked") { !create.saving.value }
        assertEquals(text(R.string.adminchildcare_teacher_error_name_mandatory), create.name.supportingText.value)

        create.name.type("Tina Teacher")
        create.saveStaff(app.nav)
        // The app waits 10 s before reading a new member's privileges.
        app.until("created") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); create.staffId != -20L }
        // Created without an email: no invitation is offered.
        assertNull(create.alertDialog.value)

        // Checked on the server's staff page rather than in staffNames, so the member must really
        // be stored.
        assertTrue(staffPage().contains("Tina Teacher"))

        // Opens the edit form by the id the creation just produced.
        val edit = app.viewModel(ChildcareStaffEditViewModel::class.java, cc, "staffid" to create.staffId)
        edit.load()
        app.until("the member") { edit.name.text.value.text == "Tina Teacher" }
        edit.name.type("Tina Thomas")
        edit.saveStaff(app.nav)
        app.until("renamed") { !edit.saving.value }
        assertTrue(staffPage().contains("Tina Thomas"))

        edit.delete(app.nav)
        // The page is fetched again on each check until neither Tina name appears.
        app.until("deleted") { !staffPage().contains("Tina") }
    }

    /**
     * No role is picked, yet the staff page must list the member with the TEACHER role in
     * parentheses after the name.
     */
    @Test
    fun aNewMemberSavedBeforeARoleIsPickedIsTheTeacherTheFormStartsAs() {
        val create = app.viewModel(ChildcareStaffEditViewModel::class.java, cc, "staffid" to -20L)
        create.load()
        app.until("the creation form") { create.staff.value != null }
        // without a role the form asks for an email
        create.name.type("Nina New")
        create.email.type("nina@littlestars.example")
        create.saveStaff(app.nav)
        // Same one-second looper steps as the other creation, to get past the app's delay before
        // reading privileges.
        app.until("created") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); create.staffId != -20L }
        assertTrue(staffPage().contains("Nina New (TEACHER)"))
    }

    /**
     * A non-numeric ratio and a mismatched confirmation each raise their own field error in one
     * save, and saving stays false.
     */
    @Test
    fun roomFieldsShowTheirErrorsAndAnEmailInUseAsksForAConfirmationCode() {
        assertEquals(listOf("Blue"), roomNames())
        val create = app.viewModel(AdminRoomsRoomViewModel::class.java, cc, "roomid" to "new")
        app.until("the creation form") { create.displayedRoom.value != null && create.email.value != null }
        create.name.value!!.type("Green")
        create.ratio.value!!.type("eight")
        create.email.value!!.type("green@littlestars.example")
        create.pwd.value!!.type("pw1234")
        create.confirmPwd.value!!.type("pw9999")
        create.updateRoom(app.nav)
        assertEquals(text(R.string.adminchildcare_room_ratio_integer), create.ratio.value!!.supportingText.value)
        assertEquals(text(R.string.adminchildcare_room_passwords_do_not_match), create.confirmPwd.value!!.supportingText.value)
        assertFalse(create.saving.value)

        // A parent's login: the app asks whether to use it for the room, then for the code mailed to it.
        create.ratio.value!!.type("8")
        create.confirmPwd.value!!.type("pw1234")
        create.email.value!!.type("paula@family.example")
        create.updateRoom(app.nav)
        // A seeded parent's email does not save the room. It raises this question flag instead.
        app.until("the question") { create.askSendMailConfirmationForUsingUserLoginForRoomLogin.value }
        create.sendMailConfirmationForUsingUserLoginForRoomLogin()
        app.until("the code field") { create.confirmationCode.value != null }
        create.confirmationCode.value!!.type("not-the-code")
        create.updateRoom(app.nav)
        // isError turning true is the sign that the server has answered the code check.
        app.until("refused") { create.confirmationCode.value!!.isError.value }
        assertEquals(text(R.string.adminchildcare_room_wrong_confirmation_code), create.confirmationCode.value!!.supportingText.value)

        // Another room's email is refused when a room is edited.
        val green = app.viewModel(AdminRoomsRoomViewModel::class.java, cc, "roomid" to "new")
        // A second creation form makes Green, then room 20 tries to take Green's email.
        app.until("the creation form") { green.email.value != null }
        green.name.value!!.type("Green")
        green.email.value!!.type("green@littlestars.example")
        green.pwd.value!!.type("pw1234")
        green.confirmPwd.value!!.type("pw1234")
        green.updateRoom(app.nav)
        app.until("created") { !green.saving.value }
        val blue = app.viewModel(AdminRoomsRoomViewModel::class.java, cc, "roomid" to "20")
        app.until("the room") { blue.email.value != null }
        blue.email.value!!.type("green@littlestars.example")
        blue.updateRoom(app.nav)
        // Room 20's save must end with the email-not-available message on its email field.
        app.until("refused") { !blue.saving.value }
        assertEquals(text(R.string.adminchildcare_room_email_not_available), blue.email.value!!.supportingText.value)
    }

    /**
     * Two members are created in turn with the same email. The first save must leave no email
     * error, and the second must show the email-exists message.
     */
    @Test
    fun aSecondStaffMemberWithTheSameEmailIsRefused() {
        // map returns each form's email error after its save, so the result pairs in order with
        // the two names.
        val emails = listOf("Tom One", "Tom Two").map { name ->
            val form = app.viewModel(ChildcareStaffEditViewModel::class.java, cc, "staffid" to -20L)
            form.load()
            app.until("the creation form") { form.staff.value != null }
            form.roles.items.first { it.element == StaffRole.TEACHER }.selected.value = true
            form.selectRole(StaffRole.TEACHER)
            form.name.type(name)
            form.email.type("tom@littlestars.example")
            form.saveStaff(app.nav)
            // Each check steps the looper by one second, so the creation's delayed privilege read
            // can finish before saving turns false.
            app.until("saved") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); !form.saving.value }
            form.email.supportingText.value
        }
        assertEquals(listOf(null, text(R.string.adminchildcare_teacher_error_email_exists)), emails)
    }
}
