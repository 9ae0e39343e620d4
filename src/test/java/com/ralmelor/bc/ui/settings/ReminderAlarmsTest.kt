/*
 * Drives the reminder-alarm screens against a test backend and checks the results in
 * ReminderManager and in the shadow AlarmManager. A ParentSession supplies a family with one
 * child, and the kid-select screen forwards straight to the category list. A row tap sets the
 * per-child, per-category reminder flag and opens a dialog; its OK button schedules the alarm. The
 * second test switches the dialog to its time picker and checks the trigger minute. It then clears
 * the alarm and the flag itself, because that state outlives the test.
 */
package com.ralmelor.bc.ui.settings

import android.app.AlarmManager
import android.app.Dialog
import android.content.Context
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.ReminderManager
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** For a family's only child, a tapped category gets a reminder alarm, which the alarm service holds. */
@RunWith(RobolectricTestRunner::class)
class ReminderAlarmsTest {
    /**
     * The session must be created before any activity is built, because the screens read the
     * active user and child as they are set up.
     */
    @get:Rule val backend = BackendRule()

    @Test
    fun tappingACategorySetsItsReminderAlarm() {
        val kid = ParentSession(backend.server.baseUrl()).kid
        // The only child: its reminders open at once.
        val select = Robolectric.buildActivity(ReminderAlarmSelectKid::class.java).setup().get()
        // nextStartedActivity pops the intent that ReminderAlarmSelectKid started during setup.
        // The same intent then builds ReminderAlarms, so that screen gets whatever extras pick the
        // child.
        val opened = shadowOf(select).nextStartedActivity
        assertEquals(ReminderAlarms::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(ReminderAlarms::class.java, opened).setup().get()
        // getChildAt(0) works only because setup() has laid the list out. The row's tag holds its
        // category id, and that id keys every ReminderManager call below.
        val row = screen.findViewById<ListView>(R.id.list).getChildAt(0)
        val category = row.tag as Int
        // Checking the flag is off first proves that the click, not earlier state, turns it on.
        assertFalse(ReminderManager.useReminderAlarm(kid.kidId, category))
        row.performClick()
        assertTrue(ReminderManager.useReminderAlarm(kid.kidId, category))
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertEquals(kid.name, dialog.findViewById<TextView>(R.id.childName).text.toString())
        dialog.findViewById<android.view.View>(R.id.OkButton).performClick()

        // Both the stored alarm data for this kid and category and an alarm queued in the shadow
        // AlarmManager must exist once OK is pressed.
        assertNotNull(ReminderManager.getAlarmData(kid.kidId, category, false))
        val alarms = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)
        assertNotNull(shadowOf(alarms).nextScheduledAlarm)
        // The row, drawn again, shows it on; its box turns it off.
        val list = screen.findViewById<ListView>(R.id.list)
        // A fresh view from the adapter is bound from the stored flag, so it shows the state after
        // the dialog rather than the stale row.
        val check = list.adapter.getView(0, null, list).findViewById<CheckBox>(R.id.check)
        assertTrue(check.isChecked)
        check.performClick()
        assertFalse(ReminderManager.useReminderAlarm(kid.kidId, category))
    }

    /** The dialog's "At" mode shows the time picker, and the alarm rings at the time picked there. */
    @Test
    fun atAPickedTimeTheAlarmRingsThen() {
        val kid = ParentSession(backend.server.baseUrl()).kid
        val select = Robolectric.buildActivity(ReminderAlarmSelectKid::class.java).setup().get()
        val screen = Robolectric.buildActivity(ReminderAlarms::class.java, shadowOf(select).nextStartedActivity).setup().get()
        val row = screen.findViewById<ListView>(R.id.list).getChildAt(0)
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.findViewById<android.view.View>(R.id.reminderAt).performClick()
        val picker = dialog.findViewById<android.widget.TimePicker>(R.id.TimePicker)
        assertEquals(picker, dialog.findViewById<android.widget.ViewSwitcher>(R.id.ReminderVS).currentView)
        // Only the hour and minute reach the picker, so seconds and milliseconds are zeroed to let
        // the expected time match a trigger set on a whole minute.
        val at = java.util.Calendar.getInstance().apply { add(java.util.Calendar.HOUR_OF_DAY, 5); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0) }
        picker.hour = at.get(java.util.Calendar.HOUR_OF_DAY)
        picker.minute = at.get(java.util.Calendar.MINUTE)
        dialog.findViewById<android.view.View>(R.id.OkButton).performClick()

        val alarms = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)
        // Both sides are divided down to whole minutes. For example, a trigger at 14:05:00.300 and
        // the expected 14:05:00.000 both give the same minute count.
        assertEquals(at.timeInMillis / 60000, shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime / 60000)
        // the reminder is turned off again, as the other tests expect to find it
        ReminderManager.cancelAlarm(screen, kid.kidId, row.tag as Int, false)
        ReminderManager.setUseReminderAlarm(false, kid.kidId, row.tag as Int)
    }
}
