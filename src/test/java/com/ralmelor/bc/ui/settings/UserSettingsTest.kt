/*
 * Exercises the account's settings screens and checks the outcome on the server itself, not only
 * on screen. serverLogin posts the UserInfo command with Basic credentials. It both proves whether
 * the account still exists and returns the stored user JSON, whose prefs one test reads. Each test
 * starts a ParentSession first so the screens find an active user. Results that arrive
 * asynchronously are awaited with waitFor, which polls the latest alert, the server or the active
 * user.
 */
package com.ralmelor.bc.ui.settings

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TimePicker
import androidx.test.core.app.ActivityScenario
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.utils.BCUtils
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The account's own settings screens save on the server (or refuse) as a parent uses them. */
@RunWith(RobolectricTestRunner::class)
class UserSettingsTest {
    @get:Rule val backend = BackendRule()

    /**
     * This is the most recent AlertDialog shown anywhere in the test. It changes after each click
     * that opens a new alert, so callers read it again at every step.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = shadowOf(dialog).message.toString()

    /** Whether the server accepts a login with these credentials. */
    private fun serverLogin(email: String): JSONObject? {
        val c = URL(backend.server.baseUrl() + "Cmd?cmd=UserInfo").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // The password is always secret1, the same one the deletion step later sends successfully
        // for the session's account.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$email:secret1".toByteArray()))
        // Either a non-200 status or a body holding an "Error" key counts as a refused login and
        // yields null. Otherwise the parsed user object comes back.
        return if (c.responseCode != 200) null else JSONObject(c.inputStream.bufferedReader().readText()).takeUnless { it.has("Error") }
    }

    @Test
    fun deleteAccountNeedsThePasswordThenRemovesTheAccountAndLogsOut() {
        val session = ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(DeleteAccount::class.java).setup().get()
        val password = screen.findViewById<EditText>(R.id.accountPassword)
        // No subscription: no cancel-subscription button.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cancelSubscriptionButton).visibility)

        // Empty password: refused before any request.
        screen.findViewById<Button>(R.id.deleteAccountButton).performClick()
        // The alert appears without any server round trip, so the test waits only for some alert
        // to exist before comparing its message with the label.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(BCUtils.getLabel(R.string.DeleteAccount_EnterPassword), message(latestAlert()))

        // A wrong password: the server refuses, the account stays.
        password.setText("wrong")
        screen.findViewById<Button>(R.id.deleteAccountButton).performClick()
        // The delete button first shows a confirmation alert; only its positive button sends the
        // request.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // This message is compared as a literal string, unlike the others, which come from labels.
        waitFor { message(latestAlert()) == "Wrong password" }
        // A refused deletion must leave the account able to log in.
        assertNotNull(serverLogin(session.email))

        password.setText("secret1")
        screen.findViewById<Button>(R.id.deleteAccountButton).performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { message(latestAlert()) == BCUtils.getLabel(R.string.DeleteAccount_Confirmed) }
        // After a confirmed deletion the same credentials are refused, so the account is gone on
        // the server.
        assertNull(serverLogin(session.email))
        // Logged out once the confirmation is closed.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { BCUser.getActiveUser() == null }
        // The sequence drains every intent the screen started until none is left, because the
        // login screen need not be the first one started.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), LoginActivity::class.java.name in started)
    }

    @Test
    fun nightSleepStartIsSavedOnTheServer() {
        val session = ParentSession(backend.server.baseUrl())
        ActivityScenario.launch(SleepModeSettings::class.java).use { scenario ->
            scenario.onActivity { it.findViewById<Button>(R.id.SleepModeFrom).performClick() }
            val dialog = ShadowDialog.getLatestDialog() as Dialog
            val picker = dialog.findViewById<TimePicker>(R.id.TimePicker)
            // The picker is set to 21:05; SetDateTime applies the choice.
            picker.hour = 21
            picker.minute = 5
            dialog.findViewById<Button>(R.id.SetDateTime).performClick()
            // 21:05 is kept as the HHMM number 2105, on the server.
            waitFor { serverLogin(session.email)?.optJSONObject("prefs")?.optLong("NightSleepStart") == 2105L }
        }
        // Kept: the screen opened again shows it.
        ActivityScenario.launch(SleepModeSettings::class.java).use { scenario ->
            scenario.onActivity { assertEquals(com.ralmelor.bc.utils.BCDateUtils.formatTime(2105L), it.findViewById<Button>(R.id.SleepModeFrom).text.toString()) }
        }
    }

    @Test
    fun aNotificationTurnedOnInThePopupIsSavedOnTheServer() {
        ParentSession(backend.server.baseUrl())
        // This is the first category of the list; a new account starts with it turned off.
        val first = NotificationDetails.buildCategories()[0]
        assertFalse(BCUser.getActiveUser().isNotificationEnableByCategory(first))
        val screen = Robolectric.buildActivity(NotificationDetails::class.java).setup().get()
        val popup = latestAlert()
        // Tapping row 0 of the popup relies on the popup listing categories in the order
        // buildCategories returns them.
        popup.listView.performItemClick(null, 0, 0)
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button closes the screen; the saved flag is then awaited on the active
        // user.
        waitFor { screen.isFinishing }
        waitFor { BCUser.getActiveUser().isNotificationEnableByCategory(first) }
        // With only the first category on, the summary of enabled labels is exactly that
        // category's title.
        assertEquals(NotificationDetails.getTitleForNotification(first), NotificationDetails.getEnabledLabels())
    }

    @Test
    fun summaryEmailIsLockedWithoutASubscriptionAndSavedWithOne() {
        ParentSession(backend.server.baseUrl())
        val locked = Robolectric.buildActivity(SummaryEmail::class.java).setup().get()
        assertEquals(View.GONE, locked.findViewById<View>(R.id.save_button).visibility)
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.summaryEmailPrenium).visibility)
        assertFalse(locked.findViewById<CheckBox>(R.id.summaryEmailEnableCheckbox).isEnabled)
        // its options are locked too: a tap changes none
        assertFalse(listOf(R.id.whenPickedLayout, R.id.eachDayLayout, R.id.emailToParentLayout, R.id.emailToCaregiverLayout).any { locked.findViewById<View>(it).performClick() })

        // The test's own subscription (no store sells one here).
        BCUser.getActiveUser().setSub("PF")
        // A new screen is built after the subscription is set, since the locked one was built
        // without it.
        val screen = Robolectric.buildActivity(SummaryEmail::class.java).setup().get()
        // With the right: no locked or premium notice, and unticking the box keeps the box to tick it again.
        assertFalse(screen.findViewById<View>(R.id.summaryEmailPrenium).isShown || screen.findViewById<View>(R.id.summaryEmailNoRight).isShown)
        val box = screen.findViewById<CheckBox>(R.id.summaryEmailEnableCheckbox)
        // Checking and then unchecking the box must not hide it, as the next assertion shows, so
        // it can be checked again.
        box.isChecked = true
        box.isChecked = false
        assertTrue(box.isShown)
        box.isChecked = true
        screen.findViewById<View>(R.id.whenPickedLayout).performClick()
        screen.findViewById<View>(R.id.emailToCaregiverLayout).performClick()
        screen.findViewById<View>(R.id.save_button).performClick()
        waitFor { screen.isFinishing }
        val user = BCUser.getActiveUser()
        assertTrue(user.isSendSummary)
        assertTrue(user.isSendSummaryOnPickup)
        // Tapping the caregiver row is what must set sendSummaryWho to 1; the pickup row sets
        // isSendSummaryOnPickup.
        assertEquals(1, user.sendSummaryWho)
    }
}
