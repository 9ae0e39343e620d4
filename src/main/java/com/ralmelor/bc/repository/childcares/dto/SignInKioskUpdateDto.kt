/*
 * Sealed base for kiosk setting updates, and each subclass supplies its kind string.
 */
package com.ralmelor.bc.repository.childcares.dto

sealed class SignInKioskUpdateDto(val kind: String)
