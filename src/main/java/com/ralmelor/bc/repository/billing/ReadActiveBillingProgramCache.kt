/*
 * Reads an active billing program from a JSON cache file while the repository judges the file
 * valid for the given duration. Otherwise it deletes any existing file and returns null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

/**
 * Read a [ActiveBillingProgramDto] in the [cacheFile] using the [cacheDuration]
 */
private suspend fun readActiveBillingProgramCache(repository: CacheRepository, cacheFile: File, cacheDuration: Duration?): ActiveBillingProgramDto? {
     if (repository.isValidCache(cacheFile, cacheDuration)) {
         // Reading and parsing are wrapped together, so an IO or JSON error is logged as a warning
         // and gives a null result instead of throwing.
         val jsonFile = runCatching {
             val gson = repository.gson
             val content = cacheFile.readText(Charset.defaultCharset())
             gson.fromJson(content, ActiveBillingProgramDto::class.java)
         }
         jsonFile.exceptionOrNull()?.let {
             BCUtils.log(Level.WARNING, "could not read cache file for ${ActiveBillingProgramDto::class}: ${it.message}")
         }
         return jsonFile.getOrNull()
    }else {

        // remove invalid cache
        if (cacheFile.exists()) {
            cacheFile.delete()
        }

        return null
    }
 }
