/*
 * Presents a bottom sheet with a fixed list of five food categories plus an All row, and lets the
 * user tick several of them. The selection passed in the arguments seeds a set of category labels,
 * and taps edit that set. Apply posts the set to the parent fragment manager under RESULT_KEY and
 * then dismisses the sheet. The adapter reads the same list and set, so every change ends with
 * notifyDataSetChanged to redraw the check marks.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoriesFilterBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "CategoriesFilterBottomSheet";
    public static final String RESULT_KEY = "categories_filter_result";
    public static final String RESULT_SELECTED_CATEGORIES = "selectedCategories";
    /**
     * Key for the initial selection; RESULT_SELECTED_CATEGORIES is the key for the reply.
     */
    public static final String ARG_SELECTED_CATEGORIES = "arg_selected_categories";

    private Button btnClose;
    private ListView listView;
    private Button btnApply;

    private final List<String> categories = new ArrayList<>();
    /**
     * Holds category labels, not indices; when its size equals the category count, the All row
     * shows as checked.
     */
    private final Set<String> selected = new HashSet<>();
    private CategoriesAdapter adapter;

    public static CategoriesFilterBottomSheetDialogFragment newInstance(java.util.ArrayList<String> selectedCategories) {
        CategoriesFilterBottomSheetDialogFragment df = new CategoriesFilterBottomSheetDialogFragment();
        Bundle b = new Bundle();
        // A null list leaves the key absent, which onViewCreated treats like an empty list and
        // selects every category.
        if (selectedCategories != null) {
            b.putStringArrayList(ARG_SELECTED_CATEGORIES, selectedCategories);
        }
        df.setArguments(b);
        return df;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_categories_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnClose = view.findViewById(R.id.btnClose);
        listView = view.findViewById(R.id.listCategories);
        btnApply = view.findViewById(R.id.btnApply);
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dismiss());
        }
        // Categories must be loaded before the incoming labels are intersected with them and
        // before the adapter counts rows.
        loadFixedCategories();
        java.util.ArrayList<String> incoming = getArguments() != null ? getArguments().getStringArrayList(ARG_SELECTED_CATEGORIES) : null;
        // An empty or missing list means no filter was active, so the else branch opens the sheet
        // with every category ticked.
        if (incoming != null && !incoming.isEmpty()) {
            selected.clear();
            selected.addAll(incoming);
            selected.retainAll(categories); // keep only valid
        } else {
            selected.clear();
            selected.addAll(categories); // default select all
        }
        adapter = new CategoriesAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (listView != null) {
            listView.setOnItemClickListener((parent, v, position, id) -> onItemTapped(position));
        }
        if (btnApply != null) {
            btnApply.setOnClickListener(v -> applyAndClose());
        }
    }

    /**
     * Labels come from string resources, so the set and the result hold the displayed text of each
     * category.
     */
    private void loadFixedCategories() {
        categories.clear();
        categories.add(getString(R.string.fruit));
        categories.add(getString(R.string.vegetable));
        categories.add(getString(R.string.grain));
        categories.add(getString(R.string.protein));
        categories.add(getString(R.string.dairy));
    }

    /**
     * Row 0 is the All row; rows 1 to 5 map to categories at position minus 1.
     */
    private void onItemTapped(int position) {
        if (position == 0) {
            // Tapping the All row selects every category
            selected.clear();
            selected.addAll(categories);
            if (adapter != null) adapter.notifyDataSetChanged();
            return;
        }
        String value = categories.get(position - 1);
        // If "All" was effectively selected (all in set), tapping a single category means
        // the user wants to limit to that category only. Reset set to just that value.
        boolean allSelected = !categories.isEmpty() && selected.size() == categories.size();
        // Example: with all five ticked, tapping the grain row (position 3) leaves only grain.
        // Tapping fruit next gives grain and fruit, and ticking the other three turns the All row
        // on again.
        if (allSelected) {
            selected.clear();
            selected.add(value);
        } else {
            // Normal toggle behavior for multi-select
            if (selected.contains(value)) {
                selected.remove(value);
            } else {
                selected.add(value);
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void applyAndClose() {
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        // An empty selection also yields an empty list, since nothing is added, so the caller sees
        // no filter in both cases.
        if (selected.size() == categories.size()) {
            // All categories selected means send empty to indicate no filtering
        } else {
            result.addAll(selected);
        }
        Bundle data = new Bundle();
        data.putStringArrayList(RESULT_SELECTED_CATEGORIES, result);
        // Posted on the manager that showed the sheet. When it is shown through a fragment's child
        // manager, as the grid does, that fragment's RESULT_KEY listener receives it.
        getParentFragmentManager().setFragmentResult(RESULT_KEY, data);
        dismiss();
    }

    private class CategoriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size() + 1; // +1 for All row
        }
        @Override
        public Object getItem(int position) {
            // The All row has no category value, so it returns null.
            if (position == 0) return null;
            return categories.get(position - 1);
        }
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled: a new view stores a ViewHolder in its tag and a reused one gets
            // it back, so findViewById runs only on inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_filter_row, parent, false);
                vh = new ViewHolder();
                vh.icon = convertView.findViewById(R.id.ivCheckbox);
                vh.label = convertView.findViewById(R.id.tvLabel);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String label;
            boolean selectedRow;
            if (position == 0) {
                label = getString(R.string.all_categories);
                // Checked only when every category is in the set; an empty category list never
                // checks it.
                selectedRow = !categories.isEmpty() && selected.size() == categories.size();
            } else {
                label = categories.get(position - 1);
                selectedRow = selected.contains(label);
            }
            vh.label.setText(label);
            // Colors are resolved on each bind, and mainTextColor is read either as a resource
            // reference or as an inline value.
            int blueColor = ContextCompat.getColor(requireContext(), R.color.blueColor);
            TypedValue tv = new TypedValue();
            requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, tv, true);
            final int textPrimary = tv.resourceId != 0
                    ? ContextCompat.getColor(requireContext(), tv.resourceId)
                    : tv.data;
            vh.label.setTextColor(selectedRow ? blueColor : textPrimary);
            vh.icon.setImageResource(selectedRow ? R.drawable.checkbox_blue_checked : R.drawable.checkbox_gray_unchecked);
            return convertView;
        }
        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }
}
