package com.ralmelor.bc.repository.http

/**
 * body is the parsed reply (Unit when the output type is Unit).
 */
data class HttpOk<E>(
    val body: E,
    override val headers: Map<String, String>,
    override val statusCode: Int
) : HttpResult<E>
