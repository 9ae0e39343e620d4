package com.ralmelor.bc.ui.screens.childcare.admin.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// This room can be used when we edit an existing room
data class UpdateViewRoom(
    val id: Long,
    val name: String,
    val ratio: Int,
    val email: String?,
    val password: String? = null,
    val isError: Boolean = false,
    val errorMessage: String? = null,
    var selected: MutableState<Boolean> = mutableStateOf(false)
) : ViewRoom
