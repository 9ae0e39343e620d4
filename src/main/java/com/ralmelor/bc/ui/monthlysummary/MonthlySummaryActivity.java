package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.sections.BottleSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.DiaperSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.FoodSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.GrowthSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.MilestoneSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.NursingSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.PumpingSectionView;
import com.ralmelor.bc.ui.monthlysummary.sections.SleepSectionView;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Report hub: same kid header + scrollable section cards + bottom share panel.
 */
public class MonthlySummaryActivity extends AppCompatActivity {
	private static final String EXTRA_MONTH_MILLIS =
			"MonthlySummaryActivity.monthMillis";
	private static final String EXTRA_PERIOD_MODE =
			"MonthlySummaryActivity.periodMode";
	private static final String EXTRA_PERIOD_AGE_INDEX =
			"MonthlySummaryActivity.periodAgeIndex";
	private static final String EXTRA_PERIOD_BIRTHDAY_MILLIS =
			"MonthlySummaryActivity.periodBirthdayMillis";

	/**
	 * Resolved report window. Populated in {@link #onCreate(Bundle)} before
	 * the chrome is bound and read again by the share methods.
	 */
	private RecapPeriod period;

	/**
	 * Live map from section category → section view attached to the content
	 * stack. Populated in {@link #setupSections} when each section's `bind`
	 * returns true. Read by {@link #shareMonthlySummary} to enumerate which
	 * sections are currently visible and by {@link #performCombinedShare} /
	 * {@link #performPerCategoryShare} to find the right views to export
	 * from the user's selection.
	 */
	private final java.util.Map<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category, View> sectionViewsByCategory = new java.util.LinkedHashMap<>();

	public static Intent newIntent(Context context) {
		return new Intent(context, MonthlySummaryActivity.class);
	}

	/** Specific calendar month. */
	public static Intent newIntent(Context context, Date forMonth) {
		Intent intent = new Intent(context, MonthlySummaryActivity.class);
		intent.putExtra(EXTRA_MONTH_MILLIS, forMonth.getTime());
		return intent;
	}

