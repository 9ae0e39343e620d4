/*
 * Builds the rows of a list of KidItem entries. getView picks one of four layouts from the item's
 * flags, checked in a fixed order: separator, then childcare, then classroom, and otherwise a kid
 * row. The kid row loads the photo through Glide and falls back to a bundled placeholder. It also
 * checks the active user's permissions to decide whether to show an authorized-pickup note. Every
 * method reads the same listKidItem field, and setListKidItem can swap that list without touching
 * the list given to the superclass.
 */
package com.ralmelor.bc.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.List;

public class ListManageKidAdapter extends ArrayAdapter<KidItem> {
    private Context context;
    /**
     * Source for getView and getCount. It starts as the same list passed to super, but after
     * setListKidItem the two lists can differ.
     */
    private List<KidItem> listKidItem;


    public ListManageKidAdapter(Context context, List<KidItem> items) {
        super(context, R.layout.listitem_kids, items);
        this.context = context;
        this.listKidItem = items;
    }
    
    @Override
    public int getViewTypeCount() {
    	return 2;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row. convertView is not reused, so a recycled view of another
        // row kind can never show the wrong layout.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        KidItem rowItem = listKidItem.get(position);
        // The flags are tested in order, so an item with more than one flag set gets the first
        // match. For example, a separator that is also a classroom still renders as the header.
        if(rowItem.isSeparator()) {

        	View rowLayout = inflater.inflate(R.layout.listitem_kids_header, parent, false);
        	TextView txtTitle = (TextView)rowLayout.findViewById(R.id.text);
        	txtTitle.setText(BCUtils.getLabel(R.string.inactiveProfile));
        	
            // The header row is not clickable or focusable, so it cannot be selected like the rows
            // around it.
            rowLayout.setClickable(false);
            rowLayout.setFocusable(false);
        	
        	return rowLayout;
        }
        else if(rowItem.isChildCare()) {
            View rowLayout = inflater.inflate(R.layout.list_childcare_item, parent, false);
            TextView childCareListItemTitle = rowLayout.findViewById(R.id.childCareListItemTitle);
            childCareListItemTitle.setText(rowItem.getTitle());

            return rowLayout;
        }
        else if(rowItem.isClassroom())
        {
            View rowLayout = inflater.inflate(R.layout.list_classroom_item, parent, false);
            TextView classroomListItemTitle = rowLayout.findViewById(R.id.classroomListItemTitle);
            // Classroom rows show the room's name rather than the item title, so getRoom() must be
            // non-null for these items.
            classroomListItemTitle.setText(rowItem.getRoom().getName());

            if(rowItem.isSelected())
                rowLayout.setBackgroundColor(Color.parseColor("#d9eefe"));

            return rowLayout;
        }
        else {
            View rowLayout = inflater.inflate(R.layout.listitem_kids, parent, false);

            TextView txtTitle = (TextView) rowLayout.findViewById(R.id.text);
            final ImageView imageView = (ImageView) rowLayout.findViewById(R.id.image);
            // A null photo URL skips Glide entirely and shows the placeholder straight away.
            String s = rowItem.getKid().getPhotoUrl(true);
            if(s != null)
            {
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageResource(R.drawable.baby_photo);
                        // Returning false leaves the failure unhandled, so Glide still applies its
                        // own error handling after the placeholder is set here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the ImageView as
                        // usual.
                        return false;
                    }

                };

                GlideUtils.loadImage(s, imageView, listener);
            }
            else
            {
                imageView.setImageResource(R.drawable.baby_photo);
            }

            txtTitle.setText(rowItem.getKid().name);

            final TextView subText = (TextView) rowLayout.findViewById(R.id.subText);

            BCUser bcUser = BCUser.getActiveUser();
            // The note appears only for a kid the user may pick up but whose info they may not
            // view. In every other case subText keeps the visibility set by the layout.
            if(!bcUser.canViewChildInfo(rowItem.getKid().kidId) && bcUser.canPickupChild(rowItem.getKid().kidId))
            {
                subText.setVisibility(View.VISIBLE);
                subText.setText(String.format("(%s)", BCUtils.getLabel(R.string.authorized_pickup)));
            }

            return rowLayout;
        }

    }

    public List<KidItem> getListKidItem() {
		return listKidItem;
	}

	/**
	 * Replaces only the list that getView and getCount read.
	 */
	public void setListKidItem(List<KidItem> listKidItem) {
		this.listKidItem = listKidItem;
	}	

	@Override
	public int getCount() {
		// The count comes from listKidItem, not from the superclass list, so it follows any list
		// installed by setListKidItem.
		return listKidItem.size();
	}
}
