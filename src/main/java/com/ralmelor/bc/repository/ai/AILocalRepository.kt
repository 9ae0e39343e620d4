/*
 * Stores a user's AI chats in the shared cache under a per-user folder, split into two caches:
 * full chats in a "details" folder and paginated chat summaries in a "metadata" folder. Every
 * method rebuilds the folder path from the user id, wraps it in the matching cache descriptor and
 * passes the call to the cache repository. The two caches are written separately, and nothing here
 * keeps them in step.
 */
package com.ralmelor.bc.repository.ai

import com.ralmelor.bc.repository.ai.dto.ChatDto
import com.ralmelor.bc.repository.ai.dto.ChatMetadataDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import java.io.File
import javax.inject.Inject

class AILocalRepository @Inject constructor(private val cache: CacheRepository) {

    suspend fun getChat(userId: Long, chatId: Long): ChatDto? =
        cache.getItemFromCache(ChatCache(aiChatsCachePath(userId)), chatId)

    suspend fun deleteChat(userId: Long, chatId: Long) {
        cache.deleteItemFromCache(ChatCache(aiChatsCachePath(userId)), chatId)
    }

    suspend fun replaceChat(userId: Long, chat: ChatDto) {
        cache.addData(ChatCache(aiChatsCachePath(userId)), chat)
    }

    suspend fun getAllChats(userId: Long) =
        cache.getPaginatedData(ChatMetadataCache(aiChatsCachePath(userId)))

    suspend fun replaceChats(userId: Long, chatMetadataDto: ApiListContent<out ChatMetadataDto>) {
        cache.replacePaginatedData(ChatMetadataCache(aiChatsCachePath(userId)), chatMetadataDto)
    }

    suspend fun clearChats(userId: Long) {
        // Only the metadata cache is named here, so stored chat details are not passed for
        // removal.
        cache.removeCache(ChatMetadataCache(aiChatsCachePath(userId)).root)
    }

    suspend fun addChats(userId: Long, chats: ApiListContent<out ChatMetadataDto>) {
        cache.addPaginatedData(ChatMetadataCache(aiChatsCachePath(userId)), chats)
    }

    // <cacheDir>/users/<userId>/ai/chats/
    private suspend fun aiChatsCachePath(userId: Long) =
        cache.cacheDir().path +
                File.separator +
                "users" +
                File.separator +
                userId +
                File.separator +
                "ai" +
                File.separator +
                "chats" +
                File.separator

    /**
     * Details are keyed by the chat's metadata id, so the chatId given to getChat and deleteChat
     * must be that same id.
     */
    private data class ChatCache(val chatCachePath: String) : PaginatedContentCache<ChatDto>(
        chatCachePath + "details" + File.separator,
        itemId = { it.metadata.id.toString() },
    )

    /**
     * Summaries are keyed by their own id; for user 7 they sit under
     * <cacheDir>/users/7/ai/chats/metadata/.
     */
    private data class ChatMetadataCache(val chatCachePath: String) :
        PaginatedContentCache<ChatMetadataDto>(
            chatCachePath + "metadata" + File.separator,
            itemId = { it.id.toString() },
        )
}
