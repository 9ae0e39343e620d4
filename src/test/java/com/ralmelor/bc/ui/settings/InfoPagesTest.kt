/*
 * Checks the screens that only hand off to something outside: the support and share mails, the web
 * pages, the upgrade info and the language choice. The helper builds a screen with a chosen
 * action, requires it to finish at once and returns the intent it started. Each test then reads
 * that intent's action, addresses, text or URI. The language test changes a stored setting, reads
 * it back through a fresh initialisation and restores it in a finally block.
 */
package com.ralmelor.bc.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.ListPreference
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.ShowUpgradeAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Support and share mails, the web pages, the upgrade info and the language, as the menus open them. */
@RunWith(RobolectricTestRunner::class)
class InfoPagesTest {
    /**
     * Starts the test server whose base URL each session is given.
     */
    @get:Rule val backend = BackendRule()

    /** The intent the screen started on opening, after it opened from an intent with this action. */
    private fun <T : Activity> started(type: Class<T>, action: String?): Intent {
        // Loads the settings as the app does at start, so the addresses built from them are the
        // app's own.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        val screen = Robolectric.buildActivity(type, Intent(ApplicationProvider.getApplicationContext(), type).setAction(action)).setup().get()
        // These screens hand off and close while opening, so each must already be finishing after
        // setup.
        assertTrue(screen.isFinishing)
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun supportRequestAndShareMailsAreAddressedAsTheirActionSays() {
        ParentSession(backend.server.baseUrl())
        // No mail app on this device: the generic send chooser.
        val support = started(SupportRequest::class.java, "x").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser wraps the send intent in EXTRA_INTENT. Action x matches no share action, so
        // it gives a support mail: one recipient at the support address and a body naming the app
        // version.
        assertEquals(Intent.ACTION_SEND, support.action)
        assertTrue(support.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single().endsWith("<support@" + BCPreferences.getUrlDomain() + ">"))
        assertTrue(support.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Version: " + BCPreferences.getAppVersion()))

        // The share action is the app ID plus .shareEmail; its mail has no recipient, and its text
        // carries the domain.
        val share = started(SupportRequest::class.java, BCPreferences.getAppID() + ".shareEmail").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNull(share.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(BCPreferences.getUrlDomain()))
    }

    @Test
    fun eachWebPageActionOpensItsPage() {
        val site = "https://www." + BCPreferences.getUrlDomain()
        // With no action the page is the FAQ, with the current language as lg.
        val faq = started(OpenWebPage::class.java, null)
        assertEquals(Uri.parse("$site/faqa?lg=" + BCPreferences.lg), faq.data)
        // in the browser: no screen of the app claims the site's pages
        assertNull(ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(faq, 0))
        // Other actions, each the app ID plus a suffix, open the privacy and terms pages. The
        // follow action's URI uses the fb scheme.
        assertEquals(Uri.parse("$site/privacy"), started(OpenWebPage::class.java, BCPreferences.getAppID() + ".privacy").data)
        assertEquals(Uri.parse("$site/terms"), started(OpenWebPage::class.java, BCPreferences.getAppID() + ".tos").data)
        assertEquals("fb", started(OpenWebPage::class.java, BCPreferences.getAppID() + ".followUsFacebook").data!!.scheme)
    }

    @Test
    fun upgradeInfoShowsAndBackGoesToThePreferences() {
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(ShowUpgradeAccountActivity::class.java).setup().get()
        val info = screen.findViewById<View>(R.id.upgradeAccountView)
        assertTrue(info.isShown && viewTexts(info).any { it.contains("Upgrade your account") })
        // Back on the upgrade screen starts Preferences, which is read from the shadow's queue.
        screen.onBackPressed()
        assertEquals(Preferences::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLanguageChosenInThePreferencesIsKeptAfterARestart() {
        ParentSession(backend.server.baseUrl())
        val before = BCPreferences.lg
        // A language other than the current one, so the change shows: fr, or de when fr is already
        // set.
        val other = if (before == "fr") "de" else "fr"
        try {
            ActivityScenario.launch(Preferences::class.java).use { scenario ->
                scenario.onActivity { (it.findPreference("PrefsLanguage") as ListPreference).value = other }
                // waitFor polls until BCPreferences.lg follows the value set on the preference.
                waitFor { BCPreferences.lg == other }
            }
            // A restart reads it back.
            BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
            // The fresh initialisation must read the stored language back, and the app name must
            // not come back empty.
            assertEquals(other, BCPreferences.lg)
            assertFalse(BCPreferences.getAppName().isEmpty())
        } finally {
            // The old language is put back even when an assertion fails, so later tests run in it.
            BCPreferences.changeLanguage(before)
        }
    }
}
