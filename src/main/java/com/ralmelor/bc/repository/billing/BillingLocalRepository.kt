/*
 * Stores each childcare's billing data as folders in a file cache and hands every read and write
 * to CacheRepository. Each private cache class fixes one folder under the childcare's directory
 * and a function that turns an item into its key. Public methods build one of these classes from
 * childcareCachePath and pass it to either the list calls (get, replace, single item) or the
 * paginated calls (get, replace, add). Invoice searches pick their folder by SearchInvoiceKind
 * through toCachePath. Clearing removes a cache's root folder, except for charges, which are
 * cleared by replacing the list with null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import java.io.File
import javax.inject.Inject
import kotlin.random.Random

/**
 * Keeps no state of its own: each call builds a new cache descriptor, so the folder layout depends
 * only on the ids passed in and on cache.cacheDir().
 */
class BillingLocalRepository @Inject constructor(private val cache: CacheRepository) {

    // programs without an id get a random key so they do not overwrite each other
    private data class BillingProgramCache(val childcareCachePath: String) :
        ListContentCache<BillingProgramDto>(
            "${childcareCachePath}billing-programs${File.separator}",
            { (it.id ?: Random.nextLong()).toString() }
        )

    private data class ActiveBillingProgramsCache(val childcareCachePath: String) :
        ListContentCache<ActiveBillingProgramDto>(
            "${childcareCachePath}billing-programs-active${File.separator}",
            { it.id.toString() }
        )

    /**
     * Points at the same invoices-all folder as AllInvoicesCache, but stores RegularInvoiceDto
     * items keyed by id rather than by invoice number.
     */
    private data class RegularInvoiceCache(val childcareCachePath: String) :
        ListContentCache<RegularInvoiceDto>(
            "${childcareCachePath}invoices-all${File.separator}",
            { it.id.toString() }
        )

    /**
     * Charges are keyed by the string uuid of their inner charge, not by a numeric id.
     */
    private data class ChargesCache(val childcareCachePath: String) :
        ListContentCache<ChargeDto>(
            "${childcareCachePath}billing-charges${File.separator}",
            { it.charge.uuid }
        )

    /**
     * Paginated invoice caches key each InvoiceDto by its number, so an invoice with the same
     * number replaces the earlier entry within one folder.
     */
    private data class UpcomingInvoicesCache(val childcareCachePath: String) : PaginatedContentCache<InvoiceDto>(
        "${childcareCachePath}invoices-upcoming${File.separator}",
        { it.number }
    )

    private data class AllInvoicesCache(val childcareCachePath: String) : PaginatedContentCache<InvoiceDto>(
        "${childcareCachePath}invoices-all${File.separator}",
        { it.number }
    )

    private data class OverdueInvoicesCache(val childcareCachePath: String) : PaginatedContentCache<InvoiceDto>(
        "${childcareCachePath}invoices-ovd${File.separator}",
        { it.number }
    )
    /**
     * Draft one-time charge products are keyed by their id.
     */
    private data class DraftOneTimeChargeProductsCache(val childcareCachePath: String) : PaginatedContentCache<OneTimeChargeProductDto>(
        "${childcareCachePath}billing-otc-draft${File.separator}",
        { it.id.toString() }
    )

    /**
     * Each parent gets its own folder; for childcare 7 and parent 3 this is
     * <cacheDir>/childcares/7/parents/invoices/3/.
     */
    private data class ParentInvoicesCache(val childcareCachePath: String, val parentId: Long) :
        PaginatedContentCache<InvoiceDto>(
            "${childcareCachePath}parents${File.separator}invoices${File.separator}$parentId${File.separator}",
            { it.number }
        )

    /**
     * Only root is read from this class, by clearParentsInvoices; its folder contains every
     * ParentInvoicesCache folder of the childcare, so removing it drops the cached invoices of all
     * parents at once.
     */
    private data class ParentsInvoicesCache(val childcareCachePath: String) :
        PaginatedContentCache<Unit>(
            "${childcareCachePath}parents${File.separator}invoices${File.separator}",
            { "" }
        )

