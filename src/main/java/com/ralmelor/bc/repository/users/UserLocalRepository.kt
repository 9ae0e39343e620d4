/*
 * Stores and loads per-user data (user records, privileges per childcare, and the onboarding home)
 * as files in the cache repository's directory under a users folder. Each read resolves its file
 * path and the cache duration first, then reads on the IO dispatcher, calling the cache's File
 * extension functions inside with(cache). Writes go through createCache and removals through
 * removeCache, keyed by the same path builders. As a result, a reader must pass the same ids that
 * the matching write took from its DTO.
 */
package com.ralmelor.bc.repository.users

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CachePath
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.dto.IHomeDto
import com.ralmelor.bc.repository.users.dto.UserDto
import com.ralmelor.bc.repository.users.dto.UserPrivilegesDto
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class UserLocalRepository @Inject constructor(
    private val cache: CacheRepository
) {

    open suspend fun getById(
        id: Long
    ): UserDto? {
        // The cache path and duration are resolved before switching to the IO dispatcher
        val file = File(userCachePath(userId = id))
        val cacheDuration = cache.cacheDuration
        return withContext(Dispatchers.IO) {
            // extractData yields the bare DTO or null, while the other reads use extractDataState
            // to get a CachedData wrapper.
            with(cache) { file.extractData(cacheDuration) }
        }
    }

    open suspend fun getMyChildcareHome(
        id: Long
    ): CachedData<IHomeDto> {
        val file = File(onboardingCachePath(userId = id))
        val cacheDuration = cache.cacheDuration
        return withContext(Dispatchers.IO) {
            // The onboarding file is named onboarding-<id>.cache, so it sits beside the user's
            // <id>.cache in the same folder without clashing.
            with(cache) { file.extractDataState(cacheDuration) }
        }
    }

    open suspend fun getPrivileges(
        id: Long,
        childcareId: Long
    ): CachedData<UserPrivilegesDto> {
        val file = File(privilegesCachePath(userId = id, childcareId = childcareId))
        val cacheDuration = cache.cacheDuration
        return withContext(Dispatchers.IO) {
            with(cache) { file.extractDataState(cacheDuration) }
        }
    }

    open suspend fun getUserState(
        id: Long
    ): CachedData<UserDto> {
        // Reads the same file as getById, but returns the CachedData wrapper instead of the
        // nullable DTO.
        val file = File(userCachePath(userId = id))
        val cacheDuration = cache.cacheDuration
        return withContext(Dispatchers.IO) {
            with(cache) { file.extractDataState(cacheDuration) }
        }
    }

    /**
     * Only delegates to getPrivileges with the arguments renamed.
     */
    open suspend fun getUserPrivilegesState(
        userId: Long,
        childcareId: Long
    ): CachedData<UserPrivilegesDto> = getPrivileges(
        id = userId,
        childcareId = childcareId
    )

    open suspend fun getAdminChildcareHomeState(
        userId: Long
    ): CachedData<IHomeDto> = getMyChildcareHome(
        id = userId
    )

    open suspend fun addUser(user: UserDto) {
        // The path comes from user.id, so getById and getUserState with that id read this entry.
        cache.createCache(
            path = CachePath(userCachePath(user.id)),
            content = CacheContent(value = user)
        )
    }

    open suspend fun addPrivilege(privileges: UserPrivilegesDto) {
        // The key uses the DTO's own userId and childcareId, so getPrivileges finds it only with
        // that same pair.
        cache.createCache(
            path = CachePath(
                privilegesCachePath(
                    userId = privileges.userId,
                    childcareId = privileges.childcareId
                )
            ),
            content = CacheContent(value = privileges)
        )
    }

    open suspend fun addOnboarding(userId: Long, onboardingDto: IHomeDto) {
        cache.createCache(
            path = CachePath(onboardingCachePath(userId)),
            content = CacheContent(value = onboardingDto)
        )
    }

    /**
     * Removes only the onboarding file, leaving the user file and any privileges files in place.
     */
    suspend fun clearOnboarding(id: Long) {
        cache.removeCache(
            path = CachePath(onboardingCachePath(id))
        )
    }

    suspend fun clearUser(id: Long) {
        cache.removeCache(
            path = CachePath(userCachePath(id))
        )
    }

    /**
     * With cacheDir "/c" this yields "/c/users/"; the trailing separator lets the builders below
     * append names directly.
     */
    private suspend fun usersCachePath() = "${cache.cacheDir().path}${File.separator}users${File.separator}"
    private suspend fun userCachePath(userId: Long) = "${usersCachePath()}$userId.cache"
    private suspend fun onboardingCachePath(userId: Long) = "${usersCachePath()}onboarding-${userId}.cache"
    /**
     * For userId 7 and childcareId 3 this gives "/c/users/7/privileges/3.cache", a subfolder apart
     * from "/c/users/7.cache".
     */
    private suspend fun privilegesCachePath(userId: Long, childcareId: Long) =
        "${usersCachePath()}$userId${File.separator}privileges${File.separator}$childcareId.cache"
}
