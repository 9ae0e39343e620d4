/*
 * Lists the user's favorite solid foods in a sectioned RecyclerView and reloads them whenever the
 * search text changes. The query from applySearch is stored and passed to SolidFoodHelper on each
 * load, and the resulting list goes to the adapter.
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
import com.ralmelor.bc.ui.solidfoods.adapters.FavoritesSectionedAdapter;

import java.util.List;

public class FavoritesListFragment extends Fragment implements SolidFoodInterface {
    /**
     * Null until applySearch runs; kept so later loads reuse it.
     */
    private String lastQuery;
    private RecyclerView recyclerView;
    private FavoritesSectionedAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerFavorites);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            
            // Create and set the sectioned adapter
            adapter = new FavoritesSectionedAdapter(requireContext());
            recyclerView.setAdapter(adapter);
        }

        // Loads once the adapter exists, so a query stored earlier is applied on first display.
        loadData();
    }

    @Override
    public void applySearch(String query) {
        this.lastQuery = query;
        loadData();
    }


    public void loadData() {
        // Skips loading while detached. Before the view exists the adapter is null, so only the
        // query is kept and the list is filled later.
        if (!isAdded()) return;
        
        List<BCSolidFood> favorites = SolidFoodHelper.getInstance().getFavoriteSolidFoods(lastQuery);

        if (adapter != null) {
            adapter.submitList(favorites);
        }
    }
}
