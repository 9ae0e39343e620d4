/*
 * One AI chat with a nullable title and its sentences kept in list order.
 */
package com.ralmelor.bc.business.ai.model

import org.threeten.bp.LocalDateTime

data class AiChat(
    val id: Long,
    val title: String?,
    val date: LocalDateTime,
    val sentences: List<ISentence>
)
