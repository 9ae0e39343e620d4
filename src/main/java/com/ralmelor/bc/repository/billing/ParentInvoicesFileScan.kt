/*
 * Reads a directory of cached invoice files back into invoice objects, or discards the whole set.
 * parentInvoicesFileScan keeps only regular files and checks each against the repository's
 * validity rule. The first stale file causes every listed file to be deleted and null to be
 * returned, so a partly valid page is never returned. Otherwise each file is parsed on the IO
 * dispatcher by readInvoiceFromCache.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * A null array yields null. An empty array, or one holding no regular files, passes the check loop
 * and yields an empty list.
 */
internal suspend fun parentInvoicesFileScan(
    files: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?,
): List<InvoiceDto>? = files
    ?.filter { it.isFile }
    ?.let { files ->
        // A single expired file invalidates the whole cached page.
        files.forEach { file ->
            if (!repository.isValidCache(file, cacheValidity)) {
                // This also deletes files already checked as valid, so the next read finds the
                // page missing rather than partial.
                files.forEach { it.delete() }
                println(null)
                return null
            }
        }

        // mapNotNull drops files that fail to parse, so the list can be shorter than the number of
        // files.
        files.mapNotNull { file ->
            withContext(Dispatchers.IO) {
                readInvoiceFromCache(
                    repository,
                    file,
                    cacheValidity,
                )
            }
        }
    }.also {
        println(it)
    }

private suspend fun readInvoiceFromCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): InvoiceDto? =
    if (repository.isValidCache(file, cacheValidity)) repository.runCatching {
        // runCatching turns read errors and malformed JSON into a failed Result instead of
        // throwing.
        gson.fromJson(
            file.readText(Charset.defaultCharset()),
            InvoiceDto::class.java,
        )
    }.apply {
        exceptionOrNull()?.let {
            BCUtils.log(
                Level.WARNING,
                "could not read cache file for ${InvoiceDto::class}: ${it.message}",
            )
        }
    }.getOrNull() else {
        // The file is checked for validity again at read time, and one found invalid here is
        // removed.
        if (file.exists()) file.delete()
        null
    }
