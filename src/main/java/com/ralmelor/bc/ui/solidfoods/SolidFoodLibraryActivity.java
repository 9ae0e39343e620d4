/*
 * Shows the food library as three tabs: all foods, favorites and tried foods. Each tab is a
 * fragment hosted in one container and reused by its tag. The search view keeps the query in
 * currentSearchQuery and pushes it through SolidFoodInterface.applySearch to the visible fragment
 * on every change and on every tab switch. The view and edit screens are started through one
 * launcher. Their result either hands a tried food back to this activity's caller and closes,
 * opens a newly created food, or refreshes the visible tab.
 */
package com.ralmelor.bc.ui.solidfoods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BCPostActivity;
import com.ralmelor.bc.ui.solidfoods.fragments.AllFoodGridFragment;
import com.ralmelor.bc.ui.solidfoods.fragments.FavoritesListFragment;
import com.ralmelor.bc.ui.solidfoods.fragments.SolidFoodInterface;
import com.ralmelor.bc.ui.solidfoods.fragments.TriedListFragment;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SegmentedButtonView;

public class SolidFoodLibraryActivity extends BCPostActivity {

    /**
     * Kept here rather than only in the view so a tab switch can give the new fragment the same
     * filter.
     */
    private String currentSearchQuery = "";

    SegmentedButtonView allFoodsButton;
    SegmentedButtonView favoriteButton;
    SegmentedButtonView triedButton;
    
