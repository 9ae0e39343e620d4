/*
 * Drives the app's push handling through the entry points Android calls: the FCM service's
 * onMessageReceived and onNewToken, GCM and ADM broadcasts picked up by the app's receivers, and
 * the service or job those receivers start. Each test builds a ParentSession against the
 * BackendRule's server, then checks stored entries, timers, preferences and notifications posted
 * to the shadow NotificationManager. The @After step removes the "n1" notification record, the two
 * preferences these tests write and the active user, so later tests do not inherit them.
 */
package com.ralmelor.bc

import android.app.Application
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.gcm.GoogleCloudMessaging
import com.google.firebase.messaging.RemoteMessage
import com.ralmelor.bc.app.AmzMessageJobHandler
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCTimer
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.notifications.NotificationsHelper
import com.ralmelor.bc.utils.BCDateUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Push messages (FCM, its token, legacy GCM, Amazon ADM) reach the app as the platform delivers them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the shadow's current list; taking a size before and after a
     * push compares live counts.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private lateinit var session: ParentSession

    @Before
    fun logIn() {
        session = ParentSession(backend.server.baseUrl())
    }

    @After
    fun logOut() {
        // Only the first test posts "n1"; removing it when absent is harmless to the others.
        NotificationsHelper.instance().removeNotification("n1")
        BCPreferences.removeSettings("NotificationsId")
        BCPreferences.removeSettings("GCMRegistrationID")
        BCUser.setActiveUserForTest(null)
    }

    /** What the platform hands the messaging service for an incoming data message. */
    private fun push(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply { data.forEach { putString(it.first, it.second) } }
        // setupService creates a fresh service instance for each message, as the platform may.
        Robolectric.setupService(FcmListenerService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    @Test
    fun fcmPushStoresTheEntryAndNotifies() {
        val kid = session.kid.kidId
        val now = Date()
        val day = BCDateUtils.getDayTimeStampFromDate(now)
        // Utm is in seconds (now.time / 1000) and Pdt is the day stamp, so the entry lands on the
        // same day that the assertion reads back.
        val status = JSONObject().put("Id", 555).put("Kid", kid).put("Cat", 400).put("Txt", "Wet diaper")
            .put("Pdt", day).put("Utm", now.time / 1000)
        push("body" to "Emma: wet diaper", "id" to "n1", "title" to "Diaper", "cat" to "400", "kid" to "$kid",
            "type" to "status", "status" to status.toString())

        // The stored entry keeps the status JSON's Id of 555 as its statusId.
        assertTrue(BCUser.getActiveUser().findKid(kid).localInfo.getEntriesForDay(day).any { it.statusId == 555L })
        assertTrue(NotificationsHelper.instance().listNotifications.any { it.id == "n1" && it.kidId == kid })
        val shown = notifications.last()
        // The channel follows the message's cat value, here "400".
        assertEquals("400", shown.channelId)
        assertEquals("Emma: wet diaper", shown.extras.getString("android.text"))
    }

    @Test
    fun fcmChannelsBlankBodiesBadDataAndNotificationIds() {
        val before = notifications.size
        // A body of only blanks shows nothing; the count check below covers this push and the
        // next.
        push("body" to "  ", "id" to "n2", "cat" to "400")
        // a category that is no number: the message is reported, nothing shown
        push("body" to "Hello", "cat" to "x")
        assertEquals(before, notifications.size)

        // Starting the counter at 65001 means two more notifications would reach 65003; the test
        // expects 2 instead, so the counter restarts at that bound.
        BCPreferences.setLongSettings("NotificationsId", 65001)
        push("body" to "Medicine given", "cat" to "1500")
        push("body" to "Bottle", "cat" to "2700")
        // Categories 1500 and 2700 are expected on channels 800 and 2400, not on channels named
        // after themselves.
        assertEquals(listOf("800", "2400"), notifications.takeLast(2).map { it.channelId })
        assertEquals(2L, BCPreferences.getLongSettings("NotificationsId", 0))
    }

    @Test
    fun fcmTimersStartAndStopTheKidsTimer() {
        val kid = BCUser.getActiveUser().getKid(session.kid.kidId)
        // Timers are looked up by timer id, not by the category 500 sent in the message.
        val sleepTimer = BCTimer.getTimerIdForCategory(500).toLong()
        val start = System.currentTimeMillis() - 60_000
        // another device started the kid's sleep timer
        push("timers" to """[{"kid":${kid.kidId},"tid":500,"s":"1","startDate":$start}]""")
        // An entry with "s":"1" and a startDate, here one minute ago, starts the timer.
        assertTrue(kid.localInfo.getTimer(sleepTimer).isStarted)
        // and cleared it
        push("timers" to """[{"kid":${kid.kidId},"tid":500}]""")
        // The same kid and tid without "s" removes the timer entirely, so the lookup returns null.
        assertNull(kid.localInfo.getTimer(sleepTimer))
    }

    @Test
    fun fcmNewTokenIsKept() {
        Robolectric.setupService(FcmListenerService::class.java).onNewToken("token-1")
        assertEquals("token-1", BCPreferences.getStringSettings("GCMRegistrationID", null))
    }

    @Test
    fun gcmPushIsHandedToItsServiceAndNotifies() {
        // The action, the app's package as category and setPackage limit delivery to the app's own
        // receiver.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.packageName)
            .setPackage(app.packageName).putExtra("message", "Hello from the daycare"))
        // Running the main looper delivers the broadcast, and the receiver then starts the service
        // recorded below.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(GCMIntentService::class.java.name, started.component!!.className)

        val before = notifications.size
        val service = Robolectric.buildService(GCMIntentService::class.java, started).create().get()
        // Called directly on the test thread, so the notification is posted before the count is
        // checked.
        service.onHandleIntent(started)
        assertEquals(before + 1, notifications.size)
        assertEquals("Hello from the daycare", notifications.last().extras.getString("android.text"))
        // a deleted-messages notice from the platform shows nothing
        service.onHandleIntent(Intent(started).putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED))
        assertEquals(before + 1, notifications.size)
    }

    @Test
    fun amazonPushRunsItsJobAndNotifies() {
        app.sendBroadcast(Intent("com.amazon.device.messaging.intent.RECEIVE").addCategory(app.packageName)
            .setPackage(app.packageName).putExtra("message", "Nap started").putExtra("cat", "500"))
        shadowOf(Looper.getMainLooper()).idle()
        val jobs = app.getSystemService(JobScheduler::class.java)
        // single fails the test unless exactly one pending job names the handler.
        val job = jobs.allPendingJobs.single { it.service.className == AmzMessageJobHandler::class.java.name }

        // the system runs the job with its extras
        Robolectric.buildService(AmzMessageJobHandler::class.java).create().get()
            .onStartJob(JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null))
        // Cancelling keeps the pending job from remaining in the scheduler once the test ends.
        jobs.cancelAll()
        val shown = notifications.last()
        assertEquals("500", shown.channelId)
        assertEquals("Nap started", shown.extras.getString("android.text"))
    }
}
