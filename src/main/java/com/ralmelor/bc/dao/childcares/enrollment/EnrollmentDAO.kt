package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResultAsync
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import javax.inject.Inject

// Reads enrollment children and waitlists from the local cache, falling back to the
// HTTP repository and storing the fetched data locally.
class EnrollmentDAO @Inject constructor(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository,
) : IEnrollmentDAO {


    override suspend fun getChildren(childcareId: Long): List<EnrollmentChild> {
        return localRepo.getEnrollmentChildren(childcareId).ifNull {
            // The fetched list is stored before mapping, so later calls for this childcare are
            // served locally until the cache is replaced.
            httpRepo.getEnrollmentChildren(childcareId).also {
                localRepo.replaceEnrollmentChildren(childcareId, it)
            }
        }
            .map { it.toModel() }
    }

    override suspend fun getWaitlists(childcareId: Long): List<EnrollmentWaitlist> {
        return localRepo.getWaitlists(childcareId).ifNull {
            httpRepo.getWaitlists(childcareId).also {
                localRepo.replaceWaitlists(childcareId, it)
            }
        }
            .map { it.toModel() }
    }

    override suspend fun createWaitlist(
        childcareId: Long,
        name: String,
        description: String
    ): Result<List<EnrollmentWaitlist>> {
        val item = httpRepo.createWaitList(childcareId, name, description) ?: run {
            // A null response returns here, before the cache is touched.
            return RalmelorFailure(RalmelorError("Could not create waitlist"))
        }
        // Clear the cached waitlists so they are fetched again
        localRepo.replaceWaitlists(childcareId, null)
        // Returns the whole refreshed list rather than the created item. With the cache cleared
        // just above, this call goes to the server and caches its answer.
        return Success(getWaitlists(childcareId))
    }

    override suspend fun updateWaitlist(
        childcareId: Long,
        waitlistId: Long,
        name: String,
        description: String
    ): Result<List<EnrollmentWaitlist>> {
        // The cache is cleared only when the server accepts the update, so a failed request leaves
        // the cached waitlists in place. The reload then runs after clearing and fetches from the
        // server.
        return httpRepo.updateWaitlist(childcareId, waitlistId, name, description).onHttpOk {
            localRepo.replaceWaitlists(childcareId, null)
        }.toResultAsync {
            getWaitlists(childcareId)
        }
    }
}
