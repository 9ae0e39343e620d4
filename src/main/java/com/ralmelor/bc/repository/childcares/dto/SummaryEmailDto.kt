/*
 * Sealed base for summary email settings, each subtype tagged by a kind string.
 */
package com.ralmelor.bc.repository.childcares.dto

sealed class SummaryEmailDto(val kind: String)
