/*
 * Sealed set of charge schedules, so a when over it must cover every implementation.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface Schedule
