/*
 * Supplies three fixed sample states of the childcare parents list view model. Each sample is an
 * anonymous subclass of PreviewChildcareParentsViewModel whose only change is the parents State it
 * exposes. data() builds a fresh list on every call, so no object is shared between the three
 * samples or between calls. Each sample holds three parents with three kids each. The samples
 * differ in which invite statuses and contact fields are set, so a consumer of the list can render
 * the same screen under several combinations, while every other member comes unchanged from
 * PreviewChildcareParentsViewModel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The generic argument binds the DCThemingPreviewDataProvider base to IChildcareParentsViewModel,
 * which fixes the element type data() must return. The samples are ordered from three non-null
 * invite statuses in the first, to two in the second, to one in the third.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareParentsViewModel>() {
    /**
     * Because this is an expression body, listOf and every constructor inside it run on each
     * invocation, so each call yields three new view model objects with their own state holders.
     * The list always has exactly three entries. Index 0 carries the statuses INVITED, NOT_INVITED
     * and INVITED. Index 1 carries NOT_INVITED, null and INVITED. Index 2 carries null, null and
     * INVITED.
     */
    override fun data(): List<IChildcareParentsViewModel> = listOf(
        object : PreviewChildcareParentsViewModel() {
            // This is the only sample with an email address, held by parent 1, who has no phone,
            // while the other two parents have a phone and no email. It is also the only one whose
            // kid ages differ in wording, with 12 months, 1 year and 6 months instead of a uniform
            // 6 months. The property is typed as State, so consumers see it read-only even though
            // mutableStateOf backs it. The third parent's kids have names that grow from "with a
            // long name" to "with a very very very long name", which gives a consumer long text to
            // lay out.
            override val parents: State<List<ChildcareParentsViewParent>> = mutableStateOf(
                listOf(
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 1",
                        email = "email@email.com",
                        phone = null,
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 1",
                                age = "12 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2",
                                age = "1 year",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = ChildcareParentsViewParentInviteStatus.INVITED,
                    ),
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 4",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = ChildcareParentsViewParentInviteStatus.NOT_INVITED,
                    ),
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2 with a long name",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3 with a very long name",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 4 with a very very very long name",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = ChildcareParentsViewParentInviteStatus.INVITED)
                )
            )
        },
        object : PreviewChildcareParentsViewModel() {
            // The second sample drops every email and leaves parent 1 with neither email nor
            // phone, so both contact fields are null on the same row. Its middle parent has a null
            // inviteStatus beside NOT_INVITED and INVITED in the same list, so both enum values
            // and the absent status appear together. Every kid age here is the same 6 months, and
            // the third parent again carries the long kid names.
            override val parents: State<List<ChildcareParentsViewParent>> = mutableStateOf(
                listOf(
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 1",
                        email = null,
                        phone = null,
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 1",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = ChildcareParentsViewParentInviteStatus.NOT_INVITED,
                    ),
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 4",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = null,
                    ),
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2 with a long name",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3 with a very long name",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 4 with a very very very long name",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = ChildcareParentsViewParentInviteStatus.INVITED),
                )
            )
        },
        object : PreviewChildcareParentsViewModel() {
            // The third sample keeps the contact fields and kid names of the second one but sets
            // inviteStatus to null for the first two parents, leaving INVITED only on the last, so
            // a null status appears on more than one row. Like the other samples, it wraps its own
            // list in its own mutableStateOf. Writing to one sample's backing state would
            // therefore not change what another sample shows.
            override val parents: State<List<ChildcareParentsViewParent>> = mutableStateOf(
                listOf(
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 1",
                        email = null,
                        phone = null,
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 1",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = null,
                    ),
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 4",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = null,
                    ),
                    ChildcareParentsViewParent(
                        id = 1L,
                        name = "Parent 2",
                        email = null,
                        phone = "939392023949",
                        kids = listOf(
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 2 with a long name",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 3 with a very long name",
                                age = "6 months",
                            ),
                            ChildcareParentsViewKid(
                                id = 1L,
                                name = "Kid 4 with a very very very long name",
                                age = "6 months",
                            ),
                        ),
                        inviteStatus = ChildcareParentsViewParentInviteStatus.INVITED),
                )
            )
        },
    )
}
