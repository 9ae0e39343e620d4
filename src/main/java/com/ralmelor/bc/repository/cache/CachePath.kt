package com.ralmelor.bc.repository.cache

/**
 * Keeps cache paths apart from other strings. Any text is accepted, including an empty string.
 */
@JvmInline
value class CachePath(val value: String)
