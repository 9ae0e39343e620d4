/*
 * A room record with an id, name, ratio and optional email and password.
 */
package com.ralmelor.bc.business.childcares.model

data class Room(
    val id: Long,
    val name: String,
    val ratio: Int,
    val email: String?,
    val password: String?,
)
