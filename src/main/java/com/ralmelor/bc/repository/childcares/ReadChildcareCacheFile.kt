/*
 * Returns a ChildcareDto parsed from a JSON cache file when the repository judges the file valid
 * for cacheValidity. Otherwise it deletes the file if present and returns null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

class ReadChildcareCacheFile(private val repository: CacheRepository,
                             private val file: File,
                             private val cacheValidity: Duration?) {

    suspend fun run(): ChildcareDto? {
        // cacheValidity may be null, and isValidCache alone decides how that case is treated.
        return if (repository.isValidCache(file, cacheValidity)) {
            // Cache file seems valid, trying to read content
            runCatching{
                // Any read or Gson parse exception is logged as a warning and becomes null. A
                // corrupt but valid-dated file is not deleted in this branch.
                repository.gson.fromJson(
                    file.readText(Charset.defaultCharset()),
                    ChildcareDto::class.java
                )
            }.onFailure {
                BCUtils.log(Level.WARNING, "could not read cache file for ${ChildcareDto::class}: ${it.message}")
            }.getOrNull()
        } else {
            // Cache file is not valid, deleting it
            if (file.exists()) {
                // The boolean from delete is ignored, so a failed deletion still returns null.
                file.delete()
            }
            null
        }
    }
}
