/*
 * Supplies one preview view model, an empty anonymous subclass of the abstract preview class, to
 * the themed preview provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class PreviewDataProvider :
  DCThemingPreviewDataProvider<IAdminChildcareEditViewModel>() {

  override fun data(): List<IAdminChildcareEditViewModel> =
    listOf(
      object : PreviewAdminChildcareEditViewModel() {}
    )
}
