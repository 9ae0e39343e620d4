/*
 * Asks the DAO for a random pincode for the childcare, then assigns it to the teacher. It returns
 * that pincode when the assignment succeeds, otherwise null.
 */
package com.ralmelor.bc.business.childcares

import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GeneratePincodeUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    suspend operator fun invoke(childcareId: Long, teacherId: Long): String? {
        // A null pincode returns here without any assignment call.
        val pincode = childcareDAO.generateRandomPincode(childcareId) ?: return null

        val assignPincodeForTeacher = childcareDAO.assignPincodeForTeacher(childcareId, teacherId, pincode)
        if (assignPincodeForTeacher is Success) {
            return pincode
        }

        return null
    }
}
