package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentForm
import com.ralmelor.bc.business.childcares.model.EnrollmentFormAdmission
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCharge
import com.ralmelor.bc.business.childcares.model.EnrollmentFormContract
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCustom
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.childcares.dto.ApiList
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyCreationDto
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

class EnrollmentDAO(private val httpRepo: EnrollmentHTTPRepository, private val localRepo: EnrollmentLocalRepository) : IEnrollmentDAO {

    override suspend fun deleteChild(childcareId: Long, familyId: Long, childId: String): Result<Unit> {

        return httpRepo.deleteChild(childcareId, familyId, childId)
            .onHttpOk {
                // The cache changes only on an OK response: the whole cached family is removed
                // rather than edited, and the children cache is cleared.
                localRepo.removeFamily(childcareId, familyId)
                localRepo.clearChildrenCache(childcareId)
            }.toResult { }
    }

    override suspend fun createFamily(childcareId: Long, parents: List<EnrollmentParent>, children: List<EnrollmentDetailedChild>, notes: String): Result<EnrollmentFamily> {

        val invitation = EnrollmentFamilyCreationDto(
            ApiList(parents.map { it.toDto() }),
            ApiList(children.map { it.toDto() }),
            notes
        )
        // On an OK response the cache takes the server's returned family, not the submitted
        // parents and children.
        return httpRepo.createFamily(childcareId, invitation)
            .onHttpOk { result ->
                localRepo.addFamily(childcareId, result.body)
                localRepo.clearChildrenCache(childcareId)
            }
            .toResult {
                it.toModel()
            }
    }

    override suspend fun getForms(childcareId: Long): List<EnrollmentForm> {

        // Cached forms first; otherwise fetch them and refresh the cache
        return localRepo.getForms(childcareId)
            .ifNull {
                httpRepo.getForms(childcareId).also {
                    localRepo.replaceForms(childcareId, it)
                }
            }
            .mapNotNull {
                when (it.type) {
                    2 -> EnrollmentFormAdmission(
                        it.id,
                        it.name
                    )
                    1 -> EnrollmentFormContract(it.id, it.name)
                    3 -> EnrollmentFormCharge(it.id, it.name)
                    0 -> EnrollmentFormCustom(it.id, it.name)
                    else -> {
                        // Unknown form types are logged and dropped, so the result can be shorter
                        // than the list the cache still holds.
                        BCUtils.log(Level.WARNING, "form of type ${it.type} is unknown")
                        null
                    }
                }
            }
    }

    override suspend fun sendForms(childcareId: Long, familyId: Long?, childId: String, recipients: List<String>, title: String, note: String, forms: List<Long>): Result<Unit> {

        return httpRepo.sendForms(
            childcareId,
            familyId, childId, recipients.joinToString(";"),
            title,
            note,
            forms
        ).toResult { }
    }


}
