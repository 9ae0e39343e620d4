package com.ralmelor.bc.repository.childcares.dto

/**
 * Per-channel notification preference slot.
 */
data class PerUserNotifPrefSlotDto(
  val push: Int?,
  val email: Int?,
)
