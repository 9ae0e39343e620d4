/*
 * Wraps one inflated list-item layout whose root is a LinearLayout and exposes its 41 child views
 * as final fields, so callers reach them without repeated lookups. A binding is created only
 * through bind, either directly on an existing view or via the inflate overloads, which inflate
 * listitem_status2_new and then hand the root to bind. bind looks each child up by id in a fixed
 * order. It either passes every found view to the private constructor or throws at the first one
 * missing, so a returned binding never holds a null view field. The instance keeps no other state,
 * and getRoot hands back the root it was bound to.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.richpath.RichPathView;
import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.social.CommentButton;
import com.ralmelor.bc.ui.social.LikeButton;
import com.ralmelor.bc.ui.social.PinButton;
import com.ralmelor.widgets.viewpager.CircleIndicator;
import com.ralmelor.widgets.viewpager.CustomViewPager;

/**
 * Implements ViewBinding, so getRoot must return the same root the child fields were found under;
 * the class is final and the constructor private, which leaves bind as the only way to obtain an
 * instance.
 */
public final class ListitemStatus2NewBinding implements ViewBinding {
    /**
     * The view given to bind, already cast to LinearLayout; it is private and exposed through
     * getRoot, while the children are public fields.
     */
    private final LinearLayout rootView;

    /**
     * Looked up first in bind, so if it is absent the exception names bottomBorder no matter which
     * other views are also missing.
     */
    @NonNull
    public final FrameLayout bottomBorder;

    @NonNull
    public final Button buttonShowMore;

    @NonNull
    public final ImageView checkNeedImage;

    /**
     * Filled from the id comment_button, not commentButton; likeButton and pinButton follow the
     * same pattern with like_button and pin_button, so field names and layout ids differ here.
     */
    @NonNull
    public final CommentButton commentButton;

    @NonNull
    public final TextView customFields;

    @NonNull
    public final ImageView delayedImage;

    @NonNull
    public final ImageView deleteIndicator;

    @NonNull
    public final ImageView groupImage;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout imageLayout;

    /**
     * Typed as RichPathView; if the layout put a view of another class under this id, bind would
     * fail with a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final RichPathView imageSvg;

    @NonNull
    public final CircleIndicator indicator;

    @NonNull
    public final LinearLayout indicatorLayout;

    /**
     * A FlexboxLayout, unlike indicatorLayout beside it, which is a plain LinearLayout; bind
     * requires both, so neither can be left out of the layout.
     */
    @NonNull
    public final FlexboxLayout indicatorLayoutMultiple;

    @NonNull
    public final TextView kidsName;

    @NonNull
    public final TextView lastComment;

    @NonNull
    public final LikeButton likeButton;

    @NonNull
    public final ImageView noCloudImage;

    @NonNull
    public final CheckBox noNeedCheckbox;

    @NonNull
    public final LinearLayout noNeedLayout;

    @NonNull
    public final TextView percentile;

    @NonNull
    public final CustomViewPager photo;

    @NonNull
    public final ImageView photoApprovalImage;

    @NonNull
    public final FrameLayout photoLayout;

    @NonNull
    public final ImageView photoStartStop;

    @NonNull
    public final PinButton pinButton;

    @NonNull
    public final TextView postedBy;

    @NonNull
    public final ImageView privateImage;

    @NonNull
    public final ImageView readIndicator;

    /**
     * A ConstraintLayout Barrier, a helper view that positions others rather than drawing content,
     * yet bind still requires it like every other field.
     */
    @NonNull
    public final Barrier rightStartBarrier;

    @NonNull
    public final ImageView signatureStartStop;

    @NonNull
    public final LinearLayout socialLayout;

    @NonNull
    public final LinearLayout startStopPhotosLayout;

    @NonNull
    public final TextView teethDetailErupted;

    @NonNull
    public final LinearLayout teethDetailLayout;

    @NonNull
    public final TextView teethDetailLost;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView textn;

