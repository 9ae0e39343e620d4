/*
 * Wraps a view so the loader can update it from its background thread. Each update stores the
 * bitmap in a field, then posts the object itself to the UI thread of the Activity found by
 * unwrapping the view's context. There, run shows either the bitmap or a placeholder. The tag
 * holds the URL the holder currently wants, and the optional listener is told of success or error.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;

public class ImageLoaderViewHolder implements Runnable {

    /**
     * Compared by the loader thread against each finished URL before delivering.
     */
    String tag;

    /**
     * Written on the loader thread in setImage and read on the UI thread in run.
     */
    public Bitmap bmp;

    View view;

    final static int stub_id = 0;

    private ImageLoaderListener listener;
    
    public BCStatus status;

    public ImageLoaderViewHolder() {

    }

    /**
     * When true, an error shows the placeholder; otherwise the current image stays.
     */
    public boolean removeImageOnError;

    public ImageLoaderViewHolder(ImageView view) {
        this.view = view;
    }

    public ImageLoaderViewHolder(ImageButton view) {
        this.view = view;
    }

    public ImageLoaderViewHolder(ImageView view, ImageLoaderListener listener) {
        this.view = view;
        this.listener = listener;
    }
    
    public ImageLoaderViewHolder(ImageView view, boolean removeImageOnError, ImageLoaderListener listener) {
        this.view = view;
        this.listener = listener;
        this.removeImageOnError = removeImageOnError;
    }
    
    public ImageLoaderViewHolder(ImageView view,BCStatus status, ImageLoaderListener listener) {
        this.view = view;
        this.listener=listener;
        this.status = status;
    }

    public void setImage(Bitmap bmp, ImageLoader loader, String url) {
        this.bmp = bmp;

        // Do the UI update on the UI thread
        Context context = view.getContext();
        // Activity is itself a ContextWrapper, so it has to be tested first. If no Activity is
        // found in the chain, the update is dropped.
        while (true) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(this);
                return;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return;
            }
        }
    }

    
    public void setError(ImageLoader loader, String url) {
        // The error goes through setImage with null, so it shows the same placeholder as a pending
        // load.
        if(removeImageOnError) {
            setImage(null, loader, url);
        }
        
        if (listener != null) {
            listener.onError(this);
        }
    }


    @Override
    public void run() {
        // ImageButton extends ImageView, so it is handled here too. onSuccess fires only on this
        // branch.
        if (ImageView.class.isInstance(view)) {
            if (bmp != null) {
                ((ImageView) view).setImageBitmap(bmp);

                if (listener != null) {
                    listener.onSuccess(this);
                }
            } else {
                ((ImageView) view).setImageResource(stub_id);
            }
        } else if (Button.class.isInstance(view)) {

            if (bmp == null) {

                // Replaces bmp with the placeholder resource, which is shown with a Loading label.
                bmp = BitmapFactory.decodeResource(BCApplication.getContext()
                        .getResources(), R.drawable.empty_photo);
                ((Button) view).setBackgroundDrawable(new BitmapDrawable(view
                        .getResources(), bmp));

                ((Button) view).setText(R.string.Loading);
            } else {
                ((Button) view).setBackgroundDrawable(new BitmapDrawable(view
                        .getResources(), bmp));
                ((Button) view).setText("");
            }
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
