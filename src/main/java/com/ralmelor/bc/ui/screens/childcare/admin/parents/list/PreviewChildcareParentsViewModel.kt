/*
 * Gives preview subclasses fixed state and no-op actions, so only the parent list is left to
 * supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

/**
 * Abstract because parents is not overridden here, so each subclass must provide it.
 */
abstract class PreviewChildcareParentsViewModel : IChildcareParentsViewModel {

    override val childcareId = 1L
    override val showChildren: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts false and children starts empty, so by default previews hide the no-parent message
     * and show no kids.
     */
    override val showNoParentMessage: MutableState<Boolean> = mutableStateOf(false)
    override val children: MutableState<List<ChildcareParentsViewKid>> = mutableStateOf(emptyList())

    /**
     * Returns an empty header map; none of the no-op actions below uses it.
     */
    override fun headers(): Map<String, String> = emptyMap()

    override fun goToAddParent(nav: BCNavController, childId: Long) {
    }
    override fun inviteAllParents() {
    }
    override fun inviteParent(parentId: Long) {
    }
    override fun loadParents() {
    }
    override fun showChildrenToAddParent() {
    }
}
