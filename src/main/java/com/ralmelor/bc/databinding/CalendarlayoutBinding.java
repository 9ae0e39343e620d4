/*
 * Wraps the calendarlayout resource, whose root is a LinearLayout, and exposes seventeen of its
 * descendant views as public final fields so callers need no findViewById calls of their own.
 * Building an instance goes one way: inflate turns the resource into a View tree, bind looks up
 * each required child by id in a fixed order, and the private constructor stores them only after
 * every lookup succeeded. If any child is missing, bind throws a NullPointerException naming that
 * id, so no instance ever holds a null field. getRoot hands back the root so the caller can
 * display or attach it.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Instances are immutable holders: every reference is final and set once in the constructor, so
 * one binding belongs to exactly one inflated tree and must be rebuilt through bind for a
 * different tree.
 */
public final class CalendarlayoutBinding implements ViewBinding {
    /**
     * Kept private and typed as LinearLayout because bind casts the root to that type; getRoot is
     * the only way out, and it returns the narrowed type rather than a plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public view field below is guaranteed non-null, because bind returns early with an
     * exception before the constructor runs whenever any one lookup fails.
     */
    @NonNull
    public final Button addButton;

    @NonNull
    public final Button addCloseButton;

    @NonNull
    public final RelativeLayout addEventButton;

    @NonNull
    public final RelativeLayout addLessonButton;

    @NonNull
    public final RelativeLayout addMenuButton;

    @NonNull
    public final LinearLayout addMenuLayout;

    @NonNull
    public final GridView calendarGridview;

    @NonNull
    public final LinearLayout calendarHeader;

    @NonNull
    public final ImageView calendarIcon;

    @NonNull
    public final LinearLayout calendarLayout;

    @NonNull
    public final ListView calendarListView;

    @NonNull
    public final RelativeLayout calendarSwitchGrid;

    @NonNull
    public final RelativeLayout calendarSwitchList;

    @NonNull
    public final ImageButton leftArrowButton;

    @NonNull
    public final ImageView listIcon;

    @NonNull
    public final TextView monthLabel;

    @NonNull
    public final ImageButton rightArrowButton;

