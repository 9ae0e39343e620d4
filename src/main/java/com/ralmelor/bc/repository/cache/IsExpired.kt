/*
 * Treats a file as expired once its last change is at least cacheValidity old; a null validity
 * means it never expires.
 */
package com.ralmelor.bc.repository.cache

import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

suspend fun File.isExpiredFile(cacheValidity: Duration?): Boolean = withContext(Dispatchers.IO) {
    cacheValidity != null && (this@isExpiredFile.lastModified() <= (Date().time - cacheValidity.toMillis()))
}
