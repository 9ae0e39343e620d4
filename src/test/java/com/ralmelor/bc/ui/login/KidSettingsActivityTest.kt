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

/** J27 home without kids (the J19-J25 job tests are still being mended: see the kids14 report). */
@RunWith(RobolectricTestRunner::class)
class KidSettingsActivityTest {
    @get:Rule val backend = BackendRule()

    private fun <T : Activity> open(cls: Class<T>, uri: String? = null): T = Robolectric.buildActivity(cls,
        Intent(ApplicationProvider.getApplicationContext(), cls).apply { uri?.let { data = Uri.parse(it) } }).setup().get()

    private fun user() = BCUser.getActiveUser()

    @Test
    fun homeWithoutKidsStartsAPickupAndOpensTheChildren() {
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
