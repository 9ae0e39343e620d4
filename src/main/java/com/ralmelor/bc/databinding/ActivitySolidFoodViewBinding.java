/*
 * Gives typed access to the solid food detail screen: a favorite ImageButton, title and
 * description texts, a food image, a progress bar, a sections container and a try button. inflate
 * builds the layout and passes its root to bind, which finds the seven children by id in a fixed
 * order. Only when all are found does bind call the private constructor. The first missing child
 * ends the method with a NullPointerException naming it.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ActivitySolidFoodViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final TextView foodDescription;

  @NonNull
  public final ImageView foodImage;

  @NonNull
  public final TextView foodTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout sectionsContainer;

  @NonNull
  public final Button tryButton;

  private ActivitySolidFoodViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton favoriteButton, @NonNull TextView foodDescription,
      @NonNull ImageView foodImage, @NonNull TextView foodTitle, @NonNull ProgressBar progress,
      @NonNull LinearLayout sectionsContainer, @NonNull Button tryButton) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.foodDescription = foodDescription;
    this.foodImage = foodImage;
    this.foodTitle = foodTitle;
    this.progress = progress;
    this.sectionsContainer = sectionsContainer;
    this.tryButton = tryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolidFoodViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut uses no parent and does no attaching, so the root has no container to resolve
    // its layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolidFoodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the check below adds it to parent. Passing
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_solid_food_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolidFoodViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the listed order and id is updated before each one, so a break carries the
    // first absent id. For example, if favoriteButton and foodDescription are present but
    // foodImage is missing, the message names R.id.foodImage, and the later views are not
    // searched.
    missingId: {
      id = R.id.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.foodDescription;
      TextView foodDescription = ViewBindings.findChildViewById(rootView, id);
      if (foodDescription == null) {
        break missingId;
      }

      id = R.id.foodImage;
      ImageView foodImage = ViewBindings.findChildViewById(rootView, id);
      if (foodImage == null) {
        break missingId;
      }

      id = R.id.foodTitle;
      TextView foodTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      LinearLayout sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      id = R.id.tryButton;
      Button tryButton = ViewBindings.findChildViewById(rootView, id);
      if (tryButton == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all seven lookups, so a root of another type fails
      // here with ClassCastException rather than the missing-view message.
      return new ActivitySolidFoodViewBinding((LinearLayout) rootView, favoriteButton, foodDescription,
          foodImage, foodTitle, progress, sectionsContainer, tryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
