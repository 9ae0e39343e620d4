/*
 * Gives previews a view model with fixed values and empty actions for every member except parents.
 * That member stays abstract, so each preview subclass must supply its own list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BottomSheetState

abstract class PreviewChildcareParentsViewModel: IChildcareParentsViewModel {
    override val childcareId: Long = 1L
    override fun loadParents() {}
    /**
     * Declared as MutableState, narrowing the interface's State, so a subclass can change it.
     */
    override val children: MutableState<List<ChildcareParentsViewKid>?> = mutableStateOf(listOf())
    override fun inviteAllParents(){}
    override fun showChildrenToAddParent() {}
    override var showChildren: (BottomSheetState) -> Unit = {}
    override val showNoParentMessage: MutableState<Boolean?> = mutableStateOf(false)
    override fun goToAddParent(nav: AdminChildcareNavController, childId: Long) {}
    override val invitingAllParents: State<Boolean> = mutableStateOf(false)
    /**
     * Returns an empty map, so no extra headers are added.
     */
    override fun headers(): Map<String, String> {
        return mapOf()
    }

    override fun inviteParent(parentId: Long) {}
}
