/*
 * Defines what the billing program edit screen needs from its model: ids for the childcare and the
 * program, saving flags, the loaded program and its edit copy, a schedule error, and actions to
 * load, save, activate, toggle, delete and validate. By extending the HTTP values, billing, charge
 * and children contracts, one implementation serves every part of the screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IBillingVM
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeVM
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.IEditChildrenVM

interface IChildcareAdminBillingProgramViewModel : IBCHttpValues, IBillingVM, IEditChargeVM, IEditChildrenVM {
    val childcareId: Long
    val programId: Long

    // A program id of -20 marks a program that is being created
    val isCreation get() = programId == -20L

    val saving: MutableState<Boolean>
    val savingAsDraft: MutableState<Boolean>
    val program: State<ChildcareAdminBillingProgramData?>
    val updatingProgram: State<ChildcareAdminBillingProgramEditData?>

    val scheduleError: MutableState<String?>

    fun load()
    /**
     * save reports progress through the loader state the caller passes in, while saveAndActivate
     * and delete take only the navigation controller.
     */
    fun save(nav: AdminChildcareNavController, loader: MutableState<Boolean>)
    fun saveAndActivate(nav: AdminChildcareNavController)
    fun toggleStatus()
    fun delete(nav: AdminChildcareNavController)

    /**
     * Date picker filters: each receives an instant in UTC epoch milliseconds and answers whether
     * the picker may offer it.
     */
    fun isStartDateSelectable(utcTimeMillis: Long): Boolean
    fun isEndDateSelectable(utcTimeMillis: Long): Boolean

    fun edit(): ChildcareAdminBillingProgramEditData?
    fun validateSchedule(): Boolean
    fun validateChildren(): Boolean
}
