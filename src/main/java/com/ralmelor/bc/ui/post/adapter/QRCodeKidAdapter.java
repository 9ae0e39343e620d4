/*
 * Lists kids on the QR code screen, one row per kid with photo, name, today's drop-off summary and
 * classroom. Room data comes from the owning QRCodeActivity: selectedRoomByKid holds the chosen
 * classroom id per kid, and roomListByKid holds the candidate rooms. A kid with an assigned room
 * gets a highlighted row and a check mark. Its classroom button opens a dialog of that kid's
 * rooms, and the chosen room goes back through changeClassroom.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.qrcode.QRCodeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QRCodeKidAdapter extends ArrayAdapter<BCKid> {
	QRCodeActivity owner;
	
	ArrayList<BCKid> listOfKids;
	public QRCodeKidAdapter(QRCodeActivity context, ArrayList<BCKid> listOfKids) {

		// The base adapter gets the activity's base context, while the dialog builder uses the
		// activity itself through owner.
		super(context.getBaseContext(), R.layout.kid_item_qrcode, listOfKids);
		this.owner = context;
		this.listOfKids = listOfKids;
	
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) owner.getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final BCKid kid = listOfKids.get(position);
		
		
		View rowView = inflater.inflate(R.layout.kid_item_qrcode, parent, false);
		TextView title = (TextView) rowView.findViewById(R.id.kidListItemTitle);
		final ImageView image = (ImageView) rowView.findViewById(R.id.kidListItemImage);
		
		
		
		BCKidLocalInfo localInfo = kid.getLocalInfo();
		BCStatus dropoff = null;
		// Drop-off text appears only for kids marked as dropped off that also have local info and
		// a drop-off status today.
		if(kid.isDropOff() && localInfo != null){
			dropoff = localInfo.lastDropOffStatusToday();
		}
		
		if(dropoff != null){
			
			Date current = new Date();
			
			// Elapsed time since the reported drop-off, in whole seconds. For example, a drop-off
			// 90 minutes ago gives 5400 s, which becomes 90 minutes for formatDuration. Zero or
			// negative values leave the info view as inflated.
			long totalSecondsDropOff = (current.getTime() - dropoff.getReportedDate().getDate().getTime()) / 1000;
			
			if(totalSecondsDropOff > 0){
			
				long totalMinutesDropOff = totalSecondsDropOff / 60;
				String totalTimeToPrint = BCDateUtils.formatDuration(totalMinutesDropOff);
				String dropoffTime = BCDateUtils.formatTime(dropoff.getReportedDate());
			
				String[] dropOffLabels = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, getContext(), false);
				// Fills the chosen start/stop label with the duration, the formatted drop-off time
				// and the kid.
				String textToPrint = BCStatus.replaceTimeTextForKid(dropOffLabels[4], totalTimeToPrint, dropoffTime, kid);
				
				TextView dropOffInfoForKid = (TextView) rowView.findViewById(R.id.kidListItemDropOffInfo);
				dropOffInfoForKid.setText(textToPrint); 
			}
	
		}

		
		final long classroomID = owner.selectedRoomByKid.get(kid.kidId);
		boolean kidHasRoomAssigned = false;
		// Only a positive id counts as an assigned room. That flag drives the highlight, the check
		// mark and whether the button reacts to taps.
		if(classroomID >0){
			kidHasRoomAssigned = true;
		}
		
		List<BCUser> listsRoom = owner.roomListByKid==null?null:owner.roomListByKid.get(kid.kidId);
		
		BCUser room = null;
		
		if(listsRoom!=null)
			for(BCUser usr : listsRoom){
				// A room matches whether its user id equals the classroom id or its negation. For
				// example, id 12 matches users 12 and -12.
				if((usr.userId == classroomID) || (usr.userId == -classroomID)){
					room = usr;
					break;
				}
			}
		
		Button classrommButton = (Button) rowView.findViewById(R.id.classroomButton);
		
		// If no room in the kid's list matches, the button is hidden even when an id is assigned.
		if(room == null){
			classrommButton.setVisibility(View.GONE);
		}else{
			classrommButton.setVisibility(View.VISIBLE);
			classrommButton.setText(room.name);
		}
		
		// These final copies fix the assignment state as it was when the row was drawn, and the
		// click uses that state.
		final boolean isSelected = kidHasRoomAssigned;
		final BCKid _kid = kid;
		classrommButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSelected){
					showClassroomSelector(_kid);
				}
			}
		});
		
		String photoUrl = kid.getPhotoUrl(true);
		
		// The default baby photo is used when there is no url, and again when the load fails.
		if(photoUrl == null){
			image.setImageResource(R.drawable.baby_photo);
		}else{
            GlideUtils.loadImage(photoUrl, image, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    image.setImageResource(R.drawable.baby_photo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
		}

		
		title.setText(kid.name);	
		
		if(kidHasRoomAssigned){
			rowView.setBackgroundColor(Color.parseColor("#d9eefe"));
			title.setTextColor(Color.BLACK);
		}
		
		View disclosure = rowView.findViewById(R.id.checked);
		if(!kidHasRoomAssigned){
			disclosure.setVisibility(View.INVISIBLE);
		}else{
			disclosure.setVisibility(View.VISIBLE);
		}
		

		return rowView;
	}
	
	/**
	 * The dialog lists room names in the same order as roomListByKid, so the clicked item index
	 * maps straight back to the BCUser passed to changeClassroom.
	 */
	void showClassroomSelector(final BCKid kid){
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
	    builder.setTitle(R.string.SelectClassroom);
	    
	    ArrayList<String> rooms = new ArrayList<String>();
    
	    final List<BCUser> listOfRooms = owner.roomListByKid.get(kid.kidId);
	    
	    for(BCUser usr : listOfRooms){
	    	rooms.add(usr.name);
	    }
	    
	    builder.setItems(rooms.toArray(new String[rooms.size()]), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	        	BCUser userSelected = listOfRooms.get(item);
	        	owner.changeClassroom(kid, userSelected);
            }
	    });
	    
	    AlertDialog alert = builder.create();
	    alert.show();
	}
}
