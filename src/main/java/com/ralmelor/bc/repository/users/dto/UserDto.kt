/*
 * Describes a user record that Gson reads or writes, mapping short JSON keys such as sid, ovd and
 * sub onto descriptive Kotlin property names.
 */
package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * The trial end date is kept as a raw string, so no date parsing happens here.
 */
data class UserDto(@SerializedName("id")val id: Long,
                   @SerializedName("sid")val staffId: Long?,
                   @SerializedName("name") val name: String,
                   @SerializedName("email") val email: String,
                   @SerializedName("trialEnd") val trialEndDate: String?,
                   @SerializedName("ovd") val overdue: Boolean,
                   @SerializedName("sub") val subscriptionCode: String?,
                   @SerializedName("accountId") val accountId: String?,
                   @SerializedName("priceM") val priceM: Int?)
