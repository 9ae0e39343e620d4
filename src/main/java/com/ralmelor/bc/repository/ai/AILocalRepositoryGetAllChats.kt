package com.ralmelor.bc.repository.ai

import com.ralmelor.bc.repository.ai.dto.ChatMetadataDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.cache.defaultApiListHeader
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.getAllChats(cachePath: PaginatedContentCache<*>): ApiListContent<ChatMetadataDto>? {

    // listFiles gives null when the directory is missing or unreadable, making the whole result
    // null; an empty directory yields an empty list instead.
    val cacheContentFiles = File(cachePath.contentPath).listFiles()

    val contentCacheDuration = cacheDuration
    val cacheContent = withContext(Dispatchers.IO) {
        // Expired or unparseable content files are skipped but left on disk, unlike the header
        // file below.
        cacheContentFiles?.mapNotNull { file ->
            if (isValidCache(file, contentCacheDuration)) {
                runCatching {
                    gson.fromJson(file.readText(Charset.defaultCharset()), ChatMetadataDto::class.java)
                }.getOrNull()
            } else {
                null
            }
        }
    } ?: return null

    val cacheHeaderFile = File(cachePath.headerPath)
    val headerCacheDuration = cacheDuration
    // without a valid cached header the default header is used
    val cacheHeader: ApiListHeader = withContext(Dispatchers.IO) {
        // check whether cache is valid
        if (isValidCache(cacheHeaderFile, headerCacheDuration)) {
            // A parse failure returns null here before the delete is reached, so the file stays
            // and the default header is used.
            return@withContext cacheHeaderFile.let {
                try {
                    gson.fromJson(it.readText(Charset.defaultCharset()), ApiListHeader::class.java)
                } catch (exception: Throwable) {
                    BCUtils.log(Level.WARNING, "could not read cache file for ${ApiListHeader::class}: ${exception.message}")
                    null
                }
            }
        }
        // delete file if it exists
        cacheHeaderFile.run { if (exists()) delete() }

        return@withContext null
    } ?: defaultApiListHeader

    // Item order follows listFiles, which guarantees none.
    return ApiListContent(cacheContent, cacheHeader)
}
