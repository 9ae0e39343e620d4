/*
 * Failure side of HttpResult; log gives a short text describing the failure.
 */
package com.ralmelor.bc.repository.http

sealed interface HttpError<E>: HttpResult<E> {
	val log: String?
}
