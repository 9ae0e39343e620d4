/*
 * Intent callback that ignores the Intent it receives and does nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import android.content.Intent

private class RoomPreviewResultHandler : (Intent) -> Unit {
    override fun invoke(it: Intent) {}

}
