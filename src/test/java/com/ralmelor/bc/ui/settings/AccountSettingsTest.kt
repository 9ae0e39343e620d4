package com.ralmelor.bc.ui.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The account screen changes the name on the server and shows the saved value; its phone sheet survives a turn of the screen. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aNewNameIsSavedOnTheServer() {
        val session = ParentSession(backend.server.baseUrl())
        // As at the app's start (HomeActivity): the language and the other settings.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        val screen = Robolectric.buildActivity(AccountSettings::class.java).setup().get()
        screen.findViewById<Button>(R.id.accountName).performClick()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("Patricia")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        repeat(100) {
            if (BCUser.getActiveUser().name == "Patricia") return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The active user is the server's reply, so the server holds the new name.
        assertEquals("Patricia", BCUser.getActiveUser().name)
        assertEquals(session.email, BCUser.getActiveUser().email)
    }

    /** The phone sheet, open as the screen turns: the rebuilt screen comes up, and the sheet, whose save went with the old screen, is closed. */
    @Test
    fun thePhoneSheetOpenAsTheScreenTurnsIsClosed() {
        ParentSession(backend.server.baseUrl())
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(AccountSettings::class.java).setup()
        controller.get().findViewById<Button>(R.id.accountPhone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("EDIT_PHONE"))
    }
}
