/*
 * Recipient tagged teachers by default, though the constructor lets kind be changed.
 */
package com.ralmelor.bc.repository.childcares.dto

data class TeachersMessageRecipientDto(val kind: String = "teachers") : MessageRecipientDto
