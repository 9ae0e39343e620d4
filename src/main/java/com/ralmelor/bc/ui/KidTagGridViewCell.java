/*
 * Renders one kid as a selectable tag: name, photo with a placeholder fallback, and selection
 * styling. The adapter can call init again on a recycled cell. Every view it touches is set in
 * both the selected and unselected case, so no state from the previous kid remains.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.utils.GlideUtils;

public class KidTagGridViewCell extends LinearLayout {

    /**
     * Replaced on each init; its getKid supplies the name and photo URL.
     */
    private KidItem kid;
    public KidTagGridViewCell(Context context, KidItem k) {
        super(context);
        inflate(getContext(), R.layout.kid_tag_item_cell_layout, this);
        init(k);
    }

    public void init(KidItem kid) {
        this.kid = kid;

        TextView kidNameLabel = findViewById(R.id.kid_cell_kid_name);
        kidNameLabel.setText(this.kid.getKid().name);

        final ImageView kidPhotoButton = findViewById(R.id.kid_cell_kid_photo);
        String url = this.kid.getKid().getPhotoUrl(true);
        if (url != null) {
            // On a failed load the placeholder replaces the photo; returning false keeps Glide's
            // default handling.
            GlideUtils.loadImage(url, kidPhotoButton, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    kidPhotoButton.setImageResource(R.drawable.baby_photo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

        } else {
            kidPhotoButton.setImageResource(R.drawable.baby_photo);
        }

        // Selected tiles get the nav bar color background, a visible check mark and black name
        // text; unselected tiles are transparent, hide the check and take a theme color from
        // BCActivity.
        setBackgroundColor(this.kid.isSelected() ? BCPreferences.getNavBarColor(null) : Color.TRANSPARENT);
        findViewById(R.id.check).setVisibility(kid.isSelected()? View.VISIBLE : View.GONE);
        if(this.kid.isSelected()) kidNameLabel.setTextColor(Color.BLACK);
        else kidNameLabel.setTextColor(BCActivity.getThemeColor(getContext(), 29));
    }
}
