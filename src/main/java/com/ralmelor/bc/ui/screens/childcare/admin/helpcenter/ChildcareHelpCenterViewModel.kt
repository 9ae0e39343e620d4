/*
 * Gives the shared admin main layout the help center as its selected tab. All other behaviour is
 * inherited from ChildcareAdminMainLayoutViewModel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcaresMainTabs
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayoutViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChildcareHelpCenterViewModel @Inject constructor() : ChildcareAdminMainLayoutViewModel(), IChildcareHelpCenterViewModel {
    override val selectedTab = AdminChildcaresMainTabs.HELP_CENTER
}
