/*
 * Renders each row of a list of stash bottle statuses, or a placeholder row when the item is null.
 * getView inflates a row and builds its title from the pumped quantity, unit and pump label (or
 * the status text) plus the kid's name. It then works out how many hours remain before the bottle
 * expires, using the stash's expiration days and the status start time, and colours or strikes
 * through the row to match. getExpirationFormat turns those hours into the text shown in brackets,
 * and showStashName adds a rounded badge with the stash name.
 */
package com.ralmelor.bc.ui.milkstash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCItem;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.Date;
import java.util.List;

public class StashListAdapter extends ArrayAdapter<BCStatus>
{
	/**
	 * Read by getView for every row; false (the default) keeps the stash-name badge hidden.
	 */
	boolean showStashName = false;
	private Activity context;
	private LayoutInflater inflater;

	public StashListAdapter(Activity context, List<BCStatus> objects)
	{
		super(context, R.layout.listitem_stash, objects);
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BCItem item = getItem(position);

		// Each call inflates a new row and does not reuse convertView, so colours, paint flags and
		// visibility always start from the layout's defaults.
		final View rowView = inflater.inflate(R.layout.listitem_stash, null);
		TextView textView = (TextView)rowView.findViewById(R.id.text1);
		TextView statusTextView = (TextView)rowView.findViewById(R.id.text2);

		// no items in list - display message
		if(item == null)
		{
			textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			textView.setGravity(Gravity.CENTER_VERTICAL);

			// Only the first position gets the "no entry" text and a fixed 100 dp height; other
			// null positions stay as empty italic rows.
			if(position == 0)
			{
				textView.setText(R.string.noEntryAdded);

				ViewGroup.LayoutParams lp = textView.getLayoutParams();
				lp.height = BCUtils.dpToPixel(100);
				textView.setLayoutParams(lp);
			}

			statusTextView.setText("");
			textView.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView)rowView.findViewById(R.id.image);
			imageView.setVisibility(View.GONE);
		}
		else if(item instanceof BCStatus)
		{
			// Get this theme attribute
			boolean nightModeOn = ThemeUtils.getInstance().isNightModeEnabled();

			BCStatus status = (BCStatus)item;
			BCUser activeUser = BCUser.getActiveUser();

			if(nightModeOn)
			{
				// Set the background using night theme attribute
				rowView.setBackgroundColor((status == null || activeUser == null || status.postedById == activeUser.userId) ? getContext().getResources().getColor(R.color.nightColor) : Color.DKGRAY);
			}
			else
			{
				// Set the background using default theme attribute
				rowView.setBackgroundColor((status == null || activeUser == null || status.postedById == activeUser.userId) ? Color.WHITE : Color.argb(100, 227, 235, 255));

				// Set the statusTitle color using default theme attribute
				textView.setTextColor(status.statusId != 0L ? Color.BLACK : Color.rgb(42, 100, 145));
			}

			// display quantity for pumping entries
			String title;
			if(status.category == BCStatus.SCSTATUS_PUMPING)
			{
				// A stash unit of 0 means ounces, shown with two decimal places; any other unit is
				// millilitres, shown with one.
				boolean isOunces = (status.pumpGetStashUnit() == 0);
				int unit = !isOunces ? R.string.ml : R.string.oz;
				double quantity = status.pumpGetStashQuantity();
				String unitLabel = BCUtils.getLabel(unit);

				// The pump label parser depends on the status format, and the label is added in
				// parentheses only when it is non-empty.
				String pumpLabel = status.isNewPumpingFormat() ? BCStatus.pumpGetLabelNewFormat(status.params) : BCStatus.pumpGetLabel(status.params);
				title  = BCUtils.formatNumber(quantity, isOunces ? 2 : 1) + " " + unitLabel;
				if(pumpLabel != null && pumpLabel.length() > 0)
					title += " (" + pumpLabel + ")";
			}
			else
			{
				// display status text normally
				title = status.text();
			}

			// append kid name
			if(status.kidId > 0 && activeUser != null)
			{
				// The kid's name is appended only when kidId is positive and the active user
				// actually has that kid.
				BCKid kid = activeUser.getKid(status.kidId);
				if(kid != null)
					title += " - " + kid.name;
			}

			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			textView.setText(title);
			textView.setMaxLines(2);
			textView.setVisibility(TextView.VISIBLE);

			BCTimeStamp statusTimeStamp = status.getStartTime();
			String statusTimeStr = BCDateUtils.formatTime(statusTimeStamp);
			// The time zone difference is appended only when a time string was produced, so an
			// empty time is not decorated.
			if(statusTimeStr.length() > 0)
				statusTimeStr = BCDateUtils.appendTimeZoneRawOffsetDifference(statusTimeStr, status.tzRawOffset);
			String str = BCDateUtils.formatDateShort(statusTimeStamp.getDateTS()) + " " + statusTimeStr;
			String stashName = status.pumpGetStashName();
			// The expiry time is measured from the status start time, not the reported date. For
			// example, a stash expiring in 4 days gives 96 hours, and a bottle started 90 hours
			// ago leaves 6 hours.
			long expirationdays = BCMilkStash.expirationInDay(context, stashName);
			long hours = expirationdays * 24L;
			long elapsedHours = (new Date().getTime() - statusTimeStamp.getTimeInMillis()) / DateUtils.HOUR_IN_MILLIS;
			long leftHours = hours - elapsedHours;
			BCUtils.getLabel((leftHours <= 1) ? R.string.day : R.string.days);
			// More than 3 hours left uses theme colours and no strike-through. Between 0 and 3
			// hours is orange, and negative (expired) is red with strike-through on the title.
			if(leftHours > 3)
			{
				int color = BCActivity.getThemeColor(context, 29);
				textView.setTextColor(color);
				((TextView)rowView.findViewById(R.id.textn)).setTextColor(color);
				color = BCActivity.getThemeColor(context, 7);
				statusTextView.setTextColor(color);
				textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
			else
			{
				int color = Color.rgb(247, 188, 62);		// orange
				if(leftHours < 0L)
				{
					color = Color.rgb(247, 70, 70); 		// red
					textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				else
				{
					textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				}

				textView.setTextColor(color);
				statusTextView.setTextColor(color);
				final TextView textView2 = rowView.findViewById(R.id.textn);
				textView2.setTextColor(color);
			}
			// The status line reads date, time, then the expiration text in parentheses.
			statusTextView.setText(str + " (" + getExpirationFormat(leftHours) + ")");

			// When notes exist they go in the extra text view and the title is cut to one line to
			// make room; otherwise that view is removed from layout.
			if(status.notes() != null)
			{
				final TextView textView2 = rowView.findViewById(R.id.textn);
				textView2.setText(status.notes());
				textView.setLines(1);
				textView2.setVisibility(View.VISIBLE);
			}
			else
			{
				final TextView textView2 = rowView.findViewById(R.id.textn);
				textView2.setVisibility(View.GONE);
			}

			LinearLayout linearLayout = (LinearLayout)rowView.findViewById(R.id.StashNameView);
			linearLayout.setVisibility(showStashName ? View.VISIBLE : View.GONE);
			if(showStashName)
			{
				GradientDrawable shapeDrawable = new GradientDrawable();
				shapeDrawable.setColor(Color.rgb(58, 175, 209));
				shapeDrawable.setCornerRadius(15);
				linearLayout.setBackground(shapeDrawable);
				TextView stashNameTextView = (TextView)rowView.findViewById(R.id.StashNameText);
				stashNameTextView.setText(stashName);
			}
		}

		return rowView;
	}

	/** Return the "expires in..." string from a number of hours smartly formatted **/
	public static String getExpirationFormat(long leftHours)
	{
		// format leftHours (assuming input is in hours)
		String str = BCUtils.getLabel(R.string.StashExpireIn);
		// The chosen template's %NB% and %UNIT% placeholders are filled at the end with v and
		// unitLabel.
		String unitLabel = "";
		long v = leftHours;

		// more than 60 days?
		if(leftHours > 24L * 60L)
		{
			unitLabel = BCUtils.getLabel(R.string.months);
			// Above 1440 hours (60 days) the value is shown in months of 30.5 days, truncated;
			// e.g. 2000 hours / 732 gives 2.
			v = (long)(v / (24.0 * 30.5));
		}
		else if(leftHours > 24L * 7L)
		{
			// From just over 7 days up to 60 days is shown in whole weeks, truncated; e.g. 500
			// hours / 168 = 2 weeks.
			unitLabel = BCUtils.getLabel(R.string.weeks);		// more than 7 days
			v = v / (24L * 7L);
		}
		else if(leftHours > 24L)
		{
			// keep as days
			// Between 1 and 7 days is shown in whole days with a day unit label; e.g. 50 hours
			// = 2.
			v = v / 24L;
			// A single day uses the singular label.
			unitLabel = BCUtils.getLabel((v <= 1) ? R.string.day : R.string.days);
		}
		else if(leftHours >= 0)
		{
			// display in hours
			unitLabel = BCUtils.getLabel(R.string.hour);
		}
		else
		{
			// expired
			v = -v/24L;
			// Negative hours become whole days since expiry, truncated; e.g. -30 gives 1 day,
			// while -10 gives 0. The expired template replaces the "expires in" one.
			unitLabel = BCUtils.getLabel((v <= 1)? R.string.day : R.string.days);
			str = BCUtils.getLabel(R.string.StashExpired);
		}

		return str.replace("%NB%", Long.toString(v)).replace("%UNIT%", unitLabel);
	}
}
