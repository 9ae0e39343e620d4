package com.ralmelor.bc.ui.pincode

import android.widget.EditText
import android.widget.ListView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J65: at a kiosk drop-off the parent answers the childcare's survey, and the childcare holds the answers. */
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
}
