/*
 * Loads cached staff records from a set of JSON files as one unit: if any file fails the validity
 * check, all of them are deleted and the result is null; otherwise each file is parsed into a
 * StaffDto and any file that fails to parse is dropped.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.lstStaffFilesFromCache(
    files: Array<File>?,
    cacheValidity: Duration?
) = withContext(Dispatchers.IO) {
    // A null array gives null, while an array with no regular files passes the all() check
    // vacuously and yields an empty list.
    files?.filter { it.isFile }?.takeIf { targets ->
        targets.all { isValidCache(it, cacheValidity) }.also { valid ->
            if (!valid) targets.forEach { it.delete() }
        }
    }?.mapNotNull { file ->
        withContext(Dispatchers.IO) {
            readStaffCacheFile(file, cacheDuration)
        }
    }.also { println(it) }
}

private suspend fun CacheRepository.readStaffCacheFile(
    contentFile: File,
    cacheValidity: Duration?
): StaffDto? = if (isValidCache(contentFile, cacheValidity)) {
    runCatching {
        gson.fromJson(
            contentFile.readText(Charset.defaultCharset()),
            StaffDto::class.java
        )
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${StaffDto::class}: ${it.message}")
    }.getOrNull()
} else {
    if (contentFile.exists()) {
        contentFile.delete()
    }
    null
}
