/*
 * Base for the families screen previews, with fixed values for the screen, the childcare and the
 * search members. Subclasses supply only the childcares and parents lists.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel.Childcare
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

import java.util.Currency

/**
 * Subclasses must override childcares and parents. Every other member of the interface gets a
 * value here.
 */
abstract class PreviewChildcareAdminBillingFamiliesViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareAdminBillingFamiliesViewModel {
    /**
     * Marks the billing families entry as the current admin menu screen.
     */
    override val screen = ChildcareAdminMenuScreen.PARENT_BILLING_FAMILIES
    /**
     * Fixed at 1 for every subclass, whatever its dropdown marks as true.
     */
    override val childcareId = 1L

    /**
     * A fixed childcare with id 1, priced in US dollars. Because a value is always present, the
     * interface's throw-when-unselected case never comes up in previews.
     */
    override val selectedChildcare = Childcare(
        1L,
        "My Childcare",
        mutableStateOf(
            true
        ),
        Currency.getInstance("USD"),
        true,
        true,
    )

    /**
     * Does nothing, so dropdown clicks leave each preview's flags as they are.
     */
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}

    /**
     * Starts with a fresh holder for each preview instance.
     */
    override val searchField = TextFieldValueHolder()

    /**
     * Does nothing, so searching does not change parents.
     */
    override fun search() {

    }
}
