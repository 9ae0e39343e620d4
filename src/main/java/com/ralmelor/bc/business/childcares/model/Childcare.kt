package com.ralmelor.bc.business.childcares.model

import java.util.Currency

/**
 * A childcare as listed for an admin. commonLoginForRooms is the email of the login shared by the
 * rooms, or null when the rooms have none.
 */
data class Childcare(
    val id: Long,
    val name: String,
    val supportEmail: String?,
    val commonLoginForRooms: String?,
    val currency: Currency,
)
