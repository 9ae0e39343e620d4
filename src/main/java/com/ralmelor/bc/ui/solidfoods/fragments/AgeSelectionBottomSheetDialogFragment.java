/*
 * Shows a bottom sheet listing ages 6 to 10 months with one age marked as chosen, and reports the
 * tapped age through the parent fragment manager's fragment result under RESULT_KEY. newInstance
 * stores the current age in the arguments, and onViewCreated fills ages, reads that argument into
 * selected and attaches the list adapter. The adapter checks and highlights the row equal to
 * selected. A tap on any row sends the result and closes at once, so the Apply button of the
 * layout is hidden. A caller receives the value by listening for RESULT_KEY on the same fragment
 * manager.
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
import java.util.List;

/**
 * Bottom sheet to SELECT AN AGE (single selection).
 * - Emits FragmentResult with selected age
 * - Hides the Apply button; a tap on a row selects and closes
 */
public class AgeSelectionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "AgesSelectionBottomSheet";

    public static final String RESULT_KEY = "age_selected_result";
    /**
     * Key of the int age inside the result bundle.
     */
    public static final String RESULT_SELECTED_AGE = "selectedAge";

    public static final String ARG_SELECTED_AGE = "arg_selected_age";

    private Button btnClose;
    private ListView listView;
    private final List<Integer> ages = new ArrayList<>();
    /**
     * Only an initial value; onViewCreated always overwrites it from the arguments.
     */
    private int selected = 6;

    private AgesAdapter adapter;

    public static AgeSelectionBottomSheetDialogFragment newInstance(int selectedAge) {
        AgeSelectionBottomSheetDialogFragment f = new AgeSelectionBottomSheetDialogFragment();
        Bundle b = new Bundle();
        // An age of zero or less leaves the key out, and Bundle.getInt then yields 0, which
        // matches no row, so nothing appears checked.
        if (selectedAge > 0 ) {
            b.putInt(ARG_SELECTED_AGE, selectedAge);
        }
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_ages_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        btnClose = v.findViewById(R.id.btnClose);
        listView = v.findViewById(R.id.listAges);

        // The layout is shared with the multi-age filter sheet, which uses its Apply button; here
        // a row tap commits, so the button is removed.
        v.findViewById(R.id.btnApply).setVisibility(View.GONE);

        if (btnClose != null) btnClose.setOnClickListener(vv -> dismiss());

        loadDistinctAges();

        Bundle args = getArguments();
        // Instances from newInstance always carry a Bundle, so the 6 fallback applies only when no
        // arguments were set.
        selected = args == null ? 6 : args.getInt(ARG_SELECTED_AGE);

        adapter = new AgesAdapter();
        if (listView != null) listView.setAdapter(adapter);
        if (listView != null) listView.setOnItemClickListener((parent, view, position, id) -> onItemTapped(position));
    }

    private void loadDistinctAges() {
        ages.clear();
        // A fixed range giving five rows, where position i stands for age 6 + i.
        for (int i = 6; i <= 10; i++) { ages.add(i); }
    }

    private void onItemTapped(int position) {
        // Tap en item
        int tappedAge = ages.get(position);

        // Enviar FragmentResult y cerrar
        Bundle result = new Bundle();
        // The age comes straight from the list position, e.g. position 2 gives 8.
        result.putInt(RESULT_SELECTED_AGE, tappedAge);
        // Posted to the parent fragment manager before dismissing, so a listener registered there
        // receives it.
        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);

        dismiss();
    }

    /** Adapter: una fila por edad */
    private class AgesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed age; the list adds no extra rows.
            return ages.get(position) ;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            // Inflates and caches child views only for a fresh row, and a recycled row reuses its
            // tagged holder.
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
                Integer age = ages.get(position);
                // The boxed age is unboxed for the int comparison, so exactly the row equal to
                // selected is checked.
                checked = selected == age;
                labelText = getString(R.string.age_in_months, age);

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
