/*
 * Message text for a set of recipients, with a dryRun flag carried alongside.
 */
package com.ralmelor.bc.repository.childcares.dto

data class MessageDto(
        val recipients: MessageRecipientDto,
        val message: String,
        val dryRun: Boolean,
) {

}
