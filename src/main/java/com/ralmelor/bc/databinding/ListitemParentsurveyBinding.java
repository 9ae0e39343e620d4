/*
 * Wraps the listitem_parentsurvey layout: its root plus two CheckBoxes, a LinearLayout, an
 * EditText and a TextView, each of them required. inflate creates the tree from that layout, and
 * bind resolves the children in a set order. If one is missing, bind throws with the name of the
 * first missing ID. The private constructor only stores references, so the views' own state is
 * read and changed through the views themselves.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ListitemParentsurveyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox surveyCheckNo;

  @NonNull
  public final CheckBox surveyCheckYes;

  @NonNull
  public final LinearLayout surveyChoices;

  @NonNull
  public final EditText surveyInput;

  @NonNull
  public final TextView surveyTitle;

  private ListitemParentsurveyBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox surveyCheckNo, @NonNull CheckBox surveyCheckYes,
      @NonNull LinearLayout surveyChoices, @NonNull EditText surveyInput,
      @NonNull TextView surveyTitle) {
    this.rootView = rootView;
    this.surveyCheckNo = surveyCheckNo;
    this.surveyCheckYes = surveyCheckYes;
    this.surveyChoices = surveyChoices;
    this.surveyInput = surveyInput;
    this.surveyTitle = surveyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemParentsurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemParentsurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and only the caller's flag decides whether addView
    // runs. A flag of true requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_parentsurvey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemParentsurveyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // surveyCheckNo is checked before surveyCheckYes, so a tree lacking both names
      // R.id.surveyCheckNo.
      id = R.id.surveyCheckNo;
      CheckBox surveyCheckNo = ViewBindings.findChildViewById(rootView, id);
      if (surveyCheckNo == null) {
        break missingId;
      }

      id = R.id.surveyCheckYes;
      CheckBox surveyCheckYes = ViewBindings.findChildViewById(rootView, id);
      if (surveyCheckYes == null) {
        break missingId;
      }

      id = R.id.surveyChoices;
      LinearLayout surveyChoices = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoices == null) {
        break missingId;
      }

      id = R.id.surveyInput;
      EditText surveyInput = ViewBindings.findChildViewById(rootView, id);
      if (surveyInput == null) {
        break missingId;
      }

      id = R.id.surveyTitle;
      TextView surveyTitle = ViewBindings.findChildViewById(rootView, id);
      if (surveyTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping the two CheckBoxes here would
      // still compile but would bind each to the other's field.
      return new ListitemParentsurveyBinding((LinearLayout) rootView, surveyCheckNo, surveyCheckYes,
          surveyChoices, surveyInput, surveyTitle);
    }
    // id still holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
