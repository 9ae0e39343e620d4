/*
 * Has the DAO email a pincode to a staff member, given the user id and the address, and returns
 * the DAO's Result unchanged.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject
import kotlin.Unit

class SendPincodeUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(userId: Long, email: String): Result<Unit> {
        return childcareDAO.sendPincodeToStaffByEmail(userId, email)
    }
}
