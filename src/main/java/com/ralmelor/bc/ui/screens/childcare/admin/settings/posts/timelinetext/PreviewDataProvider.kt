/*
 * Supplies the themed previews with one sample view model that has a filled-in message, ten rooms
 * and ten childcares.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcarePostTextMessageOnTimelineViewModel>() {
    override fun data(): List<IChildcarePostTextMessageOnTimelineViewModel> {
        return listOf(
            object : PreviewChildcarePostTextMessageOnTimelineViewModel() {
                override val message =
                    TextFieldValueHolder("Hello parents!")

                // The condition it % 3 == 0 marks rooms 3, 6 and 9 as selected, which gives a mix
                // of checked and unchecked rows.
                override val rooms = mutableStateOf(
                    (1..10).map {
                        // Labels are zero-padded to two digits, so 1 becomes Class 01 and 10 stays
                        // Class 10.
                        ChildcarePostTextMessageOnTimelineViewRoom(
                            roomId = it.toLong(),
                            label = "Class ${it.toString().padStart(2, '0')}",
                            selected = mutableStateOf(it % 3 == 0)
                        )
                    }
                )

                // Ten childcares, where only number 3 is selected.
                override val childcares = mutableStateOf(
                    (1..10).map { childcareIndex ->
                        IChildcareDropdownViewModel.ViewChildcare(
                            id = childcareIndex.toLong(),
                            name = "Childcare ${childcareIndex.toString().padStart(2, '0')}",
                            selected = mutableStateOf(childcareIndex == 3)
                        )
                    }
                )
            }
        )
    }
}
