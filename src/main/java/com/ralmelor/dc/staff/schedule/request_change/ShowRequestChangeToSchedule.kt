/*
 * Opens the schedule change request sheet from an activity, passing the current time entry in its
 * arguments bundle so that it survives fragment recreation, and shows it under a fixed tag.
 */
package com.ralmelor.dc.staff.schedule.request_change

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry

fun AppCompatActivity.showRequestChangeToSchedule(current: StaffScheduleTimeEntry) {
    val dialog = RequestChangeToScheduleBottomSheetDialogFragment().apply {
        arguments = bundleOf("key_request_change_to_schedule" to current)
    }
    dialog.show(
        supportFragmentManager,
        "RequestChangeToScheduleBottomSheetDialogFragment"
    )
}