    /**
     * Private so that bind is the only caller; that keeps the all-views-present check between a
     * raw View tree and a finished binding.
     */
    private CalendarlayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
            @NonNull Button addCloseButton, @NonNull RelativeLayout addEventButton,
            @NonNull RelativeLayout addLessonButton, @NonNull RelativeLayout addMenuButton,
            @NonNull LinearLayout addMenuLayout, @NonNull GridView calendarGridview,
            @NonNull LinearLayout calendarHeader, @NonNull ImageView calendarIcon,
            @NonNull LinearLayout calendarLayout, @NonNull ListView calendarListView,
            @NonNull RelativeLayout calendarSwitchGrid, @NonNull RelativeLayout calendarSwitchList,
            @NonNull ImageButton leftArrowButton, @NonNull ImageView listIcon,
            @NonNull TextView monthLabel, @NonNull ImageButton rightArrowButton) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.addCloseButton = addCloseButton;
        this.addEventButton = addEventButton;
        this.addLessonButton = addLessonButton;
        this.addMenuButton = addMenuButton;
        this.addMenuLayout = addMenuLayout;
        this.calendarGridview = calendarGridview;
        this.calendarHeader = calendarHeader;
        this.calendarIcon = calendarIcon;
        this.calendarLayout = calendarLayout;
        this.calendarListView = calendarListView;
        this.calendarSwitchGrid = calendarSwitchGrid;
        this.calendarSwitchList = calendarSwitchList;
        this.leftArrowButton = leftArrowButton;
        this.listIcon = listIcon;
        this.monthLabel = monthLabel;
        this.rightArrowButton = rightArrowButton;
    }

    /**
     * Overrides the ViewBinding contract with a covariant LinearLayout return, so callers that
     * need layout-specific methods can skip a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attach, so the root's layout params
     * are not resolved against any container.
     */
    @NonNull
    public static CalendarlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarlayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params that
        // fit that parent while still returning the layout's own root; with attachToRoot true the
        // inflater would return the parent instead, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.calendarlayout, parent, false);
        // Attaching by hand keeps the returned root equal to the inflated layout; a true
        // attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree that already holds these ids, for example one inflated elsewhere or
     * reused from an adapter, not only trees built by inflate.
     */
    @NonNull
    public static CalendarlayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so that, when the block is left early, it still holds
            // the id that failed; with all seventeen present, control reaches the return and never
            // falls through to the throw.
            id = R.id.addButton;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.addCloseButton;
            Button addCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (addCloseButton == null) {
                break missingId;
            }

            id = R.id.addEventButton;
            RelativeLayout addEventButton = ViewBindings.findChildViewById(rootView, id);
            if (addEventButton == null) {
                break missingId;
            }

            id = R.id.addLessonButton;
            RelativeLayout addLessonButton = ViewBindings.findChildViewById(rootView, id);
            if (addLessonButton == null) {
                break missingId;
            }

            id = R.id.addMenuButton;
            RelativeLayout addMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (addMenuButton == null) {
                break missingId;
            }

            id = R.id.addMenuLayout;
            LinearLayout addMenuLayout = ViewBindings.findChildViewById(rootView, id);
            if (addMenuLayout == null) {
                break missingId;
            }

            id = R.id.calendarGridview;
            GridView calendarGridview = ViewBindings.findChildViewById(rootView, id);
            if (calendarGridview == null) {
                break missingId;
            }

            id = R.id.calendarHeader;
            LinearLayout calendarHeader = ViewBindings.findChildViewById(rootView, id);
            if (calendarHeader == null) {
                break missingId;
            }

            id = R.id.calendarIcon;
            ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
            if (calendarIcon == null) {
                break missingId;
            }

            id = R.id.calendarLayout;
            LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
            if (calendarLayout == null) {
                break missingId;
            }

            id = R.id.calendarListView;
            ListView calendarListView = ViewBindings.findChildViewById(rootView, id);
            if (calendarListView == null) {
                break missingId;
            }

            id = R.id.calendarSwitchGrid;
            RelativeLayout calendarSwitchGrid = ViewBindings.findChildViewById(rootView, id);
            if (calendarSwitchGrid == null) {
                break missingId;
            }

            id = R.id.calendarSwitchList;
            RelativeLayout calendarSwitchList = ViewBindings.findChildViewById(rootView, id);
            if (calendarSwitchList == null) {
                break missingId;
            }

            id = R.id.leftArrowButton;
            ImageButton leftArrowButton = ViewBindings.findChildViewById(rootView, id);
            if (leftArrowButton == null) {
                break missingId;
            }

            id = R.id.listIcon;
            ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
            if (listIcon == null) {
                break missingId;
            }

            id = R.id.monthLabel;
            TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
            if (monthLabel == null) {
                break missingId;
            }

            id = R.id.rightArrowButton;
            ImageButton rightArrowButton = ViewBindings.findChildViewById(rootView, id);
            if (rightArrowButton == null) {
                break missingId;
            }

            // The cast assumes the passed root is a LinearLayout; a root of another type fails
            // here with a ClassCastException after all child lookups have already succeeded.
            return new CalendarlayoutBinding((LinearLayout) rootView, addButton, addCloseButton,
                    addEventButton, addLessonButton, addMenuButton, addMenuLayout, calendarGridview,
                    calendarHeader, calendarIcon, calendarLayout, calendarListView,
                    calendarSwitchGrid, calendarSwitchList, leftArrowButton, listIcon, monthLabel,
                    rightArrowButton);
        }
        // getResourceName turns the numeric id into readable form; for example, if only monthLabel
        // is absent, the earlier fifteen lookups pass and the message ends in a name of the form
        // package:id/monthLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
