package com.ralmelor.bc.utils

import androidx.appcompat.app.AppCompatDelegate
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ralmelor.bc.app.BCPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.Executor
import kotlin.math.abs

/** With a night-mode schedule the app queues its switch (NightModeWorker) for the set hour and recomputes the mode when it runs. */
@RunWith(RobolectricTestRunner::class)
class NightModeSwitchTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val work get() = WorkManager.getInstance(app)
    private lateinit var clock: androidx.work.Clock

    @Before
    fun freshStart() {
        // activities that earlier tests of this JVM left open would be recreated by the theme switch
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        // and the child screens an earlier test left open, which the switch recreates
        com.ralmelor.bc.ui.ChildMenuAbstractActivity::class.java.getDeclaredField("lstChildMenuActivity").apply { isAccessible = true }.set(null, null)
        BCPreferences.initPreferences(app)
        BCPreferences.setStringSettings("NightModeSettings", null)
        ThemeUtils.INSTANCE = null
        // this test's own WorkManager (in-memory, running work on the calling thread, its time moving with
        // Robolectric's clock), whatever the app set up before
        val direct = Executor { it.run() }
        val (wall, uptime) = System.currentTimeMillis() to SystemClock.uptimeMillis()
        clock = androidx.work.Clock { wall + SystemClock.uptimeMillis() - uptime }
        // the app's own process (Robolectric leaves the manifest's process name unset once the application holds
        // meta-data, and WorkManager runs delayed work only in what it takes for the app's process)
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).setClock(clock)
            .setDefaultProcessName(app.packageName).build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun reset() {
        WorkManagerImpl.setDelegate(null)
        BCPreferences.setStringSettings("NightModeSettings", null)
        ThemeUtils.INSTANCE = null
    }

    private fun ThemeUtils.schedule(from: Calendar, to: Calendar) {
        nightModeSettings.put(ThemeUtils.AUTO_NIGHT_MODE_FROM_H, from.get(Calendar.HOUR_OF_DAY)).put(ThemeUtils.AUTO_NIGHT_MODE_FROM_M, from.get(Calendar.MINUTE))
            .put(ThemeUtils.AUTO_NIGHT_MODE_TO_H, to.get(Calendar.HOUR_OF_DAY)).put(ThemeUtils.AUTO_NIGHT_MODE_TO_M, to.get(Calendar.MINUTE))
    }

    private fun switches() = work.getWorkInfosByTag("9999").get()

    @Test
    fun theSwitchIsQueuedForTheSetHourAndRecomputesTheModeWhenItRuns() {
        val theme = ThemeUtils.getInstance()
        val nightFrom = Calendar.getInstance().apply { add(Calendar.MINUTE, 2); set(Calendar.SECOND, 0) }
        theme.schedule(nightFrom, Calendar.getInstance().apply { add(Calendar.HOUR, -1) })
        theme.setNightMode(ThemeUtils.NIGHT_MODE_SCHEDULED)
        assertFalse(theme.isNightModeEnabled)

        // one switch, 2 s after the night's start (the app counts whole seconds from its own "now", and the
        // test's WorkManager clock starts before the test: a few seconds apart on a loaded machine)
        val queued = switches().single { it.state == WorkInfo.State.ENQUEUED }
        assertTrue(abs(nightFrom.timeInMillis + 2000 - queued.nextScheduleTimeMillis) <= 10_000)

        // the hour comes (the app reads the device's own clock: the night is moved over now instead)
        theme.schedule(Calendar.getInstance().apply { add(Calendar.HOUR, -1) }, Calendar.getInstance().apply { add(Calendar.HOUR, 1) })
        assertFalse(theme.isNightModeEnabled)
        // and WorkManager's time for the switch comes (on its own clock, which real time on a loaded machine doesn't move)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(queued.nextScheduleTimeMillis - clock.currentTimeMillis() + 1000))
        val end = System.currentTimeMillis() + 5000
        while (!work.getWorkInfoById(queued.id).get()!!.state.isFinished && System.currentTimeMillis() < end) Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(queued.id).get()!!.state)
        assertTrue(theme.isNightModeEnabled)
    }

    @Test
    fun aSwitchTimeAlreadyPastQueuesNothingAndReplacesTheEarlierOne() {
        val theme = ThemeUtils.getInstance()
        theme.setAlarm(app, Calendar.getInstance().apply { add(Calendar.HOUR, 3) })
        assertEquals(1, switches().count { it.state == WorkInfo.State.ENQUEUED })
        theme.setAlarm(app, Calendar.getInstance().apply { add(Calendar.SECOND, -5) })
        assertTrue(switches().none { it.state == WorkInfo.State.ENQUEUED })
    }
}
