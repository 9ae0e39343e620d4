/*
 * Hilt module installed in the singleton component that provides the StaffNav list, holding the
 * staff tablet screen's navigation entry.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff

import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ScreenChildcareAdminStaffNav
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {
    /**
     * Unscoped, so each injection point gets its own new StaffNav with one entry.
     */
    @Provides
    fun provideBillingNav(
        staffTablet: ScreenChildcareAdminStaffNav,
    ) = StaffNav().apply {
        add(staffTablet)
    }
}
