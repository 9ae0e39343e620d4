/*
 * Wraps the photoslideshowlayout tree, whose root LinearLayout holds eighteen required children:
 * image and material buttons, text views, nested layouts, a NestedScrollView and a
 * PhotoSlideShowViewPager. inflate builds the tree and passes its root to bind, which resolves
 * each child by id in the fixed order of the fields and then builds the holder through the private
 * constructor. Binding either yields every view at once or throws for the first id it cannot find,
 * so callers never receive a partly filled holder.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowViewPager;

public final class PhotoslideshowlayoutBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and it is the same view bind cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton buttonShowMore;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final NestedScrollView fullTextLayout;

  @NonNull
  public final LinearLayout fullTextLinearLayout;

  @NonNull
  public final ImageView photoApprovalImage;

  @NonNull
  public final LinearLayout photoApprovalLayout;

  @NonNull
  public final TextView photoDate;

  @NonNull
  public final TextView photoFullNotes;

  @NonNull
  public final TextView photoFullText;

  @NonNull
  public final TextView photoIndexText;

  @NonNull
  public final FrameLayout photoLayout;

  @NonNull
  public final TextView photoNotes;

  /**
   * The layout must declare this exact class under photoSlideShow, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final PhotoSlideShowViewPager photoSlideShow;

  @NonNull
  public final TextView photoText;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final RelativeLayout showMoreLayout;

  @NonNull
  public final TextView videoNotReadyText;

  /**
   * Nineteen arguments, root first and then the children in alphabetical order; the call in bind
   * must list them in the same order because many share a type and a swap would still compile.
   */
  private PhotoslideshowlayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull MaterialButton buttonShowMore,
      @NonNull LinearLayout footerLayout, @NonNull NestedScrollView fullTextLayout,
      @NonNull LinearLayout fullTextLinearLayout, @NonNull ImageView photoApprovalImage,
      @NonNull LinearLayout photoApprovalLayout, @NonNull TextView photoDate,
      @NonNull TextView photoFullNotes, @NonNull TextView photoFullText,
      @NonNull TextView photoIndexText, @NonNull FrameLayout photoLayout,
      @NonNull TextView photoNotes, @NonNull PhotoSlideShowViewPager photoSlideShow,
      @NonNull TextView photoText, @NonNull ImageButton shareButton,
      @NonNull RelativeLayout showMoreLayout, @NonNull TextView videoNotReadyText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonShowMore = buttonShowMore;
    this.footerLayout = footerLayout;
    this.fullTextLayout = fullTextLayout;
    this.fullTextLinearLayout = fullTextLinearLayout;
    this.photoApprovalImage = photoApprovalImage;
    this.photoApprovalLayout = photoApprovalLayout;
    this.photoDate = photoDate;
    this.photoFullNotes = photoFullNotes;
    this.photoFullText = photoFullText;
    this.photoIndexText = photoIndexText;
    this.photoLayout = photoLayout;
    this.photoNotes = photoNotes;
    this.photoSlideShow = photoSlideShow;
    this.photoText = photoText;
    this.shareButton = shareButton;
    this.showMoreLayout = showMoreLayout;
    this.videoNotReadyText = videoNotReadyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoslideshowlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoslideshowlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated LinearLayout rather than parent; when
    // attachToParent is true, addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.photoslideshowlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoslideshowlayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup exit with id naming the absent view, so all
    // lookups share one exception path after the block.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns null when no matching view is found beneath rootView; that null,
      // not an exception, is what triggers the break.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonShowMore;
      MaterialButton buttonShowMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.fullTextLayout;
      NestedScrollView fullTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullTextLayout == null) {
        break missingId;
      }

      id = R.id.fullTextLinearLayout;
      LinearLayout fullTextLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullTextLinearLayout == null) {
        break missingId;
      }

      id = R.id.photoApprovalImage;
      ImageView photoApprovalImage = ViewBindings.findChildViewById(rootView, id);
      if (photoApprovalImage == null) {
        break missingId;
      }

      id = R.id.photoApprovalLayout;
      LinearLayout photoApprovalLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoApprovalLayout == null) {
        break missingId;
      }

      id = R.id.photoDate;
      TextView photoDate = ViewBindings.findChildViewById(rootView, id);
      if (photoDate == null) {
        break missingId;
      }

      id = R.id.photoFullNotes;
      TextView photoFullNotes = ViewBindings.findChildViewById(rootView, id);
      if (photoFullNotes == null) {
        break missingId;
      }

      id = R.id.photoFullText;
      TextView photoFullText = ViewBindings.findChildViewById(rootView, id);
      if (photoFullText == null) {
        break missingId;
      }

      // If the first ten lookups succeed and photoIndexText is absent, the break leaves id equal
      // to R.id.photoIndexText, and the seven later views are never searched.
      id = R.id.photoIndexText;
      TextView photoIndexText = ViewBindings.findChildViewById(rootView, id);
      if (photoIndexText == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      FrameLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.photoNotes;
      TextView photoNotes = ViewBindings.findChildViewById(rootView, id);
      if (photoNotes == null) {
        break missingId;
      }

      id = R.id.photoSlideShow;
      // The assignment casts to PhotoSlideShowViewPager, so any other view class carrying this id
      // throws ClassCastException instead of breaking.
      PhotoSlideShowViewPager photoSlideShow = ViewBindings.findChildViewById(rootView, id);
      if (photoSlideShow == null) {
        break missingId;
      }

      id = R.id.photoText;
      TextView photoText = ViewBindings.findChildViewById(rootView, id);
      if (photoText == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.showMoreLayout;
      RelativeLayout showMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLayout == null) {
        break missingId;
      }

      id = R.id.videoNotReadyText;
      TextView videoNotReadyText = ViewBindings.findChildViewById(rootView, id);
      if (videoNotReadyText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; the argument order here must
      // match the constructor's.
      return new PhotoslideshowlayoutBinding((LinearLayout) rootView, backButton, buttonShowMore,
          footerLayout, fullTextLayout, fullTextLinearLayout, photoApprovalImage,
          photoApprovalLayout, photoDate, photoFullNotes, photoFullText, photoIndexText, photoLayout,
          photoNotes, photoSlideShow, photoText, shareButton, showMoreLayout, videoNotReadyText);
    }
    // Reached only by a break; getResourceName yields a name such as package:id/videoNotReadyText
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for the absent view; the views found before it are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
