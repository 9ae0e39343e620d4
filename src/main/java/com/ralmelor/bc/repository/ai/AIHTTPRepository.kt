/*
 * Wraps the server's AI endpoints using the injected HttpClient: note refinement, plus creating,
 * reading, continuing, polling and deleting per-kid chats. Every method except loadChats returns
 * the HttpResult as received. Language is read from BCPreferences on each call, so a changed
 * setting applies to the next request.
 */
package com.ralmelor.bc.repository.ai

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.ai.dto.AiRefineRequestDto
import com.ralmelor.bc.repository.ai.dto.AiRefineResultDto
import com.ralmelor.bc.repository.ai.dto.ChatCreatedDto
import com.ralmelor.bc.repository.ai.dto.ChatCreationDto
import com.ralmelor.bc.repository.ai.dto.ChatDto
import com.ralmelor.bc.repository.ai.dto.ChatMetadataDto
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult
import java.util.UUID
import javax.inject.Inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class AIHTTPRepository @Inject constructor(

    private val httpClient: HttpClient,

    ) {
    /**
     * Each call sends a freshly generated random UUID and the fixed string "refine" together with
     * the model and text.
     */
    suspend fun generateNoteRefine(
        text: String,
        model: String
    ): HttpResult<AiRefineResultDto> {
        return httpClient.post(
            "rest/ai/refine", AiRefineRequestDto(
                UUID.randomUUID().toString(),
                model,
                text,
                "refine",
                BCPreferences.getLanguageFromPrefs()
            ),
            type = AiRefineResultDto::class.java
        )
    }

    /**
     * The timestamp is local wall-clock time to the second, with no zone or offset. isInsights
     * chooses "insights" and otherwise sends "chat".
     */
    suspend fun createKidChat(kidId: Long, question: String, isInsights: Boolean): HttpResult<ChatCreatedDto> {
        return httpClient.post(
            "rest/ai/kid-chat", ChatCreationDto(
                kidId,
                question,
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
                BCPreferences.getLanguageFromPrefs(),
                if (isInsights) "insights" else "chat"
            ),
            type = ChatCreatedDto::class.java
        )
    }

    suspend fun loadChat(chatId: Long): HttpResult<ChatDto> {
        return httpClient.get(
            "rest/ai/kid-chat/$chatId",
            type = ChatDto::class.java
        )

    }

    /**
     * The question is sent as a raw text/plain body rather than JSON, and the reply body is read
     * as a String.
     */
    suspend fun chat(chatId: Long, question: String): HttpResult<String> {
        return httpClient.put(
            "rest/ai/kid-chat/$chatId",
            question,
            mapOf("Content-Type" to "text/plain"),
            String::class.java
        )
    }
    suspend fun deleteChat(chatId: Long): HttpResult<Unit> {
        return httpClient.delete(
            "rest/ai/kid-chat/$chatId",
            mapOf("Content-Type" to "text/plain"),
            Unit::class.java
        )
    }
    suspend fun trackChatResponse(chatId: Long, trackId: Long): HttpResult<String> {
        return httpClient.get("rest/ai/kid-chat/$chatId/thinking/$trackId", type = String::class.java)

    }
    /**
     * A failed request becomes an empty list instead of an error. The total is taken from the
     * x-total-count header; without it, the total is the number of items received. For example, no
     * header and 8 chats gives 8, and a failure gives 0. The TypeToken keeps the List element
     * type, which a plain class literal would erase.
     */
    suspend fun loadChats(kidId: Long, skip: Int, limit: Int):  ApiListContent<ChatMetadataDto> {
        val result: HttpResult<List<ChatMetadataDto>?> = httpClient.get("rest/ai/kid-chat?kidId=$kidId&skip=${skip}&limit=${limit}",
            type = object : TypeToken<List<ChatMetadataDto?>?>() {}.getType()
        )
        return ApiListContent(result.getOrNull() ?: emptyList(), ApiListHeader(result.headers["x-total-count"]?.toLong()?: (result.getOrNull()?.size ?: 0).toLong()))
    }
}
