/*
 * Immutable kid record except displayed, a Compose MutableState starting at true, whose changes
 * recompose any composable reading it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcareParentsViewKid(
    val id: Long,
    val name: String,
    val age: String,
    val displayed: MutableState<Boolean> = mutableStateOf(true),
    val pictureUri: String? = null,
)
