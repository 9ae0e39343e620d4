/*
 * Is one photo slot in the diary post grid, built with a remote URL, a local bitmap, or nothing.
 * init reads the fields set by the constructor, so each constructor assigns them before calling
 * it. It inflates the layout, applies night-mode styling, then shows one of three states: a URL
 * image loaded asynchronously, a local bitmap with its delete control, or the no-photo
 * placeholder. Clicks and the finished URL load both call back into the owning PostDiaryLayout
 * with this cell's index.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.post.PostDiaryLayout;
import com.ralmelor.bc.utils.ImageLoaderListener;
import com.ralmelor.bc.utils.ImageLoaderViewHolder;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.RoundedImageView;

public class DiaryPhotosGridViewCell extends LinearLayout
{
	PostDiaryLayout contextActivity;
    private String photoUrl;
    private Bitmap bitmap;
    /**
     * Grid position, passed back to the activity in every callback.
     */
    private int index;

/**
 * photoUrl stays null, so init takes the bitmap branch; a null bitmap gives the placeholder.
 */
public DiaryPhotosGridViewCell(PostDiaryLayout context, int index, Bitmap bitmap){
    super(context);
    this.contextActivity = context;
    this.index = index;
    this.bitmap = bitmap;
    init();
}
public DiaryPhotosGridViewCell(PostDiaryLayout context, int index)
	{
            super(context);
            this.contextActivity = context;
            this.index = index;
            this.bitmap = null;
            this.photoUrl = null;
            init();
	}

        /**
         * bitmap stays null; a non-null URL takes priority in init and in the click handler.
         */
        public DiaryPhotosGridViewCell(PostDiaryLayout context, int index, String photoUrl)
	{
            super(context);
            this.contextActivity = context;
            this.photoUrl = photoUrl;
            this.index = index;
            init();
	}


	public void init()
        {
            // Attaches the layout to this view, so the findViewById calls below search inside it.
            inflate(getContext(), R.layout.post_diary_item_cell_layout, this);

            RoundedImageView photoImageView = (RoundedImageView) this.findViewById(R.id.photo);
            if (ThemeUtils.getInstance().isNightModeEnabled())
            {
                FrameLayout button = (FrameLayout) this.findViewById(R.id.photoButton);
                button.setBackgroundResource(R.drawable.rounded_view_night);

                ImageView image = (ImageView) this.findViewById(R.id.nophotoImage);
                image.setImageResource(R.drawable.camera2_white);
            }

            if (photoUrl != null) {

                    photoImageView.setVisibility(View.VISIBLE);
                    // On success the loaded bitmap goes back to the activity at this cell's index;
                    // load errors are ignored here.
                    ImageLoaderViewHolder viewHolder = new ImageLoaderViewHolder(photoImageView, new ImageLoaderListener() {
                            public void onSuccess(ImageLoaderViewHolder holder)
                            {
                                contextActivity.addPhotoOrVideo(holder.bmp, null, index);
                            }

                            public void onError(ImageLoaderViewHolder  holder)
                            {

                            }
                    });
                    BCApplication.getImageLoader().DisplayImage(photoUrl, viewHolder);
                    this.findViewById(R.id.nophoto).setVisibility(View.GONE);
            } else {
                if(bitmap != null){
                photoImageView.setVisibility(View.VISIBLE);
                 photoImageView.setImageBitmap(bitmap);
                this.findViewById(R.id.nophoto).setVisibility(View.GONE);
                    // Only the local-bitmap branch shows the delete control; the URL branch leaves
                    // it at its layout default.
                    this.findViewById(R.id.deletePhoto).setVisibility(View.VISIBLE);
                }else{
                    photoImageView.setVisibility(View.GONE);
                    this.findViewById(R.id.nophoto).setVisibility(View.VISIBLE);
                }
            }
            this.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A URL cell opens the photo viewer; any other cell asks the activity to
                    // upload.
                    if(photoUrl == null){
                        // The second argument tells the activity whether this slot already holds a
                        // bitmap.
                        contextActivity.uploadPhoto(index,bitmap != null);
                    }else{
                        contextActivity.showPhotos(index);
                    }

                }
	    });
        }
}
