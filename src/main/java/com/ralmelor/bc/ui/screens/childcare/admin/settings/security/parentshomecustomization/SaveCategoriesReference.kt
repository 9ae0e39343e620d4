/*
 * Turns the view model's save action into a no-argument function value, so callers can trigger
 * saving without holding the view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

/**
 * Function reference to [IChildcareParentsHomeCustomizationViewModel.saveCategories].
 */
internal class SaveCategoriesReference(
    private val receiver: IChildcareParentsHomeCustomizationViewModel
) : () -> Unit {
    /**
     * Each invocation calls saveCategories once on the same receiver.
     */
    override fun invoke() = receiver.saveCategories()
}
