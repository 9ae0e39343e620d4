/*
 * Keeps a childcare's enrollment data in an on-disk cache through CacheRepository. Each childcare
 * id maps to its own directory under the cache root, and each kind of data sits in a subdirectory
 * of it. List data goes through ListContentCache subclasses, each given a lambda that picks an
 * item's id, and single items go through FixIdDataCache with a fixed item name. Every public
 * method builds the matching cache object for its ids, then passes it to CacheRepository to read,
 * replace, add or remove. The promotional video URL is the one entry not scoped to a childcare.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFormDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import java.io.File
import javax.inject.Inject

class EnrollmentLocalRepository @Inject constructor(
    private val cache: CacheRepository
) {

    ///////////////////////////////////////////////////////////////////////////
    // Cache
    ///////////////////////////////////////////////////////////////////////////

    private suspend fun childcareCachePath(childcareId: Long) =
        "${cache.cacheDir().path}${File.separator}childcares${File.separator}$childcareId${File.separator}"

    /**
     * This lambda passes it.id through unconverted, while the waitlist, form and enrolling-form
     * caches call toString on their ids.
     */
    private data class EnrollmentChildrenCache(val childcareCachePath: String) :
        ListContentCache<EnrollmentChildDto>(
            "${childcareCachePath}enrollment${File.separator}all${File.separator}",
            { it.id })

    private suspend fun Long.enrollmentCache() =
        EnrollmentChildrenCache(childcareCachePath(this))

    private data class WaitlistsCache(val childcareCachePath: String) :
        ListContentCache<EnrollmentWaitlistDto>(
            "${childcareCachePath}enrollment${File.separator}waitlists${File.separator}",
            { it.id.toString() })

    /**
     * Each waitlist id gets its own directory, so the child lists of two waitlists in one
     * childcare are stored apart from each other and from the waitlist summaries.
     */
    private data class WaitlistCache(
        val childcareCachePath: String,
        val waitlistId: Long
    ) : ListContentCache<EnrollmentChildDto>(
        "${childcareCachePath}enrollment${File.separator}waitlist${File.separator}${waitlistId}${File.separator}",
        { it.id })

    private suspend fun Long.waitlistsCache() =
        WaitlistsCache(childcareCachePath(this))

    private suspend fun Long.waitlistCache(waitlistId: Long) =
        WaitlistCache(childcareCachePath(this), waitlistId)

    /**
     * All families of a childcare share one directory, and the family id serves as the fixed item
     * name, so each family is its own entry there.
     */
    private data class FamilyCache(
        val childcareCachePath: String,
        val familyId: Long
    ) : FixIdDataCache<EnrollmentFamilyDto>(
        "${childcareCachePath}enrollment${File.separator}families${File.separator}",
        "$familyId")

    private data class FormsCache(
        val childcareCachePath: String
    ) : ListContentCache<EnrollmentFormDto>(
        "${childcareCachePath}enrollment${File.separator}forms${File.separator}",
        { it.id.toString() })

    private data class EnrollingFormsCache(
        val childcareCachePath: String
    ) : ListContentCache<EnrollingFormDto>(
        "${childcareCachePath}enrollment${File.separator}enrolling-forms${File.separator}",
        { it.id.toString() })

    /**
     * The path has no childcare segment, so one URL, stored under the name promotion, is shared by
     * every childcare; the root has no trailing separator, so one is added first.
     */
    private data class PromotionalVideoCache(val root: String) :
        FixIdDataCache<String>(
            "$root${File.separator}childcares${File.separator}enrollment${File.separator}",
            "promotion")

    private suspend fun Long.familyCache(familyId: Long) =
        FamilyCache(childcareCachePath(this), familyId)

    private suspend fun Long.formsCache() =
        FormsCache(childcareCachePath(this))

    private suspend fun Long.enrollingFormsCache() =
        EnrollingFormsCache(childcareCachePath(this))

    /**
     * It takes the repository as a parameter, and both callers pass the injected cache.
     */
    private suspend fun promotionalVideoCache(cache: CacheRepository) =
        PromotionalVideoCache(cache.cacheDir().path)

    ///////////////////////////////////////////////////////////////////////////
    // Operation
    ///////////////////////////////////////////////////////////////////////////

    suspend fun getPromotionalVideo(): String? =
        cache.getItemFromCache(promotionalVideoCache(cache))

    suspend fun setPromotionalVideo(url: String) {
        cache.addData(promotionalVideoCache(cache), url)
    }

    /**
     * The all-children list is replaced with null, then the waitlist summaries directory is
     * removed.
     */
    suspend fun clearChildrenCache(childcareId: Long) {
        replaceEnrollmentChildren(childcareId, null)
        clearWaitLists(childcareId)
    }

    suspend fun getEnrollmentChildren(childcareId: Long): List<EnrollmentChildDto>? =
        cache.getListFromCache(childcareId.enrollmentCache())

    suspend fun replaceEnrollmentChildren(childcareId: Long, data: List<EnrollmentChildDto>?) {
        cache.replaceListInCache(childcareId.enrollmentCache(), data)
    }

    suspend fun getEnrollingForms(childcareId: Long): List<EnrollingFormDto>? =
        cache.getListFromCache(childcareId.enrollingFormsCache())

    suspend fun replaceEnrollingForms(childcareId: Long, data: List<EnrollingFormDto>?) {
        cache.replaceListInCache(childcareId.enrollingFormsCache(), data)
    }

    suspend fun getWaitlists(childcareId: Long): List<EnrollmentWaitlistDto>? =
        cache.getListFromCache(childcareId.waitlistsCache())


    suspend fun getWaitlist(childcareId: Long, waitlistId: Long): List<EnrollmentChildDto>? =
        cache.getListFromCache(childcareId.waitlistCache(waitlistId))

    suspend fun getForms(childcareId: Long): List<EnrollmentFormDto>? =
        cache.getListFromCache(childcareId.formsCache())

    suspend fun replaceWaitlists(childcareId: Long, data: List<EnrollmentWaitlistDto>?) {
        cache.replaceListInCache(childcareId.waitlistsCache(), data)
    }

    suspend fun replaceWaitlist(childcareId: Long, waitlistId: Long, data: List<EnrollmentChildDto>?) {
        cache.replaceListInCache(childcareId.waitlistCache(waitlistId), data)
    }

    /**
     * This deletes the waitlists cache by its contentPath instead of going through
     * replaceListInCache.
     */
    private suspend fun clearWaitLists(childcareId: Long) {
        cache.removeCache(childcareId.waitlistsCache().contentPath)
    }

    suspend fun replaceForms(childcareId: Long, data: List<EnrollmentFormDto>?) {
        cache.replaceListInCache(childcareId.formsCache(), data)
    }

    suspend fun getFamily(childcareId: Long, familyId: Long): EnrollmentFamilyDto? =
        cache.getItemFromCache(childcareId.familyCache(familyId))

    /**
     * The entry is keyed by family.id, so getFamily and removeFamily find it only when given that
     * same id.
     */
    suspend fun addFamily(childcareId: Long, family: EnrollmentFamilyDto) {
        cache.addData(childcareId.familyCache(family.id), family)
    }

    /**
     * itemPath selects only this family's entry, so the other families in the shared directory
     * stay in place.
     */
    suspend fun removeFamily(childcareId: Long, familyId: Long) {
        cache.removeCache(childcareId.familyCache(familyId).itemPath())
    }
}
