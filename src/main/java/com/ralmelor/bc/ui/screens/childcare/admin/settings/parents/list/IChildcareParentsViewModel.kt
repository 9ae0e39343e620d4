/*
 * Sets what the parents list screen needs from its view model: read-only Compose State for
 * parents, children and two flags, plus actions to load, invite one or all, and add a parent under
 * a chosen child. Extending IBCHttpValues brings in headers().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BottomSheetState

interface IChildcareParentsViewModel : IBCHttpValues {
    val childcareId: Long
    val parents: State<List<ChildcareParentsViewParent>?>
    val children: State<List<ChildcareParentsViewKid>?>
    var showChildren: (BottomSheetState) -> Unit
    val showNoParentMessage: State<Boolean?>

    val invitingAllParents: State<Boolean>

    // Functions
    fun loadParents()
    fun inviteAllParents()
    fun showChildrenToAddParent()
    /**
     * The navigation controller comes from the caller instead of being held by the view model.
     */
    fun goToAddParent(nav: AdminChildcareNavController, childId: Long)
    fun inviteParent(parentId:Long)
}
