/*
 * Keeps meal DTOs as JSON files in a per-childcare folder under the repository's cache directory.
 * getMeal builds a MealCache for the childcare id, checks the file against the repository's
 * validity rule and cache duration, parses it with the repository's Gson and deletes an invalid
 * file. addMeal hands the DTO to the repository to store. Both methods build the same path, so a
 * meal stored under one childcare id is found only with that id.
 */
package com.ralmelor.bc.repository.meal

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.DataCache
import com.ralmelor.bc.repository.meal.dto.MealDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MealLocalRepository @Inject constructor(private val cache: CacheRepository) {

    suspend fun getMeal(mealId: Long, forChildcare: Long?): MealDto? {
        val repository = cache
        // The local name shadows the injected field, which is reached here as repository; a null
        // childcare id gives a folder literally named "null".
        val cache = MealCache(repository.cacheDir(), forChildcare)
        return withContext(Dispatchers.IO) {
            val file = File(cache.itemPath(mealId).value)
            val cacheValidity = cache.cacheDuration
            withContext(Dispatchers.IO) {
                if (repository.isValidCache(file, cacheValidity)) {
                    // A parse failure is logged and yields null, so a corrupt file reads as a miss
                    // but stays on disk until it expires.
                    runCatching {
                        repository.gson.fromJson(file.readText(Charset.defaultCharset()), MealDto::class.java)
                    }.onFailure {
                        BCUtils.log(Level.WARNING, "could not read cache file for ${MealDto::class}: ${it.message}")
                    }.getOrNull()
                } else {
                    // Expired cache entries are removed
                    if (file.exists()) {
                        file.delete()
                    }
                    null
                }
            }
        }
    }

    suspend fun addMeal(mealDto: MealDto, forChildcare: Long?) {
        val repository = cache
        val cache = MealCache(repository.cacheDir(), forChildcare)
        repository.addData(cache, mealDto)
    }

    /**
     * Entries live in <cacheDir>/meals/<childcareId>/ and are keyed by the meal id as text, so
     * meal 42 for childcare 7 is stored in meals/7/ under key "42".
     */
    private data class MealCache(val cacheFile: File, val childcareId: Long?) :
        DataCache<MealDto>(
            "${cacheFile}${File.separator}meals${File.separator}${childcareId}${File.separator}",
            { it.id.toString() }
        )
}
