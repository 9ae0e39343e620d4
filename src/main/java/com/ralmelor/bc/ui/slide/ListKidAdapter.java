/*
 * Renders KidItem rows for a mixed list of child-care headers, room rows, a staff-communication
 * entry and kid rows with photos. getView checks the item's flags in a fixed order, and the first
 * true flag picks the layout. An item with none of childCare, classroom or staffCommunication set
 * falls through to the kid layout. Kid photos load asynchronously through GlideUtils, with the
 * baby_photo drawable shown when there is no URL or the load fails. Selected room and kid rows get
 * a light-blue background.
 */
package com.ralmelor.bc.ui.slide;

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
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.List;

public class ListKidAdapter extends ArrayAdapter<KidItem> {

    private Context context;
    private List<KidItem> listKidItem;

    public ListKidAdapter(Context c, List<KidItem> listKidItem) {
        super(c, R.layout.kid_item, listKidItem);
        this.context = c;
        this.listKidItem = listKidItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get current item to be displayed
        KidItem curItem = listKidItem.get(position);
        View itemView = null;
        // Order matters: an item built from a RoomItem has classroom true and childCare false, so
        // it reaches the second branch; a title-only item stops here.
        if (curItem.isChildCare()){
            itemView = inflater.inflate(R.layout.list_childcare_item, parent, false);

            TextView childCareListItemTitle = itemView.findViewById(R.id.childCareListItemTitle);
            childCareListItemTitle.setText(curItem.getTitle());
        } else if(curItem.isClassroom()) {
            itemView = inflater.inflate(R.layout.list_classroom_item, parent, false);

            TextView classroomListItemTitle = itemView.findViewById(R.id.classroomListItemTitle);
            // Room rows take their text from the RoomItem's name, which was copied when the
            // RoomItem was built.
            classroomListItemTitle.setText(curItem.getRoom().getName());

            // highlight the selected item
            if (curItem.isSelected()) {
                itemView.setBackgroundColor(Color.parseColor("#d9eefe"));
            }
        } else if (curItem.isStaffCommunication()) {
            itemView = inflater.inflate(R.layout.communication_item, parent, false);

            TextView communicationTitle= (TextView) itemView.findViewById(R.id.communicationTitle);
            communicationTitle.setText(curItem.getTitle());

            ImageView communicationImage = (ImageView) itemView.findViewById(R.id.communicationImage);
            // Picks the white icon variant in night mode and the regular one otherwise.
            communicationImage.setImageResource(ThemeUtils.getInstance().
                    isNightModeEnabled()?R.drawable.staff_communication_white:R.drawable.staff_communication);
        } else {
            // Reached by items built from a BCKid, which set no flags; this branch depends on
            // getKid() returning a kid.
            itemView = inflater.inflate(R.layout.kid_item, parent, false);

            TextView viewTitle = (TextView) itemView.findViewById(R.id.kidListItemTitle);

            final ImageView imageView = (ImageView) itemView.findViewById(R.id.kidListItemImage);

            String photoUrl = curItem.getKid().getPhotoUrl(true);
            // With no URL, no request is made and the default baby photo is shown at once.
            if(photoUrl == null) {
                imageView.setImageResource(R.drawable.baby_photo);
            } else {
                GlideUtils.loadImage(photoUrl, imageView, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the placeholder is set by hand; returning false leaves
                        // Glide's own failure handling in place.
                        imageView.setImageResource(R.drawable.baby_photo);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the ImageView
                        // itself.
                        return false;
                    }
                });
            }
            viewTitle.setText(curItem.getKid().name);
            // highlight the selected item
            if (curItem.isSelected()) {
                itemView.setBackgroundColor(Color.parseColor("#d9eefe"));
                // Unlike room rows, a selected kid row also forces black text, whatever the theme.
                viewTitle.setTextColor(Color.BLACK);
            }
        }
        return itemView;
    }

    public List<KidItem> getListKidItem() {
        return listKidItem;
    }

    public void setListKidItem(List<KidItem> listKidItem) {
        this.listKidItem = listKidItem;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
