package com.ralmelor.bc.repository.cache

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Duration

@PublishedApi
internal suspend inline fun <reified T: Any> CacheRepository.extractDataFiles(files: Array<out File>?, cacheValidity: Duration?): List<T>? = withContext(Dispatchers.IO) {
    // no files, or some caches are invalid: remove everything
    if (files == null || !files.filter(File::isFile).all { isValidCache(it, cacheValidity) }) {
        files?.filter(File::isFile)?.forEach { file ->
            file.delete()
        }
        println(null)
        return@withContext null
    }

    val results = ArrayList<T>()
    for (cachedFileName in files.filter(File::isFile)) {
        // each file is read with the repository's default cache duration
        val objectCache = extractDataFile<T>(cachedFileName)
        // Unparseable or newly expired files come back null and are skipped.
        if (objectCache != null) {
            results.add(objectCache)
        }
    }
    println(results)
    results
}
