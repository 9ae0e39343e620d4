package com.ralmelor.dc.staff.schedule.request_time_off

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the sheet on this activity's support fragment manager under a fixed tag.
 */
fun AppCompatActivity.showRequestTimeOff() {
    RequestTimeOffBottomSheetDialogFragment()
        .show(supportFragmentManager, "RequestChangeToScheduleBottomSheetDialogFragment")
}
