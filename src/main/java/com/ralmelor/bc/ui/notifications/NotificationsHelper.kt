/*
 * Keeps the notification list for the current room status id, cached in memory and persisted to a
 * file named "Notifications-" plus that id. One shared instance loads the list when it is created.
 * Each later query or change goes through getLoadNotifications, which rereads the file when the id
 * has changed or the cache is empty. A change replaces the whole list, writes it back and sends a
 * local "updateNotificationBadge" broadcast. Tapping a notification opens either the linked status
 * editor or the premium subscription page.
 */
package com.ralmelor.bc.ui.notifications

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralmelor.bc.BCApplication
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCNotification
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.post.StatusUIHelper
import com.ralmelor.bc.utils.BCUtils

class NotificationsHelper {

    /**
     * Room status id the cache was last loaded for. It starts at 0, and the first call still loads
     * because the list is empty then.
     */
    private var lastUserId: Long = 0
    var listNotifications: List<BCNotification> = emptyList()

    companion object {
        private var sharedInstance: NotificationsHelper? = null

        // The instance is created on the first call, and its list is loaded before the instance is
        // stored.
        @JvmStatic
        fun instance(): NotificationsHelper {
            if (sharedInstance == null) {
                val helper = NotificationsHelper()
                helper.getLoadNotifications()
                sharedInstance = helper
            }
            return sharedInstance!!
        }
    }

    /**
     * Writes nothing when there is no active user. In that case getLoadNotifications also leaves
     * the cache as it is.
     */
    private fun saveNotifications(newList: List<BCNotification>) {
        val activeUser = BCUser.getActiveUser()
        if (activeUser != null) {
            val filename = "Notifications-" + BCPreferences.getIdOfRoomStatus()
            BCUtils.writeToFile(filename, newList)
        }
    }

    private fun getLoadNotifications(): List<BCNotification> {

        val activeUser = BCUser.getActiveUser()
        if (activeUser != null) {
            val userId = BCPreferences.getIdOfRoomStatus()
            // An empty cache always causes a reread, so when no notifications are stored the file
            // is read on every call.
            if (userId != lastUserId || listNotifications.isEmpty()) {
                lastUserId = userId
                val filename = "Notifications-$userId"
                this.listNotifications =
                    runCatching { BCUtils.readFromFile(filename) as List<BCNotification>? }.getOrNull() ?: emptyList()
                if (listNotifications.isNotEmpty()) {
                    listNotifications = listNotifications.sortedByDescending { it.date }
                }
            }
        }
        return listNotifications
    }

    fun removeNotification(notificationId: String) {
        val nl = getLoadNotifications()
        listNotifications = nl.filter { it.id != notificationId }
        saveNotifications(listNotifications)
        sendBadgeNotification()
    }

    fun addNotification(
        id: String?,
        title: String?,
        message: String?,
        image: String?,
        statudId: Long?,
        kidId: Long?,
        type: String?,
    ): Int {

        // A null id adds nothing; the call only returns the unread count.
        if (id == null) {
            return getNotificationNotReadCount()
        }

        val nl = getLoadNotifications()
        // Ids stay unique: a notification whose id is already in the list is dropped, and the
        // unread count is still returned.
        val c = nl.count { it.id == id }
        if (c == 0) {
            val notification = BCNotification(id, title, message, image)
            // Only positive status and kid ids are stored. doTapNotification's > 0 checks
            // therefore treat the default as no link.
            if (statudId != null && statudId > 0) {
                notification.statusId = statudId
            }
            if (kidId != null && kidId > 0) {
                notification.kidId = kidId
            }
            if (type != null) {
                notification.type = type
            }
            val list = getLoadNotifications().toMutableList()
            list.add(notification)
            listNotifications = list
            // Sorting again places the new entry by its date instead of leaving it at the end.
            if (listNotifications.isNotEmpty()) {
                listNotifications = listNotifications.sortedByDescending { it.date }
            }
            saveNotifications(listNotifications)
            sendBadgeNotification()
        }
        return getNotificationNotReadCount()
    }

    fun markNotificationAsRead(notificationId: String) {
        val nl = getLoadNotifications()

        listNotifications = nl.map {
            if (it.id == notificationId) {
                it.copy(isRead = true)
            } else {
                it
            }
        }

        sendBadgeNotification()
        saveNotifications(listNotifications)
    }

    fun markNotificationAsReadWithStatusId(statusId: Long) {
        val nl = getLoadNotifications()
        var needsToSave = false

        // needsToSave turns true only when an unread match exists, so calling this again for the
        // same status skips both the write and the broadcast.
        listNotifications = nl.map { notification ->
            if (notification.statusId == statusId && !notification.isRead) {
                needsToSave = true
                notification.copy(isRead = true)
            } else {
                notification
            }
        }

        if (needsToSave) {
            sendBadgeNotification()
            saveNotifications(listNotifications)
        }
    }

    fun clearNotifications() {
        listNotifications = emptyList()
        sendBadgeNotification()
        saveNotifications(listNotifications)
    }

    fun getNotificationNotReadCount(): Int {
        val nl = getLoadNotifications()
        return nl.count { !it.isRead }
    }

    fun getUnreadLabel(): String? {
        val i = getLoadNotifications().count { !it.isRead }
        // For example, 0 unread gives null, 7 gives "7" and 12 gives "9+".
        return if (i > 9) {
            "9+"
        } else if (i == 0) {
            null
        } else {
            i.toString()
        }
    }

    fun sendBadgeNotification() {
        val intent = Intent("updateNotificationBadge")
        LocalBroadcastManager.getInstance(BCApplication.getContext()!!).sendBroadcast(intent)
    }

    fun doTapNotification(id: String, context: BCActivity) {
        val user = BCUser.getActiveUser()
        // Searches the cached list without reloading it.
        val it = listNotifications.firstOrNull { it.id == id }

        if (it != null) {
            // A status link needs both ids. The kid must belong to the active user and the status
            // must be found within the last year; that kid is then made active before the editor
            // opens. Any other notification acts only when its type is open_subscription.
            if (it.statusId > 0 && it.kidId > 0) {
                val kid = user?.getKid(it.kidId)
                if (kid != null) {
                    val status =
                        kid.getLocalInfo().findEntryInTheLastYear(it.statusId)
                    if (status != null) {
                        user.setActiveKid(kid)
                        StatusUIHelper.editStatus(status.category, status, context, 0)
                    }
                }
            } else if (it.type == "open_subscription") {
                context.openPremiumSubscriptionPage()
            }
        }
    }
}
