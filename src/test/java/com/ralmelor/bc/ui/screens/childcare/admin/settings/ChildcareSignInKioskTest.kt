package com.ralmelor.bc.ui.screens.childcare.admin.settings

import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ChildcareSignInKioskViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J165 sign-in kiosk: each switch is saved at once and kept on reopening. */
@RunWith(RobolectricTestRunner::class)
class ChildcareSignInKioskTest {
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    @Test
    fun kioskTeacherPinAndSignInMessageAreKept() {
        val kiosk = app.viewModel(ChildcareSignInKioskViewModel::class.java, "childcareid" to 10L)
        kiosk.loadSignInConfiguration()
        kiosk.updatePinCodeForTeachers(true)
        kiosk.updateShowMessageOnSignIn(true, "Welcome to Little Stars", 0)

        lateinit var reopened: ChildcareSignInKioskViewModel
        app.until("the saved kiosk settings") {
            reopened = app.viewModel(ChildcareSignInKioskViewModel::class.java, "childcareid" to 10L)
            reopened.loadSignInConfiguration()
            app.until("loaded") { Thread.sleep(50); true }
            reopened.pincodeForTeachers.value && reopened.showMessageOnSignIn.value
        }
        assertEquals("Welcome to Little Stars", reopened.showMessageOnSignInMessage.text.value.text)
    }
}
