/*
 * Bottom sheet that lets the user pick one food-status filter from a three-row list and hands the
 * choice back to whoever opened it. newInstance stores the current filter in the arguments, and
 * onViewCreated reads it back, wires the close and apply buttons, and attaches an inner
 * BaseAdapter that draws the rows. Tapping a row only changes the in-memory selectedStatus and
 * redraws the list. Nothing leaves the sheet until Apply posts the value as a fragment result on
 * the parent FragmentManager and dismisses.
 */
package com.ralmelor.bc.ui.solidfoods.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralmelor.bc.R;

/**
 * Bottom sheet to select food status filter: All, Tried, Not tried.
 * Result is delivered via Fragment Result API as Bundle with key "selectedStatus" (int: 0=all, 1=tried, 2=not tried).
 */
public class StatusFilterBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * These are the transaction tag, the result request key, the result bundle key and the
     * argument key. A listener must register on the same parent FragmentManager under RESULT_KEY
     * to receive the choice.
     */
    public static final String TAG = "StatusFilterBottomSheet";
    public static final String RESULT_KEY = "status_filter_result";
    public static final String RESULT_SELECTED_STATUS = "selectedStatus";
    public static final String ARG_SELECTED_STATUS = "arg_selected_status";

    // Mapping: 0 = ALL, 1 = TRIED, 2 = NOT TRIED
    private final int[] statuses = {0, 1, 2};
    /**
     * This is the row that is currently checked. onViewCreated seeds it from the arguments and
     * applyAndClose posts it unchanged, so an unapplied choice is reset from the arguments
     * whenever the view is recreated.
     */
    private int selectedStatus = 0;

    private Button btnClose;
    private ListView listView;
    private Button btnApply;

    /**
     * Puts the starting filter into the arguments so it survives recreation of the fragment by the
     * system.
     */
    public static StatusFilterBottomSheetDialogFragment newInstance(int selectedStatus) {
        StatusFilterBottomSheetDialogFragment fragment = new StatusFilterBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_STATUS, selectedStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_status_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnClose = view.findViewById(R.id.btnClose);
        listView = view.findViewById(R.id.listStatus);
        btnApply = view.findViewById(R.id.btnApply);

        if (getArguments() != null) {
            selectedStatus = getArguments().getInt(ARG_SELECTED_STATUS, 0);
        }

        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dismiss());
        }

        StatusAdapter adapter = new StatusAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
            // Because statuses holds 0, 1, 2 in order, the row position and the stored value are
            // the same. notifyDataSetChanged makes getView redraw the check state of every row.
            listView.setOnItemClickListener((parent, v, position, id) -> {
                selectedStatus = statuses[position];
                adapter.notifyDataSetChanged();
            });
        }

        if (btnApply != null) {
            btnApply.setOnClickListener(v -> applyAndClose());
        }
    }

    /**
     * Posts the selection under RESULT_KEY before dismissing. Pressing Close instead dismisses
     * without sending any result.
     */
    private void applyAndClose() {
        Bundle result = new Bundle();
        result.putInt(RESULT_SELECTED_STATUS, selectedStatus);
        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
        dismiss();
    }

    private class StatusAdapter extends BaseAdapter {

        @Override public int getCount() { return statuses.length; }
        @Override public Object getItem(int position) { return statuses[position]; }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: the row's child views are looked up once per inflated row and reused
            // when the ListView recycles convertView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_food_filter_row, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.ivCheckbox);
                holder.label = convertView.findViewById(R.id.tvLabel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int status = statuses[position];
            // Choosing All (0) checks every row; otherwise only the matching row is checked. For
            // example, selectedStatus 2 checks just the Not tried row.
            boolean isSelected = (selectedStatus == 0) || (status == selectedStatus);

            String label;
            if (status == 0) {
                label = getString(R.string.all_statuses);
            } else if (status == 1) {
                label = getString(R.string.tried);
            } else {
                label = getString(R.string.not_tried);
            }
            holder.label.setText(label);

            final int blueColor = ContextCompat.getColor(requireContext(), R.color.blueColor);
            TypedValue tv = new TypedValue();
            // The theme attribute may point at a color resource or hold a literal color. A nonzero
            // resourceId means the first case, so the color is loaded from that resource;
            // otherwise tv.data is the color value itself.
            requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, tv, true);
            int mainTextColor;
            if (tv.resourceId != 0) {
                mainTextColor = ContextCompat.getColor(requireContext(), tv.resourceId);
            } else {
                mainTextColor = tv.data;
            }

            holder.label.setTextColor(isSelected ? blueColor : mainTextColor);
            holder.icon.setImageResource(isSelected ? R.drawable.checkbox_blue_checked : R.drawable.checkbox_gray_unchecked);
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }
}
