/*
 * Root marker type for purchase outcomes, such as gift card results.
 */
package com.ralmelor.bc.business.purchases

sealed interface PurchaseResult
