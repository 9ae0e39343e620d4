package com.ralmelor.bc.business.childcares.settings

/**
 * Push and email preference of one admin for one notification code.
 */
data class AdminNotifPrefSlot(val push: Boolean, val email: Boolean)
