/*
 * Classifies meal status as not enrolled, or as free, paid or reduced.
 */
package com.ralmelor.bc.business.childcares.model

enum class MealType {
    NOT_ENROLLED,
    FREE,
    PAID,
    REDUCED
}
