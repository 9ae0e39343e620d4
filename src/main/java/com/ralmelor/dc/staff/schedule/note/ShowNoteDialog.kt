/*
 * Opens the note bottom sheet from any fragment in the hosting activity's fragment manager, and
 * onResult receives the normalized note or null.
 */
package com.ralmelor.dc.staff.schedule.note

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Fragment.showNoteDialog(
    note: String? = null,
    @StringRes title: Int? = null,
    onResult: (String?) -> Unit
) {
    NoteBottomSheetDialogFragment(note = note, title = title, onResult = onResult).apply {
        show(requireActivity().supportFragmentManager, tag)
    }
}
