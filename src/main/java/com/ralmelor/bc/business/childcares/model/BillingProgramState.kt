/*
 * Four lifecycle states a billing program can be in.
 */
package com.ralmelor.bc.business.childcares.model

enum class BillingProgramState {
    ACTIVE,
    INACTIVE,
    DRAFT,
    ENDED
}
