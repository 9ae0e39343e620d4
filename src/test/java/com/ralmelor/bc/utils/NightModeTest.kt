package com.ralmelor.bc.utils

import androidx.appcompat.app.AppCompatDelegate
import android.view.View
import android.widget.TimePicker
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.settings.NightModeSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalTime

/** The night mode screen switches the theme, the choice is kept after a restart, stored settings are read. */
@RunWith(RobolectricTestRunner::class)
class NightModeTest {
    /** A restart of the app: the settings are read again from storage. */
    private fun restart(): ThemeUtils {
        ThemeUtils.INSTANCE = null
        return ThemeUtils.getInstance()
    }

    @Before
    fun freshStart() {
        // activities that earlier tests of this JVM left open would be recreated by the theme switch
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        BCPreferences.setStringSettings("NightModeSettings", null)
        restart()
    }

    @Test
    fun choosingNightSwitchesTheThemeAndIsKeptAfterARestart() {
        val screen = Robolectric.buildActivity(NightModeSettings::class.java).setup().get()
        assertFalse(screen.isNightMode)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.autoDisclosure).visibility)

        screen.findViewById<View>(R.id.nightModeLayout).performClick()
        assertTrue(ThemeUtils.getInstance().isNightModeEnabled)

        assertTrue(restart().isNightModeEnabled)
        val reopened = Robolectric.buildActivity(NightModeSettings::class.java).setup().get()
        assertTrue(reopened.isNightMode)
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.nightDisclosure).visibility)

        reopened.findViewById<View>(R.id.dayModeLayout).performClick()
        assertFalse(restart().isNightModeEnabled)
    }

    /** Scheduled mode chosen after an older version stored no hours: the hour buttons open the picker at the hours they show. */
    @Test
    fun theScheduleHourButtonsOpenWhenNoHoursAreStored() {
        BCPreferences.setStringSettings("NightModeSettings", """{"manualNightMode":${ThemeUtils.NIGHT_MODE_SCHEDULED}}""")
        restart()
        val screen = Robolectric.buildActivity(NightModeSettings::class.java).setup().get()
        screen.findViewById<View>(R.id.AutoNightModeFrom).performClick()
        assertEquals(22, ShadowDialog.getLatestDialog().findViewById<TimePicker>(R.id.TimePicker).currentHour)
        screen.findViewById<View>(R.id.AutoNightModeTo).performClick()
        assertEquals(6, ShadowDialog.getLatestDialog().findViewById<TimePicker>(R.id.TimePicker).currentHour)
    }

    @Test
    fun aScheduleIsNightOnlyInsideItsHours() {
        assumeTrue(LocalTime.now().isBefore(LocalTime.of(23, 58)))
        // The schedule's next switch is queued with WorkManager, set up as at the app's start.
        runCatching { WorkManager.initialize(ApplicationProvider.getApplicationContext(), Configuration.Builder().build()) }
        val theme = ThemeUtils.getInstance()
        theme.nightModeSettings.put(ThemeUtils.AUTO_NIGHT_MODE_FROM_H, 0).put(ThemeUtils.AUTO_NIGHT_MODE_FROM_M, 0)
            .put(ThemeUtils.AUTO_NIGHT_MODE_TO_H, 23).put(ThemeUtils.AUTO_NIGHT_MODE_TO_M, 59)
        theme.setNightMode(ThemeUtils.NIGHT_MODE_SCHEDULED)
        assertTrue(theme.isNightModeEnabled)

        theme.nightModeSettings.put(ThemeUtils.AUTO_NIGHT_MODE_FROM_H, 23).put(ThemeUtils.AUTO_NIGHT_MODE_FROM_M, 59)
            .put(ThemeUtils.AUTO_NIGHT_MODE_TO_H, 0).put(ThemeUtils.AUTO_NIGHT_MODE_TO_M, 0)
        theme.setNightMode(ThemeUtils.NIGHT_MODE_SCHEDULED)
        assertFalse(theme.isNightModeEnabled)
    }

    @Test
    fun olderStoredFormatsAreRead() {
        BCPreferences.setStringSettings("NightModeSettings", """{"manualNightMode":true}""")
        assertTrue(restart().isNightModeEnabled)

        // The old automatic flag becomes the schedule, and that is stored.
        BCPreferences.setStringSettings("NightModeSettings",
            """{"manualNightMode":false,"autoNightMode":true,"autoNightModeFromH":22,"autoNightModeFromM":0,"autoNightModeToH":6,"autoNightModeToM":0}""")
        restart()
        assertEquals(ThemeUtils.NIGHT_MODE_SCHEDULED, restart().nightModeSettings.getInt(ThemeUtils.MANUAL_NIGHT_MODE))
    }
}
