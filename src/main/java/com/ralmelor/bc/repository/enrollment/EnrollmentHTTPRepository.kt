/*
 * Wraps the childcare backend's enrollment and form REST endpoints in suspend functions that all
 * call the single injected HttpClient. Each method builds a path from childcare, family, waitlist,
 * child or form ids, picks the HTTP verb, and passes a reflection Type so the client can
 * deserialize the reply. Most read methods turn a null from getOrNull into an empty list or null.
 * Mutations hand back the HttpResult itself so callers can inspect failures. The class holds no
 * state besides the client, so no call order is required.
 */
package com.ralmelor.bc.repository.enrollment

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.childcares.dto.ApiList
import com.ralmelor.bc.repository.enrollment.dto.AddToExistingChildDto
import com.ralmelor.bc.repository.enrollment.dto.AdmitChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildEditionDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildrenWrapperDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyCreationDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyParentCreationDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyParentDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFormDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentMovementDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistCreatedDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult
import java.net.URLEncoder
import javax.inject.Inject

class EnrollmentHTTPRepository @Inject constructor(
    private val httpClient: HttpClient
) {

    /**
     * The anonymous TypeToken subclass keeps the generic argument ApiList<EnrollmentChildDto> at
     * runtime, which a plain class literal would lose to erasure. The children are then unwrapped
     * from the ApiList's list field, and a missing result at any level yields an empty list.
     */
    suspend fun getEnrollmentChildren(childcareId: Long): List<EnrollmentChildDto> {
        return httpClient.get<ApiList<EnrollmentChildDto>>(
            path = "rest/enrollments/$childcareId/children",
            type = object : TypeToken<ApiList<EnrollmentChildDto>>() {}.type
        ).getOrNull()?.list ?: emptyList()
    }

    /**
     * The reply is a waitlist object whose children field holds an ApiList. A null at the result,
     * children or list level all end in an empty list.
     */
    suspend fun getWaitlist(childcareId: Long, waitlistId: Long): List<EnrollmentChildDto> {
        return httpClient.get<EnrollmentWaitlistChildDto>(
            path = "rest/enrollments/$childcareId/waitlists/$waitlistId",
            type = object : TypeToken<EnrollmentWaitlistChildDto>() {}.type
        ).getOrNull()?.children?.list ?: emptyList()
    }

    /**
     * Unlike the children endpoint, this one is read as a bare JSON array with no ApiList wrapper.
     */
    suspend fun getWaitlists(childcareId: Long): List<EnrollmentWaitlistDto> {
        return httpClient.get<List<EnrollmentWaitlistDto>>(
            path = "rest/enrollments/$childcareId/waitlists",
            type = object : TypeToken<List<EnrollmentWaitlistDto>>() {}.type
        ).getOrNull() ?: emptyList()
    }

    /**
     * Only the created DTO's body field is returned, so callers get null both when the result is
     * missing and when it carries no body.
     */
    suspend fun createWaitList(childcareId: Long, name: String, description: String?): EnrollmentWaitlistDto? {
        // A null description stays in the map as a null value; whether it is sent is up to the
        // client's serializer.
        val body = mapOf("name" to name, "description" to description)
        return httpClient.post<EnrollmentWaitlistCreatedDto>(
            path = "rest/enrollments/$childcareId/waitlists",
            dto = body,
            type = object : TypeToken<EnrollmentWaitlistCreatedDto>() {}.type
        ).getOrNull()?.body
    }

    /**
     * The HttpResult is returned unchanged; Unit::class.java is enough here because no generic
     * type needs preserving.
     */
    suspend fun deleteWaitList(childcareId: Long, waitlistId: Long): HttpResult<Unit> {
        return httpClient.delete<Unit>(
            path = "rest/enrollments/$childcareId/waitlists/$waitlistId",
            type = Unit::class.java
        )
    }

    /**
     * PATCH sends both fields together, and here description cannot be null, unlike in
     * createWaitList.
     */
    suspend fun updateWaitlist(childcareId: Long, waitlistId: Long, name: String, description: String): HttpResult<Unit> {
        return httpClient.patch(
            path = "rest/enrollments/$childcareId/waitlists/$waitlistId",
            dto = mapOf("name" to name, "description" to description),
            type = Unit::class.java
        )
    }

    /**
     * The movement DTO is posted to the waitlist's movement sub-resource, and the children wrapper
     * the server replies with is returned inside the HttpResult.
     */
    suspend fun moveChild(
        childcareId: Long, waitlistId: Long, movement: EnrollmentMovementDto
    ): HttpResult<EnrollmentChildrenWrapperDto> {
        return httpClient.post(
            path = "rest/enrollments/$childcareId/waitlists/$waitlistId/movement",
            dto = movement,
            type = EnrollmentChildrenWrapperDto::class.java
        )
    }

    /**
     * Unlike the mutations below, a failed lookup is flattened to null rather than returned as an
     * HttpResult.
     */
    suspend fun getFamily(childcareId: Long, familyId: Long): EnrollmentFamilyDto? {
        return httpClient.get<EnrollmentFamilyDto>(
            path = "rest/enrollments/$childcareId/families/$familyId",
            type = EnrollmentFamilyDto::class.java
        ).getOrNull()
    }

    /**
     * PUT goes to the parents collection with no parent id in the path, and the whole family comes
     * back rather than just the parent.
     */
    suspend fun updateParent(
        childcareId: Long, familyId: Long, parent: EnrollmentFamilyParentDto
    ): HttpResult<EnrollmentFamilyDto> {
        return httpClient.put<EnrollmentFamilyDto>(
            path = "rest/enrollments/$childcareId/families/$familyId/parents",
            dto = parent,
            type = EnrollmentFamilyDto::class.java
        )
    }

    /**
     * The path is the same as updateParent but uses POST, and the reply is only the new parent,
     * not the family.
     */
    suspend fun createParent(
        childcareId: Long, familyId: Long, parent: EnrollmentFamilyParentCreationDto
    ): HttpResult<EnrollmentFamilyParentDto> {
        return httpClient.post<EnrollmentFamilyParentDto>(
            path = "rest/enrollments/$childcareId/families/$familyId/parents",
            dto = parent,
            type = EnrollmentFamilyParentDto::class.java
        )
    }

    /**
     * The Accept header asks for JSON so the updated family can be deserialized from the DELETE
     * reply.
     */
    suspend fun deleteParent(
        childcareId: Long, familyId: Long, parentId: String
    ): HttpResult<EnrollmentFamilyDto> {
        return httpClient.delete<EnrollmentFamilyDto>(
            path = "rest/enrollments/$childcareId/families/$familyId/parents/$parentId",
            headers = mapOf("Accept" to "application/json"),
            type = EnrollmentFamilyDto::class.java
        )
    }

    /**
     * PUT targets the children collection and, like updateParent, returns the whole family.
     */
    suspend fun updateChild(
        childcareId: Long, familyId: Long, child: EnrollmentChildEditionDto
    ): HttpResult<EnrollmentFamilyDto> {
        return httpClient.put<EnrollmentFamilyDto>(
            path = "rest/enrollments/$childcareId/families/$familyId/children",
            dto = child,
            type = EnrollmentFamilyDto::class.java
        )
    }

    /**
     * child.id!! throws a NullPointerException before any request is sent if the DTO has no id, so
     * only existing children may be passed.
     */
    suspend fun updateChildStatus(
        childcareId: Long, familyId: Long, child: EnrollmentChildEditionDto
    ): HttpResult<Unit> {
        return httpClient.put(
            path = "rest/enrollments/$childcareId/families/$familyId/children/${child.id!!}/status",
            dto = child,
            type = Unit::class.java
        )
    }

    /**
     * POST on the same path as updateChild, but the reply is only the created child.
     */
    suspend fun createChild(
        childcareId: Long, familyId: Long, child: EnrollmentChildEditionDto
    ): HttpResult<EnrollmentFamilyChildDto> {
        return httpClient.post(
            path = "rest/enrollments/$childcareId/families/$familyId/children",
            dto = child,
            type = EnrollmentFamilyChildDto::class.java
        )
    }

    /**
     * The child id is a String here, as in deleteParent, while family and childcare ids are Long.
     */
    suspend fun deleteChild(childcareId: Long, familyId: Long, childId: String): HttpResult<Unit> {
        return httpClient.delete<Unit>(
            path = "rest/enrollments/$childcareId/families/$familyId/children/$childId",
            headers = mapOf("Accept" to "application/json"),
            type = Unit::class.java
        )
    }

    /**
     * The family DTO is posted to the childcare's families collection, and the server's full
     * family view is returned.
     */
    suspend fun createFamily(
        childcareId: Long, family: EnrollmentFamilyCreationDto,
    ): HttpResult<EnrollmentFamilyDto> {
        return httpClient.post(
            path = "rest/enrollments/$childcareId/families",
            dto = family,
            headers = mapOf("Accept" to "application/json"),
            type = EnrollmentFamilyDto::class.java
        )
    }

    /**
     * The body repeats familyId next to the note even though the id is already in the path.
     */
    suspend fun updateFamilyNote(
        childcareId: Long, familyId: Long, note: String
    ): HttpResult<EnrollmentFamilyDto> {
        return httpClient.patch(
            path = "rest/enrollments/$childcareId/families/$familyId",
            dto = mapOf("id" to familyId, "note" to note),
            headers = mapOf("Accept" to "application/json"),
            type = EnrollmentFamilyDto::class.java
        )
    }

    /**
     * This overload sends only a status string and the child id as a map and gets the family back.
     * The one above sends the whole edition DTO and gets Unit.
     */
    suspend fun updateChildStatus(
        childcareId: Long, familyId: Long, childId: String, status: String
    ): HttpResult<EnrollmentFamilyDto> {
        return httpClient.put<EnrollmentFamilyDto>(
            path = "rest/enrollments/$childcareId/families/$familyId/children/$childId/status/",
            dto = mapOf("status" to status, "id" to childId),
            headers = mapOf("Accept" to "application/json"),
            type = EnrollmentFamilyDto::class.java
        )
    }

    /**
     * Forms live under rest/form with the childcare id last, not under rest/enrollments.
     */
    suspend fun getForms(childcareId: Long): List<EnrollmentFormDto> {
        return httpClient.get<List<EnrollmentFormDto>>(
            path = "rest/form/list/$childcareId",
            headers = mapOf("Accept" to "application/json"),
            type = object : TypeToken<List<EnrollmentFormDto>>() {}.type
        ).getOrNull() ?: emptyList()
    }

    /**
     * Every argument but childcareId is optional, and all of them travel in the query string
     * rather than the body.
     */
    suspend fun sendForms(
        childcareId: Long, familyId: Long?, childId: String?,
        recipient: String?, title: String?, note: String?,
        forms: List<Long>?
    ): HttpResult<Unit> {

        // mapOf keeps insertion order, so keys appear in this order. For example, recipient "a b"
        // and forms [3, 5] with the rest null become email=a+b&forms=3&forms=5, since URLEncoder
        // turns a space into a plus.
        val params = mapOf(
            "email" to recipient,
            "title" to title,
            "note" to note,
            "familyId" to familyId,
            "childId" to childId,
            "forms" to forms
        ).filterValues { it != null }

        // Null values are dropped; each list element becomes its own key=value pair.
        val queryString = params.flatMap { (key, value) ->
            when (value) {
                is List<*> -> value.map { "$key=${URLEncoder.encode(it.toString(), "UTF-8")}" }
                else -> listOf("$key=${URLEncoder.encode(value.toString(), "UTF-8")}")
            }
        }.joinToString("&")

        // With every optional argument null, the path ends in a bare "?". The empty map fills the
        // POST body slot the client requires.
        return httpClient.post(
            path = "rest/form/send/$childcareId?$queryString",
            dto = emptyMap<String, Any>(),
            type = Unit::class.java
        )
    }

    /**
     * The admission DTO is posted for one child of one family, and only success or failure comes
     * back.
     */
    suspend fun admitChild(
        childcareId: Long,
        familyId: Long,
        childId: String,
        admission: AdmitChildDto
    ): HttpResult<Unit> {
        return httpClient.post(
            path = "rest/enrollments/$childcareId/families/$familyId/admit-child/$childId",
            dto = admission,
            type = Unit::class.java
        )
    }

    /**
     * Takes the same AdmitChildDto as admitChild, but the form answer id replaces the family and
     * child ids.
     */
    suspend fun admitChildFromForm(formId: Long, admission: AdmitChildDto): HttpResult<Unit> {
        return httpClient.post(
            path = "rest/form/answers/$formId/admit",
            dto = admission,
            type = Unit::class.java
        )
    }

    /**
     * Lists submitted form answers for the childcare, with any missing result becoming an empty
     * list.
     */
    suspend fun getEnrollingForms(childcareId: Long): List<EnrollingFormDto> {
        return httpClient.get<List<EnrollingFormDto>>(
            path = "rest/form/answers/list/$childcareId",
            type = object : TypeToken<List<EnrollingFormDto>>() {}.type
        ).getOrNull() ?: emptyList()
    }

    /**
     * The reply body is deserialized directly as a String. This is the only call here that takes
     * no id.
     */
    suspend fun getStoreVideoURL(): String? {
        return httpClient.get<String>(
            path = "rest/enrollments/promotion/video",
            type = String::class.java
        ).getOrNull()
    }

    /**
     * The POST carries an empty map because the form id in the path is all the server needs.
     */
    suspend fun resendForm(formId: Long): HttpResult<Unit> {
        return httpClient.post(
            path = "rest/form/resend/$formId",
            dto = emptyMap<String, Any>(),
            type = Unit::class.java
        )
    }

    /**
     * Deletes a submitted answer, whereas deleteForm removes the form itself.
     */
    suspend fun deleteEnrollingForm(formId: Long): HttpResult<Unit> {
        return httpClient.delete<Unit>(
            path = "rest/form/answers/$formId",
            type = Unit::class.java
        )
    }

    /**
     * Deletes the form definition under rest/form rather than an answer.
     */
    suspend fun deleteForm(formId: Long): HttpResult<Unit> {
        return httpClient.delete<Unit>(
            path = "rest/form/$formId",
            type = Unit::class.java
        )
    }

    /**
     * Archiving is done with the DELETE verb on the archive sub-path, not with POST or PATCH.
     */
    suspend fun archiveEnrollingForm(formId: Long): HttpResult<Unit> {
        return httpClient.delete<Unit>(
            path = "rest/form/answers/archive/$formId",
            type = Unit::class.java
        )
    }

    /**
     * Empty body plus an Accept header; the answer id alone tells the server which child to
     * waitlist.
     */
    suspend fun addEnrollingFormChildToWaitlist(formId: Long): HttpResult<Unit> {
        return httpClient.post<Unit>(
            path = "rest/form/answers/$formId/waitlist",
            dto = emptyMap<String, Any>(),
            headers = mapOf("Accept" to "application/json"),
            type = Unit::class.java
        )
    }

    /**
     * The document is posted straight to the answer's own path, with no sub-resource after the
     * form id.
     */
    suspend fun addFormToExistingChild(
        formId: Long,
        document: AddToExistingChildDto
    ): HttpResult<Unit> {
        return httpClient.post(
            path = "rest/form/answers/$formId",
            dto = document,
            headers = mapOf("Accept" to "application/json"),
            type = Unit::class.java
        )
    }

}
