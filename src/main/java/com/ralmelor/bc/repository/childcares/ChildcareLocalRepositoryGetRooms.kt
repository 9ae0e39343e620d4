package com.ralmelor.bc.repository.childcares

/**
 * Reads and decodes one cached room file of the rooms list when the local cache is still valid.
 *
 * @param context Cache repository used for file validity checks and JSON parsing.
 * @param file Cache file that stores the room.
 * @param cacheValidity Maximum age a cached file can have before it is treated as stale.
 * @return The parsed room, or `null` when the cache is missing, expired, or unreadable.
 */
internal suspend fun readRoomsCacheFile(
    context: com.ralmelor.bc.repository.cache.CacheRepository,
    file: java.io.File,
    cacheValidity: org.threeten.bp.Duration
): com.ralmelor.bc.repository.childcares.dto.RoomDto? {
    // There is no dispatcher switch here, so the blocking file reads and deletes run on the
    // caller's context.
    return if (context.isValidCache(file, cacheValidity)) {
        try {
            context.gson.fromJson(file.readText(java.nio.charset.Charset.defaultCharset()), com.ralmelor.bc.repository.childcares.dto.RoomDto::class.java)
        } catch (ex: Throwable) {
            com.ralmelor.bc.utils.BCUtils.log(java.util.logging.Level.WARNING, "could not read cache file for " + com.ralmelor.bc.repository.childcares.dto.RoomDto::class + ": " + ex.message)
            null
        }
    } else {
        // Stale room files are deleted so they are refetched rather than reused.
        if (file.exists()) {
            file.delete()
        }
        null
    }
}
