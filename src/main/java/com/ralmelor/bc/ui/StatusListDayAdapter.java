/*
 * Builds list rows for diary statuses and calendar events, either for one day taken from a month
 * cache (setDay), for a rolling recent list walked backward from today, or for one category
 * (setFilter then refresh). refreshInternal gathers entries from the active kid's local info into
 * the shared entries list until day and entry limits are reached. It then appends a null element,
 * which getView draws as a message row. getMore raises those limits and rebuilds. getView inflates
 * one of two layouts depending on isSmallList, resets recycled rows, then fills the row from a
 * BCStatus or a BCCalendarEvent. Binding a sent status also marks its notifications and the status
 * itself as read.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCItem;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.core.MonthEntriesLocalInfo;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.notifications.NotificationsHelper;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.ui.post.PostBehaviorLayout;
import com.ralmelor.bc.ui.status.StatusReadHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.bc.utils.PhotoSlideShowListener;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.viewpager.CircleIndicator;
import com.ralmelor.widgets.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Adapter to display a list of status in a listview. 
 * It starts by displaying the status for a specific day. 
 * After a click on the last item, older events are added to the list. 
 * But we only do that for a certain period of time, and we have to start a new list usually.
 * 
 * This list adapter can also be used to display a list of status of a category
 * 
 */

public class StatusListDayAdapter extends BaseAdapter {

	/**
	 * Static, so every adapter instance shares it; each constructor call replaces it with the
	 * inflater of the newest activity.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Used for resources, starting the photo slideshow activity and read marking.
	 */
	BCActivity context;
	/**
	 * Rows in display order; a null element is a placeholder drawn as a message row rather than an
	 * entry. Stays null until setDay, refresh or one of the set...List methods builds it.
	 */
	ArrayList<BCItem> entries;

	/**
	 * Set by setDay and cleared by setFilter; getItem uses it with dayTS to rebuild entries when
	 * entries is null.
	 */
	MonthEntriesLocalInfo monthEntries; // in day mode
	long dayTS; // in day mode

	/**
	 * -1 selects day or recent mode; any other value is a category compared with
	 * BCStatus.normalizeCategory. It also drives date formatting, kid age and percentile display
	 * in getView.
	 */
	int filter = -1; // in category mode

	/**
	 * Only read by getCount while entries is null; setDay sets it to the day's entry count.
	 */
	int countEntries = 0;

	/**
	 * Picks listitem_status1 instead of listitem_status2 and turns off photos, percentiles, notes
	 * JSON, poster and level indicators in getView.
	 */
	public boolean isSmallList = false;

	// limit the number of items we parse in the list
	final public static int DEFAULT_MAXDAYS_INLIST = 30;
	/**
	 * refreshInternal keeps adding days while the list holds no more than this many entries. Once
	 * the list reaches it, a trailing null "more" row is added.
	 */
	final public static int DEFAULT_MAXENTRIES_INLIST = 20;

	/**
	 * Current limits: refresh resets them to the defaults and getMore grows them.
	 */
	public int maxEntriesInList = DEFAULT_MAXENTRIES_INLIST;
	public int maxDaysInList = DEFAULT_MAXDAYS_INLIST;
	/**
	 * True only after setPreviousMonthAddedList, until any set... method clears it. It switches
	 * null rows to the "previous" text at 40dp height.
	 */
	public boolean isGetPreviousList = false;

	/**
	 * Created on the constructing thread's looper. getView posts line-count checks here so they
	 * run after the current bind returns, when the TextView has had a chance to be laid out.
	 */
	private Handler handler = new Handler();

	public StatusListDayAdapter(BCActivity context) {
		super();
		this.context = context;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Switches to day mode with a copy of the day's entries from the month cache. It does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void setDay(MonthEntriesLocalInfo monthEntries, long dayTS) {
		isGetPreviousList = false;

		this.dayTS = dayTS;
		this.monthEntries = monthEntries;

		entries = new ArrayList<>();
		entries.addAll(monthEntries.getForDay(dayTS));

		countEntries = entries.size();
	}

	/**
	 * Clears the day state but keeps the current entries. The category list is only built by the
	 * next refresh(), which rebuilds because filter is then non-negative.
	 */
	public void setFilter(int filter) {
		isGetPreviousList = false;

		dayTS = 0;
		monthEntries = null;
		this.filter = filter;
	}

	/**
	 * Replaces the contents with a single null. getView draws it at position 0 as the "no entry"
	 * or "synchronizing" message, and isEnabled disables it.
	 */
	public void setNoEntryAddedList() {
		isGetPreviousList = false;

		// to display an empty view after adding no entries
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
		entries.add(null);
	}

	/**
	 * Appends the null row without clearing, so existing entries stay above it. With
	 * isGetPreviousList true, getView draws it with the "previous" text even at position 0.
	 */
	public void setPreviousMonthAddedList() {
		isGetPreviousList = true;

		// to display an empty view after adding no entries
		if (entries == null) {
            entries = new ArrayList<>();
        }
		entries.add(null);
	}

