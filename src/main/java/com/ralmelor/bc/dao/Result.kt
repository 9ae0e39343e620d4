package com.ralmelor.bc.dao

import android.content.Context
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

/**
 * Each on* method returns its receiver, so calls can be chained whatever the outcome.
 */
sealed interface Result<E: Any> {
    fun onSuccess(action: (E) -> Unit): Result<E> {
        return when (this) {
            is Success<*> -> {
                // The cast is unchecked because Success is matched through a star projection.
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

    /**
     * Unlike onSuccess, the action receives no value; it runs only on success.
     */
    suspend fun onSuccessAsync(action: suspend () -> Unit): Result<E> {
        return when (this) {
            is Success<*> -> {
                action()
                this
            }
            is RalmelorFailure,
            is GlobalFailure -> { this }
        }
    }

    fun manageErrors(
        labelToError: Array<out Pair<String, () -> Unit>>,
        context: Context,
        unknownError: () -> Unit = { val string = context.getString(R.string.unknown_error)
            unknownErrorDefaultBehaviour(context, string) }
    ): Boolean = manageErrors(labelToError, unknownError)

    fun manageErrors(
        labelToError: Array<out Pair<String, () -> Unit>>,
        context: Context
    ) = this.manageErrors(labelToError) {
        val string = context.getString(R.string.unknown_error)
        unknownErrorDefaultBehaviour(context, string)
    }

    /**
     * Returns true only on success. A failure whose label matches runs that action and returns
     * false. An unmatched label or a global failure is logged as a warning and handed to
     * unknownError.
     */
    fun manageErrors(
        labelToError: Array<out Pair<String, () -> Unit>>,
        unknownError: () -> Unit
    ): Boolean {
        return when (this) {
            is Success<*> -> true
            is RalmelorFailure -> labelToError.firstOrNull { (label, action) ->
                if (this.message.label == label) {
                    action.invoke()
                    // Stops at the first matching label, so later pairs with the same label never
                    // run.
                    return@firstOrNull true
                }
                false
            }?.let { false } ?: run {
                BCUtils.log(Level.WARNING, "${this.message.label} - ${this.message.description}", null)
                unknownError()
                false
            }
            is GlobalFailure -> {
                BCUtils.log(Level.WARNING, this.error.message, this.error)
                unknownError()
                false
            }
        }
    }
}
