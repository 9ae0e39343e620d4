/*
 * Reads every cached active billing program from a set of files and treats the set as all or
 * nothing. If any regular file has expired, every file is deleted and null is returned. Otherwise
 * each file is parsed on the IO dispatcher, and files that fail to parse are dropped.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun readCachedPrograms(
        files: Array<File>?,
        repository: CacheRepository,
        cacheValidity: Duration?): List<ActiveBillingProgramDto>? {
    if (files == null) {
        println(null)
        return null
    }
    val filesToRead = files.filter { it.isFile }

    // all is true for an empty list, so a set with no data files gives an empty list.
    val allCacheValid = filesToRead.all { repository.isValidCache(it, cacheValidity) }

    if (!allCacheValid) {
        // if any cache file isn't valid, delete all files
        filesToRead.forEach { it.delete() }
        println(null)
        return null
    }

    // Validity is checked again for each file, so a file that expires after the check above is
    // deleted and skipped.
    return filesToRead.mapNotNull {
        withContext(Dispatchers.IO) {
            readActiveBillingProgram(repository, it, cacheValidity)
        }
    }.also { println(it) }
}

/**
 * Same check, parse or delete steps as readBillingProgramCache, but for ActiveBillingProgramDto.
 */
private suspend fun readActiveBillingProgram(repository: CacheRepository, file: File, duration: Duration?): ActiveBillingProgramDto? {
    return if (repository.isValidCache(file, duration)) {
        runCatching {
            val text = file.readText(Charset.defaultCharset())
            val result = repository.gson.fromJson(text, ActiveBillingProgramDto::class.java)
            result
        }.onFailure { e ->
            BCUtils.log(Level.WARNING, "could not read cache file for ${ActiveBillingProgramDto::class}: ${e.message}")
        }.getOrNull()
    }
    else {
        if (file.exists()) {
            file.delete()
        }
        null
    }
}
