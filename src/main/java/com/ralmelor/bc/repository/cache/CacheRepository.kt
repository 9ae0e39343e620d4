/*
 * Keeps JSON-serialised data as files under the app's cache directory, with a default validity of
 * five minutes. Each public call moves its work onto Dispatchers.IO and hands it to a helper
 * function. The nullable getters return null when data is missing or stale, and the *State
 * variants return CachedData instead. Writers clear a path before rewriting it, so a reader that
 * runs during a replace can find partial data. The list and paginated readers and writers must use
 * the same ListContentCache or PaginatedContentCache paths.
 */
package com.ralmelor.bc.repository.cache

import android.content.Context
import com.google.gson.Gson
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * The application context is used only to reach its cache directory.
 */
class CacheRepository @Inject constructor(@ApplicationContext context: Context) {
    /**
     * The cache directory is resolved lazily on first access, which cacheDir() makes happen on the
     * IO dispatcher.
     */
    private val dir: File by lazy { context.cacheDir }

    /**
     * This is the validity used by extractData and extractDataState when no duration is passed.
     */
    val cacheDuration = Duration.ofMinutes(5)

    val gson: Gson = SCGson.gson

    /**
     * Reading dir here makes the first lazy lookup of cacheDir run off the caller's thread.
     */
    suspend fun cacheDir(): File =
        withContext(Dispatchers.IO) { dir }

    suspend fun createCache(path: CachePath, content: CacheContent<*>) {
        withContext(Dispatchers.IO) { createCacheFile(path, content) }
    }

    suspend fun removeCache(path: CachePath) {
        withContext(Dispatchers.IO) { removeCacheFile(path.value) }
    }

    suspend fun File.isValidCache(cacheValidity: Duration?) =
        withContext(Dispatchers.IO) { isValidCacheFile(cacheValidity) }

    /**
     * The JvmName is needed because the File.isValidCache extension compiles to the same JVM
     * signature, (File, Duration, Continuation), as this overload.
     */
    @JvmName("isValidCacheOf")
    suspend fun isValidCache(file: File, cacheValidity: Duration?) = file.isValidCache(cacheValidity)

    /**
     * The receiver may be null, for example the result of listFiles() on a missing folder.
     */
    suspend inline fun <reified T : Any> Array<out File>?.extractData(cacheValidity: Duration? = cacheDuration): List<T>? =
        withContext(Dispatchers.IO) { extractDataFiles(this@extractData, cacheValidity) }

    suspend inline fun <reified T : Any> File.extractData(cacheValidity: Duration? = cacheDuration): T? =
        withContext(Dispatchers.IO) { extractDataFile(this@extractData, cacheValidity) }

    suspend inline fun <reified DATA : Any> getListFromCache(contentCache: ListContentCache<DATA>): List<DATA>? =
        withContext(Dispatchers.IO) { getListFromCacheList(contentCache) }

    suspend inline fun <reified DATA : Any, ID : Any> getItemFromCache(contentCache: IDataCache<DATA>, id: ID): DATA? =
        withContext(Dispatchers.IO) {
            // The item's validity comes from contentCache.cacheDuration, not from the repository
            // default.
            File(contentCache.itemPath(id)).extractData<DATA>(contentCache.cacheDuration)
        }

    suspend inline fun <reified DATA : Any, ID : Any> getItemFromCache(contentCache: MultipleListContentCache<DATA>, id: ID): DATA? =
        withContext(Dispatchers.IO) { getItemFromMultipleListCache(contentCache, id) }

    suspend inline fun <reified DATA : Any> getItemFromCache(contentCache: FixIdDataCache<DATA>): DATA? =
        withContext(Dispatchers.IO) {
            // The fixed key "id" means each FixIdDataCache maps to a single item file.
            File(contentCache.itemPath("id")).extractData<DATA>(contentCache.cacheDuration)
        }

    suspend fun <DATA, ID : Any> deleteItemFromCache(contentCache: IDataCache<DATA>, id: ID) {
        withContext(Dispatchers.IO) { deleteItemFromCacheData(contentCache, id) }
    }

    suspend inline fun <reified DATA : Any> replaceListInCache(contentCache: ListContentCache<DATA>, data: List<DATA>?) {
        withContext(Dispatchers.IO) {
            // The old content is removed first, so passing null data leaves that path empty.
            removeCache(contentCache.contentPath)
            // Without data, the content folder and its "last" marker are not recreated
            data?.let { list ->
                list.forEach { addData(contentCache, it) }
                File(contentCache.contentPath).mkdirs()
                // The marker is created only after every item has been written. A load running at once
                // may clear the folder first: a marker not written is a miss, as a failed item write is.
                runCatching { File("${contentCache.contentPath}${File.separator}last").createNewFile() }
                list
            }
        }
    }

