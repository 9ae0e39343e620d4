/*
 * Supplies one sample IChildcareParentViewModel from data(), made by overriding only the parent
 * state of PreviewChildcareParentViewModel with fixed values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareParentViewModel>() {

    override fun data(): List<IChildcareParentViewModel> {
        return listOf(
                object : PreviewChildcareParentViewModel() {

                    // The state is created once for this object, so each read of parent yields the
                    // same fixed record.
                    override val parent: State<ChildcareParentViewParent> = mutableStateOf(
                            ChildcareParentViewParent(1, "Parent Name", "anemail@emails.com", "93939029393",
                                    listOf("kid 1", "kid 2"), "1234", null)
                    )
                }
        )
    }

}
