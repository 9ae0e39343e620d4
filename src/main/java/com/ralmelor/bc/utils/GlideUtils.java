/*
 * Loads images with Glide from either an absolute path of an existing local file or a remote
 * address, and delivers the result either into an ImageView or as a Bitmap through a callback.
 * Both loaders choose the source the same way. Local files are loaded without caching, and
 * anything else goes through getUrl. getUrl turns a relative path into an app server address with
 * basic authorization, user agent and identity encoding headers, and for a teacher user it adds
 * the room id. No state is kept between calls.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;

import java.io.File;

public class GlideUtils {

    public static void loadBitmap(Context context, final String urlOrPath, final BitmapCallback callback) {
        // An empty string is reported through the callback as an error and no request starts.
        if (urlOrPath.isEmpty()) {
            callback.onError(new IllegalArgumentException("Empty urlOrPath"));
        } else {
            File file = new File(urlOrPath);
            // Both checks are needed. A path that is not absolute, or that names no existing file,
            // is treated as a URL and handed to getUrl.
            boolean isLocal = file.isAbsolute() && file.exists();

            Object source = isLocal ? file : getUrl(urlOrPath);

            RequestBuilder<Bitmap> request = Glide.with(context)
                    .asBitmap()
                    .load(source);

            // Local files skip the disk and memory caches, so a file rewritten at the same path is
            // read again. Remote sources use Glide's automatic disk caching.
            if (isLocal) {
                request = request.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
            } else {
                request = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            }

            // The no-argument CustomTarget asks for the original image size. onLoadCleared does
            // nothing because the bitmap is handed to the callback and not held by a view.
            request.into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callback.onSuccess(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Glide gives no cause here, so a generic exception is built for the
                            // callback.
                            callback.onError(new RuntimeException("Glide load failed"));
                        }
                    });
        }
    }


    public static void loadImage(String urlOrPath, ImageView imageView, RequestListener<Drawable> listener) {
        // An empty path clears the view at once, so it does not keep showing an earlier image.
        if (urlOrPath.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }

        Context context = imageView.getContext();
        Activity activity = BCUtils.findActivity(context);

        // The load is skipped when the view belongs to an activity that is finishing or destroyed,
        // because Glide refuses loads for a destroyed activity. If no activity is found, the load
        // still goes ahead.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }

        File file = new File(urlOrPath);
        boolean isLocal = file.isAbsolute() && file.exists();

        Object source = isLocal ? file : getUrl(urlOrPath);

        RequestBuilder<Drawable> request = Glide.with(imageView)
                .load(source);

        if (isLocal) {
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
        } else {
            request = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        // The listener is optional. With null, no load outcome is reported.
        if (listener != null) {
            request = request.listener(listener);
        }

        request.into(imageView);
    }

    public static GlideUrl getUrl(String urlOrPath) {
        // Null or empty input yields null instead of a URL.
        if ((urlOrPath == null) || urlOrPath.isEmpty()) {
            return null;
        }

        // Full http or https addresses are used as given, with no headers added.
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            return new GlideUrl(urlOrPath);
        }

        // The Authorization value is the user name joined by a colon to the stored uuid when there
        // is one, otherwise to the stored password, then Base64-encoded.
        String uuid = BCPreferences.getUuid();
        String base64;
        if (uuid != null) {
            base64 = new String(Base64Coder.encode((BCPreferences.getUserName() + ":" + uuid).getBytes()));
        } else {
            base64 = new String(Base64Coder.encode((BCPreferences.getUserName() + ":" + BCPreferences.getPassword()).getBytes()));
        }

        BCUser activeUser = BCUser.getActiveUser();
        // When the active user has a teacher set, the user id is added as the asroom query
        // parameter, joined with & if a query already exists. For example, "/photo?id=5" with
        // userId 42 becomes "/photo?id=5&asroom=42".
        if (activeUser != null && activeUser.teacher != null) {
            urlOrPath = urlOrPath + (urlOrPath.indexOf('?') >= 0 ? "&" : "?");
            urlOrPath = urlOrPath + "asroom=" + Long.toString(activeUser.userId);
        }

        // The path is appended directly to the server address, so one of the two must supply the
        // separating slash. LazyHeaders sends these headers with each request for this URL.
        return new GlideUrl(BCPreferences.getAppServerUrl() + urlOrPath,
                new LazyHeaders.Builder()
                        .addHeader("Accept-Encoding", "identity")
                        .addHeader("User-Agent", BCPreferences.getUserAgent() + " " + BCPreferences.getAppVersion())
                        .addHeader("Authorization", "BASIC " + base64)
                        .build());
    }

    /**
     * Receives the outcome of loadBitmap: either the decoded bitmap or an error.
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onError(Throwable error);
    }
}
