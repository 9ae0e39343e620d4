/*
 * Drives the login screen and the screens it leads to under Robolectric, against a backend that
 * BackendRule runs and seededBackend fills from login-seed.json. Each test starts with no user,
 * then clicks or types into real activities. Most replies arrive asynchronously, so the test
 * advances the main looper's clock in 100 ms steps through until() until a condition holds. It
 * then checks the active BCUser, the saved preferences and the activity that was started next.
 * Tests acting as the DC app first clear the static synchronizer, and they restore
 * s_isDailyConnect in a finally block so later tests see the old value.
 */
package com.ralmelor.bc.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.offercodes.PromoCodeOffer
import com.ralmelor.bc.core.BCUser
import androidx.compose.ui.semantics.getOrNull
import com.ralmelor.bc.googleSignInResult
import com.ralmelor.bc.installCameras
import com.ralmelor.bc.scan
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.composeClick
import com.ralmelor.bc.testing.composeTexts
import com.ralmelor.bc.testing.composeType
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.signIn
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.offercodes.OfferCodeInvalidActivity
import com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo.DisplayOffersForPromocodeActivity
import com.ralmelor.bc.ui.screens.qrcodescanning.ScanQRCodeActivity
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Logging in and out against the backend stand-in, a typed code and a promo code at login included. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val backend = BackendRule()
    @get:Rule val seeded = seededBackend("/standin/login-seed.json", backend)

    /**
     * Runs both before and after every test, so no test inherits a user, uuid or first-launch flag
     * from the one before it.
     */
    @Before @After
    fun noUser() {
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        BCUser.clearActiveUser() // removes the saved credentials, not the ones the preferences hold in memory:
        BCPreferences.setUserName(null)
        BCPreferences.setUuid(null)
        // Without this, a test could see the app as past its first launch and take a different
        // path after login.
        BCPreferences.removeSettings("FirstTime")
    }

    /**
     * Returns as soon as the button is clicked; the login reply comes later, so every caller waits
     * with until() before checking anything.
     */
    private fun logIn(login: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email).setText(login)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<View>(R.id.login).performClick()
        return activity
    }

    /** Runs the main looper, its clock moving on (Compose frames, delays), until [done]. */
    private fun until(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * Pops the next started activity off the shadow's queue, so two calls read two launches; it
     * gives null when nothing was started.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun logsInWithEmailAndPasswordAndAsksANewUserForAFirstChild() {
        // Ann is a seeded account; the test expects a newly logged-in user with no kids to be sent
        // to KidSettingsActivity.
        val activity = logIn("ann@example.com", "secret1")
        until { activity.isFinishing }
        assertEquals("ann@example.com", BCUser.getActiveUser().email)
        assertNotNull(BCPreferences.getUuid())
        assertEquals(KidSettingsActivity::class.java.name, next(activity))
    }

    /** An authorised pick-up contact of another family's child has no kids of their own: the DC app opens the home without kids. */
    @Test
    fun aPickUpOnlyContactLogsInToTheHomeWithoutKidsAndStartsAPickup() {
        // The previous value is saved so that the finally block below can restore it, even when an
        // assertion fails.
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        // the start waits for the sync in flight: none of an earlier test, whose server is gone
        com.ralmelor.bc.app.BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        try {
            val activity = logIn("pete@example.com", "secret6")
            until { activity.isFinishing }
            // HomeWithoutKidActivity is built fresh rather than from the captured intent; only its
            // start button's launch is checked.
            assertEquals(com.ralmelor.bc.ui.HomeWithoutKidActivity::class.java.name, next(activity))
            val home = Robolectric.buildActivity(com.ralmelor.bc.ui.HomeWithoutKidActivity::class.java).setup().get()
            home.findViewById<View>(R.id.startStopButton).performClick()
            // peekNextStartedActivity leaves the launch in the queue, so next(home) can still read
            // it on the line after.
            until { shadowOf(home).peekNextStartedActivity() != null }
            assertEquals(com.ralmelor.bc.ui.post.PostDropoffLayout::class.java.name, next(home))
        } finally {
            BCPreferences.s_isDailyConnect = app
        }
    }

    @Test
    fun aWrongPasswordKeepsTheUserOutAndSaysSo() {
        val activity = logIn("ann@example.com", "wrong")
        val error = activity.findViewById<TextInputLayout>(R.id.passwordError)
        // The error is set only when the server's refusal arrives, so the test waits for it rather
        // than reading it at once.
        until { error.error != null }
        assertEquals(BCUtils.getLabel(R.string.errorInvalidLogin), error.error.toString())
        assertNull(BCUser.getActiveUser())
    }

    @Test
    fun aSecondFactorIsAskedAndOnlyTheCodeTheServerSentLetsTheUserIn() {
        val activity = logIn("bob@example.com", "secret2")
        // The code only exists on the server once the login request has reached it; the test reads
        // it there instead of hard-coding it.
        until { backend.server.twoFactorCode("bob@example.com") != null }
        val code = backend.server.twoFactorCode("bob@example.com")!!
        until { activity.findViewById<View>(R.id.twofactor_login_layout).visibility == View.VISIBLE }
        val view = activity.findViewById<View>(R.id.two_factor_login_view)
        // Picks a code that cannot match the real one. If the server sent 000000 the test types
        // 111111, and otherwise it types 000000.
        composeType(view, if (code == "000000") "111111" else "000000")
        composeClick(view, "OK")
        // The check uses contains because the rendered Compose text may wrap the label in more
        // words.
        until { BCUtils.getLabel(R.string.twofa_error_code_incorrect).let { t -> composeTexts(view).any { it.contains(t) } } }
        assertNull(BCUser.getActiveUser())
        // The retry reuses the same two-factor view, which shows that a wrong code leaves the user
        // able to try again.
        composeType(view, code)
        composeClick(view, "OK")
        until { activity.isFinishing }
        assertEquals("bob@example.com", BCUser.getActiveUser().email)
    }

    @Test
    fun forgottenPasswordOpensTheSitePage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The view id is spelled as the layout declares it.
        activity.findViewById<View>(R.id.forgotPassowodButton).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().contains("/forgotpassword?lg="))
        // in the browser: no screen of the app claims the site's pages
        assertNull(activity.packageManager.resolveActivity(intent, 0))
    }

    @Test
    fun aTypedCodeIsMaskedAndHandedBackToLogin() {
        // The camera (ML Kit) can't run here: without its permission the scan screen offers the typed entry.
        val scan = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        // The code is typed without dashes, and done = true submits the entry.
        composeType(scan.window.decorView, "ABCD12345678", done = true)
        until { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        // The twelve characters come back in groups of four: ABCD12345678 becomes ABCD-1234-5678.
        assertEquals("ABCD-1234-5678", shadowOf(scan).resultIntent.getStringExtra("QRCODE"))
    }

    /** The scan screen's camera reads a code, which ML Kit hands to the screen's analyzer: it is handed back to login. */
    @Test
    fun aScannedCodeIsHandedBackToLogin() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Cameras are installed before the activity is built so that the scan screen finds one
        // when it starts.
        installCameras(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA) // the user allowed the camera
        val scan = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        until { scan(scan, "PAB1-2345-6789") } // once CameraX has bound the screen's analyzer
        until { scan.isFinishing }
        // A scanned code that already has its dashes is handed back unchanged.
        assertEquals("PAB1-2345-6789", shadowOf(scan).resultIntent.getStringExtra("QRCODE"))
    }

    /** A promo code scanned from the account settings opens its offers; a code the server does not know, the invalid-code screen. */
    @Test
    fun aScannedPromoCodeOpensItsOffersAndAnUnknownOneTheInvalidCodeScreen() {
        // The account settings screen needs a logged-in user, so Paula signs in once for both
        // scans.
        signIn("paula@family.example", "secret3")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        installCameras(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA) // the user allowed the camera
        fun scanFromSettings(code: String): String? {
            // A new settings screen is built for each call, so the second scan does not see
            // launches left over from the first.
            val settings = Robolectric.buildActivity(com.ralmelor.bc.ui.settings.AccountSettings::class.java).setup().get()
            // a finger on the link "Scan or enter it" (a ClickableText, which takes touches only)
            val root = generateSequence(listOf<View>(settings.window.decorView)) { vs -> vs.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
                .flatten().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().first { r -> composeTexts(r as View).contains(BCUtils.getLabel(R.string.gift_card_qrcode_scan_hook_scan)) }
            // Does the same level-by-level walk over that root's semantics nodes. It takes the
            // node whose joined Text equals the label exactly and uses the center of its bounds as
            // the touch point.
            val at = generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { ns -> ns.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
                .first { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString { t -> t.text } == BCUtils.getLabel(R.string.gift_card_qrcode_scan_hook_scan) }.boundsInRoot.center
            // A press is a DOWN followed by an UP at the same point, with down time 0, event time
            // 50 and no meta state, sent straight to the Compose root view.
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { (root as View).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, it, at.x, at.y, 0)) }
            // The link starts the scan screen for a result; the recorded request supplies both the
            // intent used to build the scan screen and the key for returning its result.
            val asked = shadowOf(settings).nextStartedActivityForResult
            val scan = Robolectric.buildActivity(ScanQRCodeActivity::class.java, asked.intent).setup().get()
            until { scan(scan, code) } // once CameraX has bound the screen's analyzer
            until { scan.isFinishing }
            // Hands the scan screen's result code and intent back to settings, as Android would
            // when the scan screen finishes.
            shadowOf(settings).receiveResult(asked.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
            val screens = listOf(DisplayOffersForPromocodeActivity::class.java.name, OfferCodeInvalidActivity::class.java.name)
            var opened: String? = null
            // Drains every queued launch and keeps the first one that is either offer screen,
            // skipping anything else settings started. This is retried because the promo lookup
            // finishes later.
            until { opened = generateSequence { shadowOf(settings).nextStartedActivity }.map { it.component?.className }.firstOrNull { it in screens }; opened != null }
            return opened
        }
        // The seeded server knows PAB1-2345-6789 but not PZZZ-0000-0000.
        assertEquals(DisplayOffersForPromocodeActivity::class.java.name, scanFromSettings("PAB1-2345-6789"))
        assertEquals(OfferCodeInvalidActivity::class.java.name, scanFromSettings("PZZZ-0000-0000"))
    }

    /** A promo code typed at login opens the offers the server ties to it; an expired one says so. */
    @Test
    fun aPromoCodeTypedAtLoginOpensItsOffersAndAnExpiredOneSaysSo() {
        fun logInWith(code: String, screen: Class<*>): Intent {
            // The code goes in through the same QRCODE extra that the scan screen returns.
            val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("QRCODE", code)).setup().get()
            activity.findViewById<EditText>(R.id.email).setText("paula@family.example")
            activity.findViewById<EditText>(R.id.password).setText("secret3")
            activity.findViewById<View>(R.id.login).performClick()
            var opened: Intent? = null
            // Drains queued launches until the requested screen's intent turns up, so any other
            // screens login starts on the way are skipped.
            until { opened = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }; opened != null }
            return opened!!
        }
        val offers = logInWith("PAB1-2345-6789", DisplayOffersForPromocodeActivity::class.java)
        assertEquals("PAB1-2345-6789", offers.getStringExtra("code"))
        // The offers travel as JSON in the promo extra. A TypeToken is needed because a plain
        // class literal would lose the List's element type.
        assertEquals(listOf(PromoCodeOffer("com.ralmelor.babyconnect.premium.family.12m", "yearly", "spring-sale")),
            Gson().fromJson<List<PromoCodeOffer>>(offers.getStringExtra("promo"), object : TypeToken<List<PromoCodeOffer>>() {}.type))
        // Logs Paula out again so the second login starts from a clean state, as at the start of a
        // test.
        noUser()
        // The login's intent for the expired code is used to build the invalid-code screen, which
        // must then render the expired message.
        val refused = Robolectric.buildActivity(OfferCodeInvalidActivity::class.java, logInWith("PEX1-2345-6789", OfferCodeInvalidActivity::class.java)).setup().get()
        until { BCUtils.getLabel(R.string.offer_code_error_desc_expired) in composeTexts(refused.window.decorView) }
    }

    @Test
    fun loggingOutForgetsTheUserAndReturnsToLogin() {
        signIn("paula@family.example", "secret3")
        val logout = Robolectric.buildActivity(Logout::class.java).setup().get()
        assertNull(BCUser.getActiveUser())
        // Logout is expected to start exactly these two screens. Comparing sets makes the check
        // ignore their order.
        assertEquals(setOf(HomeActivity::class.java.name, LoginActivity::class.java.name), setOf(next(logout), next(logout)))
        assertTrue(logout.isFinishing)
    }

    /** Google's sign-in screen answers with the device's account, whose ID token logs in the user registered with its address. */
    @Test
    fun googleSignInLogsInTheUserRegisteredWithTheAccountsAddress() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.googleButton).performClick()
        // The helper returns the result code and intent that Google's sign-in screen would answer
        // with for that address.
        val (code, answer) = googleSignInResult("paula@family.example")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, code, answer)
        until { BCUser.getActiveUser() != null }
        assertEquals("paula@family.example", BCUser.getActiveUser().email)
    }

    @Test
    fun googleSignInIsAskedAndACancelledOneShowsAConnectionError() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.googleButton).performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The started screen must belong to the Google Play services sign-in package.
        assertTrue(signIn.intent.component!!.className.startsWith("com.google.android.gms.auth.api.signin"))
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        // Nothing is awaited here: the test expects the dialog to be showing as soon as the
        // cancelled result is delivered.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertNull(BCUser.getActiveUser())
    }

    @Test
    fun aTeacherOfSeveralClassroomsPicksOneAndLogsInAsIt() {
        val activity = logIn("tina@school.example", "secret4")
        // The sheet's view exists only once the server has listed her classrooms and the sheet has
        // been shown, so the test waits for it.
        until { activity.supportFragmentManager.findFragmentByTag("changeClassroom")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("changeClassroom") as com.ralmelor.bc.ui.ChangeClassroomActivity
        val list = sheet.dialog!!.findViewById<android.widget.ExpandableListView>(R.id.classroomListView)
        // Both rooms are read from the adapter's first group, in the order it lists them.
        assertEquals(listOf("Babies", "Toddlers"), (0 until list.expandableListAdapter.getChildrenCount(0)).map {
            (list.expandableListAdapter.getChild(0, it) as com.ralmelor.bc.ui.listview.RowChild).title })
        // The group must be expanded, because ExpandableListView gives a child a flat list
        // position only when its group is open.
        list.expandGroup(0)
        val babies = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0))
        // The click goes through the list with a null view, the child's flat position and its
        // adapter id, which is how a tap on the Babies row would reach the list.
        list.performItemClick(null, babies, list.expandableListAdapter.getChildId(0, 0))
        until { activity.isFinishing }
        // Logging in as a classroom makes the active user the room, with the teacher's own record
        // kept apart under teacher.
        assertEquals("Babies", BCUser.getActiveUser().name)
        assertEquals("Tina", BCUser.getActiveUser().teacher.getString("Name"))
    }

    /** As the DC app, whose admin home and rooms these logins open; no sync in flight of an earlier test, whose server is gone. */
    private fun asDailyConnect(test: () -> Unit) {
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        com.ralmelor.bc.app.BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        // The flag is restored even when the test throws, so the next test runs under the original
        // app type.
        try { test() } finally { BCPreferences.s_isDailyConnect = app }
    }

    /** An admin who also teaches one room is asked which to open (the server's clccid names her childcare); her admin home offers to subscribe (its menu reads her trial from rest/users). */
    @Test
    fun anAdminWhoTeachesOneRoomChoosesHerAdminHome() = asDailyConnect {
        val activity = logIn("dora@school.example", "secret7")
        // Also stops when the activity finishes, so a login that skips the choice fails fast at
        // the assertion instead of timing out.
        until { activity.supportFragmentManager.findFragmentByTag("changeClassroom")?.view != null || activity.isFinishing }
        val sheet = activity.supportFragmentManager.findFragmentByTag("changeClassroom") as com.ralmelor.bc.ui.ChangeClassroomActivity?
        assertNotNull("put into her room without the choice", sheet)
        val list = sheet!!.dialog!!.findViewById<android.widget.ExpandableListView>(R.id.classroomListView)
        val adapter = list.expandableListAdapter
        // Collects every (group, child) pair, so the admin row is found in whichever group the
        // adapter puts it.
        val rows = (0 until adapter.groupCount).flatMap { g -> (0 until adapter.getChildrenCount(g)).map { g to it } }
        // The admin row's title is the label with %NAME% replaced by her name, giving a text such
        // as the label read for Dora.
        val admin = BCUtils.getLabel(R.string.login_as_teacher_admin).replace("%NAME%", "Dora")
        assertEquals(setOf("Acorns", admin), rows.map { (g, c) -> (adapter.getChild(g, c) as com.ralmelor.bc.ui.listview.RowChild).title }.toSet())
        val (g, c) = rows.first { (g, c) -> (adapter.getChild(g, c) as com.ralmelor.bc.ui.listview.RowChild).title == admin }
        list.expandGroup(g)
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c)), adapter.getChildId(g, c))
        until { activity.isFinishing }
        // Choosing the admin home keeps Dora herself as the active user rather than a room.
        assertEquals("Dora", BCUser.getActiveUser().name)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AdminChildcareListActivity::class.java.name, opened.component?.className)
        // The admin home is built from the very intent login started, so it receives login's
        // extras.
        val home = Robolectric.buildActivity(AdminChildcareListActivity::class.java, opened).setup().get()
        until { BCUtils.getLabel(R.string.childcare_admin_menu_subscribe) in composeTexts(home.window.decorView) }
    }

    /** A teacher of one room without kids of her own goes into it at once; acting as it, the room's account is found (the home's trial and overdue checks read it). */
    @Test
    fun aTeacherOfOneRoomGoesIntoItAtOnceAndItsAccountIsFound() = asDailyConnect {
        val activity = logIn("theo@school.example", "secret8")
        until { activity.isFinishing }
        // A single room and no kids means the sheet is never added.
        assertNull(activity.supportFragmentManager.findFragmentByTag("changeClassroom"))
        assertEquals("Acorns", BCUser.getActiveUser().name)
        assertEquals("Theo", BCUser.getActiveUser().teacher.getString("Name"))
        // Reads the user through the app's Hilt entry point. Calling what getUser() returns gives
        // a flow, and first() takes its current value, blocking the test thread meanwhile.
        val room = runBlocking { EntryPointAccessors.fromApplication(activity, IoC.BusinessEntryPoint::class.java).getUser()().first() }
        assertEquals("Acorns", room?.name)
    }
}
