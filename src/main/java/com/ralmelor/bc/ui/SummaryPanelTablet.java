/*
 * Builds a tablet summary panel for the active kid, with one row for each activity category that
 * has a recent entry. Tapping the panel opens SummaryActivity. refresh clears the panel and reads
 * today's summary and the last status of each category from the kid's local info. It then sets the
 * shared text and icon size fields from how many categories are present and builds each row
 * through the two addSummaryRow overloads. After a successful build it posts itself to run again
 * in 15 seconds.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.Calendar;

public class SummaryPanelTablet extends LinearLayout {
	String _labelNone ;
	String _labelLast;
	/**
	 * Text sizes in sp and icon size in dp, read by the row builders. refresh overwrites all three
	 * before it adds any row, so these initial values only matter for rows added without a prior
	 * refresh.
	 */
	int mainTextSize = 14;
	int secondaryTextSize = 13;
	int iconSize = 40;
	
	public SummaryPanelTablet(Context context) {
		super(context);
		init();
	}

	public SummaryPanelTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	/**
	 * Both constructors call this. It fills the parent, stacks rows vertically, caches the None
	 * and Last labels used by refresh, and makes the whole panel a tap target for SummaryActivity.
	 * It adds no rows; refresh has to be called to fill the panel.
	 */
	public void init() {
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setBackgroundColor( BCActivity.getThemeColor(getContext(), 28) );
		
		setOrientation(LinearLayout.VERTICAL);
		setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(2), BCUtils.dpToPixel(5), BCUtils.dpToPixel(2));
		
		_labelNone = BCUtils.getLabel(R.string.None);
		_labelLast = BCUtils.getLabel(R.string.Last);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SummaryPanelTablet.this.getContext(), SummaryActivity.class);
				SummaryPanelTablet.this.getContext().startActivity(intent);
			}
		});
		
	}
	
	
	public void refresh() {
		// Every refresh rebuilds from scratch, so earlier rows and the top spacer are dropped here
		// before anything is re-added.
		removeAllViews();
		
		BCKid kid = BCKid.getActiveKid();
		if ( kid != null ) {
		BCKidLocalInfo localInfo = kid.getLocalInfo();
		if ( localInfo != null ) {
			Calendar cal = Calendar.getInstance();
		
			// Today's totals are computed once and read by every category block below; the
			// last-entry lookups that follow only decide which rows appear.
			BCKidSummary kidSummary = localInfo.getSummaryForDay(cal.getTime(), true);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.getTime();
			
			localInfo.saveSummaryIfNeeded();
				
			BCStatus status;
			BCStatus lastSleep = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_SLEEP, 3);
			BCStatus lastNursing = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_NURSING, 3);
			BCStatus lastDiaper = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_DIAPERS, 3);
				
			status  = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_POTTY, 3);
			BCStatus lastPotty = status;

			status  = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_BIB, 3);
			BCStatus lastBib = status;

				
			status  = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_PUMPING, 3);
			BCStatus  lastPumping = status;
			
			status  = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_BATH, 3);
			BCStatus  lastBath = status;
			// Counts the categories that have a last entry. This count drives both the sizing
			// switch and the rule that hides potty and bath rows.
			int categ = 0;
			if ( lastSleep != null ) categ++;
			if ( lastNursing != null ) categ++;
			if ( lastDiaper != null ) categ++;
			if ( lastPotty != null ) categ++;
			if ( lastBib != null ) categ++;
			if ( lastPumping != null ) categ++;
			if ( lastBath != null ) categ++;

			
			LinearLayout lastContainer;
			boolean is_landscape = getResources().getBoolean(R.bool.is_landscape);
			// For example, 4 categories gives sizes 11/10 and 30 dp icons. 2 categories in
			// portrait gives 13/12 and 35 dp, and in landscape 11/10 and 30 dp. Five or more
			// categories shrink everything to 10/9 and 20 dp.
			switch (categ) {
			case 7:
			case 6:
			case 5:
				mainTextSize = 10;
				secondaryTextSize = 9;
				iconSize = 20;
				break;
			case 4:
				mainTextSize = 11;
				secondaryTextSize = 10;
				iconSize = 30;
				break;
			default:
				mainTextSize = is_landscape ? 11 : 13;
				secondaryTextSize = is_landscape ? 10 : 12;
				iconSize = is_landscape ? 30 : 35;
			}
			
			
			// With no entries, only a placeholder message is shown. The method returns before the
			// reschedule at the end, so periodic refreshing stops until refresh is called again.
			if ( categ == 0 ) {
				TextView tv = new TextView(getContext());
				tv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
				tv.setText(R.string.noEntryAdded);
				tv.setTextColor( BCActivity.getThemeColor(getContext(), 29) );
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(20), 0, BCUtils.dpToPixel(20));
				addView(tv);
				return;
			} else if ( categ <= 3 ) {
				lastContainer = new LinearLayout(getContext());
				lastContainer.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, BCUtils.dpToPixel(10) );
				
				lastContainer.setLayoutParams(params);
				addView(lastContainer);
			}
			
								
			// sleep
			if ( lastSleep != null ) {
				BCTimer t = localInfo.getTimer(2L);
				// When the timer from getTimer is running, the "last" time shown is its start.
				// Otherwise it is the end time of the last sleep entry, not the reported date that
				// formatlast uses for the other categories.
				boolean sleepInProgress = ( t != null && t.isStarted() );
				String[] last = null;
					if (sleepInProgress)
						last = BCDateUtils.formatLast( new BCTimeStamp(t.startDate) );
					else
						last = BCDateUtils.formatLast( lastSleep.getEndTime() );
					
					String msg;
				// Receives the timer t, which may be null. A total of zero or less shows the None
				// label instead of the summary text.
				long d = kidSummary.getTotalSleepDuration(t);
				if ( d > 0 ) {
					msg = BCUtils.getLabel(R.string.SleepSummary).replace("%1", BCDateUtils.formatDuration(d, true) ).replace("%2", Long.toString( kidSummary.getNrOfSleep(null) ) );
				} else msg = _labelNone;
				
				// The caption switches between the sleep-start and woke-up labels depending on
				// whether the timer is running, after gender placeholders are substituted for this
				// kid.
				addSummaryRow( BCStatus.getDrawableId(BCStatus.SCSTATUS_SLEEP), BCUtils.getLabel( R.string.Sleep ) + ":", msg, BCStatus.replaceGenderString( BCUtils.getLabel((sleepInProgress)?R.string.SleepStart:R.string.SleepWokeUp), kid), last );
			}

			// nursing
			if ( lastNursing != null ) {
				String[] last = formatlast(lastNursing);
				String msg;
				if ( kidSummary.totalNursingDuration > 0 ) {
					msg = BCUtils.getLabel(R.string.NursingSummary).replace("%1", BCDateUtils.formatDuration(kidSummary.totalNursingDuration, true) );
					String sl = BCDateUtils.formatDuration(kidSummary.totalNursingL, true);
					String sr = BCDateUtils.formatDuration(kidSummary.totalNursingR, true);
					// An empty formatted side duration is shown as "0". For example, if
					// totalNursingL formats to "", "%2" becomes "0".
					msg = msg.replace("%2", ( sl.length() == 0 ? "0" : sl ) ).replace("%3", ( sr.length() == 0 ? "0" : sr ) );
					// The count suffix is only appended when at least one nursing entry exists
					// today.
					if ( kidSummary.nrOfNursing > 0 ) msg += " (" + Long.toString(kidSummary.nrOfNursing) + BCUtils.getLabel(R.string.xtimes) + ")";
				} else msg = _labelNone;

				
				addSummaryRow( BCStatus.getDrawableId(BCStatus.SCSTATUS_NURSING), BCUtils.getLabel( R.string.Nursing ) + ":", msg, BCUtils.getLabel(R.string.LastNursing), last );
			}
			
			
			// diaper
			if ( lastDiaper != null ) {
				String[] last = formatlast(lastDiaper);
				String msg;
				if ( kidSummary.nrOfDiapers > 0 ) {
					// Fills the diaper template with the total, BM and wet counts, in that order.
					msg = BCUtils.getLabel(R.string.DiaperSummary).replace("%1", Long.toString(kidSummary.nrOfDiapers) ).replace("%2", Long.toString(kidSummary.nrOfBMDiapers) ).replace("%3", Long.toString(kidSummary.nrOfWetDiapers) );
				} else msg = _labelNone;
				

				addSummaryRow( BCStatus.getDrawableId( BCStatus.SCSTATUS_DIAPERS ), BCPreferences.getDiaperLabel(true, true) + ":", msg, BCUtils.getLabel(R.string.Changed), last );
			
			}
			
			// potty
			if ( lastPotty != null && categ < 6) {
				String[] last = formatlast(lastPotty);
				String msg;
				if ( kidSummary.nrOfPotty > 0 ) {
					msg = BCUtils.getLabel(R.string.PottySummary).replace("%1", Long.toString(kidSummary.nrOfPotty) ).replace("%2", Long.toString(kidSummary.nrOfBMPotty) ).replace("%3", Long.toString(kidSummary.nrOfWetPotty) );
				} else msg = _labelNone;
				

				addSummaryRow(BCStatus.getDrawableId( BCStatus.SCSTATUS_POTTY ), BCUtils.getLabel(R.string.Potty) + ":", msg, BCUtils.getLabel(R.string.LastPotty), last );
			
			}
			
			
			

			// bib
			if ( lastBib != null ) {
				String[] last = formatlast(lastBib);
				String msg;
				int bu = BCPreferences.getBibUnit();
				// A bib unit of 1 passes the total through BCUtils.OZ2ML and labels it ml; any
				// other value keeps the stored number and labels it oz. The number is formatted
				// with one decimal.
				if ( kidSummary.nrOfBottle > 0 ) {
					double d = kidSummary.totalBottleSize;
					if ( bu == 1 ) d =  BCUtils.OZ2ML(d);
					msg = BCUtils.getLabel(R.string.BibSummary).replace("%1", BCUtils.formatNumber(d, 1) ).
							replace("%2", BCUtils.getLabel( (bu == 1 ) ? R.string.ml : R.string.oz ) ).
							replace("%3", Long.toString(kidSummary.nrOfBottle) );	
				} else msg = _labelNone;
				

				addSummaryRow(BCStatus.getDrawableId( BCStatus.SCSTATUS_BIB ), BCUtils.getLabel(R.string.Bib) + ": ", msg, BCUtils.getLabel(R.string.LastBib), last );
		
			}
			
			// pumping
			if ( lastPumping != null ) {
				String[] last = formatlast(lastPumping);
				String msg;
				// Uses the same unit preference and conversion rule as the bib row.
				int bu = BCPreferences.getBibUnit();
				if ( kidSummary.nrOfPumping > 0 ) {
					double d = kidSummary.totalPumpingSize;
					if ( bu == 1 ) d =  BCUtils.OZ2ML(d);
					msg = BCUtils.getLabel(R.string.PumpingSummary).replace("%1", BCUtils.formatNumber(d, 1) ).
							replace("%2", BCUtils.getLabel( (bu == 1 ) ? R.string.ml : R.string.oz ) ).
							replace("%3", Long.toString(kidSummary.nrOfPumping) );	
				} else msg = _labelNone;
				

				addSummaryRow(BCStatus.getDrawableId( BCStatus.SCSTATUS_PUMPING ), BCUtils.getLabel(R.string.Pumping) + ":", msg, BCUtils.getLabel(R.string.LastPumping), last );
		
			}
			
			
			// bath
			if ( lastBath != null && categ < 6) {
				String[] last = formatlast(lastBath);
				String msg;
				if ( kidSummary.nrOfBath > 0 ) {
					msg = kidSummary.formatBath();
 				} else msg = _labelNone;
				

				addSummaryRow(BCStatus.getDrawableId( BCStatus.SCSTATUS_BATH ), BCStatus.getCategoryLabel( BCStatus.SCSTATUS_BATH ) + ":", msg, BCUtils.getLabel(R.string.lastBath).replace("%1", BCStatus.getCategoryLabel( BCStatus.SCSTATUS_BATH ) ), last );
			
			}
			
			
				
				
				// schedule refresh
				postDelayed(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				}, 1000 * 15);
				
			}
		}
	}
	
	
	/**
	 * Returns null for a null status; otherwise it formats the status's reported date. The result
	 * is passed as the value array of addSummaryRow.
	 */
	public String[] formatlast(BCStatus s)
	{
		if ( s == null ) return null;
		return BCDateUtils.formatLast( s.getReportedDate() );
	}

	/**
	 * Adds one category row to the panel: an icon sized by iconSize, then a vertical detail
	 * column. The "last" line goes on top in the main size, and the category line with today's
	 * summary goes below it in the secondary size. Returns the detail column so callers can add
	 * more lines.
	 */
	public LinearLayout addSummaryRow( int iconResourceId, String category, String summary, String label, String[] value) {
		LinearLayout l = new LinearLayout(getContext());
		l.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params.gravity = Gravity.CENTER_VERTICAL;
		l.setPadding(0, BCUtils.dpToPixel(0), BCUtils.dpToPixel(5), 0);
		l.setLayoutParams(params);
		
		ImageView im = new ImageView(getContext());
		im.setImageResource(iconResourceId);
		params = new LinearLayout.LayoutParams(BCUtils.dpToPixel(iconSize), BCUtils.dpToPixel(iconSize) );
		im.setLayoutParams(params);
		l.addView(im);
		
		LinearLayout layoutDetail = new LinearLayout(getContext());
		layoutDetail.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layoutDetail.setOrientation(LinearLayout.VERTICAL);
		
		// value must hold at least two elements: value[0] is shown as the summary text and
		// value[1] as the trailing grey text. The line is skipped when either label or value is
		// null.
		if( label != null && value != null ) addSummaryRow(layoutDetail, label, value[0], value[1], true);
		if( category != null ) addSummaryRow(layoutDetail, category, summary, null, false);
		
		l.addView(layoutDetail);
		
		addView(l);
		
		return layoutDetail;
	}
	
	/**
	 * Appends one horizontal line of up to three text views (label, summary, grey text) to
	 * layoutDetail, skipping any that is null. lastLine selects the colour and the main text size;
	 * otherwise the secondary size is used.
	 */
	public void addSummaryRow(LinearLayout layoutDetail, String label, String summary, String greytext, boolean lastLine) {
		LinearLayout lr = new LinearLayout(getContext());
		lr.setOrientation(LinearLayout.HORIZONTAL);
		lr.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	
		// The same layout params object is shared by all three text views, so changing it here
		// affects each of them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT );
		
		if ( label != null )  {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(params);
			tv.setText(label);
			tv.setTextColor( lastLine ? BCActivity.getThemeColor(getContext(), 29) : BCActivity.getThemeColor(getContext(), 7) );
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, lastLine ? mainTextSize  : secondaryTextSize  );
		
			tv.setPadding(BCUtils.dpToPixel(5), 0, 0, 0);
			lr.addView(tv);
		}
		
		if ( summary != null )  {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(params);
		tv.setText(summary);
		tv.setTextColor( lastLine ? BCActivity.getThemeColor(getContext(), 29) : BCActivity.getThemeColor(getContext(), 7) );
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, lastLine ? mainTextSize  : secondaryTextSize  );
		
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(BCUtils.dpToPixel(5), 0, 0, 0);
		
		lr.addView(tv);
		}
		
		
		if ( greytext != null ) {
		
		
				TextView tv2 = new TextView(getContext());
				tv2.setLayoutParams(params);
				tv2.setText(greytext);
				// The trailing text is limited to one line, so long values do not make the row
				// grow taller.
				tv2.setMaxLines(1);
			
				tv2.setTextColor( lastLine ? BCActivity.getThemeColor(getContext(), 29) : BCActivity.getThemeColor(getContext(), 7) );
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, lastLine ? mainTextSize  : secondaryTextSize  );		
				tv2.setGravity(Gravity.CENTER_VERTICAL);
				tv2.setPadding(BCUtils.dpToPixel(5), 0, 0, 0);
				lr.addView(tv2);
		}
		
		
		layoutDetail.addView(lr);
	}
	
}
