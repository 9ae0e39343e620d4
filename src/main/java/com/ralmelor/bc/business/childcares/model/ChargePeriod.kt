/*
 * Time units an attendance charge can be priced by, from one minute up to a day.
 */
package com.ralmelor.bc.business.childcares.model

enum class ChargePeriod {
    MINUTE,
    FIFTEEN_MINUTES,
    THIRTY_MINUTES,
    HOUR,
    DAY
}
