/*
 * Adds a child to an existing enrollment family by passing its fields to the injected DAO and
 * returning the EnrollmentFamily Result it produces.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

import com.ralmelor.bc.business.childcares.model.BloodType
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.business.childcares.model.Gender
import com.ralmelor.bc.business.childcares.model.MealType
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject
import org.threeten.bp.LocalDate

class CreateEnrollmentChildUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    /**
     * Only childcareId, familyId and name are required; every other field may be null and is
     * forwarded as given.
     */
    suspend operator fun invoke(
        childcareId: Long,
        familyId: Long,
        name: String,
        status: EnrollmentStatus?,
        notes: String?,
        gender: Gender?,
        fullLegalName: String?,
        startDate: LocalDate?,
        birthday: LocalDate?,
        allergies: String?,
        bloodType: BloodType?,
        mealType: MealType?,
        address1: String?,
        address2: String?,
        address3: String?
    ): Result<EnrollmentFamily> {
        // The DAO takes the fields in a different order than invoke does, with birthday before
        // startDate and notes last, and they are passed by position, so reordering either
        // signature can silently mix up same-typed values such as the two dates or the three
        // address strings.
        return enrollmentDAO.createChild(
            childcareId,
            familyId,
            name,
            birthday,
            startDate,
            status,
            gender,
            bloodType,
            mealType,
            address1,
            address2,
            address3,
            allergies,
            fullLegalName,
            notes,
        )
    }
}
