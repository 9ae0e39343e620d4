package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * customFields has no SerializedName, so its JSON key is the property name itself and renaming it
 * changes the key, unlike autoPayId, which reads meanOfPaymentAuto.
 */
data class ParentDto(
  @SerializedName("id") val id: Long, // The parent ID.
  @SerializedName("name") val name: String?, // The parent name.
  @SerializedName("email") val email: String?, // The parent email.
  @SerializedName("phone") val phone: String?, // The parent phone number.
  @SerializedName("invited") val invited: Boolean?,
  @SerializedName("userId") val userId: Long?,
  @SerializedName("photoId") val photoId: Long?,
  @SerializedName("inviteCode") val inviteCode: String?,
  @SerializedName("children") val children: List<ChildDto>?, // The children.
  @SerializedName("pin") val pin: String?,
  @SerializedName("invitationLevel") val invitationLevel: String?,
  @SerializedName("meanOfPaymentAuto") val autoPayId: String?, // Means of payment ID for automatic payments
  @SerializedName("nextInvoices") val nextInvoices: Map<String, String>?,
  val customFields: List<CustomFieldDto>?,
)
