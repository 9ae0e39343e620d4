/*
 * Sign-out trigger needs no parameters, so a single object instance serves.
 */
package com.ralmelor.bc.business.childcares.model

object SummaryEmailTriggerOnSignOut: SummaryEmailTrigger
