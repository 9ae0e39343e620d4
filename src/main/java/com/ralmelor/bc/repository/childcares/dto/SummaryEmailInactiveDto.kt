/*
 * One shared instance for the inactive setting, tagged inactive.
 */
package com.ralmelor.bc.repository.childcares.dto

object SummaryEmailInactiveDto : SummaryEmailDto("inactive")
