/*
 * Adapts a Kotlin lambda into a LiveData Observer: each value reaching onChanged goes to the
 * lambda, and equality and hashing follow the lambda, so two wrappers of one function match.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class GiftCardPurchaseObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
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
