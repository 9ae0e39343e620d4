/*
 * Help center view model contract; it adds nothing to the admin layout contract.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter

import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel

interface IChildcareHelpCenterViewModel : IChildcareAdminLayoutViewModel {
}
