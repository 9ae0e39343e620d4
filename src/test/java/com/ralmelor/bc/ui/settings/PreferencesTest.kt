package com.ralmelor.bc.ui.settings

import android.content.Intent
import android.net.Uri
import android.preference.ListPreference
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each preference screen opens from the intent the menus send, and a changed setting is kept. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    @get:Rule val backend = BackendRule()

    /** As AdminChildcareNavController.gotoPreferences and the menus open it: the data string picks the screen. */
    private fun open(data: String?) = Robolectric.buildActivity(Preferences::class.java,
        Intent(ApplicationProvider.getApplicationContext(), Preferences::class.java).apply {
            action = Intent.ACTION_VIEW
            if (data != null) setData(Uri.parse(data))
        }).setup().get()

    @Test
    fun eachScreenOpensAndAChangedUnitIsKept() {
        ParentSession(backend.server.baseUrl())
        // As at the app's start (HomeActivity): the language and the other settings.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        for ((data, key) in listOf(null to "PrefsLanguage", "account" to "AccountEmail", "notifications" to "NotificationUser",
                "custodiapers" to null, "prefs" to "WeightUnit")) {
            val screen = open(data)
            assertNotNull(data, screen.preferenceScreen)
            if (key != null) assertNotNull("$data: $key", screen.findPreference(key))
        }

        val prefs = open("prefs")
        (prefs.findPreference("WeightUnit") as ListPreference).value = "1"
        prefs.finish()

        // Kept: a new screen shows it.
        val again = open("prefs").findPreference("WeightUnit") as ListPreference
        assertEquals("1", again.value)
    }
}
