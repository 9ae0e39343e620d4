/*
 * Binds the configure screen's kid list, drawing each KidItem with one of three layouts: a
 * childcare header with its title, a classroom row with the room name, or a kid row with name and
 * photo. Selected classrooms and kids get a light blue background, and selected kids also get
 * black text. Kid photos load through GlideUtils, with the baby placeholder when the kid has no
 * photo URL or the load fails. Rows are read from the listKidItem field, which the configure
 * screen also reads back on a click to find the tapped item.
 */
package com.ralmelor.bc.widget;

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
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.List;

public class WidgetListKidAdapter extends ArrayAdapter<KidItem> {
    /**
     * Used only to get the layout inflater for each row.
     */
    private Context context;
    private List<KidItem> listKidItem;

    public WidgetListKidAdapter(Context context, List<KidItem> listKidItem) {
        super(context, R.layout.kid_item, listKidItem);
        this.context = context;
        this.listKidItem = listKidItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row is built
        // from scratch in the layout for its kind.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        KidItem item = listKidItem.get(position);

        View layoutView;
        //si le childCare
        if (item.isChildCare()) {
            layoutView = mInflater.inflate(R.layout.widget_list_childcare_item, parent, false);
            TextView textWithKidName = (TextView) layoutView.findViewById(R.id.childCareListItemTitle);
            textWithKidName.setText(item.getTitle());
        } else if (item.isClassroom()) {
            layoutView = mInflater.inflate(R.layout.widget_list_classroom_item, parent, false);
            TextView textWithKidName = (TextView) layoutView.findViewById(R.id.classroomListItemTitle);
            textWithKidName.setText(item.getRoom().getName());
            if (item.isSelected()) {
                layoutView.setBackgroundColor(Color.parseColor("#d9eefe"));
            }
        } else {
            layoutView = mInflater.inflate(R.layout.widget_kid_item, parent, false);
            final TextView textWithKidName = (TextView) layoutView.findViewById(R.id.kidListItemTitle);
            final ImageView kidphotoImage = (ImageView) layoutView.findViewById(R.id.kidListItemImage);
            String urlPhotoKid = item.getKid().getPhotoUrl(true);
            // A null URL never starts a load; the placeholder is shown directly.
            if (urlPhotoKid == null) {
                kidphotoImage.setImageResource(R.drawable.baby_photo);
            } else {
                GlideUtils.loadImage(urlPhotoKid, kidphotoImage, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to notify its target of the failure.
                        kidphotoImage.setImageResource(R.drawable.baby_photo);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the view.
                        return false;
                    }
                });
            }
            textWithKidName.setText(item.getKid().name);
            if(item.isSelected()){
                layoutView.setBackgroundColor(Color.parseColor("#d9eefe"));
                textWithKidName.setTextColor(Color.BLACK);

            }
        }

        return layoutView;
    }

    public List<KidItem> getListKidItem() {
        return listKidItem;
    }

    /**
     * Only this field is replaced; getCount and getItem read from this field.
     */
    public void setListKidItem(List<KidItem> listKidItem) {
        // Does not notify the list view; the caller must call notifyDataSetChanged for the new
        // items to show.
        this.listKidItem = listKidItem;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of throwing.
        return listKidItem == null ? 0 : listKidItem.size();
    }

    @Override
    public KidItem getItem(int position) {
        return listKidItem.get(position);
    }


    @Override
    public int getViewTypeCount() {
        // One view type for each row layout drawn in getView.
        return 3;
    }


}
