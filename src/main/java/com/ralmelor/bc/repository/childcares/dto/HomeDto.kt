package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * The home of an admin whose childcare is set up (type "HOME"); it carries no onboarding state.
 */
data class HomeDto(
  @SerializedName("type")
  val type: String
) : IHomeDto
