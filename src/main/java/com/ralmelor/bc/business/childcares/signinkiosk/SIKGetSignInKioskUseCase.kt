/*
 * Exposes one childcare's sign-in kiosk configuration as a Flow that comes straight from the
 * childcare DAO.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

open class SIKGetSignInKioskUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    open operator fun invoke(childcareId: Long): Flow<SignInKioskConfiguration?> {
        // The DAO flow is handed back as is, so collectors get every value it emits, null
        // included.
        return childcareDAO.getSignInKioskFlow(childcareId)
    }
}
