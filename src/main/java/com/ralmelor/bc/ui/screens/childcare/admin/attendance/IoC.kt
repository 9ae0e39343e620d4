/*
 * Hilt module in the singleton component that supplies the attendance navigation list, filled with
 * the injected tablet attendance destination.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance

import com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet.ScreenChildcareAdminAttendanceNav

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {

    /**
     * Unscoped, so each injection point receives a freshly built list.
     */
    @Provides
    fun provideAttendanceNav(
        attendanceTablet: ScreenChildcareAdminAttendanceNav,
    ): AttendanceNav = AttendanceNav().apply {
        add(attendanceTablet)
    }
}
