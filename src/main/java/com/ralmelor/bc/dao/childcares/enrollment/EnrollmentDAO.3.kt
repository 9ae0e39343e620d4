package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyParentCreationDto
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError

/**
 * Writes go to the server; the cache changes only after an HTTP OK.
 */
class EnrollmentDAO(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository
) : IEnrollmentDAO {

    // ─────────────────────────────────────────────────────────────────────────
    // Family
    // ─────────────────────────────────────────────────────────────────────────

    override suspend fun getFamily(childcareId: Long, familyId: Long): EnrollmentFamily? {
        // Cache first; on a miss the server copy is stored for later calls. Null when neither has
        // it.
        val dto = localRepo.getFamily(childcareId, familyId)
            ?: httpRepo.getFamily(childcareId, familyId)?.also { localRepo.addFamily(childcareId, it) }
        return dto?.toModel()
    }

    override suspend fun createParent(
        childcareId: Long,
        familyId: Long,
        name: String,
        email: String,
        phone: String
    ): Result<EnrollmentFamily> {
        val dto = EnrollmentFamilyParentCreationDto(
            name = name,
            email = email,
            phone = phone
        )
        // Drop the cached family and children so the next read reloads them
        val rResult = httpRepo.createParent(childcareId, familyId, dto)
            .onHttpOk {
                localRepo.removeFamily(childcareId, familyId)
                localRepo.clearChildrenCache(childcareId)
            }
        // On success the family is read again; its cached entry was just dropped, so this goes to
        // the server. A null read returns a failure even though the parent was already created.
        return when (rResult) {
            is HttpRalmelorError -> rResult.toResult { error(rResult.message.toString()) }
            is HttpGlobalError -> rResult.toResult { error(rResult.error.message ?: "") }
            is HttpOk -> getFamily(childcareId, familyId)?.let { Success(it) }
                ?: RalmelorFailure(RalmelorError("Could not load family $familyId"), null)
        }
    }

    override suspend fun updateParent(
        childcareId: Long,
        familyId: Long,
        parent: EnrollmentParent
    ): Result<EnrollmentFamily> {
        val dto = parent.toDto()
        return httpRepo.updateParent(childcareId, familyId, dto)
            .onHttpOk {
                // The response body is cached as the new family, so no extra read is needed; the
                // children cache is still cleared.
                localRepo.addFamily(childcareId, it.body)
                localRepo.clearChildrenCache(childcareId)
            }.toResult { toModel() }
    }

}
