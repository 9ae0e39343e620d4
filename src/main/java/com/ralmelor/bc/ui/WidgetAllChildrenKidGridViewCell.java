/*
 * Builds one grid cell for a kid: it inflates its layout into itself, shows the kid's name, and
 * loads the kid's photo through GlideUtils, falling back to a bundled placeholder image. The kid
 * is fixed at construction and returned by getKid.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.utils.GlideUtils;

public class WidgetAllChildrenKidGridViewCell extends LinearLayout {
    private final BCKid kid;

    public WidgetAllChildrenKidGridViewCell(Activity context, BCKid kid) {
        super(context);
        this.kid = kid;
        this.init();
    }

    public void init() {
        inflate(getContext(), R.layout.kid_all_children_item_cell_layout, this);
        // Tagging the cell with the kid's id lets code that holds only the view find which kid it
        // shows.
        setTag(kid.kidId);
        
        TextView name = findViewById(R.id.kid_cell_kid_name);
        name.setText(kid.name);

        ImageView kidPhoto = (ImageView) findViewById(R.id.kid_cell_kid_photo);
        String url = kid.getPhotoUrl(true);
        // The cell shows the same placeholder drawable when there is no photo URL and when the
        // load fails.
        if (url != null) {
            GlideUtils.loadImage(url, kidPhoto, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    kidPhoto.setImageResource(R.drawable.baby_photo);
                    // Returning false leaves Glide to carry on with its usual failure handling
                    // after the placeholder is set.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                   return false;
                }
            });
        } else {
            kidPhoto.setImageResource(R.drawable.baby_photo);
        }
    }

    public BCKid getKid() {
        return kid;
    }

}
