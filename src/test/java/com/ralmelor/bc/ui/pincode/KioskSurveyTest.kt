package com.ralmelor.bc.ui.pincode

import android.content.Intent
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.qrcode.QRCodeActivity
import com.ralmelor.bc.ui.qrcode.QRCodeScanner
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadows.ShadowMediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** At a kiosk drop-off the parent answers the childcare's survey, and the childcare holds the answers; so does a staff member at the first QR clock-in of the day. */
@RunWith(RobolectricTestRunner::class)
class KioskSurveyTest {
    private val backend = BackendRule()
    @get:Rule val seeded = seededBackend("/standin/checkin-seed.json", backend)

    @Test
    fun theParentAnswersTheChildcaresSurveyAtDropOff() {
        logInOnStandIn(backend.server.baseUrl(), "ada@sun.test", "pw1")
        BCPreferences.setBooleanSettings(BCPreferences.PREFS_PINCODE, false) // no signature pad
        val kiosk = Robolectric.buildActivity(PincodeActivity::class.java).setup().get()
        kiosk.findViewById<EditText>(R.id.currentPincode).setText("1234")
        waitFor { shadowOf(kiosk).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(PincodeStartStopActivity::class.java, shadowOf(kiosk).nextStartedActivity).setup().get()
        screen.findViewById<android.view.View>(R.id.sendButton).performClick()

        val survey = ShadowDialog.getLatestDialog()
        val questions = survey.findViewById<ListView>(R.id.ListView)
        questions.adapter.getView(0, null, questions).findViewById<android.view.View>(R.id.surveyCheckNo).performClick()
        survey.findViewById<android.view.View>(R.id.OkButton).performClick()
        waitFor { backend.server.surveyAnswers(10).isNotEmpty() }
        assertEquals(listOf("3:1:1:0:b0:"), backend.server.surveyAnswers(10))
    }

    /** The staff member's Clock-in screen (as the menu opens it) has asked the server; true when it asks the survey. */
    private fun clockInAsksTheSurvey(staffId: Long): Boolean {
        ShadowDialog.reset() // the dialogs of earlier screens aside
        Robolectric.buildActivity(QRCodeActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), QRCodeActivity::class.java)
            .putExtra("manualEntryAvailable", false).putExtra("staffId", staffId)).setup()
        fun survey() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ListView>(R.id.ListView) != null
        waitFor { survey() || ShadowDialog.getShownDialogs().none { it.isShowing } } // the please-wait closes on the answer
        return survey()
    }

    @Test
    fun theStaffsFirstQrClockInOfTheDayAsksTheSurvey() {
        val tom = logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5", asRoom = 20)
        assertTrue(clockInAsksTheSurvey(tom.staffId))

        logInOnStandIn(backend.server.baseUrl(), "ada@sun.test", "pw1") // the kiosk scans the staff code: clocked in today
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val kiosk = Robolectric.buildActivity(PincodeActivity::class.java).setup().get()
        QRCodeScanner(kiosk, SurfaceView(kiosk), null).apply { staffIdQRScan = tom.staffId }.barcodeScanned("-${tom.staffId}:${tom.staffId}:5:")
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.layoutResult)?.visibility == View.VISIBLE } // the scan's answer

        logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5", asRoom = 20)
        assertFalse(clockInAsksTheSurvey(tom.staffId))
    }
}
