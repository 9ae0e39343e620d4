package com.ralmelor.bc.repository.http

/**
 * body may be null even though the call succeeded.
 */
data class HttpOk<E>(
    val body: E?,
    override val headers: Map<String, String>,
    override val statusCode: Int
) : HttpResult<E>
