/*
 * The eight ABO and Rh blood groups, with the sign spelled out.
 */
package com.ralmelor.bc.business.childcares.model

enum class BloodType {
    A_PLUS,
    A_MINUS,
    B_PLUS,
    B_MINUS,
    AB_PLUS,
    AB_MINUS,
    O_PLUS,
    O_MINUS
}
