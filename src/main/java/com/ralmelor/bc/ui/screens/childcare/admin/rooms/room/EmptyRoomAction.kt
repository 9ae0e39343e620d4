package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

/**
 * No-op callback for room buttons that should do nothing.
 */
internal object EmptyRoomAction : Function0<Unit> {
    override fun invoke() {
    }
}
