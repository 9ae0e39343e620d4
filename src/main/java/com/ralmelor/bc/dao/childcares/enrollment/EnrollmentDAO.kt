/*
 * Connects the enrollment screens to the server and to a local cache. Reads check the local
 * repository first and call the HTTP repository only when the cache has nothing, then store what
 * comes back. Every write goes to the HTTP repository first. Only on an OK response does onHttpOk
 * either store the family or waitlist from the reply, or clear the cache slots it affects, so the
 * next read goes back to the server. Cache slots are kept per childcare id, and per family or
 * waitlist id where one is given. Most family and child writes also clear the children list.
 * Private extension functions at the end convert between DTOs and models. They map status, gender,
 * blood type and meal type strings, and move dates between the device time zone and UTC.
 */
package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.BloodType
import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentForm
import com.ralmelor.bc.business.childcares.model.EnrollmentFormAdmission
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCharge
import com.ralmelor.bc.business.childcares.model.EnrollmentFormContract
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCustom
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.business.childcares.model.Gender
import com.ralmelor.bc.business.childcares.model.MealType
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.dao.toResultAsync
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.childcares.dto.ApiList
import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository
import com.ralmelor.bc.repository.enrollment.dto.AddToExistingChildDto
import com.ralmelor.bc.repository.enrollment.dto.AdmitChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildEditionDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyAddressDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyCreationDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyParentCreationDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyParentDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentMovementDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import javax.inject.Inject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

