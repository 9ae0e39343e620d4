/*
 * Contract between the add-new-parent screen and its state holder: text-field holders, a phone
 * manager and Compose state expose the form, while load and save both take the childcare and kid
 * ids.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

interface IAddNewParentViewModel {
    val appName: String

    val name: TextFieldValueHolder
    val email: TextFieldValueHolder
    val phone: PhoneFieldManager

    val sendInvitation: MutableState<Boolean>
    /**
     * Exposed read-only, so the screen changes the relation only through selectRelationShip.
     */
    val relationship: State<ParentRelationShip>
    val additionalFields: State<List<AddNewParentViewModel.AdditionalField>>

    fun selectRelationShip(relation: ParentRelationShip)

    fun load(childcareId: Long, kidId: Long)

    fun onAdditionalFieldChange(field: AddNewParentViewModel.AdditionalField, value: String)

    fun save(activity: AddNewParentActivity, childcareId: Long, kidId: Long)
}
