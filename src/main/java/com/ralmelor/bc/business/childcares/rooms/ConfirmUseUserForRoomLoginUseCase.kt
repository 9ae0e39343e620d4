/*
 * Forwards the childcare id, email and code to the DAO's confirmUseUserForRoomLogin and returns
 * its Unit result without checking it.
 */
package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject
import kotlin.Unit

class ConfirmUseUserForRoomLoginUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    suspend operator fun invoke(childcareId: Long, email: String, code: String): Result<Unit> =
            childcareDAO.confirmUseUserForRoomLogin(childcareId, email, code)
}
