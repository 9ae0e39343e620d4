/*
 * A multipart file part read from a content Uri; filename defaults to name.
 */
package com.ralmelor.bc.repository.http

import android.net.Uri

data class FileUriPart (
    override val name: String,
	override val filename: String? = name,
	val value: Uri,
	val contentType: String? = null
) : Part
