/*
 * Carries one child's id, name, age text and optional picture URI, plus a Compose-observable
 * displayed flag starting true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcareParentsViewKid(
    val id: Long,
    val name: String,
    val age: String,
    val displayed: MutableState<Boolean> = mutableStateOf(true),
    val pictureUri: String? = null
)
