package com.ralmelor.bc.ui.screens.childcare.admin.settings

import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ChildcareSignInKioskViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-in kiosk: each switch is saved at once and kept on reopening. */
@RunWith(RobolectricTestRunner::class)
class ChildcareSignInKioskTest {
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    /** The screen opened again once [kept] shows on it (each opening reads the kiosk the app keeps from its last answer). */
    private fun reopenedWhen(kept: (ChildcareSignInKioskViewModel) -> Boolean): ChildcareSignInKioskViewModel {
        lateinit var reopened: ChildcareSignInKioskViewModel
        app.until("the saved kiosk settings") {
            reopened = app.viewModel(ChildcareSignInKioskViewModel::class.java, "childcareid" to 10L)
            reopened.loadSignInConfiguration()
            app.until("loaded") { reopened.authorizeParentsToConnectManually.value }
            kept(reopened)
        }
        return reopened
    }

    @Test
    fun kioskTeacherPinAndSignInMessageAreKept() {
        val kiosk = app.viewModel(ChildcareSignInKioskViewModel::class.java, "childcareid" to 10L)
        kiosk.loadSignInConfiguration()
        // the switches show once the seeded kiosk has come (a switch changed before would be overwritten by it)
        app.until("the kiosk") { kiosk.authorizeParentsToConnectManually.value }
        kiosk.updatePinCodeForTeachers(true)
        reopenedWhen { it.pincodeForTeachers.value }
        kiosk.updateShowMessageOnSignIn(true, "Welcome to Little Stars", 0)
        val reopened = reopenedWhen { it.pincodeForTeachers.value && it.showMessageOnSignIn.value }
        assertEquals("Welcome to Little Stars", reopened.showMessageOnSignInMessage.text.value.text)
    }
}
