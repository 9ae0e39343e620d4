/*
 * Turns a set of cached waitlist files into children, all or nothing. Directories are skipped, and
 * if every remaining file is still valid, each is read by
 * EnrollmentLocalRepositoryWaitlistFileRead on the IO dispatcher, dropping entries that fail to
 * parse. If any file has expired, all are deleted and null returned.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import java.io.File

internal class EnrollmentLocalRepositoryWaitlistFiles(
    private val files: Array<File>?,
    private val repository: CacheRepository,
    private val cacheValidity: Duration?,
) {
    suspend operator fun invoke(): List<EnrollmentChildDto>? = files?.filter { it.isFile }?.let { waitingLists ->
        if (waitingLists.all { repository.isValidCache(it, cacheValidity) }) {
            waitingLists.mapNotNull {
                withContext(Dispatchers.IO) {
                    EnrollmentLocalRepositoryWaitlistFileRead(
                        repository,
                        it,
                        cacheValidity
                    )()
                }
            }
        } else {
            waitingLists.forEach(File::delete)
            null
        }
    }.also(::println)
}
