package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.BloodType
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.business.childcares.model.Gender
import com.ralmelor.bc.business.childcares.model.MealType
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildEditionDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyAddressDto
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError
import org.threeten.bp.LocalDate

class EnrollmentDAO(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository
) : IEnrollmentDAO {

    override suspend fun deleteParent(
        childcareId: Long,
        familyId: Long,
        parentId: String?
    ): Result<EnrollmentFamily> {
        val result = httpRepo.deleteParent(childcareId, familyId, parentId)
            .onHttpOk { localRepo.addFamily(childcareId, it.body); localRepo.clearChildrenCache(childcareId) }
        return result.toResult { toModel() }
    }

    override suspend fun createChild(
        childcareId: Long,
        familyId: Long,
        name: String?,
        dateOfBirth: LocalDate?,
        startDate: LocalDate?,
        status: EnrollmentStatus?,
        gender: Gender?,
        bloodType: BloodType?,
        mealType: MealType?,
        address1: String?,
        address2: String?,
        address3: String?,
        allergies: String?,
        fullLegalName: String?,
        notes: String?
    ): Result<EnrollmentFamily> {
        // These locals shadow the parameters with their DTO forms, so the parameters can't be used
        // below this point.
        val gender = gender.toDto()
        val status = status.toDto()
        val dateOfBirth = dateOfBirth.formatNullableLocalDate()
        val mealType = mealType.toDto()
        val address = EnrollmentFamilyAddressDto(address1, address2, address3)
        val bloodType = bloodType.toDto()
        val startDate = startDate.formatNullableLocalDate()
        val child = EnrollmentChildEditionDto(null, name, dateOfBirth, startDate, status, gender, bloodType, fullLegalName, address, allergies, mealType, notes)
        // The cached family and children are dropped so the family is reloaded with the new child
        val result = httpRepo.createChild(childcareId, familyId, child)
            .onHttpOk {
                localRepo.removeFamily(childcareId, familyId)
                localRepo.clearChildrenCache(childcareId)
            }

        return when (result) {
            is HttpRalmelorError -> result.toResult { error(result.message) }
            is HttpGlobalError -> result.toResult { error(result.error.message ?: "") }
            is HttpOk -> {
                // The family is read again here, after its cache entry was removed above, so that
                // the result includes the new child.
                val family = getFamily(childcareId, familyId)
                if (family != null) {
                    Success(family)
                } else {
                    // The child may already exist on the server at this point; only the reload of
                    // the family failed.
                    RalmelorFailure(RalmelorError("Could not load family $familyId"), null)
                }
            }
        }
    }
}
