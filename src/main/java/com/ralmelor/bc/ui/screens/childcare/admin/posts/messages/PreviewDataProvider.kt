/*
 * Supplies three preview view models that share the same rooms, childcares and message and differ
 * only in which recipient flag is on: teachers, parents or testing. Each is an anonymous subclass
 * of the no-op preview base, so it gives only state, and none of its actions change that state.
 * Every field gets its own fresh state object in each instance, so the variants never share
 * mutable state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareSendMessageViewModel>() {
    override fun data(): List<IChildcareSendMessageViewModel> =
        listOf(
            object : PreviewChildcareSendMessageViewModel() {
                // Ten rooms with ids 1 to 10 and names padded to two digits (1 gives "Class 01",
                // 10 gives "Class 10"). Only ids divisible by 3 start checked, so rooms 3, 6 and 9
                // start selected.
                override val rooms = mutableStateOf((1..10).map { ChildcareSendMessageViewRoom(it, "Class ${
                    it.toString().padStart(2, '0')}", mutableStateOf(it % 3 == 0)) })
                // Of the ten childcares, only id 3 starts selected.
                override val childcares = mutableStateOf((1..10).map { IChildcareDropdownViewModel.ViewChildcare(it, "Childcare ${it.toString().padStart(2, '0')}", mutableStateOf(it == 3)) })
                override val message = TextFieldValueHolder("Hello fellows!")
                // Null errors keep both selection warnings hidden.
                override val roomsSelectionError = mutableStateOf(null)
                override val recipientSelectionError = mutableStateOf(null)
                // First variant: teachers only.
                override val sendToTeachers = mutableStateOf(true)
                override val sendToParents = mutableStateOf(false)
                override val sendForTesting = mutableStateOf(false)
                // Empty holder, since testing is off here.
                override val testingFieldTo = TextFieldValueHolder()
            },
            object : PreviewChildcareSendMessageViewModel() {
                override val rooms = mutableStateOf((1..10).map { ChildcareSendMessageViewRoom(it, "Class ${
                    it.toString().padStart(2, '0')}", mutableStateOf(it % 3 == 0)) })
                override val childcares = mutableStateOf((1..10).map { IChildcareDropdownViewModel.ViewChildcare(it, "Childcare ${it.toString().padStart(2, '0')}", mutableStateOf(it == 3)) })
                override val message = TextFieldValueHolder("Hello fellows!")
                override val roomsSelectionError = mutableStateOf(null)
                override val recipientSelectionError = mutableStateOf(null)
                override val sendToTeachers = mutableStateOf(false)
                // Second variant: parents only.
                override val sendToParents = mutableStateOf(true)
                override val sendForTesting = mutableStateOf(false)
                override val testingFieldTo = TextFieldValueHolder()
            },
            object : PreviewChildcareSendMessageViewModel() {
                override val rooms = mutableStateOf((1..10).map { ChildcareSendMessageViewRoom(it, "Class ${
                    it.toString().padStart(2, '0')}", mutableStateOf(it % 3 == 0)) })
                override val childcares = mutableStateOf((1..10).map { IChildcareDropdownViewModel.ViewChildcare(it, "Childcare ${it.toString().padStart(2, '0')}", mutableStateOf(it == 3)) })
                override val message = TextFieldValueHolder("Hello fellows!")
                override val roomsSelectionError = mutableStateOf(null)
                override val recipientSelectionError = mutableStateOf(null)
                override val sendToTeachers = mutableStateOf(false)
                override val sendToParents = mutableStateOf(false)
                // The third variant sends for testing and is the only one with a filled test
                // recipient field; the others leave it empty.
                override val sendForTesting = mutableStateOf(true)
                override val testingFieldTo = TextFieldValueHolder("someone@mail.example")
            }
        )
}
