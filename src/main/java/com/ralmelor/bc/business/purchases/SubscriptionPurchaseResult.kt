/*
 * Sealed, so a when over purchase results can be exhaustive.
 */
package com.ralmelor.bc.business.purchases

sealed interface SubscriptionPurchaseResult
