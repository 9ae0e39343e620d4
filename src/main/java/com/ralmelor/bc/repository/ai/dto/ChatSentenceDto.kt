/*
 * Sealed type lets callers tell model sentences from user sentences by subclass.
 */
package com.ralmelor.bc.repository.ai.dto

sealed interface ChatSentenceDto {
    val sentence: String

    data class ChatModelSentenceDto(override val sentence: String) : ChatSentenceDto
    data class ChatUserSentenceDto(override val sentence: String) : ChatSentenceDto
}
