/*
 * Wraps a view model so its category reordering can be passed wherever a function taking two Int
 * positions is expected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

/**
 * Function reference to [IChildcareParentsHomeCustomizationViewModel.moveCategory].
 */
internal class MoveCategoryReference(
    private val receiver: IChildcareParentsHomeCustomizationViewModel
) : (Int, Int) -> Unit {
    /**
     * Forwards both positions in the same order, with no checks done here.
     */
    override fun invoke(from: Int, to: Int) = receiver.moveCategory(from, to)
}
