package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto

// Reads and stores childcare figures in caches kept under each childcare's cache folder.
open class ChildcareLocalRepository(private val cache: CacheRepository) {
    /**
     * Each getter reads its cache under the path built from childcareId, returning whatever the
     * cache layer holds for that childcare.
     */
    suspend fun getNbSignedInKids(childcareId: Long) =
        cache.getItemFromCache(NbSignedInKidsCache(childcareCachePath(childcareId)))

    suspend fun getMonthIncomes(childcareId: Long) =
        cache.getItemFromCache(MonthIncomesCache(childcareCachePath(childcareId)))

    suspend fun getPaymentOverdue(childcareId: Long) =
        cache.getItemFromCache(PaymentOverdueCache(childcareCachePath(childcareId)))

    suspend fun getNbInvoiceOverdue(childcareId: Long) =
        cache.getItemFromCache(NbInvoiceOverdueCache(childcareCachePath(childcareId)))

    suspend fun getNbInvitationsToSend(childcareId: Long) =
        cache.getItemFromCache(NbInvitationsToSendCache(childcareCachePath(childcareId)))

    /**
     * The cache folder is taken from dto.childcareId, so the dto is stored under the childcare it
     * names itself rather than one the caller picks.
     */
    suspend fun addNbPendingApprovals(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(PendingApprovalCache(childcareCachePath(dto.childcareId)), dto)
    }

    /**
     * Like addNbPendingApprovals, this stores the whole dto, not a single count.
     */
    suspend fun addNbSignedInTeachers(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(NbSignedInTeachersCache(childcareCachePath(dto.childcareId)), dto)
    }
}
