/*
 * Shows solid foods in a grid and lets the user narrow them by search text, ages, categories and a
 * tried status. Each filter button opens a bottom sheet on the child fragment manager and
 * registers a listener for that sheet's result. When a result arrives, the matching field is
 * replaced and loadData asks SolidFoodHelper for a list filtered by all four criteria together.
 * After every load the buttons are restyled, so active filters turn blue and show a count or a
 * status label.
 */
package com.ralmelor.bc.ui.solidfoods.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.solidfoods.SolidFoodHelper;
import com.ralmelor.bc.ui.solidfoods.adapters.AllFoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllFoodGridFragment extends Fragment implements SolidFoodInterface {
    /**
     * Search text from applySearch. It is null until the first search and is kept across filter
     * changes, so each reload combines it with the current filters.
     */
    private String lastQuery;
    private GridView gridView;
    private AllFoodsAdapter adapter;
    private Button btnAges;
    private Button btnCategories;
    private Button btnStatus;

    private BCUser user;
    private List<BCSolidFood> items = new ArrayList<>();
    
    // Filter state
    private List<Integer> selectedAges = new ArrayList<>();
    /**
     * Category labels as returned by the categories sheet; an empty list means no category filter.
     */
    private List<String> selectedCategories = new ArrayList<>();
    /**
     * Status filter: 0 means no filter and leaves the button gray, while 1 and 2 select the tried
     * and not-tried labels.
     */
    private int status = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_food_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAges = view.findViewById(R.id.btnFilterAges);
        btnCategories = view.findViewById(R.id.btnFilterCategories);
        btnStatus = view.findViewById(R.id.btnFilterStatus);
        if (btnAges != null) {
            btnAges.setOnClickListener(v -> {
                // The sheet is shown on this fragment's child manager, so its parent manager is
                // this same manager and the result lands here. Registering again on each tap
                // replaces the earlier listener for the key, and tying it to the view lifecycle
                // drops it when the view is destroyed.
                getChildFragmentManager().setFragmentResultListener(
                        "ages_filter_result",
                        getViewLifecycleOwner(),
                        (requestKey, bundle) -> {
                            ArrayList<Integer> result = bundle.getIntegerArrayList("selectedAges");
                            if (result != null) {
                                // A null list is ignored, so a result without the key keeps the
                                // previous ages and skips the reload.
                                selectedAges = result;
                                loadData();
                            }
                        });
                AgesFilterBottomSheetDialogFragment dialog =
                        AgesFilterBottomSheetDialogFragment.newInstance(new ArrayList<>(selectedAges));
                dialog.show(getChildFragmentManager(), "AgesFilterBottomSheet");
            });
        }
        if (btnCategories != null) {
            btnCategories.setOnClickListener(v -> {
                getChildFragmentManager().setFragmentResultListener(
                        CategoriesFilterBottomSheetDialogFragment.RESULT_KEY,
                        getViewLifecycleOwner(),
                        (requestKey, bundle) -> {
                            ArrayList<String> result = bundle.getStringArrayList(
                                    CategoriesFilterBottomSheetDialogFragment.RESULT_SELECTED_CATEGORIES);
                            if (result != null) {
                                // The categories sheet sends an empty list when every category or
                                // none is ticked, which clears the category filter here.
                                selectedCategories = result;
                                loadData();
                            }
                        });
                CategoriesFilterBottomSheetDialogFragment dialog =
                        CategoriesFilterBottomSheetDialogFragment.newInstance(new ArrayList<>(selectedCategories));
                dialog.show(getChildFragmentManager(), CategoriesFilterBottomSheetDialogFragment.TAG);
            });
        }
        if (btnStatus != null) {
            btnStatus.setOnClickListener(v -> {
                getChildFragmentManager().setFragmentResultListener(
                        "status_filter_result",
                        getViewLifecycleOwner(),
                        (requestKey, bundle) -> {
                            // A missing key falls back to 0, which clears the status filter.
                            status = bundle.getInt("selectedStatus", 0);
                            loadData();
                        });
                StatusFilterBottomSheetDialogFragment dialog =
                        StatusFilterBottomSheetDialogFragment.newInstance(status);
                dialog.show(getChildFragmentManager(), "StatusFilterBottomSheet");
            });
        }
        gridView = view.findViewById(R.id.gridAllFoods);
        if (gridView != null) {
            // The adapter exists only when the grid exists. Filling it at once means a query
            // stored by applySearch before the view was created is applied on first display.
            adapter = new AllFoodsAdapter(requireContext());
            gridView.setAdapter(adapter);
            loadData();
        }
        // Runs even without a grid, so the buttons still get their labels and tints on first
        // display.
        updateFilterButtons();
    }

    @Override
    public void applySearch(String query) {
        this.lastQuery = query;
        loadData();
    }

    /**
     * Can run before the view exists: the adapter is then null, so only the fields change, and
     * updateFilterButtons returns early while detached.
     */
    public void loadData() {
        user = BCUser.getActiveUser();
        // All four criteria go into one call, so changing any single filter reloads with the other
        // three still applied.
        List<BCSolidFood> allSolidFoods = SolidFoodHelper.getInstance().getSolidFoodsFiltered(lastQuery, selectedAges, selectedCategories, status);
        this.items = allSolidFoods;
        if (adapter != null) {
            adapter.setFoods(allSolidFoods);
        }
        updateFilterButtons();
    }

    private void updateFilterButtons() {
        // requireContext throws while the fragment is detached, and applySearch can trigger a
        // reload at such times, so styling is skipped then.
        if (!isAdded()) return;
        ColorStateList blue = ContextCompat.getColorStateList(requireContext(), R.color.blueColor);
        TypedValue attrVal = new TypedValue();
        requireContext().getTheme().resolveAttribute(R.attr.lightGrayOrDarkGrayColor, attrVal, true);
        // A theme attribute may point to a color resource (nonzero resourceId, fetched through
        // ContextCompat) or hold the color inline in data; both forms are handled here.
        ColorStateList lightGrayList = ColorStateList.valueOf(
                attrVal.resourceId != 0 ? ContextCompat.getColor(requireContext(), attrVal.resourceId) : attrVal.data);
        TypedValue mainTextValue = new TypedValue();
        requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, mainTextValue, true);
        final int mainTextColor = mainTextValue.resourceId != 0
                ? ContextCompat.getColor(requireContext(), mainTextValue.resourceId)
                : mainTextValue.data;
        final int white = ContextCompat.getColor(requireContext(), android.R.color.white);
        final boolean hasAges = (selectedAges != null && !selectedAges.isEmpty());
        final boolean hasCategories = (selectedCategories != null && !selectedCategories.isEmpty());
        final boolean hasStatus = (status > 0);

        if (btnAges != null) {
            int agesCount = selectedAges == null ? 0 : selectedAges.size();
            // For example, two selected ages format ages_with_count with 2; zero restores the
            // plain ages label.
            if (agesCount > 0) {
                btnAges.setText(getString(R.string.ages_with_count, agesCount));
            } else {
                btnAges.setText(R.string.ages);
            }
            btnAges.setBackgroundTintList(hasAges ? blue : lightGrayList);
            btnAges.setTextColor(hasAges ? white : mainTextColor);
        }

        if (btnCategories != null) {
            int categoriesCount = selectedCategories == null ? 0 : selectedCategories.size();
            if (categoriesCount > 0) {
                btnCategories.setText(getString(R.string.categories_with_count, categoriesCount));
            } else {
                btnCategories.setText(R.string.categories);
            }
            btnCategories.setBackgroundTintList(hasCategories ? blue : lightGrayList);
            btnCategories.setTextColor(hasCategories ? white : mainTextColor);
        }

        if (btnStatus != null) {
            // Any status other than 1 or 2, including 0, shows the generic status label, but only
            // values above 0 turn the button blue.
            if (status == 1) {
                btnStatus.setText(R.string.tried);
            } else if (status == 2) {
                btnStatus.setText(R.string.not_tried);
            } else {
                btnStatus.setText(R.string.status);
            }
            btnStatus.setBackgroundTintList(hasStatus ? blue : lightGrayList);
            btnStatus.setTextColor(hasStatus ? white : mainTextColor);
        }
    }

}
