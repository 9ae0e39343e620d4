/*
 * Sealed, so implementations must sit in this module and package, letting when-expressions over it
 * be exhaustive.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface OneTimeChargeSchedule
