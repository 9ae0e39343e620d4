/*
 * Preset reasons for a schedule change request, where value gives each constant's string, which is
 * the same as its name.
 */
package com.ralmelor.dc.staff.schedule.request_change

enum class DefaultReason {
    SickTime,
    UnpaidTimeOff,
    Vacation,
    JuryDuty,
    OtherPaidTimeOff;

    val value: String
        get() = when (this) {
            SickTime -> "SickTime"
            UnpaidTimeOff -> "UnpaidTimeOff"
            Vacation -> "Vacation"
            JuryDuty -> "JuryDuty"
            OtherPaidTimeOff -> "OtherPaidTimeOff"
        }

    companion object {
        fun reasonOf() {

        }
    }
}
