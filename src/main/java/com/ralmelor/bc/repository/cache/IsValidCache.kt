/*
 * Accepts a cache file only when the build enables caching, the file exists and its age is below
 * cacheValidity, or any age when null.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

suspend fun File.isValidCacheFile(cacheValidity: Duration?): Boolean = withContext(Dispatchers.IO) {
    BuildConfig.CACHE_ACTIVE && (exists() && (cacheValidity == null || lastModified() > (Date().time - cacheValidity.toMillis())))
}