	@Override
	public int getCount() {
		// Falls back to countEntries only while no list has been built.
		if (entries == null) {
			return countEntries;
		}

		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		// Day mode can rebuild the list lazily from the month cache. Out-of-range positions return
		// null, the same value used for placeholder rows.
		if (entries == null && monthEntries != null) {
			entries = new ArrayList<>();
			entries.addAll(monthEntries.getForDay(dayTS));
		}

		if (entries == null || position >= entries.size()) {
			return null;
		}

		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across refreshes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is for null placeholder rows and type 1 for statuses and events. This keeps
		// placeholder views out of the entry recycling pool, although both types inflate the same
		// layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BCItem item = (BCItem) getItem(position);
		if (item == null) {
            return 0;
        }
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean enabled = true;
		// Only a null first row is disabled. A trailing null "more" row further down stays
		// enabled, so clicks on it still reach the list's item listener.
		if (position == 0 && getItem(position) == null) {
            enabled = false;
        }

		return enabled;
	}

	// create a new view for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// May be null for placeholder rows; that case returns early below.
		BCItem item = (BCItem) getItem(position);

		View view = convertView;
		if (convertView == null) {
			int layoutId;
			if (isSmallList) {
				layoutId = R.layout.listitem_status1;
			} else {
				layoutId = R.layout.listitem_status2;
			}
			// Inflating with a null root means no parent layout params are applied to the row at
			// inflation time.
			view = inflater.inflate(layoutId, null);
		} else {

			// - hide all optional views: we're going to show the ones that we need based on the item type
			// - reset optional values: font style
			//
			// this should avoid visual issues when recycling an item view

			convertView.findViewById(R.id.checkNeedImage).setVisibility(View.GONE);
			convertView.findViewById(R.id.privateImage).setVisibility(View.GONE);
			convertView.findViewById(R.id.noCloudImage).setVisibility(View.GONE);
			convertView.findViewById(R.id.noNeedLayout).setVisibility(View.GONE);

			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			// Undoes the strike-through set for fulfilled need entries.
			text1.setPaintFlags(text1.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));
			text1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			LayoutParams param = text1.getLayoutParams();
			// Undoes the fixed 100dp or 40dp height given to placeholder rows.
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			text1.setLayoutParams(param);
			// Resets the color that status, event, need and future-date rules override.
			text1.setTextColor(BCActivity.getThemeColor(context, 29));
			// Undoes the 2 or 4 line caps from a previous bind, so the show-more check measures
			// the full text.
			text1.setMaxLines(Integer.MAX_VALUE);
			((TextView) convertView.findViewById(R.id.textn)).setMaxLines(Integer.MAX_VALUE);
			View showMore = convertView.findViewById(R.id.buttonShowMore);
			if (showMore != null) {
				showMore.setVisibility(View.GONE);
			}

			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			image.setVisibility(View.GONE);
			// Clears the tint applied from a calendar event color.
			image.clearColorFilter();

			// text2 is hidden for open need entries, so it is shown again here.
			convertView.findViewById(R.id.text2).setVisibility(View.VISIBLE);

