package com.ralmelor.bc.repository.http

/**
 * A plain text field of a multipart request; it has no file name.
 */
data class ParameterPart(
    override val name: String,
    val value: String
) : Part {
    override val filename: String? = null
}
