/*
 * Renders staff rows with a circular photo, the staff member's name and, depending on their last
 * status, the room they are in. Photos load through GlideUtils, with the no_photo drawable used
 * when there is no URL or loading fails. The last status category decides whether the room line is
 * filled via getRoomName or hidden with the name shown in grey. A selected row gets a light-blue
 * background and black text before the status check runs.
 */
package com.ralmelor.bc.ui.slide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCChildCareStaff;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.CircleImageView;

import java.util.List;

public class ListStaffAdapter extends ArrayAdapter<StaffItem> {

    private Context context;
    private List<StaffItem> listStaffItem;

    public ListStaffAdapter(Context c, List<StaffItem> listStaffItem) {
        super(c, R.layout.list_staff_item, listStaffItem);
        this.context = c;
        this.listStaffItem = listStaffItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get current item to be displayed
        StaffItem curItem = listStaffItem.get(position);
        View itemView = null;

        // A new row is inflated on every call; convertView is not reused.
        itemView = inflater.inflate(R.layout.list_staff_item, parent, false);

        TextView staffListItemName = itemView.findViewById(R.id.staffListItemName);

        final CircleImageView staffListItemImage = itemView.findViewById(R.id.staffListItemImage);

        TextView staffListItemRoom = itemView.findViewById(R.id.staffListItemRoom);

        String photoUrl = curItem.getStaff().getPhotoUrl(true);

        if(photoUrl == null) {
            // With no URL, no request is made and the no_photo drawable is shown directly.
            staffListItemImage.setImageResource(R.drawable.no_photo);
        } else {
            GlideUtils.loadImage(photoUrl, staffListItemImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the placeholder is set by hand; returning false leaves Glide's
                    // own failure handling in place.
                    staffListItemImage.setImageResource(R.drawable.no_photo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide place the loaded drawable into the view itself.
                    return false;
                }
            });
        }

        staffListItemName.setText(curItem.getStaff().name);

        // highlight the selected item
        if (curItem.isSelected()) {
            itemView.setBackgroundColor(Color.parseColor("#d9eefe"));
            // This black text can be replaced by grey below when the status hides the room line.
            staffListItemName.setTextColor(Color.BLACK);
        }

        if (curItem.getStaff().getLastStatus() != null) {
            // getLastStatus() is called again here and below rather than stored, so each call
            // reads the staff member's current last status.
            long category = curItem.getStaff().getLastStatus().category;

            // only these status categories show the staff member's room
            if ((category == 101L) || category == 106L){
                // roomIn is matched against the userId of the staff member's rooms; with no match
                // the line stays visible but shows an empty string.
                staffListItemRoom.setText(getRoomName(curItem.getStaff(), curItem.getStaff().getLastStatus().roomIn));
            } else {
                staffListItemRoom.setVisibility(View.GONE);
                // Any other category, for example 103, hides the room line and greys the name,
                // overriding the black text set for a selected row.
                staffListItemName.setTextColor(Color.GRAY);
            }
        } else {
            // A staff member with no last status is shown like an unlisted category: room hidden,
            // name grey.
            staffListItemRoom.setVisibility(View.GONE);
            staffListItemName.setTextColor(Color.GRAY);
        }

        return itemView;
    }

    public List<StaffItem> getListStaffItem() {
        return listStaffItem;
    }

    public void setListStaffItem(List<StaffItem> listStaffItem) {
        this.listStaffItem = listStaffItem;
    }

    /**
     * Searches the staff member's rooms in order and returns the name of the first whose userId
     * equals longKey. For example, rooms with userIds 5 and 8 and a longKey of 8 return the second
     * room's name. A null room list or no match returns an empty string.
     */
    public String getRoomName(BCChildCareStaff staff, long longKey){
        if(staff.getRooms() != null) {
            for(BCChildCareRoomInfo roomInfo : staff.getRooms()) {
                if(roomInfo.userId == longKey)
                    return roomInfo.name;
            }
        }
        return "";
    }

    @Override
    public int getViewTypeCount() {
        // One layout, so one view type.
        return 1;
    }
}
