package com.ralmelor.bc.repository.http

/**
 * The error body of a non-2xx backend reply: a label (e.g. "CHECK_LOGIN") and an optional
 * description. A body without a label is carried whole as the label.
 */
data class RalmelorBackendError(
    val label: String?,
    val description: String? = null
)
