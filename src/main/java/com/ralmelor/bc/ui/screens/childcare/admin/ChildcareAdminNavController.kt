/*
 * Turns drawer menu choices in the childcare admin area into screen launches, implementing
 * INavController on behalf of one BCActivity. Every method that takes a childcareId opens
 * AdminChildcareListActivity with a route path, given either as a string literal or as a screen's
 * ROUTE constant. The rooms destinations instead launch their own activities with explicit Intents
 * or call the rooms menu helpers. Most methods then run the caller's closeMenu callback, and the
 * controller keeps no state beyond the activity and that callback.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Intent

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.DashboardActivity
import com.ralmelor.bc.ui.DocumentsActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.SummaryActivity
import com.ralmelor.bc.ui.TimeLineActivity
import com.ralmelor.bc.ui.calendar.CalendarActivity
import com.ralmelor.bc.ui.graph.GraphActivity
import com.ralmelor.bc.ui.pincode.PincodeActivity
import com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet.ScreenChildcareAdminAttendanceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ScreenChildcareAdminBillingProgramsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet.ScreenChildcareAdminBillingNav
import com.ralmelor.bc.ui.screens.notifications.ListNotificationsActivity
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.openMenuEmailExport
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.openMenuList
import com.ralmelor.bc.ui.settings.SupportRequest

/**
 * The activity is used both as the Context for every Intent and as the component that starts it,
 * so the controller must not outlive that activity.
 */
class ChildcareAdminNavController(
    private val activity: BCActivity,
    private val closeMenu: () -> Unit
) : INavController {

    /**
     * The route is handed over with its {childcareid} placeholder exactly as written; nothing in
     * this method substitutes the id into the string.
     */
    override fun goToHome(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "childcares/{childcareid}/home"
            )
        )
        // The drawer is dismissed only after startActivity has been called, so the navigation
        // request is already made when the menu closes.
        closeMenu.invoke()
    }

    override fun goToInRooms(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "/childcares/{childcareid}/in-rooms"
            )
        )
        closeMenu.invoke()

    }

    override fun goToNotifications() {
        // ListNotificationsActivity here names its companion object, which declares
        // startListNotificationsActivity as an extension on the activity; the with block brings
        // that extension into scope.
        with(ListNotificationsActivity) { activity.startListNotificationsActivity() }
    }

    /**
     * The rooms screens are started with bare explicit Intents carrying no extras or flags, so
     * each launch uses the target activity's manifest launch mode.
     */
    override fun goToRoomsHome() {
        activity.startActivity(
            Intent(
                activity,
                HomeActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    override fun goToRoomsDashboard() {
        activity.startActivity(
            Intent(
                activity,
                DashboardActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    override fun goToRoomsCalendar() {
        activity.startActivity(
            Intent(
                activity,
                CalendarActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    override fun goToRoomsSignInKiosk() {
        activity.startActivity(
            Intent(
                activity,
                PincodeActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    override fun goToRoomsList() {
        // openMenuList comes from the rooms menu package. It is handed the activity itself rather
        // than an Intent built here.
        openMenuList(activity)
        closeMenu.invoke()
    }

    override fun goToRoomsSummary() {
        activity.startActivity(
            Intent(
                activity,
                SummaryActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    override fun goToRoomsEmailExport() {
        // This works like goToRoomsList: the rooms menu helper receives the activity itself and
        // decides how the export screen is reached.
        openMenuEmailExport(activity)
        closeMenu.invoke()
    }

    override fun goToRoomsFormsDocuments() {
        // This method closes the menu before starting DocumentsActivity, the reverse of the order
        // used by the other methods.
        closeMenu.invoke()
        activity.startActivity(
            Intent(
                activity,
                DocumentsActivity::class.java
            )
        )
    }

    override fun goToRoomsGraphs() {
        activity.startActivity(
            Intent(
                activity,
                GraphActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    override fun goToRoomsTimeline() {
        activity.startActivity(
            Intent(
                activity,
                TimeLineActivity::class.java
            )
        )
        closeMenu.invoke()
    }

    /**
     * Routes taken from the screens' Nav objects stay defined beside their screens, so renaming a
     * route there changes what is passed here without editing this class.
     */
    override fun gotoChildcareBillingForTablet(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = ScreenChildcareAdminBillingNav.ROUTE
            )
        )
        closeMenu.invoke()
    }

    override fun gotoAttendance(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = ScreenChildcareAdminAttendanceNav.ROUTE
            )
        )
        closeMenu.invoke()
    }
    override fun gotoChildcareBillingPrograms(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = ScreenChildcareAdminBillingProgramsNav.ROUTE
            )
        )
        closeMenu.invoke()
    }

    /**
     * Enrollment and staff use literal paths with a /tablet prefix. Billing and attendance for
     * tablets get their paths from ROUTE constants instead.
     */
    override fun gotoChildcareEnrollmentForTablet(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "/tablet/childcares/{childcareid}/enrollment"
            )
        )
        closeMenu.invoke()
    }

    override fun gotoChildcareStaffForTablet(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "/tablet/childcares/{childcareid}/staff"
            )
        )
        closeMenu.invoke()
    }

    override fun gotoEnrollmentFamilies(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "childcares/{childcareid}/enrollment/families"
            )
        )
        closeMenu.invoke()

    }

    override fun gotoChildcareSettings(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "childcares/{childcareid}/childcare-settings"
            )
        )
        closeMenu.invoke()
    }

    override fun goToSupportRequest() {
        val intent = Intent(activity, SupportRequest::class.java)
        // The action is the app ID with ".supportRequest" appended, so the action string follows
        // whatever BCPreferences.getAppID returns at call time.
        intent.action = BCPreferences.getAppID() + ".supportRequest"
        activity.startActivity(intent)
        closeMenu.invoke()
    }

    override fun gotoChildcareHelpCenter(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "/childcares/{childcareid}/help-center"
            )
        )
        closeMenu.invoke()
    }

    override fun gotoApplicationSettings(childcareId: Long) {
        activity.startActivity(
            AdminChildcareListActivity.displayAdminChildcareListIntent(
                context = activity,
                path = "/childcares/{childcareid}/application-settings"
            )
        )
        closeMenu.invoke()
    }
}
