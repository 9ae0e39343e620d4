/*
 * Exercises the sign-up paths under Robolectric against the same seeded backend as the login
 * tests: Google, email and password, guest, invitation by email or by code, guest upgrade, and
 * childcare registration. Each test starts and ends with no user and no guest credentials. The
 * helpers fill a screen's fields and click its button, then the test waits through until() for the
 * asynchronous reply. It checks field errors, the texts of the latest showing dialog, the active
 * BCUser and the next started activity. Server refusals are matched by the text the backend
 * returns, such as already used or No invitation found.
 */
package com.ralmelor.bc.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.googleSignInResult
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.composeClick
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.signUpParent
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.utils.BCUtils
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Register, guest, email or invitation code, invitation code, guest upgrade, childcare registration complete. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val backend = BackendRule()
    @get:Rule val seeded = seededBackend("/standin/login-seed.json", backend)

    @Before @After
    fun noUser() {
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        BCUser.clearActiveUser()
        BCPreferences.setUserName(null)
        BCPreferences.setUuid(null)
        BCPreferences.removeSettings("FirstTime")
        // Guest credentials are cleared as well, so a guest made in one test does not carry into
        // the next.
        BCPreferences.removeGuestCredentials()
    }

    private fun until(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }
    /**
     * With no intent given, it uses an explicit intent for the class itself, as a normal launch
     * would.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(ApplicationProvider.getApplicationContext(), cls)).setup().get()
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Gives null when the field's layout shows no error.
     */
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /** The texts of the dialog the app shows (its error alerts). */
    private fun dialogTexts(): List<String> {
        // Collects only the TextViews that are shown, walking the dialog's view tree depth-first.
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // Returns an empty list when there is no dialog or the latest one has been dismissed, so a
        // closed dialog is not read.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::walk)
        return out
    }

    /** Registering with Google: the device's account answers Google's sign-in screen and its address becomes the new account's. */
    @Test
    fun registeringWithGoogleCreatesTheAccountOfTheGoogleAddress() {
        val screen = open(RegisterActivity::class.java)
        // The account type is chosen before the Google button is pressed, so the new account is
        // created as a parent.
        screen.findViewById<View>(R.id.parent).performClick()
        screen.findViewById<View>(R.id.googleButton).performClick()
        val (code, answer) = googleSignInResult("new.parent@gmail.com")
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, code, answer)
        until { BCUser.getActiveUser() != null }
        assertEquals("new.parent@gmail.com", BCUser.getActiveUser().email)
        // The name comes from the Google answer for that address, since no name was typed.
        assertEquals("New Parent", BCUser.getActiveUser().name)
    }

    /**
     * The confirmation defaults to the same password, so a mismatch happens only when a test asks
     * for one.
     */
    private fun register(email: String, confirm: String = "secret7"): RegisterActivity {
        val screen = open(RegisterActivity::class.java)
        screen.type(R.id.email, email)
        screen.type(R.id.name, "Rita")
        screen.type(R.id.password, "secret7")
        screen.type(R.id.confirm, confirm)
        screen.findViewById<View>(R.id.parent).performClick()
        // The agreement box is ticked, so it never blocks the register button in these tests.
        screen.findViewById<CheckBox>(R.id.agreementCheckbox).isChecked = true
        screen.findViewById<View>(R.id.register).performClick()
        return screen
    }

    private fun guest(): RegisterGuestActivity {
        val screen = open(RegisterGuestActivity::class.java)
        screen.type(R.id.nameField, "Gus")
        screen.findViewById<View>(R.id.continueButton).performClick()
        until { screen.isFinishing }
        return screen
    }

    @Test
    fun aParentRegistersByEmailAndIsAskedForAnInvitationOrAChild() {
        val screen = register("rita@example.com")
        until { screen.isFinishing }
        assertEquals(EnterInvitationOrRegisterActivity::class.java.name, next(screen))
        assertEquals("rita@example.com", BCUser.getActiveUser().email)
    }

    @Test
    fun registrationRefusesMismatchedPasswordsAndATakenEmail() {
        // The mismatch is caught on the screen before any request is sent, so it is checked at
        // once without waiting.
        val mismatch = register("rita@example.com", confirm = "other")
        assertEquals(BCUtils.getLabel(R.string.errorPasswordMatch), mismatch.error(R.id.confirmError))
        assertNull(BCUser.getActiveUser())
        val taken = register("ann@example.com")
        until { dialogTexts().any { it.contains("already used") } }
        // The screen stays open, so the user can correct the email.
        assertFalse(taken.isFinishing)
        assertNull(BCUser.getActiveUser())
    }

    @Test
    fun aGuestNeedsOnlyANameAndIsAskedForAFirstChild() {
        val empty = open(RegisterGuestActivity::class.java)
        // With the name left empty the error is set at once, before anything is sent.
        empty.findViewById<View>(R.id.continueButton).performClick()
        assertEquals(BCUtils.getLabel(R.string.errorName), empty.error(R.id.nameError))
        val screen = guest()
        assertEquals(KidSettingsActivity::class.java.name, next(screen))
        assertTrue(BCUser.getActiveUser().isGuest)
        // A guest gets a generated email stored in the preferences, which the guest upgrade test
        // later expects to be cleared.
        assertNotNull(BCPreferences.getGuestEmail())
    }

    @Test
    fun anInvitedEmailRegistersWithThatEmailLockedAndAnUnknownOneIsRefused() {
        val unknown = open(RegisterWithEmailOrCodeActivity::class.java)
        unknown.type(R.id.email, "nobody@example.com")
        unknown.findViewById<View>(R.id.continueButton).performClick()
        until { unknown.error(R.id.emailError) != null }
        // The message is the text the server returns for an address it has no invitation for.
        assertEquals("No invitation found", unknown.error(R.id.emailError))

        val invited = open(RegisterWithEmailOrCodeActivity::class.java)
        invited.type(R.id.invitationCode, "IVAN5")
        invited.findViewById<View>(R.id.continueButton).performClick()
        until { invited.isFinishing }
        // The register screen is built from the intent the code screen started, which carries the
        // invited address.
        val register = open(RegisterActivity::class.java, shadowOf(invited).nextStartedActivity)
        val email = register.findViewById<EditText>(R.id.email)
        assertEquals("ivan@example.com", email.text.toString())
        assertFalse(email.isEnabled)
        // The account-type choice is hidden, because the invitation already fixes who is
        // registering.
        assertEquals(View.GONE, register.findViewById<View>(R.id.layoutRadioType).visibility)
    }

    @Test
    fun anInvitationCodeAttachesTheInvitedKidsAndAWrongCodeIsShownAtTheField() {
        // The code screen needs a logged-in parent, so one is signed up directly against the
        // server's base URL.
        signUpParent(backend.server.baseUrl(), "newparent@example.com")
        val wrong = open(InvitationCodeActivity::class.java)
        wrong.type(R.id.invitationCode, "NOPE")
        wrong.findViewById<View>(R.id.continueButton).performClick()
        until { wrong.error(R.id.invitationCodeError) != null }
        assertEquals("Unknown invitation code", wrong.error(R.id.invitationCodeError))

        val screen = open(InvitationCodeActivity::class.java)
        screen.type(R.id.invitationCode, "IVAN5")
        screen.findViewById<View>(R.id.continueButton).performClick()
        until { screen.isFinishing }
        assertEquals(RegisterKidDefinedActivity::class.java.name, next(screen))
        // The IVAN5 invitation in the seed brings one kid, Leo, into the new parent's account.
        assertEquals(listOf("Leo"), BCUser.getActiveUser().kids.map { it.name })
    }

    @Test
    fun aGuestUpgradesToAFullAccountButNotWithATakenEmail() {
        guest()
        // Each call opens a new screen and first checks that the guest's name is prefilled.
        fun upgrade(email: String) = open(CreateAccountActivity::class.java).apply {
            assertEquals("Gus", findViewById<EditText>(R.id.name).text.toString())
            type(R.id.email, email)
            type(R.id.password, "secret8")
            type(R.id.confirm, "secret8")
            findViewById<CheckBox>(R.id.agreementCheckbox).isChecked = true
            findViewById<View>(R.id.register).performClick()
        }
        val taken = upgrade("ann@example.com")
        until { dialogTexts().any { it.contains("already used") } }
        assertTrue(BCUser.getActiveUser().isGuest)
        // The error dialog is dismissed so it stays out of the way of the second attempt.
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(taken.isFinishing)

        val screen = upgrade("gus@example.com")
        until { screen.isFinishing }
        assertEquals("gus@example.com", BCUser.getActiveUser().email)
        assertFalse(BCUser.getActiveUser().isGuest)
        // After the upgrade the generated guest email is removed from the preferences.
        assertNull(BCPreferences.getGuestEmail())
    }

    @Test
    fun aChildcareRegistrationCompletesOnTheAdminHome() {
        signUpParent(backend.server.baseUrl(), "owner@example.com")
        // Some screen has to sit below the registration screens, as it would after a first launch.
        open(HomeActivity::class.java) // beneath the registration screens, as after a first launch
        val choice = open(ChildcareTypeChoiceActivity::class.java)
        composeClick(choice.window.decorView, BCUtils.getLabel(R.string.onboarding_program_type_childcare_center))
        until { choice.isFinishing }
        val intent = shadowOf(choice).nextStartedActivity
        assertEquals(ChildcareRegisterCompleteActivity::class.java.name, intent.component?.className)
        // The extra's default here is true, so reading false shows that the screen was explicitly
        // told not to offer kid registration.
        assertFalse(intent.getBooleanExtra("showRegisterKid", true))
        assertEquals("Pat", BCUser.getActiveUser().childCare?.name)

        val complete = open(ChildcareRegisterCompleteActivity::class.java, intent)
        // The OK button may not be composed yet, so the click is retried until it succeeds rather
        // than failing on the first attempt.
        until { runCatching { composeClick(complete.window.decorView, "OK") }.isSuccess }
        assertTrue(complete.isFinishing)
        assertEquals(AdminChildcareListActivity::class.java.name, next(complete))
    }
}
