package com.ralmelor.bc

/**
 * Returns the receiver, or the value of [block] when the receiver is null (as with a cache miss
 * followed by a remote fetch).
 */
inline fun <T> T?.ifNull(block: () -> T): T = this ?: block()
