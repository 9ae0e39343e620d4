/*
 * Binds the listitem_status1 layout: a LinearLayout root and seventeen required children. Nine are
 * ImageViews; the rest are a CheckBox, four layout containers and three TextViews. Both inflate
 * overloads feed the inflated root into bind, which walks the IDs in alphabetical order and throws
 * on the first one not found among the root's descendants. Once bind returns, every public field
 * refers to a view in that tree, and because the fields are final, none of them is reassigned
 * afterward.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ListitemStatus1Binding implements ViewBinding {
  /**
   * getRoot returns this field. bind's cast requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkNeedImage;

  @NonNull
  public final ImageView commentImage;

  @NonNull
  public final ImageView delayedImage;

  @NonNull
  public final ImageView hasPhotoIndicator;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView noCloudImage;

  @NonNull
  public final CheckBox noNeedCheckbox;

  @NonNull
  public final LinearLayout noNeedLayout;

  @NonNull
  public final ImageView photoApprovalImage;

  /**
   * photoApprovalLayout and rightLayout are FrameLayouts, readIndicatorLayout is a RelativeLayout
   * and noNeedLayout is a LinearLayout. Retyping any of them in the layout needs the matching type
   * change here, in the constructor and in bind.
   */
  @NonNull
  public final FrameLayout photoApprovalLayout;

  @NonNull
  public final ImageView privateImage;

  @NonNull
  public final ImageView readIndicator;

  @NonNull
  public final RelativeLayout readIndicatorLayout;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView textn;

  /**
   * Eighteen parameters in field order, passed positionally by bind. Since nine of them are
   * ImageViews, a misordered call would still compile.
   */
  private ListitemStatus1Binding(@NonNull LinearLayout rootView, @NonNull ImageView checkNeedImage,
      @NonNull ImageView commentImage, @NonNull ImageView delayedImage,
      @NonNull ImageView hasPhotoIndicator, @NonNull ImageView image,
      @NonNull ImageView noCloudImage, @NonNull CheckBox noNeedCheckbox,
      @NonNull LinearLayout noNeedLayout, @NonNull ImageView photoApprovalImage,
      @NonNull FrameLayout photoApprovalLayout, @NonNull ImageView privateImage,
      @NonNull ImageView readIndicator, @NonNull RelativeLayout readIndicatorLayout,
      @NonNull FrameLayout rightLayout, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView textn) {
    this.rootView = rootView;
    this.checkNeedImage = checkNeedImage;
    this.commentImage = commentImage;
    this.delayedImage = delayedImage;
    this.hasPhotoIndicator = hasPhotoIndicator;
    this.image = image;
    this.noCloudImage = noCloudImage;
    this.noNeedCheckbox = noNeedCheckbox;
    this.noNeedLayout = noNeedLayout;
    this.photoApprovalImage = photoApprovalImage;
    this.photoApprovalLayout = photoApprovalLayout;
    this.privateImage = privateImage;
    this.readIndicator = readIndicator;
    this.readIndicatorLayout = readIndicatorLayout;
    this.rightLayout = rightLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.textn = textn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemStatus1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemStatus1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root bind expects.
    // Attaching is done by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_status1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemStatus1Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Each of the seventeen lookups reassigns id before its search, so the message after the
      // block names the lookup that just failed.
      id = R.id.checkNeedImage;
      ImageView checkNeedImage = ViewBindings.findChildViewById(rootView, id);
      if (checkNeedImage == null) {
        break missingId;
      }

      id = R.id.commentImage;
      ImageView commentImage = ViewBindings.findChildViewById(rootView, id);
      if (commentImage == null) {
        break missingId;
      }

      id = R.id.delayedImage;
      ImageView delayedImage = ViewBindings.findChildViewById(rootView, id);
      if (delayedImage == null) {
        break missingId;
      }

      id = R.id.hasPhotoIndicator;
      ImageView hasPhotoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hasPhotoIndicator == null) {
        break missingId;
      }

      // image is looked up after hasPhotoIndicator. If both are missing, the message names
      // R.id.hasPhotoIndicator.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.noCloudImage;
      ImageView noCloudImage = ViewBindings.findChildViewById(rootView, id);
      if (noCloudImage == null) {
        break missingId;
      }

      id = R.id.noNeedCheckbox;
      // The result is cast to the declared local type, so an element with this ID that is not a
      // CheckBox throws ClassCastException here rather than the missing-view exception.
      CheckBox noNeedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noNeedCheckbox == null) {
        break missingId;
      }

      id = R.id.noNeedLayout;
      LinearLayout noNeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNeedLayout == null) {
        break missingId;
      }

      id = R.id.photoApprovalImage;
      ImageView photoApprovalImage = ViewBindings.findChildViewById(rootView, id);
      if (photoApprovalImage == null) {
        break missingId;
      }

      id = R.id.photoApprovalLayout;
      FrameLayout photoApprovalLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoApprovalLayout == null) {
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

      id = R.id.readIndicatorLayout;
      RelativeLayout readIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (readIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      FrameLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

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

      // textn is the final check; once it passes, all seventeen children exist.
      id = R.id.textn;
      TextView textn = ViewBindings.findChildViewById(rootView, id);
      if (textn == null) {
        break missingId;
      }

      // The LinearLayout cast on rootView runs only here, after every child lookup has succeeded.
      return new ListitemStatus1Binding((LinearLayout) rootView, checkNeedImage, commentImage,
          delayedImage, hasPhotoIndicator, image, noCloudImage, noNeedCheckbox, noNeedLayout,
          photoApprovalImage, photoApprovalLayout, privateImage, readIndicator,
          readIndicatorLayout, rightLayout, text1, text2, textn);
    }
    // getResourceName yields the package:type/entry name of the ID left in id, and the exception
    // message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
