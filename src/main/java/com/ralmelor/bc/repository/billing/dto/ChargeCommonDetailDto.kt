/*
 * Holds one charge line as Gson reads or writes it: the ChargeDetailDto fields plus its own note,
 * quantity and an optional childName.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * ChargeDetailDtoDtoDeserializer builds this class for every charge whose type is not ATTENDANCE;
 * only uuid is non-null, and childName defaults to null when built from Kotlin.
 */
data class ChargeCommonDetailDto(
    @SerializedName("name")
    override val name: String?,
    @SerializedName("description")
    override val description: String?,
    @SerializedName("amount")
    override val amount: Float?,
    @SerializedName("uuid")
    override val uuid: String,
    @SerializedName("type")
    override val type: String?,

    @SerializedName("note")
    val note: String?,
    @SerializedName("quantity")
    val quantity: Float?,

    @SerializedName("childName")
    val childName: String? = null

) : ChargeDetailDto
