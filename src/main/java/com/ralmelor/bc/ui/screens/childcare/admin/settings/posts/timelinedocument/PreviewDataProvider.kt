/*
 * Supplies one sample model for themed previews of the post screen, filled with a greeting title,
 * an empty note, ten rooms and ten childcares.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcarePostDocumentMessageOnTimelineModel>() {

    override fun data(): List<IChildcarePostDocumentMessageOnTimelineModel> =
        listOf(
            object : PreviewChildcarePostDocumentMessageOnTimelineModel() {

                override val title = TextFieldValueHolder("Hello parents!")
                override val note = TextFieldValueHolder()
                // Rooms 1 to 10 get labels padded to two digits, so 7 becomes Class 07, and only
                // rooms 3, 6 and 9 start selected because of it % 3 == 0.
                override val rooms = mutableStateOf((1..10).map {
                    ChildcarePostTextMessageOnTimelineViewRoom(
                        it.toLong(), label = "Class ${it.toString().padStart(2, '0')}",
                        selected = mutableStateOf(it % 3 == 0)
                    )
                })

                override val childcares =
                    mutableStateOf((1..10).map {
                        // Only Childcare 03 starts selected, since the flag is it == 3.
                        IChildcareDropdownViewModel.ViewChildcare(it.toLong(), "Childcare ${
                            it.toString().padStart(2, '0')
                        }", mutableStateOf(it == 3))
                    })
            }
        )
}