			// These views exist only in the full layout.
			if (!isSmallList) {
				convertView.findViewById(R.id.startStopPhotosLayout).setVisibility(View.GONE);
				convertView.findViewById(R.id.imageLayout).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.indicatorLayout).setVisibility(View.GONE);
				convertView.findViewById(R.id.indicatorLayoutMultiple).setVisibility(View.GONE);
			}
		}

		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView text2 = (TextView) view.findViewById(R.id.text2);

		ImageView image = (ImageView) view.findViewById(R.id.image);

		CustomViewPager viewPager = ((CustomViewPager) view.findViewById(R.id.photo));

		// Null in the small layout, hence the null checks on the placeholder path.
		FrameLayout layoutphoto = (FrameLayout) view.findViewById(R.id.photoLayout);

		Button buttonShowMore = (Button) view.findViewById(R.id.buttonShowMore);

		// special case for null status
		if (item == null) {
			if (layoutphoto != null) {
				layoutphoto.setVisibility(View.GONE);
			}

			text1.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			text1.setGravity(Gravity.CENTER_VERTICAL);

			// A null at position 0 outside previous mode means the list is empty. The text depends
			// on whether a synchronization is running at bind time.
			if (position == 0 && !isGetPreviousList) {
				text1.setText(BCSynchronizer.getSynchronizer().isSynchronizing() ? R.string.noEntrySynchronizing
						: R.string.noEntryAdded);

				LayoutParams param = text1.getLayoutParams();
				param.height = BCUtils.dpToPixel(100);
				text1.setLayoutParams(param);
			} else {
				// Otherwise this is the trailing row: a "more" prompt, or in previous mode the
				// "previous" prompt at 40dp.
				text1.setText(isGetPreviousList ? R.string.entryListPrevious : R.string.entryListMore);

				if (isGetPreviousList) {
					LayoutParams param = text1.getLayoutParams();
					param.height = BCUtils.dpToPixel(40);
					text1.setLayoutParams(param);
				}

				if (layoutphoto != null) {
					layoutphoto.setVisibility(View.GONE);
				}
			}

			// Clears the icon and time left from an entry that used this view before.
			image.setImageBitmap(null);
			text2.setText("");

			text1.setVisibility(View.VISIBLE);

			return view;
		}

		// values
		if (item instanceof BCStatus) {
			// params is read without a null check for behavior entries, so those entries need
			// params set.
			final BCStatus status = (BCStatus) item;
			// All-day behavior entries show no time and skip the future-date greying.
			final boolean isAllDayBehavior = status.category == BCStatus.SCSTATUS_BEHAVIOR
					&& status.params.startsWith("1");

			BCUser user = BCUser.getActiveUser();
			if (ThemeUtils.getInstance().isNightModeEnabled()) {
				// Entries posted by a user other than the active one get a tinted background: dark
				// grey at night, translucent light blue by day. A statusId of 0 (not yet sent)
				// gets reddish title text.
				view.setBackgroundColor((status != null && user != null && status.postedById != user.userId) ?
						Color.DKGRAY : context.getResources().getColor(R.color.nightColor));

				text1.setTextColor(status.statusId != 0 ?
						Color.WHITE : Color.rgb(0xF0, 0x65, 0x65));
			}
			else {
				view.setBackgroundColor((status != null && user != null && status.postedById != user.userId) ?
						Color.argb(100, 227, 235, 255) : Color.WHITE);

				text1.setTextColor(status.statusId != 0 ?
						Color.BLACK : Color.rgb(0x8D, 0x04, 0x1E));
			}

			// Undoes the italic style used on placeholder rows.
			text1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

			image.setVisibility(View.VISIBLE);

			// category 3100 with a color
			if (status.category == BCStatus.SCSTATUS_BEHAVIOR
					&& !"NONE".equals(PostBehaviorLayout.getColorFromParam(status.params))) {

				// mutate() gives this row its own drawable state, so the color filter does not
				// tint other rows using R.drawable.blank.
				Drawable color = context.getResources().getDrawable(R.drawable.blank).mutate();
				color.setColorFilter(new PorterDuffColorFilter(Color.parseColor(PostBehaviorLayout.getColorFromParam(status.params)), PorterDuff.Mode.MULTIPLY));
				image.setImageBitmap(null);
				image.setBackgroundDrawable(color);
			} else {
				// Clears the color swatch a behavior entry may have left on this recycled view.
				image.setBackgroundDrawable(null);
				image.setImageBitmap(BCStatus.getIcon(status.category));
			}
			// The photo area is hidden by default and shown again below only when there is
			// something to show.
			if (!isSmallList) {
				layoutphoto.setVisibility(View.GONE);
			}

			// photo indicator
			ImageView hasPhotoIndicator = (ImageView) view.findViewById(R.id.hasPhotoIndicator);
			if (hasPhotoIndicator != null) {
				// Shown only in the small list, for entries with photos outside the photo
				// category.
				boolean hasPhotoIndicatorVisible = isSmallList && status.hasPhoto() && !(status.category == BCStatus.SCSTATUS_PHOTO);
				hasPhotoIndicator.setVisibility(hasPhotoIndicatorVisible ? View.VISIBLE : View.GONE);
			}


			// photo or signature, in full list only
			boolean hasPhotoVideo = !isSmallList && (status.hasPhoto() || status.signature);
			if (hasPhotoVideo) {
				// use a viewpager to handle several photos

				List<PhotoItem> photoItemList = new ArrayList<>();
				// Each element carries an index "i", an optional modification time "ts" and an
				// optional video thumbnail "th". A malformed element is logged and skipped, and
				// the others are still shown.
				if (status.photos != null) {
					for (int i = 0; i < status.photos.length(); i++) {
						try {
							JSONObject photo = status.photos.getJSONObject(i);
							int index = photo.getInt("i");

							long modificationDate = 0;
							if (photo.has("ts")) {
								modificationDate = photo.getLong("ts");
							}
							PhotoItem photoItem = new PhotoItem(status, index, modificationDate);
							if (photo.has("th")) {
								photoItem.setVideoThumbnail(photo.getString("th"));
							}
							photoItemList.add(photoItem);

						} catch (JSONException jsone) {
							BCUtils.log(Level.SEVERE, "error while parsing photo json", jsone);
						}
					}
				} else if (status.hasPhoto()) {
					// Without a photo array, a single item with index -1 and no date is used.
					photoItemList.add(new PhotoItem(status, -1, 0));
				}

				if (status.signature) {
					PhotoItem photoItem = new PhotoItem(status,
							99, // NOTE: signature is ALWAYS index 99
							0); // there is no modification date for signature
					// Pager order is photos first, then signature, then staff signature.
					photoItemList.add(photoItem);
				}

				if (status.signatureStaff) {
					PhotoItem photoItem = new PhotoItem(status,
							100, // NOTE: staff signature is ALWAYS index 100
							0); // there is no modification date for signature
					photoItemList.add(photoItem);
				}

				// Opens the slideshow for the whole status at the tapped item's index, so a
				// signature opens at 99 or 100.
				PhotoSlideShowListener photoSlideShowListener = new PhotoSlideShowListener() {

					@Override
					public void onPhotoClicked(PhotoItem photoItem) {
						// launch an activity to show the photo in full
						Intent intent = new Intent(context,
								PhotoSlideShowLayout.class);
						intent.putExtra("Status", photoItem.getStatus());
						intent.putExtra("index",photoItem.getIndex());

						context.startActivity(intent);
					}
				};

				// A new pager adapter is set on every bind, replacing the one of the entry
				// previously shown in this view.
				viewPager.setAdapter(new MultiPhotoSlideShowAdapter(context, photoItemList, photoSlideShowListener));
				viewPager.setOffscreenPageLimit(1);

				layoutphoto.setVisibility(View.VISIBLE);

				CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);
				indicator.setViewPager(viewPager);

				// With zero or one items the dots are hidden and swiping is disabled.
				if (photoItemList.size() <= 1) {
					indicator.setVisibility(View.GONE);
					viewPager.setPagingEnabled(false);
				} else {
					indicator.setVisibility(View.VISIBLE);
					viewPager.setPagingEnabled(true);
				}

			} else if (!isSmallList && BCStatus.normalizeCategory(status.category) ==
					100 && status.hasPhoto(true)) {
				// imageview for start-stop photo

				view.findViewById(R.id.startStopPhotosLayout).setVisibility(View.VISIBLE);

				if (status.params.equals("3") || status.params.equals("1")) {
					final ImageView photoView = (ImageView) view.findViewById(R.id.photoStartStop);

					GlideUtils.loadImage(
							status.photoGetImageUrl(false, 0, 0), photoView,
							new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									// Returning false lets Glide do its usual failure handling;
									// the view stays hidden because only success makes it visible.
									return false;
								}

								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									photoView.setVisibility(View.VISIBLE);
									// Returning false lets Glide put the drawable into the view
									// itself.
									return false;
								}
							});
				}
				if (status.params.equals("3") || status.params.equals("2")) {
					final ImageView photoView = (ImageView) view.findViewById(R.id.signatureStartStop);
					GlideUtils.loadImage(
							status.photoGetImageUrl(false, 1, 0), photoView,
							new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									photoView.setVisibility(View.VISIBLE);
									return false;
								}
							});
				}
			}

			// In the full list, photo entries drop the category icon column and use a bold title.
			if (!isSmallList && status.hasPhoto()) {
				view.findViewById(R.id.imageLayout).setVisibility(View.GONE);
				text1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			}

			// image photo approval

            ImageView imgPhotoAppro = (ImageView) view.findViewById(R.id.photoApprovalImage);
			// Shown only when na is positive and the status has a photo.
			if (status.na > 0 && status.hasPhoto()) {
                imgPhotoAppro.setVisibility(View.VISIBLE);
            } else {
                imgPhotoAppro.setVisibility(View.GONE);
            }

			// Entries with no text fall back to their category label.
			text1.setText(status.text() == null ? BCStatus.getCategoryLabel(status.category)
					: status.text());

			// change color of the textview if in the future
			if (!isAllDayBehavior) {
				Calendar calendar = Calendar.getInstance();

				// Positive when the reported date is in the past.
				long dateInMilliseconds = calendar.getTimeInMillis()
						- status.getReportedDate().getTimeInMillis();

				long rawOffset = BCDateUtils.getLocalTimeZoneRawOffset();
				if (status.tzRawOffset != BCStatus.TIMEZONE_UNDEFINED && status.tzRawOffset != rawOffset) {
                    // Offsets are treated as hours. Example: status offset 2, local offset 1,
                    // entry reported 30 minutes ahead gives -30 min + 60 min = +30 min, so it is
                    // not greyed.
                    dateInMilliseconds = (dateInMilliseconds + ((status.tzRawOffset - rawOffset) * 1000 * 60 * 60));
                }
				// Still negative means the entry lies in the future.
				if (dateInMilliseconds < 0) {
                    text1.setTextColor(Color.GRAY);
                }
			}

			// show custom ellipsize if needed
			if (BCPreferences.isListActivityShowMoreAvailable() && buttonShowMore != null) {
				// Line count is read after layout. Past 4 lines the title is capped at 4 and the
				// show-more button appears; the title is made visible either way.
				handler.post(new Runnable() {
					public void run() {
						if (text1.getLineCount() > 4) {
							if (buttonShowMore != null) {
								buttonShowMore.setVisibility(View.VISIBLE);
								text1.setMaxLines(4);
							}
						}
						text1.setVisibility(View.VISIBLE);
					}
				});
			} else {
				// Without the show-more option, titles are simply capped at 2 lines.
				text1.setMaxLines(2);
				text1.setVisibility(View.VISIBLE);
			}

			// Entries with a duration are compared by their end time.
			BCTimeStamp ts = status.duration > 0 ? status.getEndTime() : status.getStartTime();
			// Both flags are false in day mode, where filter is -1.
			boolean showKidAge = this.filter == BCStatus.SCSTATUS_MILESTONE
					|| this.filter == BCStatus.SCSTATUS_DOCTORVISIT
					|| this.filter == BCStatus.SCSTATUS_VACCINE
					|| this.filter == BCStatus.SCSTATUS_SICKNESS
					|| this.filter == BCStatus.SCSTATUS_PHOTO
					|| this.filter == BCStatus.SCSTATUS_DIARY
					|| this.filter == BCStatus.SCSTATUS_MEDICINE
					|| this.filter == BCStatus.SCSTATUS_DOCTORVISIT;
			boolean showPercentile = this.filter == BCStatus.SCSTATUS_HEADSIZE
					|| this.filter == BCStatus.SCSTATUS_HEIGHT
					|| this.filter == BCStatus.SCSTATUS_WEIGHT;
			String ts2_s;

			// dayBeforeMS is set only by day-mode refreshInternal, and until then it is 0, so no
			// entry counts as older. In the small list, entries more than 24 hours older than the
			// last refresh show only their short date.
			if (isSmallList && ts.getTimeInMillis() < dayBeforeMS) {
				ts2_s = BCDateUtils.formatDateShort(status.getStartTime().getDateTS());
			} else {
				// Example: "08:15 to 09:00"; in the small portrait-only layout, the "to" part goes
				// on a second line.
				ts2_s = !isAllDayBehavior ? BCDateUtils.formatTime(status.getStartTime()) : "";
				if (status.duration > 0) {
					if (isSmallList && context.getResources().getBoolean(R.bool.portrait_only)) {
						ts2_s = ts2_s + "\n"+ BCUtils.getLabel(R.string.to)+" " + BCDateUtils.formatTime(ts);
					} else {
						ts2_s = ts2_s + " " + BCUtils.getLabel(R.string.to) + " "
								+ BCDateUtils.formatTime(ts);
					}
				}

				// Skipped when empty, as for an all-day behavior with no duration, so no bare offset
				// suffix appears.
				if (ts2_s.length() > 0) {
					ts2_s = BCDateUtils.appendTimeZoneRawOffsetDifference(ts2_s,
							status.tzRawOffset);
				}

				// Growth categories show the date alone. Other category lists put the date before
				// the time, and all-day behaviors show only the date.
				if (showPercentile) { // growth entries
					ts2_s = BCDateUtils.formatDateShort(status.getStartTime().getDateTS());
				} else if (this.filter >= 0) { // category mode -> append short date
					ts2_s = isAllDayBehavior ? BCDateUtils.formatDateShort(status.getStartTime()
							.getDateTS()) : BCDateUtils.formatDateShort(status.getStartTime()
							.getDateTS()) + " " + ts2_s;
				}
			}

			text2.setText(ts2_s);

			// Percentile, notes, poster, age and level indicators appear only in the full list.
			if (!isSmallList) {
				TextView Percentile = (TextView) view.findViewById(R.id.percentile);

				// check for percentile info
				BCKid kid = null;
				if (showKidAge || showPercentile) {
					// The entry's own kid is preferred, with the active kid as fallback.
					kid = BCUser.getActiveUser().getKid(status.kidId);
					if (kid == null) {
                        kid = BCKid.getActiveKid();
                    }
				}

				if (showPercentile) {
					try {
						// If params is not a number, the percentile is hidden. Without a reported
						// date or kid, percentile 0 is passed to getPercentileText. A null text
						// shows nothing; otherwise the text is wrapped in parentheses.
						double val = BCUtils.extractDouble(status.params);
						int percentile = 0;
						BCTimeStamp tsPercentile = status.getReportedDate();

						if (tsPercentile != null && kid != null) {
                            percentile = GrowthPercentiles.getPercentileForCategory(this.filter,
                                    tsPercentile.getDate(), kid, val);
                        }
						String s_percentile = BCUtils.getPercentileText(percentile);
						Percentile.setVisibility(View.VISIBLE);
						Percentile.setText(s_percentile == null ? "" : "(" + s_percentile + ")");
					} catch (NumberFormatException e) {
						Percentile.setVisibility(View.GONE);
					}
				} else {
					Percentile.setVisibility(View.GONE);
				}

				TextView text1n = (TextView) view.findViewById(R.id.textn);
				// Notes may be extended with the private note2 text. Example: notes "Slept well"
				// and txt "call doctor" give "Slept well\n\n[ call doctor ]"; null notes give "[
				// call doctor ]". Invalid jsonParam is logged and the notes are shown alone.
				String t = status == null ? null : status.notes();

				JSONObject json = null;
				try {
					if (status != null && status.jsonParam != null) {
                        json = new JSONObject(status.jsonParam);
                    }

					JSONObject jsonNote2 = json == null ? null : json.optJSONObject("note2");
					if (BCStatus.canViewPrivateNotes(jsonNote2)) {
						String txt = jsonNote2.optString("txt", null);
						if (txt != null) {
                            t = (t == null ? "" : t + "\n\n") + "[ " + txt + " ]";
                        }
					}

				} catch (JSONException jsone) {
					BCUtils.log(Level.SEVERE, "error while parsing json", jsone);
				}

				if (t != null && t.length() > 0) {
					text1n.setText(t);
					text1n.setVisibility(View.VISIBLE);

					// Show custom ellipsize if needed
					if (BCPreferences.isListActivityShowMoreAvailable()
							&& buttonShowMore != null) {
						// Same deferred 4-line check on the notes. Either check alone is enough to
						// show the shared button.
						handler.post(new Runnable() {
							public void run() {
								if (text1n.getLineCount() > 4) {
									buttonShowMore.setVisibility(View.VISIBLE);
									text1n.setMaxLines(4);
								}
							}
						});
					} else {
						text1n.setMaxLines(2);
						text1n.setVisibility(View.VISIBLE);
					}

				} else {
					text1n.setVisibility(View.GONE);
				}

				// One button expands both title and notes, then hides itself.
				OnClickListener showMoreListener = new OnClickListener() {
					public void onClick(View v) {
						text1n.setMaxLines(Integer.MAX_VALUE);
						text1.setMaxLines(Integer.MAX_VALUE);
						buttonShowMore.setVisibility(View.GONE);
					}
				};
				buttonShowMore.setOnClickListener(showMoreListener);

				TextView text3 = (TextView) view.findViewById(R.id.text3);
				if (!isSmallList) {
					// Reads "by <poster>", with a PIN or QR code suffix when the entry was posted
					// that way.
					TextView pb2 = (TextView) view.findViewById(R.id.postedBy);
					String postedBy = status.getPostedBy();
					if (postedBy != null) {
						if (status.viapin) {
                            postedBy = postedBy + " " + BCUtils.getLabel(R.string.viapincode);
                        } else if (status.viaqr) {
                            postedBy = postedBy + " " + BCUtils.getLabel(R.string.viaqrcode);
                        }

						pb2.setText(BCUtils.getLabel(R.string.by) + " " + postedBy);
						pb2.setVisibility(View.VISIBLE);
					}

					// Age at the reported date, in parentheses, only on category lists that ask
					// for it and only when a kid was found.
					if ((showKidAge || showPercentile) && kid != null) {
						String age = kid.getFormattedAge(status.getReportedDate().getDate(), false,
								false, false, false);
						if (age != null) {
							text3.setText("(" + age + ")");
							text3.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (!(showKidAge || showPercentile) || kid == null) {
						String postedBy = status.getPostedBy();
						if (postedBy != null) {
                            text3.setText(BCUtils.getLabel(R.string.by) + " " + postedBy);
                        }
					} else {
                        text3.setText(kid.getFormattedAge(
                                status.getReportedDate().getDate(), false, false, false,
                                false));
                    }
				}

				// level indicators

				if (status.category == BCStatus.SCSTATUS_OBSERVATION) {
					// Observation entries read jsonParam as "meetLabel" plus a "levels" object of
					// arrays. A level's first element gives "name" and "color", and its last gives
					// "id" and "name". Any parse error is logged, and the chips added before the
					// error stay.
					LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorLayout);
					indicatorLayout.setVisibility(View.VISIBLE);
					// Recycled rows keep the chips of earlier entries, so they are removed before
					// adding new ones.
					indicatorLayout.removeAllViews();

					try {
						JSONObject jsonParam = new JSONObject(status.jsonParam);

						String meetingLabel = jsonParam.getString("meetLabel");

						TextView levelTextView = new TextView(view.getContext());
						levelTextView.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3),
								BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
						levelTextView.setSingleLine();
						levelTextView.setHeight(BCUtils.dpToPixel(20));
						levelTextView.setEllipsize(TextUtils.TruncateAt.END);
						levelTextView.setTextColor(Color.WHITE);
						levelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

						LinearLayout.LayoutParams levelTextViewParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, BCUtils.dpToPixel(20));
						levelTextViewParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3),
								BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));

						levelTextView.setLayoutParams(levelTextViewParams);
						levelTextView.setText(meetingLabel);
						levelTextView.setBackgroundColor(context.getResources().getColor(
								R.color.blueColor));

						indicatorLayout.addView(levelTextView);

						JSONObject enums = jsonParam.getJSONObject("levels");

						// Zero or several levels become compact chips showing only the status id,
						// placed in the flex layout. Exactly one level becomes a two-line chip
						// such as "Reading: B: Good" in the main indicator row.
						if (enums.length() != 1) {
							FlexboxLayout indicatorLayoutMultiple = (FlexboxLayout) view
									.findViewById(R.id.indicatorLayoutMultiple);

							indicatorLayoutMultiple.setVisibility(View.VISIBLE);
							indicatorLayoutMultiple.removeAllViews();

							for (int i = 0; i < enums.length(); i++) {
								JSONArray enumCm = enums.getJSONArray(enums.names().getString(i));
								levelTextView = new TextView(view.getContext());
								levelTextView.setPadding(BCUtils.dpToPixel(5),
										BCUtils.dpToPixel(3), BCUtils.dpToPixel(5),
										BCUtils.dpToPixel(3));
								levelTextView.setSingleLine();
								levelTextView.setHeight(BCUtils.dpToPixel(20));
								levelTextView.setTextColor(Color.WHITE);
								levelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

								levelTextViewParams = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										BCUtils.dpToPixel(20));
								levelTextViewParams.setMargins(BCUtils.dpToPixel(5),
										BCUtils.dpToPixel(3), BCUtils.dpToPixel(5),
										BCUtils.dpToPixel(3));
								levelTextView.setLayoutParams(levelTextViewParams);

								JSONObject enumCommentLabel = enumCm.getJSONObject(0);
								JSONObject enumCommentStatus = enumCm.getJSONObject(enumCm
										.length() - 1);
								levelTextView.setBackgroundColor(Color.parseColor(
										BCUtils.getIndicatorColorFromIndex(enumCommentLabel
												.getString("color"))));

								String commentId = enumCommentStatus.getString("id");
								levelTextView.setText(commentId);

								indicatorLayoutMultiple.addView(levelTextView);
							}
						} else {
							JSONArray enumCm = enums.getJSONArray(enums.names().getString(0));

							levelTextView = new TextView(view.getContext());
							levelTextView.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3),
									BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
							levelTextView.setMaxLines(2);
							levelTextView.setEllipsize(TextUtils.TruncateAt.END);
							levelTextView.setTextColor(Color.WHITE);
							levelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

							levelTextViewParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							levelTextViewParams.setMargins(BCUtils.dpToPixel(5),
									BCUtils.dpToPixel(3), BCUtils.dpToPixel(5),
									BCUtils.dpToPixel(3));
							levelTextView.setLayoutParams(levelTextViewParams);

							JSONObject enumCommentLabel = enumCm.getJSONObject(0);
							JSONObject enumCommentStatus = enumCm.getJSONObject(enumCm.length() - 1);
							levelTextView.setBackgroundColor(Color.parseColor(BCUtils.getIndicatorColorFromIndex(enumCommentLabel.getString("color"))));

							String commentName = enumCommentLabel.getString("name");
							String commentId = enumCommentStatus.getString("id");
							String commentStatusName = enumCommentStatus.getString("name");
							levelTextView.setText(commentName + ": " + commentId + ": "
									+ commentStatusName);

							indicatorLayout.addView(levelTextView);
						}

					} catch (Exception e) {
						BCUtils.log(Level.SEVERE, "error while parsing json", e);
					}

				}

			} else {
				TextView t = (TextView) view.findViewById(R.id.textn);
				if (status.notes() != null) {
					t.setText(status.notes());
					text1.setLines(1);
					t.setVisibility(View.VISIBLE);
				} else {
					t.setVisibility(View.GONE);
				}
			}

			// fonts: if need, check for picture
            if (status.category == BCStatus.SCSTATUS_NEED) {
				// Params "0" is an open need: red title, no time, and an unchecked checkbox.
				if ("0".equals(status.params)) {
					text1.setTextColor(Color.RED);
					text2.setVisibility(View.GONE);

					view.findViewById(R.id.noNeedLayout)
							.setVisibility(View.VISIBLE);

					CheckBox checkbox = (CheckBox) view.findViewById(R.id.noNeedCheckbox);
					if (ThemeUtils.getInstance().isNightModeEnabled()) {
						checkbox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
					}
					// The position is stored in the tag, so the click handler looks up whichever
					// item the row shows at click time.
					checkbox.setTag(position);
					checkbox.setChecked(false);
					checkbox.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null) {
								// Edits the item in place to now with params "1" and queues it for
								// sending on the active kid. The list itself is not rebuilt here.
								BCStatus item = (BCStatus) getItem(((Integer) v.getTag())
										.intValue());
								if (item != null) {
									BCKid kid = BCKid.getActiveKid();
									// change date and add a new entry
									item.startDate = BCDateUtils.getDayTimeStampFromDate(new Date());
									item.startTime = BCDateUtils.getTimeTimeStampFromDate(new Date());
									item.params = "1";
									kid.getLocalInfo().addEntryToSend(
											item, 0, 0);
								}
							}
						}
					});

				} else if ("1".equals(status.params)) {
					view.findViewById(R.id.checkNeedImage).setVisibility(View.VISIBLE);
					text1.setPaintFlags(text1.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					text1.setTextColor(Color.LTGRAY);
				}
			}

			// private info
			if (status.priv != null && status.priv.length() > 0) {
				ImageView privateImage = (ImageView) view.findViewById(R.id.privateImage);
				if (privateImage != null) {
					privateImage.setVisibility(View.VISIBLE);
				}
			}

			// list of status that have not been sent yet
			BCUtils.safeSetVisibility(R.id.noCloudImage, view, status.statusId == 0 ? View.VISIBLE : View.GONE);

			// Runs on every bind of a sent status, including re-binds while scrolling, so merely
			// showing an entry marks it read.
			if(status.statusId > 0) {
				NotificationsHelper.instance().markNotificationAsReadWithStatusId(status.statusId);

				// mark activity as read
				StatusReadHelper.getInstance().markAsRead(status, this.context);
			}

		} else if (item instanceof BCCalendarEvent) {
			BCCalendarEvent event = (BCCalendarEvent) item;

			image.setVisibility(View.VISIBLE);
			// A non-empty color tints both icon and title. It must be a string Color.parseColor
			// accepts, or that call throws.
			image.setImageDrawable(context.getResources().getDrawable(event.getIcon()));

			String color = event.getColor();
			if (color != null && color.length() > 0) {
				int colorInt = Color.parseColor(color);
				image.setColorFilter(colorInt);
				text1.setTextColor(colorInt);
			}

			text1.setText(event.getTitle());
			text1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			text2.setText(event.getTimeText());

			TextView text1n = (TextView) view.findViewById(R.id.textn);
			// Events have no notes and use the event background color of the current theme.
			text1n.setVisibility(View.GONE);

			view.setBackgroundColor(context.getResources().getColor(
					ThemeUtils.getInstance().isNightModeEnabled() ? R.color.eventNightColorBackground :
							R.color.eventColorBackground));
		}

		return view;
	}

	/**
	 * Resets the limits and rebuilds only in small-list or category mode. A full-size day list
	 * from setDay is left untouched.
	 */
	public void refresh() {
		if (isSmallList || this.filter >= 0) {
			this.maxDaysInList = StatusListDayAdapter.DEFAULT_MAXDAYS_INLIST;
			this.maxEntriesInList = StatusListDayAdapter.DEFAULT_MAXENTRIES_INLIST;

			refreshInternal();
		}
	}

	/**
	 * Does nothing without an active kid with local info, leaving entries as they were. Otherwise
	 * it rebuilds entries from scratch and notifies the list.
	 */
	void refreshInternal() {
		BCKid kid = BCKid.getActiveKid();
		BCKidLocalInfo localInfo = (kid == null) ? null : kid.getLocalInfo();

		if (localInfo == null) {
            return;
        }

		entries = new ArrayList<>();

		if (this.filter == -1) {
			// day list
			Calendar cal = Calendar.getInstance();
			// Read by getView to decide which small-list rows show a date instead of a time.
			dayBeforeMS = cal.getTimeInMillis() - (1000L * 60L * 60L * 24L);

			// Today's calendar events come before any status.
			if (BCPreferences.isCalendarFeatureAvailable()) {
				List<BCCalendarEvent> bcCalEventList = CalendarHelper.getInstance().getEventsForDay(BCDateUtils.getDayTimeStampFromDate(new Date()), -1, BCKid.getActiveKid());
				if (bcCalEventList != null) {
					entries.addAll(bcCalEventList);
				}
			}

			// entries of day 0 are always displayed first
			ArrayList<BCStatus> entriesForDay = localInfo.getEntriesForDay(0);
			if (entriesForDay != null && entriesForDay.size() > 0) {
				entries.addAll(entriesForDay);
			}

			// display the regular entries
			for (int i = 0; i <= maxDaysInList && entries.size() <= maxEntriesInList; i++) {
				entriesForDay = localInfo.getEntriesForDay(BCDateUtils.getDayTimeStampFromCalendar(cal));
				if (entriesForDay != null && entriesForDay.size() > 0) {
                    entries.addAll(entriesForDay);
                }

				cal.add(Calendar.DAY_OF_MONTH, -1);
			}

			// add an empty view if needed
			if (entries.size() >= maxEntriesInList) {
                entries.add(null);
            }

		} else {
			// filter list
			// test if this filter is already loaded
			ArrayList<BCStatus> list = localInfo.getListForCategory(this.filter, true);
			if (list == null) {
				// no list in memory yet : extract entries day by day
				Calendar cal = Calendar.getInstance();
				long firstTs = localInfo.firstEntryTimeStamp;

				// The backward walk never goes below stamp 100101, even when the first entry is
				// older.
				if (firstTs < 100101) {
                    firstTs = 100101;
                }

				// These day-0 entries are added without the category check below.
				ArrayList<BCStatus> entriesForDay = localInfo.getEntriesForDay(0);
				if (entriesForDay != null && entriesForDay.size() > 0) {
                    entries.addAll(entriesForDay);
                }

				while (entries.size() <= maxEntriesInList) {
					long dayTS = BCDateUtils.getDayTimeStampFromCalendar(cal);

					if (dayTS < firstTs) {
                        break;
                    }
					entriesForDay = localInfo.getEntriesForDay(dayTS);
					if (entriesForDay != null) {
						for (BCStatus p : entriesForDay) {
							// Only entries whose normalized category matches the filter are kept
							// from each day.
							if (BCStatus.normalizeCategory(p.category) == this.filter) {
                                entries.add(p);
                            }
						}
					}

					cal.add(Calendar.DAY_OF_MONTH, -1);
				}

				// add an empty view if needed
				if (entries.size() >= maxEntriesInList) {
                    entries.add(null);
                }
			} else {
                entries.addAll(list);
            }
		}

		// show the 'no entry' item when the list is empty
		if (entries.size() == 0) {
            // This also resets isGetPreviousList.
            setNoEntryAddedList();
        }

		notifyDataSetChanged();
	}

	public void getMore() {
		// Each call adds 60 days and 20 entries, so the first call moves from 30/20 to 90/40, and
		// the list is rebuilt from scratch. A category list already in memory ignores these
		// limits.
		maxDaysInList += StatusListDayAdapter.DEFAULT_MAXDAYS_INLIST * 2;
		maxEntriesInList += StatusListDayAdapter.DEFAULT_MAXENTRIES_INLIST;

		refreshInternal();
	}

	/**
	 * Now minus 24 hours, set by day-mode refreshInternal. It stays 0 until then.
	 */
	public long dayBeforeMS;
}
