/*
 * Adapts a Kotlin lambda into a LiveData Observer: each value reaching onChanged goes to the
 * lambda, and equality and hashing follow the lambda, so two wrappers of one function compare
 * equal.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class GiftCardPickForPrintObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
