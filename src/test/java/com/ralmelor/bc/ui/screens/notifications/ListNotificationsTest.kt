/*
 * Covers the parent's notifications, from the list menu item to the in-app list. Entries are
 * stored through the NotificationsHelper singleton, as the push service would store them, then
 * read back through the view model or the activity. The unread label is checked after each step.
 * Because the helper and the active user are process-wide, the After method clears both so tests
 * do not see each other's notifications.
 */
package com.ralmelor.bc.ui.screens.notifications

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.ListActivity
import com.ralmelor.bc.ui.notifications.NotificationsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu opens the in-app notifications; a pushed one is listed unread, then read, then removed. */
@RunWith(RobolectricTestRunner::class)
class ListNotificationsTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Both are singletons that outlive the test, so they are cleared after each test.
     */
    @After fun reset() { NotificationsHelper.instance().clearNotifications(); BCUser.clearActiveUser() }

    @Test
    fun aPushedNotificationIsListedReadAndRemoved() {
        // Signs in a parent against the rule's server before any screen is built.
        ParentSession(backend.server.baseUrl())
        val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        // The menu item must be handled and must start the notifications activity.
        assertTrue(list.onOptionsItemSelected(R.id.menuNotifications))
        assertEquals(ListNotificationsActivity::class.java.name, shadowOf(list).nextStartedActivity.component?.className)

        // as the push service stores one
        NotificationsHelper.instance().addNotification("n1", "New photo", "Emma has a new photo", null, null, null, null)
        val density = Density(1f)
        val vm = ListNotificationsViewModel()
        vm.load(density)
        assertEquals(listOf("New photo" to false), vm.notifications.value.map { it.title to it.isRead })
        // The label counts unread entries: one unread gives "1", and none gives null rather than
        // "0".
        assertEquals("1", NotificationsHelper.instance().getUnreadLabel())

        vm.markAsRead("n1", density)
        assertEquals(listOf(true), vm.notifications.value.map { it.isRead })
        assertEquals(null, NotificationsHelper.instance().getUnreadLabel())

        vm.removeNotification("n1", density)
        // Removing the only entry leaves the list empty.
        assertEquals(emptyList<Any>(), vm.notifications.value)
    }

    /** A notification that comes while the list is away shows on top, where the older one stood, and is read once shown. */
    @Test
    fun aNotificationShownWhereAnotherStoodIsMarkedRead() {
        // The first notification is stored before the screen opens, so being shown must mark it
        // read.
        ParentSession(backend.server.baseUrl())
        NotificationsHelper.instance().addNotification("n1", "New photo", "Emma has a new photo", null, null, null, null)
        val intent = Intent(ApplicationProvider.getApplicationContext(), ListNotificationsActivity::class.java)
        ActivityScenario.launch<ListNotificationsActivity>(intent).use { screen ->
            compose.waitForIdle()
            assertEquals(null, NotificationsHelper.instance().getUnreadLabel())

            // Dropping to STARTED and back to RESUMED lets a second notification arrive while the
            // list is not in front.
            screen.moveToState(Lifecycle.State.STARTED)
            // The sleep makes n2 stored at least 5 ms after n1.
            Thread.sleep(5)
            NotificationsHelper.instance().addNotification("n2", "New meal", "Emma ate well", null, null, null, null)
            screen.moveToState(Lifecycle.State.RESUMED)
            compose.waitForIdle()
            // n2 must be marked read once it is shown on resume, leaving no unread label.
            assertEquals(null, NotificationsHelper.instance().getUnreadLabel())
        }
    }
}
