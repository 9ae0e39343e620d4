/*
 * Admits a child into a classroom from a start date, choosing the DAO call by the kind of
 * admission source: a family source names an existing family and child, while a form source gives
 * only a form id.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject
import org.threeten.bp.LocalDate

class AdmitChildUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    /**
     * No else branch is needed because AdmissionSource is sealed, so a new subtype forces a new
     * branch here; the nullable billing and notification values pass through untouched.
     */
    suspend operator fun invoke(
        childcareId: Long,
        admissionSource: AdmissionSource,
        startDate: LocalDate,
        classroomId: Long,
        billingProgramId: Long?,
        parentNotificationInDays: Int?
    ): Result<Unit> = when (admissionSource) {
        is FamilyAdmissionSource -> enrollmentDAO.admitChild(
            childcareId,
            admissionSource.familyId,
            admissionSource.childId,
            startDate,
            classroomId,
            billingProgramId,
            parentNotificationInDays
        )
        is FormAdmissionSource -> enrollmentDAO.admitChildFromForm(
            childcareId,
            admissionSource.formId,
            startDate,
            classroomId,
            billingProgramId,
            parentNotificationInDays
        )
    }
}
