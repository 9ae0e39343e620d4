package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

/**
 * Changes the order of the parent home customization categories.
 * Passes straight through to the DAO.
 */
class SetChildcareParentsHomeCustomizationOrderUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    /**
     * The list goes through in the given order. Duplicates or an empty list are not checked here.
     */
    suspend operator fun invoke(childcareId: Long, categories: List<Int>): Result<Unit> =
        childcareDAO.changeParentCustomization(childcareId, categories)
}
