/*
 * Preview data with two childcares in the dropdown and parents whose optional fields are often
 * null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel.Parent
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

class PreviewChildcareAdminBillingFamiliesIncompleteParentsViewModel : PreviewChildcareAdminBillingFamiliesViewModel() {
    /**
     * Only the second entry's flag is true.
     */
    override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
        listOf(
            IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", mutableStateOf(false)),
            IChildcareDropdownViewModel.ViewChildcare(2, "2. Childcare", mutableStateOf(true)),
        )
    )

    /**
     * Ten parents with ids 1 to 10, and each parent n gets n child names.
     */
    override val parents: State<List<Parent>> = mutableStateOf(
        (1..10).map {
            Parent(
                it.toLong(),
                "Parent $it",
                if (it%2 == 0) "parent${it}@example.com" else null,
                (1..it).map { child -> "Child with a long name $child of $it" },
                if (it%2 == 0) "2024-06-18" else null,
                null
            )
        }
    )
}
