/*
 * An on/off switch plus the message text used when it is active.
 */
package com.ralmelor.bc.business.childcares.model

data class ShowMessageOnSignConfiguration(
    val active: Boolean,
    val message: String,
)
