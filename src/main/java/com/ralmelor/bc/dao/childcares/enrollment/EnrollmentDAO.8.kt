package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.AddToExistingChildDto

// Operations that resend, delete, archive and waitlist enrollment forms, and add a form
// to an existing child. Each one calls the HTTP repository and, where needed, clears the
// matching local cache on success.
class EnrollmentDAO(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository
) : IEnrollmentDAO {

    // ── Mutations: HTTP, then local cache update where needed ─────────────────
    override suspend fun resendForm(formId: Long): Result<Unit> {
        return httpRepo.resendForm(formId).toResult { }
    }
    /**
     * childcareId never reaches the server. It only selects which cached list to reset after the
     * call.
     */
    override suspend fun deleteEnrollingForm(childcareId: Long, formId: Long): Result<Unit> =
        httpRepo.deleteEnrollingForm(formId)
            .onHttpOk {
                localRepo.replaceEnrollingForms(childcareId, null)
                // Ending with Unit makes the block's value Unit, whatever replaceEnrollingForms
                // returns.
                Unit
            }
            .toResult { }

    override suspend fun deleteForm(childcareId: Long, formId: Long): Result<Unit> =
        httpRepo.deleteForm(formId)
            .onHttpOk {
                // This resets the forms cache, not the enrolling-forms cache that the
                // enrolling-form mutations reset.
                localRepo.replaceForms(childcareId, null)
                Unit
            }
            .toResult { }

    override suspend fun archiveEnrollingForm(childcareId: Long, formId: Long): Result<Unit> =
        httpRepo.archiveEnrollingForm(formId)
            .onHttpOk {
                localRepo.replaceEnrollingForms(childcareId, null)
                Unit
            }
            .toResult { }

    override suspend fun addEnrollingFormChildToWaitlist(childcareId: Long, formId: Long): Result<Unit> =
        httpRepo.addEnrollingFormChildToWaitlist(formId)
            .onHttpOk {
                // Waitlisting is the only mutation here that resets two caches for the same
                // childcare: the enrolling forms and the children.
                localRepo.replaceEnrollingForms(childcareId, null)
                localRepo.clearChildrenCache(childcareId)
                Unit
            }
            .toResult { }

    /**
     * No local cache is touched here, as in resendForm. Only the HTTP call runs.
     */
    override suspend fun addFormToExistingChild(formId: Long, document: String, childId: Long): Result<Unit> =
        httpRepo.addFormToExistingChild(formId, AddToExistingChildDto(document, childId))
            .toResult { }

}
