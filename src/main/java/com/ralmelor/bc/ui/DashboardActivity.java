/*
 * Shows the kids of the selected classroom in a grid, filtered by an In/Out/All segment whose
 * choice is stored in preferences so it survives restarts. onCreate builds the classroom drawer,
 * picks a classroom, wires the buttons, fills the kid lists and only then creates the grid adapter
 * and the counts, because updating the counts notifies that adapter. listTotalKids holds every kid
 * of the room and listKids the filtered subset the adapter shows. The static instance lets
 * onNewStatusEvent reach the live screen and reload it on the UI thread, and close restores the
 * active kid saved at creation.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.navdrawer.SimpleSideDrawer;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.enums.SynchTypeError;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;
import com.ralmelor.bc.ui.slide.ClassroomItem;
import com.ralmelor.bc.ui.slide.ListClassroomAdapter;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends ChildMenuAbstractActivity implements View.OnClickListener {

    /**
     * Segment indexes stored under "PrefsLastInOutSelected"; ALL (2) is the default when nothing
     * has been stored yet.
     */
    public static final int IN = 0;
    public static final int OUT = 1;
    public static final int ALL = 2;

    Button inButton, outButton, allButton;

    private SimpleSideDrawer                listClassroomSlide;
    private ListView                        listClassroomsView;
    private KidGridViewAdapter adapter;
    /**
     * Rooms of the child cares the user administers, filled by initClassroom.
     */
    private List<BCChildCareRoomInfo>       listClassroom;
    /**
     * The filtered kids the grid shows; the adapter holds this same list object, so refreshListKid
     * clears and refills it instead of replacing it.
     */
    private List<BCKid>                     listKids;
    /**
     * Every kid of the selected room, or of the user when no room is selected, before In/Out
     * filtering; replaced when a room refresh request succeeds.
     */
    private List<BCKid>                     listTotalKids;

    /**
     * Set in the constructor and onCreate, cleared in onDestroy and close; read by
     * onNewStatusEvent.
     */
    public static DashboardActivity instance = null;
    private View syncMsgView;
    private View errorMsgView;

    /**
     * Active kid captured in onCreate, put back as active by close.
     */
    private BCKid baseKid;
    
    public DashboardActivity() {
        instance = this;
    }

    @Override
    protected void onCustoChanged() {}

    @Override
    public ChildcareAdminMenuScreen getScreen() {
        return ChildcareAdminMenuScreen.ROOMS_DASHBOARD;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);

        final BCUser activeUser = BCUser.getActiveUser();
        // Saved before this screen can change the active user's state, so close can restore it.
        baseKid = activeUser == null? null: activeUser.getActiveKid();

        setContentView(R.layout.dashboardlayout);
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        // The drawer's right side holds the classroom list that initListClassroom fills each time
        // it is opened.
        setListClassroomSlide(new SimpleSideDrawer(this,  null));
        getListClassroomSlide().setRightBehindContentView(R.layout.list_classroom);
        // Both lists must exist before updateListKids runs, because refreshListKid clears
        // listKids.
        setListKids(new ArrayList<BCKid>());
    	setListTotalKids(new ArrayList<BCKid>());

        initSegmentedControl();
        initClassroom();
        initButtons();
       
        // A full update; it may start a network request, but the cached or previous kids are
        // filtered right away.
        updateListKids(true);

        // The adapter is created only after the lists exist, and before updateInOutLabel, whose
        // pushInOutButtonAtIndex calls getAdapter().notifyDataSetChanged().
        initGridView();
        updateInOutLabel();

        initFooter();

       
        findViewById(R.id.errorButtonClose).setOnClickListener(this);
    }

    /**
     * The footer is drawn only for DailyConnect when the active user is eligible for the child
     * care administration home page; a layout without the footer view is left alone.
     */
    private void initFooter() {
        final ComposeView footer = (ComposeView) findViewById(R.id.dc_rooms_footer);

        if (footer != null) {
            if (!BCPreferences.isDailyConnect() || (BCUser.getActiveUser() == null || !BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage())) {
                footer.setVisibility(View.GONE);
            } else {
                FooterKt.dashboardFooter(footer, this);
            }
        }
    }

    /**
     * Stops the sync timer while the screen is not in front; onResume starts it again.
     */
    protected void onPause() {
        BCSynchronizer.getSynchronizer().stopTimer();
        super.onPause();
    }

    protected void onResume(){
    	super.onResume();
        // Schedules a one-off refresh of the cells' "last" labels each time the screen comes back.
        recalcLastLabels();
    	BCSynchronizer.getSynchronizer().synchronizeOrSetTimer();
    }

    @Override
	public void onDestroy(){
        instance = null;
    	super.onDestroy();
	}

    
    private void initGridView() {
            GridView gridview = (GridView) findViewById(R.id.kidGridview);
            adapter = new KidGridViewAdapter(this);
            adapter.setListKids(listKids);
            gridview.setAdapter(adapter);
    }



    @Override
    public void onClick(View v) {
        // Only the error banner's close button is handled here; every other click goes to the
        // parent.
        if (v.getId() == R.id.errorButtonClose) {
            showErrorMessage(false);
        } else {
            super.onClick(v);
        }
    }
    
    private void initButtons() {
        LinearLayout buttonSelectClassroom = (LinearLayout) findViewById(R.id.buttonSelectClassroom);
        buttonSelectClassroom.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The list is rebuilt on every open so it reflects the current rooms.
            	initListClassroom();
                getListClassroomSlide().toggleRightDrawer(); 
            }
        });
        
        ImageButton buttonSelectTeacher = (ImageButton) findViewById(R.id.buttonSelectTeacher);
        buttonSelectTeacher.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		initListStaff();
                getListStaffSlide().toggleRightDrawer();
        	}
        });
        
        // The teacher button exists only when HomeActivity reports staff; refreshListKid reapplies
        // this rule.
        buttonSelectTeacher.setVisibility(HomeActivity.hasStaff() ? View.VISIBLE : View.GONE);

        Button buttonNoKid = (Button) findViewById(R.id.buttonNoChild);
        buttonNoKid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state button switches to ALL so every kid of the room becomes visible.
				setSegmentButtonSelected(ALL);
				pushInOutButtonAtIndex(getSegmentButtonSelected());
                refreshListKid();
                getAdapter().notifyDataSetChanged();
			}
		});
    }

    private void initSegmentedControl() {
        inButton = (Button) findViewById(R.id.inButton);
        outButton = (Button) findViewById(R.id.outButton);
        allButton = (Button) findViewById(R.id.allButton);

        // One listener serves all three segment buttons by mapping each view id to IN, OUT or ALL.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.allButton) {
                    pushInOutButtonAtIndex(ALL);
                } else if (id == R.id.inButton) {
                    pushInOutButtonAtIndex(IN);
                } else if (id == R.id.outButton) {
                    pushInOutButtonAtIndex(OUT);
                }
            }
        };

        inButton.setOnClickListener(onClickListener);
        outButton.setOnClickListener(onClickListener);
        allButton.setOnClickListener(onClickListener);
    }

    /**
     * SRC_ATOP tints the button's background drawable while keeping its shape; the selected one
     * uses the preference button color with white bold text, the others gray with black normal
     * text.
     */
    public void setSelected(Button button, boolean selected) {
        if (selected) {
            button.setTextColor(Color.WHITE);
            button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            button.getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);
        } else {
            button.setTextColor(Color.BLACK);
            button.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            button.getBackground().setColorFilter(getResources().getColor(R.color.grayColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Highlights exactly one button (index 1 highlights only outButton), stores the choice,
     * refilters listKids and redraws the grid.
     */
    private void pushInOutButtonAtIndex(int index) {
        setSelected(inButton, index == IN);
        setSelected(outButton, index == OUT);
        setSelected(allButton, index == ALL);

        setSegmentButtonSelected(index);
        refreshListKid();
        getAdapter().notifyDataSetChanged();
    }

     
    
    @Override
    public void initClassroom() {
        // A 0 id means no room is chosen; it is also used when HomeActivity is not running.
        long classRoomId = HomeActivity.gMainActivity == null ? 0 : HomeActivity.classroomSelectedId;
        BCKid baseKid = BCKid.getActiveKid();

        setListClassroom(new ArrayList<BCChildCareRoomInfo>());
        BCUser activeUser = BCUser.getActiveUser();
        if (activeUser == null) {
            // Without a user the login screen opens and this method returns with an empty room
            // list and the name left unchanged.
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // in dashboard we only show classroom where user is admin 
        if (activeUser.isAdminChildCare()) {
             
            boolean kidRoomSelected = false;
            for (BCChildCare cc : activeUser.getCcl()) {
                // Skips null child cares, those without rooms and those where the user is not
                // admin.
                if (cc == null || cc.rooms == null || cc.rooms.isEmpty() || !cc.isAdmin()) {
                    continue;
                }
                for (BCChildCareRoomInfo classroomInfo : cc.rooms) {
                    listClassroom.add(classroomInfo);
                    // A stored id selects the room whose userId matches it; with no id, a room
                    // listing the active kid is chosen, and as the loop goes on, the last such
                    // room wins (rooms A then B both holding kid 7 select B).
                    if (classRoomId != 0 && classroomInfo.userId == classRoomId) {
                        HomeActivity.setClassroomSelected(cc, classroomInfo);
                    } else if (baseKid != null
                            && classRoomId == 0
                            && classroomInfo.getKidIds().contains(baseKid.kidId)) {
                        HomeActivity.setClassroomSelected(cc, classroomInfo);
                        kidRoomSelected = true;
                    }
                }
            }         
            // With no room id, no room holding the active kid and at least one room, the first
            // room in the list ends up selected, passing no child care.
            if (classRoomId == 0 && !kidRoomSelected && !listClassroom.isEmpty()) {
                HomeActivity.setClassroomSelected(null, listClassroom.get(0));
            }          
        } 
        updateClassrommName();
    }
    
    /**
     * With no room, the user's name is shown, the room selector is disabled and ButtonRight is
     * hidden; otherwise the room name is shown and the selector enabled.
     */
    private void updateClassrommName() {
        TextView classroomName = (TextView) findViewById(R.id.classRoomName);
        BCChildCareRoomInfo classroomSelected = HomeActivity.getClassroomSelected();
        
        if (classroomSelected == null) {
            classroomName.setText(BCUser.getActiveUser().name); 
            findViewById(R.id.buttonSelectClassroom).setClickable(false);
            findViewById(R.id.buttonSelectClassroom).setEnabled(false);
            findViewById(R.id.ButtonRight).setVisibility(View.GONE);
        } else {
            classroomName.setText(classroomSelected.name);
            findViewById(R.id.buttonSelectClassroom).setClickable(true);
            findViewById(R.id.buttonSelectClassroom).setEnabled(true);
        }
    }
    
    @Override
	public void initListClassroom() {
    	this.listClassroomsView = (ListView) this.findViewById(R.id.list_classroom_view);
    	
    	List<ClassroomItem> listClassroomSearch = getSortedClassroomList();
		  
        ListClassroomAdapter classroomAdapter = new ListClassroomAdapter(getBaseContext(), listClassroomSearch);
        listClassroomsView.setAdapter(classroomAdapter); 
        listClassroomsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The tapped item is read from the adapter's own list by position; child care
	        	// header items do nothing.
	        	ListClassroomAdapter classAdapter = (ListClassroomAdapter) parent.getAdapter();
	        	ClassroomItem item = classAdapter.getListClassroomItem().get(position);
	        	if(!item.isChildCare()){
	        		// classroom selected
	        		BCChildCareRoomInfo classroomSelected = item.getClassroom();
	        		onClassroomChanged(classroomSelected);
		        	getListClassroomSlide().closeRightSide();
	        	}
	        }
	
        });   
    } 

    @Override
    public void onClassroomChanged(BCChildCareRoomInfo classroomSelected) {
        // Passes the choice to HomeActivity when it is running so both screens share the
        // selection.
        if (HomeActivity.gMainActivity != null) {
            HomeActivity.gMainActivity.onClassroomChanged(classroomSelected);
        }

    	updateClassrommName();
        // A full reload, so a room flagged as needing a refresh is fetched again before syncing
        // starts.
        reloadAll();
        BCSynchronizer.getSynchronizer().synchronizeOrSetTimer();
    }

    public void reloadAll() {
        updateListKids(true);
        updateInOutLabel();
        adapter.notifyDataSetChanged();
    }

    /**
     * A kid counts as In when its last status today has roomIn equal to the current id or 0,
     * otherwise as Out, including kids with no status today. With room 42 and kids at roomIn 42, 0
     * and 17 plus one without status, the labels read In (2) and Out (2).
     */
    public void updateInOutLabel() {
        int nIn = 0, nOut = 0;
        // The selected room id, or the active user's id when no room is chosen, or 0 when there is
        // no user.
        long userId = HomeActivity.classroomSelectedId != 0 ? HomeActivity.classroomSelectedId :
                (BCUser.getActiveUser() == null ? 0 : BCUser.getActiveUser().userId);

        if (listTotalKids != null) {
            for (BCKid kid : listTotalKids) {
                BCStatus status = kid.getLocalInfo().lastInOutStatusToday();
                if (status != null && (status.roomIn == userId || status.roomIn == 0)) {
                    nIn++;
                } else {
                    nOut++;
                }
            }
        }

        inButton.setText(String.format( BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", nIn));
        outButton.setText(String.format( BCUtils.getLabel(R.string.dashboard_out) + " (%1$d)", nOut));

        // Reapplies the stored segment, which also refilters the grid with the new totals.
        pushInOutButtonAtIndex(getSegmentButtonSelected());
    }

    @Override
	protected View getSyncMsgView() {
		// Looked up once and cached; null when the layout has no sync frame.
		if(this.syncMsgView == null){
			this.syncMsgView = this.findViewById(R.id.synchFrameId);
		}
		return this.syncMsgView;
	}

    @Override
	public void showSyncingMessageInternal(boolean show){
    	View syncView = this.getSyncMsgView();
    	if(syncView != null){
    		syncView.setVisibility(show ? View.VISIBLE : View.GONE);
    	}
	}
    
    
    @Override
   	protected View getErrorMsgView() {
   		if(this.errorMsgView == null){
   			this.errorMsgView = this.findViewById(R.id.errorFrameId);
   		}
   		return this.errorMsgView;
   	}

    @Override
   	public void showErrorMessageInternal(boolean show,SynchTypeError error){
       	View errorView = this.getErrorMsgView();
       	if(errorView != null){
       		errorView.setVisibility(show ? View.VISIBLE : View.GONE);
       		if(error != null){
       			TextView errorMsg = (TextView) this.findViewById(R.id.error_message_text);
       			BCUtils.showMessageWithAnimation(error, errorMsg);
       		}
       	}
   	}

    @Override
    public void redrawKid() {

    }

    @Override
    public void showMenuButtons() {

    }
    
	@Override
	public void onListChangedInternal() {
        updateListKids(false);
        updateInOutLabel();
   		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Picks the kid source: a fresh server list for a room flagged for refresh on a full update,
	 * the room's cached kids, or the user's own kids when no room is selected. While a request is
	 * pending, listTotalKids keeps its previous value, so the grid first shows the old list.
	 */
	public void updateListKids(boolean isFullUpdate) {
        BCChildCareRoomInfo crimSelected = HomeActivity.getClassroomSelected();

        if (crimSelected != null) {
            if (isFullUpdate && crimSelected.isNeedToRefreshKidList()) {
                // Asks for the room's user info by its userId, with withDisable=true and the day
                // timestamp of the current date.
                String url = "UserInfo&withDisable=true&forid=" + crimSelected.userId + "&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date());
                BCConnect.asynchCommandRequest(this, R.string.pleaseWait, url, new BCConnectAsynchResult() {
                    @Override
                    public void onError(String msg, int code) {
                        BCUtils.showError(DashboardActivity.this, msg);
                    }

                    @Override
                    public void redirectToLogin() {
                        startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        // An "Error" key in the reply is shown and the lists stay as they were.
                        if (jsonObject.has("Error")) {
                            BCUtils.showError(DashboardActivity.this, jsonObject.getString("Error"));
                            return;
                        }

                        // Parse the room's user info and merge it into the active user
                        BCUser user = new BCUser();
                        user.setFromJSON(jsonObject);

                        // The parsed room data is merged into the active user before its kids
                        // replace the full list.
                        BCUser.getActiveUser().updateRoom(user);

                        listTotalKids = user.kids;
                        refreshListKid();

                        // The synchronous path already drew the old list, so counts and grid are
                        // redrawn here.
                        updateInOutLabel();
                        getAdapter().notifyDataSetChanged();
                    }
                }, null);
            } else {
                listTotalKids = crimSelected.getKids();
            }
        } else {
            BCUser activeUser = BCUser.getActiveUser();
            listTotalKids = activeUser != null ? activeUser.kids : null;
        }

        // A null source becomes an empty list so filtering and counting see zero kids.
        if (listTotalKids == null) {
    		listTotalKids = new ArrayList<BCKid>();
    	}
        refreshListKid();
	}

    /**
     * Uses the same rules as updateInOutLabel: IN keeps kids with a status today in this room or
     * with roomIn 0, OUT keeps kids with no status or with another nonzero room, ALL keeps every
     * kid, so IN and OUT split the list with no overlap.
     */
    private void refreshListKid() {
        BCUser activeUser = BCUser.getActiveUser();

        long userId = HomeActivity.classroomSelectedId != 0 ? HomeActivity.classroomSelectedId :
                (activeUser == null ? 0 : activeUser.userId);

        listKids.clear();

        int inOutSegmentSelected = getSegmentButtonSelected();
    	if (listTotalKids != null) {
    		for (BCKid kid : listTotalKids) {
                BCStatus status = kid.getLocalInfo().lastInOutStatusToday();

    			if (inOutSegmentSelected == IN && status != null && (status.roomIn == userId || status.roomIn == 0)) {
                    listKids.add(kid);
    			} else if (inOutSegmentSelected == OUT && (status == null || status != null && status.roomIn != 0 && status.roomIn != userId)) {
                    listKids.add(kid);
    			} else if (inOutSegmentSelected == ALL) {
    				listKids.add(kid);
    			}
    		}
    	}

    	if (listKids.size() == 0) {
    		findViewById(R.id.kidGridview).setVisibility(View.GONE);
        	Button buttonNoKid = (Button) findViewById(R.id.buttonNoChild);
        	String message = BCUtils.getLabel(R.string.dashboard_no_kid);
        	// The "%@" placeholder gets the In label when IN is selected and the Out label for OUT
        	// as well as ALL.
        	message = message.replace("%@", BCUtils.getLabel(getSegmentButtonSelected() == 0 ? R.string.dashboard_in: R.string.dashboard_out));
        	buttonNoKid.setText(message);
        	buttonNoKid.setVisibility(View.VISIBLE);
    	} else {
    		findViewById(R.id.kidGridview).setVisibility(View.VISIBLE);
        	findViewById(R.id.buttonNoChild).setVisibility(View.GONE);
    	}
    
    	findViewById(R.id.buttonSelectTeacher).setVisibility(HomeActivity.hasStaff() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from outside the screen; does nothing when no dashboard is open and otherwise reloads
     * on the UI thread.
     */
    public static void onNewStatusEvent(){
		final DashboardActivity activity = instance;
		if(activity != null){
			activity.runOnUiThread(() -> activity.reloadAll());
		}
	}

    /**
     * Restores the saved active kid, then clears "SelectChildInRadioSelected" when that kid is not
     * in the current room today. With room 42, a last status with roomIn 17 or no status clears
     * it, while roomIn 0 or 42 keeps it.
     */
    public void close() {
        BCUser activeUser = BCUser.getActiveUser();

        if (activeUser != null) {
            if (baseKid != null) {
                activeUser.setActiveKid(baseKid);
            }
            long userId = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;

            BCStatus status = baseKid == null ? null : baseKid.getLocalInfo().lastInOutStatusToday();
            if ((status == null || status.roomIn != userId && status.roomIn != 0) &&
                    BCPreferences.getBooleanSettings("SelectChildInRadioSelected", false)) {
                BCPreferences.setBooleanSettings("SelectChildInRadioSelected", false);
            }
        }

        // Cleared here too so onNewStatusEvent stops reaching a finishing screen.
        instance = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close so the active kid and setting are restored.
        close();
    }

    public SimpleSideDrawer getListClassroomSlide() {
        return listClassroomSlide;
    }

    public void setListClassroomSlide(SimpleSideDrawer listClassroomSlide) {
        this.listClassroomSlide = listClassroomSlide;
    }

    public SimpleSideDrawer getListStaffSlide() {
        return listStaffSlide;
    }

    public void setListStaffSlide(SimpleSideDrawer listStaffSlide) {
        this.listStaffSlide = listStaffSlide;
    }

    public int getSegmentButtonSelected() {
        // Stored as a long and cast back; the default 2 means ALL.
        return (int) BCPreferences.getLongSettings("PrefsLastInOutSelected", 2);
    }

    public void setSegmentButtonSelected(int segmentButtonSelected) {
        BCPreferences.setLongSettings("PrefsLastInOutSelected", segmentButtonSelected);
    }

    public KidGridViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(KidGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    public ListView getListClassroomsView() {
        return listClassroomsView;
    }

    public void setListClassroomsView(ListView listClassroomsView) {
        this.listClassroomsView = listClassroomsView;
    }

    public ListView getListStaffView() {
        return listStaffView;
    }

    public void setListStaffView(ListView listStaffView) {
        this.listStaffView = listStaffView;
    }

    public List<BCChildCareRoomInfo> getListClassroom() {
        return listClassroom;
    }

    public void setListClassroom(List<BCChildCareRoomInfo> listClassroom) {
        this.listClassroom = listClassroom;
    }

    public List<BCKid> getListKids() {
        return listKids;
    }

    public void setListKids(List<BCKid> listKids) {
        this.listKids = listKids;
    }

    public List<BCKid> getListTotalKids() {
        return listTotalKids;
    }

    public void setListTotalKids(List<BCKid> listTotalKids) {
        this.listTotalKids = listTotalKids;
    }

    /**
     * The pending label refresh, or null when none is scheduled.
     */
    Runnable recalcLabelTask;
    /**
     * Posts at most one task, 30 seconds later, through inButton's handler and skips posting when
     * inButton is null. The task clears its field first so a later onResume can schedule another
     * one, then asks each KidGridViewCell item of the adapter to recalculate its labels; it does
     * not repeat by itself.
     */
    public void recalcLastLabels() {
        if (recalcLabelTask == null) {
            recalcLabelTask = new Runnable() {
                @Override
                public void run() {
                    recalcLabelTask = null;

                    for (int i = 0; i < adapter.getCount(); i++) {
                        Object el = adapter.getItem(i);
                        if (el instanceof KidGridViewCell) {
                            ((KidGridViewCell) el).recalcLastLabels();
                        }
                    }
                }
            };

            if (inButton != null) {
                inButton.postDelayed(recalcLabelTask, 30000L);
            }
        }
    }
}
