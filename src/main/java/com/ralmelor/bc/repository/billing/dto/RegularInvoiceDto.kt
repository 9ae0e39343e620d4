/*
 * Holds one regular invoice decoded by Gson, exposing the shared invoice fields through InvoiceDto
 * and adding parent, balance, payment and charge details.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys differ from property names: currentInvoiceTotal fills total, totalAccountBalance
 * fills balance, alreadyPaid fills paid.
 */
data class RegularInvoiceDto(
  @SerializedName("id") val id: Long,
  @SerializedName("childcareId") override val childcareId: Long,
  @SerializedName("number") override val number: String,
  @SerializedName("dueDate") override val dueDate: String,
  @SerializedName("createDate") override val createDate: String,
  @SerializedName("parentId") val parentId: Long,
  @SerializedName("parentName") override val parentName: String,
  @SerializedName("currentInvoiceTotal") override val total: Float,
  @SerializedName("totalAccountBalance") val balance: Float,
  @SerializedName("status") override val status: String,
  @SerializedName("kidIds") override val kidIds: List<Long>?,
  @SerializedName("alreadyPaid") val paid: Float?,
  @SerializedName("alreadyPaidWithFee") val paidWithFee: Float?,
  @SerializedName("charges") val charges: List<ChargeCommonDetailDto>,
  @SerializedName("sendDate") val sendDate: String?,
) : InvoiceDto {
  /**
   * A getter without a backing field, so JSON never sets it.
   */
  override val kind: String get() = "REGULAR"
  /**
   * Mutable, unlike every constructor value.
   */
  override var rank = 0
}
