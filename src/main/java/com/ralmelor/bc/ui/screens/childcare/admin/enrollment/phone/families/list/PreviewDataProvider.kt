/*
 * Supplies a fixed list of three view-model instances for the enrollment families list. Each is an
 * anonymous subclass of PreviewChildcareAdminEnrollmentFamiliesListViewModel that overrides only
 * childcares and families. The cases build up in content: one childcare with no families, one
 * childcare with four families, then two childcares with the second selected and four families.
 * Every value is wrapped in mutableStateOf, so each case exposes Compose State objects holding
 * hard-coded data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The type argument ties the provider to the families-list view-model interface, so every element
 * returned by data() must implement IChildcareAdminEnrollmentFamiliesListViewModel.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollmentFamiliesListViewModel>() {
    /**
     * Each call creates new objects and new State holders, so a change to one returned instance's
     * state does not carry over into a later call's results.
     */
    override fun data(): List<IChildcareAdminEnrollmentFamiliesListViewModel> {
        // The order is fixed: first the empty case, then the populated case with one childcare,
        // then the populated case with two childcares.
        return listOf(
            object : PreviewChildcareAdminEnrollmentFamiliesListViewModel() {
                // A single childcare whose selected flag is true, so the childcare list has
                // exactly one entry and that entry is the chosen one.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(
                                id = 1L,
                                name = "1. Childcare",
                                selected = mutableStateOf(true)
                            )
                        )
                    )
                // families is declared nullable, but this case uses an empty list rather than
                // null. None of the three cases sets it to null, so only the empty and non-empty
                // states are covered.
                override val families: State<List<ChildcareAdminEnrollmentFamiliesListViewModel.Family>?> =
                    mutableStateOf(emptyList())
            },

            object : PreviewChildcareAdminEnrollmentFamiliesListViewModel() {
                // This is the same single selected childcare as in the first case, so the first
                // two cases differ only in their families content.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(
                                id = 1L,
                                name = "1. Childcare",
                                selected = mutableStateOf(true)
                            )
                        )
                    )
                // Four families with ids 1 to 4, each with a childId string matching its id. Three
                // are WAITLISTED and one is PROSPECT, so both statuses appear. Ids 1 and 2 share
                // the child name Kaila Wiza, which gives two rows with the same name but distinct
                // ids. age and startDate are already formatted text, so nothing here computes them
                // from dates.
                override val families: State<List<ChildcareAdminEnrollmentFamiliesListViewModel.Family>?> =
                    mutableStateOf(
                        listOf(
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 1L,
                                childId = "1",
                                parents = listOf("Edison Wiza"),
                                childName = "Kaila Wiza",
                                status = EnrollmentStatusData.WAITLISTED,
                                age = "2 year, 8 days",
                                startDate = "Mon, Jul 29, 2024",
                            ),
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 2L,
                                childId = "2",
                                parents = listOf("Althea Wiza"),
                                childName = "Kaila Wiza",
                                status = EnrollmentStatusData.WAITLISTED,
                                age = "5 months, 1 day",
                                startDate = "Sat, Aug 24, 2024",
                            ),
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 3L,
                                childId = "3",
                                parents = listOf("Kary Simonis"),
                                childName = "Cristie Simonis",
                                status = EnrollmentStatusData.WAITLISTED,
                                age = "2 years, 2 months, 25 days",
                                startDate = "Wed, Aug 14, 2024",
                            ),
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 4L,
                                childId = "4",
                                parents = listOf("Edwin Cruickshank Cruickshank"),
                                childName = "Lorine Cruickshank Cruickshank",
                                status = EnrollmentStatusData.PROSPECT,
                                age = "1 year, 5 months, 4 days",
                                startDate = "Fri, Aug 9, 2024",
                            )
                        )
                    )
            },

            object : PreviewChildcareAdminEnrollmentFamiliesListViewModel() {
                // Two childcares, each with its own selected state. The first is false and the
                // second is true, so the selection is not on the first entry. Because each
                // ViewChildcare gets a separate mutableStateOf, changing one flag leaves the other
                // unchanged.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(
                                id = 1L,
                                name = "1. Childcare",
                                selected = mutableStateOf(false)
                            ),
                            IChildcareDropdownViewModel.ViewChildcare(
                                id = 2L,
                                name = "2. Childcare",
                                selected = mutableStateOf(true)
                            )
                        )
                    )
                // This repeats the second case's families except for id 4, whose parent and child
                // names are shorter. The two populated cases therefore differ in name length as
                // well as in their childcare lists.
                override val families: State<List<ChildcareAdminEnrollmentFamiliesListViewModel.Family>?> =
                    mutableStateOf(
                        listOf(
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 1L,
                                childId = "1",
                                parents = listOf("Edison Wiza"),
                                childName = "Kaila Wiza",
                                status = EnrollmentStatusData.WAITLISTED,
                                age = "2 year, 8 days",
                                startDate = "Mon, Jul 29, 2024",
                            ),
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 2L,
                                childId = "2",
                                parents = listOf("Althea Wiza"),
                                childName = "Kaila Wiza",
                                status = EnrollmentStatusData.WAITLISTED,
                                age = "5 months, 1 day",
                                startDate = "Sat, Aug 24, 2024",
                            ),
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 3L,
                                childId = "3",
                                parents = listOf("Kary Simonis"),
                                childName = "Cristie Simonis",
                                status = EnrollmentStatusData.WAITLISTED,
                                age = "2 years, 2 months, 25 days",
                                startDate = "Wed, Aug 14, 2024",
                            ),
                            ChildcareAdminEnrollmentFamiliesListViewModel.Family(
                                id = 4L,
                                childId = "4",
                                parents = listOf("Edwin Crist"),
                                childName = "Lorine Crist",
                                status = EnrollmentStatusData.PROSPECT,
                                age = "1 year, 5 months, 4 days",
                                startDate = "Fri, Aug 9, 2024",
                            )
                        )
                    )
            },
        )
    }
}
