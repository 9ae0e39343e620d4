/*
 * Outcome of an HttpClient call: HttpOk or an HttpError, each carrying a status code and headers.
 */
package com.ralmelor.bc.repository.http

import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

sealed interface HttpResult<E> {
    val statusCode: Int
    val headers: Map<String, String>

    /**
     * Runs ok only for HttpOk and returns this unchanged, so calls can be chained.
     */
    suspend fun onHttpOk(ok: suspend HttpOk<E>.(HttpOk<E>) -> Unit): HttpResult<E> {
        if (this is HttpOk) {
            ok(this)
        }
        return this
    }

    /**
     * Errors are logged at WARNING level and give null, so null may also come from an HttpOk whose
     * body is null.
     */
    fun getOrNull(): E? {
        return when (this) {
            is HttpOk -> body
            is HttpRalmelorError -> {
                BCUtils.log(Level.WARNING, "${this.message.label} ${this.message.description ?: ""}")
                null

            }
            is HttpGlobalError -> {
                BCUtils.log(Level.WARNING, this.error.message, this.error)
                null

            }
        }
    }
}
