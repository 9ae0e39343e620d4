/*
 * Sealed base for when the summary email is sent, tagged by kind.
 */
package com.ralmelor.bc.repository.childcares.dto

sealed class SummaryEmailWhenDto(val kind: String)
