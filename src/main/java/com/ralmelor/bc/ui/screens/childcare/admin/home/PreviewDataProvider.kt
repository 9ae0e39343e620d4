/*
 * Builds five fake childcare home screen view models for Compose previews, each an anonymous
 * subclass of PreviewChildcareHomeViewModel that overrides only the states it varies. data()
 * returns them in a fixed order, from the richest screen (information banner, two childcares, two
 * stat groups) to bare onboarding-only screens. Every state is created once per object with
 * mutableStateOf, and nothing here writes to it afterwards. A preview therefore shows one frozen
 * snapshot per object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import java.util.Currency

/**
 * The type argument is the view model interface, so each object in the list can stand in for the
 * real view model wherever a screen accepts IChildcareHomeViewModel.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareHomeViewModel>() {
    override fun data(): List<IChildcareHomeViewModel> {
        return listOf(
            object : PreviewChildcareHomeViewModel() {
                // Declaring the type as non-null State<ChildcareInformation> is a legal override
                // of the nullable property because Compose's State is covariant in its value type;
                // the trailing null is the information's third field.
                override val childcareInformation: State<ChildcareInformation> =
                    mutableStateOf(
                        ChildcareInformation(
                            "This is a message about the childcare",
                            ChildcareInformationLevel.INFORMATION,
                            null,
                        ),
                    )

                // Only this first object overrides childcares, so the other four use whatever the
                // base class gives; the two entries differ in isBillingAvailable and name, so both
                // billing states render side by side.
                override val childcares: State<List<ChildcareHomeViewChildcare>> = mutableStateOf(
                    listOf(
                        ChildcareHomeViewChildcare(
                            id = 1,
                            name = "My Childcare",
                            isBillingAvailable = mutableStateOf(true),
                            currency = Currency.getInstance("USD")
                        ),
                        ChildcareHomeViewChildcare(
                            id = 1,
                            name = "My Other Childcare",
                            isBillingAvailable = mutableStateOf(false),
                            currency = Currency.getInstance("USD")
                        ),
                    )
                )

                // Two groups: the first passes null for its link, while the second passes a
                // ChildcareHomeViewStatGroupLink of title plus URL, so both the linked and
                // unlinked group layouts appear.
                override val stats: State<List<ChildcareHomeViewStatGroup>> = mutableStateOf(
                    listOf(
                        ChildcareHomeViewStatGroup(
                            "Classroom Management",
                            null,
                            listOf(
                                ChildcareHomeViewStatCard("Signed-In Children", "XX"),
                                ChildcareHomeViewStatCard("Photos/Messages to Approve", "XX"),
                            )
                        ),
                        ChildcareHomeViewStatGroup(
                            "Parent Billing",
                            ChildcareHomeViewStatGroupLink(
                                "How to set up Parent Billing",
                                "https://support.example/en/support/solutions/articles/48001252689-how-to-set-up-the-online-parent-billing"
                            ),
                            listOf(
                                ChildcareHomeViewStatCard("Paid", "XX"),
                                ChildcareHomeViewStatCard("Overdue", "XX"),
                                ChildcareHomeViewStatCard("Late invoices", "XX"),
                            )
                        ),
                    )

                )
                // Onboarding is both hidden and null here, so this variant shows only the
                // information, childcares and stats.
                override val displayOnboarding: State<Boolean> = mutableStateOf(false)
                override val onboarding: State<ChildcareHomeOnboarding?> = mutableStateOf(null)
            },

            object : PreviewChildcareHomeViewModel() {
                // The second object has no information banner, keeps only the first stat group and
                // inherits childcares.
                override val childcareInformation: State<ChildcareInformation?> =
                    mutableStateOf(null)
                override val stats: State<List<ChildcareHomeViewStatGroup>> = mutableStateOf(
                    listOf(
                        ChildcareHomeViewStatGroup(
                            "Classroom Management",
                            null,
                            listOf(
                                ChildcareHomeViewStatCard("Signed-In Children", "XX"),
                                ChildcareHomeViewStatCard("Photos/Messages to Approve", "XX"),
                            )
                        ),
                    )

                )
                override val displayOnboarding: State<Boolean> = mutableStateOf(false)
                override val onboarding: State<ChildcareHomeOnboarding?> = mutableStateOf(null)
            },

            object : PreviewChildcareHomeViewModel() {
                override val childcareInformation: State<ChildcareInformation?> =
                    mutableStateOf(null)

                // Objects three to five have no stats and no banner, and they do not override
                // displayOnboarding, so only the onboarding state sets them apart.
                override val stats: State<List<ChildcareHomeViewStatGroup>> = mutableStateOf(
                    emptyList()
                )
                // A null first argument followed by six booleans, all false, giving the baseline
                // onboarding preview.
                override val onboarding: State<ChildcareHomeOnboarding?> = mutableStateOf(
                    ChildcareHomeOnboarding(
                        null,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                    )
                )
            },

            object : PreviewChildcareHomeViewModel() {
                override val childcareInformation: State<ChildcareInformation?> =
                    mutableStateOf(null)

                override val stats: State<List<ChildcareHomeViewStatGroup>> = mutableStateOf(
                    emptyList()
                )
                // Same shape as above, but the second and fifth booleans are true.
                override val onboarding: State<ChildcareHomeOnboarding?> = mutableStateOf(
                    ChildcareHomeOnboarding(
                        null,
                        false,
                        true,
                        false,
                        false,
                        true,
                        false
                    )
                )
            },

            object : PreviewChildcareHomeViewModel() {
                override val childcareInformation: State<ChildcareInformation?> =
                    mutableStateOf(null)

                override val stats: State<List<ChildcareHomeViewStatGroup>> = mutableStateOf(
                    emptyList()
                )
                // The first, second, fifth and sixth booleans are true, the most advanced of the
                // three onboarding variants.
                override val onboarding: State<ChildcareHomeOnboarding?> = mutableStateOf(
                    ChildcareHomeOnboarding(
                        null,
                        true,
                        true,
                        false,
                        false,
                        true,
                        true
                    )
                )
            },
        )
    }
}
