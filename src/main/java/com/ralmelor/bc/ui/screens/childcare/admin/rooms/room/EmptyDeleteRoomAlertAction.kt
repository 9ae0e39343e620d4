/*
 * A no-op handler. Being an object, it is one shared instance whose invoke does nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

internal object EmptyDeleteRoomAlertAction : () -> Unit {
    override fun invoke() {
    }
}
