/*
 * Defines how to resolve cache file paths by item or by id, plus an optional lifetime.
 */
package com.ralmelor.bc.repository.cache

import org.threeten.bp.Duration

interface IDataCache<ITEM> {
    val itemPath: (ITEM) -> CachePath
    val cacheDuration: Duration?

    fun itemPath(id: Any): CachePath
}
