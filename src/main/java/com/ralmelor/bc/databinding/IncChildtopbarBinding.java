/*
 * Gives typed references to the views of the inc_childtopbar layout, so callers can reach them
 * without doing their own id lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind finds each required child by id, casts the root to LinearLayout and passes
 * everything to the private constructor. Every public field is final and set once, so a binding
 * always reflects the one tree it was bound to. If any required view is absent, bind throws
 * instead of returning a partial binding.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.CircleImageView;

/**
 * Meets the ViewBinding contract by returning the bound LinearLayout from getRoot. Instances come
 * only from bind, either directly or through inflate.
 */
public final class IncChildtopbarBinding implements ViewBinding {
  /**
   * Top of the bound tree. The same object is also exposed through the public kidheader field, so
   * both names refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ButtonRight;

  @NonNull
  public final Toolbar MainToolbar;

  @NonNull
  public final Button absenceButton;

  @NonNull
  public final ImageButton actionBarGraph;

  @NonNull
  public final ImageButton actionBarHome;

  @NonNull
  public final ImageButton actionBarHomeLeft;

  @NonNull
  public final ImageButton actionBarList;

  @NonNull
  public final ImageButton actionBarMenu;

  @NonNull
  public final TextView actionBarMenuBadge;

  @NonNull
  public final ImageButton actionBarOptionMenu;

  @NonNull
  public final ImageButton actionBarTeacher;

  @NonNull
  public final ImageButton actionPlanner;

  @NonNull
  public final ImageView allergiesButton;

  @NonNull
  public final TextView childAge;

  @NonNull
  public final CircleImageView childImage;

  @NonNull
  public final TextView childName;

  @NonNull
  public final LinearLayout childNameButton;

  /**
   * Held as a plain view reference; nothing here sets any Compose content on it.
   */
  @NonNull
  public final ComposeView childOptionMenu;

  @NonNull
  public final View headerBottomShadow;

  @NonNull
  public final ImageButton kidLateButton;

  /**
   * Not found by lookup: bind casts the root itself into this field, so kidheader and getRoot()
   * are the same object on every instance.
   */
  @NonNull
  public final LinearLayout kidheader;

  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final ImageView noPhotoReleaseButton;

  @NonNull
  public final ImageView pinnedTextButton;

  @NonNull
  public final Button roomChangeButton;

