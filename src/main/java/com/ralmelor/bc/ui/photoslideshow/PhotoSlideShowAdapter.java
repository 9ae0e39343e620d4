/*
 * Supplies pages for a photo slideshow ViewPager, mapping a large virtual page count onto the
 * photo list so paging wraps around. Each page is either a WebView showing a ready video from the
 * app server or a ScalableImageView holding the photo, a thumbnail or a placeholder.
 * ScalableImageView handles its own touches: pinch zoom through a ScaleGestureDetector, panning
 * clamped to the scaled image, and taps that reach the listener through performClick. While a
 * zoomed image is panned away from its edge it turns paging off on the supplied ViewPager, so
 * horizontal drags move the image rather than the page, and it turns paging back on otherwise.
 */
package com.ralmelor.bc.ui.photoslideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.PhotoItem;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.PhotoSlideShowListener;

import java.util.List;

public class PhotoSlideShowAdapter extends PagerAdapter {
    Context context;
    /**
     * Returned by getListPhotos and replaced by setListPhotos; pages already built keep the item
     * they were created with until the ViewPager rebuilds them.
     */
    List<PhotoItem> listPhotos;
    PhotoSlideShowListener listener;
    Bitmap img;
    private final PhotoSlideShowViewPager viewPager;

    PhotoSlideShowAdapter(Context context, List<PhotoItem> listPhotos, PhotoSlideShowListener listener, PhotoSlideShowViewPager viewPager) {
        this.context = context;
        this.listPhotos = listPhotos;
        this.listener = listener;
        this.viewPager = viewPager;
    }

    // Return a large virtual count so the ViewPager can be scrolled in either
    // direction indefinitely. instantiateItem uses (position % listPhotos.size())
    // to map back to a real photo, giving infinite-wrap behavior.
    @Override
    public int getCount() {
        // An empty list gives a count of 0, so instantiateItem, which takes the position modulo
        // the list size, is not reached.
        return listPhotos.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        if (object instanceof ScalableImageView) {
            return view == object;
        }
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Map the virtual position back into the real list.
        int realIndex = position % listPhotos.size();
        PhotoItem photoItem = listPhotos.get(realIndex);

        // Videos ready to play get a WebView with JavaScript enabled and long presses swallowed,
        // loading the server's fullscreen video page for the item's video link.
        if (photoItem.isVideoReady()) {
            WebView webView = new WebView(context);
            container.addView(webView, 0);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setLongClickable(false);
            webView.setHapticFeedbackEnabled(false);
            webView.setOnLongClickListener(v -> true);
            webView.setClickable(true);
            webView.loadUrl(BCPreferences.getAppServerUrl() + "video_fullscreen?id=" + photoItem.getVideoLnk());

            return webView;
        } else {
            ScalableImageView img1 = new ScalableImageView(context, photoItem, listener, this.viewPager);

            img = null;
            String url = null;

            // A video thumbnail wins; otherwise non-video items load their photo URL through the
            // status object, and a video that is neither ready nor thumbnailed gets the error or
            // the default video drawable.
            if (photoItem.isVideoThumbnail()) {
                url = photoItem.getVideoThumbnail();
            } else if (!photoItem.isVideo() || photoItem.isVideoReady()) {
                url = photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(), photoItem.getTs());
            } else {
                if (photoItem.isError()) {
                    img1.getImageView().setImageResource(R.drawable.video_default_error);
                } else {
                    img1.getImageView().setImageResource(R.drawable.video_default_new);
                }
            }

            // Load the photo image
            if (url != null) {
                // Placeholder items skip the load so the drawable set above stays in place.
                GlideUtils.loadImage(url, img1.getImageView(), null);
            }

            container.addView(img1, 0);

            return img1;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        img = null;
        // The view is detached before a WebView is destroyed, releasing its page and playback once
        // the ViewPager drops it.
        container.removeView((View) object);
        if (object instanceof WebView) {
            ((WebView) object).destroy();
        }
    }

    public List<PhotoItem> getListPhotos() {
        return listPhotos;
    }

    public void setListPhotos(List<PhotoItem> listPhotos) {
        this.listPhotos = listPhotos;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged, for
        // example following setListPhotos, the ViewPager destroys and rebuilds its pages from the
        // current list.
        return POSITION_NONE;
    }


    /**
     * Frame wrapping one ImageView that applies zoom and pan by scaling and translating the
     * ImageView itself, so the frame's own layout size never changes.
     */
    private static class ScalableImageView extends FrameLayout {
        private final ImageView imageView;

        private enum Action {NONE, CLICK, DRAG, ZOOM}

        private Action action = Action.NONE;
        private final ScaleGestureDetector scaleGestureDetector;
        /**
         * Current zoom factor, kept within MIN_ZOOM and MAX_ZOOM by onScale.
         */
        private float scale = 1.0f;
        /**
         * Touch origin minus the translation left by the last gesture, so dx = x - startX resumes
         * from where the image was left instead of jumping back to 0.
         */
        private float startX = 0.0f;
        private float startY = 0.0f;
        private float dx = 0.0f;
        private float dy = 0.0f;
        /**
         * Translation saved at the end of each gesture; also the baseline that hasDragged compares
         * against.
         */
        private float prevDx = 0.0f;
        private float prevDy = 0.0f;
        boolean zoomStarted = false;
        boolean hasDragged = false;
        /**
         * Scale at touch-down, used to tell a tap from a pinch and to decide whether a pinch
         * zoomed in or out.
         */
        float startScale = 1f;

