/*
 * Contract for the invoice creation screen's view model. It merges the billing, charge, children
 * and schedule editing contracts with the invoice state and the save actions. The invoice is
 * nullable, so the view must handle its absence, and both save actions receive the navigation
 * controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.IEditScheduleVM
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IBillingVM
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeVM
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.IEditChildrenVM

interface IChildcareAdminCreateInvoiceViewModel : IBillingVM, IEditChargeVM, IEditChildrenVM,
  IEditScheduleVM {
  val activeOTCEdition: State<Boolean>
  val invoice: State<ChildcareAdminCreateInvoiceViewModel.InvoiceData?>
  /**
   * Unlike the read-only states above, both saving flags are writable through this interface, so
   * any holder of the interface can set them.
   */
  val saving: MutableState<Boolean>
  val savingDraft: MutableState<Boolean>

  fun load()

  fun saveAndActivate(nav: AdminChildcareNavController)

  fun saveAsDraft(nav: AdminChildcareNavController)
}
