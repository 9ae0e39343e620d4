/*
 * One shared timing value tagged signout, with no other fields.
 */
package com.ralmelor.bc.repository.childcares.dto

object SummaryEmailWhenOnSignOutDto : SummaryEmailWhenDto("signout")
