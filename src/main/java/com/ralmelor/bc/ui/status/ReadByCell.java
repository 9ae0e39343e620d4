/*
 * Row view for one reader of a status, which inflates readby_cell_layout into itself. setUser
 * stores a JSON object carrying userId and date fields and fills the views from it. update sizes
 * the photo as a 40dp circle, loads it through GlideUtils with a fallback image, shows the name
 * from BCStatus.getPostedBy and formats the date.
 */
package com.ralmelor.bc.ui.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.RoundedImageView;

import java.util.Date;

import org.json.JSONObject;

public class ReadByCell extends LinearLayout {

    private JSONObject user;

    private RoundedImageView photo;
    private TextView name;
    private TextView date;

    public ReadByCell(Context context) {
        super(context);
        this.init();
    }

    /**
     * Must be called after construction; until then the views keep their layout defaults.
     */
    public void setUser(JSONObject user) {
        this.user = user;
        this.update();
    }

    public void init() {
        inflate(getContext(), R.layout.readby_cell_layout, this);
        this.photo = this.findViewById(R.id.photo);
        this.name = this.findViewById(R.id.username);
        this.date = this.findViewById(R.id.date);
    }

    public void update() {
        if (this.user != null) {
            // photo
            int photoWidth = 40;
            int photoWidthPx = BCUtils.dpToPixel(photoWidth);
            // A corner radius of half the side makes the square photo round.
            this.photo.setCornerRadius(photoWidthPx / 2f);
            this.photo.getLayoutParams().width = photoWidthPx;
            this.photo.getLayoutParams().height = photoWidthPx;

            // If userId or date is missing, getLong throws and the remaining steps of the update
            // are skipped without any message.
            try {
                GlideUtils.loadImage(BCUser.getPhotoUrl(this.user.getLong("userId"), false), this.photo,new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load the no_photo image is set. Returning false still lets
                        // Glide carry out its own failure handling on the target.
                        photo.setImageResource(R.drawable.no_photo);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
                String base = BCStatus.getPostedBy(this.user.getLong("userId"));
                this.name.setText(base);

                Date dateUser = new Date();
                // The date field is read as epoch milliseconds, which is the unit Date.setTime
                // expects.
                dateUser.setTime(this.user.getLong("date"));
                this.date.setText(BCDateUtils.formatDateTimeWithoutDay(dateUser, true, false));
            } catch (Exception e) {
            }
        }
    }
}
