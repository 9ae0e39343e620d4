/*
 * Builds the recap footer as a rounded card stacked inside this vertical layout, and fills its
 * subtitle with an AI phrase when AI is available. The constructor runs buildUI, which creates the
 * views and stores subtitleLabel, and only then runs loadAISubtitle, which writes into that label
 * from the SharedPreferences cache or from the MonthlyRecapApi callback. In the request, the kid
 * name inside milestones is swapped for a placeholder, and the placeholder is swapped back when
 * the phrase is shown; cached phrases keep the placeholder. The share button forwards taps to a
 * callback that can be set at any time after construction.
 */
package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.utils.BCUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Footer card shown at the bottom of the monthly recap:
 * <ul>
 *   <li>Heart glyph in a colored circle.</li>
 *   <li>Title from a per-month string (12 months), the age-mode title, or empty-state copy.</li>
 *   <li>AI-generated subtitle (via
 *       {@link MonthlyRecapApi#generateMonthlySummaryPhrase}) — with a
 *       local cache so it isn't fetched again for the same kid and period.</li>
 *   <li>Pill share button that runs the share callback.</li>
 * </ul>
 */
public final class SummaryFooterView extends LinearLayout {

    /**
     * SharedPreferences file that holds one phrase per kid and period, under the keys built by
     * cacheKey.
     */
    private static final String PREFS_AI_CACHE = "MonthlySummaryAICache";
    /** Placeholder sent to the AI in place of the kid name; swapped back into the returned phrase. */
    private static final String KID_NAME_PLACEHOLDER = "%KIDNAME%";
    
    private final BCKid kid;
    private final RecapPeriod period;
    /**
     * Start date of the period; it drives the yyyy-MM request month, the month-of-year title and
     * the month name in the empty title.
     */
    private final Date reportMonth;
    private final int accentColor;
    private final int cardBackground;
    /**
     * Source of the request JSON; buildAIRequestBody replaces its milestones list with a scrubbed
     * copy before serializing.
     */
    private final SummaryAIDataCollector collector;

    /**
     * Set by buildUI, then overwritten with the cached or fetched phrase.
     */
    private TextView subtitleLabel;
    /**
     * Stays null when AI is unavailable, because the button is only created in that branch;
     * setShareButtonHidden then does nothing.
     */
    private Button shareButton;

    /**
     * Read when the button is tapped, not when it is built, so a callback set after construction
     * still takes effect; null means a tap only logs the analytics event.
     */
    private Runnable onShareTapped;

    public SummaryFooterView(
        @NonNull Context context,
        @NonNull BCKid kid,
        @NonNull RecapPeriod period,
        int accentColor,
        int cardBackground,
        @NonNull SummaryAIDataCollector collector,
        boolean aiAvailable
    ) {
        super(context);
        this.kid = kid;
        this.period = period;
        this.reportMonth = period.getStartDate();
        this.accentColor = accentColor;
        this.cardBackground = cardBackground;
        this.collector = collector;

        setOrientation(VERTICAL);
        // Order matters: buildUI must run first so that subtitleLabel exists when a cache hit in
        // loadAISubtitle writes to it synchronously.
        buildUI(aiAvailable);

        // Without AI, the subtitle keeps the empty-state copy, and no cache lookup or request
        // happens.
        if (aiAvailable) loadAISubtitle();
    }

    public void setOnShareTapped(@Nullable Runnable callback) {
        this.onShareTapped = callback;
    }

    /** Hides the share-recap button entirely. */
    public void setShareButtonHidden(boolean hidden) {
        if (shareButton != null) {
            shareButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    // ─── UI ──────────────────────────────────────────────────────────

    private void buildUI(boolean aiAvailable) {
        // The inner card carries the padding and the rounded background; the outer view only
        // stacks it.
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setPadding(dp(24), dp(32), dp(24), dp(32));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(cardBackground);
        bg.setCornerRadius(dp(20));
        container.setBackground(bg);

        // Heart inside a colored circle.
        FrameCircle circle = new FrameCircle(getContext(), accentColor);
        LinearLayout.LayoutParams circleLp = new LinearLayout.LayoutParams(dp(48), dp(48));
        circle.setLayoutParams(circleLp);
        container.addView(circle);

        // Title
        TextView titleView = new TextView(getContext());
        // With AI, the title is the month or age title; without AI, it is the empty-state title
        // that names the month or the period.
        titleView.setText(aiAvailable ? footerTitle() : emptyTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.HEAVY));
        titleView.setTextColor(resolveColor(R.attr.mainTextColor, Color.BLACK));
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = dp(16);
        titleView.setLayoutParams(titleLp);
        container.addView(titleView);

        // Age-mode subtitle.
        if (period.getMode() == RecapPeriod.Mode.AGE && period.getDisplaySubtitle() != null) {
            TextView ageSubtitle = new TextView(getContext());
            ageSubtitle.setText(period.getDisplaySubtitle());
            ageSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            ageSubtitle.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
            ageSubtitle.setTextColor(resolveColor(android.R.attr.textColorSecondary, Color.parseColor("#666666")));
            ageSubtitle.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams ageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ageLp.topMargin = dp(4);
            ageSubtitle.setLayoutParams(ageLp);
            container.addView(ageSubtitle);
        }

        // Subtitle: fallback text (later replaced by the AI phrase), or empty-state copy when AI is unavailable.
        TextView subtitleView = new TextView(getContext());
        subtitleView.setText(aiAvailable ? fallbackSubtitle() : emptySubtitle());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        subtitleView.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        subtitleView.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        subtitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams subtitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleLp.topMargin = dp(16);
        subtitleView.setLayoutParams(subtitleLp);
        container.addView(subtitleView);
        subtitleLabel = subtitleView;

        // Share button, only when AI is available.
        if (aiAvailable) {
            Button share = new Button(getContext());
            share.setText(BCUtils.getLabel(R.string.MonthlySummary_ShareButton));
            share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            share.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
            share.setTextColor(Color.WHITE);
            share.setAllCaps(false);
            share.setPadding(dp(40), 0, dp(40), 0);
            GradientDrawable btnBg = new GradientDrawable();
            btnBg.setColor(accentColor);
            btnBg.setCornerRadius(dp(25));
            share.setBackground(btnBg);
            share.setOnClickListener(v -> {
                // The event is logged on every tap, whether or not a callback is set.
                Firebase.getFirebaseAnalytics().logEvent("monthly_recap_export_android", null);
                if (onShareTapped != null) onShareTapped.run();
            });
            LinearLayout.LayoutParams shareLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(50));
            shareLp.topMargin = dp(16);
            share.setLayoutParams(shareLp);
            container.addView(share);
            this.shareButton = share;
        }

        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ─── AI subtitle ────────────────────────────────────────────────

    private void loadAISubtitle() {
        // Cache check first.
        String cached = readCachedSubtitle();
        if (cached != null) {
            // The cached text holds the placeholder, so the current kid name is put in here; a
            // null name becomes an empty string.
            if (subtitleLabel != null) subtitleLabel.setText(cached.replace(KID_NAME_PLACEHOLDER, kid.name != null ? kid.name : ""));
            return;
        }

        JSONObject body;
        try {
            // If the JSON cannot be built, the fallback subtitle stays, and nothing is fetched or
            // cached.
            body = buildAIRequestBody();
        } catch (JSONException e) {
            return;
        }

        MonthlyRecapApi.generateMonthlySummaryPhrase(body, phrase -> {
            // A null or empty phrase leaves the fallback text in place and caches nothing, so the
            // next time this period is shown the phrase is requested again.
            if (phrase == null || phrase.isEmpty()) return;
            // Substitute the kid name back in (server saw the placeholder)
            String kidName = kid.name != null ? kid.name : "";
            // When the kid has no name, the placeholder is replaced with an empty string.
            String substituted = phrase.replace(KID_NAME_PLACEHOLDER, kidName);
            if (subtitleLabel != null) subtitleLabel.setText(substituted);
            // The stored text keeps the placeholder, so a later cache hit shows the current name.
            writeCachedSubtitle(phrase);
        });
    }

    private JSONObject buildAIRequestBody() throws JSONException {
        String genderStr = null;
        // Gender codes other than 1 and 2 leave genderStr null, and it is passed to toRequestJson
        // as is.
        if (kid.gender == 1) genderStr = "male";
        else if (kid.gender == 2) genderStr = "female";

        String monthEdited;
        // Age periods send a label built from the age month index, for example index 3 gives
        // "Month 3 of life"; other periods send the yyyy-MM form of the start date.
        if (period.getMode() == RecapPeriod.Mode.AGE && period.getAgeMonthIndex() != null) {
            monthEdited = "Month " + period.getAgeMonthIndex() + " of life";
        } else {
            // A fixed Locale.US keeps this format independent of the device locale.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM", Locale.US);
            monthEdited = fmt.format(reportMonth);
        }

        String lg = BCPreferences.lg;
        // A missing or empty language preference falls back to "en".
        if (lg == null || lg.isEmpty()) lg = "en";

        // Replace the kid name with the placeholder in the milestones before
        // posting, so the AI never sees the real name.
        if (collector.milestones != null && kid.name != null && !kid.name.isEmpty()) {
            List<String> scrubbed = new ArrayList<>(collector.milestones.size());
            for (String m : collector.milestones) {
                scrubbed.add(m.replace(kid.name, KID_NAME_PLACEHOLDER));
            }
            collector.milestones = scrubbed;
        }

        return collector.toRequestJson(KID_NAME_PLACEHOLDER, genderStr, monthEdited, lg);
    }

    // ─── Cache ──────────────────────────────────────────────────────

    private String cacheKey() {
        // One entry per kid and period; for example, kidId 42 gives "summary-42-" followed by the
        // period identifier. Changing this format leaves phrases already stored under the old keys
        // unread.
        return "summary-" + kid.kidId + "-" + period.getIdentifier();
    }

    private String readCachedSubtitle() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_AI_CACHE, Context.MODE_PRIVATE);
        String val = prefs.getString(cacheKey(), null);
        // An empty stored string counts as a miss, so loadAISubtitle requests the phrase again.
        return (val == null || val.isEmpty()) ? null : val;
    }

    private void writeCachedSubtitle(String phrase) {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_AI_CACHE, Context.MODE_PRIVATE);
        // The raw phrase is stored with the placeholder; apply does not wait for the disk write to
        // finish.
        prefs.edit().putString(cacheKey(), phrase).apply();
    }

    // ─── Copy ───────────────────────────────────────────────────────

    private String footerTitle() {
        // Age periods reuse the period's own display title.
        if (period.getMode() == RecapPeriod.Mode.AGE) {
            return period.getDisplayTitle();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(reportMonth);
        // Calendar.MONTH is zero-based, so +1 gives 1..12 for footerTitleResId; for example, a
        // start date in March gives 3 and the _03 string.
        int month = cal.get(Calendar.MONTH) + 1;
        int resId = footerTitleResId(month);
        // 0 comes only from the default branch, and the title is then empty.
        return resId != 0 ? BCUtils.getLabel(resId) : "";
    }

    private String fallbackSubtitle() {
        return BCUtils.getLabel(R.string.MonthlySummary_FooterSubtitle);
    }

    private String emptyTitle() {
        if (period.getMode() == RecapPeriod.Mode.AGE) {
            // The age format takes the kid name first and then the period title.
            return String.format(Locale.getDefault(),
                BCUtils.getLabel(R.string.MonthlySummary_EmptyTitleAge),
                kid.name != null ? kid.name : "", period.getDisplayTitle());
        }
        // Full month name in the device locale, passed as the only format argument.
        SimpleDateFormat fmt = new SimpleDateFormat("MMMM", Locale.getDefault());
        return String.format(Locale.getDefault(),
            BCUtils.getLabel(R.string.MonthlySummary_EmptyTitle), fmt.format(reportMonth));
    }

    private String emptySubtitle() {
        return BCUtils.getLabel(R.string.MonthlySummary_EmptySubtitle);
    }

    // ─── Helpers ────────────────────────────────────────────────────

    @ColorInt
    private int resolveColor(int attr, @ColorInt int fallback) {
        TypedValue tv = new TypedValue();
        // The fallback is used when the attribute is missing or resolves to 0, so a resolved fully
        // transparent black also counts as missing.
        if (getContext().getTheme().resolveAttribute(attr, tv, true)
            && tv.data != 0) return tv.data;
        return fallback;
    }

    private int dp(int v) {
        // Converts dp to pixels with rounding; for example, 24 dp at density 2.75 gives 66 px.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /**
     * month is 1-based; anything outside 1..12 returns 0, which footerTitle turns into an empty
     * title.
     */
    private static int footerTitleResId(int month) {
        switch (month) {
            case 1:  return R.string.MonthlySummary_FooterTitle_01;
            case 2:  return R.string.MonthlySummary_FooterTitle_02;
            case 3:  return R.string.MonthlySummary_FooterTitle_03;
            case 4:  return R.string.MonthlySummary_FooterTitle_04;
            case 5:  return R.string.MonthlySummary_FooterTitle_05;
            case 6:  return R.string.MonthlySummary_FooterTitle_06;
            case 7:  return R.string.MonthlySummary_FooterTitle_07;
            case 8:  return R.string.MonthlySummary_FooterTitle_08;
            case 9:  return R.string.MonthlySummary_FooterTitle_09;
            case 10: return R.string.MonthlySummary_FooterTitle_10;
            case 11: return R.string.MonthlySummary_FooterTitle_11;
            case 12: return R.string.MonthlySummary_FooterTitle_12;
            default: return 0;
        }
    }

    /** Tiny circle with a heart glyph in the center — used as the footer hero. */
    private static final class FrameCircle extends LinearLayout {
        /**
         * Oval background in the given color, with the heart tinted white, 22 dp square and
         * centered by gravity.
         */
        FrameCircle(Context ctx, @ColorInt int color) {
            super(ctx);
            setGravity(Gravity.CENTER);

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(color);
            setBackground(bg);

            ImageView icon = new ImageView(ctx);
            icon.setImageResource(R.drawable.summary_heart_icon);
            // SRC_IN keeps the drawable's shape and replaces its colors with white.
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // Same dp conversion as the outer dp helper, written out here because this nested
            // class is static.
            int iconSize = Math.round(22 * ctx.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            icon.setLayoutParams(lp);
            addView(icon);
        }
    }
}
