package com.ralmelor.bc.business.childcares.model

/**
 * A parent as seen from one of the children: the billing side reads financiallyResponsible.
 */
data class ChildParent(
    val id: Long,
    val userId: Long?,
    val name: String?,
    val email: String?,
    val financiallyResponsible: Boolean?,
    val pictureUri: String,
)
