/*
 * Adapts AdminChildcareNavController to the INavController interface and holds no state beyond the
 * wrapped controller. Calls without a childcare id are forwarded to the controller method of the
 * same name, which starts an activity. Calls that take a childcareId go instead to a
 * screen-specific Nav object, which receives both the controller and the id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu.ScreenApplicationSettingsMenuNav
import com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet.ScreenChildcareAdminAttendanceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ScreenChildcareAdminBillingProgramsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet.ScreenChildcareAdminBillingNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ScreenChildcareAdminEnrollmentNav
import com.ralmelor.bc.ui.screens.childcare.admin.inrooms.ScreenChildcareInRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter.ScreenChildcareHelpCenterNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.ScreenChildcareHomeNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list.ScreenChildcareListNav
import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ScreenChildcareAdminStaffNav

class AdminChildcareNavControllerWrapper(private val nav: AdminChildcareNavController) : INavController {
    override fun goToNotifications() = nav.goToNotifications()
    /**
     * In-rooms and home take the childcare id and route through their screen Nav objects, unlike
     * the rooms calls below that forward straight to the controller.
     */
    override fun goToInRooms(childcareId: Long) = ScreenChildcareInRoomsNav.gotoChildcareInRooms(nav,childcareId)
    override fun goToHome(childcareId: Long) = ScreenChildcareHomeNav.gotoHome(nav,childcareId)
    override fun goToRoomsHome() = nav.goToRoomsHome()
    override fun goToRoomsDashboard() = nav.goToRoomsDashboard()
    override fun goToRoomsCalendar() = nav.goToRoomsCalendar()
    override fun goToRoomsSignInKiosk() = nav.goToRoomsSignInKiosk()
    override fun goToRoomsList() = nav.goToRoomsList()
    override fun goToRoomsSummary() = nav.goToRoomsSummary()
    override fun goToRoomsEmailExport() = nav.goToRoomsEmailExport()
    override fun goToRoomsFormsDocuments() = nav.goToRoomsFormsDocuments()
    override fun goToRoomsGraphs() = nav.goToRoomsGraphs()
    override fun goToRoomsTimeline() = nav.goToRoomsTimeline()
    override fun gotoChildcareBillingForTablet(childcareId: Long) = ScreenChildcareAdminBillingNav.gotoChildcareBillingForTablet(nav,childcareId)
    /**
     * Billing programs route to the phone programs list screen, while billing, enrollment and
     * staff use the tablet screens.
     */
    override fun gotoChildcareBillingPrograms(childcareId: Long) = ScreenChildcareAdminBillingProgramsNav.gotoChildcareBillingPrograms(nav,childcareId)
    override fun gotoChildcareEnrollmentForTablet(childcareId: Long) = ScreenChildcareAdminEnrollmentNav.gotoChildcareEnrollmentForTablet(nav,childcareId)
    override fun gotoChildcareStaffForTablet(childcareId: Long) = ScreenChildcareAdminStaffNav.gotoChildcareStaffForTablet(nav,childcareId)
    /**
     * Enrollment families likewise route to the phone families list screen.
     */
    override fun gotoEnrollmentFamilies(childcareId: Long) = ScreenChildcareAdminEnrollmentFamiliesListNav.gotoEnrollmentFamilies(nav,childcareId)
    override fun goToSupportRequest() = nav.goToSupportRequest()
    override fun gotoChildcareHelpCenter(childcareId: Long) = ScreenChildcareHelpCenterNav.gotoChildcareHelpCenter(nav,childcareId)
    /**
     * The interface name gotoChildcareSettings maps to gotoChildcaresSettings on the childcare
     * list screen.
     */
    override fun gotoChildcareSettings(childcareId: Long) = ScreenChildcareListNav.gotoChildcaresSettings(nav,childcareId)
    /**
     * Application settings also take the childcare id, passed on to the account settings menu
     * screen.
     */
    override fun gotoApplicationSettings(childcareId: Long) = ScreenApplicationSettingsMenuNav.gotoApplicationSettings(nav,childcareId)
    /**
     * gotoAttendance calls the tablet attendance function with no device check.
     */
    override fun gotoAttendance(childcareId: Long) = ScreenChildcareAdminAttendanceNav.gotoChildcareAttendanceForTablet(nav,childcareId)
}
