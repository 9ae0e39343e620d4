/*
 * Base activity for the app's child-oriented screens. It builds side drawers for the kid list,
 * staff list, main menu and classroom list, and keeps the header, kid details and notification
 * badge in step with the active user and kid. It routes menu choices to activities, web pages or
 * server commands. Each instance joins a static registry in onCreate and leaves it in onDestroy,
 * so static methods such as onKidChanged, onListChanged and showSyncingMessage can push a change
 * to all of them on their UI threads. Layout depends on the new tablet home feature and
 * isHomeActivity(): kids show as a horizontal strip of cells or as a drawer list, and staff
 * sign-in, sign-out and room changes run through popups that end in doSend.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.navdrawer.SimpleSideDrawer;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.FeatureFlipping;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCaseKt;
import com.ralmelor.bc.business.user.model.Privilege;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCChildCareStaff;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.RoomsWheelAdapter;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.calendar.CalendarActivity;
import com.ralmelor.bc.ui.enums.SynchTypeError;
import com.ralmelor.bc.ui.graph.GraphActivity;
import com.ralmelor.bc.ui.login.KidSettingsActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.login.ManageKids;
import com.ralmelor.bc.ui.notifications.NotificationsHelper;
import com.ralmelor.bc.ui.pincode.PincodeActivity;
import com.ralmelor.bc.ui.portfolio.PortfolioActivity;
import com.ralmelor.bc.ui.post.ParentSurveyDialog;
import com.ralmelor.bc.ui.qrcode.QRCodeActivity;
import com.ralmelor.bc.ui.screens.BCChatLauncher;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.SimpleWebViewLauncher;
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawerKt;
import com.ralmelor.bc.ui.screens.childcare.admin.ILegacyScreen;
import com.ralmelor.bc.ui.screens.notifications.ListNotificationsActivity;
import com.ralmelor.bc.ui.screens.roomsmanagement.home.KidOptionMenuKt;
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.MenuActionsKt;
import com.ralmelor.bc.ui.screens.share.ShareAppActivity;
import com.ralmelor.bc.ui.settings.NightModeSettings;
import com.ralmelor.bc.ui.settings.PlannerActivity;
import com.ralmelor.bc.ui.settings.PlannerSelectKid;
import com.ralmelor.bc.ui.settings.Preferences;
import com.ralmelor.bc.ui.slide.ClassroomItem;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.ui.slide.ListClassroomAdapter;
import com.ralmelor.bc.ui.slide.ListKidAdapter;
import com.ralmelor.bc.ui.slide.ListMenuAdapter;
import com.ralmelor.bc.ui.slide.ListMenuListener;
import com.ralmelor.bc.ui.slide.ListStaffAdapter;
import com.ralmelor.bc.ui.slide.MenuOptionItem;
import com.ralmelor.bc.ui.slide.RoomItem;
import com.ralmelor.bc.ui.slide.StaffItem;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.Base64Coder;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.KidHelper;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.AddAbsenceDialog;
import com.ralmelor.widgets.AddAbsenceListener;
import com.ralmelor.widgets.ParentPhotoAdapter;
import com.ralmelor.widgets.RoundedImageView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hilt generates the Hilt_ChildMenuAbstractActivity superclass from this annotation, with
 * BCActivity as the real base. The class serves ILegacyScreen through getChildcareId and acts as
 * the click listener for the header buttons wired in onStart. Subclasses must implement
 * onCustoChanged and onListChangedInternal.
 */
@AndroidEntryPoint(BCActivity.class)
public abstract class ChildMenuAbstractActivity extends Hilt_ChildMenuAbstractActivity implements ILegacyScreen, View.OnClickListener {

    /**
     * Filter for the kid list. onCheckedChanged maps all, in and out to the KidHelper values 0, 1
     * and 2. initRadioControl looks these up again on every onStart.
     */
    protected RadioButton allRadio;
    protected RadioButton inRadio;
    protected RadioButton outRadio;
    protected RadioGroup  radioInOutAll;

    /**
     * The drawers are created once per instance in onStart. Each later drawer receives the one
     * before it as its second constructor argument, so the order of creation matters.
     */
    SimpleSideDrawer listKidsSlide;
    SimpleSideDrawer listStaffSlide;
    SimpleSideDrawer listMenuSlide;

    /**
     * Reassigned each time initListKidsView runs, so it always points at the current list view
     * with the newest adapter.
     */
    ListView         listKidsview;
    Button           buttonClassRoom;
    ListView         listStaffView;
    ListView         listMenuView;
    SimpleSideDrawer listClassroomSlide;
    ListView listClassroomsView;
    /**
     * Set by showWheel and read back by the OK handler in showClassroomPicker, which must run
     * after showWheel has filled it.
     */
    private WheelView wheelRoom;
    /**
     * The staff member last tapped in the staff drawer. getParamForType, doSend, showWheel and
     * selectStaff all read it, so each staff popup depends on it being set first.
     */
    private BCChildCareStaff selectedStaff;

    /**
     * surveyResult holds the answers from the teacher survey dialog and survey holds its
     * definition. Both are cleared on every staff tap, so each sign-in asks the survey again.
     */
    Map<String, String> surveyResult;
    private JSONObject  survey;

    /**
     * Both views are looked up lazily and cached by getSyncMsgView and getErrorMsgView, since the
     * static fan-out methods call them often.
     */
    private View syncMsgView;
    private View errorMsgView;


    /**
     * Registry of live instances shared by the static notify methods. It is created by the first
     * onCreate and never set back to null, so after all activities are destroyed it is empty
     * rather than null.
     */
    static ArrayList<ChildMenuAbstractActivity> lstChildMenuActivity = null;
    /**
     * Room user id picked in the wheel dialog. getParamForType sends it as uid_in for a
     * change-room status.
     */
    private long changeroomIn;
    BaseAdapter statusListAdapter;