    @NonNull
    public final FrameLayout topBorder;

    /**
     * Only stores references and performs no checks of its own; it relies on bind having found
     * every view, and its parameter order must match the argument list bind passes.
     */
    private ListitemStatus2NewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bottomBorder,
            @NonNull Button buttonShowMore, @NonNull ImageView checkNeedImage,
            @NonNull CommentButton commentButton, @NonNull TextView customFields,
            @NonNull ImageView delayedImage, @NonNull ImageView deleteIndicator,
            @NonNull ImageView groupImage, @NonNull ImageView image,
            @NonNull FrameLayout imageLayout, @NonNull RichPathView imageSvg,
            @NonNull CircleIndicator indicator, @NonNull LinearLayout indicatorLayout,
            @NonNull FlexboxLayout indicatorLayoutMultiple, @NonNull TextView kidsName,
            @NonNull TextView lastComment, @NonNull LikeButton likeButton,
            @NonNull ImageView noCloudImage, @NonNull CheckBox noNeedCheckbox,
            @NonNull LinearLayout noNeedLayout, @NonNull TextView percentile,
            @NonNull CustomViewPager photo, @NonNull ImageView photoApprovalImage,
            @NonNull FrameLayout photoLayout, @NonNull ImageView photoStartStop,
            @NonNull PinButton pinButton, @NonNull TextView postedBy,
            @NonNull ImageView privateImage, @NonNull ImageView readIndicator,
            @NonNull Barrier rightStartBarrier, @NonNull ImageView signatureStartStop,
            @NonNull LinearLayout socialLayout, @NonNull LinearLayout startStopPhotosLayout,
            @NonNull TextView teethDetailErupted, @NonNull LinearLayout teethDetailLayout,
            @NonNull TextView teethDetailLost, @NonNull TextView text1, @NonNull TextView text2,
            @NonNull TextView text3, @NonNull TextView textn, @NonNull FrameLayout topBorder) {
        // Each field is final and assigned exactly once here, so the binding keeps pointing at the
        // views found at bind time; the views themselves stay in the tree under rootView.
        this.rootView = rootView;
        this.bottomBorder = bottomBorder;
        this.buttonShowMore = buttonShowMore;
        this.checkNeedImage = checkNeedImage;
        this.commentButton = commentButton;
        this.customFields = customFields;
        this.delayedImage = delayedImage;
        this.deleteIndicator = deleteIndicator;
        this.groupImage = groupImage;
        this.image = image;
        this.imageLayout = imageLayout;
        this.imageSvg = imageSvg;
        this.indicator = indicator;
        this.indicatorLayout = indicatorLayout;
        this.indicatorLayoutMultiple = indicatorLayoutMultiple;
        this.kidsName = kidsName;
        this.lastComment = lastComment;
        this.likeButton = likeButton;
        this.noCloudImage = noCloudImage;
        this.noNeedCheckbox = noNeedCheckbox;
        this.noNeedLayout = noNeedLayout;
        this.percentile = percentile;
        this.photo = photo;
        this.photoApprovalImage = photoApprovalImage;
        this.photoLayout = photoLayout;
        this.photoStartStop = photoStartStop;
        this.pinButton = pinButton;
        this.postedBy = postedBy;
        this.privateImage = privateImage;
        this.readIndicator = readIndicator;
        this.rightStartBarrier = rightStartBarrier;
        this.signatureStartStop = signatureStartStop;
        this.socialLayout = socialLayout;
        this.startStopPhotosLayout = startStopPhotosLayout;
        this.teethDetailErupted = teethDetailErupted;
        this.teethDetailLayout = teethDetailLayout;
        this.teethDetailLost = teethDetailLost;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.textn = textn;
        this.topBorder = topBorder;
    }

    /**
     * Returns the exact view given to bind, already typed as LinearLayout, so callers can add it
     * to a container without another cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a container; callers that need
     * them must use the three-argument overload with a parent.
     */
    @NonNull
    public static ListitemStatus2NewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemStatus2NewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true: passing
        // parent still lets the inflater build layout params for the root, and the inflater
        // returns the item's own root rather than parent.
        View root = inflater.inflate(R.layout.listitem_status2_new, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly; the view is attached before bind runs, so if bind throws, the inflated view is
        // already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any id missing from listitem_status2_new surfaces here as the exception thrown by bind.
        return bind(root);
    }

    /**
     * Accepts any view, but it must be a LinearLayout and must contain every id below; the final
     * cast throws ClassCastException for another root type.
     */
    @NonNull
    public static ListitemStatus2NewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in a fixed order that decides which id is reported when several are missing;
        // each view is a local inside this block, so it exists only on the success path.
        missingId: {
            id = R.id.bottomBorder;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when none has this id; the result is cast to FrameLayout at this
            // assignment, so a view of another class under this id throws ClassCastException here
            // instead of reaching the break.
            FrameLayout bottomBorder = ViewBindings.findChildViewById(rootView, id);
            if (bottomBorder == null) {
                break missingId;
            }

            id = R.id.buttonShowMore;
            Button buttonShowMore = ViewBindings.findChildViewById(rootView, id);
            if (buttonShowMore == null) {
                break missingId;
            }

            id = R.id.checkNeedImage;
            ImageView checkNeedImage = ViewBindings.findChildViewById(rootView, id);
            if (checkNeedImage == null) {
                break missingId;
            }

            // The id here is comment_button, so a missing comment button is reported under that
            // snake-case resource name, not as commentButton.
            id = R.id.comment_button;
            CommentButton commentButton = ViewBindings.findChildViewById(rootView, id);
            if (commentButton == null) {
                break missingId;
            }

            id = R.id.customFields;
            TextView customFields = ViewBindings.findChildViewById(rootView, id);
            if (customFields == null) {
                break missingId;
            }

            id = R.id.delayedImage;
            ImageView delayedImage = ViewBindings.findChildViewById(rootView, id);
            if (delayedImage == null) {
                break missingId;
            }

            id = R.id.deleteIndicator;
            ImageView deleteIndicator = ViewBindings.findChildViewById(rootView, id);
            if (deleteIndicator == null) {
                break missingId;
            }

            id = R.id.groupImage;
            ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
            if (groupImage == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.imageSvg;
            RichPathView imageSvg = ViewBindings.findChildViewById(rootView, id);
            if (imageSvg == null) {
                break missingId;
            }

            id = R.id.indicator;
            CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.indicatorLayout;
            LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLayout == null) {
                break missingId;
            }

            id = R.id.indicatorLayoutMultiple;
            FlexboxLayout indicatorLayoutMultiple = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLayoutMultiple == null) {
                break missingId;
            }

            id = R.id.kidsName;
            TextView kidsName = ViewBindings.findChildViewById(rootView, id);
            if (kidsName == null) {
                break missingId;
            }

            id = R.id.lastComment;
            TextView lastComment = ViewBindings.findChildViewById(rootView, id);
            if (lastComment == null) {
                break missingId;
            }

            id = R.id.like_button;
            LikeButton likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }

            id = R.id.noCloudImage;
            ImageView noCloudImage = ViewBindings.findChildViewById(rootView, id);
            if (noCloudImage == null) {
                break missingId;
            }

            id = R.id.noNeedCheckbox;
            CheckBox noNeedCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (noNeedCheckbox == null) {
                break missingId;
            }

            id = R.id.noNeedLayout;
            LinearLayout noNeedLayout = ViewBindings.findChildViewById(rootView, id);
            if (noNeedLayout == null) {
                break missingId;
            }

            id = R.id.percentile;
            TextView percentile = ViewBindings.findChildViewById(rootView, id);
            if (percentile == null) {
                break missingId;
            }

            id = R.id.photo;
            CustomViewPager photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.photoApprovalImage;
            ImageView photoApprovalImage = ViewBindings.findChildViewById(rootView, id);
            if (photoApprovalImage == null) {
                break missingId;
            }

            id = R.id.photoLayout;
            FrameLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
            if (photoLayout == null) {
                break missingId;
            }

            id = R.id.photoStartStop;
            ImageView photoStartStop = ViewBindings.findChildViewById(rootView, id);
            if (photoStartStop == null) {
                break missingId;
            }

            id = R.id.pin_button;
            PinButton pinButton = ViewBindings.findChildViewById(rootView, id);
            if (pinButton == null) {
                break missingId;
            }

            id = R.id.postedBy;
            TextView postedBy = ViewBindings.findChildViewById(rootView, id);
            if (postedBy == null) {
                break missingId;
            }

            id = R.id.privateImage;
            ImageView privateImage = ViewBindings.findChildViewById(rootView, id);
            if (privateImage == null) {
                break missingId;
            }

            id = R.id.readIndicator;
            ImageView readIndicator = ViewBindings.findChildViewById(rootView, id);
            if (readIndicator == null) {
                break missingId;
            }

            id = R.id.rightStartBarrier;
            Barrier rightStartBarrier = ViewBindings.findChildViewById(rootView, id);
            if (rightStartBarrier == null) {
                break missingId;
            }

            id = R.id.signatureStartStop;
            ImageView signatureStartStop = ViewBindings.findChildViewById(rootView, id);
            if (signatureStartStop == null) {
                break missingId;
            }

            id = R.id.socialLayout;
            LinearLayout socialLayout = ViewBindings.findChildViewById(rootView, id);
            if (socialLayout == null) {
                break missingId;
            }

            id = R.id.startStopPhotosLayout;
            LinearLayout startStopPhotosLayout = ViewBindings.findChildViewById(rootView, id);
            if (startStopPhotosLayout == null) {
                break missingId;
            }

            id = R.id.teethDetailErupted;
            TextView teethDetailErupted = ViewBindings.findChildViewById(rootView, id);
            if (teethDetailErupted == null) {
                break missingId;
            }

            id = R.id.teethDetailLayout;
            LinearLayout teethDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (teethDetailLayout == null) {
                break missingId;
            }

            id = R.id.teethDetailLost;
            TextView teethDetailLost = ViewBindings.findChildViewById(rootView, id);
            if (teethDetailLost == null) {
                break missingId;
            }

            // Example: if text1 is absent but the 36 earlier lookups succeeded, id holds
            // R.id.text1 when the break runs, so the message names text1, and text2, text3, textn
            // and topBorder are never looked up.
            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.textn;
            TextView textn = ViewBindings.findChildViewById(rootView, id);
            if (textn == null) {
                break missingId;
            }

            id = R.id.topBorder;
            FrameLayout topBorder = ViewBindings.findChildViewById(rootView, id);
            if (topBorder == null) {
                break missingId;
            }

            // Reached only when all 41 lookups succeeded. The argument order must line up with the
            // constructor parameters: many adjacent ones share a type, such as the ImageViews, so
            // a swap would still compile and bind the wrong view.
            return new ListitemStatus2NewBinding((LinearLayout) rootView, bottomBorder, buttonShowMore, checkNeedImage, commentButton, customFields, delayedImage, deleteIndicator, groupImage, image, imageLayout, imageSvg, indicator, indicatorLayout, indicatorLayoutMultiple, kidsName, lastComment, likeButton, noCloudImage, noNeedCheckbox, noNeedLayout, percentile, photo, photoApprovalImage, photoLayout, photoStartStop, pinButton, postedBy, privateImage, readIndicator, rightStartBarrier, signatureStartStop, socialLayout, startStopPhotosLayout, teethDetailErupted, teethDetailLayout, teethDetailLost, text1, text2, text3, textn, topBorder);
        }
        // Runs only after a break, when id holds the first missing view's id; getResourceName
        // turns it into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view as a NullPointerException whose message is the fixed prefix
        // followed by that resource name; no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
