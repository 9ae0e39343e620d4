/*
 * A plain pair of a grid cell's name and photo views, kept so that selection styling can reach
 * them without new lookups.
 */
package com.ralmelor.bc.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class HomeKidGridViewHolder {

    private TextView kidName;
    private ImageView kidPhoto;

    public HomeKidGridViewHolder(TextView n, ImageView p) {
        kidName = n;
        kidPhoto = p;
    }

    public TextView getKidName() {
        return kidName;
    }

    public ImageView getKidPhoto() {
        return kidPhoto;
    }

}
