/*
 * Preview data with two childcares in the dropdown. The parent list is built the same way as in
 * the one-childcare preview.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel.Parent
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

class PreviewChildcareAdminBillingFamiliesTwoChildcaresViewModel : PreviewChildcareAdminBillingFamiliesViewModel() {
    /**
     * The first entry is flagged false and the second true.
     */
    override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
        listOf(
            IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", mutableStateOf(false)),
            IChildcareDropdownViewModel.ViewChildcare(2, "2. Childcare", mutableStateOf(true)),
        )
    )

    /**
     * Ten parents with ids 1 to 10. Parent 6, for example, has an email, six children, a date and
     * a last flag of true.
     */
    override val parents: State<List<Parent>> = mutableStateOf(
        (1..10).map {
            // The last argument is it % 3 == 0, so it is true for 3, 6 and 9 and false for the
            // other seven.
            Parent(
                it.toLong(),
                "Parent $it",
                if (it%2 == 0) "parent${it}@example.com" else null,
                (1..it).map { child -> "Child with a long name $child of $it" },
                "2024-06-18",
                it%3 == 0
            )
        }
    )
}
