/*
 * Gives previews id 1 and a prefilled name. Load and save do nothing, so no use case or navigation
 * is touched.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

abstract class PreviewAdminChildcareEditViewModel : IAdminChildcareEditViewModel {
  override fun getChildcareId() = 1L
  override val name = TextFieldValueHolder("My Childcare")

  override fun loadChildcare() {}
  override fun save(nav: BCNavController) {}
}
