package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.billing.charges.AddOneTimeChargeUseCase
import com.ralmelor.bc.business.childcares.billing.charges.GetChargesUseCase
import com.ralmelor.bc.business.childcares.children.AddAbsenceUseCase
import com.ralmelor.bc.business.childcares.children.AreKidsInBillingProgramUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.HomeKidGridViewCell
import com.ralmelor.bc.ui.SummaryActivity
import com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent.AddNewParentActivity
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.BCDateUtils
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/** The kid options sheet offers an admin the charge; a classroom kid gets an absence and a one-time charge; the rules of the kid options sheet's absence and one-time charge pages, checked before any request. */
@RunWith(RobolectricTestRunner::class)
class KidOptionMenuTest {
    init { System.setProperty("standin.seed", javaClass.getResource("/kiosk-seed.json")!!.path) }
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @After fun noSeed() { System.clearProperty("standin.seed") }

    private inline fun <reified T> none(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        error("no request expected: ${m.name}")
    } as T

    /** A form of the sheet with its ViewModel from the app's Hilt graph, as a screen of the app gets it. */
    private inline fun <reified T : androidx.lifecycle.ViewModel> sheetModel(): T {
        val host = Robolectric.buildActivity(AddNewParentActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AddNewParentActivity::class.java).putExtra("kidId", 30L).putExtra("ccid", 10L)).setup().get()
        return ViewModelProvider(host)[T::class.java]
    }

    @Test
    fun aClassroomKidGetsAnAbsenceAndAnImmediateCharge() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1").setActiveKid(30L)
        // The home's classroom selection, as the drawer sets it
        HomeActivity.classroomSelectedCCid = 10
        HomeActivity.classroomSelectedId = 20
        try {
            val sheet = sheetModel<KidOptionMenuViewModel>()
            sheet.init()
            waitFor { sheet.canAddOneTimeCharge.value }

            var closed = false
            val absence = sheetModel<AddAbsenceViewModel>()
            absence.to.selectedDateMillis = absence.from.selectedDateMillis
            absence.note.text.value = TextFieldValue("has a cold")
            absence.addAbsence { closed = true }
            waitFor { closed }
            // the room's kids as the stand-in sends them back: the child is absent today, with the notes its cell's tooltip shows
            val kai = BCUser.getActiveUser().findRoom(20L).kids.single { it.kidId == 30L }
            assertEquals("has a cold", kai.getAbsenceForToday(10L)?.optString("desc"))

            val charge = sheetModel<AddOneTimeChargeViewModel>()
            charge.init()
            // The kid has no billing program: the charge can only be due now
            waitFor { charge.immediately.value }
            charge.name.text.value = TextFieldValue("Late pickup")
            charge.quantity.text.value = TextFieldValue("1")
            charge.amount.text.value = TextFieldValue("12.5")
            charge.paymentDue.text.value = TextFieldValue("7")
            closed = false
            charge.addCharge { closed = true }
            waitFor { closed }
        } finally {
            HomeActivity.classroomSelectedCCid = 0
            HomeActivity.classroomSelectedId = 0
        }
    }

    /** The one-time charge page's Apply, in the child's option sheet, brings the menu back. */
    @Test
    fun theChargesApplyBringsTheMenuBack() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1").setActiveKid(30L)
        HomeActivity.classroomSelectedCCid = 10
        HomeActivity.classroomSelectedId = 20
        try {
            val host = Robolectric.buildActivity(SummaryActivity::class.java).setup().get()
            host.showChildOptionMenu(R.id.childOptionMenu) {}
            compose.waitUntil(10_000) { compose.onAllNodesWithText("One Time Charge").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("One Time Charge").performClick()
            compose.onNodeWithText(host.getString(R.string.action_button_apply)).performClick()
            compose.onNodeWithText("One Time Charge").assertExists()
        } finally {
            HomeActivity.classroomSelectedCCid = 0
            HomeActivity.classroomSelectedId = 0
        }
    }

    /** On a tablet: "Add absence" from the selected child's cell in the room's kid grid, its dates set in the pickers; an Until before the From is refused; once Ok'd, the redrawn cell shows the absence. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-hdpi")
    fun onATabletTheChildsCellShowsTheAbsenceAddedFromItsMenu() {
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1").setActiveKid(30L)
        HomeActivity.setClassroomSelected(10L, 20L)
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val grid = home.findViewById<LinearLayout>(R.id.listKidsItems)
            fun kai() = (0 until grid.childCount).map { grid.getChildAt(it) as HomeKidGridViewCell }.singleOrNull { it.kid?.kidId == 30L }
            waitFor { kai()?.isSelected == true }
            kai()!!.performClick() // the selected child's cell opens its menu
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.addAbsence))
            val dialog = ShadowDialog.getLatestDialog()
            // each date reads under its label, From before Until
            val form = dialog.findViewById<View>(R.id.LabelFrom).parent as ViewGroup
            val order = listOf(R.id.LabelFrom, R.id.ButtonStartDate, R.id.LabelUntil, R.id.ButtonEndDate).map { form.indexOfChild(dialog.findViewById(it)) }
            assertEquals(order.sorted(), order)
            fun day(fromToday: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, fromToday) }
            fun pick(button: Int, daysFromToday: Int) {
                dialog.findViewById<View>(button).performClick()
                val day = day(daysFromToday)
                val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
                picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            dialog.findViewById<EditText>(R.id.AbsenceDesc).setText("has a cold")
            // an Until before the From is refused, and nothing is sent
            pick(R.id.ButtonEndDate, -1)
            dialog.findViewById<View>(R.id.Ok).performClick()
            assertEquals(home.getString(R.string.common_end_date_after_start_date), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            pick(R.id.ButtonEndDate, 2)
            dialog.findViewById<View>(R.id.Ok).performClick()
            waitFor { !dialog.isShowing }
            assertEquals(View.VISIBLE, kai()!!.findViewById<View>(R.id.absenceButton).visibility)
            assertEquals(1, kai()!!.kid.schedules.getJSONObject("10").getJSONArray("absences").length())
            val absence = kai()!!.kid.getAbsenceForToday(10L)!!
            assertEquals("has a cold", absence.optString("desc"))
            assertEquals(BCDateUtils.getDayTimeStampFromDate(day(2).time), absence.getLong("end"))
        } finally {
            BCPreferences.s_isDailyConnect = app
            HomeActivity.setClassroomSelected(0L, 0L)
            HomeActivity.gMainActivity = null
        }
    }

    @Test
    fun anAbsenceEndingBeforeItStartsIsRefused() {
        val toasts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IToastHandler::class.java)) { _, _, _ -> null } as IToastHandler
        val vm = AddAbsenceViewModel(ApplicationProvider.getApplicationContext(), AddAbsenceUseCase(none<IChildcareDAO>()), toasts)
        val now = ZonedDateTime.now()
        vm.from.selectedDateMillis = now.toInstant().toEpochMilli()
        vm.to.selectedDateMillis = now.minusDays(2).toInstant().toEpochMilli()
        vm.addAbsence { error("must not close") }
        assertNotNull(vm.dateError.value)

        // A timed absence is one day; its end hour must follow its start
        vm.allDay.value = false
        vm.startHour.value = 10; vm.endHour.value = 9
        vm.dateError.value = null
        vm.addAbsence { error("must not close") }
        assertNotNull(vm.dateError.value)
    }

    /** The form opens on the device's today and tomorrow, also where GMT has another day. */
    @Test
    fun anAbsenceOpensOnTheDevicesDay() {
        val zone = TimeZone.getDefault()
        // a zone on another day than GMT now: twelve hours behind it before noon GMT, fourteen ahead after
        TimeZone.setDefault(TimeZone.getTimeZone(if (ZonedDateTime.now(ZoneOffset.UTC).hour < 12) "Etc/GMT+12" else "Pacific/Kiritimati"))
        try {
            val toasts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IToastHandler::class.java)) { _, _, _ -> null } as IToastHandler
            val vm = AddAbsenceViewModel(ApplicationProvider.getApplicationContext(), AddAbsenceUseCase(none<IChildcareDAO>()), toasts)
            vm.reset()
            // the picker holds a day as its midnight in GMT
            fun day(millis: Long?) = Instant.ofEpochMilli(millis!!).atZone(ZoneOffset.UTC).toLocalDate()
            assertEquals(LocalDate.now(), day(vm.from.selectedDateMillis))
            assertEquals(LocalDate.now().plusDays(1), day(vm.to.selectedDateMillis))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    private fun chargeModel() = AddOneTimeChargeViewModel(ApplicationProvider.getApplicationContext(),
        AddOneTimeChargeUseCase(none<IBillingDAO>()), AreKidsInBillingProgramUseCase(none<IBillingDAO>()), GetChargesUseCase(none<IBillingDAO>()))

    @Test
    fun aChargeShowsEveryMissingFieldAtOnce() {
        val vm = chargeModel()
        vm.addCharge { error("must not close") }
        assertTrue(vm.name.isError.value)
        assertTrue(vm.quantity.isError.value)
        assertTrue(vm.amount.isError.value)
        assertFalse(vm.paymentDue.isError.value)
        assertNotNull(vm.scheduleError.value)
    }

    /** A charge picked from the list passes the form's checks where the device writes decimals with a comma. */
    @Test
    fun aPickedChargeIsValidInACommaLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.FRANCE)
        try {
            val vm = chargeModel()
            vm.pickCharge(AddOneTimeChargeViewCharges("1", "Late pickup", 12.5f, 1.5f, "", ""))
            vm.addCharge { error("must not close") }
            assertFalse(vm.amount.isError.value)
            assertFalse(vm.quantity.isError.value)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun anImmediateChargeNeedsWholeDaysToPay() {
        val vm = chargeModel()
        vm.name.text.value = TextFieldValue("Late pickup")
        vm.quantity.text.value = TextFieldValue("1")
        vm.amount.text.value = TextFieldValue("12.5")
        vm.immediately.value = true
        vm.paymentDue.text.value = TextFieldValue("7.5")
        vm.addCharge { error("must not close") }
        assertTrue(vm.paymentDue.isError.value)
        assertNull(vm.scheduleError.value)
        assertEquals(false, vm.name.isError.value)
    }
}