    /**
     * Listens for the local broadcast action "updateNotificationBadge" so any part of the app can
     * ask every open screen to refresh its unread count.
     */
    private BroadcastReceiver notificationListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationBadge();
        }
    };

    /**
     * Returns the admin's selected childcare, or -1 when none is selected. The cast unboxes the
     * Long only after the null check, so a missing selection cannot throw.
     */
    @Override
    public long getChildcareId() {
        Long selectedCC = AdminChildcareListActivity.Companion.getSelectedChildcare();
        return selectedCC != null ? (long) selectedCC : -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lazy creation of the shared registry. Any instance created first pays for it.
        if (lstChildMenuActivity == null) {
            lstChildMenuActivity = new ArrayList<ChildMenuAbstractActivity>();
        }
        lstChildMenuActivity.add(this);
        // Paired with the unregister call in onDestroy. A local broadcast only reaches receivers
        // in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationListener,
                new IntentFilter("updateNotificationBadge"));
    }

    /**
     * Runs on every return to the foreground. Drawer creation is guarded so it happens once, while
     * listeners and the badge are refreshed each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        KidHelper.getInstance();
        // Tablet home mode builds a classroom drawer on the left instead of the kid drawer.
        // listKidsSlide is not created in this branch, so the staff drawer gets it as null.
        if(BCPreferences.isNewHomeTabletteFeatureAvailable(this) && isHomeActivity())
        {
            // listClassroomSlide doubles as the "already built" flag for this branch, which keeps
            // the scroll listener from being added twice.
            if(listClassroomSlide == null)
            {
                listClassroomSlide = new SimpleSideDrawer(this, null);
                listClassroomSlide.setLeftBehindContentView(R.layout.list_classroom);

                listStaffSlide = new SimpleSideDrawer(this, listKidsSlide);
                listStaffSlide.setRightBehindContentView(R.layout.list_staff);

                listMenuSlide = new SimpleSideDrawer(this, listStaffSlide);
                listMenuSlide.setLeftBehindContentView(R.layout.list_menu);

                HorizontalScrollView horizontalScrollViewListKid = findViewById(R.id.listKidScrollView);
					// Each scroll of the kid strip recomputes whether the previous and next arrows
					// should be shown.
					horizontalScrollViewListKid.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
					{
						@Override
						public void onScrollChanged() 
						{
							updateArrowButtons();
						}
					});

                initArrowButtons();
            }
        }
        else
        {
    		// Classic mode: the kid list lives in a right-side drawer, and listKidsSlide is the
    		// "already built" flag.
    		if (listKidsSlide == null)
    		{
    			listKidsSlide = new SimpleSideDrawer(this, null);
    			listKidsSlide.setRightBehindContentView(R.layout.list_kids);
    			
    			listStaffSlide = new SimpleSideDrawer(this, listKidsSlide);
    			listStaffSlide.setRightBehindContentView(R.layout.list_staff);
    			
    			listMenuSlide = new SimpleSideDrawer(this, listStaffSlide);
    			listMenuSlide.setLeftBehindContentView(R.layout.list_menu);
    			
    			// The back label inside the kid drawer closes the drawer without changing the
    			// active kid.
    			TextView listKidBack = findViewById(R.id.list_kid_view_button);
    			listKidBack.setOnClickListener(new View.OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					listKidsSlide.closeRightSide();
    				}
    			});
    		}
        }
        // Runs on every start, so the in/out/all filter is reset from the saved preference each
        // time the screen becomes visible.
        initRadioControl();
        // Sends these header buttons to onClick below. The option-menu button handled there is not
        // wired here.
        BCUtils.safeSetOnClickListener(R.id.errorButtonClose, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionBarMenu, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionBarHome, this, this);
        BCUtils.safeSetOnClickListener(R.id.childNameButton, this, this);
        BCUtils.safeSetOnClickListener(R.id.childImage, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionBarHomeLeft, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionBarGraph, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionPlanner, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionPlannerSelectKid, this, this);
        BCUtils.safeSetOnClickListener(R.id.actionBarTeacher, this, this);
        // Refreshes the badge on each start as well, because broadcasts sent while the screen was
        // stopped still reach the receiver, but its views may have been rebuilt.
        updateNotificationBadge();
    }

    /**
     * Only home screens that contain the badge view show a count. Other subclasses skip this
     * silently.
     */
    private void updateNotificationBadge()
    {
    	if(isHomeActivity() && findViewById(R.id.actionBarMenuBadge) != null)
    	{
    		// Example: 0 unread hides the badge, 4 shows "4", and 12 is capped to "9+" to keep the
    		// badge narrow.
    		int nb = NotificationsHelper.instance().getNotificationNotReadCount();
			if (nb > 0)
			{
				findViewById(R.id.actionBarMenuBadge).setVisibility(View.VISIBLE);
				if (nb > 9)
					((TextView) findViewById(R.id.actionBarMenuBadge)).setText("9+");
				else
					((TextView) findViewById(R.id.actionBarMenuBadge)).setText(String.valueOf(nb));
			}
			else
			{
				findViewById(R.id.actionBarMenuBadge).setVisibility(View.GONE);
			}
    	}
    }

    /**
     * Called from onResume and after a staff change. The home button is always shown and the
     * teacher button always hidden.
     */
    public void showMenuButtons()
    {
    	findViewById(R.id.actionBarHome).setVisibility(View.VISIBLE);
		// Raw display width in pixels, compared with 400dp converted to pixels. For example, if
		// 400dp is 1050 px, a 1080 px-wide screen shows the graph button and a 720 px one hides
		// it.
		int availableMenuLength = getWindowManager().getDefaultDisplay().getWidth();
	    findViewById(R.id.actionBarGraph).setVisibility(availableMenuLength >= BCUtils.dpToPixel(400) ? View.VISIBLE : View.GONE);
		findViewById(R.id.actionBarTeacher).setVisibility(View.GONE); 
    }

    /**
     * The registry entry is removed before super.onDestroy, so no static fan-out posts work to a
     * destroyed instance after this point.
     */
    @Override
    public void onDestroy() {
    	if (lstChildMenuActivity != null)
    		lstChildMenuActivity.remove(this);
        // Without this, the receiver would keep the destroyed activity reachable from the
        // broadcast manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationListener);

        super.onDestroy();
    }

    /**
     * Called on each registered instance by onNewCustoChanged, on its UI thread.
     */
    abstract protected void onCustoChanged();

    /**
     * Subclass hook run by onListChanged, by onKidChangedInternal and after the absence dialog
     * returns. It should redraw whatever list the subclass shows.
     */
    abstract protected void onListChangedInternal();
    
    /**
     * A user who has their own roomInfo (a room account) always wins. Otherwise the classroom
     * picked on the home screen is used. The result can be null when neither exists.
     */
    BCChildCareRoomInfo getRoomInfo()
    {
    	BCUser     user = BCUser.getActiveUser();
    	
		return (user != null && user.roomInfo != null) ? user.roomInfo : HomeActivity.getClassroomSelected();
		
    }

    /**
     * Handles the header buttons wired in onStart. Ids that are not listed are ignored.
     */
    @Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.errorButtonClose:
			showErrorMessage(false);
			break;
		// Both home buttons go back to the same cleared HomeActivity.
		case R.id.actionBarHome:
		case R.id.actionBarHomeLeft:
	    {   
			goBackToHome();
	    }
		break;
		// The menu is rebuilt before each opening, so it reflects the current user, kid and
		// feature flags.
		case R.id.actionBarMenu:
	    {
			initListMenu();
			listMenuSlide.toggleLeftDrawer();
		}
		break;
		// The Kotlin callback returns null, which stands in for Unit when called from Java.
		case R.id.actionBarOptionMenu: {
				KidOptionMenuKt.showChildOptionMenu(this, R.id.childOptionMenu, () -> null);
		}
				break;
         // The drawer opens only if initListKid returned true. It returns false when there is no
         // user, or when a parent with exactly two kids was switched straight to the other kid.
         case R.id.childNameButton:
         {
                 if (initListKid())
                     listKidsSlide.toggleRightDrawer();
         }
         break;

         case R.id.childImage:
             KidSettingsActivity.startActivity(this, BCKid.getActiveKid());
         break;

        // Rebuilds the staff list from the current room before showing the right drawer.
        case R.id.actionBarTeacher:
	    {
        	initListStaff();
        	listStaffSlide.toggleRightDrawer();
	    }
		break;
			// The graph button reuses the same dispatcher as the menu entry, so both behave the
			// same way.
			case R.id.actionBarGraph: {
					onOptionsItemSelected(R.id.menuGraphs);
			}
			break;
		// Premium is checked for the active kid. Non-premium users are sent to the subscription
		// page instead of the planner.
		case R.id.actionPlanner:
		{
			if(BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
				startActivity(new Intent(this, PlannerActivity.class));
			} else {
				openPremiumSubscriptionPage();
			}
		}
		break;
		case R.id.actionPlannerSelectKid:
		{
			startActivity(new Intent(this, PlannerSelectKid.class));
		}
		break;
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity and finishes every activity above
	 * it.
	 */
	public void goBackToHome()
	{
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}

    /**
     * The sync timer is stopped while the screen is hidden. onResume starts it again only when
     * someone is logged in.
     */
    @Override
	protected void onPause() {
		BCSynchronizer.getSynchronizer().stopTimer();
		super.onPause();
	}

	@Override
    protected void onResume() {
        super.onResume();

        // Header buttons are refreshed before the kid details, so redrawKid can hide buttons that
        // showMenuButtons just showed, in staff-communication mode.
        showMenuButtons();
        redrawKid();

		// No user means nothing to sync, and the synchronizer is left idle.
		if (BCUser.getActiveUser() != null)
			BCSynchronizer.getSynchronizer().synchronizeOrSetTimer();
		BCUser activeUser  = BCUser.getActiveUser();
	    BCKid activeKid =  activeUser == null ? null :  activeUser.getActiveKid();
		// Tablet home mode. An admin gets the classroom button and the room's kid strip, while
		// other users get a strip of their own kids.
		if(BCPreferences.isNewHomeTabletteFeatureAvailable(this) && isHomeActivity())
		{
			if(activeUser != null)
			{
				// The classroom button opens the left drawer with a freshly built, sorted
				// classroom list.
				if(activeUser.isAdminChildCare())
				{
					buttonClassRoom = findViewById(R.id.buttonClassroom);
				    buttonClassRoom.setVisibility(View.VISIBLE);
				    buttonClassRoom.setOnClickListener(v -> {
                        initListClassroom();
                        listClassroomSlide.toggleLeftDrawer();
                    });
				    
				    initClassroom();
                    updateClassrommName();
				}
				else
				{
                    // A non-admin may reach here after an admin session on the same instance, so
                    // any leftover classroom label and handler are cleared.
                    if(buttonClassRoom != null)
                    {
                        buttonClassRoom.setText("");
                        buttonClassRoom.setOnClickListener(null);
                    }
					initListKid();
				}
				// Arrow visibility depends on the strip width just rebuilt above.
				updateArrowButtons();
			}
		}
		else
		{
			// Classic mode with no active kid and no staff communication forces the kid drawer
			// open, so the user picks someone to work with.
			if ((activeKid == null) && !KidHelper.getInstance().isStaffCommunication())
			{
				if (initListKid())
	                listKidsSlide.toggleRightDrawer();
			}
		}		
    }

    /**
     * Redraws the header for staff-communication mode or for the active kid. Called on resume, on
     * kid changes and by onListChanged.
     */
    public void redrawKid() 
    {
		// Staff-communication mode exists only in classic mode. It hides every kid-specific badge
		// and action and shows a fixed label and icon, with a white icon in night mode.
		if (!BCPreferences.isNewHomeTabletteFeatureAvailable(this) && KidHelper.getInstance().isStaffCommunication())
        {
        	safeSetVisibility(R.id.kidLateButton, View.GONE);
            safeSetVisibility(R.id.noPhotoReleaseButton, View.GONE);
            safeSetVisibility(R.id.pinnedTextButton, View.GONE);
            safeSetVisibility(R.id.absenceButton, View.GONE);
            safeSetVisibility(R.id.roomChangeButton, View.GONE);
            safeSetVisibility(R.id.allergiesButton, View.GONE);
            safeSetVisibility(R.id.actionPlanner, View.GONE);
            safeSetVisibility(R.id.actionBarHome, View.GONE);
            safeSetVisibility(R.id.actionBarGraph, View.GONE);
            safeSetVisibility(R.id.actionBarTeacher, View.GONE);
            safeSetVisibility(R.id.actionBarOptionMenu, View.GONE);
            safeSetVisibility(R.id.actionBarList, View.GONE);
            // The age line is hidden first and shown again below only when the childcare name can
            // be found.
            findViewById(R.id.childAge).setVisibility(View.GONE);
             ((TextView)findViewById(R.id.childName)).setText(BCUtils.getLabel(R.string.staff_communication));
            ((ImageView)findViewById(R.id.childImage)).setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.staff_communication_white : R.drawable.staff_communication);
            findViewById(R.id.ButtonRight).setVisibility(View.VISIBLE);
        
            // A childcare id of 0 means none is set, so no lookup is done.
            BCChildCare ccInfo = StatusCommunicationHelper.getCcId() == 0 ? null : BCUser.getActiveUser().getChildCare(StatusCommunicationHelper.getCcId());
            if (ccInfo != null)
            {
                TextView childAge = (TextView) findViewById(R.id.childAge);
            	childAge.setVisibility(View.VISIBLE);
            	childAge.setText(ccInfo.name);
            }
            // Header colours are reapplied here because this branch returns to the caller without
            // going through the kid branch.
            redrawNavBar();
        }
        else
        {
        	// No active kid leaves the header unchanged.
        	BCKid kid = BCKid.getActiveKid();
        	if (kid != null)
        	{
        		// The planner button is only for kids who are not in childcare.
        		View planner = findViewById(R.id.actionPlanner);
        		if (planner != null)
        			planner.setVisibility(kid.isInChildcare() ? View.GONE : View.VISIBLE);

				// Tablet dashboard: shows the long-format age, the parent photos, the notes and a
				// cleared allergies field.
				if(BCPreferences.isNewHomeTabletteFeatureAvailable(this) && isHomeActivity())
				{
					String age = kid.getFormattedAge(new Date(), true, false, true, true);
					// A null age is replaced by the "born today" label, so in this branch kidAge
					// is always visible.
					if (age == null)
						age = BCUtils.getLabel(R.string.bornToday);

					TextView childAge = (TextView) findViewById(R.id.kidAge);
					childAge.setVisibility(age != null ? View.VISIBLE : View.GONE);
					if (age != null)
						childAge.setText(age);
					else
						childAge.setText("");
				
					// Parent photos (only visible in new tablette dashboard)
					List<BCUser> parents = kid.getAllParents();
					// Only users whose userType is USERTYPE_PARENT are kept, so other linked
					// accounts do not appear among the photos.
					if (parents != null)
					{
						List<BCUser> realParents = new ArrayList<BCUser>();
						for(BCUser user:parents)
							if (user.userType == BCUser.USERTYPE_PARENT)
								realParents.add(user);
							
						GridView parentsGridView = (GridView) findViewById(R.id.parentPhotos);
						final ParentPhotoAdapter adapter = new ParentPhotoAdapter(this, realParents);
						parentsGridView.setAdapter(adapter);
						parentsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parentView, View itemView,
									int position, long id) {
				                // A new dialog is built on every tap and shows the tapped parent's
				                // photo, name, email and national-format phone.
				                LayoutInflater li = getLayoutInflater();
				                LinearLayout layout = (LinearLayout)li.inflate(R.layout.dialog_parent, null);
						        final Dialog dialog = new Dialog(ChildMenuAbstractActivity.this);
						        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						        dialog.setContentView(layout);

					            BCUser parent = adapter.getItem(position);
					            
					            final RoundedImageView img = (RoundedImageView) layout.findViewById(R.id.photo);
					            String url = parent.getPhotoUrl(false);
					            if (url != null)
					            {
					            	// Returning false from both callbacks lets Glide go on with
					            	// its normal handling. On failure, the placeholder image is
					            	// set by hand.
					            	GlideUtils.loadImage(url, img, new RequestListener<Drawable>() {

										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource,
												boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											img.setImageResource(R.drawable.no_photo);
								            return false;
										}
							        });
					            }
					            else
					            	img.setImageResource(R.drawable.no_photo);
					            ((TextView) dialog.findViewById(R.id.parentName)).setText(parent.name);
					            ((TextView) dialog.findViewById(R.id.parentEmail)).setText(parent.email);
					            ((TextView) dialog.findViewById(R.id.parentPhone)).setText(parent.phone != null ? parent.phone.national() : null);
			                    dialog.setTitle("");
			                    // The dialog is fixed at 400 by 600 dp, whatever the screen size.
			                    dialog.getWindow().setLayout(BCUtils.dpToPixel(400), BCUtils.dpToPixel(600));
			                    dialog.show();
							}});
					}
					
					// Allergies are always hidden here, and notes are capped at 4 lines and hidden
					// when null.
					TextView kidNotes = (TextView) findViewById(R.id.kidNotes);
					TextView kidAllergies = (TextView) findViewById(R.id.kidAllergies);
					kidAllergies.setText("");
					kidNotes.setMaxLines(4);
					
					kidAllergies.setVisibility(View.GONE);
					kidNotes.setVisibility((kid.notes == null)? View.GONE : View.VISIBLE);
					if (kid.notes != null)
						kidNotes.setText(kid.notes);
					else
						kidNotes.setText("");
				}
				else
				{
					// Classic header: short age, name, photo and the status badges.
					String age = kid.getFormattedAge(new Date(), true, false);
					TextView childAge = (TextView) findViewById(R.id.childAge);
					childAge.setVisibility(age != null ? View.VISIBLE : View.GONE);
					if (age != null)
						childAge.setText(age);

					((TextView) findViewById(R.id.childName)).setText(kid.name);
					// A null photo URL shows the no-image drawable at once. A failed load falls
					// back to the same drawable.
					final ImageView img = (ImageView) findViewById(R.id.childImage);
					String url = kid.getPhotoUrl(false);
					if (url == null)
						img.setImageResource(R.drawable.no_image);
					else
					{
						GlideUtils.loadImage(url, img, new RequestListener<Drawable>() {

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource,
									boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								img.setImageResource(R.drawable.no_image);
					            return false;
							}
				        });
					
					}

					// The switch-kid arrow appears when the user has more than one kid or is a
					// childcare admin.
					boolean showButtonRight = BCUser.getActiveUser().kids.size() > 1 || BCUser.getActiveUser().isAdminChildCare();
					redrawNavBar();
					findViewById(R.id.ButtonRight).setVisibility(showButtonRight ? View.VISIBLE : View.GONE);      
					// The classroom's childcare id wins. When it is 0, the user's own childcare is
					// used, and that id drives the absence and room-change badges below.
					long ccid = HomeActivity.classroomSelectedCCid;
					if (ccid == 0 && BCUser.getActiveUser().getChildCare() != null)
						ccid = BCUser.getActiveUser().getChildCare().ccId;
					// Badge visibility is set first. The late-pickup check below can still hide
					// all of these badges.
					safeSetVisibility(R.id.noPhotoReleaseButton, kid.noPhotoRelease ? View.VISIBLE : View.GONE);
					
					safeSetVisibility(R.id.pinnedTextButton, (kid.pinnedText != null && kid.pinnedText.length() > 0) ? View.VISIBLE : View.GONE);
					safeSetVisibility(R.id.absenceButton, kid.getAbsenceForToday(ccid) == null ? View.GONE : View.VISIBLE);
					safeSetVisibility(R.id.roomChangeButton, kid.getRoomChanges(ccid) == null ? View.GONE : View.VISIBLE);
					// When shown, the allergy badge is raised with elevation so it draws above the
					// other badges.
					boolean hasAllergies = kid.hasAllergies();
					View allergiesView = findViewById(R.id.allergiesButton);
					if (allergiesView != null)
					{
						allergiesView.setVisibility(hasAllergies ? View.VISIBLE : View.GONE);
						if (hasAllergies)
							allergiesView.setElevation(10);
					}
					
					// Late pickup takes over the header: the late button is shown, the other
					// badges are hidden, and the method returns early so the late button is not
					// hidden again at the end.
					final BCChildCare cc = BCUser.getActiveUser().getChildCare();
					if (cc != null && cc.showKidLateIndicator() && kid.kisIsLateForPickup(cc.ccId))
					{	
						safeSetVisibility(R.id.kidLateButton, View.VISIBLE);
						safeSetVisibility(R.id.noPhotoReleaseButton, View.GONE);
						safeSetVisibility(R.id.pinnedTextButton, View.GONE);
						safeSetVisibility(R.id.absenceButton, View.GONE);
						safeSetVisibility(R.id.roomChangeButton, View.GONE);
						safeSetVisibility(R.id.allergiesButton, View.GONE);
						final ImageButton b = (ImageButton)findViewById(R.id.kidLateButton);
						final BCKid finalKid = kid;
			            b.setOnClickListener(new View.OnClickListener() {               // Waiting for click
							
							@Override
							public void onClick(View v) 							{
								// An end time of 0 means no schedule today, so the message gets an
								// empty time instead of a formatted one.
								long endSchedule = finalKid.getScheduleEndForToday(cc.ccId);
								String strEndSchedule = endSchedule == 0 ? "" : BCDateUtils.formatTime(endSchedule);
								String message = String.format(BCUtils.getLabel(R.string.kid_late_message), finalKid.name, strEndSchedule);
								BCUtils.showAlert(ChildMenuAbstractActivity.this, message);
							}
						});
			            return;
					}
					// This line is reached only when the kid is not late, so the late button is
					// hidden.
					safeSetVisibility(R.id.kidLateButton, View.GONE);
				}
            }
            
        
        }

    }

    /**
     * Runs on each instance after the active kid changes. It redraws the header and the subclass
     * list, then syncs.
     */
    public void onKidChangedInternal() {
        // Radio tint follows the active kid's colour only in classic mode.
        if (!BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
            inRadio.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
            outRadio.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
            allRadio.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
        }
        redrawKid();
        onListChangedInternal();
        // Admins trigger an immediate, debounced sync. Others only make sure a sync runs now or on
        // the timer.
        BCUser user = BCUser.getActiveUser();
        if (user != null && user.isAdminChildCare()) {
            BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
        } else {
            BCSynchronizer.getSynchronizer().synchronizeOrSetTimer();
        }
    }

    /**
     * Applies the header background colour to the content root and the toolbar, and the matching
     * status bar colour. Passing null asks for the default rather than a kid-specific colour.
     */
    public void redrawNavBar()
    {
        findViewById(android.R.id.content).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        BCPreferences.changeStatusBarColor(this, null);
    }

    /**
     * Shared dispatcher for the options menu, the drawer menu and the graph button. It returns
     * true when the id was handled and false so the MenuItem overload falls back to super.
     */
    public boolean onOptionsItemSelected(int itemId)
    {
    	// Handle item selection
        BCKid     kid = BCKid.getActiveKid();

        switch (itemId) {
            case R.id.menuChildren:
                startActivity(new Intent(this, ManageKids.class));
                return true;

                case R.id.menuDashboard:
                	startActivity(new Intent(getBaseContext(), DashboardActivity.class));
                	return true;

                case R.id.menuPincode:
                	startActivity(new Intent(getBaseContext(), PincodeActivity.class));
                	return true;

            case R.id.menuList:
            	MenuActionsKt.openMenuList(this, true);
                return true;

            case R.id.menuSummary:
            	startActivity(new Intent(this, SummaryActivity.class));
            	return true;

            case R.id.menuTimeline:
            	showTimeLine();
            	return true;

            case R.id.menuSynch:
            	BCSynchronizer.getSynchronizer().synchronizeNow();
            	return true;

            case R.id.menuGraphs:
            	showGraphs();
                return true;
                
            case R.id.menuEmail:
            	MenuActionsKt.openMenuEmailExport(this);
            	return true;

            case R.id.menuNotifications:
                ListNotificationsActivity.startListNotificationsActivity(this);
                return true;

            case R.id.menuDocuments:
            	startActivity(new Intent(getBaseContext(), DocumentsActivity.class));
            	return true;

            case R.id.menuParentInvoices:
            	openParentInvoice();
            	return true;

            case R.id.menuParentBilling:
            	openParentBilling();
            	return true;

            case R.id.menuCalendar:
            	openCalendar();
            	return true;

            // Schedule and timecard share one path and differ only in the query key and the title.
            // The URL is path-only here and gets the k credential parameter added below.
            case R.id.menuStaffSchedule:
            case R.id.menuStaffTimeCard:
            {
                // Example: timecard with staffId 31 gives
                // "rest/parents/pageRedirect?staffTimecard=31".
                boolean timeCard = itemId == R.id.menuStaffTimeCard;
            	BCUser user = BCUser.getActiveUser();
            	if (user == null)
            	{
            		BCUtils.log(Level.WARNING, "getActiveUser() returned null in menuStaffTimeCard/menuStaffSchedule");
            		return true;
            	}

            	long   staffId;
                staffId = user.staffId;
                String url = "rest/parents/pageRedirect?" + (timeCard ? "staffTimecard=" : "staffSchedule=") + staffId;

				// The stored uuid is used as the credential when present, and the stored password
				// otherwise.
				String token = BCPreferences.getUuid();
				if(token == null) {
					token = BCPreferences.getPassword();
				}
				String userCredentials = BCPreferences.getUserName() + ":" + token;

            	// Base64 of "username:token", then URL-encoded, because Base64 output can contain
            	// '+', '/' and '=' characters that would break the query string.
            	String encoding = new String(Base64Coder.encode(userCredentials.getBytes()));

            	try {
					url += "&k=" + URLEncoder.encode(encoding, "UTF-8");
					int labelId = timeCard ? 
	            				R.string.menuStaffTimeCard :
	            				R.string.menuStaffSchedule;
	            	ComposableActivity.open(this, new SimpleWebViewLauncher(getString(labelId), url));
				} catch (UnsupportedEncodingException e) {
					// Java guarantees UTF-8 support, so this branch only logs. If it ever ran, no
					// page would open.
					BCUtils.log(Level.SEVERE, "Failed to encode credentials for staff redirect", e);
				}
            }
            // The case returns true even when nothing opened, so the menu does not fall through to
            // super.
            return true;

            // Opens the QR scanner for staff clock-in with manual entry turned off and the user's
            // staffId as an extra.
            case R.id.menuStaffClockIn:
                BCUser user = BCUser.getActiveUser();
                if (user == null)
                {
                    BCUtils.log(Level.WARNING, "getActiveUser() returned null in menuStaffClockIn");
                    return true;
                }
                Intent intent = new Intent(getBaseContext(), QRCodeActivity.class);
                intent.putExtra("manualEntryAvailable", false);
                intent.putExtra("staffId", user.staffId);
                startActivity(intent);
                return true;

            case R.id.staffSignIn:
            {
            	initListStaff();
            	listStaffSlide.toggleRightDrawer();
            }
            return true;

            // The first browse opens the "parent-first" page. The flag is cleared after opening,
            // so later opens go to "list".
            case R.id.menuMarketplaceBrowse:
            	String marketplaceBrowseUrl;
            	if(BCPreferences.getBooleanSettings("MarketplaceIsFirstTime", true)) {
            		marketplaceBrowseUrl = "parent-first";
            	} else {
            		marketplaceBrowseUrl = "list";
            	}

            	openMarketplacePage(BCUtils.getLabel(R.string.bc_marketplaceBrowse), marketplaceBrowseUrl);

            	BCPreferences.setBooleanSettings("MarketplaceIsFirstTime", false);
            	return true;

			// Same first-time pattern: "consultant-first" once, then the user's id as the page
			// path.
			case R.id.menuMarketplaceEditMyInfo:
				String marketplaceEditMyInfoUrl;
				if(BCPreferences.getBooleanSettings("MarketplaceConsultantIsFirstTime", true)) {
					marketplaceEditMyInfoUrl = "consultant-first";
				} else {
					BCUser activeUser = BCUser.getActiveUser();
					marketplaceEditMyInfoUrl = String.valueOf(activeUser.userId);
				}
				openMarketplacePage(BCUtils.getLabel(R.string.bc_marketplaceEditMyProfile), marketplaceEditMyInfoUrl);

				BCPreferences.setBooleanSettings("MarketplaceConsultantIsFirstTime", false);
				return true;

            case R.id.menuEnrollmentStore:
            	openStore();
            	return true;

            case R.id.menuHelpCenter:
                openHelpCenter();
                return true;

			case R.id.menuGift:
				ShareAppActivity.startShareApplicationActivity(this);
				return true;

			// Chat needs an active kid. Without one the tap is consumed and nothing opens.
			case R.id.menuChat:
				if (kid != null) {
					ComposableActivity.open(this, new BCChatLauncher(kid.kidId));
				}
				return true;

            // An analytics event is logged before the browser opens, so the tap is counted even if
            // no browser handles the intent.
            case R.id.menuBlog:
            	Firebase.getFirebaseAnalytics().logEvent("open_blog_android", null);
            	openBlog();
            	return true;
            case R.id.menuChangeClassroom:
                startChangeClassroomFlow();
                return true;
            case R.id.menu_childcare_home:
                AdminChildcareListActivity.goToChildcareAdminHome(this);
                return true;
            case R.id.menuLogout:
                logout(this);
                return true;
            // Night mode settings and general settings each open their own screen through the base
            // context.
            case R.id.menuNightMode: {
                Intent intent2 = new Intent(getBaseContext(), NightModeSettings.class);
                startActivity(intent2);
                return true;
            }
            case R.id.menuSettings: {
            	Intent intent2 = new Intent(getBaseContext(), Preferences.class);
            	startActivity(intent2);
                return true;
            }
            // Opens a store listing through a market: URI. No handler is checked first.
            case R.id.menuFamilyDaily:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralmelor.familydaily"));
                startActivity(i);
                return true;

            // Unknown ids return false, so onOptionsItemSelected(MenuItem) can hand them to the
            // framework.
            default:
            	return false;
        }
    }

	/**
	 * The web calendar is used only when no classroom is selected, the user has no own room, and
	 * the active kid belongs to a childcare. All other cases open the native CalendarActivity.
	 */
	protected void openCalendar()
	{
		BCChildCareRoomInfo roomInfo = HomeActivity.getClassroomSelected();
		BCUser user = BCUser.getActiveUser();
		if(roomInfo == null && user.roomInfo == null)
		{
			BCKid kid = BCKid.getActiveKid();
			Long childcare = kid == null ? null : kid.getChildcare();
			if(childcare == null)
			{
				startActivity(new Intent(getBaseContext(), CalendarActivity.class));
				return;
			}
			// Example: kid 12 in childcare 4 gives
			// "...pageRedirect?parentCalendar=1&childId=12&ccId=4", and openWebPage then adds the
			// k credential.
			openWebPage(BCPreferences.getAppServerUrl() + "rest/parents/pageRedirect?parentCalendar=1&childId=" + kid.kidId + "&ccId=" + (long) childcare, BCUtils.getLabel(R.string.calendar), true /*withTitle*/);
			return;
		}
		startActivity(new Intent(getBaseContext(), CalendarActivity.class));
	}

	/**
	 * The invoice page path ends with the user's billing childcare id. The menu only lists this
	 * item when that id is positive.
	 */
	protected void openParentInvoice()
	{
    	BCUser user = BCUser.getActiveUser();
    	String url = BCPreferences.getAppServerUrl() + "rest/parents/page/" + user.ccidBilling;
    	openWebPage(url, BCUtils.getLabel(R.string.menuParentInvoices), true /*withTitle*/);
	}

	/**
	 * A null childcare or a childcare of 0 means there is no page to show, and the method does
	 * nothing.
	 */
	protected void openImmunization()
	{
		BCKid kid = BCKid.getActiveKid();
		Long cc = kid == null ? Long.valueOf(0) : kid.getChildcare();
		if (kid != null && cc != null && cc != 0)
		{
			String url = BCPreferences.getAppServerUrl() + "rest/parents/page/immunization/" + cc + "/" + kid.kidId;
			openWebPage(url, BCUtils.getLabel(R.string.immunization), true /*withTitle*/);	
		}
	}

	/**
	 * Opens in the external browser with no title. The store id comes from the kid's own helper.
	 */
	protected void openStore()
	{
		BCKid kid = BCKid.getActiveKid();
		if (kid != null)
		{
            String url = BCPreferences.getAppServerUrl() + "/rest/parents/pageRedirect?store=" + kid.ccidForStoreMenuOptionUrl();
			openWebPage(url, null, false /*withTitle*/);
		}
	}

    /**
     * Anyone with a staffId or an attached childcare counts as a teacher and gets the teacher
     * support page. All others, including no user, get the parent page.
     */
    protected void openHelpCenter()
    {
        String url;
        BCUser user = BCUser.getActiveUser();
        boolean isTeacher = user != null && (user.staffId != 0 || user.getChildCare() != null);
        String serverUrl = BCPreferences.getAppServerUrl();
        url = serverUrl + (isTeacher ? "dc_support_teacher" : "dc_support_parent");
        openWebPage(url, null, false /*withTitle*/);
    }
    
	/**
	 * Adds the k credential parameter to url and opens it. With withTitle the page opens in the
	 * in-app WebViewActivity with title and url extras; otherwise it opens with an ACTION_VIEW
	 * intent.
	 */
	public void openWebPage(String url, String title, boolean withTitle)
	{	
		BCUser user = BCUser.getActiveUser();

		// The credential is built the same way as for the staff pages: uuid or password after the
		// username, then Base64 and URL-encoded.
		String token = BCPreferences.getUuid();
		if(token == null) {
			token = BCPreferences.getPassword();
		}
		String userCredentials = BCPreferences.getUserName() + ":" + token;

    	String encoding = new String(Base64Coder.encode(userCredentials.getBytes()));
    	try {
			// The separator depends on whether a query already exists. Example: ".../page/7"
			// becomes ".../page/7?k=...", and "...pageRedirect?store=5" becomes
			// "...?store=5&k=...".
			url += url.indexOf('?') >= 0 ? '&' : '?';
	    	url += "k=" + URLEncoder.encode(encoding, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

    	if (withTitle)
    	{
	    	Intent intent = new Intent(this, WebViewActivity.class);
	    	intent.putExtra("title", title);
	    	intent.putExtra("url", url);
	    	startActivity(intent);
    	}
    	else
    	{
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	startActivity(intent);
    	}
	}
	
	/**
	 * Marketplace pages always open in the titled in-app web view, with the given path value after
	 * "marketplace=".
	 */
	public void openMarketplacePage(String title, String marketplaceBrowseUrl)
	{
		String url = BCPreferences.getAppServerUrl() + "rest/parents/pageRedirect?marketplace=" + marketplaceBrowseUrl;
		openWebPage(url, title, true);
	}

    /**
     * Returns home first, so the graph screen opens on top of a cleared stack with HomeActivity at
     * the bottom.
     */
    public void showGraphs()
    {
    	goBackToHome();
    	startActivity(new Intent(this, GraphActivity.class));
    }


	public void showTimeLine()
	{
    	goBackToHome();
    	startActivity(new Intent(this, TimeLineActivity.class));
	}


	/**
	 * Inflates the shared action bar menu. Its selections go through the int dispatcher above.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    // Inflate the menu items for use in the action bar
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}

	/**
	 * Delegates to the int overload and calls super only for ids it does not handle.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if (onOptionsItemSelected(item.getItemId()) == false)
			return super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * Static, so any activity can log out. It clears the user, customization date and milk stash,
	 * then shows HomeActivity with LoginActivity on top.
	 */
	public static void logout(final Activity activity)
	{
		String   gcmId = null;
		BCUser user = BCUser.getActiveUser();

		// When a push id was registered, the server is told to drop it with a UserSetInfo command
		// that has no callback, so logout does not wait for the reply.
		gcmId = user == null ? null : user.androidapid;
		if (gcmId != null)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("removeandroidFirebaseId", gcmId);
			BCConnect.asynchCommandRequest(null, 0, "UserSetInfo", null, params);
		}
		
		// Local state is cleared right after the request is sent, without waiting for it to
		// finish.
		BCUser.clearActiveUser();
        BCPreferences.resetLastDateOfCustomization();
		BCMilkStash.reset();
		
		// CLEAR_TOP with SINGLE_TOP reuses the existing HomeActivity and removes the screens above
		// it. LoginActivity is then started over it.
		Intent intent = new Intent(activity.getBaseContext(), HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    activity.startActivity(intent);
        activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/**
	 * The view is looked up lazily, because the layout may not be set when the static methods
	 * first run. It returns null in layouts without a sync frame.
	 */
	protected View getSyncMsgView()
	{
		if (syncMsgView == null)
			syncMsgView = findViewById(R.id.synchFrameId);
		return syncMsgView;
	}

	/**
	 * The sync frame uses INVISIBLE rather than GONE, so showing and hiding it does not move the
	 * rest of the layout.
	 */
	public void showSyncingMessageInternal(boolean visible) 
	{
		View view = getSyncMsgView();
		if (view != null)
		{
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			BCUtils.log(Level.INFO, getLocalClassName() + ": " + (visible ? "show sync" : "hide sync"));
		}
	}

	/**
	 * Can be called from any thread. The change is posted to every registered screen and to the
	 * dashboard and pincode singletons.
	 */
	public static void showSyncingMessage(final boolean visible)
	{
		if (lstChildMenuActivity != null)
		{
			for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
			{
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						a.showSyncingMessageInternal(visible);
					}
				});
			}
		}

		// The instance is checked again inside run, because it may be cleared between posting and
		// running.
		if (DashboardActivity.instance != null)
		{
			DashboardActivity.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					if (DashboardActivity.instance != null)
						DashboardActivity.instance.showSyncingMessageInternal(visible);
				}});
		}
		if (PincodeActivity.instance != null)
		{
			PincodeActivity.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					if (PincodeActivity.instance != null)
						PincodeActivity.instance.showSyncingMessageInternal(visible);
				}});
		}
	}

	/**
	 * Looked up lazily and cached in the same way as the sync frame.
	 */
	protected View getErrorMsgView()
	{
		if (errorMsgView == null)
			errorMsgView = findViewById(R.id.errorFrameId);
		return errorMsgView;
	}

	/**
	 * The error frame uses GONE. A null type only changes visibility and leaves the current text
	 * alone.
	 */
	public void showErrorMessageInternal(boolean visible, SynchTypeError type)
	{
		View view = getErrorMsgView();
		if (view != null)
		{
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			if(type != null)
			{
				TextView tv = (TextView) findViewById(R.id.error_message_text);
				BCUtils.showMessageWithAnimation(type, tv);
			}
		}
	}

	/**
	 * Like showSyncingMessage, but it reaches only the registered screens and the dashboard, not
	 * the pincode screen.
	 */
	public static void showErrorMessage(final boolean visible, final SynchTypeError type)
	{
		if (lstChildMenuActivity != null)
		{
			for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
			{
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						a.showErrorMessageInternal(visible, type);
					}
				});
			}
		}

		if (DashboardActivity.instance != null)
		{
			DashboardActivity.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					if (DashboardActivity.instance != null)
						DashboardActivity.instance.showErrorMessageInternal(visible, type);
				}});
		}
	}

	/**
	 * Convenience overload that toggles the frame without changing its message.
	 */
	public static void showErrorMessage(boolean visible)
	{
		showErrorMessage(visible, null);
	}

	/**
	 * Called when the kid list data changes. Each screen reloads its list and redraws its header,
	 * and a local "onListChangeInternal" broadcast notifies listeners that are not in the
	 * registry.
	 */
	public static void onListChanged() {

		if (lstChildMenuActivity != null) {
			for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
			{
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						a.onListChangedInternal();
						a.redrawKid();
					}
				});
			}
		}

		Intent localIntent = new Intent("onListChangeInternal");
		LocalBroadcastManager.getInstance(BCApplication.getContext()).sendBroadcast(localIntent);
	}

	/**
	 * Broadcasts a new active kid to every registered screen. Callers set the kid on the user
	 * first and then call this.
	 */
	public static void onKidChanged() {

		if (lstChildMenuActivity != null) {
			for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
			{
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						a.onKidChangedInternal();
					}
				});
			}
		}
	}

	/**
	 * Lets each subclass reapply customization, on its own UI thread.
	 */
	public static void onNewCustoChanged() {

		if (lstChildMenuActivity != null) {
			for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
			{
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						a.onCustoChanged();
					}
				});
			}
		}
	}

    /**
     * Recreating each screen rebuilds it with the theme that was just chosen.
     */
    public static void onNightModeChanged() {

        if (lstChildMenuActivity != null) {
            for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
            {
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        a.recreate();
                    }
                });
            }
        }
    }

    /**
     * Every registered screen opens its own change-classroom dialog, so with several screens
     * alive, several dialogs are shown.
     */
    public static void requestChangeClassroom() {

        if (lstChildMenuActivity != null) {
            for(final ChildMenuAbstractActivity a:lstChildMenuActivity)
            {
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        a.startChangeClassroomFlow();
                    }
                });
            }
        }
    }

    /**
     * Shows the classroom picker dialog. A choice posts a UserInfo request for that room, and on
     * success the active user is replaced with the returned data before the screen re-selects the
     * room and syncs.
     */
    public void startChangeClassroomFlow() {
        ChangeClassroomActivity changeClassroomActivity = new ChangeClassroomActivity();
        changeClassroomActivity.setClassroomListener(new ChangeClassroomListener() {
            @Override
            public void onClassroomSelected(final long ccId, final long roomId) {

                // The errors shown differ: a login redirect shows an invalid-login message rather
                // than opening LoginActivity.
                final BCConnectAsynchResult callback = new BCConnectAsynchResult(){
                    
                                @Override
                                public void onError(String message, int errorCode) {
                    
                                    BCUtils.showError(ChildMenuAbstractActivity.this, message);
                                }
                    
                                @Override
                                public void redirectToLogin() {
                    
                                    BCUtils.showError(ChildMenuAbstractActivity.this, BCUtils.getLabel(R.string.errorInvalidLogin));
                                }
                    
                    
                                @Override
                                public void onSuccess(JSONObject data) throws JSONException {
                    
                                    // The selection is cleared before the new user data is stored
                                    // and set to the picked room only afterwards. initClassroom
                                    // then reads the picked room.
                                    HomeActivity.setClassroomSelected(0, null);
                                    BCUser.setAndSaveActiveUser(data);
                                    BCUser.getActiveUser();
                    
                                    // A "k" value in the reply replaces the stored uuid used in
                                    // later credential parameters.
                                    String k =  data.has("k") ? data.getString("k") : null;
                                    if (k != null)
                                        BCPreferences.setUuid(k);
                    
                    
                                    HomeActivity.setClassroomSelected(ccId, roomId);
                    
                                    // Reloads the room's kids, refreshes the header and list, then
                                    // forces a full sync.
                                    initClassroom();
                                    onKidChangedInternal();
                                    BCSynchronizer.getSynchronizer().synchronizeNow();
                                }
                            };
                    
                            // Example: room 42 gives
                            // "UserInfo&v=2&withDisable=true&asroom=42&pdt=<today's day stamp>".
                            String params = "UserInfo&v=2&withDisable=true";
                            params += "&asroom=" + roomId;
                    
                            long dayStamp = BCDateUtils.getDayTimeStampFromDate(new Date());
                            params += "&pdt=" + dayStamp;
                    
                            BCConnect.asynchCommandRequest(ChildMenuAbstractActivity.this, R.string.loginPleaseWait, params, callback, null);
            }
        });
        // Shown through the fragment manager under the tag "changeClassroom". The listener above
        // is the only way a choice is sent back.
        changeClassroomActivity.show(getSupportFragmentManager(), "changeClassroom");

    }

    /*******************************************************************************
	 * Initiate the in/out/all radio buttons for the kid list
	 */

	private void initRadioControl()
	{
		// The views are looked up again on every call because initRadioControl runs on each
		// onStart.
		inRadio = findViewById(R.id.inRadio);
		outRadio = findViewById(R.id.outRadio);
		allRadio = findViewById(R.id.allRadio);

		// Only the "in" filter is remembered. Any other saved state starts on "all", and "out" is
		// never restored.
		boolean inFilteredPreviouslySelected = BCPreferences.getBooleanSettings("SelectChildInRadioSelected", false);

		radioInOutAll = findViewById(R.id.radioGroup);

		if(inFilteredPreviouslySelected)
			inRadio.setChecked(true);
		else
			allRadio.setChecked(true);

		// KidHelper's filter is set directly, because setChecked above may run before the listener
		// below is attached.
		KidHelper.getInstance().setCurrentInOutAll(inFilteredPreviouslySelected ? 1 : 0);
		
		radioInOutAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			      // The group's checked id is read rather than the checkedId argument. Each choice
			      // maps to the KidHelper filter value 0, 1 or 2.
			      switch(radioInOutAll.getCheckedRadioButtonId()) {
			        case R.id.allRadio:
			        	BCUtils.log(Level.INFO, "allRadio selected");
			        	KidHelper.getInstance().setCurrentInOutAll(0);
			        break;
			        case R.id.inRadio:
			        	BCUtils.log(Level.INFO, "inRadio selected");
			        	KidHelper.getInstance().setCurrentInOutAll(1);
			         break;
			        case R.id.outRadio:
			        	BCUtils.log(Level.INFO, "outRadio selected");
			        	KidHelper.getInstance().setCurrentInOutAll(2);
			        break;
			     }
				// Counts are recomputed first, then either the selected room's kids or the full
				// list are rebuilt with the new filter.
				KidHelper.getInstance().updateKids();
				if(HomeActivity.getClassroomSelected() !=null)
					updateListKidForRoom();
				else
					initListKid();
			}});
	}

    /**
     * Builds the kid list for the active user, either as the tablet strip or as the drawer list.
     * It returns false when there is no user, or when a parent with exactly two kids was switched
     * straight to the other kid, in which case no drawer should open.
     */
    public boolean initListKid()
	{
        BCUser     user = BCUser.getActiveUser();
        List<KidItem> labVect = new ArrayList<KidItem>();
		
		if (user == null)
		{
			return false;
		}
		// Refreshes KidHelper's filtered kids and in/out counts before any list is built.
		KidHelper.getInstance().updateKids();

		// Tablet strip: one item per filtered kid, with the active kid marked.
		if(BCPreferences.isNewHomeTabletteFeatureAvailable(this) && isHomeActivity())
		{
			for(BCKid child : KidHelper.getInstance().getKids())
	        {
	        	KidItem kidItem = new KidItem(child);
	        	kidItem.setSelected(BCUser.getActiveUser().getActiveKid() != null && BCUser.getActiveUser().getActiveKid().kidId == child.kidId);
	        	labVect.add(kidItem);
	        }
			refreshKidGridView(user, labVect, KidHelper.getInstance().getNbIn(), KidHelper.getInstance().getNbOut());
		}
		else
		{
	        boolean isAdmin = false;
			final int nbKids = user != null && user.kids != null ? user.kids.size() : 0;

			// Admin list: every kid first, then each childcare (sorted by name) as a header item,
			// followed by its rooms sorted by name when the user administers that childcare.
			if (user != null && user.isAdminChildCare())
			{
				isAdmin = true;
				List<BCChildCare> listChildCare = user.getCcl();

				// Sorting happens in place, so the user's childcare list stays sorted for later
				// callers.
				Collections.sort(listChildCare, new Comparator<BCChildCare>() {
					public int compare(BCChildCare cc1, BCChildCare cc2)
					{
						return cc1.name.compareTo(cc2.name);
					}
				});
		        
			   	 List<BCKid> allKids = user.getAllKids();
			   	 long activeKid = user.getActiveKid() != null ? user.getActiveKid().kidId : 0;
		        if (allKids != null)
		        {
			        for(BCKid child : allKids)
			        {
			        	KidItem kidItem = new KidItem(child);
			        	kidItem.setSelected(activeKid == child.kidId);
	        	        labVect.add(kidItem);
			        }
		        }

		        // roomItem ends up as the last room added, which the shortcut below relies on.
		        RoomItem roomItem = null;
		        for(BCChildCare cc : listChildCare)
		        {
		        	labVect.add(new KidItem(cc.name));

			        if (cc != null && cc.rooms != null && !cc.rooms.isEmpty() && cc.isAdmin())
					{
				        List<BCChildCareRoomInfo>  listRooms = cc.rooms;
                    
						Collections.sort(listRooms, new Comparator<BCChildCareRoomInfo>() {
							public int compare(BCChildCareRoomInfo r1, BCChildCareRoomInfo r2)
							{
								return r1.name.compareTo(r2.name);
							}
						});
                    
						for (BCChildCareRoomInfo roomInfo:listRooms)
						{
							roomItem = new RoomItem(roomInfo);
	        				labVect.add(new KidItem(roomItem));

						}
					}
		        }
		        // Exactly two items with a room means one header and one room and no kids. That
		        // room is selected at once and its kids are shown directly. Example: an admin with
		        // no kids of their own and a single one-room childcare.
		        if (labVect.size() == 2 && roomItem != null)
		        {
					HomeActivity.setClassroomSelected(roomItem.getRoomInfo().ccId, roomItem.getRoomInfo());
		        	refreshKidList(roomItem.getListKids());
		        	return(true);
		        }
			}
			else
			{
					// A parent with exactly two kids skips the drawer: the other kid becomes
					// active and every screen is notified.
					if (nbKids == 2)
					{
						user.setNextActiveKid();
						onKidChanged();	
						return false;
					}
				if (nbKids > 0)
				{
					for(BCKid child : KidHelper.getInstance().getKids())
					{
						KidItem kidItem = new KidItem(child);
						kidItem.setSelected(BCUser.getActiveUser().getActiveKid() != null && BCUser.getActiveUser().getActiveKid().kidId == child.kidId);
						labVect.add(kidItem);
					}
				}
			}
			// Only entries with a kid are passed to KidHelper, since header and room entries have
			// none. This gives the in/out counts for the current filter.
			KidHelper instance = KidHelper.getInstance();
			ArrayList<BCKid> arrayList = new ArrayList<BCKid>();
			for(KidItem item:labVect)
				if (item.getKid() != null)
					arrayList.add(item.getKid());
	
			instance.updateKids(arrayList);
			if (arrayList.size() > 0)
			{
	           	// If the filter would show nothing, it is reset to "all" and the list is rebuilt.
	           	// Example: filter "in" with 0 kids in. RadioGroup.check also fires the listener,
	           	// so the list is rebuilt once more.
	           	if ((instance.getNbIn() == 0 && instance.getCurrentInOutAll() == 1) ||(instance.getNbOut() == 0 && instance.getCurrentInOutAll() == 2))
	           	{
	           		instance.setCurrentInOutAll(0);
	        		radioInOutAll.check(R.id.allRadio);
	        		initListKid();
	        	}
			}
			// The drawer list is always built from labVect, so headers and rooms stay in the list
			// even though KidHelper filters only the kids.
			initListKidsView(user, instance.getNbIn(), instance.getNbOut(), labVect, isAdmin);
		}	

        return(true);
    }


	/**
	 * Shows the kids of the selected classroom, loading them from the server first when the room
	 * says its list is out of date.
	 */
	public void updateListKidForRoom() {

		
		BCChildCareRoomInfo roomInfo = HomeActivity.getClassroomSelected();
		if (roomInfo ==  null)
			return;
		// The room's user is fetched with UserInfo. On success, the reply is parsed into a
		// temporary BCUser and merged into the active user with updateRoom before the kids are
		// shown.
		if(roomInfo.isNeedToRefreshKidList())
		{
			final BCConnectAsynchResult callback = new BCConnectAsynchResult(){

				@Override
				public void onError(String message, int errorCode) {

					BCUtils.showError(ChildMenuAbstractActivity.this, message);
				}

				@Override
				public void redirectToLogin() {

					startActivity(new Intent(ChildMenuAbstractActivity.this, LoginActivity.class));

				}


				@Override
				public void onSuccess(JSONObject data) throws JSONException {

					// The server can answer with an "Error" key instead of data. Its text is shown
					// and the list is left as it was.
					if(data.has("Error"))
					{
						BCUtils.showError(ChildMenuAbstractActivity.this, data.getString("Error"));
					}
					else
					{ 
						BCUser roomUser = new BCUser();
						roomUser.setFromJSON(data);
						BCUser.getActiveUser().updateRoom(roomUser);
						refreshKidList(roomUser.kids);
					}
				}
			};

			long dayStamp = BCDateUtils.getDayTimeStampFromDate(new Date());
			// Example: room user 55 gives "UserInfo&withDisable=true&forid=55&pdt=<day stamp>".
			String params = "UserInfo&withDisable=true&forid=" + roomInfo.userId + "&pdt=" + dayStamp;
	        BCConnect.asynchCommandRequest(ChildMenuAbstractActivity.this, R.string.pleaseWait, params, callback, null);
		}
		else
		{		
			// A room account shows its own kids. Other users use the kids cached on the room.
			BCUser user = BCUser.getActiveUser();
			if (user.isRoomUserType())
				refreshKidList(user.kids);
			else
			{		
				List<BCKid>kidList = roomInfo.getKids();
				// An empty room for an admin clears the selection and falls back to the full admin
				// list.
				if (kidList.isEmpty() && user.isAdminChildCare())
				{
					HomeActivity.setClassroomSelected(0, 0);
					initListKid();
				}
				else
					refreshKidList(kidList);
			}
		}
	}
	
	/**
	 * Filters the given kids through KidHelper and shows them as a strip or as a drawer list. The
	 * drawer is always built in non-admin form.
	 */
	protected void refreshKidList(List<BCKid>kidList)
	{
		BCUser user = BCUser.getActiveUser();
		KidHelper.getInstance().updateKids(kidList);
		List<KidItem> listKids = new ArrayList<KidItem>();
							
	    for(BCKid child : KidHelper.getInstance().getKids())
	    {
	    	KidItem kidItem = new KidItem(child);
	    	kidItem.setSelected(BCUser.getActiveUser().getActiveKid() != null && BCUser.getActiveUser().getActiveKid().kidId == child.kidId);
	    	listKids.add(kidItem);
	    }
	    
	    if(BCPreferences.isNewHomeTabletteFeatureAvailable(this) && isHomeActivity())
	    {
	    	refreshKidGridView(user, listKids, KidHelper.getInstance().getNbIn(), KidHelper.getInstance().getNbOut());
	    }
	    else
		{
			initListKidsView(user, KidHelper.getInstance().getNbIn(), KidHelper.getInstance().getNbOut(), listKids, false);
		}
	}
	
	/**
	 * Fills the kid drawer and wires its taps. When the user has staff-communication access and
	 * the list is not in admin mode, a staff-communication entry is put first.
	 */
	private void initListKidsView(final BCUser user, int inNumber, int outNumber, List<KidItem> listKids, boolean isAdmin)
	{
		if(BCPreferences.hasAccessStaffCommunication() && !isAdmin)
		{
			KidItem  kidItem = new KidItem(BCUtils.getLabel(R.string.staff_communication), true /*staffCommunication*/);
			if (listKids == null)
				listKids = new ArrayList<KidItem>();
			listKids.add(0/*at start*/, kidItem);
		}

        // No user counts as a teacher here. Users with a sub-account or a childcare also count, so
        // admins are covered.
        boolean isTeacher = user == null || user.userType == BCUser.USERTYPE_CHILDCARE || user.userType == BCUser.USERTYPE_ROOM;
        if (user != null)
        	isTeacher |= user.getSub() != null || user.getChildCare() != null; // For admin childcare
		
		// The in/out/all filter is shown only to teachers outside the admin list, where the items
		// are kids only.
		if (isTeacher && !isAdmin)
			radioInOutAll.setVisibility(View.VISIBLE);
		else 
			radioInOutAll.setVisibility(View.GONE);

		// Example: 3 kids in and 5 out give labels like "In (3)" and "Out (5)".
		inRadio.setText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", inNumber));
		outRadio.setText(String.format(BCUtils.getLabel(R.string.dashboard_out) + " (%1$d)", outNumber));
		allRadio.setText(BCUtils.getLabel(R.string.dashboard_all));

		// A new adapter is made on each call. The click handler reads items back from the adapter,
		// so it always sees the current list.
		ListKidAdapter listKidAdapter = new ListKidAdapter(getBaseContext(), listKids);
		listKidsview = (ListView)findViewById(R.id.list_kids_view);
		listKidsview.setAdapter(listKidAdapter);

		listKidsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long id) 
			{
				ListKidAdapter  listKidAdapter = (ListKidAdapter) parentView.getAdapter();
				KidItem kidItem = listKidAdapter.getListKidItem().get(position);
				// Staff communication uses the kid id -2. Childcare header taps fall through every
				// branch and do nothing.
				if (kidItem.isStaffCommunication())
				{
					user.setActiveKid(-2);
			    	onKidChanged();
			    	listKidsSlide.closeRightSide(); 
				}
				else if (!kidItem.isChildCare() && !kidItem.isClassroom())
				{
					user.setActiveKid(kidItem.getKid());
			    	onKidChanged();
			    	listKidsSlide.closeRightSide(); 
				}
				else if (kidItem.isClassroom())
				{
					// A room tap keeps the drawer open and swaps its contents for that room's
					// kids.
					RoomItem room = kidItem.getRoom();
					HomeActivity.setClassroomSelected(room.getRoomInfo().ccId, room.getRoomInfo());
					updateListKidForRoom();
				}
			}
		});
	}


    /**
     * Lists the staff of the current room, marks the active staff member and wires the sign-in and
     * sign-out flow on tap.
     */
    public void initListStaff()
    {
    	listStaffView = (ListView)findViewById(R.id.list_staff_view);

    	BCChildCareRoomInfo roomInfo = getRoomInfo();
    	
		List<StaffItem> listStaff = new ArrayList<StaffItem>();
		// With no room or no staff, the list is shown empty.
		if (roomInfo != null && roomInfo.staff != null)
		{
			   StaffItem  staffItem = null;
			   
				for(int i = 0 ; i < roomInfo.staff.size(); i++)
				{
					BCChildCareStaff staff = roomInfo.staff.get(i);
					long staffId = staff.id;
					staffItem = new StaffItem(staff);
					staffItem.setSelected(roomInfo.activeStaffId == staffId);
					listStaff.add(staffItem);
				}
		}    
		
        ListStaffAdapter listStaffAdapter = new ListStaffAdapter(getBaseContext(), listStaff);
        listStaffView.setAdapter(listStaffAdapter);

		listStaffView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,long id) 
			{
				// Any survey answers from an earlier tap are dropped, so checkSurvey asks again
				// for this staff member.
				survey = null;
				surveyResult = null;
				ListStaffAdapter listStaffAdapter = (ListStaffAdapter) parentView.getAdapter();
				StaffItem staffItem = listStaffAdapter.getListStaffItem().get(position);
				
				BCChildCareRoomInfo roomInfo = getRoomInfo();
				boolean isSelected = roomInfo != null && staffItem.getStaff() != null && roomInfo.activeStaffId == staffItem.getStaff().id;
				// Stored for the popups that follow, which act on selectedStaff rather than on the
				// tapped item.
				selectedStaff = staffItem.getStaff();
				
				// A last status with category 101 or 106 leads to the sign-out or change-room
				// popup. Any other or missing status leads to the sign-in confirmation.
				if(staffItem.getStaff().getLastStatus() != null && (staffItem.getStaff().getLastStatus().category==101L||staffItem.getStaff().getLastStatus().category==106L))
				{	
					if (isSelected)
					{
						showSignOuChangeRoomPopup(false); 
					}
					else
					{
						// For a staff member who is not selected, the extra "make active" button
						// is offered only when their last status's roomIn equals the current
						// user's id.
						if(staffItem.getStaff().getLastStatus().roomIn != BCUser.getActiveUser().userId)
							showSignOuChangeRoomPopup(false); 
						else
							showSignOuChangeRoomPopup(true);

					}
				}
				else
				{
					showSignInPopup(selectedStaff);
				}
			}});
    }

	/**
	 * Makes selectedStaff the room's active staff, when both exist, then closes the drawer and
	 * refreshes the header buttons.
	 */
	private void selectStaff()
	{
		BCChildCareRoomInfo roomInfo = getRoomInfo();
		if (roomInfo != null && selectedStaff != null)
			roomInfo.setActiveStaff(selectedStaff.id);
		listStaffSlide.closeRightSide(); 
        showMenuButtons();
	}

	private void showSignInPopup(final BCChildCareStaff staffItem)
    {
		// The %CLASSROOM_NAME% placeholder in the message is filled with the staff member's name.
		BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.Confirm), BCUtils.getLabel(R.string.staff_sign_in_message).replace("%CLASSROOM_NAME%", staffItem.name),
    			new DialogInterface.OnClickListener(){

    		@Override
    		public void onClick(DialogInterface dialog, int buttonPressed) 
    		{
    			// Only the positive button goes on. Any other choice leaves the staff member
    			// signed out.
    			if(buttonPressed == DialogInterface.BUTTON_POSITIVE)
    			{
    				checkSurvey();
    			}
    		}
    	});
    }

	/**
	 * Runs in two passes: if the childcare has a teacher survey with questions that has not been
	 * answered yet, the dialog is shown and its result re-enters this method; otherwise the
	 * drop-off is sent at once.
	 */
	private void checkSurvey()
	{
		survey = BCUser.getActiveUser().getChildCare().survey;
		JSONArray questions = survey == null ? null : survey.optJSONArray("questions");
		if (surveyResult == null && survey != null && survey.optBoolean("forTeachers") && questions != null)
		{
			ParentSurveyDialog.ParentSurveyDialogListener l = new ParentSurveyDialog.ParentSurveyDialogListener() {

				@Override
				public void onParentSurveyClose(Map<String, String> result) {
					// A null result means the survey was closed without answers, so nothing is
					// sent.
					if (result == null)
						return;

					surveyResult = result;
					checkSurvey();
				}

				
			};
			JSONArray responseTypes = survey.optJSONArray("responseTypes");
			// The survey's responseTypes array and preventMsg text are passed with the questions.
			final ParentSurveyDialog dialog = new ParentSurveyDialog(this, questions, responseTypes, survey.optString("preventMsg"), null, l);
			dialog.show();
			return;
		}

		// Reached either when no survey applies or on the second pass, with surveyResult filled
		// in.
		doSend(BCStatus.SCSTATUS_DROPOFF);
	}

    /**
     * Offers change room, sign out or cancel. When fromOtherRoom is true it also shows a button
     * that only makes this staff member the active one, without posting a status.
     */
    private void showSignOuChangeRoomPopup(boolean fromOtherRoom)
    {
      	 LayoutInflater li = getLayoutInflater();
         LinearLayout layout = (LinearLayout)li.inflate(R.layout.dialog_staff, null);

         final Dialog dialog = new Dialog(this);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(layout);

         layout.findViewById(R.id.ButtonChangeClassroom).setOnClickListener(new View.OnClickListener()
         {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				showClassroomPicker();
			}
         });

         // Sign-out posts a pickup status whose uid_out is the staff member's last room.
         layout.findViewById(R.id.ButtonSignOut).setOnClickListener(new View.OnClickListener()
         {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				doSend(BCStatus.SCSTATUS_PICKUP);
			}
         });

         layout.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener()
         {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
         });

         if (fromOtherRoom)
         {
	         View view = layout.findViewById(R.id.ButtonMakeStaffActive);
	         view.setVisibility(View.VISIBLE);
	         view.setOnClickListener(new View.OnClickListener()
	         {
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
					selectStaff();
				}
	         });
         }

          
         dialog.setTitle("");
         dialog.show();
    
    }

  /**
   * Wheel dialog for a staff member's room change. The wheel is filled by showWheel before the
   * dialog is shown.
   */
  private void showClassroomPicker()
  {
	  LayoutInflater li = getLayoutInflater();
	  LinearLayout layout = (LinearLayout)li.inflate(R.layout.dialog_room_picker, null);

	  // The wheel's highlight colour, the OK button tint and the title colour come from the
	  // current customization.
	  layout.findViewById(R.id.currentWheelItem).setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		((Button)layout.findViewById(R.id.OkButton)).getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);
		((TextView)layout.findViewById(R.id.dialogTitle)).setText(R.string.SelectClassroom);
		layout.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());

      
      final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
      layout.findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener()
      {
		@Override
		public void onClick(View v) 
		{
			dialog.dismiss();

            RoomsWheelAdapter<JSONObject> adapter;
            JSONObject                    jobj;

            // Parse json
            try {
                // The item under the wheel's centre is taken as the chosen room. Its "id" is the
                // room's user id stored by showWheel.
                adapter = (RoomsWheelAdapter<JSONObject>)wheelRoom.getViewAdapter();

                jobj = adapter.getItem(wheelRoom.getCurrentItem());

                // The id is stored in the field first, because getParamForType reads it from there
                // when building the change-room command.
                changeroomIn = jobj.getLong("id");
                doSend(BCStatus.SCSTATUS_CHANGEROOM);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
		}
      });

      layout.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener()
      {
		@Override
		public void onClick(View v) 
		{
			dialog.dismiss();
		}
      });

      showWheel(layout);
      dialog.show();
  }

  /**
   * Fills the wheel with selectedStaff's rooms as JSON objects holding name and user id, and
   * centres the wheel on the room of their last status.
   */
  private void showWheel(LinearLayout layout)
  {
      int selectedItem = 0;
      List<JSONObject>            roomItems;

      // Parse json
      try {
          wheelRoom = (WheelView) layout.findViewById(R.id.wheelRoom);
          if (wheelRoom != null) {
              wheelRoom.setVisibility(View.VISIBLE);

              // Five items are visible, so the centred item is the one the OK button reads.
              wheelRoom.setVisibleItems(5);

              List<BCChildCareRoomInfo> list = selectedStaff.getRooms();

              roomItems = new ArrayList<JSONObject>();
              if (list != null) {
                  for (int i = 0; i < list.size(); i++) {
                      BCChildCareRoomInfo room = list.get(i);

                      roomItems.add(new JSONObject().put("name", room.name).put("id", room.userId));

                      // Example: rooms [10, 22, 35] and a last status with roomIn 22 start the
                      // wheel at index 1. With no match it stays at 0.
                      if (room.userId == selectedStaff.getLastStatus().roomIn) {
                          selectedItem = i;
                      }
                  }
              }

              // Any exception while building the list, including a missing last status, is logged
              // and the wheel is left without an adapter.
              wheelRoom.setViewAdapter(new RoomsWheelAdapter<>(this, roomItems));
              wheelRoom.requestFocus();
              wheelRoom.setCurrentItem(selectedItem);
          }
      }
      catch(Exception e)
      {
                BCUtils.log(Level.WARNING, "Error parsing json");
    	}
    
  }

    /**
     * Builds the query part of a StatusPostInOut command for selectedStaff. The room and childcare
     * come from the current room, falling back to the user's own id with childcare 0.
     */
    private String getParamForType(int type)
    {
    	String retValue = null;
    	
    	// Time and day stamps are taken from the same Calendar instant, so they always refer to
    	// the same moment.
    	Calendar cal = Calendar.getInstance();
		long time = BCDateUtils.getTimeTimeStampFromCalendar(cal);
		long day  = BCDateUtils.getDayTimeStampFromCalendar(cal);
		
		BCUser user = BCUser.getActiveUser();
		long uid = user.userId;
		long ccId = 0;
		BCChildCareRoomInfo roomInfo = getRoomInfo();
		if (roomInfo != null)
		{
			uid = roomInfo.userId;
			ccId = roomInfo.ccId;
		}
		
		// Example: staff 7, room user 55 in childcare 3, drop-off:
		// "&forStaff=true&staffId=7&pdt=<day>&ptm=<time>&cat=<drop-off code>&ccid=3&uid_in=55".
		retValue = "&forStaff=true&staffId=" + selectedStaff.id + "&pdt=" + day + "&ptm=" + time + "&cat=" + type + "&ccid=" + ccId;
		
		switch(type)
		{
			case BCStatus.SCSTATUS_DROPOFF:
                // Survey answers are sent only with a drop-off, encoded by the survey dialog's own
                // builder together with the survey definition.
                Map surveyResult2 = surveyResult;
                if (surveyResult2 != null)
                    retValue += "&survey=" + ParentSurveyDialog.buildSurveyResultForServer(surveyResult2, survey, null);
				retValue += "&uid_in=" + uid;
			break;
		
			// Pickup sends the room of the last status as the room being left.
			case BCStatus.SCSTATUS_PICKUP:
				long oldUid = selectedStaff.getLastStatus().roomIn;
				retValue += "&uid_out=" + oldUid;
			break;
			
			// A room change sends both the newly picked room and the room being left.
			case BCStatus.SCSTATUS_CHANGEROOM:
				long newUid = changeroomIn;				
				oldUid = selectedStaff.getLastStatus().roomIn;
				retValue += "&uid_in=" + newUid;
				retValue += "&uid_out=" + oldUid;
			break;
		}

		return(retValue);
    }

    
	/**
	 * Posts the status for selectedStaff and, on success, stores the returned status as their last
	 * status. Errors are shown, and a login redirect opens LoginActivity.
	 */
	private void doSend(int type)
	{
		final BCConnectAsynchResult callback = new BCConnectAsynchResult(){
			
            @Override
            public void onError(String message, int errorCode) {

                BCUtils.showError(ChildMenuAbstractActivity.this, message);
            }

            @Override
            public void redirectToLogin() {

                startActivity(new Intent(ChildMenuAbstractActivity.this, LoginActivity.class));
            }


            @Override
            public void onSuccess(JSONObject data) throws JSONException {

                // selectedStaff may have been replaced by a later tap before the reply comes in,
                // so the status is stored on whichever staff member is selected then.
                if (selectedStaff != null)
                {
					BCStatus status = new BCStatus(data);
                    selectedStaff.setLastStatus(status);
                }
                
            }
        };
        
        String params = "StatusPostInOut" +  getParamForType(type);
        BCConnect.asynchCommandRequest(ChildMenuAbstractActivity.this, R.string.pleaseWait, params, callback, null);
        // The staff member is made active and the drawer closed right after the request is queued,
        // without waiting for the server's answer.
        selectStaff();
	}
    
    /**
     * Rebuilds the left menu drawer for the current user. Items appear in the order they are added
     * below, and some depend on user type, feature flags, language and childcare data.
     */
    public void initListMenu()
    {
        // Users eligible for the childcare admin home get a Compose admin menu instead of the
        // list. The list below is still built, but its views stay hidden.
        if (BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
            findViewById(R.id.list_menu_view).setVisibility(View.GONE);
            findViewById(R.id.list_menu_title).setVisibility(View.GONE);
            findViewById(R.id.list_menu_admin_view).setVisibility(View.VISIBLE);
            ComposeView composeView = findViewById(R.id.list_menu_admin_view);
            ChildcareAdminMenuDrawerKt.initChildcareAdministratorMenu(this, this, composeView, () -> {
                listMenuSlide.closeLeftSide();
                return null;
            });
        } else {
            findViewById(R.id.list_menu_view).setVisibility(View.VISIBLE);
            findViewById(R.id.list_menu_title).setVisibility(View.VISIBLE);
            findViewById(R.id.list_menu_admin_view).setVisibility(View.GONE);
        }

		List<MenuOptionItem> labVect = new ArrayList<MenuOptionItem>();
		// The night-mode switch in the menu sets the theme mode and recreates every registered
		// screen.
		ListMenuListener listener = isNightModeOn -> {
            ThemeUtils.getInstance().setNightMode(isNightModeOn ? 1 : 0);
            ChildMenuAbstractActivity.onNightModeChanged();
		};
        MenuOptionItem menuOptionItem;
        BCUser     user = BCUser.getActiveUser();

        // The childcare home entry goes first for admin-eligible users.
        if (BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
            menuOptionItem = new MenuOptionItem(R.id.menu_childcare_home,
                    "home", getString(R.string.menu_childcare_home));
            labVect.add(menuOptionItem);
        }

        menuOptionItem = new MenuOptionItem(R.id.menuNotifications,
                "notification_icon", BCUtils.getLabel(R.string.childcare_admin_menu_notifications_long), true);
        labVect.add(menuOptionItem);

        // No user is treated as a parent. A sub-account or an attached childcare promotes the user
        // to childcare type for the checks below.
        int userType = user == null ? BCUser.USERTYPE_PARENT : user.userType;

        if(user != null && (user.getSub() != null || user.getChildCare() != null))
        	userType = BCUser.USERTYPE_CHILDCARE; // For admin childcare

    	boolean isTeacher = (userType == BCUser.USERTYPE_CHILDCARE || userType == BCUser.USERTYPE_ROOM);
    	
        if (isTeacher)
        {
	        menuOptionItem = new MenuOptionItem(R.id.menuDashboard,
	                "dashboard", BCUtils.getLabel(R.string.menuDashboard));
	        labVect.add(menuOptionItem);
        }

		if(BCPreferences.isPincodeAvailable() || BCPreferences.isQRCodeEntryAvailable()) {
			menuOptionItem = new MenuOptionItem(R.id.menuPincode,
					"ic_pincode", BCUtils.getLabel(R.string.menuPincode));
			labVect.add(menuOptionItem);
		}

        menuOptionItem = new MenuOptionItem(R.id.menuList,
                "list_icon", BCUtils.getLabel(R.string.menuList));
        labVect.add(menuOptionItem);
        
        // Summary, graphs and timeline are added only when isDailyConnect() is false.
        if (!BCPreferences.isDailyConnect())
        {
        	menuOptionItem = new MenuOptionItem(R.id.menuSummary,
                    "summary_icon", BCUtils.getLabel(R.string.Summary));
            labVect.add(menuOptionItem);
    
            menuOptionItem = new MenuOptionItem(R.id.menuGraphs,
                    "graph_icon", BCUtils.getLabel(R.string.menuGraphs));
            labVect.add(menuOptionItem);
    
            menuOptionItem = new MenuOptionItem(R.id.menuTimeline,
                    "timeline", BCUtils.getLabel(R.string.menuTimeline));
            labVect.add(menuOptionItem);
        }

	    menuOptionItem = new MenuOptionItem(R.id.menuEmail,
	                "email_2", BCUtils.getLabel(R.string.email_export));
	    labVect.add(menuOptionItem);

        if (BCPreferences.isDocumentsFeatureAvailable())
        {
		    menuOptionItem = new MenuOptionItem(R.id.menuDocuments,
		                "documents", BCUtils.getLabel(R.string.menuDocuments));
		    labVect.add(menuOptionItem);
        }

        // Added only when shouldShowParentBillingOption returns true.
        if(shouldShowParentBillingOption()) {
        	menuOptionItem = new MenuOptionItem(R.id.menuParentBilling, "parentbilling", "Parent Billing");
	        labVect.add(menuOptionItem);
        }
        // A billing childcare id of 0 or less means there is no invoice page, so the entry is left
        // out.
        if(user != null && user.ccidBilling > 0)
        {
	        menuOptionItem = new MenuOptionItem(R.id.menuParentInvoices,
	                "invoices", BCUtils.getLabel(R.string.menuParentInvoices));
	        labVect.add(menuOptionItem);
        }

        if (BCPreferences.isCalendarFeatureAvailable())
        {
		    menuOptionItem = new MenuOptionItem(R.id.menuCalendar,
		                "calendar_icon", BCUtils.getLabel(R.string.calendar));
		    labVect.add(menuOptionItem);
        }


        menuOptionItem = new MenuOptionItem(R.id.menuChildren,
                "children_profile", BCUtils.getLabel(R.string.menuChildren));
        labVect.add(menuOptionItem);

		
        // Add staff sign in as a menu item
		if( BCPreferences.isDailyConnect() && HomeActivity.hasStaff())
        {
            menuOptionItem = new MenuOptionItem(R.id.staffSignIn,
                     "staff_icon", getString(R.string.ListStaffTitle));
            labVect.add(menuOptionItem);
        }

		// Rooms the user may teach in decide whether "change classroom" is offered.
		JSONArray staffRooms = null;

		if (user != null)
		{
			// The "teach" array is preferred. Otherwise roomsAvailableToTeach is used when there
			// is exactly one childcare that the user does not administer, or when there is no
			// childcare list at all.
			staffRooms = user.teacher == null ? null : user.teacher.optJSONArray("teach");
			if (staffRooms == null)
			{

				// Without a 'teach' object, fall back on the rooms available to teach
				List<BCChildCare> listChildCare = user.getCcl();
				staffRooms = listChildCare != null && listChildCare.size() == 1 && !listChildCare.get(0).isAdmin() ?
						user.roomsAvailableToTeach : null;

				if(staffRooms == null && listChildCare == null)
				{
					staffRooms = user.roomsAvailableToTeach;
				}
			}

			 // The entry is offered only when there are at least two rooms to move between.
			 if (staffRooms != null && staffRooms.length() > 1)
			 {
				 menuOptionItem = new MenuOptionItem(R.id.menuChangeClassroom,
						 "change_room", BCUtils.getLabel(R.string.change_classroom));
				 labVect.add(menuOptionItem);
			 }

			if(user.staffId > 0){
                menuOptionItem = new MenuOptionItem(R.id.menuStaffSchedule,
                        "calendar_icon", BCUtils.getLabel(R.string.menuStaffSchedule));
                labVect.add(menuOptionItem);
            }

            // Timecard access needs a privilege check against the user's first childcare, which
            // arrives through a callback.
            if (user.staffId > 0 &&
					user.ccIds != null &&
					!user.ccIds.isEmpty()) {

                // Index noted before the clock-in entry is added, so a granted timecard entry
                // lands after the schedule entry and before clock-in.
                int timecardInitialSize = labVect.size();

				GetUserPrivilegesUseCaseKt.withPrivileges(
					this,
					user.ccIds.get(0),
					(privileges) -> {
						// When the privilege is present, the entry is inserted into the same list
						// and a new adapter is set on the menu view, so the drawer shows it even
						// if it was already filled.
						if (privileges.has(Privilege.VIEW_TIMECARD)) {
							labVect.add(
									timecardInitialSize,
									new MenuOptionItem(
											R.id.menuStaffTimeCard,
											"calendar_icon",
											BCUtils.getLabel(R.string.menuStaffTimeCard)
									)
							);

							ListMenuAdapter listMenuAdapter = new ListMenuAdapter(getBaseContext(), labVect, listener);
							listMenuView = (ListView)findViewById(R.id.list_menu_view);
							listMenuView.setAdapter(listMenuAdapter);
						}

						return null;
					}
				);

                // QR clock-in is added only for staff whose childcare has QR codes for staff.
                BCChildCare cc = user.getChildCare();
                if (cc != null && cc.hasQRCodeForStaff()) {
                    menuOptionItem = new MenuOptionItem(R.id.menuStaffClockIn,
                            "qr_code", BCUtils.getLabel(R.string.menuStaffClockIn));
                    labVect.add(menuOptionItem);
                }
            }
        } 
        
		// The share entry needs isBabyConnect() and the English or French language setting.
		if (BCPreferences.isBabyConnect() && ("en".equals(BCPreferences.lg) || "fr".equals(BCPreferences.lg)))
		{
	        menuOptionItem = new MenuOptionItem(R.id.menuGift,
	                "gift", getString(R.string.menu_share));
	        labVect.add(menuOptionItem);
		}

      

        // Chat needs the "luma_ai_chat" feature flag and an active kid.
        if (BCPreferences.isBabyConnect() && FeatureFlipping.isFeatureEnabled("luma_ai_chat")) {
            if (BCKid.getActiveKid() != null) {
                menuOptionItem = new MenuOptionItem(R.id.menuChat,
                        "luma_menu_icon", getString(R.string.menu_chat));
                labVect.add(menuOptionItem);
            }
        }

	   // blog only in english
		if (BCPreferences.isBabyConnect())
		{
			if ("en".equals(BCPreferences.lg))
			{
	            menuOptionItem = new MenuOptionItem(R.id.menuBlog,
	                    "blog_icon", "Blog");
	            labVect.add(menuOptionItem);
			}
		}
		
		// The store entry uses a label and a target that come from the active kid.
		if (BCPreferences.isDailyConnect())
		{
			BCKid kid = user == null ? null : user.getActiveKid();
			if (kid != null && kid.hasStoreMenuOption())
			{
		        menuOptionItem = new MenuOptionItem(R.id.menuEnrollmentStore, "storefront", kid.storeMenuOptionLabel());
		        labVect.add(menuOptionItem);
			}
		}

		// Add Help Center for the english version
        if (BCPreferences.isDailyConnect() && "en".equals(BCPreferences.lg))
        {
            menuOptionItem = new MenuOptionItem(R.id.menuHelpCenter,
                    "help_center", BCUtils.getLabel(R.string.childcare_admin_menu_help_center_long));
            labVect.add(menuOptionItem);
        }

		// featureAccess is a token string. A missing value becomes empty, so the contains checks
		// below are simply false.
		String featureAccess = (user != null && user.featureAccess != null) ? user.featureAccess : "";
		// Market place Browse services
		if (!BCPreferences.isDailyConnect() && "en".equals(BCPreferences.lg) && featureAccess.contains("--marketplace--"))
		{
            menuOptionItem = new MenuOptionItem(R.id.menuMarketplaceBrowse,
                    "moon_stars", BCUtils.getLabel(R.string.bc_marketplaceBrowse));
            labVect.add(menuOptionItem);
		}
		
		// Market place Edit my profile
		if (!BCPreferences.isDailyConnect() && "en".equals(BCPreferences.lg) && featureAccess.contains("--sleepconsultant--"))
		{
            menuOptionItem = new MenuOptionItem(R.id.menuMarketplaceEditMyInfo,
                    "enrollment", BCUtils.getLabel(R.string.bc_marketplaceEditMyProfile));
            labVect.add(menuOptionItem);
		}

		// Setting for both
        menuOptionItem = new MenuOptionItem(R.id.menuSettings,
                "settings", BCUtils.getLabel(R.string.menuSettings));
        // Settings and night mode are always the last two entries.
        labVect.add(menuOptionItem);

        menuOptionItem = new MenuOptionItem(R.id.menuNightMode,
                "nightmode", BCUtils.getLabel(R.string.NightMode));
        labVect.add(menuOptionItem);
        // The adapter gets the night-mode listener so the switch in the menu row can act on its
        // own.
        ListMenuAdapter listMenuAdapter = new ListMenuAdapter(getBaseContext(), labVect, listener);
		listMenuView = (ListView)findViewById(R.id.list_menu_view);
		listMenuView.setAdapter(listMenuAdapter);
		// A row tap goes through the same dispatcher as the action bar menu and then closes the
		// drawer, whether or not the id was handled.
		listMenuView.setOnItemClickListener((parentView, itemView, position, id) -> {
			ListMenuAdapter  listMenuAdapter2 = (ListMenuAdapter) parentView.getAdapter();
			MenuOptionItem optionItem = listMenuAdapter2.getListMenuItem().get(position);
			int itemId = optionItem.getId();
			onOptionsItemSelected(itemId);

			listMenuSlide.closeLeftSide();
		});
    }

	/**
	 * Rebuilds the tablet kid strip: an optional staff-communication cell, then an "all children"
	 * cell, then one cell per kid. It tracks which cell is selected and scrolls it into view.
	 */
	private void refreshKidGridView(final BCUser user, List<KidItem> listKids, int inNumber, int outNumber)
	{
        final HorizontalScrollView gridListKid = (HorizontalScrollView)findViewById(R.id.listKidScrollView);
        	
        boolean isTeacher = user == null || user.userType == BCUser.USERTYPE_CHILDCARE || user.userType == BCUser.USERTYPE_ROOM;
        if (user != null)
        	isTeacher |= user.getSub() != null || user.getChildCare() != null; // For admin childcare
		
		if (isTeacher)
			radioInOutAll.setVisibility(View.VISIBLE);
		else 
			radioInOutAll.setVisibility(View.GONE);

		// The in and out filters are disabled when their count is 0, because choosing them would
		// show an empty strip.
		inRadio.setText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", inNumber));
		inRadio.setEnabled(inNumber == 0 ? false : true);
		outRadio.setText(String.format(BCUtils.getLabel(R.string.dashboard_out) + " (%1$d)", outNumber));
		outRadio.setEnabled(outNumber == 0 ? false : true);
		allRadio.setText(BCUtils.getLabel(R.string.dashboard_all));

        // selectedKid is the index of the selected cell, or -1. kidIndex counts the cells in the
        // order they are added.
        int selectedKid = -1, kidIndex = 0;
        final LinearLayout listKidsItems = (LinearLayout)findViewById(R.id.listKidsItems);
        if (listKidsItems == null)
            return;
        
        // All old cells are removed, so listeners from the previous build cannot fire on stale
        // kids.
        listKidsItems.removeAllViews();

            // The active kid is read before any clicks below can change it, so the same kid is
            // selected again after the rebuild.
            final BCKid selectedKidBeforeRefresh = BCKid.getActiveKid();

            long activeKid = BCUser.getActiveUser() != null ? BCUser.getActiveUser().getActiveKidId() : 0;

			HomeKidGridViewCell staffCommunicationView = null;
            if(BCPreferences.hasAccessStaffCommunication()) {
                // creating new cell view
                staffCommunicationView = new HomeKidGridViewCell(this, null, true);
                // An active kid id of -2 means staff communication, and its cell is always at
                // index 0.
                if (activeKid == -2) {
                    staffCommunicationView.setSelected(true);
                    selectedKid = 0;
                }
				final HomeKidGridViewCell staffComm = staffCommunicationView;
                staffCommunicationView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        for (int k = 0; k < listKidsItems.getChildCount(); k++) {
                            HomeKidGridViewCell cell = (HomeKidGridViewCell)listKidsItems.getChildAt(k);
                            cell.setSelected(false);
                        }
                        staffComm.setSelected(true);
                        BCUser.getActiveUser().setActiveKid(-2);
                        ChildMenuAbstractActivity.onKidChanged();
                    }
                });                 // Waiting for click

                staffCommunicationView.setLayoutParams(new LinearLayout.LayoutParams(BCUtils.dpToPixel(80), BCUtils.dpToPixel(90)));
                listKidsItems.addView(staffCommunicationView);
                // Staff communication takes one slot, which shifts every later cell index by one.
                ++kidIndex;
            }

            // creating new cell view
			final HomeKidGridViewCell allChildren = new HomeKidGridViewCell(this, null, false);

            // The "all children" cell sits at index 1 after a staff-communication cell and at 0
            // otherwise. Choosing it sets the active kid to -1.
            if (KidHelper.getInstance().isAllChildren(this)) {
                allChildren.setSelected(true);
                selectedKid = BCPreferences.hasAccessStaffCommunication() ? 1 : 0;
            }

			allChildren.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					for (int k = 0; k < listKidsItems.getChildCount(); k++) {
						HomeKidGridViewCell cell = (HomeKidGridViewCell)listKidsItems.getChildAt(k);
						cell.setSelected(false);
					}
					allChildren.setSelected(true);
					BCUser.getActiveUser().setActiveKid(-1);
					ChildMenuAbstractActivity.onKidChanged();
				}
			});                 // Waiting for click

			allChildren.setLayoutParams(new LinearLayout.LayoutParams(BCUtils.dpToPixel(80), BCUtils.dpToPixel(90)));
			listKidsItems.addView(allChildren);

			++kidIndex;

            // i walks the kid items while kidIndex keeps counting cells, so selectedKid uses the
            // strip position rather than the list position.
            for (int i = 0;i < listKids.size(); ++i, ++kidIndex) {
                KidItem kidItem = listKids.get(i);
                // creating new cell view
                HomeKidGridViewCell kidCellView = new HomeKidGridViewCell(this, kidItem.getKid(), false);
                if (selectedKidBeforeRefresh != null && kidItem.getKid().kidId == selectedKidBeforeRefresh.kidId) {
                    kidCellView.setSelected(true);
                    selectedKid = kidIndex;
                }
                kidCellView.setOnClickListener(new View.OnClickListener()
            {
                    @Override
                    public void onClick(View v)
                    {
                        HomeKidGridViewCell cell = (HomeKidGridViewCell) v;
                        // A tap on the cell that is already selected opens the kid actions instead
                        // of selecting again. A tap on another cell selects it and notifies every
                        // screen.
                        if (cell.isSelected() == true) {
							// The popup is used only when at least one of portfolio or absence is
							// allowed. Otherwise the tap goes straight to the profile settings.
							if (BCPreferences.canViewPortfolioButton() || BCPreferences.canAddAbsence())
							{
	                            final PopupMenu menu = new PopupMenu(ChildMenuAbstractActivity.this, v);
								MenuInflater inflater = menu.getMenuInflater();
								inflater.inflate(R.menu.kid_menu, menu.getMenu());
								if (!BCPreferences.canViewPortfolioButton())
									menu.getMenu().findItem(R.id.viewPortfolio).setVisible(false);
								if (!BCPreferences.canAddAbsence())
									menu.getMenu().findItem(R.id.addAbsence).setVisible(false);
								menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(MenuItem item) {
										if (item.getItemId() == R.id.editProfil)
											KidSettingsActivity.startActivity(ChildMenuAbstractActivity.this, BCKid.getActiveKid());
										else if (item.getItemId() == R.id.viewPortfolio)
										{
											Intent intent = new Intent(ChildMenuAbstractActivity.this, PortfolioActivity.class);
											startActivity(intent);
										}
										else if (item.getItemId() == R.id.addAbsence)
										{
											// Same childcare choice as in redrawKid: the selected
											// classroom's childcare first, then the user's own.
											long ccId = HomeActivity.classroomSelectedCCid;
											if (ccId == 0 && BCUser.getActiveUser().getChildCare() != null)
												ccId = BCUser.getActiveUser().getChildCare().ccId;
		
											AddAbsenceDialog dialog = new AddAbsenceDialog(ChildMenuAbstractActivity.this, ccId, BCKid.getActiveKid().kidId, new AddAbsenceListener() {

												@Override
												public void onReturn() {
													// Closing the absence dialog refreshes this screen's
													// list so the new absence shows.
													ChildMenuAbstractActivity.this.onListChangedInternal();
												}
												
											});
											dialog.show();
										}
										return true;
									}
								});
    
								menu.show();
							}
							else
							{
	                            KidSettingsActivity.startActivity(ChildMenuAbstractActivity.this, BCKid.getActiveKid());
							}
                        } else {
                            for (int k = 0; k < listKidsItems.getChildCount(); k++) {
                                HomeKidGridViewCell cell2 = (HomeKidGridViewCell)listKidsItems.getChildAt(k);
                                cell2.setSelected(false);
                            }
                            cell.setSelected(true);
                            BCUser.getActiveUser().setActiveKid(cell.getKid());
							ChildMenuAbstractActivity.onKidChanged();
                        }
                    }
                });                 // Waiting for click

                kidCellView.setLayoutParams(new LinearLayout.LayoutParams(BCUtils.dpToPixel(80), BCUtils.dpToPixel(90)));
                listKidsItems.addView(kidCellView);
            }

        
        // If nothing matched, the first cell is clicked in code. That selects staff communication
        // or "all children" and broadcasts the change to every screen.
        if (listKidsItems.getChildCount() > 0 && selectedKid == -1)
        	listKidsItems.getChildAt(0).callOnClick();

		final int selectedKidIndex = selectedKid;
        gridListKid.post(new Runnable(){
            @Override
            public void run(){
				// The scroll waits for layout by posting, and it moves only when the selection is
				// beyond index 5. Example: index 8 scrolls 8 × 80 dp, index 4 stays at 0.
				gridListKid.scrollTo(selectedKidIndex > 5 ? selectedKidIndex * BCUtils.dpToPixel(80) : 0, 0);
            }
        });

	}

    /**
     * Builds the admin classroom drawer: each childcare, sorted by name, as a header, followed by
     * its rooms sorted by name when the user administers it. Non-admin users get an empty list.
     */
    public static List<ClassroomItem> getSortedClassroomList()
    {
        List<ClassroomItem>     result = new ArrayList<ClassroomItem>();
        final BCUser     user = BCUser.getActiveUser();

        if (user.isAdminChildCare())
        {
            // Compared with each room's userId to mark the currently selected room. A value of 0
            // marks none.
            long currentClassroomCCid = HomeActivity.classroomSelectedId;
            List<BCChildCare> listChildCare = user.getCcl();

            // Sorting is in place on the user's own lists, matching the order that initListKid
            // uses.
            Collections.sort(listChildCare, new Comparator<BCChildCare>() {
                public int compare(BCChildCare cc1, BCChildCare cc2) {
                    return cc1.name.compareTo(cc2.name);
                }
            });

            for (final BCChildCare childCare : listChildCare) {
                result.add(new ClassroomItem(true, childCare.name, null));

                if (childCare != null && childCare.rooms != null && !childCare.rooms.isEmpty() && childCare.isAdmin()) {
                    List<BCChildCareRoomInfo> listRooms = childCare.rooms;

                    Collections.sort(listRooms, new Comparator<BCChildCareRoomInfo>() {
                        public int compare(BCChildCareRoomInfo r1, BCChildCareRoomInfo r2) {
                            return r1.name.compareTo(r2.name);
                        }
                    });

                    for (BCChildCareRoomInfo roomInfo : listRooms) {
                        ClassroomItem classroomItem = new ClassroomItem(false, null, roomInfo);
                        if(currentClassroomCCid != 0 && roomInfo.userId == currentClassroomCCid)
                            classroomItem.setSelected(true);
                        result.add(classroomItem);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns false in this base class. The tablet-strip branches run only when it returns true.
     */
    public boolean isHomeActivity()
    {
        return false;
    }

	/**
	 * Fills the classroom drawer. Tapping a room switches to it, and tapping a childcare header
	 * only closes the drawer.
	 */
	public void initListClassroom()
    {
    	listClassroomsView = (ListView)findViewById(R.id.list_classroom_view);

		ListClassroomAdapter  listClassroomAdapter= new ListClassroomAdapter(getBaseContext(), getSortedClassroomList());
		listClassroomsView.setAdapter(listClassroomAdapter);

		listClassroomsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,long id) 
			{
				ListClassroomAdapter  listClassroomAdapter= (ListClassroomAdapter) parentView.getAdapter();
				ClassroomItem classroomItem = listClassroomAdapter.getListClassroomItem().get(position);
				if(!classroomItem.isChildCare())
				{
					BCChildCareRoomInfo room = classroomItem.getClassroom();
					onClassroomChanged(room);
				}				
				listClassroomSlide.closeLeftSide();
			}});
    }

    /**
     * Shows the current room's name on the classroom button, or blank when there is no room.
     */
    private void updateClassrommName()
    {
        if (buttonClassRoom != null)
        {
            BCChildCareRoomInfo roomInfo = getRoomInfo();
            buttonClassRoom.setText(roomInfo == null ? "" : roomInfo.name);	        
        }
    }
	
	/**
	 * Reloads customization before the room's kids are shown, so the new kid list uses the current
	 * settings.
	 */
	public void initClassroom()
    {
    	BCPreferences.initCustomisation();
        getRoomInfo();
        updateClassrommName();
		updateListKidForRoom();
    }
	
	/**
	 * Re-selecting the current room does nothing. A new room updates the button label and kid list
	 * and asks for a debounced sync.
	 */
	public void onClassroomChanged(BCChildCareRoomInfo roomInfo)
	{
		if(roomInfo.userId != HomeActivity.classroomSelectedId)
		{
			HomeActivity.setClassroomSelected(roomInfo.ccId, roomInfo);
			updateClassrommName();
			updateListKidForRoom();
			BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
		}
    }
	
	/**
	 * Shows the prev arrow only when the strip is scrolled away from the start, and the next arrow
	 * only when more content lies to the right.
	 */
	private void updateArrowButtons()
	{
		HorizontalScrollView horizontalScrollViewListKid = (HorizontalScrollView)findViewById(R.id.listKidScrollView);
		LinearLayout listKidsItems = (LinearLayout) findViewById(R.id.listKidsItems);				
		if(horizontalScrollViewListKid != null && listKidsItems != null)
		{
			int widthKidScroll = horizontalScrollViewListKid.getWidth();
			int widthList = listKidsItems.getWidth();
			int scrollX = horizontalScrollViewListKid.getScrollX();

			// When the viewport is at least as wide as the strip, both arrows are hidden.
			if (widthKidScroll >= widthList) // No scroll
			{
				findViewById(R.id.buttonPrevKid).setVisibility(View.INVISIBLE); 
				findViewById(R.id.buttonNextKid).setVisibility(View.INVISIBLE); 
				return;
			}
			if (scrollX == 0)
				findViewById(R.id.buttonPrevKid).setVisibility(View.INVISIBLE); 
			else 
				findViewById(R.id.buttonPrevKid).setVisibility(View.VISIBLE); 

			// Example: strip 1200 px, viewport 800 px, scrollX 400: 1200 − (800 + 400) = 0, so the
			// next arrow is hidden and the prev arrow is shown.
			if(widthList - (widthKidScroll + scrollX) == 0)
				findViewById(R.id.buttonNextKid).setVisibility(View.INVISIBLE); 
			else
				findViewById(R.id.buttonNextKid).setVisibility(View.VISIBLE); 
		}
	}
	
	/**
	 * Each arrow tap scrolls by one 80 dp cell width, the width given to every strip cell.
	 */
	private void initArrowButtons()
	{
		final HorizontalScrollView horizontalScrollViewListKid = (HorizontalScrollView)findViewById(R.id.listKidScrollView);
		findViewById(R.id.buttonNextKid).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				int scrollX = horizontalScrollViewListKid.getScrollX();
				horizontalScrollViewListKid.smoothScrollTo(scrollX + BCUtils.dpToPixel(80), 0);
			}
		});

		findViewById(R.id.buttonPrevKid).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				int scrollX = horizontalScrollViewListKid.getScrollX();
			 horizontalScrollViewListKid.smoothScrollTo(scrollX - BCUtils.dpToPixel(80), 0);
			}
		});
	}

	boolean shouldShowParentBillingOption() {
        if(BCUser.getActiveUser() != null)
            BCPreferences.isDailyConnect();

        return false;
    }

	void openBlog() {
		Uri uri = Uri.parse("https://en.appvendor.example/blog");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Without a billing status on the user, or on an administered childcare, the parent billing
	 * page opens with the childcare id. Otherwise the server is asked for a redirect page to open.
	 */
	void openParentBilling() {
		BCUser user = BCUser.getActiveUser();
		BCChildCare cc = user.getChildCare();

		if(user.staxStatus == null && !(cc != null && cc.staxStatus != null && cc.isAdmin()))
		{
			String url = BCPreferences.getAppServerUrl() + "parentbilling";
            if(cc != null) {
                url = url + "?ccid=" + cc.ccId;
            }

			// The URL goes in as intent data here, not as the "url" extra that openWebPage uses.
			Intent browserIntent = new Intent(this, WebViewActivity.class);
			browserIntent.setData(Uri.parse(url));
			this.startActivity(browserIntent);
			return;
		}
		
		final BCConnectAsynchResult callback = new BCConnectAsynchResult(){

	        @Override
	        public void onError(String message, int errorCode) {

	            BCUtils.showError(ChildMenuAbstractActivity.this, message);
	        }

	        @Override
	        public void redirectToLogin() {

	            startActivity(new Intent(ChildMenuAbstractActivity.this, LoginActivity.class));
	        }


	        @Override
	        public void onSuccess(JSONObject data) throws JSONException {

	        	String redirectPage = data.optString("redirectPage");
				Intent browserIntent = new Intent(ChildMenuAbstractActivity.this, WebViewActivity.class);
				browserIntent.setData(Uri.parse(redirectPage));
				ChildMenuAbstractActivity.this.startActivity(browserIntent);
			}
		};

		// Example: childcare 9 gives "ParentBillingCmd&command=redirectPage&ccid=9". The reply's
		// "redirectPage" is opened in the web view.
		String params = "ParentBillingCmd&command=redirectPage";
        if(cc != null) {
            params = params + "&ccid=" + cc.ccId;
        }
		BCConnect.asynchCommandRequest(this, R.string.pleaseWait, params, callback, null);
	}

    /**
     * Returns true in this base class.
     */
    public boolean hasGrowthChart()
	{
		return true;
	}

    /**
     * Returns true in this base class.
     */
    public boolean hasGraphs()
	{
		return true;
	}

}
