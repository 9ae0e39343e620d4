/*
 * Builds a scrollable panel of per-category rows (sleep, nursing, diapers, potty, bottle, pumping,
 * bath) for the active kid, in a mode chosen by the extended and isLast24 flags. Every constructor
 * calls init, which builds a fixed ScrollView, FrameLayout and vertical LinearLayout tree. In
 * compact mode only, init also makes the list clickable so it opens SummaryActivity. refresh then
 * clears that tree and rebuilds the rows from BCKidSummary objects computed from the kid's local
 * info, and reschedules itself every 15 seconds while a kid with local info exists. Each category
 * goes through the five-argument addSummaryRow, and the column it returns receives extra lines
 * through the four-argument overload.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * UI Component for the activity summary of the active kid. Used to display events in last 24 hours,
 * daily summary and overall summary.
 */
public class SummaryPanel extends ScrollView {

	/**
	 * Icon edge length in dp for compact rows; addSummaryRow converts it to pixels with
	 * BCUtils.dpToPixel.
	 */
	public static final int BMP_SIZE_COMPACT = 40;
	/**
	 * Icon edge length for extended rows; it holds the same 40 dp, so switching mode does not
	 * change the icon size.
	 */
	public static final int BMP_SIZE_EXTENDED = 40;

	/**
	 * Looked up once in init and reused on every refresh for empty categories and for the "last"
	 * sub-line.
	 */
	String _labelNone;
	String _labelLast;

	/**
	 * Only the three-argument constructor assigns this; the upgrade banner's click handler checks
	 * it for null, so on panels built any other way the banner does nothing when clicked.
	 */
	BCActivity activity;
	/**
	 * Sole child of the ScrollView; refresh empties it and re-adds mainLayout first, so an upgrade
	 * banner added afterwards is drawn on top of the rows.
	 */
	FrameLayout frameLayout;
	/**
	 * Holds every category block; its child count decides whether the "no entry" message is shown.
	 */
	LinearLayout mainLayout;

	/**
	 * extended adds yesterday and seven-day average lines, and isLast24 merges yesterday into
	 * today's figures; with both false the panel is the compact, clickable form. init reads both
	 * flags, so they must be set before it runs; setting them later changes the rows but not the
	 * click behaviour.
	 */
	public boolean extended = false;
	public boolean isLast24 = false;
	/**
	 * Only affects whether the premium upgrade banner is shown in refresh.
	 */
	public boolean isOverall = false;

	/**
	 * Compact panel; the activity is used only as the ScrollView's context and is not stored in
	 * activity.
	 */
	public SummaryPanel (BCActivity activity_)
	{
		super(activity_);
		init();
	}
	
	/**
	 * All flags keep their false defaults, so this builds the clickable compact panel.
	 */
	public SummaryPanel (Context context)
	{
		super(context);
		init();
	}

	/**
	 * Inflation constructor; attrs go only to the superclass, and the flags stay false.
	 */
	public SummaryPanel (BCActivity context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * The flags and activity are assigned before init so that init's decision about making the
	 * list clickable sees them.
	 */
	public SummaryPanel (BCActivity activity_, boolean extended, boolean isLast24)
	{
		super(activity_);
		this.extended = extended;
		this.isLast24 = isLast24;

		this.activity = activity_;
		init();
	}

	/**
	 * Builds the static view tree once and caches the two labels; rows are added later by refresh.
	 */
	public void init()
	{
		FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(pl);
		setBackgroundColor(28);

		frameLayout = new FrameLayout(getContext());

		FrameLayout.LayoutParams frameLayoutParms = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(frameLayoutParms);
		addView(frameLayout);

		mainLayout = new LinearLayout(getContext());

		FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(2), BCUtils.dpToPixel(5), BCUtils.dpToPixel(2));

		frameLayout.addView(mainLayout);

		// for summary view, make the control clickable
		if (!extended && !isLast24)
		{
			// Resolves the theme's selectableItemBackground resource so the compact list shows the
			// platform touch feedback when pressed.
			final TypedValue value = new TypedValue ();
			getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
			mainLayout.setBackgroundResource(value.resourceId);

			mainLayout.setOnClickListener(new OnClickListener() {
		        public void onClick(View view) {

		        	Intent intent = new Intent(getContext(), SummaryActivity.class);
			        // Starting an activity from a context that is not an Activity, as with the
			        // Context constructor, requires FLAG_ACTIVITY_NEW_TASK on Android.
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	getContext().startActivity(intent);
		        }
		    });
		}

		_labelNone = BCUtils.getLabel(R.string.None);
		_labelLast = BCUtils.getLabel(R.string.Last);
	}

