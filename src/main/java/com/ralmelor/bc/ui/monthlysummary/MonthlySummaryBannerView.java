package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.utils.BCUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Prompt card inviting the user to view the most recent completed recap. */
public final class MonthlySummaryBannerView extends LinearLayout {

	/**
	 * SharedPreferences file holding one boolean per (kid, period) key built by dismissKey.
	 */
	private static final String PREFS_DISMISS = "MonthlySummaryBannerDismiss";

	private Runnable onViewRecap;
	private Runnable onClose;
	private Runnable onCategoriesChanged;

	public MonthlySummaryBannerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		buildUI();
	}

	/** Fires when the main CTA button is tapped. */
	public void setOnViewRecap(Runnable r) { onViewRecap = r; }

	/** Fires when the X button is tapped. The dismissal flag has already been written. */
	public void setOnClose(Runnable r) { onClose = r; }

	/**
	 * Fires when the "Add to home" switch is toggled. The home category list for the active kid
	 * has already been updated.
	 */
	public void setOnCategoriesChanged(Runnable r) { onCategoriesChanged = r; }

	/**
	 * The period is computed once, when the view is built, so colours, title and subtitle stay
	 * fixed for the life of this view even if the date rolls over.
	 */
	private void buildUI() {
		RecapPeriod period = computeCurrentPeriod();
		Date startDate = period.getStartDate();
		int bgColor     = MonthlyColorPalette.footerCard(startDate);
		int accentColor = MonthlyColorPalette.accent(startDate);

		// Card background
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(bgColor);
		bg.setCornerRadius(dp(20));
		setBackground(bg);
		setElevation(dp(4));
		int pad = dp(20);
		setPadding(pad, pad, pad, pad);

		// Header row: tag left, close X right
		LinearLayout header = new LinearLayout(getContext());
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tag = new TextView(getContext());
		tag.setText(BCUtils.getLabel(R.string.MonthlySummary_BannerTag));
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tag.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.BOLD));
		tag.setTextColor(accentColor);
		tag.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		header.addView(tag);

		ImageButton closeBtn = new ImageButton(getContext());
		TypedValue tv = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.closeIcon, tv, true);
		closeBtn.setImageResource(tv.resourceId);
		closeBtn.setBackgroundColor(Color.TRANSPARENT);
		closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		closeBtn.setAdjustViewBounds(true);
		closeBtn.setPadding(0, 0, 0, 0);
		closeBtn.setLayoutParams(new LinearLayout.LayoutParams(dp(28), dp(28)));
		// The flag is keyed on whichever kid is active at tap time, and it is written before
		// onClose runs so the callback already sees the banner as dismissed.
		closeBtn.setOnClickListener(v -> {
			markDismissedForActiveKid(getContext());
			if (onClose != null) onClose.run();
		});
		header.addView(closeBtn);

		addView(header);

		// Title row + pink heart icon box
		LinearLayout titleRow = new LinearLayout(getContext());
		titleRow.setOrientation(HORIZONTAL);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titleRowLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleRowLp.topMargin = dp(6);
		titleRow.setLayoutParams(titleRowLp);

		TextView title = new TextView(getContext());
		BCKid activeKid = BCKid.getActiveKid();
		// With no active kid or no name, an empty name is still passed to the format, so the title
		// keeps its shape.
		String name = (activeKid != null && activeKid.name != null) ? activeKid.name : "";
		String monthStr;
		String timeLabel;
		if (period.getMode() == RecapPeriod.Mode.AGE) {
			timeLabel = BCUtils.getLabel(R.string.MonthlySummary_BannerTitleAge);
			monthStr = period.getDisplayTitle();
		} else {
			timeLabel = BCUtils.getLabel(R.string.MonthlySummary_BannerTitle);
			// Full month name of the period start, in the device locale.
			monthStr = new SimpleDateFormat("MMMM", Locale.getDefault()).format(startDate);
		}
		// The label is a format string that takes the name first and the month or age title
		// second.
		title.setText(String.format(Locale.getDefault(), timeLabel, name, monthStr));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(resolveColor(R.attr.mainTextColor, Color.BLACK));
		title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		titleRow.addView(title);

		LinearLayout iconBox = new LinearLayout(getContext());
		iconBox.setGravity(Gravity.CENTER);
		GradientDrawable iconBg = new GradientDrawable();
		iconBg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
		iconBg.setCornerRadius(dp(12));
		iconBox.setBackground(iconBg);
		LinearLayout.LayoutParams iconBoxLp = new LinearLayout.LayoutParams(dp(48), dp(48));
		iconBoxLp.leftMargin = dp(12);
		iconBox.setLayoutParams(iconBoxLp);
		ImageView heart = new ImageView(getContext());
		heart.setImageResource(R.drawable.summary_heart_pink_icon);
		heart.setLayoutParams(new LinearLayout.LayoutParams(dp(26), dp(26)));
		iconBox.addView(heart);
		titleRow.addView(iconBox);

		addView(titleRow);

		// Subtitle
		TextView subtitle = new TextView(getContext());
		// A calendar period, or an age period without a subtitle, falls back to the generic
		// subtitle.
		if (period.getMode() == RecapPeriod.Mode.AGE && period.getDisplaySubtitle() != null) {
			subtitle.setText(period.getDisplaySubtitle());
		} else {
			subtitle.setText(BCUtils.getLabel(R.string.MonthlySummary_BannerSubtitle));
		}
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		subtitle.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
		subtitle.setTextColor(resolveColor(R.attr.mainTextColor, Color.BLACK));
		LinearLayout.LayoutParams stLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		stLp.topMargin = dp(6);
		subtitle.setLayoutParams(stLp);
		addView(subtitle);

		// CTA
		Button cta = new Button(getContext());
		cta.setText(BCUtils.getLabel(R.string.MonthlySummary_BannerButton));
		cta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		cta.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
		cta.setTextColor(Color.WHITE);
		cta.setAllCaps(false);
		cta.setPadding(dp(28), 0, dp(28), 0);
		GradientDrawable cbg = new GradientDrawable();
		cbg.setColor(accentColor);
		cbg.setCornerRadius(dp(14));
		cta.setBackground(cbg);
		cta.setOnClickListener(v -> {
			// The event is logged even when no callback is set.
			Firebase.getFirebaseAnalytics().logEvent("monthly_recap_view_android", null);
			if (onViewRecap != null) onViewRecap.run();
		});
		LinearLayout.LayoutParams ctaLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, dp(42));
		ctaLp.topMargin = dp(16);
		cta.setLayoutParams(ctaLp);
		addView(cta);

		// "Add to home" switch — skipped when the user forces a specific home layout.
		BCUser activeUserForBanner = BCUser.getActiveUser();
		// A forced home layout takes precedence, so no switch is shown even if the recap is absent
		// from home.
		if (activeUserForBanner != null
				&& activeUserForBanner.forcedHomePageCusto(activeKid) != null) {
			// Forced custom layout — no switch, no "add to home" affordance.
		} else if (!isRecapOnHomepage(activeKid)) {
			// Only display the switch when the recap is NOT already in the home categories.
			addView(buildAddToHomeRow(activeKid));
		}
	}

	/**
	 * Builds the "Add to home" label + switch row. When toggled, the switch explicitly writes
	 * the +7000 or -7000 marker via {@link CustomizeHome#changeHomeCategoriesForKid}.
	 */
	private View buildAddToHomeRow(BCKid kid) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLp.topMargin = dp(12);
		row.setLayoutParams(rowLp);

		TextView label = new TextView(getContext());
		label.setText(BCUtils.getLabel(R.string.MonthlySummary_AddToHome));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
		label.setTextColor(resolveColor(R.attr.mainTextColor, Color.BLACK));
		row.addView(label);

		Switch sw = new Switch(getContext());
		// Starts unchecked because the row is only added when the recap is not already on home.
		sw.setChecked(false);
		LinearLayout.LayoutParams swLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		swLp.leftMargin = dp(8);
		sw.setLayoutParams(swLp);
		// Every toggle rewrites and persists the list before onCategoriesChanged runs.
		sw.setOnCheckedChangeListener((btn, isChecked) -> {
			if (isChecked) {
				addRecapToHomepage(kid);
			} else {
				removeRecapFromHomepage(kid);
			}
			if (onCategoriesChanged != null) onCategoriesChanged.run();
		});
		row.addView(sw);

		return row;
	}

	/**
	 * Returns true when the monthly recap category id (7000) is present in the kid's home
	 * categories and its "off" marker (-7000) is not.
	 */
	private static boolean isRecapOnHomepage(BCKid kid) {
		// A -7000 marker wins over 7000. Null entries are ignored, and a null array counts as not
		// on home.
		Integer[] currentHomeCategories = CustomizeHome.getCategories(kid,false);
		boolean recapFound = false;
		boolean offFound = false;
		if (currentHomeCategories != null) {
			for (Integer i : currentHomeCategories) {
				if (i == null) continue;
				if (i == BCStatus.SCSTATUS_MONTHLY_RECAP) recapFound = true;
				else if (i == -BCStatus.SCSTATUS_MONTHLY_RECAP) offFound = true;
			}
		}
		return recapFound && !offFound;
	}

	/**
	 * Inserts an explicit `+7000` marker into the kid's home categories and persists via
	 * {@link CustomizeHome#changeHomeCategoriesForKid}. Always writes an explicit marker
	 * rather than deleting-to-default.
	 */
	private static void addRecapToHomepage(BCKid kid) {
		// Existing 7000 and -7000 entries are dropped so that exactly one marker remains, the
		// others keep their order, and the marker goes last. For example, [100, -7000, 200]
		// becomes [100, 200, 7000].
		Integer[] currentHomeCategories = CustomizeHome.getCategories(kid,false);
		List<Integer> newList = new ArrayList<>();
		if (currentHomeCategories != null) {
			for (Integer i : currentHomeCategories) {
				if (i == null) continue;
				if (i == BCStatus.SCSTATUS_MONTHLY_RECAP) continue;
				if (i == -BCStatus.SCSTATUS_MONTHLY_RECAP) continue;
				newList.add(i);
			}
		}
		newList.add(BCStatus.SCSTATUS_MONTHLY_RECAP);
		CustomizeHome.changeHomeCategoriesForKid(kid, newList);
	}

	/**
	 * Inserts an explicit `-7000` marker, persisting the user's "no recap on home" state.
	 */
	private static void removeRecapFromHomepage(BCKid kid) {
		Integer[] currentHomeCategories = CustomizeHome.getCategories(kid,false);
		List<Integer> newList = new ArrayList<>();
		if (currentHomeCategories != null) {
			for (Integer i : currentHomeCategories) {
				if (i == null) continue;
				if (i == BCStatus.SCSTATUS_MONTHLY_RECAP) continue;
				if (i == -BCStatus.SCSTATUS_MONTHLY_RECAP) continue;
				newList.add(i);
			}
		}
		// For example, [100, 7000] becomes [100, -7000].
		newList.add(-BCStatus.SCSTATUS_MONTHLY_RECAP);
		CustomizeHome.changeHomeCategoriesForKid(kid, newList);
	}

	/** Whether this banner should be visible now for the active kid. */
	public static boolean shouldShowForActiveKid(Context context) {
		// Returns false outright when BCPreferences.isDailyConnect() is true, before any date or
		// preference checks.
		if (BCPreferences.isDailyConnect()) return false;
		BCKid kid = BCKid.getActiveKid();
		if (kid == null) return false;

		// The banner is meant for the first days after the period ends. Once we're more than
		// 6 days past its end, it is no longer shown.
		RecapPeriod currentPeriod = computeCurrentPeriod();
		Calendar nowCal = Calendar.getInstance();
		zeroTime(nowCal);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(currentPeriod.getEndDate());
		zeroTime(endCal);
		// Whole days between midnight today and midnight of the period end. If the end is the
		// 31st, the 6th of the next month gives 6 (shown) and the 7th gives 7 (hidden). Today
		// before the end gives a negative value, which passes.
		long days = (nowCal.getTimeInMillis() - endCal.getTimeInMillis()) / (24L * 60L * 60L * 1000L);
		if (days > 6) return false;

		// Dismissed for this period?
		String dismissKey = dismissKey(kid.kidId, currentPeriod);
		SharedPreferences prefs = context.getSharedPreferences(PREFS_DISMISS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(dismissKey, false)) return false;

		// build(kid) checks the previous calendar month, whatever the recap mode used above. No
		// data means no banner.
		MonthlySummaryData d = MonthlySummaryData.build(kid);
		return d != null && d.hasData();
	}

	/**
	 * Only time fields are cleared, so the subtraction above compares calendar days.
	 */
	private static void zeroTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public static void markDismissedForActiveKid(Context context) {
		BCKid kid = BCKid.getActiveKid();
		if (kid == null) return;
		// The key must match the one shouldShowForActiveKid reads, so both derive the period the
		// same way at the moment they run.
		RecapPeriod currentPeriod = computeCurrentPeriod();
		String key = dismissKey(kid.kidId, currentPeriod);
		context.getSharedPreferences(PREFS_DISMISS, Context.MODE_PRIVATE)
				.edit().putBoolean(key, true).apply();
	}

	// The dismiss flag is keyed by the (kid, period) identifier so each new period gets its
	// own fresh banner.
	private static String dismissKey(long kidId, RecapPeriod period) {
		// Kid 42 gives "summaryBannerDismissed-42-" followed by the period identifier.
		return "summaryBannerDismissed-" + kidId + "-" + period.getIdentifier();
	}

	/**
	 * The banner promotes the most recent completed recap period. Anchored on today's date
	 * so it always looks back, never forward.
	 */
	private static RecapPeriod computeCurrentPeriod() {
		BCKid kid = BCKid.getActiveKid();
		RecapPeriod.Mode mode = BCMonthlySummaryPreferences.isAgeMode()
				? RecapPeriod.Mode.AGE : RecapPeriod.Mode.CALENDAR;
		// The kid may be null here and is passed through as is.
		RecapPeriod p = RecapPeriod.mostRecentCompleted(kid, mode, new Date());
		if (p != null) return p;
		// Defensive fallback: previous calendar month as a synthetic period.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		return RecapPeriod.calendarMonth(cal.getTime());
	}

	private int resolveColor(int attr, int fallback) {
		TypedValue tv = new TypedValue();
		// A resolved value of 0 is treated like a missing attribute and takes the fallback.
		if (getContext().getTheme().resolveAttribute(attr, tv, true) && tv.data != 0) return tv.data;
		return fallback;
	}

	private int dp(int dp) {
		// At density 2.625, dp(20) is 52.5, which rounds to 53 px.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}
}
