package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto

/**
 * Holds the functions that store childcare statistics in the cache. Each one resolves the cache
 * path for a childcare and writes the matching cache entry.
 */
class ChildcareLocalRepository(private val cache: CacheRepository) {

    //region ChildCareInformations local data cache
    suspend fun addNbSignedInKids(dto: AdminChildcareChildcareInformationDto) {
        // The whole dto is written, not one field; only the cache entry type marks this as the
        // signed-in kids count.
        cache.addData(NbSignedInKidsCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbSignedInKidsPerRoom(dto: AdminChildcareChildcareInformationDto) {
        // Every entry here shares the path built from dto.childcareId, so each childcare's
        // statistics are kept apart by that id alone.
        cache.addData(SignedInChildrenPerRoomCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbSignedInTeachersPerRoom(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(SignedInTeachersPerRoomCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addMonthIncomes(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(MonthIncomesCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addPaymentOverdue(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(PaymentOverdueCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbInvoiceOverdue(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(NbInvoiceOverdueCache(childcareCachePath(dto.childcareId)), dto)
    }
    //endregion
}