	/**
	 * Clears all rows, optionally adds the upgrade banner, computes today's (and in extended mode
	 * yesterday's and a seven-day) summaries, adds one block per category that has a last entry,
	 * and then schedules itself again. If there is no active kid or it has no local info, the
	 * panel is left empty and nothing is scheduled, so the periodic updates stop until refresh is
	 * called again.
	 */
	public void refresh()
	{
		BCKid activeKid = null;
		mainLayout.removeAllViews();

		// Clearing the frame removes a banner left by the previous pass; re-adding mainLayout
		// keeps it as the bottom layer.
		frameLayout.removeAllViews();
		frameLayout.addView(mainLayout);

		// The banner appears only for non-premium kids in last-24h or overall mode; the rows below
		// are still built underneath it.
		if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid()) && (isLast24 || isOverall))
		{
			RelativeLayout upgradeView = (RelativeLayout)inflate(getContext(), R.layout.upgrade_premium_account_view, null);
			upgradeView.findViewById(R.id.upgradePremiumAccountView).setVisibility(View.VISIBLE);

			upgradeView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (activity != null)
					{
						activity.openPremiumSubscriptionPage();
					}
				}
			});

			frameLayout.addView(upgradeView);
		}

		activeKid = BCKid.getActiveKid();
		BCKidLocalInfo localInfo = null;
		if (activeKid != null && (localInfo = activeKid.getLocalInfo()) != null)
		{
			// The same calendar is stepped back one day at a time, and date always follows it;
			// later labels use whatever day date holds by then.
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();

			// Today's summary takes today's day stamp, the current time stamp and 0; every "today"
			// value in the rows below comes from it.
			BCKidSummary summaryToday = new BCKidSummary(localInfo,
					BCDateUtils.getDayTimeStampFromDate(date), 	
					BCDateUtils.getTimeTimeStampFromDate(date), 						
					0
					);

			// Step back one day
			calendar.add(Calendar.DATE, -1);
			// From here, date is yesterday at the current clock time; in extended mode the average
			// loop moves it back six more days.
			date = calendar.getTime();

			// Yestarday (used to summary for last 24hours)
			BCKidSummary summaryYestarday = null;
			if (isLast24)
			{
				// Yesterday's summary swaps the last two arguments (0, then the clock time)
				// compared with today's and is merged into summaryToday, so in last-24h mode every
				// first line shows the merged figures.
				summaryYestarday = new BCKidSummary(localInfo,
						BCDateUtils.getDayTimeStampFromDate(date), 						
						0,
						BCDateUtils.getTimeTimeStampFromDate(date)
						);

				summaryToday.add(summaryYestarday, null);
			}

			// On day before (used to display summary yestarday)
			BCKidSummary summaryDBY = null;
			if (extended)
			{
				// Built for yesterday with the same argument pattern as summaryToday; its numbers
				// feed the yesterday line of each category and are the first day added to the
				// average.
				summaryDBY = new BCKidSummary(localInfo,
						BCDateUtils.getDayTimeStampFromDate(date), 						
						BCDateUtils.getTimeTimeStampFromDate(date), 
						0
						);
			}

			BCKidSummary summaryYD = null;
			
			// In full summary view we want the stored summary of yestarday
			if (extended)
			{
				// Stored summary for yesterday; for most categories it serves only as a gate (its
				// countDayX must be above 0), while the figures come from summaryDBY; bath uses it
				// directly.
				summaryYD = localInfo.getSummaryForDay(date, true);
			}

			/*
			 * calculate average
			 */

			BCKidSummary summaryAverage = null;
			if (extended)
			{
				// Only extended mode builds an average; it then receives seven (computed, stored)
				// day pairs through add.
				summaryAverage = new BCKidSummary(localInfo);
			}

			if (summaryAverage != null)
			{
				// First day of the average is yesterday, pairing the computed summaryDBY with the
				// stored summaryYD.
				summaryAverage.add(summaryDBY, summaryYD);

				int i;
				// Six further days, each one day earlier than the last, so the average spans
				// yesterday through seven days ago.
				for (i=0; i<6; i++)
				{
					calendar.add(Calendar.DATE, -1);
					date = calendar.getTime();

					BCKidSummary summaryDay = new BCKidSummary(localInfo,
							BCDateUtils.getDayTimeStampFromDate(date), 						
							BCDateUtils.getTimeTimeStampFromDate(date), 
							0
							);

					BCKidSummary summaryDayDOM = localInfo.getSummaryForDay(date, true);
					{
						summaryAverage.add(summaryDay, summaryDayDOM);
					}
				}
			}
			
			localInfo.saveSummaryIfNeeded();
		
			
			BCStatus lastSleep = null;


			/******************************************************
			 * Data for Sleep
			 ******************************************************/

			lastSleep = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_SLEEP, 3);

			// Label shared by the yesterday line of every category except bath; %1 becomes the
			// time of date, which carries the current clock time on an earlier day.
			String sleepAtLabel = BCUtils.getLabel(R.string.Yesterday_at_summary);
			sleepAtLabel = sleepAtLabel.replace("%1", BCDateUtils.formatTime(date));

			if (lastSleep != null)
			{
				// A started timer switches the sub-line to the start wording and the timer's start
				// date; the same timer is passed to getTotalSleepDuration for today's total.
				BCTimer sleepTimer = localInfo.getTimer(2L);
				boolean isSleeping = (sleepTimer != null && sleepTimer.isStarted());

				String sleepTime[] = null;
				if (isSleeping)
				{
					sleepTime = BCDateUtils.formatLast(new BCTimeStamp(sleepTimer.startDate));
				}
				else
				{
					sleepTime = BCDateUtils.formatLast(lastSleep.getEndTime());
				}
				
				long duration = summaryToday.getTotalSleepDuration(sleepTimer);
				
				// SleepSummary takes the formatted duration as %1 and the number of sleeps as %2;
				// a zero duration shows the None label instead.
				String sleepValue = duration > 0
						? BCUtils.getLabel(R.string.SleepSummary)
						.replace("%1", BCDateUtils.formatDuration(duration, true))
						.replace("%2", Long.toString(summaryToday.getNrOfSleep(null)))
						: _labelNone
						;

				LinearLayout nestedLayoutSleep = addSummaryRow(BCStatus.getDrawableId(BCStatus.SCSTATUS_SLEEP), 
						BCUtils.getLabel(R.string.Sleep) + ":", 
						sleepValue, 
						BCStatus.replaceGenderString(BCUtils.getLabel(isSleeping ? R.string.SleepStart : R.string.SleepWokeUp), activeKid), 
						sleepTime
						);
				
				// Only extended mode has both summaryDBY and summaryYD, and the line appears only
				// when the stored yesterday summary counted sleep.
				if (summaryDBY != null && summaryYD != null && summaryYD.countDaySleep > 0)
				{
					duration = summaryDBY.getTotalSleepDuration(null);

					sleepValue = BCUtils.getLabel(R.string.SleepSummary)
							.replace("%1", BCDateUtils.formatDuration(duration, true))
							.replace("%2", Long.toString(summaryDBY.getNrOfSleep(null)));						
						
					addSummaryRow(nestedLayoutSleep, sleepAtLabel + ":", sleepValue, null);	
				}

				// If we have more than one day of summary
				if (summaryAverage != null && summaryAverage.countDaySleep > 1)
				{
					// Needs at least two days with sleep. Counts use whole-number division,
					// because Long.toString only accepts an integral quotient: 10 sleeps over 3
					// days show as 3. %1 of the label is the day count.
					String sleepSummary = BCUtils.getLabel(R.string.Avg_at_summary);
					sleepSummary = sleepSummary.replace("%1", Long.toString(summaryAverage.countDaySleep))
							.replace("%2", BCDateUtils.formatTime(date));

					duration = summaryAverage.getTotalSleepDuration(null);
					sleepValue = BCUtils.getLabel(R.string.SleepSummary)
							.replace("%1", BCDateUtils.formatDuration(
									(duration/summaryAverage.countDaySleep),
									true))
							.replace("%2", Long.toString((summaryAverage.getNrOfSleep(null) / summaryAverage.countDaySleep)));

					addSummaryRow(nestedLayoutSleep, sleepSummary + ":", sleepValue, null);	
				}
			}

			/******************************************************
			 * Data for nursing
			 ******************************************************/

			BCStatus lastNursing = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_NURSING, 3);
			if (lastNursing != null)
			{
				LinearLayout nestedLayoutNursing;
				// formatlast yields two strings; addSummaryRow shows the first as the value of the
				// "last" line and the second as smaller sub-text.
				String lastNursing2[] = formatlast(lastNursing);

				String value = null;
				// An empty formatted side duration is shown as 0, so the template never has a
				// blank slot.
				if (summaryToday.totalNursingDuration > 0)
				{
					value = BCUtils.getLabel(R.string.NursingSummary);
					String timeLeft = BCDateUtils.formatDuration(summaryToday.totalNursingL, true);
					String timeRight = BCDateUtils.formatDuration(summaryToday.totalNursingR, true);

					value = value.replace("%1", BCDateUtils.formatDuration(summaryToday.totalNursingDuration, true))
							.replace("%2", timeLeft.length() == 0 ? "0" : timeLeft)
							.replace("%3", timeRight.length() == 0 ? "0" : timeRight);
					;

					// Appends the nursing count, e.g. " (4" followed by the localized "times"
					// label and ")".
					if (summaryToday.nrOfNursing > 0)
					{

						value += " (" + Long.toString(summaryToday.nrOfNursing) 
						+ BCUtils.getLabel(R.string.xtimes) 
						+ ")";
					}
					
				}
				else
				{
					value = _labelNone;
				}

				// Display info about last nursing

				if (lastNursing2[0] != null)
				{
					// The side of the last nursing is appended to the first "last" string only
					// when that string exists.
					if (lastNursing.nursingIsLastLeft())
					{
						lastNursing2[0] += " (" + BCUtils.getLabel(R.string.Last) + ": " + BCUtils.getLabel(R.string.Left) + ")"; 
					}
					else if (lastNursing.nursingIsLastRight())
					{
						lastNursing2[0] += " (" + BCUtils.getLabel(R.string.Last) + ": " + BCUtils.getLabel(R.string.Right) + ")"; 
					}
				}

				nestedLayoutNursing = addSummaryRow(
						BCStatus.getDrawableId(BCStatus.SCSTATUS_NURSING), 
						BCUtils.getLabel(R.string.Nursing) + ":", 
						value,
						_labelLast, 
						lastNursing2);

				// Yesterday's line uses the same template as today but, unlike today, has no count
				// suffix.
				if (summaryDBY != null && summaryYD != null && summaryYD.countDayNursing > 0)
				{
					value = BCUtils.getLabel(R.string.NursingSummary);
					String timeLeft = BCDateUtils.formatDuration(summaryDBY.totalNursingL, true);
					String timeRight = BCDateUtils.formatDuration(summaryDBY.totalNursingR, true);

					value = value.replace("%1", BCDateUtils.formatDuration(summaryDBY.totalNursingDuration, true))
							.replace("%2", timeLeft.length() == 0 ? "0" : timeLeft)
							.replace("%3", timeRight.length() == 0 ? "0" : timeRight);

					addSummaryRow(nestedLayoutNursing, sleepAtLabel + ":", value, null);
				}

				if (summaryAverage != null && summaryAverage.countDayNursing > 1)
				{
					// In this block value temporarily holds the row label and nursingSummary holds
					// the figures, which is why value is passed as the label to addSummaryRow.
					String nursingSummary = BCUtils.getLabel(R.string.Avg_at_summary);
					value = nursingSummary.replace("%1", Long.toString(summaryAverage.countDayNursing))
							.replace("%2", BCDateUtils.formatTime(date));

					nursingSummary = BCUtils.getLabel(R.string.NursingSummary);

					String timeLeft = BCDateUtils.formatDuration(summaryAverage.totalNursingL / summaryAverage.countDayNursing, true);
					String timeRight = BCDateUtils.formatDuration(summaryAverage.totalNursingR / summaryAverage.countDayNursing, true);

					nursingSummary = nursingSummary.replace("%1", BCDateUtils.formatDuration(
							summaryAverage.totalNursingDuration / summaryAverage.countDayNursing, 
							true))
							.replace("%2", timeLeft.length() == 0 ? "0" : timeLeft)
							.replace("%3", timeRight.length() == 0 ? "0" : timeRight);

					addSummaryRow(nestedLayoutNursing, value + ":", nursingSummary, null);
				}
			}

			/******************************************************
			 * Data for diaper
			 ******************************************************/

			BCStatus lastDiaper = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_DIAPERS, 3);
			if (lastDiaper != null)
			{
				// Each later category block follows the sleep pattern: a today line plus "last"
				// sub-line, a yesterday line in extended mode, and an average line when at least
				// two days have data.
				String lastDiaper2[] = formatlast(lastDiaper);

				// DiaperSummary takes the total, BM and wet counts as %1 to %3; a zero total shows
				// the None label.
				String value = summaryToday.nrOfDiapers > 0
						? BCUtils.getLabel(R.string.DiaperSummary)
						.replace("%1", Long.toString(summaryToday.nrOfDiapers))
						.replace("%2", Long.toString(summaryToday.nrOfBMDiapers))
						.replace("%3", Long.toString(summaryToday.nrOfWetDiapers))
						: _labelNone;
						;

						// In extended mode the sub-line uses the generic "Last" label; compact
						// mode uses the category-specific wording.
						LinearLayout nestedLayoutDiaper = addSummaryRow(BCStatus.getDrawableId(BCStatus.SCSTATUS_DIAPERS), 
								BCPreferences.getDiaperLabel(true, true) + ":", 
								value, 
								extended ? _labelLast : BCUtils.getLabel(R.string.Changed), 
										lastDiaper2);

						if (summaryDBY != null && summaryYD != null && summaryYD.countDayDiapers > 0)
						{
							value = BCUtils.getLabel(R.string.DiaperSummary)
									.replace("%1", Long.toString(summaryDBY.nrOfDiapers))
									.replace("%2", Long.toString(summaryDBY.nrOfBMDiapers))
									.replace("%3", Long.toString(summaryDBY.nrOfWetDiapers))
									;	

							addSummaryRow(nestedLayoutDiaper, sleepAtLabel + ":", value, null);						
						}

						if (summaryAverage != null && summaryAverage.countDayDiapers > 1)
						{
							String diaperSummary = BCUtils.getLabel(R.string.Avg_at_summary);
							diaperSummary = diaperSummary.replace("%1", Long.toString(summaryAverage.countDayDiapers))
									.replace("%2", BCDateUtils.formatTime(date));

							// Per-day counts are whole-number quotients: 20 diapers over 3 days
							// show as 6.
							value = BCUtils.getLabel(R.string.DiaperSummary)
									.replace("%1", Long.toString(summaryAverage.nrOfDiapers / summaryAverage.countDayDiapers))
									.replace("%2", Long.toString(summaryAverage.nrOfBMDiapers / summaryAverage.countDayDiapers))
									.replace("%3", Long.toString(summaryAverage.nrOfWetDiapers / summaryAverage.countDayDiapers))
									;

							addSummaryRow(nestedLayoutDiaper, diaperSummary + ":", value, null);
						}
			}

			/******************************************************
			 * Data for potty
			 ******************************************************/

			BCStatus lastPotty = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_POTTY, 3);
			if (lastPotty != null)
			{
				String lastPotty2[] = formatlast(lastPotty);

				String value = summaryToday.nrOfPotty > 0
						? BCUtils.getLabel(R.string.PottySummary)
						.replace("%1", Long.toString(summaryToday.nrOfPotty))
						.replace("%2", Long.toString(summaryToday.nrOfBMPotty))
						.replace("%3", Long.toString(summaryToday.nrOfWetPotty))
						: _labelNone;
						;

						LinearLayout nestedLayoutPotty = addSummaryRow(BCStatus.getDrawableId(BCStatus.SCSTATUS_POTTY), 
								BCUtils.getLabel(R.string.Potty) + ":", 
								value, 
								extended ? _labelLast : BCUtils.getLabel(R.string.LastPotty), 
										lastPotty2);

						if (summaryDBY != null && summaryYD != null && summaryYD.countDayPotty > 0)
						{
							value = BCUtils.getLabel(R.string.PottySummary)
									.replace("%1", Long.toString(summaryDBY.nrOfPotty))
									.replace("%2", Long.toString(summaryDBY.nrOfBMPotty))
									.replace("%3", Long.toString(summaryDBY.nrOfWetPotty))
									;	

							addSummaryRow(nestedLayoutPotty, sleepAtLabel + ":", value, null);						
						}

						if (summaryAverage != null && summaryAverage.countDayPotty > 1)
						{
							String diaperSummary = BCUtils.getLabel(R.string.Avg_at_summary);
							diaperSummary = diaperSummary.replace("%1", Long.toString(summaryAverage.countDayPotty))
									.replace("%2", BCDateUtils.formatTime(date));

							// Same averaging as diapers, applied to the potty counters.
							value = BCUtils.getLabel(R.string.PottySummary)
									.replace("%1", Long.toString(summaryAverage.nrOfPotty / summaryAverage.countDayPotty))
									.replace("%2", Long.toString(summaryAverage.nrOfBMPotty / summaryAverage.countDayPotty))
									.replace("%3", Long.toString(summaryAverage.nrOfWetPotty / summaryAverage.countDayPotty))
									;

							addSummaryRow(nestedLayoutPotty, diaperSummary + ":", value, null);
						}
			}

			/******************************************************
			 * Data for bib (bottle)
			 ******************************************************/
			int bibUnit;

			BCStatus lastBattle= localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_BIB, 3);
			if (lastBattle != null)
			{
				String lastBib2[] = formatlast(lastBattle);

				// When bibUnit is 1, volumes pass through OZ2ML and are labeled ml; any other
				// value shows them unchanged and labeled oz.
				bibUnit = BCPreferences.getBibUnit();

				String value = summaryToday.nrOfBottle > 0
						? BCUtils.getLabel(R.string.BibSummary)
						.replace("%1", BCUtils.formatNumber(bibUnit == 1 ? BCUtils.OZ2ML(summaryToday.totalBottleSize) : summaryToday.totalBottleSize, 1))
						.replace("%2", BCUtils.getLabel(bibUnit == 1 ? R.string.ml : R.string.oz))
						.replace("%3", Long.toString(summaryToday.nrOfBottle))
						: _labelNone;
						;

						LinearLayout nestedBibDiaper = addSummaryRow(BCStatus.getDrawableId(BCStatus.SCSTATUS_BIB), 
								BCUtils.getLabel(R.string.Bib) + ": ", 
								value, 
								extended ? _labelLast : BCUtils.getLabel(R.string.LastBib), 
										lastBib2);

						if (summaryDBY != null && summaryYD != null && summaryYD.countDayBottle > 0)
						{
							value = BCUtils.getLabel(R.string.BibSummary)
									.replace("%1", BCUtils.formatNumber(bibUnit == 1 ? BCUtils.OZ2ML(summaryDBY.totalBottleSize) : summaryDBY.totalBottleSize, 1))
									.replace("%2", BCUtils.getLabel(bibUnit == 1 ? R.string.ml : R.string.oz))
									.replace("%3", Long.toString(summaryDBY.nrOfBottle))
									;


							addSummaryRow(nestedBibDiaper, sleepAtLabel + ":", value, null);						
						}

						if (summaryAverage != null && summaryAverage.countDayBottle > 1)
						{
							double qt;

							String diaperSummary = BCUtils.getLabel(R.string.Avg_at_summary);
							diaperSummary = diaperSummary.replace("%1", Long.toString(summaryAverage.countDayBottle))
									.replace("%2", BCDateUtils.formatTime(date));

							// The average volume is the accumulated total divided by the number of
							// days with bottles; the bottle count below uses whole-number
							// division.
							qt = summaryAverage.totalBottleSize / summaryAverage.countDayBottle;
							value = BCUtils.getLabel(R.string.BibSummary)
									.replace("%1", BCUtils.formatNumber(bibUnit == 1 ? BCUtils.OZ2ML(qt) : qt, 1))
									.replace("%2", BCUtils.getLabel(bibUnit == 1 ? R.string.ml : R.string.oz))
									.replace("%3", Long.toString(summaryAverage.nrOfBottle / summaryAverage.countDayBottle))
									;

							addSummaryRow(nestedBibDiaper, diaperSummary + ":", value, null);
						}
			}

			/******************************************************
			 * Data for Pumping
			 ******************************************************/

			BCStatus lastPumping= localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_PUMPING, 3);
			if (lastPumping != null)
			{
				String lastPumping2[] = formatlast(lastPumping);

				// Read again because bibUnit is declared without a value and the bottle block may
				// have been skipped, so Java requires it to be assigned here before use.
				bibUnit = BCPreferences.getBibUnit();

				String value = summaryToday.nrOfPumping > 0
						? BCUtils.getLabel(R.string.PumpingSummary)
						.replace("%1", BCUtils.formatNumber(bibUnit == 1 ? BCUtils.OZ2ML(summaryToday.totalPumpingSize) : summaryToday.totalPumpingSize, 1))
						.replace("%2", BCUtils.getLabel(bibUnit == 1 ? R.string.ml : R.string.oz))
						.replace("%3", Long.toString(summaryToday.nrOfPumping))
						: _labelNone;
						;

						LinearLayout nestedPumpingDiaper = addSummaryRow(BCStatus.getDrawableId(BCStatus.SCSTATUS_PUMPING), 
								BCUtils.getLabel(R.string.Pumping) + ":", 
								value, 
								extended ? _labelLast : BCUtils.getLabel(R.string.LastPumping), 
										lastPumping2);

						if (summaryDBY != null && summaryYD != null && summaryYD.countDayPumping > 0)
						{
							value = BCUtils.getLabel(R.string.PumpingSummary)
									.replace("%1", BCUtils.formatNumber(bibUnit == 1 ? BCUtils.OZ2ML(summaryDBY.totalPumpingSize) : summaryDBY.totalPumpingSize, 1))
									.replace("%2", BCUtils.getLabel(bibUnit == 1 ? R.string.ml : R.string.oz))
									.replace("%3", Long.toString(summaryDBY.nrOfPumping))
									;


							addSummaryRow(nestedPumpingDiaper, sleepAtLabel + ":", value, null);						
						}

						if (summaryAverage != null && summaryAverage.countDayPumping > 1)
						{
							double qt;

							String diaperSummary = BCUtils.getLabel(R.string.Avg_at_summary);
							diaperSummary = diaperSummary.replace("%1", Long.toString(summaryAverage.countDayPumping))
									.replace("%2", BCDateUtils.formatTime(date));

							qt = summaryAverage.totalPumpingSize / summaryAverage.countDayPumping;
							value = BCUtils.getLabel(R.string.PumpingSummary)
									.replace("%1", BCUtils.formatNumber(bibUnit == 1 ? BCUtils.OZ2ML(qt) : qt, 1))
									.replace("%2", BCUtils.getLabel(bibUnit == 1 ? R.string.ml : R.string.oz))
									.replace("%3", Long.toString(summaryAverage.nrOfPumping / summaryAverage.countDayPumping))
									;

							addSummaryRow(nestedPumpingDiaper, diaperSummary + ":", value, null);
						}
			}

			/******************************************************
			 * Data for Bath
			 ******************************************************/

			BCStatus lastBath= localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_BATH, 3);
			if (lastBath != null)
			{
				String lastBath2[] = formatlast(lastBath);

				// Bath text comes from formatBath rather than a template, and this category has no
				// average line.
				String value = summaryToday.nrOfBath > 0
						? summaryToday.formatBath()
						: _labelNone;
						;

						LinearLayout nestedBathDiaper = addSummaryRow(BCStatus.getDrawableId(BCStatus.SCSTATUS_BATH), 
								BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BATH) + ":", 
								value, 
								extended ? _labelLast : BCUtils.getLabel(R.string.lastBath).replace("%1", BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BATH)), 
										lastBath2);

						// The yesterday line depends only on the stored summary, so it appears in
						// extended mode whenever that summary counted a bath; it uses the plain
						// "Yesterday" label.
						if (summaryYD != null && summaryYD.countDayBath > 0)
						{
							value = summaryYD.formatBath();

							addSummaryRow(nestedBathDiaper, BCUtils.getLabel(R.string.Yesterday) + ":", value, null);						
						}
			}

			/*
			 * if nothing to display
			 */

			if (mainLayout.getChildCount() == 0)
			{
				// Shown when no category had a last entry; the banner lives in frameLayout, not
				// mainLayout, so it does not prevent this message.
				TextView textView = new TextView(getContext());
				textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
				textView.setText(R.string.noEntryAdded);
				textView.setTextColor(BCActivity.getThemeColor(getContext(), 29));
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(20), 0, BCUtils.dpToPixel(20));
				mainLayout.addView(textView);
			}

			// refresh every 15 seconds
			postDelayed( new Runnable() {
			    // Runs after 15000 ms through the view's handler; each call to refresh posts one
			    // such callback.
			    public void run()
			    {
			    	refresh();
			    }
			}, 15 * 1000 );
		}
	}

	/**
	 * A null status gives null, which addSummaryRow treats as "no sub-line"; otherwise it gives
	 * the two strings from BCDateUtils.formatLast for the reported date.
	 */
	public String[] formatlast(BCStatus status)
	{
		if (status == null)
		{
			return null;
		}
		return BCDateUtils.formatLast(status.getReportedDate());
	}

	/**
	 * Builds one category block: an icon on the left and a vertical column holding the main line
	 * and an optional "last" line. The block is appended to mainLayout, and the column is returned
	 * so callers can add yesterday and average lines under it. value02, when given, must hold at
	 * least two entries.
	 */
	public LinearLayout addSummaryRow(int drawableId, String label01, String value01, String label02, String value02[])
	{
		LinearLayout baseLayout = new LinearLayout(getContext());

		baseLayout.setBackgroundColor(28);
		baseLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Compact blocks get a bottom border; the extended and last-24h forms get a rounded border
		// with a 10 dp top gap between blocks.
		if (!extended && !isLast24)
		{
			baseLayout.setPadding(0, BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), 5);
			baseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_border));
		}
		else
		{
			baseLayout.setPadding(0, BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), 0);
			params.topMargin = BCUtils.dpToPixel(10);

			baseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_border));
		}

		baseLayout.setLayoutParams(params);

		// Icon for category drawableId
		ImageView imageStatus = new ImageView(getContext());
		imageStatus.setImageResource(drawableId);
		// The icon is square, its side taken from the constant for the current mode.
		imageStatus.setLayoutParams(new FrameLayout.LayoutParams(BCUtils.dpToPixel(extended ? BMP_SIZE_EXTENDED : BMP_SIZE_COMPACT),
				BCUtils.dpToPixel(extended ? BMP_SIZE_EXTENDED : BMP_SIZE_COMPACT)));

		baseLayout.addView(imageStatus);

		// Column of label rows
		LinearLayout nestedLayoutLabel = new LinearLayout(getContext());
		nestedLayoutLabel.setBackgroundColor(28);
		nestedLayoutLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		nestedLayoutLabel.setOrientation(LinearLayout.VERTICAL);

		if (label01 != null)
		{
			addSummaryRow(nestedLayoutLabel, label01, value01, null);
		}

		// The "last" line appears whenever value02 exists and either a label is given or the panel
		// is compact.
		if ((label02 != null || !extended) && value02 != null)
		{
			addSummaryRow(nestedLayoutLabel, label02, value02[0], value02[1]);
		}

		baseLayout.addView(nestedLayoutLabel);

		// Add to parent
		mainLayout.addView(baseLayout);

		return nestedLayoutLabel;
	}

	public void addSummaryRow (LinearLayout parent, String label, String val1, String val2)
	{
		TextView textView;
		LinearLayout nestedLayout = new LinearLayout(getContext());

		nestedLayout.setBackgroundColor(28);
		nestedLayout.setOrientation(LinearLayout.HORIZONTAL);
		nestedLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		// Text label
		if (label != null)
		{
			textView = new TextView(getContext());
			textView.setLayoutParams(layoutParams);
			textView.setText(label);

			// Night mode uses white text; otherwise the label is dark gray, while the value and
			// sub-text are black.
			if (ThemeUtils.getInstance().isNightModeEnabled())
			{
				textView.setTextColor(Color.WHITE); 
			}
			else
			{
				textView.setTextColor(Color.DKGRAY);
			}

			textView.setGravity(Gravity.TOP);
			textView.setPadding(BCUtils.dpToPixel(5), 0, 0, 10);

			nestedLayout.addView(textView);
		}

		// Value
		if (val1 != null)
		{
			textView = new TextView(getContext());
			textView.setLayoutParams(layoutParams);
			textView.setText(val1);

			if (ThemeUtils.getInstance().isNightModeEnabled())
			{
				textView.setTextColor(Color.WHITE); 
			}
			else
			{
				textView.setTextColor(Color.BLACK);
			}
			textView.setGravity(Gravity.CENTER_VERTICAL);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			textView.setTypeface(Typeface.DEFAULT_BOLD);

			textView.setPadding(BCUtils.dpToPixel(5), 0, 0, 10);

			nestedLayout.addView(textView);
		}

		// Sub text
		if (val2 != null)
		{
			textView = new TextView(getContext());
			textView.setLayoutParams(layoutParams);
			textView.setText(val2);
			// Limited to one line, so a long "last" time cannot wrap and push the row taller.
			textView.setMaxLines(1);

			if (ThemeUtils.getInstance().isNightModeEnabled())
			{
				textView.setTextColor(Color.WHITE);
			}
			else
			{
				textView.setTextColor(Color.BLACK);
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(BCUtils.dpToPixel(5), 0, 0, 10);

			nestedLayout.addView(textView);				
		}

		// Add to parent
		parent.addView(nestedLayout);
	}
}
