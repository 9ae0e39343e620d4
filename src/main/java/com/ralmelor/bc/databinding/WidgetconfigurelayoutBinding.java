/*
 * Holds typed references to the children of a configuration layout: a save button, a step-two text
 * view, a TouchListView, a plain ListView and two step containers. The inflate methods load the
 * layout and hand its root to bind, which resolves all six children by id in a fixed order. Only
 * after that does bind call the private constructor, so every field of an instance is set.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.TouchListView;

public final class WidgetconfigurelayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textViewStep2;

  @NonNull
  public final TouchListView widgetListCategoryView;

  @NonNull
  public final ListView widgetListKidsView;

  @NonNull
  public final LinearLayout widgetconfigureStep1;

  @NonNull
  public final RelativeLayout widgetconfigureStep2;

  /**
   * Reachable only from bind, once all six lookups have returned non-null views.
   */
  private WidgetconfigurelayoutBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton,
      @NonNull TextView textViewStep2, @NonNull TouchListView widgetListCategoryView,
      @NonNull ListView widgetListKidsView, @NonNull LinearLayout widgetconfigureStep1,
      @NonNull RelativeLayout widgetconfigureStep2) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.textViewStep2 = textViewStep2;
    this.widgetListCategoryView = widgetListCategoryView;
    this.widgetListKidsView = widgetListKidsView;
    this.widgetconfigureStep1 = widgetconfigureStep1;
    this.widgetconfigureStep2 = widgetconfigureStep2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetconfigurelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetconfigurelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added explicitly, so the root handed to
    // bind is the layout's own root; attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.widgetconfigurelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetconfigurelayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing child breaks out of this labeled block and skips the return. Because id is
    // reassigned before every lookup, it names the first absent view: with save_button and
    // textViewStep2 present but widget_list_category_view absent, the exception names
    // widget_list_category_view.
    missingId: {
      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textViewStep2;
      TextView textViewStep2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewStep2 == null) {
        break missingId;
      }

      id = R.id.widget_list_category_view;
      TouchListView widgetListCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListCategoryView == null) {
        break missingId;
      }

      id = R.id.widget_list_kids_view;
      ListView widgetListKidsView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListKidsView == null) {
        break missingId;
      }

      id = R.id.widgetconfigure_step1;
      LinearLayout widgetconfigureStep1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetconfigureStep1 == null) {
        break missingId;
      }

      id = R.id.widgetconfigure_step2;
      RelativeLayout widgetconfigureStep2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetconfigureStep2 == null) {
        break missingId;
      }

      // Casting the root requires the layout's top-level element to be a LinearLayout.
      return new WidgetconfigurelayoutBinding((LinearLayout) rootView, saveButton, textViewStep2,
          widgetListCategoryView, widgetListKidsView, widgetconfigureStep1, widgetconfigureStep2);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
