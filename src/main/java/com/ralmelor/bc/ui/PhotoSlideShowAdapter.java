/*
 * Supplies ViewPager pages for a list of PhotoItem entries, showing either a full-screen video
 * page in a WebView or a pinch-zoomable image. getCount reports the list size times 1000, and
 * instantiateItem folds each position back onto the list with a modulo, so paging can run through
 * the list many times. Image pages get their picture from the application's image loader, fed into
 * the inner ScalableImageView, which handles its own drag, pinch and tap gestures and reports taps
 * and zoom changes to the shared PhotoSlideShowListener.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.ImageLoaderViewHolder;
import com.ralmelor.bc.utils.PhotoSlideShowListener;

import java.util.List;

public class PhotoSlideShowAdapter extends PagerAdapter {
    // Declare Variables
    Context context;
    List<PhotoItem> listPhotos;

    Bitmap img;
    PhotoSlideShowListener listener;

    PhotoSlideShowAdapter(Context context, List<PhotoItem> list, PhotoSlideShowListener l) {
        this.context = context;
        listPhotos = list;
        listener = l;
    }

    @Override
    public int getCount() {
        // With 3 photos this reports 3000 pages, so page 2999 is still valid. An empty list
        // reports 0 pages.
        return listPhotos.size()*1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is whatever instantiateItem returned: a ScalableImageView for image pages, or
        // a WebView for video pages. The match holds only for that same instance.
        if (object instanceof ScalableImageView) {
            return view == (ScalableImageView)object;
        }
        return view == (WebView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps the virtual page onto the real list. For example, with 3 photos, position 2999 % 3
        // = 2, which is the last photo.
        position = position % listPhotos.size();

        PhotoItem item = listPhotos.get(position);

        if (item.isVideoReady()) {
            WebView web = new WebView(context);

            ViewPager vp = (ViewPager) container;
            vp.addView(web, 0);

            web.getSettings().setJavaScriptEnabled(true); // enable javascript

            // The server address plus the item's video link as the id query parameter gives the
            // full-screen video page.
            String url = BCPreferences.getAppServerUrl() + "video_fullscreen?id=" + item.getVideoLnk();
            web.loadUrl(url);
            return web;
        } else {
            PhotoSlideShowAdapter.ScalableImageView scalableImageView = new PhotoSlideShowAdapter.ScalableImageView(context, item, listener);

            img = null;
            String url;
            // When the video is not ready, a video item shows its thumbnail URL. Other items get
            // their URL from their status object, built from their index and timestamp.
            if (item.isVideoThumbnail()) {
                url = item.getVideoThumbnail();
            } else {
                url = item.getStatus().photoGetImageUrl(false, item.getIndex(), item.getTs());
            }
            BCApplication.getImageLoader().DisplayImage(url, new ImageLoaderViewHolder(scalableImageView.getImageView()));

            ((ViewPager) container).addView(scalableImageView, 0);
            return scalableImageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view returned for this page by instantiateItem.
        img = null;
        ((ViewPager) container).removeView((View) object);
    }

    public List<PhotoItem> getListPhotos() {
        return listPhotos;
    }

    public void setListPhotos(List<PhotoItem> listPhotos) {
        this.listPhotos = listPhotos;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after a data-set change
        // notification, for example after setListPhotos.
        return POSITION_NONE;
    }

    /**
     * A FrameLayout holding one ImageView. A pinch sets scale between 1 and 10, a one-finger drag
     * pans the image only while it is zoomed, and a short tap without a scale change fires a
     * click.
     */
    private static class ScalableImageView extends FrameLayout {
        private enum Action {
            NONE,
            CLICK,
            DRAG,
            ZOOM
        }

        private static final float MIN_ZOOM = 1f;
        private static final float MAX_ZOOM = 10f;
        private final ImageView imageView;
        private final PhotoSlideShowListener photoListener;
        private final ScaleGestureDetector scaleGestureDetector;

        private Action action = Action.NONE;
        private float scale = 1f;

        /**
         * startX and startY hold the finger position minus the pan left by the previous gesture.
         * This keeps dx and dy continuous across gestures instead of snapping back to zero.
         */
        private float startX = 0f;
        private float startY = 0f;
        private float dx = 0f;
        private float dy = 0f;
        /**
         * The pan offset at the end of the last gesture, stored on up or cancel.
         */
        private float prevDx = 0f;
        private float prevDy = 0f;

        /**
         * Set when a second finger lands. The next single-finger move then re-anchors the start
         * point, so the pan does not jump after a pinch ends.
         */
        boolean zoomStarted = false;
        float startScale = 1f;


        public ScalableImageView(Context context, PhotoItem item, PhotoSlideShowListener l) {
            super(context);

            photoListener = l;

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Multiplies in the detector's step factor and clamps the result. For example,
                    // scale 8 times factor 1.5 gives 12, which is clamped to 10.
                    scale = Math.min(Math.max(MIN_ZOOM, scale * scaleGestureDetector.getScaleFactor()), MAX_ZOOM);
                    return true;
                }
            });

            addView(imageView);

            setOnClickListener(v -> {
                l.onPhotoClicked(item);
            });
        }

        public ImageView getImageView() {
            return imageView;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masking strips the pointer index, so secondary-finger down and up events match the
            // POINTER cases below.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Saved so that the up event can tell a tap from a zoom, and the zoom reports
                    // can tell in from out.
                    startScale = scale;
                    action = Action.DRAG;
                    zoomStarted = false;

                    startX = event.getX() - prevDx;
                    startY = event.getY() - prevDy;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (action == Action.DRAG) {
                        if (zoomStarted) {
                            startX = event.getX() - prevDx;
                            startY = event.getY() - prevDy;

                            zoomStarted = false;
                        } else {
                            dx = event.getX() - startX;
                            dy = event.getY() - startY;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (action == Action.ZOOM) {
                        action = Action.NONE;
                    } else if (action == Action.DRAG && this.startScale == this.scale && distance(startX + prevDx, event.getX(), startY + prevDy, event.getY()) < 50.0) {
                        action = Action.CLICK;
                    } else {
                        action = Action.NONE;
                    }

                    prevDx = dx;
                    prevDy = dy;

                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (action == Action.ZOOM) {
                        action = Action.NONE;
                    } else if (action == Action.DRAG && this.startScale == this.scale && distance(startX, event.getX(), startY, event.getY()) < 50.0) {
                        action = Action.CLICK;
                    } else {
                        action = Action.NONE;
                    }

                    prevDx = dx;
                    prevDy = dy;

                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    action = Action.DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    action = Action.ZOOM;
                    zoomStarted = true;
                    break;
            }

            // Fed after the switch on every event, so onScale updates scale before the clamping
            // and transform below use it.
            scaleGestureDetector.onTouchEvent(event);

            if (action == Action.CLICK) {
                // Runs the click listener set in the constructor, which calls onPhotoClicked with
                // this page's item.
                performClick();
            }

            if ((action == Action.DRAG && scale > 1.0) || action == Action.ZOOM) {
                // Limit the translation so the scaled image stays within its bounds
                float maxDx = (imageView.getWidth() - (imageView.getWidth() / scale)) / 2 * scale;
                float maxDy = (imageView.getHeight() - (imageView.getHeight() / scale)) / 2 * scale;
                dx = Math.min(Math.max(dx, -maxDx), maxDx);
                dy = Math.min(Math.max(dy, -maxDy), maxDy);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                imageView.setTranslationX(dx);
                imageView.setTranslationY(dy);

                if (action == Action.ZOOM) {
                    // Compared with the scale at touch-down, so the report is made on every zoom
                    // event and can flip direction within one pinch.
                    if (startScale < scale) {
                        photoListener.onPhotoZoomedIn(scale);
                    } else {
                        photoListener.onPhotoZoomedOut(scale);
                    }
                }
            }

            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }

        private Double distance(float startX, float x, float startY, float y) {
            // Straight-line distance between the two points.
            return Math.sqrt(Math.pow(startX - x, 2) + Math.pow(startY - y, 2));
        }
    }
}
