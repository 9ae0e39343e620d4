/*
 * Declares the state and actions the add-new-parent screen reads and calls, so the screen can run
 * against the real view model or the fixed preview implementation in this package.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.ui.TextFieldValueHolder

interface IAddNewParentViewModel {
    val appName: String
    val name: TextFieldValueHolder
    val email: TextFieldValueHolder
    val phone: TextFieldValueHolder
    val sendInvitation: MutableState<Boolean>
    /**
     * Exposed read-only, so callers change it through selectRelationShip.
     */
    val relationship: State<ParentRelationShip>
    val additionalFields: State<List<AddNewParentViewModel.AdditionalField>>

    fun selectRelationShip(relation: ParentRelationShip)
    fun load(childcareId: Long, kidId: Long)
    fun onAdditionalFieldChange(field: AddNewParentViewModel.AdditionalField, value: String)
    /**
     * Takes the activity itself, along with the same childcare and kid ids that load receives.
     */
    fun save(activity: AddNewParentActivity, childcareId: Long, kidId: Long)
}
