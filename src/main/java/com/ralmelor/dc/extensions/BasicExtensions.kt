/*
 * Gives null checks as extension calls that also work on a null receiver.
 */
package com.ralmelor.dc.extensions

fun <T> T.isNotNull(): Boolean = this != null
fun <T> T.isNull(): Boolean = this == null
