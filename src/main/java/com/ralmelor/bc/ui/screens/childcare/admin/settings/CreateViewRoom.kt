package com.ralmelor.bc.ui.screens.childcare.admin.settings

// This room can be used when we create a new room
object CreateViewRoom : ViewRoom
