/*
 * Reads one cached room file into a CachedData result. Disabled caching or a missing file gives
 * NotFound. A JSON parse failure is logged as a warning and also gives NotFound. A parsed room is
 * Expired or Valid depending on the repository's age check for the file.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun readRoomCacheState(file: File, repository: CacheRepository, cacheValidity: Duration?): CachedData<RoomDto> {
    if (!BuildConfig.CACHE_ACTIVE) {
        return CachedData.NotFound
    }
    if (!file.exists()) {
        return CachedData.NotFound
    }
    return runCatching {
        repository.gson.fromJson(
            file.readText(Charset.defaultCharset()),
            RoomDto::class.java
        )
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${RoomDto::class}: ${it.message}")
    }.getOrNull()?.let {
        // Expiry is checked only after a successful parse, so an unreadable file is NotFound
        // however old it is, and an expired file still returns its parsed data.
        if (repository.isExpired(file, cacheValidity)) {
            CachedData.Expired(
                data = it
            )
        } else {
            CachedData.Valid(
                data = it
            )
        }
    } ?: CachedData.NotFound
}
