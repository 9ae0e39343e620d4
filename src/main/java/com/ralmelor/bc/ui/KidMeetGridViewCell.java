/*
 * Shows one child's assessment result in a grid cell: name, photo with a placeholder fallback, and
 * a word for the meet level on the button-colored background. The constructor inflates the layout,
 * stores the JSON entry and the label list, then fills the views. A JSONException from reading the
 * entry is logged rather than thrown.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.List;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class KidMeetGridViewCell extends LinearLayout {
    /**
     * Holds a BCKid object under "kid" and an int under "meet"; the kid is stored as a Java object
     * inside the JSONObject and cast back, not parsed.
     */
    private JSONObject kidMeet;
    /**
     * Labels for meet levels 1 and up, indexed from zero.
     */
    private List<String> meetLabels;

    public KidMeetGridViewCell(Context context, JSONObject kidMeet, List<String> meetLabels) {
        super(context);
        inflate(getContext(), R.layout.kid_meet_item_cell_layout, this);
        this.meetLabels = meetLabels;
        this.kidMeet = kidMeet;
        try {
            init(kidMeet);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }
    }

    public void init(JSONObject kidMeet) throws JSONException {
        // Values are read from the kidMeet field assigned by the constructor.
        BCKid kid = (BCKid) this.kidMeet.get("kid");
        TextView kidNameLabel = (TextView) findViewById(R.id.kid_cell_kid_name);
        kidNameLabel.setText(kid.name);

        final ImageView kidPhoto = (ImageView) findViewById(R.id.kid_cell_kid_photo);
        String photoURL = kid.getPhotoUrl(true);
        if (photoURL != null) {
            // On a failed load the placeholder replaces the photo; returning false keeps Glide's
            // default handling.
            GlideUtils.loadImage(photoURL, kidPhoto, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    kidPhoto.setImageResource(R.drawable.baby_photo);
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

        TextView kidMeetWord = (TextView) findViewById(R.id.kid_cell_kid_meet);
        // A meet of 0 shows the no-assessment text; a meet of n shows meetLabels at n-1, so meet 2
        // shows the second label.
        if (this.kidMeet.getInt("meet") == 0) {
            kidMeetWord.setText(BCUtils.getLabel(R.string.no_assessment));
        } else {
            kidMeetWord.setText(meetLabels.get(this.kidMeet.getInt("meet") - 1));
        }
        kidMeetWord.setBackgroundColor(BCPreferences.getButtonColor(null));
    }
}