    suspend inline fun <reified DATA : Any> getPaginatedData(cachePath: PaginatedContentCache<DATA>): ApiListContent<DATA>? =
        withContext(Dispatchers.IO) {
            val contentFiles = File(cachePath.contentPath).listFiles()
            // Content is read with the repository's five-minute default, not a per-cache duration,
            // and a miss returns null without reading the header.
            val content = contentFiles.extractData<DATA>() ?: return@withContext null

            ApiListContent(
                content,
                File(cachePath.headerPath).extractData<ApiListHeader>() ?: defaultApiListHeader
            )
        }

    suspend inline fun <reified DATA : Any> replacePaginatedData(cachePath: PaginatedContentCache<DATA>, content: ApiListContent<out DATA>) {
        withContext(Dispatchers.IO) {
            // The header and the content are both removed before writing, so no stale header
            // survives alongside new content.
            removeCache(cachePath.headerPath)
            removeCache(cachePath.contentPath)
            addPaginatedData(cachePath, content)
        }
    }

    /**
     * Nothing is cleared here, so writePaginatedData writes on top of whatever the paths already
     * hold.
     */
    suspend inline fun <reified DATA : Any> addPaginatedData(cachePath: PaginatedContentCache<DATA>, content: ApiListContent<out DATA>) {
        withContext(Dispatchers.IO) { writePaginatedData(content, cachePath) }
    }

    /**
     * Each call writes a single item under cachePath.
     */
    suspend fun <DATA : Any> addData(cachePath: IDataCache<DATA>, data: DATA) {
        withContext(Dispatchers.IO) { addDataItem(cachePath, data) }
    }

    suspend fun File.isExpired(cacheValidity: Duration?) =
        withContext(Dispatchers.IO) { isExpiredFile(cacheValidity) }

    /**
     * The JvmName avoids a JVM signature clash with the File.isExpired extension, as for
     * isValidCacheOf.
     */
    @JvmName("isExpiredOf")
    suspend fun isExpired(file: File, cacheValidity: Duration?) = file.isExpired(cacheValidity)

//    CACHE STATE

    suspend inline fun <reified T : Any> File.extractDataState(
        cacheValidity: Duration? = cacheDuration,
    ): CachedData<T> =
        withContext(Dispatchers.IO) { extractDataStateFile(this@extractDataState, cacheValidity) }

    /**
     * Unlike getListFromCache, this returns a CachedData wrapper rather than null on a miss.
     */
    suspend inline fun <reified DATA : Any> getListFromCacheState(contentCache: ListContentCache<DATA>): CachedData<List<DATA>> =
        withContext(Dispatchers.IO) { getListFromCacheStateList(contentCache) }

    suspend inline fun <reified DATA : Any, ID : Any> getItemFromCacheState(
        contentCache: IDataCache<DATA>,
        id: ID,
    ): CachedData<DATA> =
        withContext(Dispatchers.IO) {
            // The item's own cacheDuration is applied, as in the nullable getItemFromCache.
            File(contentCache.itemPath(id)).extractDataState<DATA>(contentCache.cacheDuration)
        }

    suspend inline fun <reified DATA : Any, ID : Any> getItemFromCacheState(
        contentCache: MultipleListContentCache<DATA>,
        id: ID,
    ): CachedData<DATA> =
        withContext(Dispatchers.IO) { getItemFromMultipleListCacheState(contentCache, id) }

    suspend inline fun <reified DATA : Any> getItemFromCacheState(contentCache: FixIdDataCache<DATA>): CachedData<DATA> =
        withContext(Dispatchers.IO) {
            // The fixed "id" key matches the one used by the nullable FixIdDataCache getter.
            File(contentCache.itemPath("id")).extractDataState<DATA>(contentCache.cacheDuration)
        }

    /**
     * This is the CachedData counterpart of getPaginatedData.
     */
    suspend inline fun <reified DATA : Any> getPaginatedDataState(cachePath: PaginatedContentCache<DATA>): CachedData<ApiListContent<DATA>> =
        withContext(Dispatchers.IO) { getPaginatedDataStateCache(cachePath) }

}