        private static final float MIN_ZOOM = 1.0f;
        private static final float MAX_ZOOM = 10.0f;
        private final PhotoSlideShowViewPager viewPager;
        private final PhotoSlideShowListener photoListener;

        public ImageView getImageView() {
            return imageView;
        }

        @SuppressLint("ClickableViewAccessibility")
        public ScalableImageView(Context context, PhotoItem photoItem, PhotoSlideShowListener photoListener, PhotoSlideShowViewPager viewPager) {
            super(context);

            this.photoListener = photoListener;
            this.viewPager = viewPager;

            this.imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            this.scaleGestureDetector = new ScaleGestureDetector(getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            // Each callback multiplies in the incremental factor, then clamps: at
                            // 9.0 a factor of 1.2 gives 10.8, stored as 10.0.
                            scale *= scaleGestureDetector.getScaleFactor();
                            scale = Math.min(Math.max(MIN_ZOOM, scale), MAX_ZOOM);
                            return true;
                        }
                    });

            addView(imageView);

            // Reached through performClick when onTouchEvent classifies a gesture as a tap.
            setOnClickListener(v -> photoListener.onPhotoClicked(photoItem));
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Handle touch events
            int touchAction = event.getAction() & MotionEvent.ACTION_MASK;

            switch (touchAction) {
                case MotionEvent.ACTION_DOWN:
                    startScale = scale;
                    action = Action.DRAG;
                    zoomStarted = false;
                    hasDragged = false;
                    startX = event.getX() - prevDx;
                    startY = event.getY() - prevDy;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger switches to zoom, and zoomStarted makes the next
                    // single-finger move re-anchor rather than jump.
                    action = Action.ZOOM;
                    zoomStarted = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (action == Action.DRAG) {
                        // The first move after a pinch only resets the start point against prevDx
                        // and leaves dx unchanged for this event.
                        if (zoomStarted) {
                            startX = event.getX() - prevDx;
                            startY = event.getY() - prevDy;
                            zoomStarted = false;
                        } else {
                            dx = event.getX() - startX;
                            dy = event.getY() - startY;
                            // Counts as dragged when either axis moved since the last pan.
                            hasDragged = dx != prevDx || dy != prevDy;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(action == Action.ZOOM){
                        action = Action.NONE;
                    }else if (action == Action.DRAG && !hasDragged && startScale == scale) {
                        action = Action.CLICK;
                    } else {
                        action = Action.NONE;
                    }

                    prevDx = dx;
                    prevDy = dy;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if(action == Action.ZOOM){
                        action = Action.NONE;
                    }else if (action == Action.DRAG && startScale == scale
                            && distance(startX, event.getX(), startY, event.getY()) < 20) {
                        action = Action.NONE;
                    } else {
                        action = Action.NONE;
                    }
                    // Cancel ends with no action on every branch and, like up, saves the
                    // translation for the next gesture.
                    prevDx = dx;
                    prevDy = dy;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers returns to drag so the remaining finger can pan.
                    action = Action.DRAG;
                    break;
            }
            // The detector sees each event after the state switch, so a scale changed inside
            // onScale here is applied by the transform below on this same event.
            scaleGestureDetector.onTouchEvent(event);

            // Check if the event is a click
            if (action == Action.CLICK) {
                performClick();
            }

            if ((action == Action.DRAG && scale > 1f) || action == Action.ZOOM) {
                // This equals width × (scale − 1) / 2, half the extra width of the scaled image:
                // width 1000 at scale 2 allows dx from −500 to 500, so the image edges never pull
                // inside the view.
                float maxDx = (imageView.getWidth() - imageView.getWidth() / scale) / 2 * scale;
                float maxDy = (imageView.getHeight() - imageView.getHeight() / scale) / 2 * scale;

                dx = Math.min(Math.max(dx, -maxDx), maxDx);
                dy = Math.min(Math.max(dy, -maxDy), maxDy);

                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                imageView.setTranslationX(dx);
                imageView.setTranslationY(dy);
                // Zoom direction is judged against the scale at touch-down, and the listener is
                // told on every event while zooming, not once per pinch.
                if (action == Action.ZOOM) {
                    if (startScale < scale) {
                        photoListener.onPhotoZoomedIn(scale);
                    } else {
                        photoListener.onPhotoZoomedOut(scale);
                    }
                }
            }

            if (scale > 1f && action== Action.DRAG) {
                float scaledImageWidth = imageView.getWidth() * scale;
                // With image and frame both 1000 wide at scale 2 the limit is 500, so paging stays
                // off while |dx| is below 490 and comes back within 10 px of either edge, letting
                // a further swipe turn the page.
                float maxTranslationX = (scaledImageWidth - getWidth()) / 2;

                if (Math.abs(dx) < (maxTranslationX - 10)) {
                    // Image not yet panned to its edge: disable paging in the ViewPager
                    if (this.viewPager != null) {
                        this.viewPager.setPagingEnabled(false);
                    }
                } else {
                    // Image panned to its edge: enable paging in the ViewPager
                    if (this.viewPager != null) {
                        this.viewPager.setPagingEnabled(true);
                    }
                }
            } else {
                // An unzoomed image, or any state other than drag, leaves paging on.
                if (this.viewPager != null) {
                    this.viewPager.setPagingEnabled(true);
                }
            }


            // Consuming every event keeps the whole gesture stream, including up and pointer
            // events, flowing to this view and its scale detector.
            return true;
        }

        /**
         * Straight-line distance between (x, y) and (x1, y1); the parameters interleave the x pair
         * and the y pair.
         */
        private Double distance(float x, float x1, float y, float y1) {
            return Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
        }
    }
}
