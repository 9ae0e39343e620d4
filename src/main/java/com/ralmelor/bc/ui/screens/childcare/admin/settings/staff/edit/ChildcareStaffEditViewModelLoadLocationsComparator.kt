/*
 * Compares two elements by casting both to ChildcareStaffEditViewModel.LocationView and comparing
 * their labels with compareValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

// Orders locations by their label
internal class ChildcareStaffEditViewModelLoadLocationsComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int = compareValues((first as ChildcareStaffEditViewModel.LocationView).label, (second as ChildcareStaffEditViewModel.LocationView).label)
}
