/*
 * A Hilt module in the singleton component that merges the navigation entries of the main,
 * settings, billing, enrollment, staff and attendance areas into one list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.ui.screens.childcare.admin.attendance.AttendanceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.BillingNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.EnrollmentNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.MainNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.SettingsNav
import com.ralmelor.bc.ui.screens.childcare.admin.staff.StaffNav

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {
    /**
     * There is no scope annotation, so Hilt runs this for each injection and each consumer gets a
     * newly built list.
     */
    @Provides
    fun screensProvider(
        mainNav: MainNav,
        settingsNav: SettingsNav,
        billingNav: BillingNav,
        enrollmentNav: EnrollmentNav,
        staffNav: StaffNav,
        attendanceNav: AttendanceNav,
    ): List<AdminChildcareNavigation> {
        // The spreads keep the group order, with main first and attendance last, and keep the
        // entry order inside each group; duplicates are kept.
        return listOf(
            *mainNav.toTypedArray(),
            *settingsNav.toTypedArray(),
            *billingNav.toTypedArray(),
            *enrollmentNav.toTypedArray(),
            *staffNav.toTypedArray(),
            *attendanceNav.toTypedArray(),
        )
    }
}
