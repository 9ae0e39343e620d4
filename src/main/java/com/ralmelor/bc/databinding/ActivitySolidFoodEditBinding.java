/*
 * Gives typed access to the solid food edit screen: a food image, a title EditText, a
 * RelativeLayout for image upload, an image layout and a save button. inflate creates the layout
 * and hands the root to bind. bind resolves five children by id and constructs the binding only
 * when all of them exist; otherwise it throws with the missing view's resource name.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ActivitySolidFoodEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView foodImage;

  @NonNull
  public final EditText foodTitle;

  @NonNull
  public final RelativeLayout foodUploadImage;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final Button saveButton;

  /**
   * The constructor is private, so an instance exists only after bind has found every view. The
   * fields are final and set once here.
   */
  private ActivitySolidFoodEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView foodImage, @NonNull EditText foodTitle,
      @NonNull RelativeLayout foodUploadImage, @NonNull LinearLayout imageLayout,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.foodImage = foodImage;
    this.foodTitle = foodTitle;
    this.foodUploadImage = foodUploadImage;
    this.imageLayout = imageLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolidFoodEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolidFoodEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching false defers attachment to the addView call, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_solid_food_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolidFoodEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id follows the lookup in progress. If foodImage and foodTitle are found but foodUploadImage
    // is not, the break leaves id at R.id.foodUploadImage and the message names it.
    missingId: {
      id = R.id.foodImage;
      ImageView foodImage = ViewBindings.findChildViewById(rootView, id);
      if (foodImage == null) {
        break missingId;
      }

      id = R.id.foodTitle;
      EditText foodTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodTitle == null) {
        break missingId;
      }

      id = R.id.foodUploadImage;
      RelativeLayout foodUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (foodUploadImage == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new ActivitySolidFoodEditBinding((LinearLayout) rootView, foodImage, foodTitle,
          foodUploadImage, imageLayout, saveButton);
    }
    // getResourceName gives the readable package:type/entry form of id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
