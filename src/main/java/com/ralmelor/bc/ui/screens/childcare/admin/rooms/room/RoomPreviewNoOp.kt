/*
 * Parameterless callback whose invoke has an empty body, so calling it does nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

private class RoomPreviewNoOp : () -> Unit {
    override fun invoke() {

    }

}
