package com.ralmelor.bc.repository.childcares

/**
 * Reads and decodes the cached childcare payment-overdue data used by [ChildcareLocalRepository].
 *
 * @param context cache repository used for file validity checks and JSON parsing.
 * @param contentCache data cache that describes the target file and validity window.
 * @return the decoded payment-overdue data, or `null` when missing, expired, or unparsable.
 */
internal suspend fun getPaymentOverdueFromCache(
    context: com.ralmelor.bc.repository.cache.CacheRepository,
    contentCache: com.ralmelor.bc.repository.cache.FixIdDataCache<*>
): com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto? {
    // The key is the fixed string "id", so every call shares one cache file.
    val file = java.io.File(contentCache.itemPath("id").value)
    val cacheValidity = contentCache.cacheDuration
    // Validity checks, reads and deletes block, so they run on the IO dispatcher.
    return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        if (context.isValidCache(file, cacheValidity)) {
            try {
                context.gson.fromJson(file.readText(java.nio.charset.Charset.defaultCharset()), com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto::class.java)
            } catch (ex: Throwable) {
                com.ralmelor.bc.utils.BCUtils.log(java.util.logging.Level.WARNING, "could not read cache file for " + com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto::class + ": " + ex.message)
                null
            }
        } else {
            // Expired data is removed so it is never read later; a failed delete is ignored.
            if (file.exists()) {
                file.delete()
            }
            null
        }
    }
}
