/*
 * Creates one ListContentCache per subdirectory of a cache directory, all sharing one id function
 * and duration.
 */
package com.ralmelor.bc.repository.cache

import java.io.File
import org.threeten.bp.Duration

open class MultipleListContentCache<ITEM>(
    cachePath: String,
    val itemId: (ITEM) -> String,
    val cacheDuration: Duration = Duration.ofMinutes(5),
) {
    val root = CachePath(cachePath)
    /**
     * Scanned once at construction; a missing directory makes listFiles return null, giving an
     * empty list.
     */
    val caches: List<IDataCache<ITEM>> = File(cachePath).listFiles()
        ?.filter { it.isFile.not() }
        ?.map {
            // The added separator puts item files inside each subdirectory.
            ListContentCache(it.absolutePath + File.separator, itemId, cacheDuration)
        }
        ?: emptyList()
}