	/** Preserve a non-default period (e.g. age-based) so refresh/back keeps it. */
	public static Intent newIntent(Context context, RecapPeriod period) {
		Intent intent = new Intent(context, MonthlySummaryActivity.class);
		// An AGE period without an index is saved as its start date and reopens as a calendar
		// month, not an age recap.
		if (period.getMode() == RecapPeriod.Mode.AGE && period.getAgeMonthIndex() != null) {
			intent.putExtra(EXTRA_PERIOD_MODE, "age");
			intent.putExtra(EXTRA_PERIOD_AGE_INDEX, period.getAgeMonthIndex().intValue());
		} else {
			intent.putExtra(EXTRA_MONTH_MILLIS, period.getStartDate().getTime());
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so the layout inflates with it.
		ThemeUtils.getInstance().setTheme(this);
		setContentView(R.layout.activity_monthly_summary);
		applyEdgeToEdgeKidColorChrome();

		BCKid kid = BCKid.getActiveKid();
		// period must be set before the header and sections are bound; the share callbacks read
		// this field again later.
		period = resolveReportPeriod(kid);
		applyMonthBackground(period.getStartDate());
		setupKidHeader(kid, period);
		setupSections(kid, period);
	}

	/**
	 * Paints the kid header color behind the status bar and nav bar and pads
	 * the content so it stays clear of the system bars.
	 */
	private void applyEdgeToEdgeKidColorChrome() {
		View root = findViewById(android.R.id.content);
		root.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
			androidx.core.graphics.Insets statusBars =
					windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
			androidx.core.graphics.Insets navigationBars =
					windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
			// Bottom insets under 30dp get no padding, so content runs behind a thin gesture bar.
			// Taller navigation bars push the content up by their full height.
			v.setPadding(0, statusBars.top,
					0,
					navigationBars.bottom < BCUtils.dpToPixel(30) ? 0 : navigationBars.bottom);
			// The insets are returned unconsumed so child views can still read them.
			return windowInsets;
		});
		// A transparent navigation bar lets the header color painted on the root show through.
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
	}

	/**
	 * Creates one section card per category and appends each card whose
	 * `bind` returns true to the content stack. `hasAnySection` stays false
	 * when no section was bound; it is handed to the footer and gates sharing.
	 */
	private void setupSections(BCKid kid, RecapPeriod period) {
		LinearLayout contentStack = findViewById(R.id.contentStack);
		if (contentStack == null) return;
		contentStack.removeAllViews();
		// Fresh bind → wipe any prior map so share mirrors what's rendered now.
		sectionViewsByCategory.clear();
		// With no kid the stack and map stay empty and no footer is added, so nothing on the
		// screen can be shared.
		if (kid == null) return;

		// Footer colors come from the same palette the page paints.
		Date monthStart = period.getStartDate();
		int accentColor = MonthlyColorPalette.accent(monthStart);
		int cardColor = MonthlyColorPalette.footerCard(monthStart);

		// Collects section data for the footer.
		SummaryAIDataCollector collector = new SummaryAIDataCollector();

		boolean hasAnySection = false;

	// Resolve both this-period and previous-period local summaries so the
	// per-section views can compare against the prior period themselves.
	RecapPeriod prior = period.previous();
	// priorSummary is null when the period has no predecessor; each section receives it as-is.
	BCKidSummary currentSummary = kid.getLocalInfo().getSummaryForPeriod(period);
	BCKidSummary priorSummary = prior != null ? kid.getLocalInfo().getSummaryForPeriod(prior) : null;

	// Growth first: weight + height cards sit at the top.
	GrowthSectionView growthSection = new GrowthSectionView(this);
	if (growthSection.bind(kid, period)) {
		// Sections are added and put into the LinkedHashMap in the same order. Share code walks
		// the map, so this order is also the order in every exported image.
		contentStack.addView(growthSection, sectionLayoutParams());
		growthSection.populateAIData(collector, kid, period);
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.GROWTH, growthSection);
		hasAnySection = true;
	}

	// Sleep second.
	SleepSectionView sleepSection = new SleepSectionView(this, kid, period, currentSummary, priorSummary);
	if (sleepSection.bind()) {
		contentStack.addView(sleepSection, sectionLayoutParams());
		sleepSection.populateAIData(collector);
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.SLEEP, sleepSection);
		hasAnySection = true;
	}

	// Diaper third.
	DiaperSectionView diaperSection = new DiaperSectionView(this, kid, period, currentSummary, priorSummary);
	if (diaperSection.bind()) {
		contentStack.addView(diaperSection, sectionLayoutParams());
		diaperSection.populateAIData(collector);
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.DIAPER, diaperSection);
		hasAnySection = true;
	}

	// Bottle + Nursing + Pumping: the milk feeding sections.
	BottleSectionView bottleSection = new BottleSectionView(this, kid, period, currentSummary, priorSummary);
	if (bottleSection.bind()) {
		contentStack.addView(bottleSection, sectionLayoutParams());
		bottleSection.populateAIData(collector);
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.BOTTLE, bottleSection);
		hasAnySection = true;
	}

	NursingSectionView nursingSection = new NursingSectionView(this, kid, period, currentSummary, priorSummary);
	if (nursingSection.bind()) {
		contentStack.addView(nursingSection, sectionLayoutParams());
		// No populateAIData for this section.
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.NURSING, nursingSection);
		hasAnySection = true;
	}

	PumpingSectionView pumpingSection = new PumpingSectionView(this, kid, period, currentSummary, priorSummary);
	if (pumpingSection.bind()) {
		contentStack.addView(pumpingSection, sectionLayoutParams());
		// No populateAIData for this section.
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.PUMPING, pumpingSection);
		hasAnySection = true;
	}

	// Food after the milk feedings.
	FoodSectionView foodSection = new FoodSectionView(this, kid, period);
	if (foodSection.bind()) {
		contentStack.addView(foodSection, sectionLayoutParams());
		foodSection.populateAIData(collector);
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.FOOD, foodSection);
		hasAnySection = true;
	}

	// Milestones last so they feel like a celebratory capstone.
	MilestoneSectionView milestoneSection = new MilestoneSectionView(this, kid, period);
	if (milestoneSection.bind()) {
		contentStack.addView(milestoneSection, sectionLayoutParams());
		milestoneSection.populateAIData(collector);
		sectionViewsByCategory.put(BCMonthlySummaryShareSelection.Category.MILESTONE, milestoneSection);
		hasAnySection = true;
	}

	SummaryFooterView footer = new SummaryFooterView(
			this, kid, period, accentColor, cardColor, collector, hasAnySection);
	// Share taps open the share selector, but only when some section was bound.
	final boolean hasSections = hasAnySection;
	footer.setOnShareTapped(() -> {
		if (!hasSections) return;
		shareMonthlySummary(kid, monthStart, footer);
	});
	contentStack.addView(footer, sectionLayoutParams());
	}

	/**
	 * Offers the currently visible sections in a share selector and routes the
	 * user's choice to the combined or per-category export.
	 */
	private void shareMonthlySummary(BCKid kid, Date monthStart, SummaryFooterView footer) {
		// Snapshot which sections are actually visible right now so the
		// selector only offers categories that have something to share.
		java.util.LinkedHashSet<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category> visible =
				new java.util.LinkedHashSet<>();
		for (Map.Entry<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category, View> e
				: sectionViewsByCategory.entrySet()) {
			// A section can hide itself after binding, so being in the map is not enough to be
			// offered for sharing.
			if (e.getValue().getVisibility() == View.VISIBLE) {
				visible.add(e.getKey());
			}
		}
		if (visible.isEmpty()) return; // nothing to share — silent no-op

		// Always present the picker, even with one visible section.
		com.ralmelor.bc.ui.monthlysummary.MonthlySummaryShareSelectorBottomSheet sheet =
				com.ralmelor.bc.ui.monthlysummary.MonthlySummaryShareSelectorBottomSheet.newInstance(visible);
		// Any mode other than PER_CATEGORY goes to the combined export.
		sheet.setOnConfirmListener(selection -> {
			if (selection.mode == com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Mode.PER_CATEGORY) {
				performPerCategoryShare(kid, monthStart, selection.categories);
			} else {
				performCombinedShare(kid, monthStart, footer, selection.categories);
			}
		});
		sheet.show(getSupportFragmentManager(), "MonthlySummaryShareSelector");
	}

	/**
	 * Combined-page export: every selected section ends up in one PNG, in
	 * the order the Activity added them. Wraps
	 * {@link MonthlySummaryExporter#export} and routes the resulting URI
	 * to the system share chooser.
	 *
	 * <p>Filters the section list to sections that are (a) currently visible
	 * and (b) selected in the share selector.</p>
	 */
	private void performCombinedShare(
			BCKid kid,
			Date monthStart,
			SummaryFooterView footer,
			java.util.Set<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category> selection) {
		// Build the section list in card-stack order, intersected with
		// `selection` and filtered to currently-visible views.
		List<View> visibleSections = new ArrayList<>();
		for (Map.Entry<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category, View> e
				: sectionViewsByCategory.entrySet()) {
			View v = e.getValue();
			// Intersecting with the map keeps card-stack order whatever order the selection set
			// has.
			if (v.getVisibility() == View.VISIBLE && selection.contains(e.getKey())) {
				visibleSections.add(v);
			}
		}
		// Hide the share button while capture renders (and re-show on
		// completion) so the image doesn't include it.
		footer.setShareButtonHidden(true);
		// Nothing returns early when the filtered list is empty; the footer is still passed to the
		// exporter.
		MonthlySummaryExporter.export(
				this,
				kid,
				period.getDisplayTitle(),
				period.getDisplaySubtitle(),
				visibleSections,
				footer,
				MonthlyColorPalette.pageBackground(monthStart),
				(uri, error) -> {
					// The share button is restored before the failure check, so it reappears on
					// failure as well as on success.
					footer.setShareButtonHidden(false);
					if (uri == null) {
						// Export failed; nothing to share.
						return;
					}
					// The caption always uses the calendar month of the period start (month name
					// plus four-digit year), also for age recaps.
					SimpleDateFormat monthFmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
					String monthLabel = monthFmt.format(monthStart);
					String caption = String.format(
							Locale.getDefault(),
							BCUtils.getLabel(R.string.MonthlySummary_ShareText),
							kid.name != null ? kid.name : "",
							monthLabel);
					android.content.Intent shareIntent = new android.content.Intent(
							android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/png");
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
					// The receiving app needs read permission on the exported content URI.
					shareIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(android.content.Intent.createChooser(
							shareIntent,
							BCUtils.getLabel(R.string.MonthlySummary_ShareButton)));
				});
	}

	/**
	 * Per-category export: one PNG per selected category, packaged in a
	 * SEND_MULTIPLE.
	 */
	private void performPerCategoryShare(
			BCKid kid,
			Date monthStart,
			java.util.Set<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category> selection) {
		// Same filtering as the combined path, but without the footer.
		List<View> visibleSections = new ArrayList<>();
		for (Map.Entry<com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryShareSelection.Category, View> e
				: sectionViewsByCategory.entrySet()) {
			View v = e.getValue();
			if (v.getVisibility() == View.VISIBLE && selection.contains(e.getKey())) {
				visibleSections.add(v);
			}
		}
		// Without this return, an empty selection would still start an export.
		if (visibleSections.isEmpty()) return;

		MonthlySummaryExporter.exportPerCategory(
				this,
				kid,
				period.getDisplayTitle(),
				period.getDisplaySubtitle(),
				visibleSections,
				MonthlyColorPalette.pageBackground(monthStart),
				(uris, error) -> {
					// A null or empty URI list means the export produced nothing, so no chooser is
					// shown.
					if (uris == null || uris.isEmpty()) return;
					SimpleDateFormat monthFmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
					String monthLabel = monthFmt.format(monthStart);
					String caption = String.format(
							Locale.getDefault(),
							BCUtils.getLabel(R.string.MonthlySummary_ShareText),
							kid.name != null ? kid.name : "",
							monthLabel);
					android.content.Intent shareIntent = new android.content.Intent(
							android.content.Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("image/png");
					// putParcelableArrayListExtra takes only an ArrayList, so the result is copied
					// into one.
					shareIntent.putParcelableArrayListExtra(
							android.content.Intent.EXTRA_STREAM,
							new java.util.ArrayList<>(uris));
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
					// The read grant covers every URI in EXTRA_STREAM.
					shareIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(android.content.Intent.createChooser(
							shareIntent,
							BCUtils.getLabel(R.string.MonthlySummary_ShareButton)));
				});
	}

	private ViewGroup.LayoutParams sectionLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The gap between cards is 40dp in pixels. At density 2.625 that is 105px.
		lp.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
		return lp;
	}

	private static Date previousMonth(Date month) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		calendar.add(Calendar.MONTH, -1);
		return calendar.getTime();
	}

	private void applyMonthBackground(Date forMonth) {
		int bg = MonthlyColorPalette.pageBackground(forMonth);
		// The page takes the month-specific wash while the toolbar below keeps the kid header
		// color.
		findViewById(R.id.monthlySummaryRoot).setBackgroundColor(bg);
		Toolbar toolbar = findViewById(R.id.MainToolbar);
		if (toolbar != null) {
			// Kid header fill, not the month wash.
			toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		}
	}

	/**
	 * Binds the layout's kid header rows (avatar + kid name + period title +
	 * back / right / list buttons).
	 */
	private void setupKidHeader(BCKid kid, RecapPeriod period) {
		ImageButton backButton = findViewById(R.id.ButtonHome);
		if (backButton != null) {
			// The arrow icon is used only when a calendar month was passed in. Age-period and
			// default launches keep the layout's icon.
			if (getIntent().hasExtra(EXTRA_MONTH_MILLIS)) {
				backButton.setImageResource(R.drawable.arrow_back_black);
			}
			backButton.setOnClickListener(view -> finish());
		}

		// The right-hand action is not used on this screen.
		ImageView rightButton = findViewById(R.id.ButtonRight);
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
		}

		// Top-bar history affordance: opens the report-history list.
		android.widget.ImageButton listButton = findViewById(R.id.ButtonList);
		if (listButton != null) {
			listButton.setVisibility(View.VISIBLE);
			listButton.setOnClickListener(v -> {
				Intent intent = MonthlySummaryHistoryActivity.newIntent(MonthlySummaryActivity.this);
				// Reuse an existing history instance in the stack instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			});
		}

		CircleImageView avatar = findViewById(R.id.childImage);
		if (avatar != null) loadKidPhoto(kid, avatar);

		TextView childName = findViewById(R.id.childName);
		// A null kid or name shows an empty name instead of leaving the layout's placeholder text.
		if (childName != null) childName.setText(kid != null && kid.name != null ? kid.name : "");

		TextView categoryName = findViewById(R.id.categoryName);
		if (categoryName != null) {
			categoryName.setTypeface(MonthlyFont.get(this, MonthlyFont.Weight.REGULAR));
			categoryName.setText(period.getDisplayTitle());
		}

		// dateRangeLabel holds the subtitle for age recaps and is hidden for
		// calendar reports.
		TextView dateRange = findViewById(R.id.dateRangeLabel);
		if (dateRange != null) {
			String subtitle = period.getDisplaySubtitle();
			// The subtitle is shown only for age recaps that have one. Calendar reports and a null
			// subtitle hide the row.
			if (period.getMode() == RecapPeriod.Mode.AGE && subtitle != null) {
				dateRange.setText(subtitle);
				dateRange.setVisibility(View.VISIBLE);
			} else {
				dateRange.setVisibility(View.GONE);
			}
		}
	}

	/** Loads the kid avatar, falling back to the default drawable on failure. */
	private static void loadKidPhoto(BCKid kid, CircleImageView imageView) {
		// A null kid or null URL shows the default drawable and never starts a request.
		String url = kid == null ? null : kid.getPhotoUrl(true);
		if (url == null) {
			imageView.setImageResource(R.drawable.baby_photo);
			return;
		}
		GlideUtils.loadImage(url, imageView, new RequestListener<Drawable>() {
			@Override public boolean onLoadFailed(GlideException e, Object model,
					Target<Drawable> target, boolean isFirstResource) {
				imageView.setImageResource(R.drawable.baby_photo);
				// Returning false lets Glide carry on with its normal target handling after the
				// fallback image is set.
				return false;
			}
			@Override public boolean onResourceReady(Drawable resource, Object model,
					Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				// Returning false lets Glide put the loaded drawable into the view itself.
				return false;
			}
		});
	}

	private Date resolveReportMonth() {
		long millis = getIntent().getLongExtra(EXTRA_MONTH_MILLIS, -1L);
		if (millis > 0) {
			return new Date(millis);
		}
		// Defaults to the first day of the previous month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		return calendar.getTime();
	}

	/**
	 * If the incoming intent names a specific calendar month or an age month,
	 * honor that; otherwise use the most recently completed period in the
	 * preferred mode.
	 */
	private RecapPeriod resolveReportPeriod(BCKid kid) {
		Intent incoming = getIntent();
		long millis = incoming.getLongExtra(EXTRA_MONTH_MILLIS, -1L);
		// Any positive month extra wins over the age extras, so an intent carrying both opens as a
		// calendar month. A zero or negative value, including the -1 default, is treated as
		// absent.
		if (millis > 0) {
			return RecapPeriod.calendarMonth(new Date(millis));
		}
		String modeString = incoming.getStringExtra(EXTRA_PERIOD_MODE);
		int ageIndex = incoming.getIntExtra(EXTRA_PERIOD_AGE_INDEX, -1);
		// An age recap needs a positive index and a kid with a birthday. Index 0, a missing index
		// (-1 default) or a null kid falls through to the preferred-mode default.
		if ("age".equals(modeString) && ageIndex > 0 && kid != null && kid.birthday != null) {
			return RecapPeriod.ageMonth(kid.birthday, ageIndex);
		}
		Date now = new Date();
		RecapPeriod.Mode mode = BCMonthlySummaryPreferences.isAgeMode()
				? RecapPeriod.Mode.AGE : RecapPeriod.Mode.CALENDAR;
		// Falls back to the most recently completed period in the mode saved in preferences.
		RecapPeriod recent = RecapPeriod.mostRecentCompleted(kid, mode, now);
		if (recent != null) return recent;
		// No completed period — fall back to the previous calendar month.
		Calendar calendar = Calendar.getInstance();
		// Counts one month back from now, so an empty history opens on the previous calendar
		// month.
		calendar.add(Calendar.MONTH, -1);
		return RecapPeriod.calendarMonth(calendar.getTime());
	}

	private static String formatMonthTitle(Date month) {
		return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month);
	}
}
