/*
 * Reads every regular file in a cached page directory as a OneTimeChargeProductDto, treating the
 * page as all-or-nothing: validity is checked for every file before any is parsed.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheRepository

import java.io.File

import org.threeten.bp.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.readDraftOneTimeChargeProducts(files: Array<File>?, cacheValidity: Duration?): List<OneTimeChargeProductDto>? {
    return file@ run {

        if(files == null) { return@file null }

        // Subdirectories are skipped; an empty directory passes the all check and yields an empty
        // list rather than null.
        val fileArray = files.filter { it.isFile }
        val allHeadersAreFine = fileArray.all { file ->
            isValidCache(file, cacheValidity)
        }
        // A single expired file invalidates the whole cached page
        if (!allHeadersAreFine) {
            // Every file of the page is deleted, including still-valid ones, before null is
            // returned.
            fileArray.forEach { it.delete() }
            return@file null
        }


        // A file that fails to parse is dropped from the list instead of failing the page.
        return@file fileArray.mapNotNull { file ->
            val fileDuration = cacheValidity
            withContext(Dispatchers.IO) { readDraftOneTimeChargeProduct(file, fileDuration) }
        }
    }.also {
        println(it)
    }
}
