/*
 * Loads cached children from a set of files and accepts them only when every regular file is still
 * valid. Otherwise it deletes those files and returns null. Each file is read on the IO
 * dispatcher.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildDto

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Duration

suspend fun loadChildrenFromCacheFiles(
    fileChildren: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?
): List<ChildDto>? = fileChildren
    ?.filter { it.isFile }
    ?.let { files ->
        // A single expired file invalidates the whole cached list
        if (files.all { file -> repository.isValidCache(file, cacheValidity) }) {
            // With no regular files, all() is true, so this yields an empty list, not null.
            files.map { file ->
                withContext(Dispatchers.IO) {
                    readChildFromCache(repository, file, cacheValidity)
                }
            }.filterNotNull()
        } else {
            files.forEach { it.delete() }
            null
        }
    }
    .also { children -> println(children) }
