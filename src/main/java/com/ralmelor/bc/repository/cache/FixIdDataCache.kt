/*
 * Resolves every item and every id to one fixed file, root plus the constructor id.
 */
package com.ralmelor.bc.repository.cache

import org.threeten.bp.Duration

open class FixIdDataCache<ITEM>(
    private val root: String,
    private val id: String,
    override val cacheDuration: Duration? = Duration.ofMinutes(5),
) : IDataCache<ITEM> {
    override val itemPath: (ITEM) -> CachePath = { itemPath(id) }

    /**
     * The argument is ignored because this.id is used, so every lookup shares the same file.
     */
    override fun itemPath(id: Any) = CachePath(root + this.id + ".cache")

    fun itemPath() = CachePath(root + id + ".cache")
}
