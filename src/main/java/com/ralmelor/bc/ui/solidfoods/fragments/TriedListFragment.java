/*
 * Fragment that shows the tried solid foods in a RecyclerView with a sectioned adapter, optionally
 * narrowed by a search text. onViewCreated builds the list and loads it once. applySearch, the
 * SolidFoodInterface entry point, remembers the query in lastQuery and reloads, so every later
 * reload keeps filtering by that query. loadData pulls the list from the SolidFoodHelper singleton
 * and submits it to the adapter.
 */
package com.ralmelor.bc.ui.solidfoods.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.ui.solidfoods.SolidFoodHelper;
import com.ralmelor.bc.ui.solidfoods.adapters.TriedSectionedAdapter;

import java.util.List;

public class TriedListFragment extends Fragment implements SolidFoodInterface {

    private RecyclerView recyclerView;
    private TriedSectionedAdapter adapter;
    /**
     * Search text passed to getTriedSolidFoods. It stays null until applySearch is first called.
     */
    private String lastQuery;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tried_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerTried);
        
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            adapter = new TriedSectionedAdapter(requireContext());
            recyclerView.setAdapter(adapter);
        }

        loadData();
    }

    @Override
    public void applySearch(String query) {
        lastQuery = query;
        loadData();
    }

    public void loadData() {
        // applySearch can arrive while the fragment is detached, and in that case nothing is
        // loaded.
        if (!isAdded()) return;
        
        // Ensure recyclerView is initialized before accessing it
        if (recyclerView == null) {
            // If view is not ready, try to get it from the fragment's view
            View fragmentView = getView();
            // Covers a search that lands before onViewCreated has set recyclerView, by repeating
            // the same setup from the fragment's view. If no view exists yet, adapter stays null
            // and the list is not submitted.
            if (fragmentView != null) {
                recyclerView = fragmentView.findViewById(R.id.recyclerTried);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                    adapter = new TriedSectionedAdapter(requireContext());
                    recyclerView.setAdapter(adapter);
                }
            }
        }
        
        List<BCSolidFood> solidFoods = SolidFoodHelper.getInstance().getTriedSolidFoods(lastQuery);
        if (adapter != null) {
            adapter.submitList(solidFoods);
        }
    }
}
