/*
 * Stores a chat in the cache, at the path that the cache's itemPath derives from the chat itself,
 * wrapped in CacheContent.
 */
package com.ralmelor.bc.repository.ai

import com.ralmelor.bc.repository.ai.dto.ChatDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

internal suspend fun CacheRepository.replaceChat(cachePath: IDataCache<ChatDto>, data: ChatDto) {
    // Here itemPath takes the whole chat, while getChat passes a string id.
    val itemPath = cachePath.itemPath.invoke(data)
    createCache(itemPath, CacheContent(data))
}
