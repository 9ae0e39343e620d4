/*
 * Collects cached charges from a directory listing: only regular files are read, and only when
 * every one passes isValidCache, each then parsed by readChargeCache on the IO dispatcher.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any invalid file yields null, after which all regular files in the array are deleted; a null
 * array also yields null, an empty array yields an empty list, and files that fail to parse are
 * left out.
 */
internal suspend fun Array<File>?.readValidChargeFiles(
    cacheRepository: CacheRepository,
    duration: Duration?
): List<ChargeDto>? = this?.filter { it.isFile }
            ?.takeIf { files ->
                files.all { cacheRepository.isValidCache(it, duration) }
            }?.mapNotNull {
                withContext(Dispatchers.IO) { cacheRepository.readChargeCache(it, duration) }
            }.also { readCharges ->
                if(this != null && readCharges == null) {
                    this.filter { it.isFile }.forEach { it.delete() }
                }
            }.also { println(it) }

// Reads a single cached charge; an outdated cache file is removed
private suspend fun CacheRepository.readChargeCache(
    file: File,
    duration: Duration?
): ChargeDto? = if (isValidCache(file, duration)) {
    runCatching {
        gson.fromJson(file.readText(Charset.defaultCharset()), ChargeDto::class.java)
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${ChargeDto::class}: ${it.message}")
    }.getOrNull()
} else {
    if (file.exists()) file.delete()
    null
}
