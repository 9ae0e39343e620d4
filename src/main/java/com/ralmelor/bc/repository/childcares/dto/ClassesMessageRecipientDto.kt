/*
 * Targets a message at classes listed by their ids.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ClassesMessageRecipientDto(
    val ids: List<Long>,
) : MessageRecipientDto {
    /**
     * This is a constant tag set on every instance. As a body property, it takes no part in
     * equals, hashCode or copy.
     */
    val kind: String = "classes"
}
