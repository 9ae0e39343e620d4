/*
 * Turns childcare counts and billing amounts into labelled groups of stat cards, and shows those
 * groups in a scrolling list. buildChildcareStatsView maps each requested group kind to its
 * localized title, its cards and an optional help link. ChildcareStatsCards then renders each
 * group as a pinned title, the link and rows of two cards. Each card gets an ItemHeightTracker
 * that shares one height state per row, so every card in a row ends up as tall as the tallest.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.FullClickableText
import java.util.Currency

/**
 * Cards per row. It is used as both window size and step, so rows never overlap; for example, 3
 * cards give rows of 2 and 1.
 */
private const val statsColumnCount = 2

/**
 * builds the list of Childcare Stats Views from given parameters
 */
fun buildChildcareStatsView(
    context: Context,
    signedInKids: Int,
    nbPendingApprovals: Int,
    nbInvitationsToSend: Int,
    signedInTeachers: Int,
    monthIncomes: Double,
    paymentOverdue: Double,
    nbInvoiceOverdue: Int,
    currency: Currency,
    groups: List<ChildcareStatsGroups> = listOf(
        ChildcareStatsGroups.CLASSROOM_MANAGEMENT,
        ChildcareStatsGroups.PARENT_BILLING
    ),
): List<ChildcareHomeViewStatGroup> {
    // Groups come out in the order given in groups, and a kind listed twice yields two identical
    // groups.
    return groups.map {
        when (it) {
            ChildcareStatsGroups.CLASSROOM_MANAGEMENT -> ChildcareHomeViewStatGroup(
                label = context.getString(R.string.childcare_admin_home_classroom_management),
                cards = listOf(
                    ChildcareHomeViewStatCard(
                        count = "$signedInKids",
                        label = context.getString(R.string.childcare_admin_home_signed_in_children)
                    ),
                    ChildcareHomeViewStatCard(
                        count = "$nbPendingApprovals",
                        label = context.getString(R.string.childcare_admin_home_photos_messages_to_approve)
                    ),
                    ChildcareHomeViewStatCard(
                        count = "$nbInvitationsToSend",
                        label = context.getString(R.string.childcare_admin_home_invitations_to_send)
                    ),
                    ChildcareHomeViewStatCard(
                        count = "$signedInTeachers",
                        label = context.getString(R.string.childcare_admin_home_signed_in_teachers)
                    )
                )
            )
            ChildcareStatsGroups.PARENT_BILLING -> ChildcareHomeViewStatGroup(
                label = context.getString(R.string.childcare_admin_home_parent_billing),
                link = if(monthIncomes + paymentOverdue + nbInvoiceOverdue == .0) {
                    ChildcareHomeViewStatGroupLink(
                        label = context.getString(R.string.childcare_admin_home_parent_billing_howto),
                        link = "https://help.example/en/support/solutions/articles/48001252689-how-to-set-up-the-online-parent-billing"
                    )
                } else {
                    null
                },
                cards = listOf(
                    ChildcareHomeViewStatCard(
                        count = toCurrencyLabel(monthIncomes, currency),
                        label = context.getString(R.string.childcare_admin_home_paid)
                    ),
                    ChildcareHomeViewStatCard(
                        count = toCurrencyLabel(paymentOverdue, currency),
                        label = context.getString(R.string.childcare_admin_home_overdue)
                    ),
                    ChildcareHomeViewStatCard(
                        count = "$nbInvoiceOverdue",
                        label = context.getString(R.string.childcare_admin_home_late_invoices)
                    )
                )
            )
        }
    }
}

/**
 * Composable that displays provided childcare stats in a LazyColumn
 */
@Composable
fun ChildcareStatsCards(
    groups: List<ChildcareHomeViewStatGroup>
) {
    // Read once during composition and handed to every tracker, which needs it to convert pixel
    // heights to dp.
    val density = LocalDensity.current

    LazyColumn {
        groups.forEach { statGroup ->

            // Group Title
            stickyHeader {
                // The opaque surface background keeps cards that scroll beneath the pinned header
                // from showing through it.
                BCText(
                    text = statGroup.label.uppercase(),
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .fillMaxWidth()
                        .padding(top = 20.dp, bottom = 5.dp),
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 13.sp,
                        fontWeight = FontWeight(800),
                        letterSpacing = 1.sp
                    )
                )
            }

            // Optional Link
            item {
                // When the group has no link, this item renders nothing. The spacers only separate
                // a present link from the title above and the cards below.
                statGroup.link?.let { groupLink ->
                    Spacer(Modifier.height(5.dp))
                    FullClickableText(groupLink.label, groupLink.link)
                    Spacer(Modifier.height(15.dp))
                }
            }

            // Cards
            statGroup.cards.windowed(statsColumnCount, statsColumnCount, true).let { cards ->
                items(cards) { rowCards ->
                    // used to uniformize card geometry in a row
                    val desiredItemMinHeight = remember { mutableStateOf(0.dp) }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // weight(1f) splits the row width evenly between the cards present, so a
                        // lone card in a final partial row takes the whole width. After layout,
                        // each card reports its size, and a taller card raises the state. This
                        // recomposes the row, and heightIn then pushes shorter siblings up to the
                        // same minimum. The state never shrinks, so a row keeps its largest height
                        // even if content later gets shorter.
                        rowCards.forEach { card ->
                            Card(
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = desiredItemMinHeight.value)
                                    .onGloballyPositioned(ItemHeightTracker(density, desiredItemMinHeight))
                            ) {
                                // Shows the count in titleLarge above its label, inside 10.dp
                                // padding.
                                Column(modifier = Modifier.padding(10.dp)) {
                                    BCText(
                                        text = card.count,
                                        style = MaterialTheme.typography.titleLarge
                                    )
                                    BCText(text = card.label)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
