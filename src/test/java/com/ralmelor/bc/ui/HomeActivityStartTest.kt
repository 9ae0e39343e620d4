package com.ralmelor.bc.ui

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.signIn
import com.ralmelor.bc.testing.signUpParent
import com.ralmelor.bc.ui.login.FirstLaunchActivity
import com.ralmelor.bc.ui.login.KidSettingsActivity
import com.ralmelor.bc.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** How a start through the launcher (MainActivity, HomeActivity) routes a user; the rating prompt on home. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityStartTest {
    @get:Rule val backend = seededBackend("/standin/login-seed.json")

    @Before @After
    fun noUser() {
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        BCUser.clearActiveUser() // removes the saved credentials, not the ones the preferences hold in memory:
        BCPreferences.setUserName(null)
        BCPreferences.setUuid(null)
        BCPreferences.removeSettings("FirstTime")
    }

    /** Starts the app as the launcher does; gives HomeActivity and the screen it opened over itself. */
    private fun start(): Pair<HomeActivity, String?> {
        val main = Robolectric.buildActivity(com.ralmelor.bc.MainActivity::class.java).setup().get()
        val home = shadowOf(main).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        // the first screen of the app it opens (the notification permission request opens outside it)
        return activity to generateSequence { shadowOf(activity).nextStartedActivity }.firstNotNullOfOrNull { it.component?.className }
    }

    private fun rateDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<android.view.View>(R.id.rateText) != null }

    @Test
    fun aNewUserLandsOnTheFirstLaunchScreenWithItsChoices() {
        assertEquals(FirstLaunchActivity::class.java.name, start().second)
        val first = Robolectric.buildActivity(FirstLaunchActivity::class.java).setup().get()
        assertEquals("Register", first.findViewById<Button>(R.id.registerButton).text.toString())
        assertEquals("Login", first.findViewById<Button>(R.id.loginButton).text.toString())
    }

    @Test
    fun afterTheFirstRunWithoutASavedLoginItAsksToLogIn() {
        BCPreferences.setBooleanSettings("FirstTime", false)
        assertEquals(LoginActivity::class.java.name, start().second)
    }

    @Test
    fun aSignedInParentStaysOnHomeAndAnOldAccountIsAskedForARating() {
        signIn("paula@family.example", "secret3")
        val (home, next) = start()
        assertNull(next)
        assertFalse(home.isFinishing)
        val dialog = rateDialog()
        assertNotNull(dialog)
        dialog!!.dismiss()
    }

    /** On a tablet: with a child selected, the child's infos leave the category grid its room. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-hdpi")
    fun aTabletHomeWithAChildSelectedShowsItsCategoryGrid() {
        ParentSession(System.getProperty("bc.server.url"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.findViewById<View>(R.id.topLayout).isShown)
        assertTrue(home.findViewById<View>(R.id.newEntriesGridView).height > 0)
        assertFalse(home.findViewById<View>(R.id.summaryPanelButton).isShown) // the entries list's summary toggle is the phone's
    }

    /** On a tablet held sideways: the category grid keeps the room to show its cells' labels (Add and Ok are the edit toolbar's, Learn more the app message's),
     *  the footer menu lies in one row, leaving the entries list its room, and its items open their screens. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-hdpi")
    fun aTabletHeldSidewaysShowsItsCategoryGridsLabels() {
        ParentSession(System.getProperty("bc.server.url"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = home.findViewById<android.view.ViewGroup>(R.id.newEntriesGridView)
        assertTrue(grid.getChildAt(0).findViewById<View>(R.id.newEntrieLabel).getGlobalVisibleRect(android.graphics.Rect()))
        val footer = home.findViewById<android.view.ViewGroup>(R.id.footerLayout)
        val items = (0 until footer.childCount).map { footer.getChildAt(it) }.filter { it.isShown }
        assertTrue(items.size > 1 && items.all { it.top == items[0].top })
        assertTrue(home.findViewById<View>(R.id.ListView).height > 0)
        generateSequence { shadowOf(home).nextStartedActivity }.count()
        home.findViewById<View>(R.id.menuTimeline).performClick()
        assertEquals(TimeLineActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewAccountWithoutKidsIsAskedForAFirstChildAndNotForARating() {
        signUpParent(System.getProperty("bc.server.url"), "new@example.com")
        assertEquals(KidSettingsActivity::class.java.name, start().second)
        assertNull(rateDialog())
    }

    /** On a phone: the summary icon above the home's entries switches between the list and the summary panel, and back. */
    @Test
    fun thePhonesSummaryIconSwitchesBetweenTheEntriesAndTheSummary() {
        ParentSession(System.getProperty("bc.server.url"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val entries = home.fragmentManager.findFragmentById(R.id.recentEntriesFragment).view!! // the child infos hold a summaryPanelLayout too
        val toggle = entries.findViewById<View>(R.id.summaryPanelButton)
        val list = entries.findViewById<View>(R.id.swiperefresh)
        val summary = entries.findViewById<View>(R.id.summaryPanelLayout)
        assertTrue(toggle.isShown && list.isShown && !summary.isShown)
        toggle.performClick()
        assertTrue(summary.isShown && !list.isShown)
        toggle.performClick()
        assertTrue(list.isShown && !summary.isShown)
    }

    /** On a phone: a parent's home shows no child arrows, no In / Out / All filter (the code shows it only for a teacher or a room), no "Select a child" (only the tablet's code shows it) and no "Learn more" of its own; a server message with a link shows it inside the message, and it opens the link. */
    @Test
    fun thePhonesHomeShowsLearnMoreOnlyInsideAServerMessage() {
        ParentSession(System.getProperty("bc.server.url"))
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val learnMore = home.findViewById<View>(R.id.learnMoreButton)
        assertFalse(home.findViewById<View>(R.id.buttonPrevKid).isShown || home.findViewById<View>(R.id.buttonNextKid).isShown || learnMore.isShown
            || home.findViewById<View>(R.id.radioGroup).isShown || home.findViewById<View>(R.id.actionPlannerSelectKid).isShown)
        BCUser.getActiveUser().serverMessage = org.json.JSONObject("""{"messageId": 7, "message": "New feature", "actionURL": "https://example.test/news"}""")
        controller.pause().resume()
        assertTrue(learnMore.isShown && learnMore.parent === home.findViewById<View>(R.id.appMessage))
        generateSequence { shadowOf(home).nextStartedActivity }.count()
        learnMore.performClick()
        assertEquals("https://example.test/news", shadowOf(home).nextStartedActivity.dataString)
    }
}
