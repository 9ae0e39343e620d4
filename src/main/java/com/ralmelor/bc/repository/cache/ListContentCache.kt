/*
 * Stores list items as separate files in one content directory, with each file named by the item's
 * id.
 */
package com.ralmelor.bc.repository.cache

import org.threeten.bp.Duration

open class ListContentCache<ITEM>(
    cachePath: String,
    val itemId: (ITEM) -> String,
    override val cacheDuration: Duration = Duration.ofMinutes(5),
) : IDataCache<ITEM> {
    val contentPath = CachePath(cachePath)
    /**
     * Builds the path the same way itemPath(id) does: contentPath "x/" and id "5" give
     * "x/5.cache".
     */
    override val itemPath: (ITEM) -> CachePath = { CachePath(contentPath.value + itemId(it) + ".cache") }

    override fun itemPath(id: Any) = CachePath(contentPath.value + id + ".cache")
}
