/*
 * Fixed set of three values for the UI: BOY, GIRL and NOT_SET.
 */
package com.ralmelor.bc.ui.data

enum class GenderView {
    BOY, GIRL, NOT_SET
}