  /**
   * Private, so only bind can create an instance, and each argument has already been checked for
   * null by then. It only stores references and performs no lookup of its own.
   */
  private IncChildtopbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ButtonRight,
      @NonNull Toolbar MainToolbar, @NonNull Button absenceButton,
      @NonNull ImageButton actionBarGraph, @NonNull ImageButton actionBarHome,
      @NonNull ImageButton actionBarHomeLeft, @NonNull ImageButton actionBarList,
      @NonNull ImageButton actionBarMenu, @NonNull TextView actionBarMenuBadge,
      @NonNull ImageButton actionBarOptionMenu, @NonNull ImageButton actionBarTeacher,
      @NonNull ImageButton actionPlanner, @NonNull ImageView allergiesButton,
      @NonNull TextView childAge, @NonNull CircleImageView childImage, @NonNull TextView childName,
      @NonNull LinearLayout childNameButton, @NonNull ComposeView childOptionMenu,
      @NonNull View headerBottomShadow, @NonNull ImageButton kidLateButton,
      @NonNull LinearLayout kidheader, @NonNull LinearLayout layoutChild,
      @NonNull ImageView noPhotoReleaseButton, @NonNull ImageView pinnedTextButton,
      @NonNull Button roomChangeButton) {
    this.rootView = rootView;
    this.ButtonRight = ButtonRight;
    this.MainToolbar = MainToolbar;
    this.absenceButton = absenceButton;
    this.actionBarGraph = actionBarGraph;
    this.actionBarHome = actionBarHome;
    this.actionBarHomeLeft = actionBarHomeLeft;
    this.actionBarList = actionBarList;
    this.actionBarMenu = actionBarMenu;
    this.actionBarMenuBadge = actionBarMenuBadge;
    this.actionBarOptionMenu = actionBarOptionMenu;
    this.actionBarTeacher = actionBarTeacher;
    this.actionPlanner = actionPlanner;
    this.allergiesButton = allergiesButton;
    this.childAge = childAge;
    this.childImage = childImage;
    this.childName = childName;
    this.childNameButton = childNameButton;
    this.childOptionMenu = childOptionMenu;
    this.headerBottomShadow = headerBottomShadow;
    this.kidLateButton = kidLateButton;
    this.kidheader = kidheader;
    this.layoutChild = layoutChild;
    this.noPhotoReleaseButton = noPhotoReleaseButton;
    this.pinnedTextButton = pinnedTextButton;
    this.roomChangeButton = roomChangeButton;
  }

  /**
   * Returns the LinearLayout given to bind; when called through inflate, that is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached tree with no parent. The root gets no layout params from a parent, and the
   * caller must add it to a view group itself.
   */
  @NonNull
  public static IncChildtopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, parent.addView is
   * called and a null parent throws NullPointerException.
   */
  @NonNull
  public static IncChildtopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching. The parent is then used only to build the
    // root's layout params, and the inflater returns the layout root rather than the parent;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.inc_childtopbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from inc_childtopbar, not only one made by inflate. rootView
   * must be a LinearLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static IncChildtopbarBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    // id is declared outside this labeled block so that the code after the block can still read
    // the last id tried when a break jumps there.
    missingId: {
      // Lookups run in field order, starting here, so when several views are absent only the
      // earliest one in this order is reported.
      id = R.id.ButtonRight;
      // findChildViewById searches below the root and returns its result typed to the variable. A
      // view that exists under this id but has another class therefore throws ClassCastException
      // here rather than being reported as missing.
      ImageView ButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (ButtonRight == null) {
        break missingId;
      }

      id = R.id.MainToolbar;
      Toolbar MainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (MainToolbar == null) {
        break missingId;
      }

      id = R.id.absenceButton;
      Button absenceButton = ViewBindings.findChildViewById(rootView, id);
      if (absenceButton == null) {
        break missingId;
      }

      id = R.id.actionBarGraph;
      ImageButton actionBarGraph = ViewBindings.findChildViewById(rootView, id);
      if (actionBarGraph == null) {
        break missingId;
      }

      id = R.id.actionBarHome;
      ImageButton actionBarHome = ViewBindings.findChildViewById(rootView, id);
      if (actionBarHome == null) {
        break missingId;
      }

      id = R.id.actionBarHomeLeft;
      ImageButton actionBarHomeLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionBarHomeLeft == null) {
        break missingId;
      }

      id = R.id.actionBarList;
      ImageButton actionBarList = ViewBindings.findChildViewById(rootView, id);
      if (actionBarList == null) {
        break missingId;
      }

      id = R.id.actionBarMenu;
      ImageButton actionBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMenu == null) {
        break missingId;
      }

      id = R.id.actionBarMenuBadge;
      TextView actionBarMenuBadge = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMenuBadge == null) {
        break missingId;
      }

      id = R.id.actionBarOptionMenu;
      ImageButton actionBarOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionBarOptionMenu == null) {
        break missingId;
      }

      id = R.id.actionBarTeacher;
      ImageButton actionBarTeacher = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTeacher == null) {
        break missingId;
      }

      id = R.id.actionPlanner;
      ImageButton actionPlanner = ViewBindings.findChildViewById(rootView, id);
      if (actionPlanner == null) {
        break missingId;
      }

      id = R.id.allergiesButton;
      ImageView allergiesButton = ViewBindings.findChildViewById(rootView, id);
      if (allergiesButton == null) {
        break missingId;
      }

      id = R.id.childAge;
      TextView childAge = ViewBindings.findChildViewById(rootView, id);
      if (childAge == null) {
        break missingId;
      }

      id = R.id.childImage;
      CircleImageView childImage = ViewBindings.findChildViewById(rootView, id);
      if (childImage == null) {
        break missingId;
      }

      id = R.id.childName;
      TextView childName = ViewBindings.findChildViewById(rootView, id);
      if (childName == null) {
        break missingId;
      }

      id = R.id.childNameButton;
      LinearLayout childNameButton = ViewBindings.findChildViewById(rootView, id);
      if (childNameButton == null) {
        break missingId;
      }

      id = R.id.childOptionMenu;
      ComposeView childOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (childOptionMenu == null) {
        break missingId;
      }

      id = R.id.headerBottomShadow;
      View headerBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomShadow == null) {
        break missingId;
      }

      id = R.id.kidLateButton;
      ImageButton kidLateButton = ViewBindings.findChildViewById(rootView, id);
      if (kidLateButton == null) {
        break missingId;
      }

      // The root is not searched for, because findChildViewById looks only at descendants; it is
      // cast instead. The cast runs only after the twenty lookups above succeed. A wrong-type root
      // that also lacks ButtonRight therefore fails with the missing-id exception, not with
      // ClassCastException.
      LinearLayout kidheader = (LinearLayout) rootView;

      id = R.id.layoutChild;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.noPhotoReleaseButton;
      ImageView noPhotoReleaseButton = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoReleaseButton == null) {
        break missingId;
      }

      id = R.id.pinnedTextButton;
      ImageView pinnedTextButton = ViewBindings.findChildViewById(rootView, id);
      if (pinnedTextButton == null) {
        break missingId;
      }

      id = R.id.roomChangeButton;
      Button roomChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (roomChangeButton == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded and the root cast did not throw; rootView goes
      // in twice, once as the root and once as kidheader.
      return new IncChildtopbarBinding((LinearLayout) rootView, ButtonRight, MainToolbar,
          absenceButton, actionBarGraph, actionBarHome, actionBarHomeLeft, actionBarList,
          actionBarMenu, actionBarMenuBadge, actionBarOptionMenu, actionBarTeacher, actionPlanner,
          allergiesButton, childAge, childImage, childName, childNameButton, childOptionMenu,
          headerBottomShadow, kidLateButton, kidheader, layoutChild, noPhotoReleaseButton,
          pinnedTextButton, roomChangeButton);
    }
    // Reached only through a break. getResourceName turns the int id into a name of the form
    // package:id/entry, so a missing childName view yields a message ending in id/childName.
    // Callers see NullPointerException for any missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
