/*
 * Launches admin destinations from the inherited activity, either by starting an Android activity
 * with an Intent or by opening a titled relative web link through ComposableActivity and
 * SimpleWebViewLauncher. Many methods set extras, an action string or a data URI on the Intent,
 * and these markers are what tell apart launches of the same class. A few methods write shared
 * state first, such as a static room id, a reset customization date, a persisted language or a
 * night mode, and the settings changes then call the recreate callback handed to BCNavController.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.DashboardActivity
import com.ralmelor.bc.ui.DocumentsActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.SummaryActivity
import com.ralmelor.bc.ui.TimeLineActivity
import com.ralmelor.bc.ui.calendar.CalendarActivity
import com.ralmelor.bc.ui.graph.GraphActivity
import com.ralmelor.bc.ui.login.KidSettingsActivity
import com.ralmelor.bc.ui.login.ManageKids
import com.ralmelor.bc.ui.pincode.PincodeActivity
import com.ralmelor.bc.ui.qrcode.QRCodeActivity
import com.ralmelor.bc.ui.screens.BCNavController
import com.ralmelor.bc.ui.screens.ComposableActivity
import com.ralmelor.bc.ui.screens.SimpleWebViewLauncher
import com.ralmelor.bc.ui.screens.notifications.ListNotificationsActivity
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionChangeActivity
import com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent.AddNewParentActivity
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.openMenuEmailExport
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.openMenuList
import com.ralmelor.bc.ui.settings.AccountSettings
import com.ralmelor.bc.ui.settings.CustomizeDashboard
import com.ralmelor.bc.ui.settings.CustomizeHome
import com.ralmelor.bc.ui.settings.CustomizeLabels
import com.ralmelor.bc.ui.settings.NightModeSettings
import com.ralmelor.bc.ui.settings.OpenWebPage
import com.ralmelor.bc.ui.settings.PlannerSelectKid
import com.ralmelor.bc.ui.settings.Preferences
import com.ralmelor.bc.ui.settings.ReminderAlarmSelectKid
import com.ralmelor.bc.ui.settings.SupportRequest
import com.ralmelor.bc.utils.Base64Coder
import com.ralmelor.bc.utils.ThemeUtils

class AdminChildcareNavController(
    nav: NavHostController,
    activity: BCActivity,
    logout: () -> Unit,
    quit: () -> Unit,
    recreate: () -> Unit) : BCNavController(nav, activity, logout, quit, recreate) {

    /**
     * Each one-line goTo method here starts its activity with no extras and no action.
     */
    fun goToRoomsHome() = activity.startActivity(Intent(activity, HomeActivity::class.java))
    /**
     * with on the companion object brings its extension startListNotificationsActivity into scope
     * so it can be called on activity.
     */
    fun goToNotifications() = with(ListNotificationsActivity) { activity.startListNotificationsActivity() }
    fun goToRoomsDashboard() = activity.startActivity(Intent(activity, DashboardActivity::class.java))
    fun goToRoomsCalendar() = activity.startActivity(Intent(activity, CalendarActivity::class.java))
    fun goToRoomsSignInKiosk() = activity.startActivity(Intent(activity, PincodeActivity::class.java))
    /**
     * Rooms list and email export are delegated to functions from the rooms management menu
     * instead of a direct Intent.
     */
    fun goToRoomsList() = openMenuList(activity)
    fun goToRoomsSummary() = activity.startActivity(Intent(activity, SummaryActivity::class.java))
    fun goToRoomsEmailExport() = openMenuEmailExport(activity)
    fun goToRoomsFormsDocuments() = activity.startActivity(Intent(activity, DocumentsActivity::class.java))
    fun goToRoomsGraphs() = activity.startActivity(Intent(activity, GraphActivity::class.java))
    fun goToRoomsTimeline() = activity.startActivity(Intent(activity, TimeLineActivity::class.java))
    fun goToSupportRequest() {
        val intent = Intent(activity, SupportRequest::class.java)
        // The action is the app ID plus a suffix; gotoShareWithFriends starts the same
        // SupportRequest class with .shareEmail, so the suffix is what distinguishes the two
        // launches.
        intent.action = BCPreferences.getAppID() + ".supportRequest"
        activity.startActivity(intent)
    }

    /**
     * The Intent is built from the given context but started through activity.
     */
    fun goToChangeSubscription(context: Context) = activity.startActivity(Intent(context, DailyConnectSubscriptionChangeActivity::class.java))



    fun goToAddParent(context: Context, childcareId: Long, childId: Long) {
        val accountIntent = Intent(context, AddNewParentActivity::class.java)
        // The call takes childcareId before childId, while the extras store them under kidId and
        // ccid.
        accountIntent.putExtra("kidId", childId)
        accountIntent.putExtra("ccid", childcareId)
        activity.startActivity(accountIntent)
    }

    fun goToAccountSettings() {
        val accountIntent = Intent(activity, AccountSettings::class.java)
        activity.startActivity(accountIntent)
    }

    fun goToMyTimeCard(staffId: Long) {
        // The link holds staffId and a k value: the UTF-8 bytes of the user name, a colon and the
        // stored UUID (or the password when getUuid returns null), Base64 encoded. For staffId 42
        // the link starts rest/parents/pageRedirect?staffTimecard=42&k=.
        val staffTimecardLink = "rest/parents/pageRedirect?staffTimecard=$staffId&k=${
            String(
                Base64Coder.encode(
                    (BCPreferences.getUserName() + ":" + (BCPreferences.getUuid()
                        ?: BCPreferences.getPassword()))
                        .toByteArray(Charsets.UTF_8)
                )
            )
        }"
        ComposableActivity.open(activity, SimpleWebViewLauncher(activity.getString(R.string.menuStaffTimeCard), staffTimecardLink))

    }

    fun goToMySchedule(childcareId: Long, staffId: Long) {
        // ccid is appended only for a non-zero childcareId: (0, 7) gives ...staffSchedule=7 and
        // (3, 7) gives ...staffSchedule=7&ccid=3.
        val staffScheduleLink =
            "rest/parents/pageRedirect?staffSchedule=$staffId${if (childcareId != 0L) "&ccid=$childcareId" else ""}"
        ComposableActivity.open(activity, SimpleWebViewLauncher(activity.getString(R.string.menuStaffSchedule), staffScheduleLink))

    }

    fun gotoStaffClockIn(staffId: Long) {
        val intent = Intent(activity, QRCodeActivity::class.java)
        // Starts QRCodeActivity with manual entry turned off and the staff id as an extra.
        intent.putExtra("manualEntryAvailable", false)
        intent.putExtra("staffId", staffId)
        activity.startActivity(intent)
    }

    fun goToRoomsHomeCustomization(context: Context, roomId: Long) {
        // Unlike gotoCustomizeHomePage, which passes the room as a selectedClassRoom extra, this
        // writes it into the static HomeActivity.classroomSelectedId and resets the stored
        // customization date before starting CustomizeHome.
        HomeActivity.classroomSelectedId = roomId
        BCPreferences.resetLastDateOfCustomization()
        activity.startActivity(
            Intent(
                context,
                CustomizeHome::class.java
            )
        )
    }

    /**
     * The origin extra defaults to dc_admin_home when the caller passes none.
     */
    fun goToKidsManagement(origin: String = "dc_admin_home") {
        val intent = Intent(this.activity, ManageKids::class.java)
        intent.putExtra("origin", origin)
        activity.startActivity(intent)
    }
    fun goToKidEdition(kidId: Long) {
        KidSettingsActivity.startActivity(activity, kidId)

    }
    fun goToAddNewKid(childcareId: Long) {
        // Passes 0L in the kid id position together with the childcare id, where goToKidEdition
        // passes a real kid id.
        KidSettingsActivity.startActivity(activity, 0L, childcareId)
    }

    /**
     * The three customize methods share the selectedClassRoom extra key and differ only in the
     * activity they start.
     */
    fun gotoCustomizeDashboard(room: Long) {
        val customizeDashboardIntent = Intent(this.activity, CustomizeDashboard::class.java)
        customizeDashboardIntent.putExtra("selectedClassRoom", room)
        activity.startActivity(customizeDashboardIntent)
    }

    fun gotoCustomizeHomePage(room: Long) {
        val customizeHomeIntent = Intent(activity, CustomizeHome::class.java)
        customizeHomeIntent.putExtra("selectedClassRoom", room)
        activity.startActivity(customizeHomeIntent)
    }

    fun gotoCustomizeLabels(room: Long) {
        val customizeLabelsIntent = Intent(activity, CustomizeLabels::class.java)
        customizeLabelsIntent.putExtra("selectedClassRoom", room)
        activity.startActivity(customizeLabelsIntent)
    }

    /**
     * Both this and gotoPreferences start Preferences with the VIEW action; only the data URI,
     * notifications here and prefs there, differs.
     */
    fun gotoNotificationSettings() {
        val notificationsIntent = Intent(activity, Preferences::class.java)
        notificationsIntent.action = "android.intent.action.VIEW"
        notificationsIntent.data = Uri.parse("notifications")
        activity.startActivity(notificationsIntent)
    }

    fun gotoPreferences() {
        val preferencesIntent = Intent(activity, Preferences::class.java)
        preferencesIntent.action = "android.intent.action.VIEW"
        preferencesIntent.data = Uri.parse("prefs")
        activity.startActivity(preferencesIntent)
    }

    /**
     * Planner and reminder alarm actions are fixed strings, not prefixed with the app ID like the
     * support, share and web page actions.
     */
    fun gotoPlanner() {
        val intent1 = Intent(activity, PlannerSelectKid::class.java)
        intent1.action = "com.ralmelor.bc.planner"
        activity.startActivity(intent1)
    }

    fun gotoReminderAlarms() {
        val reminderAlarmsIntent = Intent(activity, ReminderAlarmSelectKid::class.java)
        reminderAlarmsIntent.action = "com.ralmelor.bc.reminderAlarms"
        activity.startActivity(reminderAlarmsIntent)
    }

    fun gotoShareWithFriends() {
        val shareEmailIntent = Intent(activity, SupportRequest::class.java)
        shareEmailIntent.action = BCPreferences.getAppID() + ".shareEmail"
        activity.startActivity(shareEmailIntent)

    }

    /**
     * The four OpenWebPage launches differ only by the action suffix after the app ID: shareRate,
     * tos, privacy and followUsFacebook.
     */
    fun gotoRateOnGoogle() {
        val shareRateIntent = Intent(activity, OpenWebPage::class.java)
        shareRateIntent.action = BCPreferences.getAppID() + ".shareRate"
        activity.startActivity(shareRateIntent)

    }

    fun gotoTermsOfService() {
        val gotoTOSIntent = Intent(activity, OpenWebPage::class.java)
        gotoTOSIntent.action = BCPreferences.getAppID() + ".tos"
        activity.startActivity(gotoTOSIntent)

    }

    fun gotoPrivacyPolicy() {
        val gotoPrivacyIntent = Intent(activity, OpenWebPage::class.java)
        gotoPrivacyIntent.action = BCPreferences.getAppID() + ".privacy"
        activity.startActivity(gotoPrivacyIntent)

    }

    fun gotoFollowUsOnFacebook() {
        val followUsFacebookIntent = Intent(activity, OpenWebPage::class.java)
        followUsFacebookIntent.action = BCPreferences.getAppID() + ".followUsFacebook"
        activity.startActivity(followUsFacebookIntent)

    }

    fun gotoNightModeSettings() {
        // Sets the inherited shouldRecreate flag before leaving, whereas setLanguage and
        // switchNightMode call recreate at once.
        shouldRecreate.value = true
        activity.startActivity(Intent(activity, NightModeSettings::class.java))
    }

    fun setLanguage(language: String) {
        // The language is persisted first; recreate is the callback passed to the constructor.
        BCPreferences.changeLanguage(language)
        recreate()
    }

    fun switchNightMode(checked: Boolean) {
        // checked maps to night mode 1 and unchecked to 0, and the screen is recreated in either
        // case.
        if (checked) {
            ThemeUtils.getInstance().setNightMode(1);
        } else {
            ThemeUtils.getInstance().setNightMode(0);
        }
        recreate()
    }
    
}
