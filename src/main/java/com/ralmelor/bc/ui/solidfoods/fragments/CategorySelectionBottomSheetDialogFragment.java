/*
 * Offers a single choice of one food category in a bottom sheet that reuses the multi-category
 * layout, with its Apply button hidden. The current choice comes in through the arguments and is
 * drawn with a blue check. Tapping any row at once posts that category label to the parent
 * fragment manager under RESULT_KEY and dismisses the sheet, so there is no separate confirm step.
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
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "CategorySelectionBottomSheet";
    public static final String RESULT_KEY = "category_selected_result";
    public static final String RESULT_SELECTED_CATEGORY = "selectedCategory";
    public static final String ARG_SELECTED_CATEGORY = "arg_selected_category";

    private Button btnClose;
    private ListView listView;

    private final List<String> categories = new ArrayList<>();
    /**
     * Default choice shown as checked when no category is passed in; BCUtils resolves it from the
     * vegetable string.
     */
    private String selected = BCUtils.getLabel(R.string.vegetable);
    private CategoriesAdapter adapter;

    public static CategorySelectionBottomSheetDialogFragment newInstance(String selectedCategory) {
        CategorySelectionBottomSheetDialogFragment df = new CategorySelectionBottomSheetDialogFragment();
        Bundle b = new Bundle();
        // A null choice leaves the argument absent, and onViewCreated then keeps the default.
        if (selectedCategory != null) {
            b.putString(ARG_SELECTED_CATEGORY, selectedCategory);
        }
        df.setArguments(b);
        return df;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the same layout as category filter bottom sheet
        return inflater.inflate(R.layout.bottomsheet_categories_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnClose = view.findViewById(R.id.btnClose);
        listView = view.findViewById(R.id.listCategories);
        view.findViewById(R.id.btnApply).setVisibility(View.GONE); // No apply button for single selection
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dismiss());
        }
        // Categories are loaded before the adapter is set, so getCount sees all five rows.
        loadFixedCategories();
        String incoming = getArguments() != null ? getArguments().getString(ARG_SELECTED_CATEGORY) : null;
        // The incoming label is kept as is even if it matches no row; in that case no row is
        // checked.
        if (incoming != null) {
            selected = incoming;
        }
        adapter = new CategoriesAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (listView != null) {
            listView.setOnItemClickListener((parent, v, position, id) -> onItemTapped(position));
        }
    }

    private void loadFixedCategories() {
        categories.clear();
        categories.add(getString(R.string.fruit));
        categories.add(getString(R.string.vegetable));
        categories.add(getString(R.string.grain));
        categories.add(getString(R.string.protein));
        categories.add(getString(R.string.dairy));
    }

    private void onItemTapped(int position) {
        // There is no All row here, so the position indexes categories directly; position 2, for
        // example, posts the grain label.
        String value = categories.get(position);
        Bundle data = new Bundle();
        data.putString(RESULT_SELECTED_CATEGORY, value);
        // The result travels on the manager that showed the sheet, and a RESULT_KEY listener there
        // gets the label under RESULT_SELECTED_CATEGORY.
        getParentFragmentManager().setFragmentResult(RESULT_KEY, data);
        dismiss();
    }

    private class CategoriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }
        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and caches the holder only for new rows; recycled rows reuse the tagged
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_filter_row, parent, false);
                vh = new ViewHolder();
                vh.icon = convertView.findViewById(R.id.ivCheckbox);
                vh.label = convertView.findViewById(R.id.tvLabel);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String label = categories.get(position);
            // String equality decides the check, so the passed-in value must match a category
            // label exactly.
            boolean selectedRow = selected.equals(label);
            vh.label.setText(label);
            int blueColor = ContextCompat.getColor(requireContext(), R.color.blueColor);
            TypedValue tv = new TypedValue();
            requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, tv, true);
            // Handles mainTextColor both as a color resource reference and as an inline color.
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
