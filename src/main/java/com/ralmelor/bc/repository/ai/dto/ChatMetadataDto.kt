/*
 * Chat header fields; the overridden rank starts at zero and stays mutable.
 */
package com.ralmelor.bc.repository.ai.dto

import com.ralmelor.bc.repository.billing.dto.PaginatedContent

data class ChatMetadataDto(
    val id: Long,
    val kidId: Long,
    val date: String,
    val title: String?,
) : PaginatedContent {
    override var rank = 0
}
