package com.ralmelor.bc.business.childcares.model

/**
 * Sealed, so a when over DueAt and DueAfter needs no else branch.
 */
sealed interface DueSchedule {
    val due: Int

    /**
     * TODO Check if not used !
     */
    data class DueAt(override val due: Int) : DueSchedule
    data class DueAfter(override val due: Int) : DueSchedule
}
