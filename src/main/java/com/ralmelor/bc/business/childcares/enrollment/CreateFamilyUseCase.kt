/*
 * Creates an enrollment family for a childcare by handing the parents, children and optional notes
 * to the injected enrollment DAO and returning its Result unchanged, with no checks or mapping in
 * between.
 */
package com.ralmelor.bc.business.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class CreateFamilyUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        parents: List<EnrollmentParent>,
        children: List<EnrollmentDetailedChild>,
        notes: String?
    ): Result<EnrollmentFamily> {
        // Arguments are passed by position, so their order must match the parameters of
        // createFamily.
        return enrollmentDAO.createFamily(
            childcareId,
            parents,
            children,
            notes
        )
    }
}
