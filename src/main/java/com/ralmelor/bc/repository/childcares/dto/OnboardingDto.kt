/*
 * Holds one user's onboarding state as parsed by Gson: setup-step flags, an onboarding video URL,
 * the trial end date and a type string, usable wherever an IHomeDto is expected.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class OnboardingDto(
  @SerializedName("id")
  val userId: Long,
  @SerializedName("vid")
  val onboardingVideoUrl: String?,
  @SerializedName("sikSet")
  val signInKioskUpdated: Boolean,
  @SerializedName("custoSet")
  val customizationDone: Boolean,
  @SerializedName("mobSet")
  val mobileAppDownloaded: Boolean,
  @SerializedName("userInv")
  val userInvited: Boolean,
  @SerializedName("allPtsInv")
  val allParentsInvited: Boolean,
  @SerializedName("allKidPts")
  val allKidsHaveParents: Boolean,
  @SerializedName("trialEnd")
  val trialEndDate: String,
  @SerializedName("type")
  val type: String
) : IHomeDto