    /**
     * 0 is all foods, 1 favorites and 2 tried, the same indices showFragment takes.
     */
    int selectedSegmented = 0;
    private SearchView searchView;
    /**
     * Result codes read by the launcher callback; RESULT_TRY_FOOD is also this activity's own
     * result, set by tryFood.
     */
    public static final int RESULT_NEW_FOOD    = 100;
    public static final int RESULT_EDIT_FOOD   = 101;
    public static final int RESULT_DELETE_FOOD = 102;
    public static final int RESULT_TRY_FOOD = 103;
    private ActivityResultLauncher<Intent> solidFoodViewLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solidfoodslibrary);

        // Order matters: buttons and the search view must exist, and the query must be read,
        // before showFragment runs, since it uses both.
        buildToolBar();
        initSegmentedControl();
        initSearchBar();

        // Default: All foods
        showFragment(0);

        // Registered in onCreate because result launchers must be registered before the activity
        // is started.
        solidFoodViewLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Trying a food ends the library and forwards the food to whoever opened it.
                    if (result.getResultCode() == RESULT_TRY_FOOD && result.getData() != null) {
                        Intent data = result.getData();
                        BCSolidFood solidFood = (BCSolidFood) data.getSerializableExtra("food");
                        if(solidFood != null) {
                            tryFood(solidFood);
                        }
                        return;
                    } else if (result.getResultCode() == RESULT_NEW_FOOD && result.getData() != null) {
                        BCSolidFood newFood = (BCSolidFood) result.getData().getSerializableExtra("food");
                        openSolidFoodView(newFood);
                        return;
                    }

                    // Any other result, including cancel, edit and delete codes, re-applies the
                    // current search, which makes the visible tab rebuild its list.
                    applySearchToCurrentFragment();
                }
        );

        findViewById(R.id.fabAddFood).setOnClickListener(v -> openSolidFoodEdit());
        setupForTablet();
    }

    private void buildToolBar() {
        TextView title = (TextView) findViewById(R.id.toolBarName);
        title.setText(R.string.food_library);

        // Header colour follows the active kid's preferences.
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(BCKid.getActiveKid()));
                
        findViewById(R.id.ButtonCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });        
    }
          
    /**
     * All three buttons share one handler, which tells them apart by view id.
     */
    private void initSegmentedControl() {
        allFoodsButton = (SegmentedButtonView) findViewById(R.id.allFoodButton);
        allFoodsButton.setMainText(BCUtils.getLabel(R.string.all_foods));
        allFoodsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSegmentedChange(v);
            }
        });
        
        favoriteButton = (SegmentedButtonView) findViewById(R.id.favoriteButton);
        favoriteButton.setMainText(BCUtils.getLabel(R.string.favorites));
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSegmentedChange(v);
            }
        });
        
        triedButton = (SegmentedButtonView) findViewById(R.id.triedButton);
        triedButton.setMainText(BCUtils.getLabel(R.string.tried_foods));
        triedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSegmentedChange(v);
            }
        });
        
        // Highlights the default tab (0) before any click.
        redrawSelector();
    }
        
    private void initSearchBar() {
        // Gardé en variable de classe pour pouvoir fermer le clavier ailleurs
        searchView = (SearchView) findViewById(R.id.searchSolidFoods);
        // Without a search view the rest of setup is skipped and currentSearchQuery stays empty;
        // the keyboard helper checks for null.
        if (searchView == null) return;

        searchView.setQueryHint(getString(R.string.search_foods_hint));
        // Keeps the field expanded instead of collapsed to an icon.
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSearchSubmit(query);
                // Returning true marks the event as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onSearchTextChanged(newText);
                return true;
            }
        });

        // Styling reaches into the support library's internal ids; any failure leaves the default
        // look and does not stop setup.
        try {
            // Style box
            View plate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
            if (plate != null) {
                int tintColor = getTintColor();
                // dp converts density-independent values to pixels; at density 2.0 this gives an
                // 18-unit radius of 36 px and a 3 px stroke.
                float radius = dp(18);
                int strokeWidth = Math.round(dp(1.5f));

                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.TRANSPARENT);
                bg.setCornerRadius(radius);
                bg.setStroke(strokeWidth, tintColor);
                plate.setBackground(bg);

                int padH = Math.round(dp(10));
                int padV = Math.round(dp(6));
                plate.setPadding(padH, padV, padH, padV);

                if (plate.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) plate.getLayoutParams();
                    plate.setLayoutParams(lp);
                }
            }

            // Style texte + hint
            int searchFontSize = 14;
            AutoCompleteTextView sourceText = (AutoCompleteTextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            if (sourceText != null) {
                sourceText.setTextColor(BCActivity.getThemeColor(this, 29));
                sourceText.setHintTextColor(BCActivity.getThemeColor(this, 18));
                sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, searchFontSize);
            }
        } catch (Exception e) {
            // ignore styling failure
        }

        // Initialise currentSearchQuery avec la requête actuelle
        try {
            // Captures any text already in the field so the first showFragment call filters with
            // it.
            java.lang.CharSequence q = searchView.getQuery();
            currentSearchQuery = (q != null) ? q.toString() : "";
        } catch (Exception ignored) {}
    }
    
    /**
     * An unrecognised id keeps the previous selection but still hides the keyboard and re-shows
     * that tab.
     */
    private void onSegmentedChange(View v) {
        int id = v.getId();

        if (id == R.id.allFoodButton) {
            selectedSegmented = 0;
        } else if (id == R.id.favoriteButton) {
            selectedSegmented = 1;
        } else if (id == R.id.triedButton) {
            selectedSegmented = 2;
        }

        // Fermer clavier + enlever le focus du searchView
        hideKeyboardAndClearSearchFocus();

        redrawSelector();
        showFragment(selectedSegmented);
    }

    /**
     * Exactly one button is highlighted; any value other than 1 or 2 falls back to all foods.
     */
    private void redrawSelector() {
        switch (selectedSegmented) {
            case 1:
                allFoodsButton.setSelected(false);
                favoriteButton.setSelected(true);
                triedButton.setSelected(false);
                break;
            case 2:
                allFoodsButton.setSelected(false);
                favoriteButton.setSelected(false);
                triedButton.setSelected(true);
                break;
            case 0:
            default:
                allFoodsButton.setSelected(true);
                favoriteButton.setSelected(false);
                triedButton.setSelected(false);
                break;
        }
    }

    /**
     * Re-reads the tint each time, so a change to the active kid's colour shows up on the next
     * call.
     */
    public void redrawTintedView() {
        allFoodsButton.setTintColor(getTintColor());
        favoriteButton.setTintColor(getTintColor());
        triedButton.setTintColor(getTintColor());
    }

    public int getTintColor() {
        return BCPreferences.getTintColor(BCKid.getActiveKid());
    }

    /**
     * Filtering is live on every keystroke; a null text becomes an empty query, which shows
     * everything.
     */
    private void onSearchTextChanged(String newText) {
        currentSearchQuery = (newText == null) ? "" : newText;
        applySearchToCurrentFragment();
    }

    /**
     * Submitting only closes the keyboard, since the text-change handler has already applied the
     * query.
     */
    private void onSearchSubmit(String query) {
        hideKeyboardAndClearSearchFocus();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * An existing fragment with the tab's tag is reused, otherwise a new one is created. The
     * search is passed before the replace, so applySearch may run on a fragment that is not
     * attached yet.
     */
    private void showFragment(int index) {
        // Si un fragment est remplacé, on masque aussi le clavier pour éviter que ça reste affiché
        hideKeyboardAndClearSearchFocus();

        Fragment fragment;
        String tag;

        if (index == 1) {
            tag = "favorites";
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) fragment = new FavoritesListFragment();
        } else if (index == 2) {
            tag = "tried";
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) fragment = new TriedListFragment();
        } else {
            tag = "all";
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) fragment = new AllFoodGridFragment();
        }

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        if (fragment instanceof SolidFoodInterface) {
            ((SolidFoodInterface) fragment).applySearch(currentSearchQuery);
        }

        tx.replace(R.id.solidFoodContentContainer, fragment, tag);
        // Allows the switch even after the activity's state is saved; such a change can be lost if
        // the activity is later restored.
        tx.commitAllowingStateLoss();
    }

    private void applySearchToCurrentFragment() {
        // Whatever fragment currently fills the container, whichever tab it belongs to.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.solidFoodContentContainer);
        if (current instanceof SolidFoodInterface) {
            ((SolidFoodInterface) current).applySearch(currentSearchQuery);
        }
    }

    /**
     * Ferme le clavier et enlève le focus du champ de recherche,
     * afin d'éviter que le clavier reste affiché quand le layout change.
     */
    private void hideKeyboardAndClearSearchFocus() {
        try {
            if (searchView != null) {
                searchView.clearFocus();
            }

            // After clearFocus there may be no focused view, so the search view's window token is
            // used to close the keyboard instead.
            View target = getCurrentFocus();
            if (target == null) {
                target = searchView;
            }

            if (target != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {}
    }
    
    /**
     * The visible tab is refreshed whether or not the request succeeded. The refresh is posted to
     * the UI thread because fragment and view work must run there.
     */
    public void onFavoriteTapped(String foodId) {
        SolidFoodHelper.getInstance().addToFavorite(this, foodId, success -> {
            runOnUiThread(() -> {
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.solidFoodContentContainer);
                if (current instanceof SolidFoodInterface) {
                    ((SolidFoodInterface) current).applySearch(currentSearchQuery);
                }
            });
        });
    }

    /**
     * The food is sent under "extra_food", while results coming back carry it under "food".
     */
    public void openSolidFoodView(BCSolidFood solidFood) {
        Intent intent = new Intent(this, SolidFoodViewActivity.class);
        intent.putExtra("extra_food", solidFood);
        solidFoodViewLauncher.launch(intent);
    }

    /**
     * Starts the editor with no food extra; a RESULT_NEW_FOOD result then opens the created food.
     */
    public void openSolidFoodEdit() {
        Intent intent = new Intent(this, SolidFoodEditActivity.class);
        solidFoodViewLauncher.launch(intent);
    }

    /**
     * Closes the library with RESULT_TRY_FOOD and the food under "food", for the activity that
     * launched it.
     */
    public void tryFood (BCSolidFood solidFood){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("food", solidFood);

        setResult(RESULT_TRY_FOOD, resultIntent);
        finish();
    }
}
