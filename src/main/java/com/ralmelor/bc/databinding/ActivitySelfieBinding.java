/*
 * Gives typed access to the selfie screen: three MaterialButtons for taking, retaking and using a
 * photo, a frame, a SurfaceView, an ImageView and a title. inflate builds the layout and passes
 * the root to bind, which finds all seven children by id and throws on the first missing one. As a
 * result, a returned binding never holds a null field. Callers keep the binding and use these
 * fields instead of repeating view lookups.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class ActivitySelfieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRetake;

  @NonNull
  public final MaterialButton btnTakePhoto;

  @NonNull
  public final MaterialButton btnUsePhoto;

  @NonNull
  public final FrameLayout selfieBox;

  @NonNull
  public final ImageView selfieImage;

  @NonNull
  public final SurfaceView selfieSurface;

  @NonNull
  public final TextView selfieTitle;

  private ActivitySelfieBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRetake,
      @NonNull MaterialButton btnTakePhoto, @NonNull MaterialButton btnUsePhoto,
      @NonNull FrameLayout selfieBox, @NonNull ImageView selfieImage,
      @NonNull SurfaceView selfieSurface, @NonNull TextView selfieTitle) {
    this.rootView = rootView;
    this.btnRetake = btnRetake;
    this.btnTakePhoto = btnTakePhoto;
    this.btnUsePhoto = btnUsePhoto;
    this.selfieBox = selfieBox;
    this.selfieImage = selfieImage;
    this.selfieSurface = selfieSurface;
    this.selfieTitle = selfieTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and its layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call always passes false for attaching. A true attachToParent is honoured by
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_selfie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfieBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on a null result it names that view. For example, if
    // btn_retake and btn_take_photo are found but btn_use_photo is absent, the message ends in the
    // name of R.id.btn_use_photo.
    missingId: {
      // Underscored resource ids such as btn_retake map to camel-case fields such as btnRetake.
      id = R.id.btn_retake;
      MaterialButton btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      MaterialButton btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.btn_use_photo;
      MaterialButton btnUsePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnUsePhoto == null) {
        break missingId;
      }

      id = R.id.selfie_box;
      FrameLayout selfieBox = ViewBindings.findChildViewById(rootView, id);
      if (selfieBox == null) {
        break missingId;
      }

      id = R.id.selfie_image;
      ImageView selfieImage = ViewBindings.findChildViewById(rootView, id);
      if (selfieImage == null) {
        break missingId;
      }

      id = R.id.selfie_surface;
      SurfaceView selfieSurface = ViewBindings.findChildViewById(rootView, id);
      if (selfieSurface == null) {
        break missingId;
      }

      id = R.id.selfie_title;
      TextView selfieTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieTitle == null) {
        break missingId;
      }

      // This is reached only when all seven lookups returned non-null, and the cast assumes a
      // LinearLayout root.
      return new ActivitySelfieBinding((LinearLayout) rootView, btnRetake, btnTakePhoto, btnUsePhoto,
          selfieBox, selfieImage, selfieSurface, selfieTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
