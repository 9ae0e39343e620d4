/*
 * Contract that the parents list screen reads state from and sends actions to; through
 * IBCHttpValues it also supplies HTTP values such as headers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

interface IChildcareParentsViewModel : IBCHttpValues {

    val childcareId: Long
    val children: State<List<ChildcareParentsViewKid>>
    val parents: State<List<ChildcareParentsViewParent>>
    val showNoParentMessage: State<Boolean>
    /**
     * Unlike the read-only states, this one is mutable, so callers can toggle it directly.
     */
    val showChildren: MutableState<Boolean>

    fun goToAddParent(nav: BCNavController, childId: Long)
    fun inviteAllParents()
    fun inviteParent(parentId: Long)
    fun loadParents()
    fun showChildrenToAddParent()
}
