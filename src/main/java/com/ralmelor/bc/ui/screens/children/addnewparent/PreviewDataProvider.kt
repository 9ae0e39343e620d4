/*
 * Supplies one fixed implementation of the add-new-parent screen contract for themed previews,
 * with empty text holders, the invitation switched off, the PARENT relationship and four
 * additional fields. Only selectRelationShip changes any state. Load, field edits and save are
 * empty, so previews render without any data source.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.ThemingPreviewDataProvider

internal class PreviewDataProvider : ThemingPreviewDataProvider<IAddNewParentViewModel>() {
    /**
     * Returns a single-element list, so the theming provider receives exactly one sample model.
     */
    override fun data() = listOf(object : IAddNewParentViewModel {
        override val appName: String = "Daily Connect"
        override val name: TextFieldValueHolder = TextFieldValueHolder()
        override val email: TextFieldValueHolder = TextFieldValueHolder()
        override val phone: TextFieldValueHolder = TextFieldValueHolder()
        override val sendInvitation: MutableState<Boolean> = mutableStateOf(false)
        // Typed as MutableState, narrower than the interface's State, so that selectRelationShip
        // can assign to it.
        override val relationship: MutableState<ParentRelationShip> = mutableStateOf(ParentRelationShip.PARENT)
        // The four fields give the preview a list to lay out. Their contents never change because
        // onAdditionalFieldChange does nothing.
        override val additionalFields: State<List<AddNewParentViewModel.AdditionalField>> = mutableStateOf(
            listOf(
                AddNewParentViewModel.AdditionalField("FIELD 01"),
                AddNewParentViewModel.AdditionalField("FIELD 02"),
                AddNewParentViewModel.AdditionalField("FIELD 03"),
                AddNewParentViewModel.AdditionalField("FIELD 04")
            )
        )

        override fun selectRelationShip(relation: ParentRelationShip) {
            relationship.value = relation
        }

        override fun load(childcareId: Long, kidId: Long) {
        }

        override fun onAdditionalFieldChange(field: AddNewParentViewModel.AdditionalField, value: String) {
        }

        override fun save(activity: AddNewParentActivity, childcareId: Long, kidId: Long) {
        }
    })
}
