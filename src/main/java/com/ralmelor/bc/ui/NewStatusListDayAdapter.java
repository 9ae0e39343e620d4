/*
 * Adapts a list of BCItem rows for an Android list: statuses, calendar events, a premium upgrade
 * row, and null placeholder rows that show a "no entry", "more" or "previous" message. Content
 * arrives either through the setter methods, which replace or extend the entries list, or through
 * refresh and getMore, which rebuild it by walking back day by day through the active kid's local
 * data, every child's data, or staff communication statuses. When built from monthEntries, the
 * list is filled on first access by getItem or getCount. getView picks one of two row layouts from
 * isSmallList, recycles a matching convertView after resetting every indicator a previous item
 * could have left visible, then fills the row according to the item's type. The filter category,
 * the isSmallList and forPortfolio flags, and the entries list are shared by the building and
 * binding code, so they decide both which rows exist and how each one looks.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.richpath.RichPath;
import com.richpath.RichPathView;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCCustomField;
import com.ralmelor.bc.core.BCItem;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCPremiumOverlay;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.core.MonthEntriesLocalInfo;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.notifications.NotificationsHelper;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.ui.post.PostBehaviorLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.social.Comment;
import com.ralmelor.bc.ui.social.CommentButton;
import com.ralmelor.bc.ui.social.CommentUtils;
import com.ralmelor.bc.ui.social.LikeButton;
import com.ralmelor.bc.ui.social.PinButton;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.ui.status.StatusReadHelper;
import com.ralmelor.bc.ui.status.StatusRoomHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.bc.utils.KidHelper;
import com.ralmelor.bc.utils.PhotoSlideShowListener;
import com.ralmelor.bc.utils.StatusUtils;
import com.ralmelor.bc.utils.TeethUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.viewpager.CircleIndicator;
import com.ralmelor.widgets.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewStatusListDayAdapter extends BaseAdapter {

    /**
     * Rows to show, in display order. Null means the list has not been built yet. A null element
     * is a placeholder row that getView renders as a message instead of a status.
     */
    ArrayList<BCItem> entries;
    /**
     * Category used to build and format the list. -1 selects the recent-days view in
     * refreshInternal. Any value of 0 or more restricts rows to that normalized category and adds
     * a date prefix to each row's time text.
     */
    int filter = -1;
	/**
	 * Day timestamp used to look up entries in monthEntries and, in staff communication mode, to
	 * fetch that day's statuses.
	 */
	long dayTS;
	/**
	 * Source for the lazy fill in getItem. Every setter except the monthEntries form of setDay
	 * clears it, so entries must then be supplied directly.
	 */
	MonthEntriesLocalInfo monthEntries;
	/**
	 * Count reported by getCount only when there is neither an entries list nor a monthEntries
	 * source to build one from.
	 */
	int countEntries = 0;
	/**
	 * Set by the constructor from this adapter's own activity.
	 */
	private LayoutInflater inflater=null;
	/**
	 * Set by refreshInternal in the unfiltered view to the current time minus one day. In small
	 * lists, a status whose reference time is earlier than this shows a short date instead of a
	 * clock time.
	 */
	public long dayBeforeMS;
	/**
	 * Selects the compact row layout and skips the photo, social and detail sections. It also lets
	 * refresh rebuild an unfiltered list, which large lists skip.
	 */
	public boolean isSmallList = false;
	public boolean showEvents = true;
	/**
	 * Starting limits restored by refresh. getMore raises them by 20 entries and 60 days per call.
	 */
	public static final int DEFAULT_MAXENTRIES_INLIST = 20;
	public static final int DEFAULT_MAXDAYS_INLIST = 30;
	public int maxEntriesInList = DEFAULT_MAXENTRIES_INLIST;
	public int maxDaysInList = DEFAULT_MAXDAYS_INLIST;
	/**
	 * Set only by setPreviousMonthAddedList. It changes every null row into the "previous"
	 * message, including one at position 0, and is cleared again by each of the other setters.
	 */
	public boolean isGetPreviousList = false;

	/**
	 * Hosting activity, used to inflate rows, read resources and themes, and open the premium,
	 * comment and editor screens.
	 */
	BCActivity context;
    /**
     * The inflater is obtained once here and reused for every row that getView inflates.
     */
    public NewStatusListDayAdapter(BCActivity context)
    {
    	this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the count is taken here. The list is built from monthEntries on first access by
     * getCount or getItem.
     */
    public void setDay(MonthEntriesLocalInfo monthEntries, long dayTS)
    {
    	isGetPreviousList = false;
    	this.dayTS = dayTS;
    	this.monthEntries = monthEntries;
    	// Dropping the old list makes the next getItem or getCount rebuild it from monthEntries
    	// for this day.
    	entries = null;
    	// getCount builds the list before counting whenever monthEntries is set, so this value is
    	// not what it reports for a monthEntries-backed day.
    	countEntries = monthEntries.countEntriesForDay(dayTS);
    }

    /**
     * Replaces the list with the given statuses that pass checkPrivate. A null list leaves an
     * empty list and a count of 0. It also detaches any monthEntries source.
     */
    public void setDay(List<BCStatus>statuses, long dayTS)
    {
    	isGetPreviousList = false;
    	this.dayTS = dayTS;
    	monthEntries = null;
    	entries = new ArrayList<>();

    	if (statuses != null) {
			addAllEntries(statuses);
		}
    	countEntries = entries.size();
    }

    /**
     * Appends only statuses that pass checkPrivate. entries must already be non-null, and the
     * argument is iterated directly, so it must not be null.
     */
    public void addAllEntries(List<BCStatus> statuses){
		for (BCStatus status : statuses) {
			if(status.checkPrivate()){
				entries.add(status);
			}
		}
	}

    /**
     * Makes the list a single BCPremiumOverlay row. getView renders that row as the upgrade prompt
     * that opens the subscription page.
     */
    public void setOverlay(long dayTS)
    {
    	isGetPreviousList = false;
    	this.dayTS = dayTS;
    	monthEntries = null;
    	entries = new ArrayList<>();
    	BCPremiumOverlay item = new BCPremiumOverlay();
    	entries.add(item);
    	countEntries = entries.size();
    }

    /**
     * Replaces the list with the given calendar events, unfiltered. A null list yields an empty
     * list.
     */
    public void setEvents(List<BCCalendarEvent>events, long dayTS)
    {
    	isGetPreviousList = false;
    	this.dayTS = dayTS;
    	monthEntries = null;
    	entries = new ArrayList<>();
    	if (events != null) {
			entries.addAll(events);
		}
    	countEntries = entries.size();
    }

    /**
     * Records the category and clears the day source. The entries list is left untouched until
     * refresh or refreshInternal rebuilds it under the new filter.
     */
    public void setFilter(int category)
    {
    	isGetPreviousList = false;
    	this.dayTS = 0;
    	this.monthEntries = null;
    	this.filter = category;
    }

    /**
     * Leaves exactly one null row. At position 0, with isGetPreviousList cleared here, getView
     * shows the "no entry" or "synchronizing" message at 100dp, and isEnabled makes it
     * unclickable.
     */
    public void setNoEntryAddedList()
    {
    	isGetPreviousList = false;
    	if (entries == null) {
			entries = new ArrayList<BCItem>();
		}else{
			entries.clear();
		}
    	entries.add(null);
    }

    /**
     * Appends a null row without clearing existing rows. Because isGetPreviousList is now true,
     * getView renders every null row with the "previous" label at 40dp height.
     */
    public void setPreviousMonthAddedList()
    {
    	isGetPreviousList = true;
    	if(entries == null){
    		entries = new ArrayList<BCItem>();
    	}
    	entries.add(null);
    }
    	

    @Override
    public int getCount()
    {
    	// Fill from monthEntries before counting, so the count matches what getItem returns.
    	if (entries == null && monthEntries != null) {
    		// The return value is discarded. The call only forces the lazy fill so that the size
    		// below is the real list size.
    		getItem(0);
    	}
    	// Example: after setFilter with no prior list, entries and monthEntries are both null, so
    	// the stale countEntries from the last day setter is returned.
    	return entries == null ?  countEntries : entries.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Lazy fill: the monthEntries list for dayTS is filtered through checkPrivate, so the row
        // count can be smaller than countEntriesForDay reported.
        if (entries == null && monthEntries != null)
        {
        	entries = new ArrayList<BCItem>();
        	addAllEntries(monthEntries.getForDay(dayTS));
        }

        // An out-of-range position and a null placeholder row both return null, and callers treat
        // both as a message row.
        if (entries != null && position < entries.size()) 
		{
			return entries.get(position);
		}

        return null;
    }

	@Override
	public boolean isEnabled(int position) {
		// Only a null row at position 0 (the "no entry" message) is disabled. A trailing null
		// "more" row stays clickable.
		return !(position == 0 && getItem(position) == null);
	}

	@Override
    public long getItemId(int position)
    {
    	return position;
    }

	@Override
	public int getItemViewType(int position) {
	
		// Every row reports the same view type while two are declared. Reuse between the small and
		// large layouts is therefore decided by the view tag check in getView, not by the list's
		// recycler.
		return 1;
	}

	@Override
	public int getViewTypeCount() {
	
		return 2;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		final BCItem item = (BCItem) getItem(position);
		final View vi;
    	// Upgrade rows are inflated fresh and tagged "premium_overlay". That tag matches neither
    	// list-mode tag, so such a view is never reused for a status row later.
    	if(item instanceof BCPremiumOverlay){
    		vi = inflater.inflate(R.layout.upgrade_premium_account_view,null);
			vi.setTag("premium_overlay");
    		RelativeLayout upgradeAccountView = (RelativeLayout)vi.findViewById(R.id.upgradePremiumAccountView);
    		upgradeAccountView.setVisibility(View.VISIBLE);
    		
    		upgradeAccountView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				context.openPremiumSubscriptionPage();
    			}
    		});
    		
    		TextView desc = (TextView)vi.findViewById(R.id.upgradeAccountDesc);
    		desc.setVisibility(View.VISIBLE);
    		desc.setText(BCUtils.getLabel(com.ralmelor.bc.R.string.premium_feature_history_desc));

    		return vi;
    	}
    	
		// A new row is inflated when there is no convertView or when its tag names the other mode.
		// Example: with isSmallList true, a recycled view tagged "isLargeList" or
		// "premium_overlay" is discarded. A recycled view with a null tag is reused as is.
		if (convertView == null || (convertView.getTag() != null && ((isSmallList && !"isSmallList".equals(convertView.getTag())) || (!isSmallList && !"isLargeList".equals(convertView.getTag())))))
		{
			if (isSmallList) {
				vi = inflater.inflate(R.layout.listitem_status1,null);
				vi.setTag("isSmallList");
			} else {
				vi = inflater.inflate(R.layout.listitem_status2_new,null);
				vi.setTag("isLargeList");
			}
		}
		else 
		{
			// Reused rows still carry the previous item's state. Every optional indicator is
			// hidden, and the strike-through, style and fixed height that need and placeholder
			// rows apply to text1 are undone before binding.
			vi = convertView;
			BCUtils.safeSetVisibility(R.id.checkNeedImage, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.privateImage, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.delayedImage, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.noNeedLayout, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.noCloudImage, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.percentile, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.commentImage, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.readIndicator, vi, View.GONE);
			TextView text = (TextView) vi.findViewById(R.id.text1);
			if(text != null) {
				text.setPaintFlags(text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				ViewGroup.LayoutParams params = text.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				text.setLayoutParams(params);
			}
			BCUtils.safeSetVisibility(R.id.image, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.text2, vi, View.VISIBLE);
			// These views exist only in the large layout. safeSetVisibility is used because some
			// ids may be absent from the inflated layout.
			if (!isSmallList) {
				BCUtils.safeSetVisibility(R.id.startStopPhotosLayout, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.topBorder, vi, View.VISIBLE);
				BCUtils.safeSetVisibility(R.id.bottomBorder, vi, View.VISIBLE);
				BCUtils.safeSetVisibility(R.id.imageLayout, vi, View.VISIBLE);
				BCUtils.safeSetVisibility(R.id.indicatorLayout, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.indicatorLayoutMultiple, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.imageSvg, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.teethDetailLayout, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.teethDetailErupted, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.teethDetailLost, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.socialLayout, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.lastComment, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.kidsName, vi, View.GONE);
				BCUtils.safeSetVisibility(R.id.pin_button, vi, View.GONE);
			}
		}

		final TextView text = (TextView) vi.findViewById(R.id.text1);
		final TextView text2 = (TextView) vi.findViewById(R.id.text2);
		final ImageView image = (ImageView) vi.findViewById(R.id.image);
		image.clearColorFilter();
		final CustomViewPager photoTag = (CustomViewPager)vi.findViewById(R.id.photo);
		final FrameLayout photoLayout = (FrameLayout)vi.findViewById(R.id.photoLayout);
		final Button buttonShowMore = (Button) vi.findViewById(R.id.buttonShowMore);
		final RichPathView imageSvg = vi.findViewById(R.id.imageSvg);

		// Common reset for new and reused rows: images lose backgrounds, and the posted-by, age,
		// notes and show-more views start hidden, to be re-shown only by the branches that need
		// them.
		image.setBackgroundDrawable(null);
		BCUtils.safeSetVisibility(R.id.postedBy, vi, View.GONE);
		BCUtils.safeSetVisibility(R.id.text3, vi, View.GONE);
		BCUtils.safeSetVisibility(R.id.textn, vi, View.GONE);
		BCUtils.safeSetVisibility(R.id.buttonShowMore, vi, View.GONE);

		// Placeholder row: borders, photo area and image are cleared, and text1 shows a
		// theme-colored message whose wording and height depend on position and isGetPreviousList.
		if (item == null) 
		{
			BCUtils.safeSetVisibility(R.id.topBorder, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.imageLayout, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.bottomBorder, vi, View.GONE);
			if (photoLayout != null)
				photoLayout.setVisibility(View.GONE);

		    text.setTextColor(BCActivity.getThemeColor(context, 3));
		    text.setGravity(Gravity.CENTER_VERTICAL);
			
			// Example: refreshInternal can append a null after 21 statuses. That row sits at
			// position 21, so it shows the "more" label, while a lone null at position 0 shows the
			// empty-list message.
			if (position == 0 && !isGetPreviousList)
			{
				text.setText(BCSynchronizer.getSynchronizer().isSynchronizing() ? R.string.noEntrySynchronizing : R.string.noEntryAdded);
				ViewGroup.LayoutParams lp = text.getLayoutParams();
				lp.height = BCUtils.dpToPixel(100);
				text.setLayoutParams(lp);
			}
			else 
			{
				text.setText(isGetPreviousList ? R.string.entryListPrevious : R.string.entryListMore);
				if (isGetPreviousList){
					ViewGroup.LayoutParams lp = text.getLayoutParams();
					lp.height = BCUtils.dpToPixel(40);
					text.setLayoutParams(lp);
				}
			}
			
		    image.setImageBitmap(null);
		    text2.setText("");
    		text.setVisibility(View.VISIBLE);

			return vi;
		}
				    
		else if (item instanceof BCStatus)
		{
			final BCStatus status = (BCStatus) item;

			// In large lists the first row hides its top border, the last hides its bottom border,
			// and a single-row list hides both, so the cards join without outer lines.
			if (!isSmallList) {
				if (position == 0) {
					BCUtils.safeSetVisibility(R.id.topBorder, vi, View.INVISIBLE);
				} else if (position == getCount() - 1) {
					BCUtils.safeSetVisibility(R.id.bottomBorder, vi, View.INVISIBLE);
				}
				if (getCount() == 1) {
					BCUtils.safeSetVisibility(R.id.topBorder, vi, View.INVISIBLE);
					BCUtils.safeSetVisibility(R.id.bottomBorder, vi, View.INVISIBLE);
				}
			}

			// Behavior entries whose params start with "1" carry no time. They get no clock text
			// and skip the future-date graying below.
			boolean noTime = status.category == BCStatus.SCSTATUS_BEHAVIOR && status.params.startsWith("1");
			BCUser activeUser = BCUser.getActiveUser();
			if (ThemeUtils.getInstance().isNightModeEnabled()) {
				// Rows posted by someone other than the active user get a distinct background.
				// Title text uses a warning red while statusId is 0, meaning the status has no
				// server id yet.
				vi.setBackgroundColor(status != null && activeUser != null  && status.postedById != activeUser.userId ? Color.DKGRAY : context.getResources().getColor(R.color.nightColor));
				text.setTextColor(status.statusId != 0 ? Color.WHITE : Color.rgb(240, 101, 101));
			} else {
				vi.setBackgroundColor(status != null && activeUser != null && status.postedById != activeUser.userId ? Color.argb(100, 227, 235, 255) : Color.WHITE);
				text.setTextColor(status.statusId != 0 ? Color.BLACK : Color.rgb(141, 4, 30));
			}

			text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

		    image.setVisibility(View.VISIBLE);

		    // Communication statuses are shifted by one category so that icon selection and the
		    // behavior check below treat them separately from ordinary statuses of the same
		    // category.
		    int category = !status.isCommunicationStatus() ? status.category : status.category + 1; // add 1 to category for Communication status

			// A behavior note with a color other than "NONE" is drawn as a 50dp circle filled with
			// that color instead of the category icon.
			if (category == BCStatus.SCSTATUS_BEHAVIOR && !"NONE".equals(PostBehaviorLayout.getColorFromParam(status.params))) {
				// it's a note, display the color
				if (!isSmallList) {
					vi.findViewById(R.id.imageLayout).setBackground(null);
				}
					image.setImageBitmap(BCUtils.getCircularBitmap(context.getResources().getDrawable(R.drawable.blank).mutate(), Color.parseColor(PostBehaviorLayout.getColorFromParam(status.params)), BCUtils.dpToPixel(50)));
					image.setBackgroundDrawable(null);
					image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
					image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					int padding = BCUtils.dpToPixel(isSmallList ? 4 : 2);
				    image.setPadding(padding, padding, padding, padding);
			} else {
				// The large layout's image is stretched to fill its container, because earlier
				// calendar-event rows set it to a fixed 20dp on this recycled view.
				if (!isSmallList) {
					View layoutImage = vi.findViewById(R.id.imageLayout);
					if(layoutImage != null){
						layoutImage.setBackground(null);
					}

					ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
					if (imageLayoutParams == null) {
						image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					} else {
						imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
						imageLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
						image.setLayoutParams(imageLayoutParams);
					}

					image.setImageResource(BCStatus.getDrawableId2020Style(category));
				} else {
					image.setImageResource(BCStatus.getDrawableId2020Style(category));
				}
			}

		    if (!isSmallList)
		    {
		    	if (photoLayout != null) 
		    		photoLayout.setVisibility(View.GONE);
		    }

			// Large rows with photos or signatures get a swipeable pager. Its PhotoItem list is
			// built from the photos JSON array, with any signature pages appended after it.
			if (!isSmallList && (status.hasPhoto() || status.signature || status.signatureStaff)) 
			{
	    		List<PhotoItem> photos = new ArrayList<>();
		    	
	    		if (status.photos != null) {
		    		for (int i = 0; i < status.photos.length(); i++) 
		    		{
		    			try 
		    			{
							// Each photo object must contain an integer "i" (index). An entry
							// missing it throws JSONException, is logged, and is left out, while
							// the remaining entries are still added.
							JSONObject jsonObject = status.photos.getJSONObject(i);
							int index = jsonObject.getInt("i");
							long ts = 0;
							if(jsonObject.has("ts")){
								ts = jsonObject.getLong("ts");
							}
							PhotoItem photoItem = new PhotoItem(status, index, ts);
								
							if(jsonObject.has("th")){
								photoItem.setVideoThumbnail(jsonObject.getString("th"));
							}
								
							if(jsonObject.has("vid")){
								photoItem.setVideoId(jsonObject.getString("vid"));
							}

							if(jsonObject.has("error")){
								photoItem.setError(true);
							}
								
							// For start/stop statuses, photo index 1 is the signature image, and
							// every page opens the status editor instead of the slideshow when
							// tapped.
							if(BCStatus.normalizeCategory(status.category) == BCStatus.SCSTATUS_STARTSTOP
									&& index == 1){
								photoItem.setSignature(true);
							}

							if(BCStatus.normalizeCategory(status.category) == BCStatus.SCSTATUS_STARTSTOP){
								photoItem.setShowStatusOnClick(true);
							}

							photos.add(photoItem);
						} catch (JSONException e) {
							BCUtils.log(Level.SEVERE, "error while parsing photo json", e);
						}
		    		}
	    		}else if(status.hasPhoto()){
	    			photos.add(new PhotoItem(status, -1, 0));
	    		}
	    		
	    		// Signature pages use fixed indices 99 (signature) and 100 (staff signature) and
	    		// open the editor when tapped.
	    		if(status.signature){
        			PhotoItem i = new PhotoItem(status, 99, 0);
        			i.setSignature(true);
					i.setShowStatusOnClick(true);
        			photos.add(i);
        		}
	    		if(status.signatureStaff){
        			PhotoItem i = new PhotoItem(status, 100, 0);
        			i.setSignature(true);
					i.setShowStatusOnClick(true);
        			photos.add(i);
        		}
	    		
				// Tapping a page opens PhotoSlideShowLayout with the status and page index. In
				// portfolio mode the whole status list is passed too, so the slideshow can move
				// across statuses.
				MultiPhotoSlideShowAdapter adapter = new MultiPhotoSlideShowAdapter(context, photos, new PhotoSlideShowListener() {
					@Override
					public void onPhotoClicked(PhotoItem item) {
						if(!item.isShowStatusOnClick()) {
							Intent intent = new Intent(context, PhotoSlideShowLayout.class);
							intent.putExtra("Status", item.getStatus());
							intent.putExtra("index", item.getIndex());
							if (forPortfolio && listAllStatus != null){
								intent.putExtra("listStatus", (ArrayList)listAllStatus);
							}
							context.startActivity(intent);
						}else{
							StatusUIHelper.editStatus(status.category, status, context, 0);
						}
					}
				});
    			photoTag.setAdapter(adapter);
    			photoTag.setOffscreenPageLimit(1);

    			photoLayout.setVisibility(View.VISIBLE);
    			photoTag.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    			// On phones, a single video whose file is not ready shrinks the pager to a 130dp
    			// square placeholder.
    			if(photos.size() == 1 && !BCUtils.isTablet(this.context)){
                    PhotoItem photoItem = photos.get(0);
                    if(photoItem.getVideoId() != null) {
                        if(!photoItem.isVideoReady()){
                            photoTag.getLayoutParams().height = BCUtils.dpToPixel(130);
                            photoTag.getLayoutParams().width = BCUtils.dpToPixel(130);
                        }
                    }
                }
				// Pager height: more than 2 pages gives 500dp on tablet or 270dp on phone. Exactly
				// 2 pages, or any start/stop status, gives 250dp or 130dp. One page of another
				// category gets 250dp only on tablet and otherwise keeps its layout height.
				if(photos.size() > 2){
                    photoTag.getLayoutParams().height = BCUtils.dpToPixel(BCUtils.isTablet(this.context) ? 500 : 270);
				} else if (photos.size() != 2 && BCStatus.normalizeCategory(status.category) != BCStatus.SCSTATUS_STARTSTOP) {
					if(photos.size() == 1 && BCUtils.isTablet(this.context)){
						photoTag.getLayoutParams().height = BCUtils.dpToPixel(250);
					}
				} else {
					photoTag.getLayoutParams().height = BCUtils.dpToPixel(BCUtils.isTablet(this.context) ? 250 : 130);
				}
				CircleIndicator indicator2 = vi.findViewById(R.id.indicator);
				indicator2.setViewPager(photoTag);
				// With 4 or fewer pages the indicator is hidden and swiping is disabled, and with
				// more both are enabled.
				if(photos.size() <= 4) {
					indicator2.setVisibility(View.GONE);
					photoTag.setPagingEnabled(false);
				} else {
					indicator2.setVisibility(View.VISIBLE);
					photoTag.setPagingEnabled(true);
				}
		    }
			else if (!isSmallList && BCStatus.normalizeCategory(status.category) == BCStatus.SCSTATUS_STARTSTOP && status.hasPhoto(true))
			{
				View startStopLayout = vi.findViewById(R.id.startStopPhotosLayout);
				startStopLayout.setVisibility(View.VISIBLE);
				if(status.params.equals("3") || status.params.equals("1")){
					final ImageView photoView = vi.findViewById(R.id.photoStartStop);

					GlideUtils.loadImage(status.photoGetImageUrl(false, 0, 0), photoView, new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// Returning false lets Glide apply its default handling, so a failed
							// load simply leaves the view hidden.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							photoView.setVisibility(View.VISIBLE);
							return false;
						}
					});
				}

				if(status.params.equals("3") || status.params.equals("2")){
					final ImageView photoView = vi.findViewById(R.id.signatureStartStop);

					GlideUtils.loadImage(status.photoGetImageUrl(false, 1, 0), photoView, new RequestListener<Drawable>() {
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

			ImageView photoApprovalImage = vi.findViewById(R.id.photoApprovalImage);
			// A positive na count shows the pending photo approval icon.
			if(status.na > 0){
				photoApprovalImage.setVisibility(View.VISIBLE);
			}else{
				photoApprovalImage.setVisibility(View.GONE);
			}

			TextView textNotes = (TextView) vi.findViewById(R.id.textn);
			// The social bar appears only in large, non-portfolio lists when the active user may
			// comment on this status for the active kid.
			if(!isSmallList && activeUser != null && activeUser.canAddComment( BCKid.getActiveKid(), status ) && !forPortfolio){
				// Disabling social hides the like button, but the comment button still appears
				// while the status has comments.
				boolean disableSocial = BCPreferences.getBooleanSettings("PrefsDisableSocial", false);
				vi.findViewById(R.id.socialLayout).setVisibility(View.VISIBLE);

				if(status.isCommunicationStatus()){
					final PinButton pinButton = vi.findViewById(R.id.pin_button);
					pinButton.setVisibility(View.VISIBLE);
					pinButton.update(status);

					// Only child-care admins can toggle pins. The flag and button change at once
					// on the UI thread, and saving plus queueing for sync run on a new background
					// thread.
					if (BCUser.getActiveUser().isAdminChildCare()){
						pinButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								pinButton.onTap();
								status.pinned = !status.pinned;
								pinButton.update(status);

								final Thread commThread = new Thread(new Runnable() {
									@Override
									public void run() {
										StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
										// Statuses not yet synced have statusId 0, so their
										// localId identifies the entry sent to the synchronizer.
										String jsonObjectId = String.valueOf(status.statusId > 0 ? status.statusId : status.localId);
										BCSynchronizer.getSynchronizer().addEntryToSend(status, jsonObjectId, true);
									}
								});

								commThread.start();
							}
						});
					}
				}

				if(!disableSocial){
					final LikeButton likeButton = (LikeButton) vi.findViewById(R.id.like_button);
					likeButton.setVisibility(View.VISIBLE);
					likeButton.update(status);

					// A like toggles immediately on the in-memory status, so the button reflects
					// it before anything is saved. The background thread then stores it through
					// the communication helper, or through the active kid's local info. When
					// neither applies, the change stays only in memory.
					likeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							likeButton.onTap();

							boolean hasLike = status.isStatusLikedByYou();
							if(hasLike){
								status.removeStatusLike();
							}else{
								status.addStatusLike();
							}

							likeButton.update(status);

							final Thread addLikeThread;

							if(status.isCommunicationStatus()){
								addLikeThread = new Thread(new Runnable() {
									@Override
									public void run() {
										StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
										String jsonObjectId = String.valueOf(status.statusId > 0 ? status.statusId : status.localId);
										BCSynchronizer.getSynchronizer().addEntryToSend(status, jsonObjectId, true);
									}
								});
							}else if(BCKid.getActiveKid() != null && BCKid.getActiveKid().getLocalInfo() != null){
								addLikeThread = new Thread(new Runnable() {
									@Override
									public void run() {
										BCKid.getActiveKid().getLocalInfo().addEntryToSend(status, 0, 0);
									}
								});
							}else{
								addLikeThread = null;
							}

							if(addLikeThread != null){
								addLikeThread.start();
							}
						}
					});
				}else{
					vi.findViewById(R.id.like_button).setVisibility(View.GONE);
				}

				if(!disableSocial || status.getNumberOfComments() > 0){
					final CommentButton commentButton = (CommentButton) vi.findViewById(R.id.comment_button);
					commentButton.setVisibility(View.VISIBLE);
					commentButton.update(status);
					commentButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							commentButton.onTap();
							context.openComment(status);
						}
					});

					if(status.getNumberOfComments() > 0){
						// The last parsed comment is shown as 'name: "text"'. The staff member's
						// name replaces the poster name when a positive staff id resolves to a
						// name.
						List<Comment> comments = CommentUtils.parseComments(false, status.comments);
						Comment lastCommentObj = comments != null && comments.size() > 0 ? comments.get(comments.size()-1) : null;
						if(lastCommentObj != null){
							TextView lastComment = (TextView)vi.findViewById(R.id.lastComment);
							String by = BCStatus.getPostedBy(lastCommentObj.getBy());
							if(lastCommentObj.getStaff() != null && lastCommentObj.getStaff() > 0){
								String byStaff = BCStatus.getStaffName(lastCommentObj.getStaff());
								if(byStaff != null){
									by = byStaff;
								}
							}
							lastComment.setText( String.format( "%s: \"%s\"", by, lastCommentObj.getText() ) );
							lastComment.setVisibility(View.VISIBLE);
							lastComment.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									context.openComment(status);
								}
							});
						}
					}

				}else {
					vi.findViewById(R.id.comment_button).setVisibility(View.GONE);
				}
			}else if (isSmallList && activeUser != null && activeUser.canAddComment( BCKid.getActiveKid(), status ) && !forPortfolio && !BCPreferences.getBooleanSettings("PrefsDisableSocial", false) &&  status.getNumberOfComments() > 0){
				List<Comment> comments = CommentUtils.parseComments(false, status.comments);
				Comment lastCommentObj = comments != null && comments.size() > 0 ? comments.get(comments.size()-1) : null;
				if(lastCommentObj != null) {
					String by = BCStatus.getPostedBy(lastCommentObj.getBy());
					if(lastCommentObj.getStaff() != null && lastCommentObj.getStaff() > 0){
						String byStaff = BCStatus.getStaffName(lastCommentObj.getStaff());
						if(byStaff != null){
							by = byStaff;
						}
					}
					textNotes.setText( String.format( "%s: \"%s\"", by, lastCommentObj.getText() ) );
					text.setLines(1);

					text.setLines(1);
					textNotes.setVisibility(View.VISIBLE);
				}
			}

		    // teeth special
		    if (status.category == BCStatus.SCSTATUS_TEETH) {
				text.setText( status.text());
		    	if (!isSmallList) {
					vi.findViewById(R.id.imageLayout).setBackground(null);
					image.setVisibility(View.GONE);
					imageSvg.setVectorDrawable(BCUtils.getDrawableById(status.params));
					imageSvg.setVisibility(View.VISIBLE);
					imageSvg.setScaleType(ImageView.ScaleType.FIT_START);

					// Paths are looked up as params plus "_background" or "_border". A drawable
					// without such a path is left uncolored.
					RichPath rich = imageSvg.findRichPathByName(status.params + "_background");
					if (rich != null) {
						boolean erupted = status.teethIsErupted();
						boolean lost = status.teethIsLost();

						rich.setFillColor(TeethUtils.getColorForTooth(status.params, "background", erupted, lost));
					}

					rich = imageSvg.findRichPathByName(status.params + "_border");
					if (rich != null) {
						boolean erupted = status.teethIsErupted();
						boolean lost = status.teethIsLost();

						rich.setFillColor(TeethUtils.getColorForTooth(status.params, "border", erupted, lost));
					}

		    		if (status.getEruptedParam() != null) {
			    		vi.findViewById(R.id.teethDetailLayout).setVisibility(View.VISIBLE);
			    		TextView teethErupted = vi.findViewById(R.id.teethDetailErupted);
			    		teethErupted.setVisibility(View.VISIBLE);
			    		String erupted = BCUtils.getLabel(R.string.Erupted);
						// A missing or zero date leaves only the "Erupted" label, and the age is
						// added only when the active kid has a birthday.
						long eruptedDate = status.getEruptedParam().optLong("date", 0l);
						if (eruptedDate > 0) {
							Date eruptedDateTime = new Date(eruptedDate);
							erupted += ": " + BCDateUtils.formatDate(eruptedDateTime);
							if (BCKid.getActiveKid() != null && BCKid.getActiveKid().birthday != null) {
								erupted += " (" + BCKid.getActiveKid().getFormattedAge(eruptedDateTime, false, true, false, false) + ")";
							}
						}
			    		teethErupted.setText(erupted);
		    		}

		    		if (status.getLostParam() != null) {
			    		vi.findViewById(R.id.teethDetailLayout).setVisibility(View.VISIBLE);
			    		TextView teethLost = (TextView) vi.findViewById(R.id.teethDetailLost);
			    		teethLost.setVisibility(View.VISIBLE);
			    		String lost = BCUtils.getLabel(R.string.Lost);
						long lostDate = status.getLostParam().optLong("date", 0l);
						if (lostDate > 0) {
							Date lostDateTime = new Date(lostDate);
							lost += ": " + BCDateUtils.formatDate(lostDateTime);
							if (BCKid.getActiveKid() != null && BCKid.getActiveKid().birthday != null) {
								lost += " (" + BCKid.getActiveKid().getFormattedAge(lostDateTime, false, true, false, false) + ")";
							}
						}
			    		teethLost.setText(lost);
		    		}	    		
		    	}
		    }
		    else if(status.isGrouped() && status.txtGrouped != null){
		    	text.setText(status.txtGrouped);
		    }
		    else {
		    	// Falls back to the category label when the status has no text.
		    	text.setText(status.text() != null ? status.text() : BCStatus.getCategoryLabel(status.category));
		    }

			if(!noTime){
				Calendar todayCal = Calendar.getInstance();
				// The difference between now and the reported time is corrected by the time-zone
				// offset difference, measured in hours. Example: tzRawOffset 2 with a local offset
				// of 0 adds 2*3,600,000 = 7,200,000 ms. A negative result means the entry lies in
				// the future and is grayed.
				long diff = todayCal.getTimeInMillis() - status.getReportedDate().getTimeInMillis();
				long currentTZOffset = BCDateUtils.getLocalTimeZoneRawOffset();
				if(status.tzRawOffset != BCStatus.TIMEZONE_UNDEFINED && status.tzRawOffset != currentTZOffset)
				{
					diff = diff + ((status.tzRawOffset - currentTZOffset) * 60l * 60l * 1000l);
				}

				boolean isFuture = diff < 0;
				if(isFuture){
					text.setTextColor(Color.GRAY);
				}
			}

			if (BCPreferences.isListActivityShowMoreAvailable() && buttonShowMore != null) {
				// The line count is only known after the text is laid out, so the check is posted
				// to the handler. Titles over 4 lines are capped at 4 and get the show-more
				// button, and otherwise titles are capped at 2 lines.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (text.getLineCount() > 4 && buttonShowMore != null) {
							buttonShowMore.setVisibility(View.VISIBLE);
							text.setMaxLines(4);
						}
						text.setVisibility(View.VISIBLE);
					}
				});
			} else {
				text.setMaxLines(2);
				text.setVisibility(View.VISIBLE);
			}
			ImageView hasPhotoImageView = (ImageView)vi.findViewById(R.id.hasPhotoIndicator);
		    if (hasPhotoImageView != null) {
                // Only in small lists is a photo hint icon needed, since large rows show the
                // photos themselves. Photo-category rows skip it because their icon already says
                // so.
                hasPhotoImageView.setVisibility((isSmallList && status.hasPhoto() && status.category != BCStatus.SCSTATUS_PHOTO ) ? View.VISIBLE : View.GONE);
            }

			BCTimeStamp referenceTimeStamp;
			// Entries with a duration are dated by their end time when compared with dayBeforeMS.
			// The "to" part of the time text also uses it.
			if (status.duration > 0) {
				referenceTimeStamp = status.getEndTime();
			} else {
				referenceTimeStamp = status.getStartTime();
			}
			
			// For these filters, the kid's age at the reported date is shown next to each row in
			// large lists.
			boolean displayKidAge = (filter == BCStatus.SCSTATUS_MILESTONE 
				   || filter == BCStatus.SCSTATUS_DOCTORVISIT 
				   || filter == BCStatus.SCSTATUS_VACCINE 
				   || filter == BCStatus.SCSTATUS_SICKNESS
				   || filter == BCStatus.SCSTATUS_PHOTO
				   || filter == BCStatus.SCSTATUS_DIARY
				   || filter == BCStatus.SCSTATUS_MEDICINE
				   || filter == BCStatus.SCSTATUS_DOCTORVISIT);


			// Growth filters show a percentile computed from the numeric params and replace the
			// time text with the date alone.
			boolean displayPercentiles = (filter == BCStatus.SCSTATUS_HEADSIZE
								|| filter == BCStatus.SCSTATUS_HEIGHT 
								|| filter == BCStatus.SCSTATUS_WEIGHT);
				
			String timeStr;
			
			// Time text: small-list rows older than dayBeforeMS show only a short date. Otherwise
			// the start time is shown, plus "to" and the end time (on a new line in portrait-only
			// configurations), plus any time-zone difference. A filtered list then prefixes the
			// date, and portfolio mode prefixes it again.
			if (isSmallList && referenceTimeStamp.getTimeInMillis() < this.dayBeforeMS) {
				timeStr = BCDateUtils.formatDateShort(status.getStartTime().getDateTS());
			} else {
				
				if(noTime){
					timeStr = "";
				}else{
					timeStr = BCDateUtils.formatTime(status.getStartTime());
				}
				
				if (status.duration > 0) {
					if (context.getResources().getBoolean(R.bool.portrait_only)) {
						timeStr += "\n" + BCUtils.getLabel(R.string.to) + " " + BCDateUtils.formatTime(referenceTimeStamp);
					} else {
						timeStr += " " + BCUtils.getLabel(R.string.to) + " " + BCDateUtils.formatTime(referenceTimeStamp);
					}
				}
				
				// add timezone difference
				if (timeStr.length() > 0) {
					timeStr = BCDateUtils.appendTimeZoneRawOffsetDifference(timeStr, status.tzRawOffset);
				}
				
	
				if(displayPercentiles){
					timeStr = BCDateUtils.formatDateShort(status.getStartTime().getDateTS());
				} else if(this.filter >= 0) {
					if(!noTime){
						timeStr = BCDateUtils.formatDateShort(status.getStartTime().getDateTS()) + " " + timeStr;
					}else{
						timeStr = BCDateUtils.formatDateShort(status.getStartTime().getDateTS());
					}
				}
	
				if (forPortfolio) {
					timeStr = BCDateUtils.formatDateShort(status.getStartTime().getDateTS()) + " " + timeStr;
				}
			}

			// Read indicators are skipped for portfolio and grouped rows, and otherwise shown only
			// when StatusReadHelper decides this user should see them.
			if (!forPortfolio && !status.isGrouped()) {
				if (StatusReadHelper.getInstance().shouldShowReadIndicator(activeUser, status)) {
					ImageView readIndicatorImage = vi.findViewById(R.id.readIndicator);
					int imageId = StatusReadHelper.getInstance().getStatusImage(BCKid.getActiveKid(), status);
					readIndicatorImage.setImageResource(imageId);
					readIndicatorImage.setVisibility(View.VISIBLE);
				}
			}

			String postedBy = null;

			// The poster is named unless the active user posted it directly. Entries added through
			// staff, PIN or QR are always attributed.
			if(status == null || activeUser == null || status.postedById != activeUser.userId || status.staffId != 0 || status.viapin || status.viaqr){
				postedBy = status.getPostedBy();
			}

			TextView text3 = (TextView) vi.findViewById(R.id.text3);
			TextView textPostedBy = (TextView) vi.findViewById(R.id.postedBy);
			// Final alias so the show-more and need-checkbox listeners can reach the title view.
			final TextView text1 = text;
			if(textPostedBy != null){
				textPostedBy.setText("");
			}

			TextView percentiles = (TextView) vi.findViewById(R.id.percentile);

			text2.setVisibility(View.VISIBLE);
			text2.setText(timeStr);
		    if (!isSmallList)
		    {
		    	String notes;

		    	BCUser currentUser = BCUser.getActiveUser();
		    	// The status's own kid is looked up through the active user, falling back to the
		    	// active kid. Grouped statuses cover several kids, so the kid is cleared, which
		    	// suppresses age and percentile.
		    	BCKid currentKid = currentUser == null ?  null : currentUser.findKid(status.kidId);

		    	if(currentKid == null){
		    		currentKid = BCKid.getActiveKid();
		    	}

		    	if(status.isGrouped()){
		    		currentKid = null;
		    	}

		    	if (displayPercentiles) 
		    	{
		    		int percentileCategory = filter;
		    		// A params value that is not a number hides the percentile. A missing
		    		// timestamp or kid passes 0 to getPercentileText instead of computing one.
		    		try {
		    			double valueCategory = BCUtils.extractDouble(status.params);
		    			BCTimeStamp timestamp = status.getReportedDate();
		    			int percent = timestamp != null && currentKid != null ? GrowthPercentiles.getPercentileForCategory(percentileCategory, timestamp.getDate(), currentKid, valueCategory) : 0;
		    			String percentileText =	BCUtils.getPercentileText(percent);
		    			percentiles.setVisibility(View.VISIBLE);
		    			percentiles.setText(percentileText != null ? "(" + percentileText + ")" : "");
		    		} catch (NumberFormatException e) {
		    			percentiles.setVisibility(View.GONE);
		    		}
		    	}

		    	notes = status == null ? null : status.notes();

		    	// A private "note2" in jsonParam is appended when the viewer may see private
		    	// notes. Example: notes "Ate well" and note2 "call home" give "Ate well\n\n[ call
		    	// home ]".
		    	if (status != null && status.jsonParam != null && status.jsonParam.length() > 0) {
		    		try {
						JSONObject json = new JSONObject(status.jsonParam);
						JSONObject note2Json = json.optJSONObject("note2");
						if (note2Json != null && BCStatus.canViewPrivateNotes(note2Json)) {
							String note2 = note2Json.optString("txt", null);
							if (note2 != null) {
								notes = (notes == null ? "" : notes + "\n\n") + "[ " + note2 + " ]";
							}
						}
					} catch (JSONException e) {
						BCUtils.log(Level.SEVERE, "error while parsing json", e);
					}
		    	}

		    	if (notes != null && notes.length() > 0) {
					textNotes.setText(notes);
					textNotes.setVisibility(View.VISIBLE);
					// Same deferred check as for the title: notes longer than 4 lines are capped
					// and reveal the show-more button.
					if (BCPreferences.isListActivityShowMoreAvailable() && buttonShowMore != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (textNotes.getLineCount() > 4) {
									buttonShowMore.setVisibility(View.VISIBLE);
									textNotes.setMaxLines(4);
								}
							}
						});
					} else {
						textNotes.setMaxLines(2);
						textNotes.setVisibility(View.VISIBLE);
					}
				}

				// Custom fields are written as a title line in theme color 8, then a value line in
				// theme color 29, then a blank line. A field that throws is logged and skipped
				// without stopping the others.
				TextView customFieldsTextView = vi.findViewById(R.id.customFields);
				if(customFieldsTextView != null){
					customFieldsTextView.setText("");
					List<BCCustomField> customFieldList = status == null ? null : status.getCustomFieldsWithValue();
					if(customFieldList != null && !customFieldList.isEmpty()){
						for( int x = 0; x < customFieldList.size(); x++ ){
							try{
								BCCustomField customField = customFieldList.get(x);
								String title = customField.title();
								Spannable spannable = new SpannableString(title);
								spannable.setSpan(new ForegroundColorSpan(BCActivity.getThemeColor(context, 8)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								customFieldsTextView.append(spannable);
								customFieldsTextView.append("\n");

								String value = customField.value();
								spannable = new SpannableString(value);
								spannable.setSpan(new ForegroundColorSpan(BCActivity.getThemeColor(context, 29)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								customFieldsTextView.append(spannable);
								customFieldsTextView.append("\n");
								customFieldsTextView.append("\n");
							}catch( Exception e ){
								BCUtils.log(Level.SEVERE, "Error on parsing custom fields", e);
							}
						}

						textNotes.setText(notes);
						customFieldsTextView.setVisibility(View.VISIBLE);
						if (BCPreferences.isListActivityShowMoreAvailable() && buttonShowMore != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (customFieldsTextView.getLineCount() > 4) {
										buttonShowMore.setVisibility(View.VISIBLE);
										customFieldsTextView.setMaxLines(4);
									}
								}
							});
						} else {
							customFieldsTextView.setMaxLines(2);
							customFieldsTextView.setVisibility(View.VISIBLE);
						}
					}else{
						customFieldsTextView.setVisibility(View.GONE);
					}
				}

				// Show-more lifts the line caps on the title, notes and custom fields together,
				// then hides itself.
				if (buttonShowMore != null) {
					buttonShowMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							textNotes.setMaxLines(Integer.MAX_VALUE);
							text1.setMaxLines(Integer.MAX_VALUE);
							if (customFieldsTextView != null) {
								customFieldsTextView.setMaxLines(Integer.MAX_VALUE);
							}
							buttonShowMore.setVisibility(View.GONE);
						}
					});
				}

				// The posted-by line gets a "via PIN code" or "via QR code" suffix when the entry
				// was added that way.
				if(postedBy != null && textPostedBy != null){
					if(status.viapin){
						postedBy = postedBy + " " + BCUtils.getLabel(com.ralmelor.bc.R.string.viapincode);
					}else if(status.viaqr){
						postedBy = postedBy + " " + BCUtils.getLabel(com.ralmelor.bc.R.string.viaqrcode);
					}
					textPostedBy.setText(BCUtils.getLabel(R.string.by) + " " + postedBy);
					textPostedBy.setVisibility(View.VISIBLE);
				}

				// In all-children mode, the row also says which kid it is about, or all the kids
				// of a grouped status, after any posted-by text.
				if(textPostedBy != null && KidHelper.getInstance().isAllChildren(context)){
					String allKidPostedBy = textPostedBy.getText().toString();
					if(allKidPostedBy.length() > 0){
						allKidPostedBy += " ";
					}
					if(status.isGrouped()){
						textPostedBy.setText(allKidPostedBy + BCUtils.getLabel(R.string.about, status.getAllKidNameForGroupStatus()));
					}
					else if(currentKid != null){
						textPostedBy.setText(allKidPostedBy + BCUtils.getLabel(R.string.about, currentKid.name));
					}else{
						textPostedBy.setText(allKidPostedBy);
					}
					textPostedBy.setVisibility(View.VISIBLE);
				}

		    	if ((displayKidAge || displayPercentiles) && currentKid != null) {
		    		String age = currentKid.getFormattedAge(status.getReportedDate().getDate(), false, false, false,false);
		    		if (age != null && text3 != null) {
		    			text3.setText("(" + age + ")");
		    			text3.setVisibility(View.VISIBLE);
		    		}
		    	}

				// Portfolio rows get a delete icon. After the user confirms, the status's
				// portfolio flag is cleared and the change is queued through the active kid's
				// local info.
				if(forPortfolio){
					ImageView deleteIndicator = vi.findViewById(R.id.deleteIndicator);
					deleteIndicator.setVisibility(View.VISIBLE);
					deleteIndicator.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							BCUtils.showYesNoAlert(context, BCUtils.getLabel(R.string.ConfirmDelPortfolio), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(which == DialogInterface.BUTTON_POSITIVE){
										status.portfolio = false;
										BCKid.getActiveKid().getLocalInfo().addEntryToSend(status, 0, 0);
									}
								}
							});
						}
					});
				}

				// Observation rows list chips: one per group member's "meetLabel" (prefixed by
				// that kid's name) or the single meetLabel, then one colored chip per indicator
				// group. Any JSON failure is logged and leaves the chips built so far.
				if(status.category == BCStatus.SCSTATUS_OBSERVATION){
					final LinearLayout indicatorLayout = vi.findViewById(R.id.indicatorLayout);
					indicatorLayout.setVisibility(View.VISIBLE);
					indicatorLayout.removeAllViews();
					try{
						JSONObject jsonParam = new JSONObject(status.jsonParam);
						if (status.isGrouped()) {
							for (BCStatus groupItem : status.groupStatus) {
								JSONObject jsonParamGroup = new JSONObject(groupItem.jsonParam);
								if (jsonParamGroup.has("meetLabel")) {
									String label = jsonParamGroup.getString("meetLabel");
									if (label != null){
										label = String.format("%s: %s", BCUser.getActiveUser().findKid(groupItem.kidId).name, label);
									}

									final Context themedContext = vi.getContext();
									TextView indicatorItem = new TextView(themedContext);
									indicatorItem.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
									indicatorItem.setSingleLine();
									indicatorItem.setHeight(BCUtils.dpToPixel(20));
									indicatorItem.setEllipsize(TextUtils.TruncateAt.END);
									indicatorItem.setTextColor(Color.WHITE);
									indicatorItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
									int itemImageHeight = BCUtils.dpToPixel(20);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemImageHeight);
									params.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
									indicatorItem.setLayoutParams(params);
									indicatorItem.setText(label);
									indicatorItem.setBackgroundColor(context.getResources().getColor(R.color.blueColor));
									indicatorLayout.addView(indicatorItem);
								}
							}
						} else if (jsonParam.has("meetLabel")) {
							String label = jsonParam.getString("meetLabel");

							final Context themedContext = vi.getContext();
							TextView indicatorItem = new TextView(themedContext);
							indicatorItem.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
							indicatorItem.setSingleLine();
							indicatorItem.setHeight(BCUtils.dpToPixel(20));
							indicatorItem.setEllipsize(TextUtils.TruncateAt.END);
							indicatorItem.setTextColor(Color.WHITE);
							indicatorItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
							int itemImageHeight = BCUtils.dpToPixel(20);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemImageHeight);
							params.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
							indicatorItem.setLayoutParams(params);
							indicatorItem.setText(label);
							indicatorItem.setBackgroundColor(context.getResources().getColor(R.color.blueColor));
							indicatorLayout.addView(indicatorItem);
						}
						JSONObject levelJsonObject = jsonParam.getJSONObject("levels");
						List<JSONArray> levelJsonArrayList = new ArrayList<>();
						for( int x = 0; x < levelJsonObject.length(); x++ ){
							JSONArray levelJsonArray = levelJsonObject.getJSONArray(levelJsonObject.names().getString(x));
							JSONObject levelFirstJsonObject = levelJsonArray.getJSONObject(0);
							// A level is kept when no domain is selected, the domain is "ALL", or
							// the level's first element has the selected domain's name.
							if(status.domainName == null || status.domainName.equals("ALL") || status.domainName.equals(levelFirstJsonObject.getString("name"))){
								levelJsonArrayList.add(levelJsonArray);
							}
						}

						LinkedHashMap<String, JSONObject> groupedObjects = BCUtils.groupJsonObservationsByFirstElement(levelJsonArrayList);
						Set<String> keys = groupedObjects.keySet();
						for( String key : keys ){
							JSONObject indicatorJsonObject = groupedObjects.get( key );
							JSONArray itemJsonArray = indicatorJsonObject.getJSONArray("items");
							final Context themedContext = vi.getContext();
							TextView indicatorItem = new TextView(themedContext);
							indicatorItem.setPadding(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
							indicatorItem.setTextColor(Color.WHITE);
							indicatorItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
							indicatorItem.setLayoutParams(params);

							String color = indicatorJsonObject.getString("color");
							indicatorItem.setBackgroundColor(Color.parseColor(BCUtils.getIndicatorColorFromIndex(color)));
							StringBuilder labelBuilder = new StringBuilder();

							// The group name heads the chip only when several domains can appear.
							// Each item then adds an "id: name" line.
							if(status.domainName == null || status.domainName.equals("ALL")){
								labelBuilder.append(indicatorJsonObject.getString("name")).append("\n");
							}
							for( int i = 0; i < itemJsonArray.length(); i++ ){
								JSONObject labelJsonObject = itemJsonArray.getJSONObject(i);
								labelBuilder.append(String.format("%s: %s", labelJsonObject.get("id"), labelJsonObject.get("name")));
								if(i<itemJsonArray.length()-1){
									labelBuilder.append("\n");
								}
							}

							indicatorItem.setText(labelBuilder.toString());
							indicatorLayout.addView(indicatorItem);
						}
					}catch( Exception e ){
						BCUtils.log(Level.SEVERE, "error while parsing json", e);
					}
				}

				// Name-to-face rows list the "Name" of each kid in the "kids" array, joined by
				// commas.
				if(status.category == BCStatus.SCSTATUS_NAMETOFACE){
					try{
						JSONObject jsonParam = new JSONObject(status.jsonParam);
						if(jsonParam.has("kids")) {
							JSONArray kidsJsonArray = jsonParam.getJSONArray("kids");
							if(kidsJsonArray != null && kidsJsonArray.length() > 0){
								TextView kidsName = (TextView)vi.findViewById(R.id.kidsName);
								kidsName.setVisibility(View.VISIBLE);
								List<String> kidNames = new ArrayList<>();
								for( int x = 0; x < kidsJsonArray.length(); x++ ){
									JSONObject kidsJson = kidsJsonArray.getJSONObject(x);
									kidNames.add(kidsJson.getString("Name"));
								}
								kidsName.setText(StringUtils.join(kidNames, ", "));
							}
						}
					}catch( Exception e ){
						BCUtils.log(Level.SEVERE, "error while parsing json", e);
					}
				}
		    }else{
				// Small lists show notes on the single extra line and keep the title to one line.
				TextView garbageTextView = (TextView) vi.findViewById(R.id.textn);
				if(status.notes() != null){
					garbageTextView.setText(status.notes());
					text1.setLines(1);
					garbageTextView.setVisibility(View.VISIBLE);
				}
			}
		    
		    if (status.category == BCStatus.SCSTATUS_NEED) 
		    {
		    	// A need with params "0" is open: it is shown in red without time, with an
		    	// unchecked box for users who may edit it. Params "1" marks it done: a check icon,
		    	// a strike-through and light gray text.
		    	if ("0".equals(status.params))
		    	{
			    	text2.setVisibility(View.GONE);
			    	text1.setTextColor(Color.RED);
			    	
			    	if (activeUser != null && activeUser.canEditStatus(status))
			    	{
			    		vi.findViewById(R.id.noNeedLayout).setVisibility(View.VISIBLE);
						CheckBox noNeedCheckBox = (CheckBox) vi.findViewById(R.id.noNeedCheckbox);
						if (ThemeUtils.getInstance().isNightModeEnabled()) {
							noNeedCheckBox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
						}
						// The box stores its row position, and the click handler reads the item
						// back through getItem, so it acts on whatever status that position holds
						// at click time.
						noNeedCheckBox.setTag(position);
				    	noNeedCheckBox.setChecked(false);
				    	noNeedCheckBox.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(view.getTag() != null){
									int index = (int)view.getTag();
									BCStatus status = (BCStatus)getItem(index);
									if(status != null){
										// Completing a grouped need marks every member done with a
										// fresh localId and the current date and time, and queues
										// each through its own kid. The parent status is then
										// updated and queued the same way.
										if(status.isGrouped()){
											for(BCStatus statusGrouped : status.groupStatus){
												statusGrouped.params = "1";
												statusGrouped.localId = BCStatus.generateNewLocalId();
												statusGrouped.startDate = BCDateUtils.getDayTimeStampFromDate(new Date());
												statusGrouped.startTime = BCDateUtils.getTimeTimeStampFromDate(new Date());
												BCKid kid = BCUser.getActiveUser().findKid(statusGrouped.kidId);
												kid.getLocalInfo().addEntryToSend(statusGrouped, 0,0, false);
											}
										}
										BCKid kid = BCUser.getActiveUser().findKid(status.kidId);
										status.startDate = BCDateUtils.getDayTimeStampFromDate(new Date());
										status.startTime = BCDateUtils.getTimeTimeStampFromDate(new Date());
										status.params = "1";
										kid.getLocalInfo().addEntryToSend(status, 0,0);
									}
								}
							}
						});
			    	}
		    	}
		    	else if ("1".equals(status.params)) 
		    	{
		    		vi.findViewById(R.id.checkNeedImage).setVisibility(View.VISIBLE);
		    		text1.setPaintFlags(text1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //strike through
		    		text1.setTextColor(Color.LTGRAY);
		    	
		    	}
		    }
		    
		    if (status.priv != null && status.priv.length() > 0) 
		    {
		    	ImageView privateImage = (ImageView)vi.findViewById(R.id.privateImage);
		    	if(privateImage != null)
		    		privateImage.setVisibility(View.VISIBLE);
		    }
		    
		    // In small lists the comment icon appears only when the delayed icon is not already
		    // shown.
		    if (status.delayed > 0) 
		    {
		    	ImageView delayedImage = (ImageView)vi.findViewById(R.id.delayedImage);
		    	if(delayedImage != null)
		    		delayedImage.setVisibility(View.VISIBLE);
			}
		    else if(isSmallList && activeUser != null && activeUser.canAddComment( BCKid.getActiveKid(), status ) && status.getNumberOfComments() > 0 && !forPortfolio )
		    {
		    	ImageView commentImage = (ImageView)vi.findViewById(R.id.commentImage);
		    	if(commentImage != null)
		    		commentImage.setVisibility(View.VISIBLE);
		    }

		    // Binding a synced status marks its notification and the status itself as read, so
		    // simply scrolling a row into view has that effect.
		    if (status.statusId > 0) {
				NotificationsHelper.instance().markNotificationAsReadWithStatusId(status.statusId);
				StatusReadHelper.getInstance().markAsRead(status, this.context);
			}

		    BCUtils.safeSetVisibility(R.id.noCloudImage, vi, View.GONE);
			BCUtils.safeSetVisibility(R.id.groupImage, vi, View.GONE);
		    // statusId 0 shows the not-in-cloud icon, and a synced grouped status shows the group
		    // icon instead.
		    if (status.statusId == 0) {
				BCUtils.safeSetVisibility(R.id.noCloudImage, vi, View.VISIBLE);
			} else if(status.isGrouped()) {
				BCUtils.safeSetVisibility(R.id.groupImage, vi, View.VISIBLE);
			}
		}
    	else if (item instanceof BCCalendarEvent)
	    {
	    	BCCalendarEvent calendarEvent = (BCCalendarEvent) item;

		    if (!isSmallList) 
		    {
		    	vi.findViewById(R.id.imageLayout).setBackgroundResource(R.drawable.rounded_category);
		    	TextView percentiles = (TextView) vi.findViewById(R.id.percentile);
		    	text2.setVisibility(View.GONE);
		    	percentiles.setVisibility(View.VISIBLE);
		    	percentiles.setText(calendarEvent.getTimeText());
		    	percentiles.setTextColor(text2.getCurrentTextColor());
		    }
		    else 
		    {
		    	text2.setVisibility(View.VISIBLE);
		    	text2.setText(calendarEvent.getTimeText());
		    }

		    int imageWidth = BCUtils.dpToPixel(20);
		    int imageHeight = BCUtils.dpToPixel(20);
		    ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
		    if (imageLayoutParams == null) {
				image.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
			} else {
				imageLayoutParams.width = BCUtils.dpToPixel(20);
				imageLayoutParams.height = BCUtils.dpToPixel(20);
				image.setLayoutParams(imageLayoutParams);
			}
		    image.setVisibility(View.VISIBLE);
			image.setImageDrawable(context.getResources().getDrawable(calendarEvent.getIcon()));
		    
		    String color = calendarEvent.getColor();
		    if (color != null && color.length() > 0) {
		    	int colorInt = Color.parseColor(color);
		    	image.setColorFilter(colorInt);

				text.setTextColor(colorInt);
			}

		    text.setText(calendarEvent.getTitle());  
		    text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		    text.setVisibility(View.VISIBLE);

		    TextView description = (TextView)vi.findViewById(R.id.textn);
		    if (!isSmallList && calendarEvent.getDescription() != null && calendarEvent.getDescription().length() > 0)
		    {
		    	description.setText(calendarEvent.getDescription());
		    	description.setVisibility(View.VISIBLE);
		    	description.setMaxLines(2);
		    }
		    else 
		    {
		    	description.setVisibility(View.GONE);
		    }
		    
		    if (!isSmallList) 
		    {
				if (position == 0) {
					BCUtils.safeSetVisibility(R.id.topBorder, vi, View.INVISIBLE);
				} else if (position == getCount() - 1) {
					BCUtils.safeSetVisibility(R.id.bottomBorder, vi, View.INVISIBLE);
				}
				if (getCount() == 1) {
					BCUtils.safeSetVisibility(R.id.topBorder, vi, View.INVISIBLE);
					BCUtils.safeSetVisibility(R.id.bottomBorder, vi, View.INVISIBLE);
				}
		    }
		    
		    if (calendarEvent.priv != null && calendarEvent.priv.length() > 0) 
		    {
		    	ImageView privateImage = (ImageView)vi.findViewById(R.id.privateImage);
		    	if(privateImage != null)
		    		privateImage.setVisibility(View.VISIBLE);
		    }

			if (!isSmallList) {
				photoLayout.setVisibility(View.GONE);
			}

		    // Event rows use their own background color so they stand apart from statuses, in both
		    // night and day themes.
		    if (ThemeUtils.getInstance().isNightModeEnabled()) {
				vi.setBackgroundColor(context.getResources().getColor(R.color.eventNightColorBackground));
			}else {
				vi.setBackgroundColor(context.getResources().getColor(R.color.eventColorBackground));
			}
	    }
	    
		return vi;
    }

	/**
	 * Large unfiltered lists are returned unchanged. Otherwise the limits return to the defaults
	 * before rebuilding, undoing any getMore growth.
	 */
	public void refresh() {
		if (!isSmallList && filter < 0)
			return;
	
		maxDaysInList = DEFAULT_MAXDAYS_INLIST;
		maxEntriesInList = DEFAULT_MAXENTRIES_INLIST;

		refreshInternal();
	}
	
	/**
	 * Rebuilds entries from one of three sources: every child, staff communication for dayTS, or
	 * the active kid. It ends with a placeholder if nothing was found and notifies the list.
	 */
	void refreshInternal()
	{
    	entries = new ArrayList<BCItem>();


		if (KidHelper.getInstance().isAllChildren(context)){
			List<BCStatus> allStatus = new ArrayList<>();

			List<BCKid> kids = KidHelper.getInstance().getKids();
			boolean roomStatusesAdded = false;
			for(BCKid kid : kids){
				BCKidLocalInfo kidLocalInfo = kid == null ? null : kid.getLocalInfo();
				if (kidLocalInfo != null) {
					// A cached category list is used when available. Otherwise needs come from the
					// day-0 entries, name-to-face from room statuses, and other categories from a
					// full category scan.
					ArrayList<BCStatus> statuses = kidLocalInfo.getListForCategory(filter, true);
					if (statuses == null) {
						if(filter == BCStatus.SCSTATUS_NEED){
							ArrayList<BCStatus> statusList = kidLocalInfo.getEntriesForDay(0);
							if (statusList != null && statusList.size() > 0) {
								allStatus.addAll(statusList);
							}
						}else if(filter == BCStatus.SCSTATUS_NAMETOFACE){
							// Room statuses are not per kid, so they are fetched only for the
							// first kid that needs them, which avoids adding them once per child.
							List<BCStatus> nameToFaceStatusList = roomStatusesAdded ? null : StatusRoomHelper.getInstance().getAllStatusRoom();
							roomStatusesAdded = true;
							if (nameToFaceStatusList != null) {
								allStatus.addAll(nameToFaceStatusList);
							}
						}else {
							ArrayList<BCStatus> statusList = kidLocalInfo.createFullListForCategory(filter);
							if (statusList != null) {
								allStatus.addAll(statusList);
							}
						}
					} else {
						allStatus.addAll(statuses);
					}
				}
			}

			// Statuses sharing a group id are merged before sorting, so each group shows as one
			// row.
			List<BCStatus> sortedStatusList = StatusUtils.groupStatusByGroupId(allStatus);

			// The operands are swapped, so later dates sort first. Example: status1 at 10:00 and
			// status2 at 12:00 compare positive, putting status2 ahead.
			Collections.sort(sortedStatusList, new Comparator<BCStatus>() {
				@Override
				public int compare(BCStatus status1, BCStatus status2) {					
					Date d2 = BCDateUtils.appendTzRawOffset(status1.getReportedDate().getDate(), status1.tzRawOffset);
					Date d1 = BCDateUtils.appendTzRawOffset(status2.getReportedDate().getDate(), status2.tzRawOffset);
					return d1.compareTo(d2);
				}
			});
			
			addAllEntries(sortedStatusList);
		}
		else if(KidHelper.getInstance().isStaffCommunication()){
			List<BCStatus> statuses = StatusCommunicationHelper.getInstance().getStatusForDay(dayTS);
			addAllEntries(statuses);
		}
		else {
			BCKid kid = BCKid.getActiveKid();
			
			BCKidLocalInfo kidLocalInfo = kid == null ? null : kid.getLocalInfo();
			// Without an active kid or its local info, entries stays empty and the change is
			// notified.
			if (kidLocalInfo == null) {
				notifyDataSetChanged();
				return;
			}
			
			// Unfiltered recent view: today's calendar events come first, then day-0 entries, then
			// each day walking back from today, with room statuses when name-to-face is available.
			if (filter == -1) 
			{
				Calendar cal = Calendar.getInstance();
				dayBeforeMS = cal.getTimeInMillis() - 24*60*60*1000;
				
				if (BCPreferences.isCalendarFeatureAvailable() && showEvents) {
					List<BCCalendarEvent> calendarEvents = CalendarHelper.getInstance().getEventsForDay(BCDateUtils.getDayTimeStampFromDate(new Date()), -1, BCKid.getActiveKid());
					if (calendarEvents != null) {
						entries.addAll(calendarEvents);
					}
				}
				
				ArrayList<BCStatus> entriesFromStaff = kidLocalInfo.getEntriesForDay(0);
				if (entriesFromStaff != null && entriesFromStaff .size() > 0) {
					addAllEntries(entriesFromStaff);
				}

				// The loop covers maxDaysInList + 1 days and stops at the start of an iteration
				// once the size exceeds maxEntriesInList. Example: with the defaults, 31 days at
				// most, and a day can push the size past 20 before the check.
				for (int i = 0; i <= maxDaysInList; i++) {
					if(entries.size() > maxEntriesInList){
						break;
					}
					
					long ts = BCDateUtils.getDayTimeStampFromCalendar(cal);
					ArrayList<BCStatus> statuses = kidLocalInfo.getEntriesForDay(ts);

					if (statuses != null && statuses.size() > 0) {
						addAllEntries(statuses);
					}
					if (BCPreferences.isNameToFaceFeatureAvailable()) {
						addAllEntries(StatusRoomHelper.getInstance().getStatusForDay(ts, kid.kidId));
					}

					cal.add(Calendar.DAY_OF_MONTH, -1);
				}
				// Reaching the limit appends a null row, which getView renders as the "more"
				// message that leads to getMore.
				if(entries.size() >= maxEntriesInList){
					entries.add(null);
				}
			}
			else {
		    	// Filtered view: a cached category list is used as is. Otherwise days are walked
		    	// back from today until firstTS, until the size exceeds the limit, or until the
		    	// non-premium cutoff.
		    	ArrayList<BCStatus> statuses = kidLocalInfo.getListForCategory(filter, true);
		    	if (statuses == null) {
		    		Calendar cal = Calendar.getInstance();
		    		long firstTS = kidLocalInfo.firstEntryTimeStamp;
					// firstTS is clamped to at least 100101 so the backward walk always has a
					// lower bound.
					if (firstTS < 100101) {
					    firstTS = 100101;
					}


					if (this.filter == BCStatus.SCSTATUS_NEED) {
						ArrayList<BCStatus> statusList = kidLocalInfo.getEntriesForDay(0);
						if (statusList != null && statusList.size() > 0) {
							addAllEntries(statusList);
						}
					}
					
					// Example: with a limit of 20 the loop keeps going at 20 rows and stops once a
					// day brings the size to 21 or more.
					while(entries.size() <= maxEntriesInList) {
						long ts = BCDateUtils.getDayTimeStampFromCalendar(cal);				
						if (ts < firstTS) {
							break;
						}

						// For kids without premium, reaching a day more than 7 days away adds the
						// upgrade row and ends the walk, so older entries are not listed.
						if (!BCPreferences.BabyConnect_isPremium(kid) && BCDateUtils.getNbDaysBetween2Date(cal.getTime()) > 7) { // premium account for non premium user
							BCPremiumOverlay item = new BCPremiumOverlay();
							entries.add(item);
							break;
						}

						statuses = kidLocalInfo.getEntriesForDay(ts);
						if (statuses != null) {
							for (BCStatus status : statuses)
							{
								// Only statuses whose normalized category equals the filter and
								// that pass checkPrivate are kept.
								if (BCStatus.normalizeCategory(status.category) == filter && status.checkPrivate())
								{
						    		entries.add(status);
						    	}
						    }					    		
					    }

						if(this.filter == BCStatus.SCSTATUS_NAMETOFACE){
							addAllEntries(StatusRoomHelper.getInstance().getStatusForDay(ts, kid.kidId));
						}


				    	cal.add(Calendar.DAY_OF_MONTH, -1);			    	
				    }
					
					// As in the unfiltered view, a full list gets a trailing null "more" row.
					if(entries.size() >= maxEntriesInList){
						entries.add(null);
					}
				}
				else {
					addAllEntries(statuses);
				}
			}			
		}
		
		// An empty result becomes a single "no entry" placeholder rather than an empty list.
		if (entries.size() == 0)
			setNoEntryAddedList();

		notifyDataSetChanged();
	}


	/**
	 * Each call widens the window by 60 days and 20 entries before rebuilding. Example: after one
	 * call from the defaults, 90 days and 40 entries. refresh resets them.
	 */
	public void getMore() {
		maxDaysInList += 60;
		maxEntriesInList += 20;
		refreshInternal();
	}

	/**
	 * Bound to the looper of the thread that constructs the adapter. getView posts its line-count
	 * checks here so they run after the current binding.
	 */
	private Handler handler = new Handler();
	/**
	 * Passed to the photo slideshow in portfolio mode so the viewer can move across all these
	 * statuses.
	 */
	protected List<BCStatus> listAllStatus;

	/**
	 * Portfolio mode hides the social bar and read indicators, prefixes dates to the time text,
	 * and adds a delete icon to each row.
	 */
	protected boolean forPortfolio = false;
}
