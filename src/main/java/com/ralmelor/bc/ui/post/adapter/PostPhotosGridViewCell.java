/*
 * A single grid cell for a post's photos. It shows a remote image, a local bitmap, a video
 * placeholder, or an empty slot. Each constructor stores its arguments and then calls init, which
 * inflates the layout and picks the display: photoUrl is checked first, then the object's type.
 * Taps go back to the owning PostGenericLayout2. A cell with a url outside edit mode opens
 * showPhotos at internalIndex; any other cell calls uploadPhoto with its grid index.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.post.PostGenericLayout2;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.RoundedImageView;

import org.json.JSONObject;

public class PostPhotosGridViewCell extends LinearLayout {
	PostGenericLayout2 contextActivity;
	/**
	 * index is the grid position. internalIndex is what showPhotos receives; for cells from a
	 * photos array, it is that entry's "i" value.
	 */
	private int index, internalIndex;
	private String photoUrl;
	private boolean editPhotos;
	/**
	 * A positive value shows the approval marker.
	 */
	private long notApproval;
	/**
	 * init treats a Uri or Bitmap here as local media. A JSONObject only sets photoUrl in the
	 * first constructor, and a non-null object also marks the cell as filled when it is tapped.
	 */
	private Object object;
	
	public PostPhotosGridViewCell(PostGenericLayout2 context, int index, Object object, int internalIndex) {
		super(context);
		this.contextActivity = context;
		this.index = index;
		this.internalIndex = internalIndex;
		this.object = object;
		
		if(object != null){
			if(JSONObject.class.isInstance(object)){
				JSONObject photo = (JSONObject)object;
				// A JSON photo with a "th" entry loads from that url. One without it loads the
				// server's default video image.
				if(photo.has("th")){
					photoUrl = photo.optString("th"); 
				}else{
					photoUrl = BCPreferences.getAppServerUrl()+"images/video_default_new.png";
				}
			}
		}
		
		init();
	}

	/**
	 * Builds a cell with no url and no object, which shows the empty slot.
	 */
	public PostPhotosGridViewCell(PostGenericLayout2 context, int index, int internalIndex) {
		super(context);
		this.contextActivity = context;
		this.index = index;
		this.internalIndex = internalIndex;
		this.object = null;
		
		this.photoUrl = null;
		init();
	}

	public PostPhotosGridViewCell(PostGenericLayout2 context, int index, String urlPhoto, boolean editPhoto, long na, int internalIndex) {
		super(context);
		this.contextActivity = context;
		this.photoUrl = urlPhoto;
		this.index = index;
		this.internalIndex = internalIndex;
		this.editPhotos = editPhoto;
		this.notApproval = na;

		init();
	}

	public void init(){
		inflate(getContext(), R.layout.post_photo_item_cell_layout , this);
		RoundedImageView imageview = (RoundedImageView) findViewById(R.id.photo);

        if(ThemeUtils.getInstance().isNightModeEnabled()){
            FrameLayout photoButton = (FrameLayout)findViewById(R.id.photoButton);
            photoButton.setBackgroundResource(R.drawable.rounded_view_night);

            ImageView cameraImage = (ImageView)findViewById(R.id.nophotoImage);
            cameraImage.setImageResource(R.drawable.camera2_white);

        }

		if(photoUrl != null){
			imageview.setVisibility(View.VISIBLE);
	        // On success, the loaded image goes to addPhotoOrVideo only for cells built from a url
	        // alone (object is null). Both callbacks return false, so Glide still puts the image
	        // on the view.
	        GlideUtils.loadImage(photoUrl, imageview, new RequestListener<Drawable>() {
	            @Override
	            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
	                return false;
	            }

	            @Override
	            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
	                if(object == null){
	                	contextActivity.addPhotoOrVideo(BCUtils.drawableToBitmap(resource), null, index);
	                }
	                return false;
	            }
	        });
	        findViewById(R.id.nophoto).setVisibility(View.GONE);
		} else if(object != null && Uri.class.isInstance(object)){
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageResource(R.drawable.video_default_new);
			findViewById(R.id.nophoto).setVisibility(View.GONE);
			findViewById(R.id.deletePhoto).setVisibility(View.VISIBLE);
		} else if(object != null && Bitmap.class.isInstance(object)){
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageBitmap((Bitmap)object);
			findViewById(R.id.nophoto).setVisibility(View.GONE);
			findViewById(R.id.deletePhoto).setVisibility(View.VISIBLE);
		}else{
			imageview.setVisibility(View.GONE);
			findViewById(R.id.nophoto).setVisibility(View.VISIBLE);
		}
		
		// Edit mode shows the delete marker whatever was drawn above.
		if(editPhotos){
			findViewById(R.id.deletePhoto).setVisibility(View.VISIBLE);
		}
		
		if(notApproval > 0){
			findViewById(R.id.photoApprovalImage).setVisibility(View.VISIBLE);
		}

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// uploadPhoto gets true as its second argument when the cell holds an object or is
				// in edit mode, and false for an empty slot.
				if(photoUrl != null && editPhotos == false){
					contextActivity.showPhotos(internalIndex);
				}else{
					contextActivity.uploadPhoto(index, (object != null || editPhotos));
				}				
			}
		});
	}
}
