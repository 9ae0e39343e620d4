/*
 * Builds three preview instances of the send-message view model from the same room, childcare and
 * message data. Each instance offers ten rooms and ten childcares with ids 1 to 10. Rooms 3, 6 and
 * 9 and childcare 3 start selected, the message text is the same, there are no selection errors
 * and the SMS privilege is off. The instances differ only in the recipient option that is on:
 * teachers in the first, parents in the second, and testing in the third, which also fills in a
 * recipient address.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareSendMessageViewModel>() {
    /**
     * Each call creates new objects, so separate callers never share the mutable states held by
     * these instances.
     */
    override fun data(): List<IChildcareSendMessageViewModel> {
        return listOf(
            object : PreviewChildcareSendMessageViewModel() {
                // padStart gives two-digit labels: 7 becomes "Class 07" and 10 stays "Class 10",
                // so the labels sort alphabetically in numeric order. The test it % 3 == 0
                // preselects rooms 3, 6 and 9.
                override val rooms: State<List<ChildcareSendMessageViewRoom>> =
                    mutableStateOf((1..10).map {
                        ChildcareSendMessageViewRoom(
                            it.toLong(),
                            "Class ${it.toString().padStart(2, '0')}",
                            mutableStateOf(it % 3 == 0)
                        )
                    })

                // Only id 3 starts selected, so a single childcare, "Childcare 03", shows as
                // chosen.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf((1..10).map {
                        IChildcareDropdownViewModel.ViewChildcare(
                            it.toLong(),
                            "Childcare ${it.toString().padStart(2, '0')}",
                            mutableStateOf(it == 3)
                        )
                    })

                override val message: TextFieldValueHolder = TextFieldValueHolder("Hello fellows!")

                // Null means no error text, so both selectors render without validation feedback.
                override val roomsSelectionError: State<String?> =
                    mutableStateOf(null)

                override val recipientSelectionError: State<String?> =
                    mutableStateOf(null)

                override val sendToTeachers: State<Boolean> = mutableStateOf(true)
                override val sendSMSPrivilege: State<Boolean> = mutableStateOf(false)
                override val sendToParents: State<Boolean> = mutableStateOf(false)
                override val sendForTesting: State<Boolean> = mutableStateOf(false)

                // The testing address is empty because sendForTesting is off in this case.
                override val testingFieldTo: TextFieldValueHolder = TextFieldValueHolder()
            },
            object : PreviewChildcareSendMessageViewModel() {
                // Second case. It rebuilds the same rooms and childcares rather than reusing the
                // first case's objects, so selection states are never shared between cases.
                override val rooms: State<List<ChildcareSendMessageViewRoom>> =
                    mutableStateOf((1..10).map {
                        ChildcareSendMessageViewRoom(
                            it.toLong(),
                            "Class ${it.toString().padStart(2, '0')}",
                            mutableStateOf(it % 3 == 0)
                        )
                    })

                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf((1..10).map {
                        IChildcareDropdownViewModel.ViewChildcare(
                            it.toLong(),
                            "Childcare ${it.toString().padStart(2, '0')}",
                            mutableStateOf(it == 3)
                        )
                    })

                override val message: TextFieldValueHolder =
                    TextFieldValueHolder("Hello fellows!")

                override val roomsSelectionError: State<String?> =
                    mutableStateOf(null)

                override val recipientSelectionError: State<String?> =
                    mutableStateOf(null)

                // Only sendToParents is true here, so this case shows the parent audience on its
                // own.
                override val sendSMSPrivilege: State<Boolean> = mutableStateOf(false)
                override val sendToTeachers: State<Boolean> = mutableStateOf(false)
                override val sendToParents: State<Boolean> = mutableStateOf(true)
                override val sendForTesting: State<Boolean> = mutableStateOf(false)

                override val testingFieldTo: TextFieldValueHolder = TextFieldValueHolder()
            },
            object : PreviewChildcareSendMessageViewModel() {
                // Third case, where every audience flag is off except testing.
                override val rooms: State<List<ChildcareSendMessageViewRoom>> =
                    mutableStateOf((1..10).map {
                        ChildcareSendMessageViewRoom(
                            it.toLong(),
                            "Class ${it.toString().padStart(2, '0')}",
                            mutableStateOf(it % 3 == 0)
                        )
                    })

                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf((1..10).map {
                        IChildcareDropdownViewModel.ViewChildcare(
                            it.toLong(),
                            "Childcare ${it.toString().padStart(2, '0')}",
                            mutableStateOf(it == 3)
                        )
                    })

                override val message: TextFieldValueHolder = TextFieldValueHolder("Hello fellows!")

                override val roomsSelectionError: State<String?> =
                    mutableStateOf(null)

                override val recipientSelectionError: State<String?> =
                    mutableStateOf(null)

                override val sendToTeachers: State<Boolean> = mutableStateOf(false)
                override val sendSMSPrivilege: State<Boolean> = mutableStateOf(false)
                override val sendToParents: State<Boolean> = mutableStateOf(false)
                override val sendForTesting: State<Boolean> = mutableStateOf(true)

                // The address is prefilled because sendForTesting is on, which shows the testing
                // field in use.
                override val testingFieldTo: TextFieldValueHolder =
                    TextFieldValueHolder("tester@mail.example")
            },
        )
    }
}
