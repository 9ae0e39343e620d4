package com.ralmelor.bc

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start command's device (LaunchDevice.kt): held sideways, it turns to the portrait a screen asks for, and back. */
@RunWith(RobolectricTestRunner::class)
class LaunchDeviceTest {
    @Test @Config(qualifiers = "w800dp-h411dp-land")
    fun theDeviceTurnsToTheOrientationAScreenAsksForAndBack() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val held = screen.resources.configuration.orientation
        assertFalse(turnFor(screen, held))
        screen.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        assertTrue(turnFor(screen, held)) // built sideways: rebuilt in portrait
        screen.application.resources.configuration.let { assertEquals(Configuration.ORIENTATION_PORTRAIT to 411, it.orientation to it.screenWidthDp) }
        screen.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        assertFalse(turnFor(screen, held)) // back as held, which the screen was built in
        screen.application.resources.configuration.let { assertEquals(Configuration.ORIENTATION_LANDSCAPE to 800, it.orientation to it.screenWidthDp) }
    }
}
