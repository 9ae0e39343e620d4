package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.http.HttpError

/**
 * Writes go to the server first; the local cache is only touched after a server response.
 */
class EnrollmentDAO(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository
) : IEnrollmentDAO {

    override suspend fun updateChild(childcareId: Long, familyId: Long, child: EnrollmentDetailedChild): Result<EnrollmentFamily> {
        // Check if status changed - need to check another WS
        val currentChild = localRepo.getEnrollmentChildren(childcareId)?.firstOrNull { it.id == child.id }
        val previousStatus = currentChild?.status

        val dto = child.toDto()
        // A status call is sent whenever the child is missing from the local children list (null
        // previous status) or its cached status differs from the new one; otherwise only the
        // details call is made.
        if (previousStatus == null || previousStatus.toStatus() != child.status) {
            val statusError = httpRepo.updateChildStatus(
                childcareId = childcareId,
                familyId = familyId,
                dto = dto
            )
            // A failed status update returns early, so the details are never sent and the local
            // cache is left unchanged.
            if (statusError is HttpError) {
                return RalmelorFailure(
                    RalmelorError(statusError.log ?: "Could not update status")
                )
            }
        }

        val detailsResult = httpRepo.updateChild(
            childcareId = childcareId,
            familyId = familyId,
            dto = dto
        )

        // The local family is replaced with the server response, and the children cache is cleared
        // so the cached statuses used above are not reused.
        return detailsResult.onHttpOk {
            localRepo.addFamily(childcareId, it.body)
            localRepo.clearChildrenCache(childcareId)
        }.toResult { it.toModel() }
    }

    override suspend fun updateFamilyNote(childcareId: Long, familyId: Long, note: String): Result<EnrollmentFamily> {
        val result = httpRepo.updateFamilyNote(
            childcareId = childcareId,
            familyId = familyId,
            note = note
        )

        return result.onHttpOk {
            localRepo.addFamily(childcareId, it.body)
            localRepo.clearChildrenCache(childcareId)
        }.toResult { it.toModel() }
    }

    override suspend fun updateChildStatus(
        childcareId: Long,
        familyId: Long,
        childId: String,
        status: EnrollmentStatus
    ): Result<EnrollmentFamily> {
        val result = httpRepo.updateChildStatus(
            childcareId = childcareId,
            familyId = familyId,
            childId = childId,
            status = status.toDto()
        )

        return result.onHttpOk {
            localRepo.addFamily(childcareId, it.body)
            localRepo.clearChildrenCache(childcareId)
        }.toResult { it.toModel() }
    }

}
