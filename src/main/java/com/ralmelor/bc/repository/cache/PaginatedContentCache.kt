/*
 * Lays out a paginated cache: a header file at the root and one file per item, named by id, in an
 * items subdirectory.
 */
package com.ralmelor.bc.repository.cache

import java.io.File
import org.threeten.bp.Duration

open class PaginatedContentCache<ITEM>(
    cachePath: String,
    val itemId: (ITEM) -> String,
    override val cacheDuration: Duration = Duration.ofMinutes(5),
) : IDataCache<ITEM> {
    val root = CachePath(cachePath)
    /**
     * cachePath is concatenated as is and must end with a separator: "p/" gives "p/header.cache"
     * and "p/items/".
     */
    val headerPath = CachePath(cachePath + "header.cache")
    val contentPath = CachePath(cachePath + "items" + File.separator)
    override val itemPath: (ITEM) -> CachePath = { CachePath(contentPath.value + itemId(it) + ".cache") }

    override fun itemPath(id: Any) = CachePath(contentPath.value + id + ".cache")
}
