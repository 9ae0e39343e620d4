/*
 * Screen that creates a new solid food or edits one passed in the intent. onCreate reads the
 * optional food, builds the toolbar and copies the food's values (or defaults of 6 months and the
 * vegetable category) into working fields. The UI sections display those fields, and the bottom
 * sheets and the note dialog write their results back to the fields and then redraw them through
 * reloadDatas. An image picked with BCImagePicker arrives as a bitmap in onActivityResult. doSave
 * checks the name, writes the fields into the existing or a new food, stores any new image as a
 * file, queues the JSON for sync, updates the local food helper and returns the food to the
 * caller.
 */
package com.ralmelor.bc.ui.solidfoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCPostActivity;
import com.ralmelor.bc.ui.solidfoods.fragments.AgeSelectionBottomSheetDialogFragment;
import com.ralmelor.bc.ui.solidfoods.fragments.CategorySelectionBottomSheetDialogFragment;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.dc.staff.schedule.note.NoteBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.UUID;
import java.util.logging.Level;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class SolidFoodEditActivity extends BCPostActivity {

    /**
     * Intent extra carrying a Serializable BCSolidFood; if it is absent or has another type, the
     * screen creates a new food.
     */
    public static final String EXTRA_FOOD = "extra_food";

    /**
     * Null in create mode; when editing, doSave writes the changes into this same object.
     */
    private BCSolidFood foodToEdit;
    private BCUser user;
    private ImageView foodImage;
    private RelativeLayout foodUploadImage;
    private Button saveButton;
    private EditText foodTitle;

    /**
     * Working copies shown and edited on screen; doSave copies them into the food only when
     * saving.
     */
    private String foodName;
    private String foodDesc;
    private String foodImagePath;
    /**
     * Age in months, shown through the age_in_months_plus label; 6 for a new food.
     */
    private int foodAge;
    private String foodNutrition;
    private String foodHowToServe;
    private String foodAllergy;
    private String foodTips;
    private String foodCategory;
    private String foodStorage;
    /**
     * Bitmap from the picker; reloadImage shows it before any URL, and doSave writes it to a file
     * when it is not null.
     */
    private Bitmap foodImageBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solid_food_edit);

        if(getIntent() != null) {
            // Any value that is not a BCSolidFood is ignored and the screen stays in create mode.
            Serializable foodObj = getIntent().getSerializableExtra(EXTRA_FOOD);
            if (foodObj instanceof BCSolidFood) {
                foodToEdit = (BCSolidFood) foodObj;
            }
        }

        // buildToolBar picks its title from foodToEdit, so it has to run after the extra is read.
        buildToolBar();

        foodImage = (ImageView) findViewById(R.id.foodImage);
        foodUploadImage = (RelativeLayout) findViewById(R.id.foodUploadImage);
        foodTitle = (EditText) findViewById(R.id.foodTitle);
        saveButton = (Button) findViewById(R.id.saveButton);

        user = BCUser.getActiveUser();

        // setupDatas fills the fields before setupUI displays them, and setupListeners runs after
        // both, so the text watcher is not triggered by the initial title.
        setupDatas();
        setupUI();
        setupListeners();
        setupForTablet();
    }

    private void buildToolBar()
    {
        TextView mainTitle = (TextView) findViewById(R.id.toolBarName);

        if(foodToEdit != null){
            mainTitle.setText(foodToEdit.getName());
        } else {
            mainTitle.setText(BCUtils.getLabel(R.string.custom_food));
        }

        findViewById(R.id.toolbarheaderShadow).setVisibility(View.GONE);
        // The header takes the colour stored in preferences for the active kid.
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(BCKid.getActiveKid()));

        findViewById(R.id.ButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller the default canceled result and no
                // food.
                finish();
            }
        });
    }

    private void setupDatas(){
        if(foodToEdit != null) {
            foodName = foodToEdit.getName();
            foodDesc = foodToEdit.getDesc();
            foodImagePath = foodToEdit.getImageUrl();
            foodAge = foodToEdit.getAge();
            foodNutrition = foodToEdit.getNutrition();
            foodHowToServe = foodToEdit.getHowToServe();
            foodAllergy = foodToEdit.getAllergy();
            foodTips = foodToEdit.getParentTips();
            foodCategory = foodToEdit.getCategory();
            foodStorage = foodToEdit.getStorage();
        }
        else{
            // Defaults for a new food: 6 months and the localized vegetable label as the category.
            foodAge = 6;
            foodCategory = BCUtils.getLabel(R.string.vegetable);
        }
    }

    private void setupUI(){
        if(foodName != null){
            foodTitle.setText(foodName);
        }
        reloadImage();
        reloadDatas();
    }

    private void reloadImage() {
        // Set the image from the picked bitmap, the food's image url or the stored image path
        if (foodImageBitmap != null) {
            foodImage.setVisibility(View.VISIBLE);
            foodUploadImage.setVisibility(View.GONE);
            foodImage.setImageBitmap(foodImageBitmap);
            // The drawable just set from the bitmap decides the scale type.
            resizeImage(foodImage.getDrawable());
        } else if (foodToEdit != null && foodToEdit.getImageUrl() != null) {
            foodImage.setVisibility(View.VISIBLE);
            foodUploadImage.setVisibility(View.GONE);
            GlideUtils.loadImage(foodToEdit.getImageUrl(), foodImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed load falls back to the upload placeholder.
                    showUploadImageLayout();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    resizeImage(resource);
                    return false;
                }
            });
        } else if (foodImagePath != null) {
            foodImage.setVisibility(View.VISIBLE);
            foodUploadImage.setVisibility(View.GONE);
            // The stored path goes through GlideUtils.getUrl before it is loaded.
            Glide.with(this).load(GlideUtils.getUrl(foodImagePath)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showUploadImageLayout();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    resizeImage(resource);
                    return false;
                }
            }).into(foodImage);
        } else {
            showUploadImageLayout();
        }
    }

    private void resizeImage(final Drawable drawable) {
        // Posted so it runs after layout, when the root width is known; a root 1080px wide makes
        // the image 1080x1080, and a width of 0 leaves the layout params unchanged.
        foodImage.post(() -> {
            final int width = foodImage.getRootView().getWidth();
            if (width > 0) {
                ViewGroup.LayoutParams params = foodImage.getLayoutParams();
                params.width = width;
                params.height = width;
                foodImage.setLayoutParams(params);
            }

            // An 800x800 image fits whole in the square, while 1600x900, or an unknown size of -1,
            // is cropped to fill it.
            int draw_width = drawable.getIntrinsicWidth();
            if ((draw_width == drawable.getIntrinsicHeight()) && (draw_width > 0)) { // Only square image
                foodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else { // Non-square or unknown size
                foodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    private void showUploadImageLayout() {
        foodImage.setVisibility(View.GONE);
        foodUploadImage.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws every section from the fields and attaches their click listeners again; it is called
     * after each edit.
     */
    private void reloadDatas(){
        setInfoSection(R.id.infoCategoryLayout, R.id.infoCategoryValue, foodCategory);
        setInfoSection(R.id.infoAgeLayout, R.id.infoAgeValue,
                String.format(BCUtils.getLabel(R.string.age_in_months_plus,foodAge)));
        setInfoEditSection(R.id.infoDescriptionLayout, R.id.infoDescriptionValue, R.id.infoDescriptionDesc, foodDesc, R.string.description);
        setInfoEditSection(R.id.infoNutritionLayout, R.id.infoNutritionValue, R.id.infoNutritionDesc, foodNutrition, R.string.nutrition_highlights);
        setInfoEditSection(R.id.infoCookLayout, R.id.infoCookValue, R.id.infoCookDesc, foodHowToServe, R.string.how_to_cook_and_serve);
        setInfoEditSection(R.id.infoAllergyLayout, R.id.infoAllergyValue, R.id.infoAllergyDesc, foodAllergy, R.string.choking_allergy_notes);
        setInfoEditSection(R.id.infoParentTipsLayout, R.id.infoParentTipsValue, R.id.infoParentTipsDesc, foodTips, R.string.parent_tips);
        setInfoEditSection(R.id.infoStorageLayout, R.id.infoStorageValue, R.id.infoStorageDesc, foodStorage, R.string.storage);
    }

    // Set infoLayout title and value
    private void setInfoSection(int layout_id, final int textViewId, String value) {
        TextView valueTextView = findViewById(textViewId);
        // A null value is shown as an empty string.
        if (valueTextView != null) {
            // Set value
            valueTextView.setText(value != null ? value : "");
        }

        // Click event
        findViewById(layout_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboardAndClearSearchFocus();
                // Only the age and category value ids open a sheet; for any other id the click
                // just hides the keyboard.
                switch (textViewId){
                    case R.id.infoAgeValue:
                        AgeSelectionBottomSheetDialogFragment fragment = AgeSelectionBottomSheetDialogFragment.newInstance(foodAge);
                        getSupportFragmentManager()
                                    .setFragmentResultListener("age_selected_result",SolidFoodEditActivity.this,(requestKey, bundle) -> {
                                        int age = bundle.getInt("selectedAge");
                                        if(age > 0){
                                            foodAge = age;
                                            reloadDatas();
                                        }
                                    });
                        fragment.show(getSupportFragmentManager(), "AgesFilterBottomSheet");
                        break;
                    case R.id.infoCategoryValue:
                        getSupportFragmentManager()
                                .setFragmentResultListener("category_selected_result" , SolidFoodEditActivity.this, (requestKey, bundle) -> {
                                    String category = bundle.getString("selectedCategory");
                                    // A null category leaves the current one unchanged.
                                    if(category != null){
                                        foodCategory = category;
                                        reloadDatas();
                                    }
                                });
                        CategorySelectionBottomSheetDialogFragment categoryFragment = CategorySelectionBottomSheetDialogFragment.newInstance(foodCategory);
                        categoryFragment.show(getSupportFragmentManager(), "CategorySelectionBottomSheet");
                        break;
                }
            }
        });
    }

    // Set text edit infoLayout title
    private void setInfoEditSection(int layout_id, int valueLayoutId, final int textViewDesc, final String value, final int titleResId) {
        // A null or empty value shows the value layout and hides the description; otherwise the
        // description shows the text.
        boolean isEmpty = value == null || value.isEmpty();
        findViewById(valueLayoutId).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (!isEmpty) {
            TextView descTextView = findViewById(textViewDesc);
            // Set value
            descTextView.setText(value);
            descTextView.setVisibility(View.VISIBLE);
        } else {
            findViewById(textViewDesc).setVisibility(View.GONE);
        }

        // Click event
        findViewById(layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardAndClearSearchFocus();

                // The dialog is prefilled with the value captured when this section was drawn;
                // because every edit calls reloadDatas, that captured value stays current.
                showNoteDialog(value, titleResId, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        // The description view id picks which field receives the text; an unknown
                        // id changes nothing but still triggers the redraw.
                        switch (textViewDesc) {
                            case R.id.infoDescriptionDesc:
                                foodDesc = s;
                                break;
                            case R.id.infoNutritionDesc:
                                foodNutrition = s;
                                break;
                            case R.id.infoCookDesc:
                                foodHowToServe = s;
                                break;
                            case R.id.infoAllergyDesc:
                                foodAllergy = s;
                                break;
                            case R.id.infoParentTipsDesc:
                                foodTips = s;
                                break;
                            case R.id.infoStorageDesc:
                                foodStorage = s;
                                break;
                        }
                        reloadDatas();
                        return Unit.INSTANCE;
                    }
                });

            }
        });
    }

    private void setupListeners(){
        saveButton.setOnClickListener(v -> doSave());

        // User change the image
        findViewById(R.id.imageLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked or captured image comes back through onActivityResult.
                BCImagePicker.getImage(SolidFoodEditActivity.this, false, false, false, false);
            }
        });

        foodTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps foodName in step with the title; doSave reads the EditText directly.
                foodName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 10 and 11 come from BCImagePicker
        if(resultCode == RESULT_OK && (requestCode == BCImagePicker.SELECT_IMAGE || requestCode == BCImagePicker.CAPTURE_PICTURE)) {
            Bitmap bitmap = BCImagePicker.handleActivityResult(this, 1600, requestCode, resultCode, data, false);
            // A null bitmap keeps the image that is already shown.
            if(bitmap != null) {
                foodImageBitmap = bitmap;
                reloadImage();
            }
        }
    }

    private void hideKeyboardAndClearSearchFocus() {
        // Any exception is swallowed so hiding the keyboard never stops a sheet or dialog from
        // opening.
        try {
            if (foodTitle != null) {
                foodTitle.clearFocus();
            }

            View focused = getCurrentFocus();
            // After clearFocus nothing may have focus, so the title's window token is used
            // instead.
            if (focused == null && foodTitle != null) focused = foodTitle;

            if (focused != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void doSave(){
        // An empty title shows an alert and leaves the screen open.
        if(foodTitle.getText().isEmpty()){
            BCUtils.showAlert(this, BCUtils.getLabel(R.string.enter_food_name));
            return;
        }

        BCUser user = BCUser.getActiveUser();
        // When editing, the object passed in is changed in place; a new food gets an uppercase
        // random UUID, the active user's id and a non-default flag.
        BCSolidFood food = foodToEdit != null ? foodToEdit : new BCSolidFood();
        if(foodToEdit == null) {
            food.setFoodId(UUID.randomUUID().toString().toUpperCase());
            food.setUserId(user.userId);
            food.setDefault(false);
        }

        food.setName(foodTitle.getText().toString());
        food.setAge(foodAge);
        food.setCategory(foodCategory);
        food.setDesc(foodDesc);
        food.setNutrition(foodNutrition);
        food.setHowToServe(foodHowToServe);
        food.setAllergy(foodAllergy);
        food.setParentTips(foodTips);
        food.setStorage(foodStorage);

        try {
            JSONObject jsonFood = food.getJSONObject();
            if(foodImageBitmap != null){
                // The file is named after the food id (food_<id>.jpg), and any earlier file with
                // that name is deleted before the new image is written.
                String fileName = "food_" + food.getFoodId() + ".jpg";

                // Remove previously saved image
                if(BCUtils.fileExist(fileName)){
                    BCUtils.deleteFile(fileName);
                }

                BCUtils.saveImage(fileName, foodImageBitmap);
                // The JSON gets the local file name under "newimage" and loses its "image" key.
                jsonFood.put("newimage", fileName);
                jsonFood.remove("image");
            }

            // The same JSON is queued for sync and then given to the local helper as a one-element
            // array.
            BCSynchronizer.getSynchronizer().addFoodEntryToSend(jsonFood);

            JSONArray array = new JSONArray();
            array.put(jsonFood);
            SolidFoodHelper.getInstance().updateSolidFoods(array);
        } catch (Exception e) {
            // A failure is logged and the screen stays open without returning a result.
            BCUtils.log(Level.SEVERE, "error while creating food json", e);
            return;
        }

        Intent data = new Intent();
        data.putExtra("food", food);
        // The result code tells the library screen whether the food is new or edited; the food
        // itself travels in the "food" extra.
        setResult(foodToEdit == null ? SolidFoodLibraryActivity.RESULT_NEW_FOOD : SolidFoodLibraryActivity.RESULT_EDIT_FOOD, data);
        finish();
    }


    /**
     * Shows the note sheet with the current text and a title resource; the callback passed in is
     * the one setInfoEditSection uses to store the edited text.
     */
    public void showNoteDialog(String subNote, int noteTextResId, Function1<String, Unit> frag) {
        NoteBottomSheetDialogFragment fragment = new NoteBottomSheetDialogFragment(subNote, noteTextResId, frag);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }
}
