/*
 * Exercises the admin app's shell and main screens for one childcare against a backend seeded from
 * a settings file. Two tests launch AdminChildcareListActivity at a route and wait for Compose
 * nodes; the rest build view models through AdminScreens, load them, and check their values, the
 * intents they start and the pages they render. Opening a room writes HomeActivity's static
 * selection, so an After method clears it between tests, and global preferences a test changes are
 * put back in finally blocks.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main

import android.content.Intent
import android.widget.ListView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.composeTexts
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.ui.login.ManageKids
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu.ApplicationSettingsMenuViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet.ChildcareAdminAttendanceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.inrooms.ChildcareInRoomsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter.ChildcareHelpCenterViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.ChildcareHomeViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling.OnboardingBillingViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup.SetupAccountViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials.ChildcareVideoTutorialsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ChildcareAdminStaffViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The admin app's shell and main screens. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminMainTest {
    /**
     * Order 0 makes the backend the outer rule: it starts before the Compose rule and stops after
     * it.
     */
    @get:Rule(order = 0)
    val backend = seededBackend("/standin/adset-seed.json")

    /**
     * The empty Compose rule starts no activity; the tests launch their own with ActivityScenario
     * and the rule reads its Compose content.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Navigation argument for childcare 10, passed to each view model.
     */
    private val cc = "childcareid" to 10L
    /**
     * Lazy, so the login runs on first use inside a test, once both rules are active.
     */
    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    private fun text(id: Int) = app.activity.getString(id)

    @After
    fun noRoomLeftSelected() {
        // Opening a room selects it in HomeActivity's static state, which the next screens read.
        HomeActivity.classroomSelectedId = 0
        HomeActivity.classroomSelectedCCid = 0
    }

    @Test
    fun theAdminAppOpensOnItsHomeAndTheBottomBarLeadsToTheRooms() {
        app // logged in
        ActivityScenario.launch<AdminChildcareListActivity>(
            AdminChildcareListActivity.displayAdminChildcareListIntent(app.activity, "childcares/{childcareid}/home")
        ).use {
            // Waits up to 20 seconds for the home's set-up text, which shows the home has loaded.
            compose.waitUntil(20_000) {
                compose.onAllNodesWithText(text(R.string.childcare_admin_home_setup_account)).fetchSemanticsNodes().isNotEmpty()
            }
            // Clicking the first parent-communications item leads to In rooms, whose "currently
            // in" text is matched as a substring.
            compose.onAllNodesWithText(text(R.string.childcare_admin_menu_parent_communications)).onFirst().performClick()
            compose.waitUntil(20_000) {
                compose.onAllNodesWithText(text(R.string.childcare_admin_in_rooms_currently_in), substring = true).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    @Test
    fun homeShowsTheChildcareTheTrialAndTheSetUpChecklist() {
        val home = app.viewModel(ChildcareHomeViewModel::class.java, cc)
        app.until("the home") { !home.loading.value && home.onboarding.value != null }
        // The one childcare, Little Stars, is listed and selected.
        assertEquals(listOf("Little Stars" to true), home.childcares.value.map { it.name to it.selected.value })
        // The childcare has its own room, so the home offers "your rooms" rather than the demo room.
        assertEquals(text(R.string.childcare_admin_home_your_rooms), home.onboarding.value!!.roomsLabel)
        // The childcare's information card offers the SUBSCRIBE action.
        assertEquals(ChildcareInformationAction.SUBSCRIBE, home.childcareInformation.value!!.action)
        assertTrue(home.hasPrivilegeChildcareSettings.value && home.hasPrivilegeSetupAccount.value)

        val setup = app.viewModel(SetupAccountViewModel::class.java, cc)
        setup.load(app.nav)
        app.until("the checklist") { setup.onboarding.value != null }
        // The home may be replacing the cached rooms while the checklist reads them: it reads again, as reopening does.
        if (setup.rooms.value.isEmpty()) { setup.onboarding.value = null; setup.load(app.nav); app.until("the checklist again") { setup.onboarding.value != null } }
        val steps = setup.onboarding.value!!
        // Rooms, children and teachers are all added, with Blue as the only room.
        assertEquals(listOf("Blue"), setup.rooms.value.map { it.name })
        assertTrue(steps.roomsAdded && steps.childrenAdded && steps.teachersAdded)
        // Sam, Ben's parent, has neither been invited nor installed the app.
        assertFalse(steps.allParentsInvited)
        assertTrue(setup.displayCheckboxes.value)
    }

    /** The checklist's "Add children" opens the children list, with the room's children and the import offer in words. */
    @Test
    fun theChecklistsAddChildrenListsTheChildren() {
        // The flag is set for this test and set back to -1 in finally, so a failed assertion does
        // not leave it for later tests.
        BCPreferences.s_isDailyConnect = 1
        try {
            app.viewModel(SetupAccountViewModel::class.java, cc).addChildren(app.nav)
            // addChildren starts an activity; its intent, taken from the shadow, builds
            // ManageKids.
            val children = Robolectric.buildActivity(ManageKids::class.java, shadowOf(app.activity).nextStartedActivity).setup().get()
            val list = children.findViewById<ListView>(R.id.list)
            // The list fills later; two rows are expected.
            app.until("the room's children") { list.adapter.count == 2 }
            // Each row's view is built by the adapter and its texts collected, blank ones dropped.
            assertEquals(listOf("Ava", "Ben"), (0 until 2).flatMap { viewTexts(list.adapter.getView(it, null, list)) }.filter { it.isNotBlank() })
            // The import offer is Compose content inside the activity's view tree, found by its
            // words.
            assertTrue(composeTexts(children.window.decorView).any { "support team" in it })
        } finally {
            BCPreferences.s_isDailyConnect = -1
        }
    }

    @Test
    fun billingOnboardingShowsTheBillingFiguresWithTheHowTo() {
        val billing = app.viewModel(OnboardingBillingViewModel::class.java, cc)
        billing.load(app.nav)
        app.until("the figures") { billing.stats.value.isNotEmpty() }
        val group = billing.stats.value.single()
        assertEquals(text(R.string.childcare_admin_home_parent_billing), group.label)
        // Dropping the first two cards leaves one, with count "0", so the group holds exactly
        // three cards.
        assertEquals(listOf("0"), group.cards.drop(2).map { it.count })
        // Nothing billed yet: the group links to the set-up guide.
        assertNotNull(group.link)
    }

    @Test
    fun helpCentreVideosAndApplicationSettingsOpen() {
        val help = app.viewModel(ChildcareHelpCenterViewModel::class.java, cc)
        help.load(app.nav)
        app.until("the menu privileges") { help.privileges.value != null && !help.loading.value }

        val videos = app.viewModel(ChildcareVideoTutorialsViewModel::class.java, cc)
        // The activity fills both parameters.
        videos.initVideos(app.activity, app.activity)
        // initVideos sets the nine tutorials at once, before the privileges arrive.
        assertEquals(9, videos.videoTutorials.value.size)
        app.until("the privileges") { videos.privileges.value != null }

        val settings = app.viewModel(ApplicationSettingsMenuViewModel::class.java, cc)
        settings.load(app.nav)
        app.until("the settings") { !settings.loading.value && settings.languages.value.isNotEmpty() }
        // An admin who is no staff member has no time card.
        assertFalse(settings.showTimeCard.value)
        // The saved language is restored in finally so later tests keep it.
        val before = BCPreferences.getLanguageFromPrefs()
        try {
            settings.setLanguage(app.nav, "fr")
            // selectedLanguage changes as soon as setLanguage returns.
            assertEquals("fr", settings.selectedLanguage.value)
        } finally {
            BCPreferences.changeLanguage(before)
        }
    }

    @Test
    fun inRoomsCountsEachRoomAndOpensIt() {
        val inRooms = app.viewModel(ChildcareInRoomsViewModel::class.java, cc)
        inRooms.load(app.nav)
        app.until("the rooms") { !inRooms.loading.value && inRooms.rooms.value.isNotEmpty() }
        val blue = inRooms.rooms.value.single()
        // Blue has 0 children signed in out of 1.
        assertEquals(listOf("Blue", 0, 1), listOf(blue.name, blue.kidsSignedIn, blue.totalKids))
        // The childcare has a teacher, none signed in: the teachers' count still shows.
        assertFalse(inRooms.hideTeachers.value)

        inRooms.gotoRoom(app.nav, blue.id)
        lateinit var next: Intent
        // Robolectric's nextStartedActivity removes the intent from its queue, so also keeps it in
        // the same call that tests for it.
        app.until("the room opens") { shadowOf(app.activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-hdpi")
    fun theTabletAttendancePageShowsItsTitleInTheTopBar() {
        app // logged in
        ActivityScenario.launch<AdminChildcareListActivity>(
            AdminChildcareListActivity.displayAdminChildcareListIntent(app.activity, "/tablet/childcares/{childcareid}/attendance")
        ).use {
            // The menu drawer, closed, also lists the page, off screen.
            compose.waitUntil(20_000) {
                // A node counts only if its right edge lies past 0, which leaves out the closed
                // drawer's copy.
                compose.onAllNodesWithText(text(R.string.childcare_admin_menu_attendance)).fetchSemanticsNodes().any { it.boundsInRoot.right > 0 }
            }
        }
    }

    @Test
    fun attendanceAndStaffPagesShowTheChildcare() {
        val attendance = app.viewModel(ChildcareAdminAttendanceViewModel::class.java, cc)
        // The path is percent-encoded with ccid 10, the view model's language and app=true; the
        // page shows Ava not signed in.
        val page = app.page("web-auth-redirect?noDCHeader=true&path=%2Fattendance%3Fccid%3D10%26language%3D${attendance.language.value}%26app%3Dtrue",
            attendance.headers())
        assertTrue(page, page.contains("Ava: not signed in"))

        val staff = app.viewModel(ChildcareAdminStaffViewModel::class.java, cc)
        // The staff path adds tablet=true and should list Sue Staff.
        val staffPage = app.page("web-auth-redirect?noDCHeader=true&path=%2Fstaff%3Fccid%3D10%26language%3D${staff.language.value}%26app%3Dtrue%26tablet%3Dtrue",
            staff.headers())
        assertTrue(staffPage, staffPage.contains("Sue Staff"))
    }
}
