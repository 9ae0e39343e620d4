/*
 * Compares two elements by casting both to UpdateViewRoom and comparing their names; any other
 * element type throws ClassCastException.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom

// Orders rooms by their name
internal class ChildcareStaffEditViewModelLoadRoomsComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int = compareValues((first as UpdateViewRoom).name, (second as UpdateViewRoom).name)
}
