/*
 * The edit screen depends on this contract, so the real and preview view models can be swapped in.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

interface IAdminChildcareEditViewModel {
  fun getChildcareId(): Long

  val name: TextFieldValueHolder

  fun loadChildcare()
  fun save(nav: BCNavController)
}
