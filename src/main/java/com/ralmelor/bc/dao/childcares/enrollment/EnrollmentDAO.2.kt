package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.dao.toResultAsync
import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentMovementDto

/**
 * Writes go to the server first, and the local cache changes only when the HTTP call succeeds.
 */
class EnrollmentDAO(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository,
) : IEnrollmentDAO {

    override suspend fun deleteWaitlist(childcareId: Long, waitlistId: Long): Result<List<EnrollmentWaitlist>> {
        val httpResult = httpRepo.deleteWaitList(childcareId, waitlistId)
        // Runs only on an HTTP OK. The cached waitlists are set to null before the getWaitlists
        // call below.
        val result = httpResult.onHttpOk {
            localRepo.replaceWaitlists(childcareId, null)
        }
        return result.toResultAsync { getWaitlists(childcareId) }
    }

    override suspend fun getWaitlist(
        childcareId: Long,
        waitlistId: Long
    ): List<EnrollmentChild> {
        val waitlist = localRepo.getWaitlist(childcareId, waitlistId)

        // Nothing cached locally: fetch from the server and store the result
        val waitlist2 = waitlist.ifNull {
            val httpWaitlistDto = httpRepo.getWaitlist(childcareId, waitlistId)
            localRepo.replaceWaitlist(childcareId, waitlistId, httpWaitlistDto)
            httpWaitlistDto
        }

        // A null list from the server yields an empty list, not null.
        return waitlist2?.map { it.toModel() } ?: emptyList()
    }

    override suspend fun moveChild(
        childcareId: Long,
        waitlistId: Long,
        from: Int,
        to: Int
    ): Result<List<EnrollmentChild>> {
        val httpMovementDto = EnrollmentMovementDto(to, from)
        val httpResult = httpRepo.moveChild(childcareId, waitlistId, httpMovementDto)
        val result = httpResult.onHttpOk {
            // On an HTTP OK, caches the reordered children the server returned and sets the cached
            // enrollment children to null.
            localRepo.replaceWaitlist(childcareId, waitlistId, it.body.body.children.list)
            localRepo.replaceEnrollmentChildren(childcareId, null)
        }
        return result.toResult { body.children.list.map { it.toModel() } }
    }

}
