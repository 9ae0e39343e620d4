/*
 * Shows a bottom sheet for picking any set of ages from 6 to 10 months below a leading All ages
 * row, and posts the choice as an integer list fragment result under RESULT_KEY when Apply is
 * pressed. The selected set is the shared state: onViewCreated seeds it from the arguments, or
 * with every age when none are given, taps edit it, and the adapter redraws every check from it. A
 * set holding all five ages means all ages; it shows as a checked All ages row and is sent out as
 * an empty list. Closing without Apply posts nothing.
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

/**
 * Bottom sheet para filtrar alimentos por Age (distinct).
 * - Entrada/salida por arguments + FragmentResult
 * - "All ages" ↔ selección individual exclusiva
 */
public class AgesFilterBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "AgesFilterBottomSheet";

    public static final String RESULT_KEY = "ages_filter_result";
    public static final String RESULT_SELECTED_AGES = "selectedAges";
    public static final String ARG_SELECTED_AGES = "arg_selected_ages";

    private Button btnClose;
    private ListView listView;
    private Button btnApply;
    private final List<Integer> ages = new ArrayList<>();
    /**
     * Stays a subset of ages, since seeding keeps only listed ages and taps only add ages read
     * from that list; applyAndClose relies on this when it compares sizes.
     */
    private final Set<Integer> selected = new HashSet<>();

    private AgesAdapter adapter;

    public static AgesFilterBottomSheetDialogFragment newInstance(ArrayList<Integer> preselected) {
        AgesFilterBottomSheetDialogFragment f = new AgesFilterBottomSheetDialogFragment();
        Bundle b = new Bundle();
        // A null list leaves the key out, which onViewCreated treats as all ages.
        if (preselected != null) {
            b.putIntegerArrayList(ARG_SELECTED_AGES, preselected);
        }
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_ages_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        btnClose = v.findViewById(R.id.btnClose);
        listView = v.findViewById(R.id.listAges);
        btnApply = v.findViewById(R.id.btnApply);

        if (btnClose != null) btnClose.setOnClickListener(vv -> dismiss());

        loadDistinctAges();

        ArrayList<Integer> preselected = getArguments() == null
                ? null
                : getArguments().getIntegerArrayList(ARG_SELECTED_AGES);

        // A missing or empty argument list starts with every age selected, matching the empty list
        // applyAndClose sends for all ages.
        if (preselected == null || preselected.isEmpty()) {
            selected.clear();
            selected.addAll(ages); // All ages
        } else {
            selected.clear();
            selected.addAll(preselected);
            // Drops values outside 6 to 10, e.g. [5, 7] leaves {7}; if none match, the set stays
            // empty and no row is checked.
            selected.retainAll(ages);
        }

        adapter = new AgesAdapter();
        if (listView != null) listView.setAdapter(adapter);
        if (listView != null) listView.setOnItemClickListener((parent, view, position, id) -> onItemTapped(position));

        if (btnApply != null) btnApply.setOnClickListener(vv -> applyAndClose());
    }

    private void loadDistinctAges() {
        ages.clear();
        for (int i = 6; i <= 10; i++) { ages.add(i); }
    }

    private void onItemTapped(int position) {
        // Tap en item
        if (position == 0) {
            // All ages
            selected.clear();
            // Row 0 always resets the selection to every age; tapping it never unchecks
            // everything.
            selected.addAll(ages);
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            // Offset by one for the All ages row, so position 1 is age 6 and position 5 is age 10.
            int age = ages.get(position - 1);
            // From the full set a tap keeps only that age, e.g. tapping 8 gives {8}; otherwise the
            // tap toggles, so {8} plus a tap on 9 gives {8, 9}, and tapping 8 on {8} leaves an
            // empty set.
            if (!ages.isEmpty() && selected.size() == ages.size()) {
                selected.clear();
                selected.add(age); // desde All → exclusiva
            } else {
                if (selected.contains(age)) {
                    selected.remove(age);
                } else {
                    selected.add(age);
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    private void applyAndClose() {
        // Apply: si es todas las edades, enviar lista vacía
        ArrayList<Integer> out = new ArrayList<>();
        // Comparing sizes is enough because the set only holds listed ages; a full set sends an
        // empty list, and an empty set also sends an empty list.
        if (selected.size() != ages.size()) {
            out.addAll(selected);
        }

        Bundle result = new Bundle();
        // Values come from a HashSet, so the list order is not guaranteed.
        result.putIntegerArrayList(RESULT_SELECTED_AGES, out);
        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);

        dismiss();
    }

    /** Adapter: primera fila "All ages" + filas de edades */
    private class AgesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row 0 is All ages and rows 1 to 5 map to the five ages.
            return ages.size() + 1; // +1 for "All ages"
        }

        @Override
        public Object getItem(int position) {
            // The All ages row has no age value, so it returns null.
            return position == 0 ? null : ages.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_food_filter_row, parent, false);
                h = new ViewHolder();
                h.icon = convertView.findViewById(R.id.ivCheckbox);
                h.label = convertView.findViewById(R.id.tvLabel);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // Evaluate selection
            boolean checked;
            String labelText;

            if (position == 0) {
                // All ages shows as checked only when every age is selected.
                checked = !ages.isEmpty() && selected.size() == ages.size();
                labelText = getString(R.string.all_ages);
            } else {
                Integer age = ages.get(position - 1);
                checked = selected.contains(age);
                labelText = getString(R.string.age_in_months, age);
            }

            h.label.setText(labelText);

            // Aplicar color dinámico al TextView
            int highlightColor = ContextCompat.getColor(requireContext(), R.color.blueColor);

            TypedValue typedValue = new TypedValue();
            requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, typedValue, true);

            // A theme attribute that points at a color resource gives a resourceId to look up;
            // otherwise its data field already holds the color value.
            int normalColor = (typedValue.resourceId != 0) ?
                    ContextCompat.getColor(requireContext(), typedValue.resourceId) :
                    typedValue.data;

            h.label.setTextColor(checked ? highlightColor : normalColor);

            // Set checkbox image
            int res = checked ? R.drawable.checkbox_blue_checked : R.drawable.checkbox_gray_unchecked;
            // The checkbox image follows the same checked flag as the text color.
            h.icon.setImageResource(res);

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }
}
