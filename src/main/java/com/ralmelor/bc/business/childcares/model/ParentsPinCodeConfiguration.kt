/*
 * Holds whether parent PIN codes are on and, optionally, which kind applies.
 */
package com.ralmelor.bc.business.childcares.model

data class ParentsPinCodeConfiguration(
    val active: Boolean,
    val kind: ParentsPinCodeKind?,
) {
    enum class ParentsPinCodeKind { AUTOMATIC, MANUAL }
}
