/*
 * Shows the currently selected classroom in a header and lets the user pick another one from a
 * right-side drawer. onCreate builds the drawer and takes the starting room id from the
 * "selectedClassRoom" extra or from HomeActivity's static selection. initClassroom needs a content
 * view that holds buttonSelectClassroom and classRoomName; it wires the button, picks a default
 * room for childcare admins and refreshes the header. Picking a room row in the drawer goes
 * through onClassroomChanged, which stores the selection in HomeActivity rather than in this
 * class.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.navdrawer.SimpleSideDrawer;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.slide.ClassroomItem;
import com.ralmelor.bc.ui.slide.ListClassroomAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbstractCustomizeActivity extends BCActivity{
	
	private SimpleSideDrawer listClassroomSlide;
	/**
	 * Zero means no particular room was requested; any other value is matched against a room's
	 * userId.
	 */
	protected long classroomSelectedId = 0;
	private ListView listClassroomsView;
	private List<BCChildCareRoomInfo> listClassroom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here so the drawer already exists when the classroom button is first clicked.
		listClassroomSlide = new SimpleSideDrawer(this, null);
		listClassroomSlide.setRightBehindContentView(R.layout.list_classroom);
		
		
		final Intent intent = getIntent();
		// A value of -1 means the extra is absent. In that case the id comes from HomeActivity's
		// static selection.
		long classroomSelectedId = intent.getLongExtra("selectedClassRoom", -1);
		
		if(classroomSelectedId != -1){
			this.classroomSelectedId = classroomSelectedId;
		}else{
			this.classroomSelectedId = HomeActivity.classroomSelectedId;
		}
	}


    @Override
    protected void onResume() {
        super.onResume();
    }
    
    public void initClassroom(){
    	LinearLayout buttonSelectClassroom = ((LinearLayout)findViewById(R.id.buttonSelectClassroom));
		buttonSelectClassroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The drawer list is rebuilt on every click, so it reflects the current selection
				// and data before the drawer is toggled.
				initListClassroom();
				getListClassroomSlide().toggleRightDrawer();			
			}
		});
    	
        BCKid activeKid = BCKid.getActiveKid();
    	
        // Rebuilt on each call and filled only for childcare admins.
        listClassroom = new ArrayList<BCChildCareRoomInfo>();
		// for a childcare admin, collect the rooms of the administered childcares
		final BCUser activeUser = BCUser.getActiveUser();
		if(activeUser.isAdminChildCare()){
		
			boolean kidRoomFound = false;
			// Only non-null childcares with rooms where isAdmin holds are used. With a nonzero id,
			// the room whose userId equals it is selected. With id 0, a room containing the active
			// kid is selected instead. If several rooms hold the kid, the last one found wins,
			// because the loop keeps going.
			for(final BCChildCare childcare : activeUser.getCcl()){
				if(childcare != null && childcare.rooms != null && !childcare.rooms.isEmpty() && childcare.isAdmin()){
					for ( final BCChildCareRoomInfo room : childcare.rooms){
						listClassroom.add (room);
					if(classroomSelectedId != 0 && room.userId == classroomSelectedId){
						HomeActivity.setClassroomSelected(childcare, room);
					}
					else if(activeKid != null && classroomSelectedId == 0 && room.getKidIds().contains(activeKid.kidId)){
						HomeActivity.setClassroomSelected(childcare, room);
						kidRoomFound = true;
					}
				}
			}
		}
			//default selected room becomes first room, unless a room holds the active kid
			if(classroomSelectedId == 0 && !kidRoomFound && !listClassroom.isEmpty()){
				HomeActivity.setClassroomSelected(null, listClassroom.get(0));
			}
		}
		
		updateClassroomName();
    }
    
    protected void updateClassroomName(){
		TextView classroomName = (TextView) findViewById(R.id.classRoomName);
		final BCChildCareRoomInfo classroomSelected = HomeActivity.getClassroomSelected();
		
		// With no selection, the header falls back to the user's name, the selector is disabled
		// and ButtonRight is hidden; the other branch does not make it visible again.
		if(classroomSelected == null){
			classroomName.setText(BCUser.getActiveUser().name);
			findViewById(R.id.buttonSelectClassroom).setClickable(false);
			findViewById(R.id.buttonSelectClassroom).setEnabled(false);
			findViewById(R.id.ButtonRight).setVisibility(View.GONE);
		}else{
			classroomName.setText(classroomSelected.name);
			findViewById(R.id.buttonSelectClassroom).setClickable(true);
			findViewById(R.id.buttonSelectClassroom).setEnabled(true);
		}    	
    }
    

	/**
	 * selectedRoom must not be null. When HomeActivity's main instance exists it takes the change;
	 * otherwise the static id fields are written directly.
	 */
	public void onClassroomChanged(BCChildCareRoomInfo selectedRoom){
		classroomSelectedId = selectedRoom.userId;
		if(HomeActivity.gMainActivity != null){
			HomeActivity.gMainActivity.onClassroomChanged(selectedRoom);
		}
		else{
			HomeActivity.classroomSelectedId = selectedRoom.userId ;
			HomeActivity.classroomSelectedCCid = selectedRoom.ccId;
		}
		updateClassroomName();
	}
	
    public void initListClassroom(){
	    	
	    	listClassroomsView = (ListView)findViewById(R.id.list_classroom_view); 
	    	 
	    	final List<ClassroomItem> listClassroomItem = ChildMenuAbstractActivity.getSortedClassroomList();
 
	       ListClassroomAdapter adapter = new ListClassroomAdapter(getBaseContext(), 
	    		   listClassroomItem 
	    		   );       
	       listClassroomsView.setAdapter(adapter);
	       listClassroomsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
 					ListClassroomAdapter adapterClassroom = ((ListClassroomAdapter)adapter.getAdapter());
 					final List<ClassroomItem> listClassroomItem = adapterClassroom.getListClassroomItem();
 					ClassroomItem classRoomItem = listClassroomItem.get(position);
 					// Childcare header rows are ignored, so only a room row changes the selection
 					// and closes the drawer.
 					if(!classRoomItem.isChildCare()){
 						onClassroomChanged(classRoomItem.getClassroom());
 				        getListClassroomSlide().closeRightSide();
 				        
 			        }
 			       }
	        });
    }


	public SimpleSideDrawer getListClassroomSlide() {
		return listClassroomSlide;
	}


	public void setListClassroomSlide(SimpleSideDrawer listClassroomSlide) {
		this.listClassroomSlide = listClassroomSlide;
	}

	public List<BCKid> getKids(){
		// Returns the kids of the selected room, or the active user's own kids when no room is
		// selected.
		return (HomeActivity.getClassroomSelected()!=null?HomeActivity.getClassroomSelected().getKids():BCUser.getActiveUser().kids);
	}
	
}
