package com.ralmelor.bc.ui.screens.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.ui.screens.ComposableActivity
import com.ralmelor.bc.ui.screens.DCOnboardingLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.runner.RunWith
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The DC onboarding wizard, from the role to the last step, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingWizardTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @After
    fun babyConnect() {
        BCPreferences.s_isDailyConnect = -1
        BCUser.clearActiveUser()
        BCPreferences.setUuid(null)
        // the sync the last step starts would count as running for the next test
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
    }

    private fun shows(text: String) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** A touch lands only on the window: a control below the fold (as "Create my account" is) is scrolled to first, as the user does. */
    private fun click(node: SemanticsNodeInteraction) {
        if (hasAnyAncestor(hasScrollAction()).matches(node.fetchSemanticsNode())) node.performScrollTo()
        node.performClick()
    }

    private fun tap(text: String) { shows(text); click(compose.onAllNodes(hasText(text)).onFirst()) }

    private fun type(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    @Test
    fun j13_aChildcareOwnerGoesThroughEachStepToTheEnd() {
        BCPreferences.s_isDailyConnect = 1
        // as the launcher (HomeActivity) does first: without it the requests' headers are null and none goes out
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ComposableActivity.open(host, DCOnboardingLauncher)
        val opened: Intent = shadowOf(host).nextStartedActivity
        ActivityScenario.launch<ComposableActivity>(opened).use {
            tap("I run a childcare program")

            shows("Create my account")
            type("Full name", "Carla Owner")
            type("Email", "carla@care.example")
            type("Password", "secret9")
            click(compose.onAllNodes(isToggleable()).onFirst())
            tap("Create my account")

            shows("Program type")
            tap("Program type"); tap("Childcare center")
            tap("Enrollment"); tap("10 to 20 children")
            type("Business name", "Carla Care")
            tap("Continue")

            shows("Your classrooms")
            type("Classroom name", "Sunflowers")
            tap("Continue")

            shows("Your children")
            type("Child's name", "Mia")
            tap("Save and continue")

            shows("You're all set!")
            assertEquals("carla@care.example", BCUser.getActiveUser().email)
            // the stand-in holds the account and its program: a log-in with the typed password gets them back
            assertEquals("Carla Care", logInOnStandIn(backend.server.baseUrl(), "carla@care.example", "secret9").childCare.name)
        }
    }
}
