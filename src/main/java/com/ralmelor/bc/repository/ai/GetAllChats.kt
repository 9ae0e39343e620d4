/*
 * Loads cached chat metadata files into DTOs, but only while every file is within the validity
 * window. A first pass finds any expired file, deletes all files and returns null so the caller
 * refetches. A second pass parses each file on the IO dispatcher. Null input gives null, and no
 * files give an empty list.
 */
package com.ralmelor.bc.repository.ai

import com.ralmelor.bc.repository.ai.dto.ChatMetadataDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

suspend fun CacheRepository.getAllChats(
    files: Array<out File>?,
    cacheValidity: Duration?
): List<ChatMetadataDto>? {
    if (files == null) {
        println(null)
        return null
    }
    // Directories and other non-regular entries are dropped before either pass.
    val notNullFiles = files.filter { it.isFile }
    // One expired file invalidates the whole cached list
    for (file in notNullFiles) {
        if (!isValidCache(file, cacheValidity)) {
            for (cfile in notNullFiles) cfile.delete()
            println(null)
            return null
        }
    }

    val entities = mutableListOf<ChatMetadataDto>()
    for (file in notNullFiles) {
        val obj = withContext(Dispatchers.IO) {
            // A file can expire between the two passes; it is then deleted and skipped.
            if (isValidCache(file, cacheValidity)) {
                // A file that cannot be read or parsed is logged and left out, without failing the
                // whole list.
                kotlin.runCatching {
                    gson.fromJson(file.readText(Charset.defaultCharset()), ChatMetadataDto::class.java)
                }.onFailure { exception ->
                    BCUtils.log(Level.WARNING, "could not read cache file for ${ChatMetadataDto::class}: ${exception.message}")
                }.getOrNull()
            } else {
                if (file.exists()) {
                    file.delete()
                }
                null
            }
        }
        obj?.let {
            entities.add(it)
        }
    }
    println(entities)
    return entities
}
