/*
 * Returns the cached AdminChildcareChildcareInformationDto from one file, or null: a file the
 * repository judges invalid is deleted, and a valid one is parsed as JSON with the repository's
 * Gson.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import kotlin.io.readText

import org.threeten.bp.Duration

class NbSignedInKidsCacheReader(private val repository: CacheRepository,
                                private val file: File,
                                private val cacheValidity: Duration?) {

  suspend fun read(): AdminChildcareChildcareInformationDto? {
    return if (!repository.isValidCache(file, cacheValidity)) {
      if (file.exists()) {
        // Deleting before returning null removes the stale copy instead of leaving it on disk.
        file.delete()
      }
      null
    } else {
      // Any failure while reading or parsing, such as malformed JSON, is logged as a warning and
      // becomes null rather than an exception.
      runCatching {
        repository.gson.fromJson(file.readText(Charset.defaultCharset()), AdminChildcareChildcareInformationDto::class.java)
      }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${AdminChildcareChildcareInformationDto::class}: ${it.message}")
      }.getOrNull()
    }
  }
}
