/*
 * Coordinates AI note refinement and kid chats between a remote HTTP repository and a per-user
 * local cache. Creating a chat or asking a question sends the request, then polls a tracking
 * endpoint every two seconds while it answers 202. The final answer is appended to the cached
 * conversation, and the chat is reloaded from the cache or the server. Chat lists are paged:
 * cached metadata carries a rank equal to its absolute position, so pages are cut from the cache
 * by rank and missing pages are fetched and appended. One fixed date pattern is shared by list and
 * detail mapping.
 */
package com.ralmelor.bc.dao.ai

import com.ralmelor.bc.business.ai.model.AiChat
import com.ralmelor.bc.business.ai.model.AiRefine
import com.ralmelor.bc.business.ai.model.ISentence
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.map
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.repository.ai.AIHTTPRepository
import com.ralmelor.bc.repository.ai.AILocalRepository
import com.ralmelor.bc.repository.ai.dto.ChatDto
import com.ralmelor.bc.repository.ai.dto.ChatMetadataDto
import com.ralmelor.bc.repository.ai.dto.ChatSentenceDto
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpOk
import javax.inject.Inject
import kotlinx.coroutines.delay
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class AiDAO @Inject constructor(
  private val httpRepository: AIHTTPRepository,
  private val localRepository: AILocalRepository
) {
  private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

  suspend fun refine(text: String, model: String): AiRefine? {
    // Yields null when the HTTP call fails or has no result; the result string is itself JSON,
    // parsed into AiRefine.
    return httpRepository.generateNoteRefine(text, model).getOrNull()?.result?.let {
      SCGson.gson.fromJson(it, AiRefine::class.java)
    }
  }

  suspend fun createChat(
    userId: Long,
    kidId: Long,
    question: String,
    withInsights: Boolean
  ): Result<AiChat> {
    return when(val http = httpRepository.createKidChat(kidId, question, withInsights)) {
      is HttpOk -> {
        // Because the user's cached chats are emptied here, the local lookup in trackChatAnswer
        // finds nothing, so loadChat then fetches the full new chat from the server and caches it.
        localRepository.clearChats(userId)
        val chatId = http.body.metadata.id
        val trackId = http.body.trackId
        trackChatAnswer(chatId, trackId, userId)
      }
      else -> http.toResult { error("") }
    }
  }

  private suspend fun trackChatAnswer(chatId: Long, trackId: Long, userId: Long): Result<AiChat> {
    // 202 means the answer is still being generated
    var track = httpRepository.trackChatResponse(chatId, trackId)
    // Polling repeats every two seconds until any status other than 202 arrives.
    while (track.statusCode == 202) {
      delay(2000)
      track = httpRepository.trackChatResponse(chatId, trackId)
    }
    when (track) {
      is HttpOk -> {
        // The answer is appended only on 200 and only when the chat is already cached; otherwise
        // loadChat below gets it from the server.
        if (track.statusCode == 200) {
          val dto = localRepository.getChat(userId, chatId)
          if (dto != null) {
            val answer = dto.conversation.toMutableList()
            answer.add(ChatSentenceDto.ChatModelSentenceDto(track.body))
            localRepository.replaceChat(userId, dto.copy(conversation = answer))
          }
        }
      }
      is HttpError -> return track.toResult { error(track.log ?: "") }
    }
    val chat = loadChat(userId, chatId)
    return track.toResult { chat!! }
  }

  suspend fun chat(userId: Long, chatId: Long, question: String): Result<AiChat> {
    return when(val http = httpRepository.chat(chatId, question)) {
      is HttpOk -> {
        // The response body holds the track id as text, which is parsed to a Long.
        val trackId = http.body.toLong()
        localRepository.getChat(userId, chatId)?.let { dto ->
          val conversation = dto.conversation.toMutableList()
          // The question is cached before tracking so the model's answer is appended after it,
          // keeping the conversation in order.
          conversation.add(ChatSentenceDto.ChatUserSentenceDto(question))
          localRepository.replaceChat(userId, dto.copy(conversation = conversation))
        }
        trackChatAnswer(chatId, trackId, userId)
      }
      else -> http.toResult { error("") }
    }
  }

  suspend fun loadChats(userId: Long, kidId: Long, skip: Int, limit: Int = 20): List<AiChat> {
    // Only page-aligned offsets are served: with limit 20, skip 40 proceeds, while skip 30 returns
    // an empty list.
    if (skip % limit != 0) return emptyList()
    // Only content is filtered by kid; the headers, including total, stay as cached.
    val local = localRepository.getAllChats(userId)?.run {
      copy(content = content.filter { it.kidId == kidId })
    }
    val dtos: List<ChatMetadataDto> = if (local == null || local.headers.total <= 0L) {
      // Nothing cached: load the page remotely and replace the cache
      httpRepository.loadChats(kidId, skip, limit)?.also { remote ->
        localRepository.replaceChats(userId, remote.map {
          // Ranks are absolute positions: the third item of the page at skip 20 gets rank 22.
          remote.content.mapIndexed { index, chatMetadataDto ->
            chatMetadataDto.apply { rank = index + skip }
          }
        })
      }?.content ?: emptyList()
    } else {
      // Pages come from rank order, so a page is the cached entries at positions skip to skip +
      // limit - 1.
      val page = local.content.sortedBy { it.rank }.drop(skip).take(limit)
      when {
        page.isNotEmpty() -> page
        // An empty page at or beyond the cached total means there are no more chats; below it, the
        // page is fetched.
        skip >= local.headers.total -> emptyList()
        // Page not cached yet: load it remotely and append it to the cache
        else -> httpRepository.loadChats(kidId, skip, limit)?.also { remote ->
          localRepository.addChats(userId, remote.map {
            remote.content.mapIndexed { index, chatMetadataDto ->
              chatMetadataDto.apply { rank = index + skip }
            }
          })
        }?.content ?: emptyList()
      }
    }
    return dtos.map {
      AiChat(it.id, it.title, LocalDateTime.parse(it.date, dateFormatter), emptyList())
    }
  }

  suspend fun loadChat(userId: Long, chatId: Long): AiChat? {
    // The cache is checked first, and a chat fetched from the server is stored for later calls.
    val dto = localRepository.getChat(userId, chatId) ?: httpRepository.loadChat(chatId).getOrNull()?.also {
      localRepository.replaceChat(userId, it)
    }
    return dto?.let { toModel(it) }
  }

  suspend fun deleteChat(userId: Long, chatId: Long): Result<Unit> {
    // The local copy is removed only when the server delete succeeds.
    return httpRepository.deleteChat(chatId).onHttpOk {
      localRepository.deleteChat(userId, chatId)
    }.toResult {  }
  }

  private fun toModel(dto: ChatDto): AiChat {
    return AiChat(
      dto.metadata.id,
      dto.metadata.title,
      LocalDateTime.parse(dto.metadata.date, dateFormatter),
      dto.conversation.map {
        // Each sentence is trimmed and mapped by speaker, keeping conversation order.
        when(it) {
          is ChatSentenceDto.ChatModelSentenceDto -> ISentence.SentenceModel(it.sentence.trim())
          is ChatSentenceDto.ChatUserSentenceDto -> ISentence.SentenceUser(it.sentence.trim())
        }
      }
    )
  }
}
