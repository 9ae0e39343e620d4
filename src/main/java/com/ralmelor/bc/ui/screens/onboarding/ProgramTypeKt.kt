/*
 * True only for nanny, babysitter and parent types; all others false.
 */
package com.ralmelor.bc.ui.screens.onboarding

internal fun isFamilyType(programType: ProgramType): Boolean =
    when (programType) {
        ProgramType.NANNY, ProgramType.BABYSITTER, ProgramType.PARENT -> true
        else -> false
    }
