/*
 * Fixes the childcare id at 1 and makes loadRooms do nothing, leaving both state values to
 * subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

abstract class PreviewAdminRoomsListViewModel : IAdminRoomsListViewModel {
    override val childcareId = 1L
    override fun loadRooms() {
    }
}
