/*
 * Test recipient holding one target string; kind is fixed as test.
 */
package com.ralmelor.bc.repository.childcares.dto

data class TestMessageRecipientDto(val to: String) : MessageRecipientDto {
    val kind: String = "test"
}
