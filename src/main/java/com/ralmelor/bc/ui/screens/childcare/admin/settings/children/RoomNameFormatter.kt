/*
 * Maps a room to its name when room lists are joined for display.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

internal val RoomNameFormatter: (ChildcareChildrenViewModel.ViewRoom) -> CharSequence
    = { it.name }
