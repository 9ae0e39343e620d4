/*
 * Holds the state of the share hub screen, which panel is shown and the merged history of the
 * user's gift cards and redeemed referrals, and is built once per activity through create. The
 * three selected flags are derived from one panel state, so they change together whenever
 * selectPanel sets it. init fetches both lists in the activity's lifecycle scope, turns each
 * server record into a history row, and publishes them in one list, newest first. Until that load
 * finishes, history stays an empty list.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.offercodes.giftcards.GiftCardActions
import com.ralmelor.bc.business.offercodes.giftcards.dto.GiftCardDto
import com.ralmelor.bc.business.offercodes.referral.ReferralActions
import com.ralmelor.bc.ui.ViewModelFactory
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZonedDateTime

/**
 * Backs the three panels of the share hub: which one is shown, and the history of the user's gift
 * cards and redeemed referrals, newest first.
 */
class ShareAppMainPanelViewModel(activity: ShareAppMainPanelActivity) : AndroidViewModel(activity.application), IShareAppMainPanelViewModel {

    enum class Panel { GIFT, REFERRAL, HISTORY }

    companion object {
        /**
         * ViewModelProvider keeps one instance per activity, so the factory block runs only when
         * no instance exists yet, and a recreated activity gets the same instance back.
         */
        fun create(activity: ShareAppMainPanelActivity?): IShareAppMainPanelViewModel {
            // A null activity throws IllegalArgumentException with this message instead of
            // building a view model.
            val owner = requireNotNull(activity) { "You can only access the viewModel after onActivityCreated()" }
            return ViewModelProvider(owner, ViewModelFactory(owner, ShareAppMainPanelViewModel::class.java) {
                ShareAppMainPanelViewModel(this)
            })[ShareAppMainPanelViewModel::class.java]
        }

        /** Server dates are ISO-8601 ("2024-05-01T10:00:00Z"); null when absent or unreadable. */
        internal fun parseDate(iso: String?): Date? =
            iso?.let { runCatching { DateTimeUtils.toDate(ZonedDateTime.parse(it).toInstant()) }.getOrNull() }

        /** A redeemed card's subscription runs for its duration in months from the card's date. */
        internal fun toHistory(card: GiftCardDto): GiftCardHistoryData {
            // A card with no date, or with one that does not parse, is placed at the current time,
            // so it sorts among the newest.
            val date = parseDate(card.date) ?: Date()
            // The match on the status is exact and case-sensitive, so any other value, null
            // included, means not redeemed and gives no end of subscription.
            val burned = card.status == "BURNED"
            // Calendar adds whole months and keeps the day when it can. For example, a card dated
            // 2024-03-10 with a duration of 6 ends on 2024-09-10, and a null duration ends on the
            // card's own date. Only a support of exactly "print" gives PRINT; any other value,
            // null included, gives EMAIL.
            return GiftCardHistoryData(
                id = card.id,
                giftedTo = card.giftedTo,
                code = card.code,
                burned = burned,
                endOfSubscription = if (burned) Calendar.getInstance().apply { time = date; add(Calendar.MONTH, card.duration ?: 0) }.time else null,
                sharingDate = date,
                kind = if (card.support == "print") GiftCardHistoryDataKind.PRINT else GiftCardHistoryDataKind.EMAIL,
                duration = card.duration ?: 0,
                message = card.message,
                email = card.email,
            )
        }
    }

    /**
     * The hub opens on the gift panel.
     */
    private val panel = mutableStateOf(Panel.GIFT)
    override val selectedPanel: State<Panel> = panel
    /**
     * derivedStateOf recomputes only when panel changes.
     */
    override val giftPanelSelected: State<Boolean> = derivedStateOf { panel.value == Panel.GIFT }
    override val referralPanelSelected: State<Boolean> = derivedStateOf { panel.value == Panel.REFERRAL }
    override val historyPanelSelected: State<Boolean> = derivedStateOf { panel.value == Panel.HISTORY }
    /**
     * Replaced as a whole by init.
     */
    override val history = mutableStateOf<List<ShareAppHistoryData>>(emptyList())

    override fun init(activity: ShareAppMainPanelActivity) {
        // The load is cancelled with the activity's lifecycle. If init is called again, a second
        // load starts, and whichever finishes last sets history.
        activity.lifecycleScope.launch {
            // A null answer counts as no cards.
            val cards = GiftCardActions.getGiftCards().orEmpty().map { toHistory(it) }
            val referrals = ReferralActions.getMyReferralInformation()?.leads.orEmpty()
                .map { ReferralHistoryData(parseDate(it.date) ?: Date()) }
            // Cards and referrals are merged before sorting. For example, a card from March and a
            // referral from May give the referral first, then the card.
            history.value = (cards + referrals).sortedByDescending { it.sharingDate }
        }
    }

    override fun selectPanel(panel: Panel) {
        // Compose state ignores a write of the value it already holds, so selecting the current
        // panel recomposes nothing.
        this.panel.value = panel
    }
}
