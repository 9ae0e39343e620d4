/*
 * Sends a note for one enrollment family to the injected DAO and returns the EnrollmentFamily
 * Result it produces.
 */
package com.ralmelor.bc.business.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class UpdateEnrollmentFamilyNoteUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        familyId: Long,
        note: String
    ): Result<EnrollmentFamily> {
        // Named arguments keep childcareId and familyId from being swapped, since both are Long.
        return enrollmentDAO.updateFamilyNote(
            childcareId = childcareId,
            familyId = familyId,
            note = note
        )
    }
}
