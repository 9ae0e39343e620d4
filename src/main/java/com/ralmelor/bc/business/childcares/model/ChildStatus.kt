/*
 * State of a child within a childcare, as carried by Child.status.
 */
package com.ralmelor.bc.business.childcares.model

enum class ChildStatus {
    ACTIVE,
    GRADUATED,
    NOT_STARTED,
    INACTIVE,
    REMOVED
}
