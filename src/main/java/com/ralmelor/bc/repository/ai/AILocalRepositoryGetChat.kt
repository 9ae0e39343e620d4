/*
 * Loads one cached chat for an id on the IO dispatcher, parsing its JSON with gson only when
 * isValidCache accepts the file for the cache's duration. A parse failure is logged as a warning
 * and gives null. A rejected cache has its file deleted before null is returned.
 */
package com.ralmelor.bc.repository.ai

import com.ralmelor.bc.repository.ai.dto.ChatDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.getChat(contentCache: IDataCache<*>, id: Int?): ChatDto? {

    // A null id becomes the text "null" through toString, so it still maps to an item path.
    val cacheFile = File(contentCache.itemPath(id.toString()))
    val cacheDuration = contentCache.cacheDuration
    return withContext(Dispatchers.IO) {
        // check whether cache is valid
        if (isValidCache(cacheFile, cacheDuration)) {
            return@withContext cacheFile.let {
                try {
                    gson.fromJson(it.readText(Charset.defaultCharset()), ChatDto::class.java)
                } catch (exception: Throwable) {
                    BCUtils.log(Level.WARNING, "could not read cache file for ${ChatDto::class}: ${exception.message}")
                    // Returning here skips the deletion below, so an unreadable file stays on
                    // disk.
                    null
                }
            }
        }
        // delete file if it exists
        cacheFile.run { if (exists()) delete() }
        // Reached only when isValidCache rejected the file.
        return@withContext null
    }
}
