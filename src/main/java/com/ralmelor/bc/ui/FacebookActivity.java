/*
 * Shares a bitmap as a single photo through the Facebook share dialog while a progress dialog is
 * shown. postToFacebook posts the progress dialog to the UI thread and initializes the SDK if
 * needed. It then builds the photo content and either reports an error or registers a callback and
 * opens the share dialog. Both paths hide the progress dialog through DismissWaitDialog. The
 * static fields waitDialog and s_callbackManager are shared across calls.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ralmelor.bc.R;
import com.ralmelor.bc.utils.BCUtils;

public class FacebookActivity {

    /**
     * Created on the first shareable post and reused, so every later share dialog registers with
     * the same manager.
     */
    public static CallbackManager s_callbackManager = null;

    /**
     * Written and dismissed only inside runnables run on the UI thread.
     */
    static ProgressDialog waitDialog;

    /**
     * A null dialog is skipped and the reference is cleared, so calling this twice has no effect
     * the second time.
     */
    public static void DismissWaitDialog(Activity activity)
    {
        final Activity owner = activity;

        owner.runOnUiThread(new Runnable()
        {

            @Override
            public void run() {

                try
                {
                    if (waitDialog != null)
                    {
                        waitDialog.dismiss();
                    }

                    waitDialog = null;
                }
                catch(Exception ex)
                {
                    // the dialog may already be gone with its window
                }
            }
        });


    }
    public static void postToFacebook(Activity activity, Bitmap bitmap)
    {
        // Drops any earlier reference; the new dialog is assigned later, when the posted runnable
        // runs.
        waitDialog = null;
        final Activity owner = activity;

        owner.runOnUiThread(new Runnable()
        {

            @Override
            public void run() {

                waitDialog = ProgressDialog.show(owner, BCUtils.getLabel(R.string.postToFacebook), BCUtils.getLabel(R.string.pleaseWait), true);
            }
        });

        if(!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }

        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();

        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();

        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.setShouldFailOnDataError(true);
        // Checks whether any share mode can present this photo content; if none can, the progress
        // dialog is hidden and an error shown instead.
        if (!shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC)) {

            DismissWaitDialog(activity);
            BCUtils.showError(activity, R.string.facebookError);

        } else {

            if(s_callbackManager == null) {
                s_callbackManager = CallbackManager.Factory.create();
            }
            // Only errors are reported to the user; success and cancel are ignored.
            shareDialog.registerCallback(s_callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    BCUtils.showError(owner, BCUtils.getLabel(R.string.facebookError) + " (" + error.getLocalizedMessage() + ")");
                }
            });
            // Posted after the show runnable, so on the UI thread's queue the dismiss runs after
            // the show.
            DismissWaitDialog(activity);
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

}
