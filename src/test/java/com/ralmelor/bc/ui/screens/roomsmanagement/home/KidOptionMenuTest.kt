package com.ralmelor.bc.ui.screens.roomsmanagement.home

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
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
import com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent.AddNewParentActivity
import com.ralmelor.bc.ui.theme.components.IToastHandler
import java.lang.reflect.Proxy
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
import org.threeten.bp.ZonedDateTime

/** J102/J103: the rules of the kid options sheet's absence and one-time charge pages, checked before any request. */
@RunWith(RobolectricTestRunner::class)
class KidOptionMenuTest {
    init { System.setProperty("standin.seed", javaClass.getResource("/kiosk-seed.json")!!.path) }
    @get:Rule val backend = BackendRule()

    @After fun noSeed() { System.clearProperty("standin.seed") }

    private inline fun <reified T> none(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        error("no request expected: ${m.name}")
    } as T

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
