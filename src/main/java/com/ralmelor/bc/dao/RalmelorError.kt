/*
 * Pairs a required error label with an optional description, which defaults to null.
 */
package com.ralmelor.bc.dao

data class RalmelorError(val label: String, val description: String? = null)
