/*
 * Holds a childcare address as three non-null text lines, compared by value.
 */
package com.ralmelor.bc.business.childcares.model

data class ChildcareAddress(val line1: String,
                            val line2: String,
                            val line3: String)