    /**
     * Returns a cache descriptor rather than a path string; the when covers all three kinds, so
     * each kind always maps to its own folder.
     */
    private suspend fun SearchInvoiceKind.toCachePath(childcareId: Long) = when (this) {
        SearchInvoiceKind.UPCOMING -> UpcomingInvoicesCache(childcareCachePath(childcareId))
        SearchInvoiceKind.ALL -> AllInvoicesCache(childcareCachePath(childcareId))
        SearchInvoiceKind.OVERDUE -> OverdueInvoicesCache(childcareCachePath(childcareId))
    }

    /**
     * The trailing separator is required because the cache classes append their folder names
     * directly; with cacheDir /data/cache and id 42 the result is /data/cache/childcares/42/.
     */
    private suspend fun childcareCachePath(childcareId: Long): String {
        return "${cache.cacheDir().path}${File.separator}childcares${File.separator}$childcareId${File.separator}"
    }

    //region programs
    suspend fun getBillingPrograms(childcareId: Long): List<BillingProgramDto>? =
        cache.getListFromCache(BillingProgramCache(childcareCachePath(childcareId)))

    /**
     * Uses the same cache whose key function is the program id, so the programId passed here is
     * matched against that key.
     */
    suspend fun getBillingProgram(childcareId: Long, programId: Long): BillingProgramDto? =
        cache.getItemFromCache(BillingProgramCache(childcareCachePath(childcareId)), programId)

    suspend fun replaceBillingPrograms(childcareId: Long, programs: List<BillingProgramDto>?) {
        cache.replaceListInCache(
            BillingProgramCache(childcareCachePath(childcareId)),
            programs
        )
    }
    //endregion

    //region active programs

    suspend fun getActiveBillingPrograms(childcareId: Long): List<ActiveBillingProgramDto>? =
        cache.getListFromCache(ActiveBillingProgramsCache(childcareCachePath(childcareId)))

    /**
     * Active programs live in a separate folder from all programs, so replacing one list leaves
     * the other untouched.
     */
    suspend fun replaceActiveBillingPrograms(childcareId: Long, programs: List<ActiveBillingProgramDto>?) {
        cache.replaceListInCache(
            ActiveBillingProgramsCache(childcareCachePath(childcareId)),
            programs
        )
    }
    //endregion

    //region regular invoices
    suspend fun getRegularInvoice(childcareId: Long, invoiceId: Long): RegularInvoiceDto? =
        cache.getItemFromCache(RegularInvoiceCache(childcareCachePath(childcareId)), invoiceId)

    suspend fun deleteRegularInvoice(childcareId: Long, invoiceId: Long) {
        // Removes only the single item path built from invoiceId, not the whole invoices-all
        // folder.
        cache.removeCache(RegularInvoiceCache(childcareCachePath(childcareId)).itemPath(invoiceId))
    }
    //endregion

    //region invoices
    suspend fun getInvoices(childcareId: Long, kind: SearchInvoiceKind): ApiListContent<InvoiceDto>? =
        cache.getPaginatedData(kind.toCachePath(childcareId))

    suspend fun getParentInvoices(childcareId: Long, parentId: Long): ApiListContent<InvoiceDto>? =
        cache.getPaginatedData(ParentInvoicesCache(childcareCachePath(childcareId), parentId))

    suspend fun replaceInvoices(
        childcareId: Long,
        kind: SearchInvoiceKind,
        invoices: ApiListContent<InvoiceDto>
    ) {
        // replaceInvoices, addInvoices and clearInvoices all resolve the same folder for a given
        // kind, so data for UPCOMING, ALL and OVERDUE never mixes.
        cache.replacePaginatedData(kind.toCachePath(childcareId), invoices)
    }

