/*
 * Holds an offer's code, duration and nullable googleCode; nothing here interprets them.
 */
package com.ralmelor.bc.ui.screens.purchases.display.offers

data class CurrentOffer(
    val code: String,
    val duration: Int,
    val googleCode: String?,
)
