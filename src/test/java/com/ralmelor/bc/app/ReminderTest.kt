package com.ralmelor.bc.app

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import com.ralmelor.bc.BootBroadcastReceiver
import com.ralmelor.bc.FcmListenerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Reminders set from the reminder dialog survive a restart of the device and ring at their time. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)
    private val alarms get() = shadowOf(alarmManager)

    @Before
    fun start() {
        BCPreferences.initPreferences(app)
        // the app is in the background (a screen an earlier test left resumed would get a dialog instead)
        com.ralmelor.bc.ui.BCActivity.activityVisible = false
    }

    @After
    fun clear() {
        for (category in listOf(400, 500)) ReminderManager.cancelAlarm(app, 7, category, false)
    }

    private fun inMinutes(m: Int) = Calendar.getInstance().apply { add(Calendar.MINUTE, m) }

    /** The system starts what the alarm's PendingIntent names, and the service handles the start. */
    private fun ring(alarm: org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm) {
        alarm.operation!!.send()
        val start = shadowOf(app).nextStartedService
        Robolectric.buildService(ReminderService::class.java, start).create().startCommand(0, 1)
    }

    @Test
    fun remindersAreReloadedAfterABootAndRingAtTheirTime() {
        val inAnHour = inMinutes(60)
        // as the reminder dialog sets them (BCReminderAlarmDialog)
        ReminderManager.setAlarm(app, inAnHour, 7, "Emma", 400, false, false, 0, false)
        ReminderManager.setAlarm(app, inMinutes(-1), 7, "Emma", 500, false, false, 0, false)
        // the device restarts: the alarm manager has forgotten them, and the sleep one's time went by while off
        alarms.scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation) }

        BootBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(1, alarms.scheduledAlarms.size)
        assertNull(ReminderManager.getAlarmData(7, 500, false))
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(inAnHour.timeInMillis, alarm.triggerAtTime)

        ring(alarm)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals(FcmListenerService.CHANNEL_ID_REMINDERALARMS, shown.channelId)
        assertTrue(shown.extras.getCharSequence("android.text").toString().contains("Emma"))
        assertNull(ReminderManager.getAlarmData(7, 400, false))
    }

    @Test
    fun aNewReminderReplacesTheKidsEarlierOneAndTurningRemindersOffCancelsIt() {
        ReminderManager.setAlarm(app, inMinutes(30), 7, "Emma", 400, false, false, 0, false)
        ReminderManager.setAlarm(app, inMinutes(90), 7, "Emma", 400, true, false, 0, false)
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(1, ReminderManager.getAlarmData(7, 400, false)!!.size)

        ReminderManager.setUseReminderAlarm(false, 7, 400)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertNull(ReminderManager.getAlarmData(7, 400, false))
    }

    /** "in" mode counting from the entry's start keeps its duration when the In button is tapped again. */
    @Test
    fun aReminderFromTheStartKeepsItsDurationWhenInIsTappedAgain() {
        ReminderManager.setUseReminderAlarm(true, 0, 500)
        ReminderManager.setDefaultValue(0, 120, 500)
        ReminderManager.setUseFromNow(0, 1, 500)
        val start = inMinutes(-30)
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        com.ralmelor.bc.ui.BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(screen, null, 500, start.time, null, false)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(com.ralmelor.bc.R.id.reminderIn).performClick()
        dialog.findViewById<android.view.View>(com.ralmelor.bc.R.id.OkButton).performClick()
        val ringsAfterStart = alarms.nextScheduledAlarm!!.triggerAtTime - start.timeInMillis
        ReminderManager.setUseReminderAlarm(false, 0, 500)
        assertTrue("$ringsAfterStart ms", Math.abs(ringsAfterStart - 120 * 60_000L) <= 60_000L)
    }
}
