/*
 * Checks billing programs for childcare 10 against the seeded backend. The first test fills a
 * program through the edit view model, activates it, and reads it back from the programs list. The
 * second runs many list loads at once, each round after deleting the programs' cache folder, and
 * passes only if no load throws.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ChildcareAdminBillingProgramsProgramState
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ChildcareAdminBillingProgramsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZonedDateTime

/** An admin creates a monthly billing program for two children and finds it in the list. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminBillingProgramsTest {
    /**
     * Applied around each test method, so each one starts from the same seed, with no program yet.
     */
    @get:Rule
    val backend = seededBackend("/standin/billing-seed.json")

    @Test
    fun aProgramForTwoChildrenIsListedWithItsAmountAndPeriod() {
        val app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/billing-programs")
        // Loads the edit form and waits for the empty program and both seeded children before
        // anything is filled in.
        val edit = app.viewModel(ChildcareAdminBillingProgramViewModel::class.java, "childcareid" to 10L, "programId" to -20L)
        edit.load()
        app.until("the children") { edit.program.value != null && edit.children.value.size == 2 }

        // Saving the empty form flags the name, the charges and the schedule together and saves
        // nothing.
        edit.saveAndActivate(app.nav)
        assertEquals(app.activity.getString(R.string.billing_program_name_mandatory), edit.program.value!!.name.supportingText.value)
        assertEquals(app.activity.getString(R.string.billing_program_charge_mandatory), edit.chargesError.value)
        assertEquals(app.activity.getString(R.string.billing_program_schedule_mandatory), edit.scheduleError.value)

        edit.program.value!!.name.text.value = TextFieldValue("Full time")
        edit.switchChargeType(ChargeType.CHARGE, edit.currency)
        val tuition = edit.editingCharge.value as ChildcareBillingEditCommonChargeData
        tuition.nameField.text.value = TextFieldValue("Tuition")
        tuition.amountField.text.value = TextFieldValue("400")
        assertTrue(edit.validateCharge(tuition))
        // Selects copies of both children, so the program covers each of them.
        assertTrue(edit.validateChildren(edit.children.value.map { it.copy() }.onEach { it.selected.value = true }))
        // The schedule is monthly, sent on day 1, starting on the first of next month; the start
        // date matches the send day and is in the future, which the schedule's date check
        // requires.
        edit.edit()!!.schedule.apply {
            frequency.field.value = ChildcareAdminBillingProgramScheduleFrequency.MONTHLY
            send1.field.value = 1
            startDate.field.value = ZonedDateTime.now().plusMonths(1).withDayOfMonth(1).withHour(12)
            paymentDueField.text.value = TextFieldValue("5")
        }
        assertTrue(edit.validateSchedule())
        edit.saveAndActivate(app.nav)
        // Wait until the save has returned before the list is read.
        app.until("the program is saved") { !edit.saving.value }

        val list = app.viewModel(ChildcareAdminBillingProgramsViewModel::class.java, "childcareid" to 10L)
        runBlocking { list.loadAsync() }
        // single() requires the seed to hold no other program; the new one is ACTIVE because
        // saveAndActivate was used.
        val program = list.programs.value.single()
        assertEquals("Full time", program.title)
        assertEquals(ChildcareAdminBillingProgramsProgramState.ACTIVE, program.state)
        assertEquals(app.activity.getString(R.string.billing_program_edit_schedule_frequency_monthly), program.period)
        // The amount text is checked for the 400 charge only, not for any currency format.
        assertTrue(program.amount, program.amount.contains("400"))
        // A correctly filled and activated program shows no warning in the list.
        assertEquals(null, program.warning)
    }

    /**
     * The list's load() runs loadAsync twice at once (its own call and the privileges collector's), and each
     * resume loads again: loads that miss the cache together each replace the programs' folder, which the
     * other clears; none may fail on it. Several at once, many times, to meet the moment.
     */
    @Test
    fun loadsOfTheProgramsAtOnceDoNotFail() {
        val app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/billing-programs")
        // One view model is shared by every load, so concurrent loads act on the same state, as
        // they do on the real screen.
        val list = app.viewModel(ChildcareAdminBillingProgramsViewModel::class.java, "childcareid" to 10L)
        repeat(100) {
            File(app.activity.cacheDir, "childcares/10/billing-programs").deleteRecursively() // a first opening
            // Eight loads are launched on the IO dispatcher each round, and runBlocking returns
            // only when all eight have ended; any exception fails the test.
            runBlocking(Dispatchers.IO) { repeat(8) { launch { list.loadAsync() } } }
        }
    }
}
