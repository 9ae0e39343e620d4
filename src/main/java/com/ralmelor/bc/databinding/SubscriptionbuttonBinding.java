/*
 * Binds the subscriptionbutton layout, whose contents are merged directly into a caller-supplied
 * parent, so the binding has no root view of its own. The single inflate method adds the layout's
 * views to the parent and then calls bind on that parent. bind finds the five TextViews by id.
 * rootView is typed as plain View because it is whatever container the caller passed, not a view
 * from this layout.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * ViewBinding implementation for R.layout.subscriptionbutton.
 */
public final class SubscriptionbuttonBinding implements ViewBinding {
  /**
   * Holds the parent container, or whatever view was given to bind, rather than a view from this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView months;

  @NonNull
  public final TextView nbMonth;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceTotal;

  @NonNull
  public final TextView savingLabel;

  private SubscriptionbuttonBinding(@NonNull View rootView, @NonNull TextView months,
      @NonNull TextView nbMonth, @NonNull TextView price, @NonNull TextView priceTotal,
      @NonNull TextView savingLabel) {
    this.rootView = rootView;
    this.months = months;
    this.nbMonth = nbMonth;
    this.price = price;
    this.priceTotal = priceTotal;
    this.savingLabel = savingLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The layout's root is a merge tag, so it is always inflated into the parent
  @NonNull
  public static SubscriptionbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Merge content can only be inflated into a real parent, so a null parent is rejected here
    // with a named exception before inflate is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, which merged content
    // requires.
    inflater.inflate(R.layout.subscriptionbutton, parent);
    // bind searches the whole parent, so if it already holds views with these ids, for example
    // from an earlier inflate, the lookups can return those earlier views.
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the first of the five ids not found; there is no cast, so
   * rootView may be any View.
   */
  @NonNull
  public static SubscriptionbuttonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; if months, nbMonth and price are found but priceTotal is not,
    // the break leaves id as R.id.priceTotal and savingLabel is never searched.
    missingId: {
      id = R.id.months;
      TextView months = ViewBindings.findChildViewById(rootView, id);
      if (months == null) {
        break missingId;
      }

      id = R.id.nbMonth;
      TextView nbMonth = ViewBindings.findChildViewById(rootView, id);
      if (nbMonth == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceTotal;
      TextView priceTotal = ViewBindings.findChildViewById(rootView, id);
      if (priceTotal == null) {
        break missingId;
      }

      id = R.id.savingLabel;
      TextView savingLabel = ViewBindings.findChildViewById(rootView, id);
      if (savingLabel == null) {
        break missingId;
      }

      // rootView is stored uncast, so getRoot returns the container bind was given.
      return new SubscriptionbuttonBinding(rootView, months, nbMonth, price, priceTotal,
          savingLabel);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
