package com.ralmelor.bc.ui.screens.childcare.admin.staff

import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ScreenChildcareAdminStaffNav
import dagger.Module
import dagger.Provides

@Module
object IoC {
    /**
     * Hilt provides StaffNav holding the tablet staff destination; add order is the list order.
     */
    @Provides
    fun provideBillingNav(
        staffTablet: ScreenChildcareAdminStaffNav,
    ) = StaffNav().apply {
        add(staffTablet)
    }
}
