package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalDate

/**
 * A child of a childcare; rooms holds the ids of the rooms the child belongs to.
 */
data class Child(
    val id: Long,
    val name: String,
    val birthdate: LocalDate?,
    val pictureUri: String?,
    val parents: List<ChildParent>,
    val status: ChildStatus,
    val rooms: List<Long>,
)
