/*
 * Navigation contract for the childcare admin area, with one method per destination, grouped as
 * rooms, billing, enrollment, staff, attendance, settings, help and support.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

interface INavController {

    /**
     * In rooms
     */
    fun goToInRooms(childcareId: Long)

    /**
     * Notifications
     */
    fun goToNotifications()

    /**
     * Rooms
     */
    fun goToRoomsDashboard()
    /**
     * Rooms destinations take no childcare id, while the billing, enrollment, staff, attendance
     * and settings ones do.
     */
    fun goToRoomsCalendar()
    fun goToRoomsSignInKiosk()
    fun goToRoomsList()
    fun goToRoomsSummary()
    fun goToRoomsEmailExport()
    fun goToRoomsFormsDocuments()
    fun goToRoomsGraphs()
    fun goToRoomsTimeline()
    fun goToRoomsHome()

    /**
     * Childcare billing
     */
    fun gotoChildcareBillingPrograms(childcareId: Long)
    /**
     * The ForTablet variants sit beside the plain ones, and the caller chooses which one to call.
     */
    fun gotoChildcareBillingForTablet(childcareId: Long)

    /**
     * Childcare enrollment
     */
    fun gotoEnrollmentFamilies(childcareId: Long)
    fun gotoChildcareEnrollmentForTablet(childcareId: Long)

    /**
     * Childcare staff
     */
    fun gotoChildcareStaffForTablet(childcareId: Long)


    /**
     * Attendance
     */
    fun gotoAttendance(childcareId: Long)

    fun gotoChildcareSettings(childcareId: Long)

    /**
     * Application settings
     */
    fun gotoApplicationSettings(childcareId: Long)

    fun gotoChildcareHelpCenter(childcareId: Long)
    fun goToSupportRequest()

    fun goToHome(childcareId: Long)
}
