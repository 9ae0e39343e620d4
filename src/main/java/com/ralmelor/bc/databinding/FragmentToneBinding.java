/*
 * Binds the fragment_tone layout, a LinearLayout root with a Button and two TextViews. inflate
 * builds the tree and forwards the root to bind. bind finds buttonUseTone, toneContentText and
 * toneTypeText in that order. The first absent id raises a NullPointerException with its resource
 * name; otherwise a holder with all three non-null fields is returned.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class FragmentToneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonUseTone;

  @NonNull
  public final TextView toneContentText;

  @NonNull
  public final TextView toneTypeText;

  /**
   * Private, so every instance comes from bind after all three lookups succeed.
   */
  private FragmentToneBinding(@NonNull LinearLayout rootView, @NonNull Button buttonUseTone,
      @NonNull TextView toneContentText, @NonNull TextView toneTypeText) {
    this.rootView = rootView;
    this.buttonUseTone = buttonUseTone;
    this.toneContentText = toneContentText;
    this.toneTypeText = toneTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params come from a container, and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToneBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.buttonUseTone;
      Button buttonUseTone = ViewBindings.findChildViewById(rootView, id);
      if (buttonUseTone == null) {
        break missingId;
      }

      id = R.id.toneContentText;
      TextView toneContentText = ViewBindings.findChildViewById(rootView, id);
      if (toneContentText == null) {
        break missingId;
      }

      id = R.id.toneTypeText;
      TextView toneTypeText = ViewBindings.findChildViewById(rootView, id);
      if (toneTypeText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws a ClassCastException otherwise.
      return new FragmentToneBinding((LinearLayout) rootView, buttonUseTone, toneContentText,
          toneTypeText);
    }
    // For example, if toneContentText and toneTypeText are both absent, id still holds
    // toneContentText when the block is left, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
