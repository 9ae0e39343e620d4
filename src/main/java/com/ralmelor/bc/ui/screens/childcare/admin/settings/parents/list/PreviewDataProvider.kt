/*
 * Supplies fixed sample data for previewing the childcare parents list. data() returns three
 * anonymous PreviewChildcareParentsViewModel subclasses, typed as IChildcareParentsViewModel, and
 * each one overrides only parents. That override is a State wrapping three
 * ChildcareParentsViewParent entries with three kids each. The three models vary the invite status
 * and the email and phone fields across their parents, while the last parent in every model has
 * the same long kid names. This lets one list layout be viewed under several mixes of status and
 * contact data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Subclasses the generic preview provider with IChildcareParentsViewModel as its type argument, so
 * the values it hands out are the interface that DisplayChildcareParentsView accepts rather than
 * the Hilt-backed ChildcareParentsViewModel.
 */
internal class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareParentsViewModel>() {
    /**
     * List order sets the order of the sample cases: in the first every parent has an invite
     * status, in the second one status is null, and in the third two are null. Nothing besides
     * parents is overridden, so every other member comes from PreviewChildcareParentsViewModel.
     */
    override fun data(): List<IChildcareParentsViewModel> = listOf(
        object : PreviewChildcareParentsViewModel() {
            // First case, with all statuses set: INVITED, NOT_INVITED, INVITED. Parent 1 has an
            // email and no phone, and the other two have a phone and no email. The kid ages differ
            // ("12 months", "1 year", "6 months") because age is a ready-made display string, not
            // a number. The third parent's kid names grow from 22 to 37 characters to show how a
            // row holds long names.
            override val parents: State<List<ChildcareParentsViewParent>> = mutableStateOf(
                listOf(
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 1",
                        email = "email@email.com",
                        phone = null,
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 1", age = "12 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 2", age = "1 year"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3", age = "6 months")
                        ),
                        invite = ChildcareParentsViewParentInviteStatus.INVITED
                    ),
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 2", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 4", age = "6 months")
                        ),
                        invite = ChildcareParentsViewParentInviteStatus.NOT_INVITED
                    ),
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 2 with a long name", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3 with a very long name", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 4 with a very very very long name", age = "6 months")
                        ),
                        invite = ChildcareParentsViewParentInviteStatus.INVITED
                    )
                )
            )
        },
        object : PreviewChildcareParentsViewModel() {
            // Second case: parent 1 has neither an email nor a phone, and parent 2 has a null
            // invite, so one list holds NOT_INVITED, no status and INVITED together. Every kid
            // here is listed as "6 months".
            override val parents: State<List<ChildcareParentsViewParent>> = mutableStateOf(
                listOf(
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 1",
                        email = null,
                        phone = null,
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 1", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 2", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3", age = "6 months")
                        ),
                        invite = ChildcareParentsViewParentInviteStatus.NOT_INVITED
                    ),
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 2", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 4", age = "6 months")
                        ),
                        invite = null
                    ),
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 2 with a long name", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3 with a very long name", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 4 with a very very very long name", age = "6 months")
                        ),
                        invite = ChildcareParentsViewParentInviteStatus.INVITED
                    )
                )
            )
        },
        object : PreviewChildcareParentsViewModel() {
            // Third case: the first two parents have a null invite and only the last is INVITED,
            // so no NOT_INVITED entry appears. The contact fields match the second case.
            override val parents: State<List<ChildcareParentsViewParent>> = mutableStateOf(
                listOf(
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 1",
                        email = null,
                        phone = null,
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 1", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 2", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3", age = "6 months")
                        ),
                        invite = null
                    ),
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 2", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 4", age = "6 months")
                        ),
                        invite = null
                    ),
                    ChildcareParentsViewParent(
                        id = 1,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(id = 1, name = "Kid 2 with a long name", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 3 with a very long name", age = "6 months"),
                            ChildcareParentsViewKid(id = 1, name = "Kid 4 with a very very very long name", age = "6 months")
                        ),
                        invite = ChildcareParentsViewParentInviteStatus.INVITED
                    )
                )
            )
        }
    )
}
