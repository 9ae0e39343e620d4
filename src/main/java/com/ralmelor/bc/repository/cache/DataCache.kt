/*
 * Maps items or raw ids to cache file paths under a root, getting each item's id from the supplied
 * function.
 */
package com.ralmelor.bc.repository.cache

import org.threeten.bp.Duration

open class DataCache<ITEM>(
    private val root: String,
    private val idFromItem: (ITEM) -> String,
    override val cacheDuration: Duration = Duration.ofMinutes(5),
) : IDataCache<ITEM> {
    override val itemPath: (ITEM) -> CachePath = { itemPath(idFromItem(it)) }

    /**
     * Plain concatenation: root "a/" with id 7 gives "a/7.cache", so root must end with its own
     * separator.
     */
    override fun itemPath(id: Any) = CachePath(root + id + ".cache")
}
