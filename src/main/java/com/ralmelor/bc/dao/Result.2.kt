package com.ralmelor.bc.dao

import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

/**
 * Maps an HTTP outcome to a Result, and only HttpOk runs map. Backend errors with status 500 or
 * above become GlobalFailure, and lower statuses become RalmelorFailure.
 */
fun <I, O> HttpResult<I>.toResult(map: I.() -> O): Result<O> = when (this) {
    is HttpOk -> Success(map(body))
    is HttpRalmelorError -> if (statusCode >= 500) {
        BCUtils.log(Level.SEVERE, "Severe failure from backend: ${message.label} ${message.description}")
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
 * This is the same mapping as toResult, except that map may suspend. Keep both functions' branches
 * in step.
 */
suspend fun <I, O> HttpResult<I>.toResultAsync(map: suspend I.() -> O): Result<O> = when (this) {
    is HttpOk -> Success(map(body))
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
