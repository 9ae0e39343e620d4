/*
 * Lists the two gender values, MALE and FEMALE, in declaration order.
 */
package com.ralmelor.bc.business.childcares.model

enum class Gender {
    MALE,
    FEMALE
}
