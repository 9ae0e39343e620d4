/*
 * Supplies one fake view model for theme previews of the add-new-parent screen, so the UI can
 * render without loading anything. It starts with empty fields, the invitation toggle off, the
 * relationship set to PARENT and four placeholder additional fields. The only callback that acts
 * is selectRelationShip, so picking a relation still updates the preview.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.ThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

internal class PreviewDataProvider : ThemingPreviewDataProvider<IAddNewParentViewModel>() {
    override fun data(): List<IAddNewParentViewModel> {
        return listOf(
            object : IAddNewParentViewModel {
                override val appName = "Daily Connect"
                override val name = TextFieldValueHolder()
                override val email = TextFieldValueHolder()
                override val phone = PhoneFieldManager()
                override val sendInvitation = mutableStateOf(false)
                // Typed as MutableState although the interface only requires State, which lets
                // selectRelationShip below write to it.
                override val relationship = mutableStateOf(ParentRelationShip.PARENT)
                // The explicit type widens the mutable state to the interface's read-only State,
                // so nothing outside this object can replace the list.
                override val additionalFields: State<List<AddNewParentViewModel.AdditionalField>> = mutableStateOf(
                    listOf(
                        AddNewParentViewModel.AdditionalField("FIELD 01"),
                        AddNewParentViewModel.AdditionalField("FIELD 02"),
                        AddNewParentViewModel.AdditionalField("FIELD 03"),
                        AddNewParentViewModel.AdditionalField("FIELD 04"),
                    )
                )

                override fun selectRelationShip(relation: ParentRelationShip) {
                    relationship.value = relation
                }

                // Load, field changes and save do nothing, so preview edits never reach
                // additionalFields.
                override fun load(childcareId: Long, kidId: Long) {}

                override fun onAdditionalFieldChange(field: AddNewParentViewModel.AdditionalField, value: String) {}

                override fun save(activity: AddNewParentActivity, childcareId: Long, kidId: Long) {
                }
            }
        )
    }
}
