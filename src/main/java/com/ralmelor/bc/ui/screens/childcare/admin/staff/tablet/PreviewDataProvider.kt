/*
 * Preview data provider for the staff screen's themed previews; it supplies an empty list of view
 * models.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareAdminStaffViewModel>() {
  override fun data(): List<IChildcareAdminStaffViewModel> = emptyList()
}
