/*
 * Wraps an exception thrown while sending; it has status -1 and no headers.
 */
package com.ralmelor.bc.repository.http

data class HttpGlobalError<E>(
	val error: Throwable
): HttpError<E> {
	override val log: String? = error.message

	override val statusCode = -1

	override val headers: Map<String, String> = emptyMap()
}
