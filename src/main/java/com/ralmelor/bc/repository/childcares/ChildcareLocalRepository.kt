package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildcareBankAccountDto
import javax.inject.Inject

// Reads and writes cached childcare data: childcare lists and single childcares,
// bank accounts and sign-in kiosks.
open class ChildcareLocalRepository @Inject constructor(
    private val cache: CacheRepository
) {
    suspend fun getChildcares() =
        cache.getListFromCache(ChildcareCache(cache.cacheDir()))

    open suspend fun getChildcaresState() =
        cache.getListFromCacheState(ChildcareCache(cache.cacheDir()))

    /**
     * Looks up one childcare by id in the same ChildcareCache that getChildcares reads as a list.
     */
    suspend fun getChildcare(id: Long) =
        cache.getItemFromCache(ChildcareCache(cache.cacheDir()), id)

    /**
     * The bank account and kiosk caches sit under childcareCachePath(childcareId), so each
     * childcare keeps its own entry apart from the shared childcare list.
     */
    suspend fun getBankAccount(childcareId: Long) =
        cache.getItemFromCache(ChildcareBankAccountCache(childcareCachePath(childcareId)))

    suspend fun setBankAccount(childcareId: Long, dto: ChildcareBankAccountDto) {
        cache.addData(ChildcareBankAccountCache(childcareCachePath(childcareId)), dto)
    }

    suspend fun getSignInKiosk(childcareId: Long) =
        cache.getItemFromCache(SignInKioskCache(childcareCachePath(childcareId)))

    open suspend fun getSignInKioskState(childcareId: Long) =
        cache.getItemFromCacheState(SignInKioskCache(childcareCachePath(childcareId)))

}
