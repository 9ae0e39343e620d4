/*
 * Keeps a Compose-observable list of notifications read from the NotificationsHelper singleton and
 * rebuilds it after each change. Every mutating method first calls the helper and then calls load,
 * so the list always reflects the helper's current contents. Each reload maps every entry to a new
 * Notification with fresh swipe state, and a swipe in either direction removes that entry through
 * the same remove-and-reload path.
 */
package com.ralmelor.bc.ui.screens.notifications

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.core.BCNotification
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.notifications.NotificationsHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ListNotificationsViewModel @Inject constructor() : ViewModel() {

    /**
     * The whole list is replaced on each load rather than edited in place, so observing
     * composables recompose with new SwipeToDismissBoxState objects every time.
     */
    val notifications: MutableState<List<Notification>> = mutableStateOf<List<Notification>>(emptyList())

    @OptIn(ExperimentalMaterial3Api::class)
    fun load(density: Density) {
        // The density is passed through because each mapped item needs it to build its swipe
        // threshold in pixels.
        notifications.value = NotificationsHelper.instance().listNotifications.map {
            it.toNotification(density)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun removeNotification(id: String, density: Density) {
        NotificationsHelper.instance().removeNotification(id)
        // The reload is what makes the removal visible, because the state is not edited directly.
        load(density)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun clearNotifications(density: Density) {
        NotificationsHelper.instance().clearNotifications()
        load(density)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun markAsRead(id: String, density: Density) {
        NotificationsHelper.instance().markNotificationAsRead(id)
        load(density)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun doTapNotification(notification: Notification, context: BCActivity, density: Density) {
        // The helper receives only the id and the activity, and the list is reloaded afterwards to
        // pick up any change the tap makes.
        NotificationsHelper.instance().doTapNotification(notification.id, context)
        load(density)
    }

    /**
     * Runs once when a notification's row first shows: an unread one is marked read in the
     * helper, without a reload, so its outline stays until the list is loaded again.
     */
    fun notificationItemEffect(notification: Notification, context: BCActivity, density: Density) {
        if (!notification.isRead)
            NotificationsHelper.instance().markNotificationAsRead(notification.id)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun BCNotification.toNotification(density: Density): Notification {
        val id = id
        val message = message
        val date = date
        val image = image
        val title = title
        val isRead = isRead
        val statusId = statusId
        // The receiver is kept in a local value so the swipe callback below can use its id.
        val self = this@toNotification

        // State for swipe to dismiss.
        val state = SwipeToDismissBoxState(
            initialValue = SwipeToDismissBoxValue.Settled,
            positionalThreshold = { with(density) { 100.dp.toPx() } },
            density = density,
            confirmValueChange = { dismissValue ->
                if (dismissValue == SwipeToDismissBoxValue.EndToStart
                    ||
                    dismissValue == SwipeToDismissBoxValue.StartToEnd
                ) {
                    // A drag past the 100.dp threshold, which is 200 px at a density of 2.0,
                    // reaches this line in either direction. Returning true lets the box settle as
                    // dismissed, and returning false for Settled keeps the row in place.
                    removeNotification(self.id, density)
                    return@SwipeToDismissBoxState true
                }

                return@SwipeToDismissBoxState false
            }
        )

        // The arguments follow the constructor order, with the swipe state second.
        return Notification(id, state, title, message, image, date, isRead, statusId)
    }

    /**
     * Equality includes dismissState, so items from two separate loads never compare equal, even
     * when their other fields match.
     */
    data class Notification(
        val id: String,
        val dismissState: SwipeToDismissBoxState,
        val title: String?,
        val message: String?,
        val image: String?,
        val date: Date = Date(),
        val isRead: Boolean = false,
        val statusId: Long = 0L
    )
}
