package com.ralmelor.bc.repository.childcares.dto

/**
 * Notification preference slots of one admin, keyed by slot name.
 */
data class PerUserNotifPrefsUpdateDto(
  val targetAdminId: Long,
  val perUserNotifPrefs: Map<String, PerUserNotifPrefSlotDto>,
)
