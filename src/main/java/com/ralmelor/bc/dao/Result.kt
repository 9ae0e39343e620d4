/*
 * Models a DAO outcome as Success, RalmelorFailure or GlobalFailure and builds that outcome from
 * an HTTP result. Callers chain onSuccess, onError and onSuccessAsync, and each returns the same
 * Result so further calls can follow. They then call manageErrors, which runs the handler whose
 * label matches a backend error or falls back to a logged unknown-error path. toResult and
 * toResultAsync apply the caller's map only to HttpOk and split backend errors by status code.
 */
package com.ralmelor.bc.dao

import android.content.Context
import com.ralmelor.bc.R
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

sealed interface Result<E: Any> {
    fun onSuccess(action: (E) -> Unit): Result<E> {
        return when (this) {
            is Success<*> -> {
                // Success is matched as Success<*>, so its result is untyped here and is cast back
                // to E unchecked.
                @Suppress("UNCHECKED_CAST")
                action.invoke(result as E)
                this
            }
            is RalmelorFailure,
            is GlobalFailure -> { this }
        }
    }

    fun onError(action: () -> Unit): Result<E> {
        return when (this) {
            is Success<*> -> { this }
            is RalmelorFailure,
            is GlobalFailure -> {
                action()
                this
            }
        }
    }

    suspend fun onSuccessAsync(action: suspend () -> Unit): Result<E> {
        return when (this) {
            is Success<*> -> {
                // Unlike onSuccess, the action gets no value; it only runs, and may suspend, when
                // this is a Success.
                action()
                this
            }
            is RalmelorFailure,
            is GlobalFailure -> { this }
        }
    }

    /**
     * Because context follows the vararg it must be passed by name; the default unknownError shows
     * the generic unknown-error string.
     */
    fun manageErrors(
        vararg labelToError: Pair<String, () -> Unit>,
        context: Context,
        unknownError: () -> Unit = { val string = context.getString(R.string.unknown_error)
            unknownErrorDefaultBehaviour(context, string) }
    ): Boolean = manageErrors(*labelToError, unknownError = unknownError)

    fun manageErrors(
        vararg labelToError: Pair<String, () -> Unit>,
        context: Context
    ) = this.manageErrors(*labelToError) {
        val string = context.getString(R.string.unknown_error)
        unknownErrorDefaultBehaviour(context, string)
    }

    fun manageErrors(
        vararg labelToError: Pair<String, () -> Unit>,
        unknownError: () -> Unit
    ): Boolean {
        // Only Success returns true; a failure returns false whether or not a handler ran.
        return when (this) {
            is Success<*> -> true
            is RalmelorFailure -> labelToError.firstOrNull { (label, action) ->
                if (this.message.label == label) {
                    action.invoke()
                    return@firstOrNull true
                }
                false
            }?.let { false } ?: run {
                BCUtils.log(Level.WARNING, "${this.message.label} - ${this.message.description}", null)
                unknownError()
                false
            }
            is GlobalFailure -> {
                // GlobalFailure has no label to match, so it always goes to unknownError.
                BCUtils.log(Level.WARNING, this.error.message, this.error)
                unknownError()
                false
            }
        }
    }
}

/**
 * Maps an HTTP outcome to a Result, and only HttpOk runs map. Backend errors with status 500 or
 * above become GlobalFailure, and lower statuses become RalmelorFailure.
 */
fun <I, O : Any> HttpResult<I>.toResult(map: I.(I) -> O): Result<O> = when (this) {
    is HttpOk -> Success(map(body, body))
    is HttpRalmelorError -> if (statusCode >= 500) {
        BCUtils.log(Level.SEVERE, "Severe failure from backend: ${message.label} ${message.description}")
        // Example: status 503 becomes a GlobalFailure, so manageErrors skips the label handlers,
        // while 404 stays a RalmelorFailure with its label.
        GlobalFailure(Throwable("Severe failure from backend: ${message.label} ${message.description}"))
    } else {
        BCUtils.log(Level.INFO, "Error from backend: ${message.label} ${message.description}")
        // A missing label becomes an empty string because RalmelorError requires a non-null label.
        RalmelorFailure(RalmelorError(message.label ?: "", message.description))
    }
    is HttpGlobalError -> {
        BCUtils.log(Level.SEVERE, error.message, error)
        GlobalFailure(error)
    }
}

/**
 * Same mapping as toResult, but map may suspend while converting the body.
 */
suspend fun <I, O : Any> HttpResult<I>.toResultAsync(map: suspend I.(I) -> O): Result<O> = when (this) {
    is HttpOk -> Success(map(body, body))
    is HttpRalmelorError -> if (statusCode >= 500) {
        BCUtils.log(Level.SEVERE, "Severe failure from backend: ${message.label} ${message.description}")
        GlobalFailure(Throwable("Severe failure from backend: ${message.label} ${message.description}"))
    } else {
        BCUtils.log(Level.INFO, "Error from backend: ${message.label} ${message.description}")
        RalmelorFailure(RalmelorError(message.label ?: "", message.description))
    }
    is HttpGlobalError -> {
        BCUtils.log(Level.SEVERE, error.message, error)
        GlobalFailure(error)
    }
}
