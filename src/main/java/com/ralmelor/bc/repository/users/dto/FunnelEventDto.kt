/*
 * Carries one funnel event with session, language, source, type and optional user identity.
 */
package com.ralmelor.bc.repository.users.dto

data class FunnelEventDto(
    val sessionId: String,
    val event: String,
    val email: String?,
    val userId: Long?,
    val lang: String,
    val source: String,
    val type: String
)
