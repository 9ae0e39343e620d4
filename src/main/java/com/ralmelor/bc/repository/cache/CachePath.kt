package com.ralmelor.bc.repository.cache

import java.io.File

/**
 * Keeps cache paths apart from other strings. Any text is accepted, including an empty string.
 */
@JvmInline
value class CachePath(val value: String) {
    // Paths are joined into file names by string templates and "+", so they read as the bare path.
    override fun toString() = value

    operator fun plus(other: String) = value + other
}

fun File(path: CachePath) = File(path.value)