    suspend fun replaceParentInvoices(childcareId: Long,
                                      parentId: Long,
                                      invoices: ApiListContent<InvoiceDto>) {
        cache.replacePaginatedData(ParentInvoicesCache(childcareCachePath(childcareId), parentId), invoices)
    }

    suspend fun clearInvoices(childcareId: Long, kind: SearchInvoiceKind) {
        // Deletes the whole folder for this kind, including every stored page.
        cache.removeCache(kind.toCachePath(childcareId).root)
    }

    suspend fun clearParentsInvoices(childcareId: Long) {
        cache.removeCache(ParentsInvoicesCache(childcareCachePath(childcareId)).root)
    }

    suspend fun clearParentInvoices(childcareId: Long, parentId: Long) {
        // Removes only this parent's folder; clearParentsInvoices removes the folders of all
        // parents.
        cache.removeCache(ParentInvoicesCache(childcareCachePath(childcareId), parentId).root)
    }

    suspend fun addInvoices(
        childcareId: Long,
        kind: SearchInvoiceKind,
        invoices: ApiListContent<InvoiceDto>
    ) {
        // Passes the new page to addPaginatedData for the same folder that replaceInvoices uses
        // for this kind.
        cache.addPaginatedData(kind.toCachePath(childcareId), invoices)
    }

    suspend fun addParentInvoices(childcareId: Long,
                                  parentId: Long,
                                  invoices: ApiListContent<InvoiceDto>) {
        cache.addPaginatedData(ParentInvoicesCache(childcareCachePath(childcareId), parentId), invoices)
    }
    //endregion

    //region charges
    suspend fun getCharges(childcareId: Long): List<ChargeDto>? =
        cache.getListFromCache(ChargesCache(childcareCachePath(childcareId)))

    suspend fun replaceCharges(childcareId: Long, charges: List<ChargeDto>) {
        cache.replaceListInCache(
            ChargesCache(childcareCachePath(childcareId)),
            charges
        )
    }

    /**
     * Clears by replacing the list with null through replaceListInCache instead of calling
     * removeCache on the folder.
     */
    suspend fun clearCharges(childcareId: Long) {
        cache.replaceListInCache(
            ChargesCache(childcareCachePath(childcareId)),
            null
        )
    }
    //endregion

    //region draft invoices
    suspend fun getDraftOneTimeChargeProducts(childcareId: Long): ApiListContent<OneTimeChargeProductDto>? {
        return cache.getPaginatedData(DraftOneTimeChargeProductsCache(childcareCachePath(childcareId)))
    }

    /**
     * There is no per-item lookup for drafts: the whole paginated content is loaded and scanned in
     * order.
     */
    suspend fun getDraftOneTimeChargeProduct(childcareId: Long, invoiceId: Long): OneTimeChargeProductDto? {
        val invoices = cache.getPaginatedData(DraftOneTimeChargeProductsCache(childcareCachePath(childcareId)))
        // Returns null when nothing is cached, when content is null, or when no product's id
        // equals invoiceId; on duplicates the first match wins.
        return invoices?.content?.firstOrNull { it.id == invoiceId }
    }

    suspend fun replaceDraftOneTimeChargeProducts(childcareId: Long, content: ApiListContent<OneTimeChargeProductDto>) {
        cache.replacePaginatedData(
            DraftOneTimeChargeProductsCache(childcareCachePath(childcareId)),
            content
        )
    }

    suspend fun addDraftOneTimeChargeProducts(childcareId: Long, content: ApiListContent<OneTimeChargeProductDto>) {
        cache.addPaginatedData(DraftOneTimeChargeProductsCache(childcareCachePath(childcareId)), content)
    }

    /**
     * Removes the draft one-time charge product folder, the same one the other draft methods read
     * and write.
     */
    suspend fun clearDraftInvoices(childcareId: Long) {
        cache.removeCache(DraftOneTimeChargeProductsCache(childcareCachePath(childcareId)).root)
    }

    //endregion
}
