/*
 * Shows one solid food passed in through the EXTRA_FOOD extra: its picture, texts, tried state,
 * favorite state and the non-blank detail sections. onCreate reads the food and active user, maps
 * the views, fills the toolbar and content through reloadDatas, wires the buttons, then registers
 * the launcher for the edit screen. The launcher is stored after reloadDatas wires the Edit
 * button, which works because the button reads the field only when tapped. Each edit-screen result
 * either closes this screen, swaps in the edited food, or just redraws. The try button hands the
 * food back to the caller with RESULT_TRY_FOOD.
 */
package com.ralmelor.bc.ui.solidfoods;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCPostActivity;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

public class SolidFoodViewActivity extends BCPostActivity {

    /**
     * Key used both to read the shown food and to hand it to the edit screen.
     */
    public static final String EXTRA_FOOD = "extra_food";

    private ImageView foodImage;
    private ProgressBar progress;
    private TextView foodTitle;
    private TextView foodDescription;
    private ImageButton favoriteButton;
    private Button tryButton;
    private LinearLayout sectionsContainer;

    // model
    private BCSolidFood food;
    /**
     * Re-read from BCUser after each favorite toggle, so the heart icon reflects the new state.
     */
    private BCUser user;

    /**
     * Opens the edit screen; its result codes come from SolidFoodLibraryActivity.
     */
    private ActivityResultLauncher<Intent> solidFoodViewLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solid_food_view);

        // recuperation des parametres
        if (this.getIntent() != null) {
            // The instanceof check leaves food null when the extra is missing or of another type;
            // setupUI and buildToolBar then skip the food-specific parts.
            Object foodExtraObject = this.getIntent().getSerializableExtra(EXTRA_FOOD);
            if (foodExtraObject instanceof BCSolidFood) {
                this.food = (BCSolidFood) foodExtraObject;
            }
        }

        this.user = BCUser.getActiveUser();

        // Mapping UI
        foodImage = findViewById(R.id.foodImage);
        progress = findViewById(R.id.progress);
        foodTitle = findViewById(R.id.foodTitle);
        foodDescription = findViewById(R.id.foodDescription);
        favoriteButton = findViewById(R.id.favoriteButton);
        tryButton = findViewById(R.id.tryButton);
        sectionsContainer = findViewById(R.id.sectionsContainer);
        
        // configuration du contenu
        reloadDatas();
        
        // listeners
        setupListeners();

        // Registre le lanceur
        solidFoodViewLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A delete result closes this screen without setting a result of its own. An
                    // edit result carrying data replaces the food with the "food" extra before
                    // redrawing. Any other result, cancel included, still redraws with the current
                    // food.
                    if(result.getResultCode() == SolidFoodLibraryActivity.RESULT_DELETE_FOOD) {
                        finish();
                    } else if(result.getResultCode() == SolidFoodLibraryActivity.RESULT_EDIT_FOOD && result.getData() != null) {
                        this.food = (BCSolidFood) result.getData().getSerializableExtra("food");
                        reloadDatas();
                    } else {
                        reloadDatas();
                    }
                }
        );
        
        setupForTablet();
    }

    //--------------------------------------------------------------------------------------------//
    //---------------------------------------------------------------------Reload / rebuild-------//
    //--------------------------------------------------------------------------------------------//

    private void reloadDatas() {
        // Runs at creation and after every edit-screen result, toolbar first and then content.
        buildToolBar();
        setupUI();
    }

    private void buildToolBar() {
        // Titre
        TextView title = findViewById(R.id.toolBarName);
        // With no food the title keeps its layout text.
        if (this.food != null) title.setText(this.food.getName());
        // Shadow
        findViewById(R.id.toolbarheaderShadow).setVisibility(View.GONE);

        // Toolbar
        View toolbar = findViewById(R.id.MainToolbar);
        // Header colour follows the preferences of the active kid.
        toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(BCKid.getActiveKid()));

        // Button Cancel
        View buttonCancel = findViewById(R.id.ButtonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Button Extra
        if(this.food != null && !this.food.isDefault() && this.food.getUserId() == user.userId) {
            Button buttonExtra = findViewById(R.id.ButtonExtra);
            buttonExtra.setVisibility(View.VISIBLE);
            buttonExtra.setText(BCUtils.getLabel(R.string.Edit));
            buttonExtra.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent activity = new Intent(SolidFoodViewActivity.this,
                            SolidFoodEditActivity.class);
                    activity.putExtra(EXTRA_FOOD, food);
                    solidFoodViewLauncher.launch(activity);
                }
            });
        }
    }


    private void setupUI() {
        // Without a food, every content view keeps its layout defaults.
        if (this.food == null) return;

        foodTitle.setText(food.getName());
        foodDescription.setText(food.getDesc());

        String imageUrl = this.food.getImageUrl();
        // The spinner is hidden by either Glide callback, or at once in the no-URL branch.
        progress.setVisibility(View.VISIBLE);
        if(imageUrl != null && imageUrl.length() > 0) {
            GlideUtils.loadImage(imageUrl, foodImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    progress.setVisibility(View.GONE);
                    foodImage.setImageResource(R.drawable.solidfood_default);
                    // Returning true keeps the default image set here instead of Glide's own
                    // failure handling.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progress.setVisibility(View.GONE);

                    // Posting waits until layout, so the root width is known. A 1080-wide root
                    // makes the image 1080×1080. A square 512×512 source is fitted whole, while an
                    // 800×600 source is cropped to fill the square.
                    foodImage.post(() -> {
                        int width = foodImage.getRootView().getWidth();
                        if (width > 0) {
                            ViewGroup.LayoutParams layoutParams = foodImage.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = width;
                            foodImage.setLayoutParams(layoutParams);
                        }

                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        if (intrinsicWidth == intrinsicHeight && intrinsicWidth > 0) {
                            foodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            foodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    });
                    // False lets Glide place the loaded drawable itself.
                    return false;
                }
            });
        } else {
            progress.setVisibility(View.GONE);
            foodImage.setImageResource(R.drawable.solidfood_default);
        }

        // Etat favori
        updateFavoriteUI();

        // Category / Age / Tried
        setInfoSection(R.id.infoCategoryValue, this.food.getCategory());
        // The age is passed to getLabel as an argument.
        setInfoSection(R.id.infoAgeValue, String.format(BCUtils.getLabel(R.string.age_in_months_plus, this.food.getAge())));
        // The tried state comes from SolidFoodHelper by food id, not from the food object.
        String triedHRString = SolidFoodHelper.getInstance().isSolidFoodTried(this.food.getFoodId()) ? BCUtils.getLabel(R.string.tried) : BCUtils.getLabel(R.string.not_tried);
        setInfoSection(R.id.infoTriedValue, triedHRString);

        // Sections dynamiques
        sectionsContainer.removeAllViews();
        // Sections appear in this fixed order, and addSection drops any with blank content.
        addSection(BCUtils.getLabel(R.string.nutrition_highlights), this.food.getNutrition());
        addSection(BCUtils.getLabel(R.string.how_to_cook_and_serve), this.food.getHowToServe());
        addSection(BCUtils.getLabel(R.string.choking_allergy_notes), this.food.getAllergy());
        addSection(BCUtils.getLabel(R.string.parent_tips), this.food.getParentTips());
        addSection(BCUtils.getLabel(R.string.storage), this.food.getStorage());
    }

    /**
     * A missing view is ignored, and a null value shows as empty text.
     */
    private void setInfoSection(int viewId, String value) {
        TextView infoSection = findViewById(viewId);
        if(infoSection != null) {
            infoSection.setText(value != null ? value : "");
        }
    }

    private void setupListeners() {
        this.favoriteButton.setOnClickListener(v -> {
            // The success flag is not checked, so the icon is refreshed from the re-read user
            // either way. runOnUiThread is used because the view must be updated on the main
            // thread.
            if (food == null || food.getFoodId() == null) return;
            SolidFoodHelper.getInstance().addToFavorite(this, food.getFoodId(), success -> {
                runOnUiThread(() -> {
                    user = BCUser.getActiveUser();
                    updateFavoriteUI();
                });
            });
        });

        this.tryButton.setOnClickListener(v -> {
            // The caller receives the food under "food" with RESULT_TRY_FOOD and decides what
            // trying it means.
            Intent result = new Intent();
            result.putExtra("food", food);
            setResult(SolidFoodLibraryActivity.RESULT_TRY_FOOD, result);
            finish();
        });
    }

    private void updateFavoriteUI() {
        // A null user shows the gray icon. The caller must ensure food is non-null.
        boolean isFav = (user != null && user.isSolidFoodFavorite(food.getFoodId()));
        this.favoriteButton.setImageResource(isFav ? R.drawable.favorite_red_icon : R.drawable.favorite_gray_icon);
    }

    private void addSection(String title, String content) {
        // Null, empty or whitespace-only content adds no section.
        if (content == null || content.trim().isEmpty()) return;
        // The parent supplies layout params, but attachment happens only through addView below.
        View section = getLayoutInflater().inflate(R.layout.section_view, sectionsContainer, false);
        TextView t = section.findViewById(R.id.sectionTitle);
        TextView b = section.findViewById(R.id.sectionBody);
        t.setText(title);
        b.setText(content);
        sectionsContainer.addView(section);
    }
}
