package com.ralmelor.bc.repository.childcares

/**
 * Reads and decodes one cached room while preserving [ChildcareLocalRepository]'s cache fallback behavior.
 *
 * @param context Local cache reader used by the repository.
 * @param contentCache Cache definition that resolves the target file and validity window.
 * @param id Room identifier used to resolve the cache file path.
 * @return The decoded room, or `null` when the cache is missing, expired, or unreadable.
 */
internal suspend fun getRoomFromCache(
    context: com.ralmelor.bc.repository.cache.CacheRepository,
    contentCache: com.ralmelor.bc.repository.cache.IDataCache<*>,
    id: Any
): com.ralmelor.bc.repository.childcares.dto.RoomDto? {
    // Each room id maps to its own cache file.
    val file = java.io.File(contentCache.itemPath(id).value)
    val cacheValidity = contentCache.cacheDuration
    return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        if (context.isValidCache(file, cacheValidity)) {
            try {
                // Text is read with the platform default charset, which must match the charset
                // used when the file was written.
                context.gson.fromJson(file.readText(java.nio.charset.Charset.defaultCharset()), com.ralmelor.bc.repository.childcares.dto.RoomDto::class.java)
            } catch (ex: Throwable) {
                // Any failure, including I/O and JSON errors, is logged and returned as a cache
                // miss instead of thrown.
                com.ralmelor.bc.utils.BCUtils.log(java.util.logging.Level.WARNING, "could not read cache file for " + com.ralmelor.bc.repository.childcares.dto.RoomDto::class + ": " + ex.message)
                null
            }
        } else {
            if (file.exists()) {
                file.delete()
            }
            null
        }
    }
}
