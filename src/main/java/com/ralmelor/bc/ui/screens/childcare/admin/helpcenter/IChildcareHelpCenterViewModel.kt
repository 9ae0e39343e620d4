/*
 * Help center model contract, adding nothing to the main layout contract.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter

import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminMainLayoutViewModel

interface IChildcareHelpCenterViewModel : IChildcareAdminMainLayoutViewModel
