package com.ralmelor.bc.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.signUpParent
import com.ralmelor.bc.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J21 the kids already attached open their profile; J26 the home calls a contact of the kid; J27 home without kids. */
@RunWith(RobolectricTestRunner::class)
class KidSettingsActivityTest {
    @get:Rule val backend = BackendRule()

    private fun <T : Activity> open(cls: Class<T>, uri: String? = null): T = Robolectric.buildActivity(cls,
        Intent(ApplicationProvider.getApplicationContext(), cls).apply { uri?.let { data = Uri.parse(it) } }).setup().get()

    private fun user() = BCUser.getActiveUser()

    private fun createKid(name: String): Long {
        val screen = open(KidSettingsActivity::class.java)
        screen.findViewById<EditText>(R.id.NameId).setText(name)
        screen.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { screen.isFinishing }
        return user().kids.first { it.name == name }.kidId
    }

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun theAttachedKidsOpenTheirProfile() {
        signUpParent(backend.server.baseUrl(), "kid21@example.com")
        createKid("Ivy")
        val list = open(RegisterKidDefinedActivity::class.java)
        val view = list.findViewById<android.widget.ListView>(R.id.list)
        assertEquals(1, view.adapter.count)
        view.adapter.getView(0, null, view).findViewById<android.view.View>(R.id.kid).performClick()
        assertEquals(KidSettingsActivity::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        list.findViewById<android.view.View>(R.id.continueButton).performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun theHomeCallsAContactOfTheKid() {
        signUpParent(backend.server.baseUrl(), "kid26@example.com")
        val kid = createKid("Max")
        val add = open(PhoneContactSetActivity::class.java, "content://kid?kid=$kid")
        add.findViewById<EditText>(R.id.Name).setText("Grandma")
        add.findViewById<EditText>(R.id.Phone).setText("555-0100")
        add.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { add.isFinishing }

        // The home's call button (category 1200) lists the kid's contacts; the one picked is dialled
        val home = open(com.ralmelor.bc.ui.HomeActivity::class.java)
        home.contextOnHomeButtonClick(1200)
        val pick = ShadowDialog.getLatestDialog() as AlertDialog
        pick.listView.performItemClick(null, 0, 0)
        assertEquals("tel:555-0100", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun homeWithoutKidsStartsAPickupAndOpensTheChildren() {
        // a sync that an earlier test left running counts as running for minutes
        com.ralmelor.bc.app.BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        signUpParent(backend.server.baseUrl(), "kid27@example.com")
        val home = open(com.ralmelor.bc.ui.HomeWithoutKidActivity::class.java)
        home.findViewById<android.view.View>(R.id.childProfileButton).performClick()
        assertEquals(ManageKids::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // Without a sign-in QR code the pickup starts on the drop-off entry, once the sync is done
        home.findViewById<android.view.View>(R.id.startStopButton).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(com.ralmelor.bc.ui.post.PostDropoffLayout::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
