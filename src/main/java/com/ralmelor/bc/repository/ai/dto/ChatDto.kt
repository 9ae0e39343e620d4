/*
 * Pairs a chat's metadata with its ordered list of sentences.
 */
package com.ralmelor.bc.repository.ai.dto

data class ChatDto(
    val metadata: ChatMetadataDto,
    val conversation: List<ChatSentenceDto>
)
