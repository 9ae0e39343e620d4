package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.ifNull
import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.AdmitChildDto
import org.threeten.bp.LocalDate

class EnrollmentDAO(
        private val httpRepo : EnrollmentHTTPRepository,
        private val localRepo: EnrollmentLocalRepository) : IEnrollmentDAO {
    override suspend fun admitChild(childcareId: Long, familyId: Long, childId : String, startDate : LocalDate, classroomId : Long, billingProgramId : Long?, parentNotificationInDays: Int?): Result<Unit> {
        val encodedStartDate = startDate.formatLocalDate()
        // A null parentNotificationInDays is sent as -1, since the DTO takes a non-null value.
        return httpRepo.admitChild(childcareId, familyId, childId, AdmitChildDto(childId, familyId, encodedStartDate, classroomId, billingProgramId, parentNotificationInDays
                ?: -1)).onHttpOk {
            // The children cache is cleared only on an OK response, so a failed admit leaves the
            // cached list as it was.
            localRepo.clearChildrenCache(childcareId)
        }.toResult { }
    }

    override suspend fun admitChildFromForm(childcareId: Long, formId: Long, startDate: LocalDate, classroomId: Long, billingProgramId: Long?, parentNotificationInDays: Int?): Result<Unit> {
        val encodedStartDate = startDate.formatLocalDate()
        return httpRepo.admitChildFromForm(formId, AdmitChildDto(null, null, encodedStartDate, classroomId, billingProgramId, parentNotificationInDays
                ?: -1)).onHttpOk {
            // Setting the forms to null makes the next getEnrollingForms go to the server, because
            // the admitted form changes the list.
            localRepo.replaceEnrollingForms(childcareId, null)
        }.toResult { }
    }

    override suspend fun getEnrollingForms(childcareId: Long): List<EnrollingForm> {
        // Falls back to the server when nothing is cached, then caches what it returned
        return localRepo.getEnrollingForms(childcareId).ifNull {
            httpRepo.getEnrollingForms(childcareId).apply {
                localRepo.replaceEnrollingForms(childcareId, this)
            }
        }.map {
            // Recipients are stored as one ';'-separated string. A missing sentDate throws here;
            // the other dates may stay null.
            EnrollingForm(it.id, it.name ?: "", it.sentToEmail?.split(";") ?: listOf(), it.sentDate.toLocalDate()!!, it.submittedDate.toLocalDate(), it.updateDate.toLocalDate(), it.openedDate?.toLocalDate(), it.archiveDate.toLocalDate(), it.formTemplateIds ?: listOf(), it.childName, it.childId, it.familyId)
        }
    }

    override suspend fun getPromotionalVideoURL(): String? {
        return localRepo.getPromotionalVideo()
               ?: httpRepo.getStoreVideoURL()?.apply {
                   localRepo.setPromotionalVideo(this)
               }
    }

}
