/*
 * Holds a non-2xx reply with its parsed backend error; log is the error's label.
 */
package com.ralmelor.bc.repository.http

import com.ralmelor.bc.repository.NotLoggedInException

data class HttpRalmelorError<E>(
	override val headers: Map<String, String>,
	val message: RalmelorBackendError,
	override val statusCode: Int
): HttpError<E> {
	init {
		// Both label and description must match exactly for the throw.
		if (message.label == "CHECK_LOGIN" && message.description == "Your are not logged in")
			throw NotLoggedInException()
	}

	override val log = message.label

}