// Reads enrollment children and waitlists from the local cache, falling back to the
// HTTP repository and storing the fetched data locally.
class EnrollmentDAO @Inject constructor(
    private val httpRepo: EnrollmentHTTPRepository,
    private val localRepo: EnrollmentLocalRepository,
) : IEnrollmentDAO {


    /**
     * The cache holds DTOs, not models: the fetched DTO list is stored before mapping, and the
     * mapping to EnrollmentChild runs on both the cached and the fetched path.
     */
    override suspend fun getChildren(childcareId: Long): List<EnrollmentChild> {
        return localRepo.getEnrollmentChildren(childcareId).ifNull {
            httpRepo.getEnrollmentChildren(childcareId).also {
                localRepo.replaceEnrollmentChildren(childcareId, it)
            }
        }
            .map { it.toModel() }
    }

    /**
     * Several waitlist writes below depend on this read. They set the waitlist cache to null and
     * then call this method, so the list it returns comes fresh from the server.
     */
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
        description: String?
    ): Result<List<EnrollmentWaitlist>> {
        // A null reply from the server ends the call with a failure and leaves the cached
        // waitlists as they were.
        val item = httpRepo.createWaitList(childcareId, name, description) ?: run {
            return RalmelorFailure(RalmelorError("Could not create waitlist"))
        }
        // Clear the cached waitlists so they are fetched again
        localRepo.replaceWaitlists(childcareId, null)
        // The cache was just set to null, so this read goes to the server, and the list returned
        // already contains the new waitlist.
        return Success(getWaitlists(childcareId))
    }

    override suspend fun updateWaitlist(
        childcareId: Long,
        waitlistId: Long,
        name: String,
        description: String
    ): Result<List<EnrollmentWaitlist>> {
        // The cache is cleared only on an OK response. toResultAsync is then given getWaitlists as
        // the block that builds the success value, and that read refetches from the server because
        // the cache is now null.
        return httpRepo.updateWaitlist(childcareId, waitlistId, name, description).onHttpOk {
            localRepo.replaceWaitlists(childcareId, null)
        }.toResultAsync {
            getWaitlists(childcareId)
        }
    }


    /**
     * Follows the same order as updateWaitlist: delete on the server, clear the waitlist cache
     * only on OK, then reload the lists through getWaitlists.
     */
    override suspend fun deleteWaitlist(childcareId: Long, waitlistId: Long): Result<List<EnrollmentWaitlist>> {
        val httpResult = httpRepo.deleteWaitList(childcareId, waitlistId)
        val result = httpResult.onHttpOk {
            localRepo.replaceWaitlists(childcareId, null)
        }
        return result.toResultAsync { getWaitlists(childcareId) }
    }

    override suspend fun getWaitlist(
        childcareId: Long,
        waitlistId: Long
    ): List<EnrollmentChild> {
        // The children of a single waitlist are cached apart from the waitlist overview list,
        // under both the childcare id and the waitlist id.
        val waitlist = localRepo.getWaitlist(childcareId, waitlistId)

        // Nothing cached locally: fetch from the server and store the result
        val waitlist2 = waitlist.ifNull {
            val httpWaitlistDto = httpRepo.getWaitlist(childcareId, waitlistId)
            localRepo.replaceWaitlist(childcareId, waitlistId, httpWaitlistDto)
            httpWaitlistDto
        }

        // If both the cache and the server give null, that null is stored and an empty list is
        // returned instead of a failure. Callers therefore see a missing waitlist the same way as
        // an empty one.
        return waitlist2?.map { it.toModel() } ?: emptyList()
    }

    override suspend fun moveChild(
        childcareId: Long,
        waitlistId: Long,
        from: Int,
        to: Int
    ): Result<List<EnrollmentChild>> {
        val httpMovementDto = EnrollmentMovementDto(to, from)
        // On OK, this waitlist's cache is overwritten with the reordered children from the reply
        // instead of being cleared. The all-children cache is cleared so its next read reloads
        // from the server.
        val httpResult = httpRepo.moveChild(childcareId, waitlistId, httpMovementDto)
        val result = httpResult.onHttpOk {
            localRepo.replaceWaitlist(childcareId, waitlistId, it.body.body.children.list)
            localRepo.replaceEnrollmentChildren(childcareId, null)
        }
        // The returned list is built from the same response body that was just written to the
        // waitlist cache, so the caller and the cache agree.
        return result.toResult { body.children.list.map { it.toModel() } }
    }


    /**
     * Writes go to the server; the cache changes only after an HTTP OK.
     */
    // ─────────────────────────────────────────────────────────────────────────
    // Family
    // ─────────────────────────────────────────────────────────────────────────

    override suspend fun getFamily(childcareId: Long, familyId: Long): EnrollmentFamily? {
        // Only a non-null family from the server is stored. When both sources give null, nothing
        // is cached and null is returned, so the next call asks the server again.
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
        // On OK the family was just removed from the cache, so getFamily here refetches it from
        // the server and returns it with the new parent. If that refetch gives null, the call
        // fails even though the server accepted the parent. Error results are passed to toResult
        // as they are.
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
        // Unlike createParent, the server reply holds the updated family, which is stored with
        // addFamily, so no refetch is needed. The children cache is cleared because each
        // EnrollmentChild carries its parents.
        return httpRepo.updateParent(childcareId, familyId, dto)
            .onHttpOk {
                localRepo.addFamily(childcareId, it.body)
                localRepo.clearChildrenCache(childcareId)
            }.toResult { toModel() }
    }

    override suspend fun deleteParent(
        childcareId: Long,
        familyId: Long,
        parentId: String
    ): Result<EnrollmentFamily> {
        // Same cache handling as updateParent: the family returned after the delete is stored, and
        // the children list is cleared so the removed parent drops out of it.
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
        // Each nullable input is converted before the DTO is built. A null stays null, except
        // status, which EnrollmentStatus.toDto turns into "PROSPECT". A date becomes the UTC
        // timestamp of local midnight.
        val gender = gender.toDto()
        val status = status.toDto()
        val dateOfBirth = dateOfBirth.formatNullableLocalDate()
        val mealType = mealType.toDto()
        val address = EnrollmentFamilyAddressDto(address1, address2, address3)
        val bloodType = bloodType.toDto()
        val startDate = startDate.formatNullableLocalDate()
        // The id is null because the child does not exist yet. The arguments are positional, so
        // their order must follow the EnrollmentChildEditionDto constructor, unlike the named form
        // in EnrollmentDetailedChild.toDto.
        val child = EnrollmentChildEditionDto(null, name, dateOfBirth, startDate, status, gender, bloodType, fullLegalName, address, allergies, mealType, notes)
        // The cached family and children are dropped so the family is reloaded with the new child
        val result = httpRepo.createChild(childcareId, familyId, child)
            .onHttpOk {
                localRepo.removeFamily(childcareId, familyId)
                localRepo.clearChildrenCache(childcareId)
            }

        // Same handling as createParent: the cached family was removed on OK, so getFamily
        // refetches it with the new child. A null refetch turns a created child into a failure.
        return when (result) {
            is HttpRalmelorError -> result.toResult { error(result.message) }
            is HttpGlobalError -> result.toResult { error(result.error.message ?: "") }
            is HttpOk -> {
                val family = getFamily(childcareId, familyId)
                if (family != null) {
                    Success(family)
                } else {
                    RalmelorFailure(RalmelorError("Could not load family $familyId"), null)
                }
            }
        }
    }


    override suspend fun updateChild(childcareId: Long, familyId: Long, child: EnrollmentDetailedChild): Result<EnrollmentFamily> {
        // Check if status changed - need to check another WS
        val currentChild = localRepo.getEnrollmentChildren(childcareId)?.firstOrNull { it.id == child.id }
        // previousStatus is null when the children cache is empty or lacks this child. The status
        // endpoint is then called anyway, so a change is never skipped for lack of cached data.
        val previousStatus = currentChild?.status

        val dto = child.toDto()
        // Status goes first, through its own endpoint. For example, a cached "WAITLISTED" maps to
        // WAITLIST; if child.status is ADMITTED the two differ and this call runs. An HttpError
        // here ends the method before the details are sent.
        if (previousStatus == null || previousStatus.toStatus() != child.status) {
            val statusError = httpRepo.updateChildStatus(
                childcareId = childcareId,
                familyId = familyId,
                child = dto
            )
            if (statusError is HttpError<*>) {
                return RalmelorFailure(
                    RalmelorError(statusError.log ?: "Could not update status")
                )
            }
        }

        // The details are sent with the same DTO, status included, whether or not the separate
        // status call ran.
        val detailsResult = httpRepo.updateChild(
            childcareId = childcareId,
            familyId = familyId,
            child = dto
        )

        // The reply to the details update holds the whole family, which is stored in the cache.
        // The children list is cleared because names, dates or status shown there may come from
        // this child.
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

        // The server answers a note change with the full family, so the cache is refreshed from
        // the reply. The children cache is cleared in the same way as for the other family writes.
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
        // This overload sends only the child id and the status string, while updateChild calls the
        // overload that takes the whole child DTO.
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

    override suspend fun deleteChild(childcareId: Long, familyId: Long, childId: String): Result<Unit> {

        // No family comes back from a delete, so the cached family is removed instead of replaced,
        // and the next getFamily refetches it.
        return httpRepo.deleteChild(childcareId, familyId, childId)
            .onHttpOk {
                localRepo.removeFamily(childcareId, familyId)
                localRepo.clearChildrenCache(childcareId)
            }.toResult { }
    }

    override suspend fun createFamily(childcareId: Long, parents: List<EnrollmentParent>, children: List<EnrollmentDetailedChild>, notes: String?): Result<EnrollmentFamily> {

        // Parents and children are wrapped in ApiList. Each child goes through
        // EnrollmentDetailedChild.toDto, so a child without a status is sent as "PROSPECT".
        val invitation = EnrollmentFamilyCreationDto(
            ApiList(parents.map { it.toDto() }),
            ApiList(children.map { it.toDto() }),
            notes
        )
        // The created family from the reply is cached at once, so a later getFamily for its id is
        // answered locally without a server call.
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
                // Type codes map to form kinds: 0 custom, 1 contract, 2 admission, 3 charge. Any
                // other code, for example 4, is logged and dropped by mapNotNull. It disappears
                // from the returned list but stays in the cached DTOs.
                when (it.type) {
                    2 -> EnrollmentFormAdmission(
                        it.id,
                        it.name
                    )
                    1 -> EnrollmentFormContract(it.id, it.name)
                    3 -> EnrollmentFormCharge(it.id, it.name)
                    0 -> EnrollmentFormCustom(it.id, it.name)
                    else -> {
                        BCUtils.log(Level.WARNING, "form of type ${it.type} is unknown")
                        null
                    }
                }
            }
    }

    override suspend fun sendForms(childcareId: Long, familyId: Long?, childId: String?, recipients: List<String>, title: String, note: String, forms: List<Long>): Result<Unit> {

        // Recipients are sent as one string joined with ";", so listOf("one", "two") becomes
        // "one;two". getEnrollingForms splits sentToEmail on the same separator. familyId and
        // childId may each be null.
        return httpRepo.sendForms(
            childcareId,
            familyId, childId, recipients.joinToString(";"),
            title,
            note,
            forms
        ).onHttpOk {
            // The sent form joins the enrolling list, so the next read goes to the server.
            localRepo.replaceEnrollingForms(childcareId, null)
        }.toResult { }
    }

    override suspend fun admitChild(childcareId: Long, familyId: Long, childId : String, startDate : LocalDate, classroomId : Long, billingProgramId : Long?, parentNotificationInDays: Int?): Result<Unit> {
        val encodedStartDate = startDate.formatLocalDate()
        // The start date is sent as the UTC instant of local midnight, and a null notification
        // count is sent as -1. Only the children cache is cleared on OK.
        return httpRepo.admitChild(childcareId, familyId, childId, AdmitChildDto(childId, familyId, encodedStartDate, classroomId, billingProgramId, parentNotificationInDays
                ?: -1)).onHttpOk {
            localRepo.clearChildrenCache(childcareId)
        }.toResult { }
    }

    override suspend fun admitChildFromForm(childcareId: Long, formId: Long, startDate: LocalDate, classroomId: Long, billingProgramId: Long?, parentNotificationInDays: Int?): Result<Unit> {
        val encodedStartDate = startDate.formatLocalDate()
        // Admission from a form sends the form id to the endpoint, with null child and family ids
        // in the DTO. On OK only the enrolling forms cache is cleared, and the children cache is
        // left as it is.
        return httpRepo.admitChildFromForm(formId, AdmitChildDto(null, null, encodedStartDate, classroomId, billingProgramId, parentNotificationInDays
                ?: -1)).onHttpOk {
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
            // sentDate.toLocalDate()!! throws a NullPointerException when sentDate is null or
            // blank, so each form must carry a sent date; the other dates may be null. A missing
            // name becomes "", and missing emails or template ids become empty lists.
            EnrollingForm(it.id, it.name ?: "", it.sentToEmail?.split(";") ?: listOf(), it.sentDate.toLocalDate()!!, it.submittedDate.toLocalDate(), it.updateDate.toLocalDate(), it.openedDate?.toLocalDate(), it.archiveDate.toLocalDate(), it.formTemplateIds ?: listOf(), it.childName, it.childId, it.familyId)
        }
    }

    override suspend fun getPromotionalVideoURL(): String? {
        // A null URL from the server is not stored, so later calls keep asking the server until
        // one comes back.
        return localRepo.getPromotionalVideo()
               ?: httpRepo.getStoreVideoURL()?.apply {
                   localRepo.setPromotionalVideo(this)
               }
    }


    // Operations that resend, delete, archive and waitlist enrollment forms, and add a form
    // to an existing child. Each one calls the HTTP repository and, where needed, clears the
    // matching local cache on success.
    // ── Mutations: HTTP, then local cache update where needed ─────────────────
    override suspend fun resendForm(formId: Long): Result<Unit> {
        // Resending changes no cached data, so the HTTP result goes straight to toResult.
        return httpRepo.resendForm(formId).toResult { }
    }
    override suspend fun deleteEnrollingForm(childcareId: Long, formId: Long): Result<Unit> =
        httpRepo.deleteEnrollingForm(formId)
            .onHttpOk {
                // Only the enrolling forms cache is cleared. The form templates cached by getForms
                // are left as they are.
                localRepo.replaceEnrollingForms(childcareId, null)
                Unit
            }
            .toResult { }

    override suspend fun deleteForm(childcareId: Long, formId: Long): Result<Unit> =
        httpRepo.deleteForm(formId)
            .onHttpOk {
                // This clears the form templates read by getForms, not the enrolling forms that
                // deleteEnrollingForm clears.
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
                // The form's child now appears in the children list, so both the enrolling forms
                // cache and the children cache are cleared. The waitlist caches are not touched.
                localRepo.replaceEnrollingForms(childcareId, null)
                localRepo.clearChildrenCache(childcareId)
                Unit
            }
            .toResult { }

    /**
     * Attaching a form to an existing child clears no cache on success.
     */
    override suspend fun addFormToExistingChild(formId: Long, document: String, childId: Long): Result<Unit> =
        httpRepo.addFormToExistingChild(formId, AddToExistingChildDto(document, childId))
            .toResult { }

    /**
     * The family id is kept as the id. Blank email or phone is turned into null so callers can
     * test for absence only.
     */
    private fun EnrollmentFamilyDto.toModel() = EnrollmentFamily(
        id = id,
        parents = parents.list.map {
            EnrollmentParent(
                id = it.id,
                name = it.name.orEmpty(),
                email = it.email?.takeIf { email -> email.isNotBlank() },
                phone = it.phone?.takeIf { phone -> phone.isNotBlank() }
            )
        },
        children = children.list.map {
            // Unknown or missing gender, blood type and meal type strings become null instead of
            // failing, while an unknown status becomes PROSPECT through toStatus. The strings
            // match the toDto functions below, so every known value survives a round trip.
            EnrollmentDetailedChild(
                id = it.id,
                name = it.name.orEmpty(),
                dateOfBirth = it.birthday.toLocalDate(),
                startDate = it.startDate.toLocalDate(),
                status = it.status?.toStatus(),
                gender = when (it.gender) {
                    "BOY" -> Gender.MALE
                    "GIRL" -> Gender.FEMALE
                    else -> null
                },
                bloodType = when(it.bloodType) {
                    "A+" -> BloodType.A_PLUS
                    "A-" -> BloodType.A_MINUS
                    "B+" -> BloodType.B_PLUS
                    "B-" -> BloodType.B_MINUS
                    "AB+" -> BloodType.AB_PLUS
                    "AB-" -> BloodType.AB_MINUS
                    "O+" -> BloodType.O_PLUS
                    "O-" -> BloodType.O_MINUS
                    else -> null
                },
                mealType = when(it.mealType) {
                    "FREE" -> MealType.FREE
                    "PAID" -> MealType.PAID
                    "NOT_ENROLLED" -> MealType.NOT_ENROLLED
                    "REDUCED" -> MealType.REDUCED
                    else -> null
                },
                address1 = it.address?.lineOne,
                address2 = it.address?.lineTwo,
                address3 = it.address?.lineThree,
                allergies = it.allergies,
                fullLegalName = it.fullLegalName,
                notes = it.notes
            )
        },
        note = note)
    /**
     * Null entries in the parents list are dropped. status is passed to toStatus as it is, so an
     * unrecognized value becomes PROSPECT.
     */
    private fun EnrollmentChildDto.toModel() = EnrollmentChild(
        id = id,
        familyId = familyId,
        name = name.orEmpty(),
        parents = parents?.filterNotNull() ?: emptyList(),
        status = status.toStatus(),
        birthday = birthday.toLocalDate(),
        startDate = startDate.toLocalDate()
    )

    /**
     * A missing name or description becomes "" and a missing child count becomes 0, so the model
     * has no nullable fields here.
     */
    private fun EnrollmentWaitlistDto.toModel() = EnrollmentWaitlist(
        id = id,
        name = name.orEmpty(),
        description = description.orEmpty(),
        childCount = childCount ?: 0
    )

    /**
     * "WAITLISTED" is the only wire string that differs from its enum name, WAITLIST. Any
     * unrecognized string is logged and treated as PROSPECT.
     */
    private fun String.toStatus() = when(this) {
        "TOURED" -> EnrollmentStatus.TOURED
        "WAITLISTED" -> EnrollmentStatus.WAITLIST
        "ENROLLING" -> EnrollmentStatus.ENROLLING
        "PROSPECT" -> EnrollmentStatus.PROSPECT
        "APPLIED" -> EnrollmentStatus.APPLIED
        "ADMITTED" -> EnrollmentStatus.ADMITTED
        "ARCHIVED" -> EnrollmentStatus.ARCHIVED
        else -> {
            BCUtils.log(Level.WARNING, "Unknown status $this, prospect set by default")
            EnrollmentStatus.PROSPECT
        }
    }

    /**
     * A null or blank string gives null. Otherwise the value is read as UTC and turned into a date
     * in the device zone: midnight UTC seen from UTC-5 is 19:00 on the previous day. A non-blank
     * string in another layout makes LocalDateTime.parse throw.
     */
    private fun String?.toLocalDate() =
        if (isNullOrBlank()) null
        else toZonedDateTime()?.toLocalDate()

    // Reads the first 19 characters as a UTC timestamp and moves it to the device time zone
    private fun String.toZonedDateTime() =
        LocalDateTime.parse(
            take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
            .atZone(ZoneId.of("UTC"))
            .withZoneSameInstant(ZoneId.systemDefault())

    /**
     * Local midnight in the device zone is converted to UTC with a literal Z appended, so in UTC+2
     * it becomes 22:00 on the previous day. toZonedDateTime moves it back to the same local date
     * as long as the device zone does not change.
     */
    private fun LocalDate.formatLocalDate() =
        atStartOfDay().atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))

    /**
     * Null passes through as null, so optional dates are left out instead of being formatted.
     */
    private fun LocalDate?.formatNullableLocalDate() =
        this?.formatLocalDate()

    /**
     * This when has no else branch, so a new Gender value needs a branch here to compile. The
     * reverse mapping in EnrollmentFamilyDto.toModel would turn the new value's string into null.
     */
    private fun Gender?.toDto() = when(this) {
        null -> null
        Gender.MALE ->"BOY"
        Gender.FEMALE ->"GIRL"
    }

    /**
     * Produces the same strings that EnrollmentFamilyDto.toModel reads back. A new BloodType value
     * must be added here and there, or it will not survive a round trip.
     */
    private fun BloodType?.toDto() = when(this) {
        null -> null
        BloodType.A_PLUS -> "A+"
        BloodType.A_MINUS -> "A-"
        BloodType.B_PLUS -> "B+"
        BloodType.B_MINUS -> "B-"
        BloodType.AB_PLUS -> "AB+"
        BloodType.AB_MINUS -> "AB-"
        BloodType.O_PLUS -> "O+"
        BloodType.O_MINUS -> "O-"
    }

    private fun MealType?.toDto() = when(this) {
        null -> null
        MealType.FREE -> "FREE"
        MealType.NOT_ENROLLED -> "NOT_ENROLLED"
        MealType.PAID -> "PAID"
        MealType.REDUCED -> "REDUCED"
    }

    /**
     * A null status is sent as "PROSPECT", the same value toStatus falls back to, and WAITLIST is
     * sent as "WAITLISTED".
     */
    private fun EnrollmentStatus?.toDto() = when(this) {
        null,
        EnrollmentStatus.PROSPECT -> "PROSPECT"
        EnrollmentStatus.TOURED -> "TOURED"
        EnrollmentStatus.ENROLLING -> "ENROLLING"
        EnrollmentStatus.WAITLIST -> "WAITLISTED"
        EnrollmentStatus.APPLIED -> "APPLIED"
        EnrollmentStatus.ADMITTED -> "ADMITTED"
        EnrollmentStatus.ARCHIVED -> "ARCHIVED"
    }

    /**
     * Used by updateChild and createFamily, and it keeps the child's id. The named arguments map
     * dateOfBirth to birthday, and the three address lines are always wrapped in an address DTO,
     * even when all of them are null.
     */
    private fun EnrollmentDetailedChild.toDto() =
        EnrollmentChildEditionDto(id = id,
            name = name,
            birthday = dateOfBirth.formatNullableLocalDate(),
            startDate = startDate.formatNullableLocalDate(),
            status = status.toDto(),
            gender = gender.toDto(),
            bloodType = bloodType.toDto(),
            fullLegalName = fullLegalName,
            address = EnrollmentFamilyAddressDto(
                lineOne = address1,
                lineTwo = address2,
                lineThree = address3
            ),
            notes = notes,
            allergies = allergies,
            mealType = mealType.toDto()
        )

    /**
     * Email and phone are sent as they are, so a blank value that toModel turned into null goes
     * back to the server as null.
     */
    private fun EnrollmentParent.toDto() =
        EnrollmentFamilyParentDto(
            id = id,
            name = name,
            email = email,
            phone = phone
        )
}
