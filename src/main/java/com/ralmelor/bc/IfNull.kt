package com.ralmelor.bc

/**
 * This value, or when it is null the block's (a cache lookup falling back to the server).
 */
inline fun <T> T?.ifNull(block: () -> T): T = this ?: block()
