/*
 * Drives the screen for recording a feed of one of four kinds: bottle, cup, solid food or nursing.
 * It picks the category from the launch extras, the last saved choice or the saved instance state.
 * getCategoryParams sets the timer id and preference keys for that category, updateLayout shows
 * the matching rows, and initValues loads the values from the edited status, the running timer or
 * the saved preferences. Every user change goes through recalcStatusText, which rebuilds the
 * status text, and getStatusParam encodes the values for saving. For nursing, the inherited timer
 * logic is overridden so the time is split between the left and right sides. Those seconds live in
 * leftDuration and rightDuration in picker mode, and in the timer's customLDuration and
 * customRDuration while isTimerView is true.
 */
package com.ralmelor.bc.ui.post;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.business.subscription.GetSubscriptionSettingsUseCaseKt;
import com.ralmelor.bc.business.subscription.model.SubscriptionMealMealSettings;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.bc.newdesign.wheel.adapters.NumericWheelAdapter;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.milkstash.StashSelector;
import com.ralmelor.bc.ui.post.adapter.MenuSelectorAdapter;
import com.ralmelor.bc.ui.solidfoods.SolidFoodHelper;
import com.ralmelor.bc.ui.solidfoods.SolidFoodLibraryActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.SegmentedHeaderButtonView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

/**
 * Every control registered in addOnClickListener sends its clicks to onClick, and the wheels
 * registered with addChangingListener(this) report to the overridden onChanged. Most overrides
 * check category first and fall back to the superclass when the category is not nursing.
 */
public class PostFeedLayout extends PostGenericWithTimerLayout2 implements OnClickListener {

    /**
     * Shared by all instances and filled once, on the first nursing recalcStatusText while
     * s_labelStatus is still null. The kid-specific parts are substituted on every call, so these
     * strings hold no kid data.
     */
    static String s_labelLeft, s_labelRight, s_labelStatus, s_labelStatusL, s_labelStatusR;
    /**
     * Assigned only for bottle and cup, so bottle and cup each remember their own unit, quantity
     * and content. For other categories these keys keep whatever value they already held, which is
     * null on a fresh instance.
     */
    String PREFS_CONTENT, PREFS_ISOZ, PREFS_QUANTITY;

    /**
     * Bottle or cup quantity as an integer: tenths of an ounce when isOz is true, whole
     * millilitres otherwise. For example, 4.5 oz is stored as 45 and 120 ml as 120. The three
     * digit wheels show its hundreds, tens and units.
     */
    int value;
    /**
     * Seconds per side in picker mode. In timer view, getLeftDuration and getRightDuration read
     * the timer's custom durations instead, so these fields can go stale until
     * prepareToExitTimerView copies the timer values back.
     */
    int leftDuration, rightDuration;
    /**
     * Both flags can be false when no earlier nursing status exists. setLastIsLeftOtherwiseRight
     * always sets them as opposites.
     */
    boolean lastIsLeft, lastIsRight;
    boolean isOz;
    boolean milkStashAvailable;
    /**
     * The two status templates cached with the kid name already filled in for %1.
     * onMultipleKidChanged clears them so the next recalculation uses the new kid.
     */
    String contentTxt, quantityTxt, unitTxt, _cacheBibTxt, _cacheBib2Txt;
    String textL, textR, textLastSide;
    /**
     * Assigned only when the category selector is shown (withCategory false) and null otherwise,
     * which is why addOnClickListener checks them before use.
     */
    private SegmentedHeaderButtonView bibButton;
    private SegmentedHeaderButtonView eatingButton;
    private SegmentedHeaderButtonView nursingButton;

    /**
     * wheel0, wheel1 and wheel2 each hold one decimal digit of value. wheelbibdot only shows the
     * decimal separator and is visible only in ounces.
     */
    WheelView wheel0, wheel1, wheel2, wheelbibdot;
    /**
     * Item 0 is "Off" and item n+1 means n minutes, so a duration of s seconds sits at index s/60
     * + 1.
     */
    WheelView wheelL, wheelR;
    Button qtyBtn, radioL, radioR, buttonQuantity, buttonSolidFoodType, buttonMenu;
    Button buttonStartTimerL, buttonStartTimerR, buttonPausedTimerL, buttonPausedTimerR, buttonContinueTimerL, buttonContinueTimerR;
    TextView textTimerDurationL, textTimerDurationR, textLabelL, textLabelR;
    Spinner contentSpinner;
    RadioButton lastLeft, lastRight;
    String[] contentTitles;
    /**
     * The stash entry picked in onStashBottleSelected. onStatusSaved removes it from the stash
     * once the status is saved.
     */
    BCStatus bottleStashStatus;
    /**
     * Menus for the day, with a "nothing" entry whose id is 0 placed at index 0 by getMenusOfDay.
     * Null until that method finds events.
     */
    List<BCCalendarEvent> menusOfDay;
    BCSolidFood solidFood;
    String solidFoodId;
    /**
     * 0 means no reaction. Any other value is the numeric tag of one of the reaction views set up
     * in updateSolidFoodReaction.
     */
    int reactionFood;
    /**
     * The row highlighted in the solid food type dialog. It is found from type when the dialog
     * opens and updated on each click.
     */
    int selection;
    Button solidFoodLibrary;
    private ActivityResultLauncher<Intent> solidFoodLibraryLauncher;

    /**
     * Shows at most one decimal and drops a trailing ".0": 45 tenths becomes "4.5" and 40 becomes
     * "4".
     */
    DecimalFormat decimalFmt = new DecimalFormat("0.#");
    /**
     * Starts at -1 so the first nursing displayTimerText always draws both side labels, because no
     * real duration equals -1.
     */
    int oldLDuration = -1;
    int oldRDuration = -1;

    /**
     * True only when the intent supplied a positive category. It hides the category selector and
     * skips the timer icons on the selector buttons.
     */
    private boolean withCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing "category" key both give 0, which leads to the
        // fallbacks below.
        category = (extras == null ? 0 : extras.getInt("category"));
        if (category > 0) {
            withCategory = true;
        }

        // Falls back to the category last chosen in the selector, which onCategoryChange stores
        // under "PostFeedCategory", or to bottle when nothing was saved.
        if (category <= 0) {
            category = (int) BCPreferences.getLongSettings("PostFeedCategory", BCStatus.SCSTATUS_BIB);
        }

        // A restored instance state wins over both the extras and the preference, but withCategory
        // still follows only the extras.
        if (savedInstanceState != null) {
            category = savedInstanceState.getInt("category");
        }

        // A food id in the extras preselects a library food. getStatusForSave keeps solidFoodId
        // even if the lookup returns no food.
        if (extras != null) {
            if (extras.getString("foodId") != null) {
                this.solidFoodId = extras.getString("foodId");
                solidFood = SolidFoodHelper.getInstance().getSolidFoodById(this.solidFoodId);
            }
        }

        // The milk stash is offered only when stash labels exist and the stash has at least one
        // entry. A null result from either call counts as unavailable.
        final String labels[] = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, this.getApplicationContext(), true);
        final HashMap<Long, BCStatus> stashEntries = BCMilkStash.getEntries();
        milkStashAvailable =
                (labels != null && labels.length > 0) &&
                (stashEntries != null && !stashEntries.isEmpty());

        // Runs before super.onCreate so that MAX_DURATION, TIMER_ID, the preference keys and
        // contentTitles are already set when the superclass initialisation runs.
        getCategoryParams();

        // Both flags are set before super.onCreate for the same reason: they must be in place
        // while the superclass builds the screen.
        canSaveInFuture = true;
        showCustomizeButton = true;
        super.onCreate(savedInstanceState);

        // The childcare id comes from the status being edited when it has one, otherwise from the
        // active kid. If neither exists, the subscription settings are not queried.
        Long ccid = null;
        if (statusToEdit != null && statusToEdit.ccid > 0) {
            ccid = statusToEdit.ccid;
        } else if(BCUser.getActiveUser() != null && BCUser.getActiveUser().getActiveKid() != null) {
            ccid = BCUser.getActiveUser().getActiveKid().getChildcare();
        }

        if (ccid != null) {
            Long finalCcid = ccid;
            // The callback runs only when meals are activated for that childcare. It stores the
            // default meals, which then replace the solid food type labels in
            // onButtonSolidFoodType, and re-runs updateLayout so the bottle row can show its type
            // button. The lambda must return a value, so it returns null.
            GetSubscriptionSettingsUseCaseKt.subscriptionSettings(this, settings -> {
                if(settings != null) {
                    if(settings.isMealCacfpMealsActivatedForChildcare(finalCcid)) {
                        defaultMeals = settings.getMeals().getDefaultMeals();
                        updateLayout();
                    }
                }
                return null;
            });
        }

        // Gives the photo list one null slot per possible photo, so it holds NB_MAX_PHOTOS entries
        // from the start.
        for (int i = 0; i < NB_MAX_PHOTOS; i++) {
            listPhotos.add(null);
        }

        // Init menu of day
        if (category == BCStatus.SCSTATUS_EATING) {
            // Loads the day's menus for the activity date. If a calendar event is already set, it
            // becomes the chosen menu, its values fill the form and the start time moves to the
            // event's start.
            getMenusOfDay(dateActivity);
            if (calendarEvent != null) {
                menuId = calendarEvent.getEventId();
                updateMenuLayout();
                setMenuValues();
                setStartTime(BCDateUtils.getDateWithDayTimeStamp(calendarEvent.getStartDate(), calendarEvent.getStartTime()));
            }

            // In a portrait dialog the solid food wheel gets a fixed height of 150 dp, converted
            // to pixels.
            if (isInDialog && !this.isLandscapeOrientation) {
                WheelView wheel = (WheelView) findViewById(R.id.wheel);
                wheel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BCUtils.dpToPixel(150)));
            }
        }

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started. Only result code 103 that carries a "food" extra
        // replaces the current food and redraws its layout; any other result is ignored.
        solidFoodLibraryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == 103 && result.getData() != null) {
                    BCSolidFood result2 = (BCSolidFood) result.getData().getSerializableExtra("food");
                    if (result2 != null) {
                        this.solidFood = result2;
                        updateSolidFoodLayout();
                    }
                }
            }
        );
    }

    @Override
    public int getLayoutId() {
        // Inside a portrait dialog the layout without a scroll container is used; every other case
        // uses the scrolling one.
        boolean noscroll = isInDialog && !this.isLandscapeOrientation;
        return noscroll ? R.layout.postfeedlayout_noscroll : R.layout.postfeedlayout;
    }

    /**
     * Called from onCreate and from onCategoryChange, and sets the per-category fields before the
     * views are laid out. A category outside the four cases leaves every field unchanged but still
     * reloads the last status.
     */
    public void getCategoryParams() {
        switch (category) {
            case BCStatus.SCSTATUS_EATING:
                // The same MAX_DURATION of 10800 is used in all four categories. TIMER_ID picks
                // the timer that getTimer() returns.
                this.MAX_DURATION = 10800;
                TIMER_ID = 7;
                forceReducePicker = true;
                break;

            case BCStatus.SCSTATUS_BIB:
                this.MAX_DURATION = 10800;
                TIMER_ID = 6;
                // Bottle and cup use separate keys, so switching between them restores each one's
                // last unit, quantity and content.
                PREFS_CONTENT = "BibContent";
                PREFS_ISOZ = "BibIsOz";
                PREFS_QUANTITY = "BibQuantity";
                forceReducePicker = true;
                // The content choices for the spinner. initForBottle relies on element 0 existing,
                // as the default content.
                contentTitles = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_BIB, this.getApplicationContext(), false);
                break;

            case BCStatus.SCSTATUS_NURSING:
                this.MAX_DURATION = 10800;
                TIMER_ID = 1;
                // Side labels for the nursing timer view. textLastSide is appended to the side
                // that was used last, giving for example "Left (Last side)".
                textL = BCUtils.getLabel(R.string.Left);
                textR = BCUtils.getLabel(R.string.Right);
                textLastSide = " (" + BCUtils.getLabel(R.string.LastSide) + ")";
                break;

            case BCStatus.SCSTATUS_CUP:
                MAX_DURATION = 10800;
                TIMER_ID = 11;
                PREFS_CONTENT = "CupContent";
                PREFS_ISOZ = "CupIsOz";
                PREFS_QUANTITY = "CupQuantity";
                forceReducePicker = true;
                contentTitles = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_CUP, this.getApplicationContext(), false);
                break;
        }
        // Reloads the last status of the newly set category, so the "last" line matches the
        // category chosen.
        reinitLastStatus();
    }

    /**
     * Shows the rows of the current category and hides the others, then rebuilds the grid and the
     * timer rows. It is called from initControls, from onCategoryChange and from the subscription
     * callback, so it must tolerate running more than once.
     */
    public void updateLayout() {
        // This row is missing from some layout variants, so every use below checks it for null.
        View solidFoodType = findViewById(R.id.row_solid_food_type);
        switch (category) {
        case BCStatus.SCSTATUS_BIB:
            findViewById(R.id.row_bib_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.row_bib_quantity).setVisibility(View.VISIBLE);
            findViewById(R.id.row_solid_layout).setVisibility(View.GONE);
            findViewById(R.id.row_solid_quantity).setVisibility(View.GONE);
            findViewById(R.id.PickerTextLayout).setVisibility(View.GONE);
            findViewById(R.id.row_nursing_layout).setVisibility(View.GONE);
            // For bottles the type button is shown only once the subscription callback has loaded
            // default meals.
            if (solidFoodType != null) {
                if (defaultMeals == null) {
                    solidFoodType.setVisibility(View.GONE);
                } else {
                    solidFoodType.setVisibility(View.VISIBLE);
                }
            }
            break;

        case BCStatus.SCSTATUS_EATING:
            findViewById(R.id.row_bib_layout).setVisibility(View.GONE);
            findViewById(R.id.row_bib_quantity).setVisibility(View.GONE);
            findViewById(R.id.row_solid_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.row_solid_quantity).setVisibility(View.VISIBLE);
            findViewById(R.id.PickerTextLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.row_nursing_layout).setVisibility(View.GONE);
            if (solidFoodType != null) {
                solidFoodType.setVisibility(BCPreferences.isSolidFoodTypeFeatureAvailable() ? View.VISIBLE : View.GONE);
            }
            // With the food library available, a library button appears and the generic reaction
            // row is swapped for the food reaction row.
            if (BCPreferences.isSolidFoodLibraryAvailable()) {
                solidFoodLibrary = findViewById(R.id.buttonSolidFoodLibrary);
                solidFoodLibrary.setVisibility(View.VISIBLE);
                solidFoodLibrary.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSolidFoodLibrary();
                    }
                });
                findViewById(R.id.ReactionRow).setVisibility(View.GONE);
                findViewById(R.id.ReactionFoodRow).setVisibility(View.VISIBLE);
                updateSolidFoodReaction();
            }
            break;

        case BCStatus.SCSTATUS_NURSING:
            findViewById(R.id.row_bib_layout).setVisibility(View.GONE);
            findViewById(R.id.row_bib_quantity).setVisibility(View.GONE);
            findViewById(R.id.row_solid_layout).setVisibility(View.GONE);
            findViewById(R.id.row_solid_quantity).setVisibility(View.GONE);
            findViewById(R.id.PickerTextLayout).setVisibility(View.GONE);
            findViewById(R.id.row_nursing_layout).setVisibility(View.VISIBLE);
            if (solidFoodType != null) {
                solidFoodType.setVisibility(View.GONE);
            }
            break;

        // Cup shows the same quantity and content rows as bottle, but never the type button.
        case BCStatus.SCSTATUS_CUP:
            findViewById(R.id.row_bib_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.row_bib_quantity).setVisibility(View.VISIBLE);
            findViewById(R.id.row_solid_layout).setVisibility(View.GONE);
            findViewById(R.id.row_solid_quantity).setVisibility(View.GONE);
            findViewById(R.id.PickerTextLayout).setVisibility(View.GONE);
            findViewById(R.id.row_nursing_layout).setVisibility(View.GONE);
            if (solidFoodType != null) {
                solidFoodType.setVisibility(View.GONE);
            }
            break;
        }
        initGridView();
        updateTimerLayout();
    }

    /**
     * Nursing uses its own two-sided timer text, start buttons and control row. The other
     * categories share the single-timer set.
     */
    public void updateTimerLayout() {
        switch (category) {
        case BCStatus.SCSTATUS_BIB:
        case BCStatus.SCSTATUS_EATING:
        case BCStatus.SCSTATUS_CUP:
            findViewById(R.id.textTimer).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutTimerTextNursing).setVisibility(View.GONE);
            findViewById(R.id.layoutButtonStart).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutButtonStartNursing).setVisibility(View.GONE);
            findViewById(R.id.RowTimerButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.RowTimerButtonsNursing).setVisibility(View.GONE);
            break;

        case BCStatus.SCSTATUS_NURSING:
            findViewById(R.id.textTimer).setVisibility(View.GONE);
            findViewById(R.id.layoutTimerTextNursing).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutButtonStart).setVisibility(View.GONE);
            findViewById(R.id.layoutButtonStartNursing).setVisibility(View.VISIBLE);
            findViewById(R.id.RowTimerButtons).setVisibility(View.GONE);
            findViewById(R.id.RowTimerButtonsNursing).setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Saves the current unit, quantity and content on every pause, even without a save, under the
     * keys set by getCategoryParams.
     */
    @Override
    public void onPause() {
        super.onPause();
        BCPreferences.setBooleanSettings(PREFS_ISOZ, isOz);
        BCPreferences.setLongSettings(PREFS_QUANTITY, value);
        BCPreferences.setStringSettings(PREFS_CONTENT, contentTxt);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored so onCreate can restore the category chosen in the selector rather than the one
        // from the extras or preferences.
        outState.putInt("category", category);
        super.onSaveInstanceState(outState);
    }

    /**
     * Loads the calendar events of event types 2 and 4 for the day containing the given date. When
     * there are none, or when the user type is 1, the menu row is hidden and menusOfDay is not
     * updated.
     */
    public void getMenusOfDay(Date date){
        if (!BCPreferences.isCalendarFeatureAvailable()) {
            return;
        }

        if (BCUser.getActiveUser().userType == 1) {
            findViewById(R.id.row_menu).setVisibility(View.GONE);
            return;
        }

        List<BCCalendarEvent> items = CalendarHelper.getInstance().getEventsForDay(BCDateUtils.getDayTimeStampFromDate(date),
                new int[]{2, 4});
        menusOfDay = items;
        if (menusOfDay == null || menusOfDay.isEmpty()) {
            findViewById(R.id.row_menu).setVisibility(View.GONE);
            return;
        }

        // The placeholder with id 0 lets the menu dialog clear the selection: picking it sets
        // menuId to 0 and calendarEvent to null.
        BCCalendarEvent noMenu = new BCCalendarEvent();
        noMenu.setEventId(0L);
        noMenu.setTitle(BCUtils.getLabel(R.string.nothing));
        menusOfDay.add(0, noMenu);

        findViewById(R.id.row_menu).setVisibility(View.VISIBLE);
    }

    /**
     * Reapplies the tint and button colours after the superclass. Views present only in some
     * layouts are checked for null; lastLeft, lastRight, qtyBtn, contentSpinner and the stash
     * views are used directly, so initControls must have run first.
     */
    @Override
    public void redrawTintedView() {
        super.redrawTintedView();

        int navbarButtonColor = getButtonColor();
        int tintColor = getTintColor();

        if (findViewById(R.id.currentNursingWheelItemRight) != null) {
            findViewById(R.id.currentNursingWheelItemRight).setBackgroundColor(tintColor);
        }
        if (findViewById(R.id.currentNursingWheelItemLeft) != null) {
            findViewById(R.id.currentNursingWheelItemLeft).setBackgroundColor(tintColor);
        }
        if (findViewById(R.id.oz) != null && findViewById(R.id.ml) != null) {
            RadioButton roz = (RadioButton) findViewById(R.id.oz);
            RadioButton rml = (RadioButton) findViewById(R.id.ml);
            roz.setButtonTintList(ColorStateList.valueOf(tintColor));
            rml.setButtonTintList(ColorStateList.valueOf(tintColor));
        }
        if (buttonStartTimerL != null) {
            buttonStartTimerL.getBackground().setColorFilter(navbarButtonColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (buttonStartTimerR != null) {
            buttonStartTimerR.getBackground().setColorFilter(navbarButtonColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (buttonContinueTimerL != null) {
            buttonContinueTimerL.getBackground().setColorFilter(navbarButtonColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (buttonContinueTimerR != null) {
            buttonContinueTimerR.getBackground().setColorFilter(navbarButtonColor, PorterDuff.Mode.SRC_ATOP);
        }
        lastLeft.setButtonTintList(ColorStateList.valueOf(tintColor));
        lastRight.setButtonTintList(ColorStateList.valueOf(tintColor));

        View categorySelector = findViewById(R.id.categorySelectorContent);
        categorySelector.setBackgroundColor(BCPreferences.getNavBarColor(getKid()));

        //Spinner Qty Text
        int color = getBorderlessButtonTextColor();
        qtyBtn.setTextColor(color);
        contentSpinner.setForegroundTintList(ColorStateList.valueOf(navbarButtonColor));
        if (buttonSolidFoodType != null) {
            buttonSolidFoodType.setTextColor(color);
        }
        if (buttonQuantity != null) {
            buttonQuantity.setTextColor(color);
        }
        if (buttonMenu != null) {
            buttonMenu.setTextColor(color);
        }

        ImageButton stashImage = findViewById(R.id.StashImage);
        stashImage.setImageTintList(ColorStateList.valueOf(color));
        TextView stashLabel = findViewById(R.id.StashLabel);
        stashLabel.setTextColor(color);
    }

    /**
     * Copies the array into an ArrayList because a list from Arrays.asList is fixed-size and would
     * reject the add below. If txt matches an item, that item is selected; otherwise txt is
     * appended as an extra item and the selection stays at the default. For example, titles
     * ["Formula", "Milk"] with txt "Juice" give three items and keep position 0 selected.
     */
    public void initSpinnerWithSelection(Spinner spinner, String[] array, String txt) {
        ArrayList<String> listTitle = new ArrayList<String>(Arrays.asList(array));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_items, listTitle);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerArrayAdapter);

        if (txt != null) {
            int count = spinnerArrayAdapter.getCount();
            for (int i = 0; i < count; i++) {
                String valueItem = spinnerArrayAdapter.getItem(i);
                if (txt.equals(valueItem)) {
                    spinner.setSelection(i);
                    return;
                }
            }
            spinnerArrayAdapter.add(txt);
        }
    }

    @Override
    public void initControls() {
        // Without a category from the intent, the three selector buttons are shown. Cup has no
        // button, so it can only be reached through the intent or the saved category.
        if (!this.withCategory) {
            findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);
            findViewById(R.id.categorySelector).setVisibility(View.VISIBLE);
            bibButton = findViewById(R.id.bibButton);
            bibButton.setMainText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BIB));

            eatingButton = findViewById(R.id.eatingButton);
            eatingButton.setMainText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_EATING));

            nursingButton = findViewById(R.id.nursingButton);
            nursingButton.setMainText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NURSING));
            redrawSelector();
        } else {
            findViewById(R.id.headerBottomShadow).setVisibility(View.VISIBLE);
            findViewById(R.id.categorySelector).setVisibility(View.GONE);
        }

        //BIB
        qtyBtn = (Button) findViewById(R.id.BibQtyBtn);
        contentSpinner = (Spinner) findViewById(R.id.BibContentSpinner);

        wheel0 = (WheelView) findViewById(R.id.wheelbib0);
        wheel0.setViewAdapter(new NumericWheelAdapter(this));
        wheel1 = (WheelView) findViewById(R.id.wheelbib1);
        wheel1.setViewAdapter(new NumericWheelAdapter(this));
        wheel2 = (WheelView) findViewById(R.id.wheelbib2);
        wheel2.setViewAdapter(new NumericWheelAdapter(this));
        wheelbibdot = (WheelView) findViewById(R.id.wheelbibdot);
        wheelbibdot.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] {BCUtils.getLabel(R.string.decimalComma)}));

        buttonQuantity = (Button) findViewById(R.id.quantity);
        buttonQuantity.setOnClickListener(v -> {
            PostSolidQuantityDialog2 quantityDialog = new PostSolidQuantityDialog2(PostFeedLayout.this, quantityTxt, unitTxt);
            quantityDialog.show();
        });

        buttonSolidFoodType = findViewById(R.id.ButtonSolidFoodType);
        buttonMenu = findViewById(R.id.ButtonMenu);

        //NURSING
        buttonStartTimerL = (Button) findViewById(R.id.ButtonStartTimerL);
        buttonStartTimerR = (Button) findViewById(R.id.ButtonStartTimerR);
        buttonPausedTimerL = findViewById(R.id.ButtonPauseL);
        buttonPausedTimerR = findViewById(R.id.ButtonPauseR);
        buttonContinueTimerL = findViewById(R.id.ButtonContinueL);
        buttonContinueTimerR = findViewById(R.id.ButtonContinueR);
        textTimerDurationL = findViewById(R.id.textTimerL);
        textTimerDurationR = findViewById(R.id.textTimerR);
        textLabelL = findViewById(R.id.textL);
        textLabelR = findViewById(R.id.textR);
        radioL = (Button) findViewById(R.id.buttonLeft);
        radioR = (Button) findViewById(R.id.buttonRight);
        // When the language setting is Russian, the side buttons drop to 11sp text.
        if (BCPreferences.lg.equals("ru")) {
            radioL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            radioR.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        lastLeft = (RadioButton) findViewById(R.id.lastLeft);
        lastRight = (RadioButton) findViewById(R.id.lastRight);

        // Item 0 is "Off" and item i+1 is "i mn" for 0 to 180 minutes, so a wheel index is minutes
        // + 1.
        String[] titles = new String[180 + 2];
        titles[0] = BCUtils.getLabel(R.string.Off);
        String mn = " " + BCUtils.getLabel(R.string.mn);
        for (int i = 0; i <= 180; i++) {
            titles[i + 1] = i + mn;
        }
        wheelL = (WheelView) findViewById(R.id.wheelL);
        wheelL.setVisibleItems(5);
        wheelL.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
        wheelL.addChangingListener(this);

        wheelR = (WheelView) findViewById(R.id.wheelR);
        wheelR.setVisibleItems(5);
        wheelR.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
        wheelR.addChangingListener(this);

        // INVISIBLE rather than GONE keeps the stash selector's space in the layout when the stash
        // is not offered or the category is 2700.
        findViewById(R.id.StashSelector).setVisibility(milkStashAvailable && this.category != 2700 ? View.VISIBLE : View.INVISIBLE);

        // updateLayout runs before super.initControls, so the rows of the current category are
        // already visible when the superclass sets up its controls.
        updateLayout();
        super.initControls();
    }

    /**
     * Marks only the button of the current category as selected. For cup, or any other category,
     * the buttons stay as they were.
     */
    private void redrawSelector() {
        switch (category) {
            case BCStatus.SCSTATUS_BIB: {
                bibButton.setSelected(true);
                eatingButton.setSelected(false);
                nursingButton.setSelected(false);
                break;
            }
            case BCStatus.SCSTATUS_EATING: {
                bibButton.setSelected(false);
                eatingButton.setSelected(true);
                nursingButton.setSelected(false);
                break;
            }
            case BCStatus.SCSTATUS_NURSING: {
                bibButton.setSelected(false);
                eatingButton.setSelected(false);
                nursingButton.setSelected(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initValues() {
        // Loads the category's values before super.initValues runs. Cup reuses initForBottle, and
        // the preference keys set in getCategoryParams keep its values separate from the bottle's.
        switch (category) {
        case BCStatus.SCSTATUS_NURSING:
            initForNursing();
            break;

        case BCStatus.SCSTATUS_BIB:
            initForBottle();
            break;

        case BCStatus.SCSTATUS_EATING:
            initForSolid();
            break;

        case BCStatus.SCSTATUS_CUP:
            initForBottle(); // mutualize with same code than BOTTLE
            break;
        }
        super.initValues();

        // Re-applied after super.initValues so the picker rows stay hidden while a menu is chosen.
        if ((category == BCStatus.SCSTATUS_EATING) && (menuId > 0)) {
            updateMenuLayout();
        }

        // The stash tooltip is shown only for bottles, only outside dialogs and only when the
        // preference allows it. The usage id identifies this tooltip to the intro library.
        final boolean stashPossible = milkStashAvailable && (this.category == BCStatus.SCSTATUS_BIB);
        if (stashPossible && BCPreferences.showMilkStashTooltip() && !isInDialog) {
            new MaterialIntroView.Builder(this)
            .enableDotAnimation(false)
            .enableIcon(false)
            .setMaskColor(Color.argb(200, 20, 20, 20))
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.ALL)
            .setDelayMillis(100)
            .enableFadeAnimation(true)
            .performClick(true)
            .dismissOnTouch(true)
            .setInfoText(BCUtils.getLabel(R.string.tooltip_milkstash2))
            .setShape(ShapeType.CIRCLE)
            .setTarget(findViewById(R.id.StashSelector))
            .setUsageId("milk_stash_tooltip2")
            .show();
        }
    }

    /**
     * An edited status gives side durations in minutes, converted here to seconds. A new entry
     * takes its durations from the timer unless the timer view is open. The last side comes from a
     * running timer (customParam true means left) or else from the kid's last status of this
     * category.
     */
    public void initForNursing() {
        if(statusToEdit != null) {
            setLeftDuration((int) statusToEdit.nursingGetLeftDurationInMn() * 60);
            setRightDuration((int) statusToEdit.nursingGetRightDurationInMn() * 60);
            lastIsLeft = statusToEdit.nursingIsLastLeft();
            lastIsRight = statusToEdit.nursingIsLastRight();
        } else {
            BCTimer timerNursing = getTimer();

            if (!isTimerView) {
                setLeftDuration(timerNursing.getCustomLDuration());
                setRightDuration(timerNursing.getCustomRDuration());
            }

            if (timerNursing.startDate != null) {
                lastIsLeft = timerNursing.customParam;
                lastIsRight = !lastIsLeft;
            } else {
                BCStatus lastStatus = null;
                BCKid kid = getKid();
                BCKidLocalInfo kidLocalInfo = kid == null ? null : kid.getLocalInfo();
                if(kidLocalInfo != null) {
                    lastStatus = kidLocalInfo.lastStatusOfCategory(category, 3);
                }
                lastIsLeft = lastStatus != null && lastStatus.nursingIsLastLeft();
                lastIsRight = lastStatus != null && lastStatus.nursingIsLastRight();
            }
        }

        // Picker controls exist only outside the timer view, so only there are the side buttons
        // updated.
        if (!isTimerView) {
            setLastSidePickerMode();
        }
    }

    /**
     * For a new entry the values come from the saved preferences, defaulting to ounces and a
     * quantity of 40 tenths (4 oz) or 100 ml. The active timer's options override them. An edited
     * status overrides everything.
     */
    public void initForBottle() {
        if (statusToEdit == null) {
            boolean lOz = true;
            isOz = BCPreferences.getBooleanSettings(PREFS_ISOZ, lOz);
            value = (int) BCPreferences.getLongSettings(PREFS_QUANTITY, (isOz ? 40 : 100));
            contentTxt = BCPreferences.getStringSettings(PREFS_CONTENT, contentTitles[0]);
            String options = getTimerParamsOptions();
            if (options != null) {
                isOz = (BCStatus.drinkGetUnit(category, options) == 0);
                double qty = BCStatus.drinkGetQty(category, options);
                // Ounces are stored in tenths: 3.5 oz becomes 35. Millilitres are truncated to a
                // whole number.
                value = (int) (isOz ? (qty * 10) : qty);
                contentTxt = BCStatus.drinkGetDrinkType(category, options);
                resetQtyButtonText();
            }
        } else {
            isOz = (statusToEdit.drinkGetUnit() == 0);
            double qty = statusToEdit.drinkGetQty();
            value = (int) (isOz ? (qty * 10) : qty);
            contentTxt = statusToEdit.drinkGetDrinkType();
            resetQtyButtonText();
        }

        // A missing content value falls back to the first content title, so contentTxt is never
        // null below, which the spinner callback and recalcStatusText rely on.
        if (contentTxt == null) {
            contentTxt = contentTitles[0];
        }

        initSpinnerWithSelection(contentSpinner, contentTitles, contentTxt);


        RadioGroup radioGroup = findViewById(R.id.BibRadioGroup);
        radioGroup.check(isOz ? R.id.oz : R.id.ml);
        // The wheels are positioned before their change listeners are added, so loading the value
        // does not trigger a recalculation.
        repositionQtyWheels();
        wheelbibdot.setVisibility(isOz ? View.VISIBLE : View.GONE);

        wheel0.addChangingListener(this);
        wheel1.addChangingListener(this);
        wheel2.addChangingListener(this);

        contentSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position past contentTitles, such as a custom text appended by
                // initSpinnerWithSelection, leaves contentTxt unchanged. The status text is
                // rebuilt only when the content really changes.
                if ((position < contentTitles.length) && !(contentTxt.equals(contentTitles[position]))) {
                    contentTxt = contentTitles[position];

                    recalcStatusText();
                }
                // Recolours the spinner's displayed text on every selection so it keeps the
                // borderless button colour.
                TextView tv_spinner = parent == null ? null : ((TextView) parent.getChildAt(0));
                if(tv_spinner != null)
                    tv_spinner.setTextColor(getBorderlessButtonTextColor());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Status params are "quantity;unit". For example "2;tbsp" gives quantity "2" and unit "tbsp",
     * while "2" alone gives an empty unit.
     */
    public void initForSolid() {
        if (statusToEdit != null && statusToEdit.params != null) {
            String[] params = statusToEdit.params.split(";");
            this.quantityTxt = params.length > 0 ? params[0] : "";
            this.unitTxt = params.length > 1 ? params[1] : "";
        }
        if (statusToEdit != null && statusToEdit.type != null) {
            this.type = statusToEdit.type;
        }

        // When the linked menu event can no longer be found, the button shows the status text up
        // to the first ':' and then up to the first '(': "Lunch: 2 tbsp (10 min)" becomes "Lunch".
        if (statusToEdit != null && statusToEdit.eventId > 0 && BCPreferences.isCalendarFeatureAvailable()) {
            this.menuId = statusToEdit.eventId;
            this.calendarEvent = CalendarHelper.getInstance().findEventById(this.menuId);
            if (calendarEvent != null) {
                buttonMenu.setText(calendarEvent.getTitle());
            } else {
                String text = statusToEdit.text();

                // Keep only the part of the status text before ':' and '('
                int commentIndex = text.indexOf(":");
                if (commentIndex > 0) {
                    text = text.substring(0, commentIndex);
                }

                int bracketIndex = text.indexOf("(");
                text = bracketIndex > 0 ? text.substring(0, bracketIndex) : text;
                buttonMenu.setText(text);
            }
        }

        if(statusToEdit != null && statusToEdit.solidFoodId != null) {
            this.solidFoodId = statusToEdit.solidFoodId;
            this.solidFood = SolidFoodHelper.getInstance().getSolidFoodById(this.solidFoodId);
            updateSolidFoodLayout();
        }

        // Copies the edited status's reaction every time, but redraws the reaction buttons only
        // when a reaction is set.
        if(statusToEdit != null && (this.reactionFood = statusToEdit.reactionfood) > 0) {
            updateSolidFoodReaction();
        }

        // A new entry takes its quantity and unit from the timer's options, using the same
        // "quantity;unit" format as status params.
        if (statusToEdit == null) {
            String options = getTimerParamsOptions();
            if (options != null) {
                String[] params = options.split(";");
                this.quantityTxt = params.length > 0 ? params[0] : "";
                this.unitTxt = params.length > 1 ? params[1] : "";
            }
        }

        super.initValues();
        // The button titles are reset after super.initValues, from the quantity, unit and type
        // loaded above.
        resetQuantityButtonTitle();
        resetSolidFoodTypeButtonTitle();
    }

    /**
     * With a menu chosen, the wheel is not positioned. The text counts as not custom when the
     * edited status's text equals the text rebuilt from the menu. That rebuild also rewrites the
     * text views, and this branch reads statusToEdit without a null check.
     */
    @Override
    public void initWheelIndex() {
        if (this.menuId > 0 && this.calendarEvent != null) {
            // With a menu selected, the text is not custom when it matches the menu text
            if (statusToEdit.text().equals(getTextForSolidFoodMenu())) {
                isCustomText = false;
            }
            return;
        }

        super.initWheelIndex();
    }

    /**
     * Reads the on-screen radio group. The isOz field may differ until onChangeUnit has run.
     */
    public boolean isOz() {
        RadioGroup radioGroup = findViewById(R.id.BibRadioGroup);
        return (radioGroup.getCheckedRadioButtonId() == R.id.oz);
    }

    /**
     * Does nothing when the unit is unchanged. value keeps its number, so 40 shown as 40 ml
     * becomes 4 oz, and only the separator wheel and the text change.
     */
    public void onChangeUnit(boolean isOz) {
        if (this.isOz != isOz) {
            this.isOz = isOz;
            wheelbibdot.setVisibility(isOz ? View.VISIBLE : View.GONE);
            recalcStatusText();
        }
    }

    /**
     * Splits value into digits: 345 puts 3, 4 and 5 on wheel0, wheel1 and wheel2. Values of 1000
     * or more put more than 9 on wheel0.
     */
    public void repositionQtyWheels() {
        int tmp = value;

        wheel0.setCurrentItem(tmp / 100);
        tmp = tmp % 100;

        wheel1.setCurrentItem(tmp / 10);
        tmp = tmp % 10;

        wheel2.setCurrentItem(tmp);
    }

    /**
     * Formats value in the current unit, for example "4.5 oz" for 45 or "120 ml" for 120. The
     * button is touched only when its text changes, and the string is returned for the status
     * template.
     */
    public String resetQtyButtonText() {
        String qty;

        if (isOz) {
            qty = decimalFmt.format(value / 10.0) + " " + BCUtils.getLabel(R.string.oz);
        } else {
            qty = value + " " + BCUtils.getLabel(R.string.ml);
        }

        if (!qty.equals(qtyBtn.getText())) {
            qtyBtn.setText(qty);
        }

        return qty;
    }

    @Override
    public boolean onStatusSaved() {
        // After the superclass saves, the bottle taken from the stash is removed from it and the
        // entered values become the defaults for the next entry.
        boolean needUpload = super.onStatusSaved();
        if (this.bottleStashStatus != null) {
            BCMilkStash.removeStatusFromStash(bottleStashStatus);
        }
        BCPreferences.setBooleanSettings(PREFS_ISOZ, isOz);
        BCPreferences.setLongSettings(PREFS_QUANTITY, value);
        BCPreferences.setStringSettings(PREFS_CONTENT, contentTxt);

        return needUpload;
    }

    @Override
    public String getStatusParam() {
        // Nursing gives "last-left flag;left minutes;right minutes": 750 s left, 300 s right, left
        // last → "1;12;5". Bottle and cup give "quantity;unit;content", where ounces come from
        // value/10.0, so 40 becomes "4.0;oz;Formula" and 120 ml becomes "120;ml;Milk". Solid food
        // gives "quantity;unit", or "quantity;" without a unit, or null without a quantity.
        switch (category) {
        case BCStatus.SCSTATUS_NURSING:
            return (lastIsLeft() ? "1;" : "0;")+(getLeftDuration()/60)+';'+(getRightDuration()/60);
        case BCStatus.SCSTATUS_BIB:
        case BCStatus.SCSTATUS_CUP:
            return (isOz ? ((value / 10.0)+";oz;"+contentTxt) : (""+value+";ml;"+contentTxt));
            
        case BCStatus.SCSTATUS_EATING:
            String quantityStr = this.quantityTxt;
            String unitStr = this.unitTxt;
            
            if (quantityStr == null) {
                return null;
            }
            if (unitStr == null) {
                return quantityStr+';';
            }
            
            return quantityStr+';'+unitStr;
        }
        return null;
    }

    @Override
    public void recalcStatusText() {
        // For bottle and cup, the status text is built from the wheels, so value is re-read from
        // them first and the button text follows.
        if (this.category == BCStatus.SCSTATUS_BIB || this.category == BCStatus.SCSTATUS_CUP) {
            if (_cacheBibTxt == null) {
                BCKid k = getKid();
                String kid = k == null ? null : k.name;
                // %1 becomes the kid's name, or the name tag in angle brackets when no kid is
                // active.
                _cacheBibTxt = BCUtils.getLabel(R.string.StatusBib).replace("%1", (kid == null ? "<" + BCUtils.getLabel(R.string.nameTag) + ">" : kid));
                _cacheBib2Txt = BCUtils.getLabel(R.string.StatusBib2).replace("%1", (kid == null ? "<" + BCUtils.getLabel(R.string.nameTag) + ">" : kid));
            }
            value = (wheel0.getCurrentItem() * 100) + (wheel1.getCurrentItem() * 10) + (wheel2.getCurrentItem());

            String qty = resetQtyButtonText();
            String bibTxt;
            // A zero quantity uses the second template. %2 is the quantity text and %3 the
            // content, lower-cased except when the language is German.
            if (value > 0) {
                bibTxt = _cacheBibTxt.replace("%2", qty).replace("%3", (BCPreferences.lg.equals("de") ? contentTxt : contentTxt.toLowerCase()));
            } else {
                bibTxt = _cacheBib2Txt.replace("%2", qty).replace("%3", (BCPreferences.lg.equals("de") ? contentTxt : contentTxt.toLowerCase()));
            }

            // French exception: elision before a vowel
            if (BCPreferences.lg.equals("fr") && !contentTxt.isEmpty()) {
                String first = contentTxt.substring(0, 1);
                if (first.matches("[aeiouyAEIOUY]")) {
                    bibTxt = bibTxt.replace(" de ", " d'");
                }
            }

            // Gender placeholders are resolved for the current kid after the French elision.
            bibTxt = BCStatus.replaceGenderString(bibTxt, this.getKid());

            int duration = getDuration();
            if (duration > 0) {
                bibTxt += " ("+BCDateUtils.formatDuration(duration)+")";
            }
            if (reaction > 0) {
                bibTxt += " "+getReactionSmiley(reaction);
            }
            // Only a real change rewrites the main text and the reduced picker text, which avoids
            // needless redraws when the wheels report the same value.
            if (!bibTxt.equals(text.getText())) {
                text.setText(bibTxt);
                if (forceReducePicker && reducePickerText != null) {
                    reducePickerText.setText(bibTxt);
                }
            }

        } else if (this.category == BCStatus.SCSTATUS_NURSING){
            String result;
            if (s_labelStatus == null) {
                s_labelStatus = BCUtils.getLabel(R.string.NursingStatus);
                s_labelStatusL = BCUtils.getLabel(R.string.NursingStatusL);
                s_labelStatusR = BCUtils.getLabel(R.string.NursingStatusR);
                s_labelLeft = BCUtils.getLabel(R.string.Left).toLowerCase();
                s_labelRight = BCUtils.getLabel(R.string.Right).toLowerCase();
            }
            // The durations here are whole minutes taken from the side seconds.
            boolean isLeft = lastIsLeft();
            int leftDuration = getLeftDuration()/60;
            int rightDuration = getRightDuration()/60;

            switch(category) {
            case BCStatus.SCSTATUS_NURSING:
            default:
                result = s_labelStatus;
                break;
            case BCStatus.SCSTATUS_NURSING_L:
            case BCStatus.SCSTATUS_NURSING_L_0:
                result = s_labelStatusL;
                break;
            case BCStatus.SCSTATUS_NURSING_R:
            case BCStatus.SCSTATUS_NURSING_R_0:
                result = s_labelStatusR;
                break;
            }
            // When both sides have time, the last side is listed last: with left 10 min and right
            // 5 min and left last, the text reads right first and then left. A single side lists
            // only its own time, and with no time at all no brackets are added.
            if (leftDuration > 0 || rightDuration > 0) {
                String durations = null;
                String durationL = null;
                String durationR = null;
                if (leftDuration > 0) {
                    durationL = BCDateUtils.formatDuration(leftDuration) + ' ' + s_labelLeft;
                    durations = durationL;
                }
                if (rightDuration > 0) {
                    durationR = BCDateUtils.formatDuration(rightDuration) + ' ' + s_labelRight;
                    durations = durationR;
                }
                if (durationL != null && durationR != null) {
                    if (isLeft) {
                        durations = durationR + ", " + durationL;
                    } else {
                        durations = durationL + ", " + durationR;
                    }
                }
                result += " ("+durations+")";
            }
            result = BCStatus.replaceTextForKid(result, this.getKid());

            if (reaction > 0) {
                result += " "+getReactionSmiley(reaction);
            }

            text.setText(result);
            if (forceReducePicker && reducePickerText != null) {
                reducePickerText.setText(result);
            }
        } else if (this.category == BCStatus.SCSTATUS_EATING) {
            if (menuId > 0 && calendarEvent != null) {
                getTextForSolidFoodMenu();
            } else if(solidFood != null) {
                getTextForSolidFoodLibrary();
            } else {
                getTextForSolidFood();
            }
        }
    }

    /**
     * Builds the text from the wheel's label plus quantity, duration, type and reaction. The
     * picker value falls back to title 0 when the wheel index is out of range.
     */
    public void getTextForSolidFood() {
        int currentItem = wheel.getCurrentItem();
        String result = recalcStatusTextForWheelIndex(currentItem);
        int duration = getDuration();
        if (duration > 0) {
            result += " (" + BCDateUtils.formatDuration(duration) + ")";
        }
        if (type != null) {
            result += " (" + type + ")";
        }
        if (reaction > 0) {
            result += " " + getReactionSmiley(reaction);
        }
        text.setText(result);
        pickerTextTitle.setText(BCStatus.getCategoryLabel(category));
        pickerTextValue.setText(titles[currentItem >= 0 && currentItem < titles.length ? currentItem : 0]);
        if (forceReducePicker && reducePickerText != null) {
            reducePickerText.setText(result);
        }
    }

    /**
     * Returns the text as well as showing it, so initWheelIndex can compare an edited status's
     * text with it. For example, menu "Lunch", quantity "2" and unit "tbsp" start the text with
     * "Lunch: 2 tbsp".
     */
    public String getTextForSolidFoodMenu() {
        String result = calendarEvent.getTitle();
        if (this.quantityTxt != null && !this.quantityTxt.isEmpty()) {
            result += ": " + this.quantityTxt;
            if (this.unitTxt != null && !this.unitTxt.isEmpty()) {
                result += " " + this.unitTxt;
            }
        }
        int duration = getDuration();
        if (duration > 0) {
            result += " (" + BCDateUtils.formatDuration(duration) + ")";
        }
        if (reaction > 0) {
            result += " " + getReactionSmiley(reaction);
        }
        text.setText(result);
        if (forceReducePicker && reducePickerText != null) {
            reducePickerText.setText(result);
        }
        return result;
    }

    /**
     * Uses the food name with quantity and duration. Unlike the other two builders it adds no
     * reaction and does not touch the reduced picker text; updateSolidFoodLayout also puts the
     * returned text on the food name button.
     */
    public String getTextForSolidFoodLibrary() {
        String result = solidFood.getName();
        if (this.quantityTxt != null && !this.quantityTxt.isEmpty()) {
            result += ": " + this.quantityTxt;
            if (this.unitTxt != null && !this.unitTxt.isEmpty()) {
                result += " " + this.unitTxt;
            }
        }
        int duration = getDuration();
        if (duration > 0) {
            result += " (" + BCDateUtils.formatDuration(duration) + ")";
        }
        text.setText(result);
        return result;
    }

    @Override
    public void onMultipleKidChanged() {
        // Clears the cached templates so the next bottle text substitutes the newly selected kid's
        // name.
        _cacheBibTxt = null;
        super.onMultipleKidChanged();
    }

    @Override
    public void addOnClickListener() {
        // Registers by id through safeSetOnClickListener, so ids missing from the current layout
        // variant are skipped. The selector and type buttons are held as fields and checked for
        // null instead.
        BCUtils.safeSetOnClickListener(R.id.BibQtyBtn, this, this);
        BCUtils.safeSetOnClickListener(R.id.oz, this, this);
        BCUtils.safeSetOnClickListener(R.id.ml, this, this);
        BCUtils.safeSetOnClickListener(R.id.wheelbib0, this, this);
        BCUtils.safeSetOnClickListener(R.id.wheelbib1, this, this);
        BCUtils.safeSetOnClickListener(R.id.wheelbib2, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonStartTimerL, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonStartTimerR, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonTimer, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonPauseL, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonPauseR, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonContinueL, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonContinueR, this, this);
        BCUtils.safeSetOnClickListener(R.id.buttonLeft, this, this);
        BCUtils.safeSetOnClickListener(R.id.buttonRight, this, this);
        BCUtils.safeSetOnClickListener(R.id.lastLeft, this, this);
        BCUtils.safeSetOnClickListener(R.id.lastRight, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonStopNursing, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonMenu, this, this);

        BCUtils.safeSetOnClickListener(R.id.StashImage, this, this);
        BCUtils.safeSetOnClickListener(R.id.StashLabel, this, this);

        if (this.bibButton != null) {
            this.bibButton.setOnClickListener(this);
        }
        if (this.eatingButton != null) {
            this.eatingButton.setOnClickListener(this);
        }
        if (this.nursingButton != null) {
            this.nursingButton.setOnClickListener(this);
        }
        if (this.buttonSolidFoodType != null) {
            this.buttonSolidFoodType.setOnClickListener(this);
        }

        super.addOnClickListener();
    }

    /**
     * Selector buttons map to bottle, solid food or nursing, and the choice is saved as the
     * default for the next launch.
     */
    public void onCategoryChange(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bibButton:
                category = BCStatus.SCSTATUS_BIB;
                break;
            case R.id.eatingButton:
                category = BCStatus.SCSTATUS_EATING;
                break;
            case R.id.nursingButton:
                category = BCStatus.SCSTATUS_NURSING;
                break;

        }
        BCPreferences.setLongSettings("PostFeedCategory", category);

        setHeaderTitle();

        redrawSelector();
        // Wheel titles and texts are rebuilt before getCategoryParams and initValues.
        // getCategoryParams must come before initValues, because initForBottle reads the
        // preference keys and contentTitles it sets.
        titles = CategoryLabels.getLabelsTitle(category, getApplicationContext(), false);
        adjustTitlesWithGender();

        texts = CategoryLabels.getLabelsText(category, this.getApplicationContext(), false);

        getCategoryParams();
        updateLayout();
        initValues();
        resetWheelAdapter();

        // Without a kid there is no last status to show, so the label is cleared.
        if (getKid() != null) {
            reinitLastStatus();
            displayLastStatus();
        } else {
            lastStatusLabel.setText("");
        }
    }

    /**
     * Shows a timer icon on each selector button whose timer is running. Ids 6, 7 and 1 are the
     * TIMER_ID values getCategoryParams gives to bottle, solid food and nursing. Nothing is shown
     * while editing, and callers must check that the selector buttons exist.
     */
    void setTimerIconOnSegmented() {
        if(statusToEdit != null) {
            return;
        }
        BCTimer timerBottle = getTimer(6);
        BCTimer timerSolidFood = getTimer(7);
        BCTimer timerNursing = getTimer(1);
        bibButton.showTimer(timerBottle.isStarted());
        eatingButton.showTimer(timerSolidFood.isStarted());
        nursingButton.showTimer(timerNursing.isStarted());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.BibQtyBtn:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick BibQtyBtn");
            // Opens a quantity entry dialog filled with the current value in its unit, such as 45
            // shown as "4.5". The edit stays empty when the value is 0.
            final LinearLayout infoLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.bibquantity, null);
            View titleLayout = infoLayout.findViewById(R.id.layoutTitle);
            titleLayout.setBackgroundColor(getTintColor());

            Button btnOK = infoLayout.findViewById(R.id.OkButton);
            btnOK.getBackground().setColorFilter(getButtonColor(), PorterDuff.Mode.SRC_ATOP);

            final EditText edit = (EditText) infoLayout.findViewById(R.id.edit);
            if (value > 0) {
                edit.setText(isOz? decimalFmt.format(value/10.0) : Integer.toString(value));
                edit.setSelection(edit.getText().length());
            }
            edit.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
            RadioGroup radioGroup = infoLayout.findViewById(R.id.QtyEntryRadioGroup);
            RadioButton roz = (RadioButton) infoLayout.findViewById(R.id.oz);
            RadioButton rml = (RadioButton) infoLayout.findViewById(R.id.ml);
            roz.setButtonTintList(ColorStateList.valueOf(getTintColor()));
            rml.setButtonTintList(ColorStateList.valueOf(getTintColor()));
            radioGroup.check(! isOz ? R.id.ml : R.id.oz);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(infoLayout);

            //Ok Btn
            Button okButton = infoLayout.findViewById(R.id.OkButton);
            // On OK a unit change is applied first, so the main radio group and the separator
            // wheel follow. The text is then parsed in the chosen unit: "4.5" in oz becomes 45 and
            // "120.7" in ml becomes 120. Text that is not a number keeps the old value, and the
            // wheels and status text are rebuilt either way.
            okButton.setOnClickListener(v1 -> {
                RadioGroup radioG = infoLayout.findViewById(R.id.QtyEntryRadioGroup);
                int idRadio = radioG.getCheckedRadioButtonId();
                if (this.isOz != (idRadio == R.id.oz)) {
                    RadioGroup radioGroup1 = findViewById(R.id.BibRadioGroup);
                    radioGroup1.check(idRadio == R.id.oz ? R.id.oz : R.id.ml);
                    onChangeUnit((idRadio == R.id.oz));
                }
                try {
                    float fertileValue = Float.parseFloat(edit.getText().toString());
                    this.value = (int) ((idRadio == R.id.oz) ? (fertileValue * 10) : fertileValue);
                } catch (NumberFormatException ignored) { }
                this.repositionQtyWheels();
                this.recalcStatusText();
                dialog.dismiss();
            });

            //Cancel Btn
            View cancelButton = infoLayout.findViewById(R.id.CancelButton);
            cancelButton.setOnClickListener(v12 -> {
                dialog.dismiss();
            });

            //set title
            TextView titleTv = infoLayout.findViewById(R.id.dialogTitle);
            titleTv.setText(R.string.BibQtyTitle);

            //show dialog
            Window window = dialog.getWindow();
            // The keyboard is opened with the dialog so the quantity can be typed at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
            break;

        case R.id.ButtonStartTimerL:
        case R.id.ButtonStartTimerR:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick " + (v.getId() == R.id.ButtonStartTimerL ? "ButtonStartTimerL" : "ButtonStartTimerR"));
            disableAutoLock();
            BCTimer timer = getTimer();

            // Starts the nursing timer on the tapped side (customParam true means left). The
            // activity date follows the start unless the user already changed the time picker.
            timer.startDate = new Date();
            timer.customStart = new Date();
            timer.customParam = v.getId() == R.id.ButtonStartTimerL;
            if (!timePickerChanged) {
                dateActivity = timer.startDate;
            }

            showHideTimerButtons();

            // Re-enable the refresh timer
            startRefreshTimer();
            // Re-start alarm if enabled
            startAlarm();
            saveTimer();
            break;

        case R.id.ButtonPauseL:
        case R.id.ButtonPauseR:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick " + (v.getId() == R.id.ButtonPauseL ? "ButtonPauseL" : "ButtonPauseR"));
            // The alarm stops before the timer pauses, and pauseTimer credits the elapsed time to
            // the active side.
            stopAlarm();
            pauseTimer(null);
            break;

        case R.id.ButtonContinueL:
        case R.id.ButtonContinueR:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick " + (v.getId() == R.id.ButtonContinueL ? "ButtonContinueL" : "ButtonContinueR"));
            disableAutoLock();
            // Continue resumes on the tapped side, which also switches sides when the other side
            // was running. The alarm is then restarted.
            continueTimer(false, v.getId() == R.id.ButtonContinueL);

            stopAlarm();
            startAlarm();
            break;

        case R.id.ButtonTimer:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick ButtonTimer");
            // For nursing, side durations are copied to the timer only when an end date exists or
            // the time picker changed, and the last side is always copied. The stop date is
            // captured before super.onClick so it can be restored afterwards.
            if (category == BCStatus.SCSTATUS_NURSING) {
                BCTimer timerNursing = getTimer();
                if (dateEnd != null || timePickerChanged) {
                    // Only copy the side durations when the end date or time picker has changed
                    timerNursing.customLDuration = leftDuration;
                    timerNursing.customRDuration = rightDuration;
                }
                timerNursing.customParam = lastIsLeft;
                Date stopDate = timerNursing.stopDate;
                super.onClick(v);
                // If the superclass left the timer running or stopped, nothing more is done.
                if (timerNursing.customStart != null || (timerNursing.stopDate != null)) {
                    return;
                }
                // Otherwise the old stop date is restored when there was one or when the timer
                // never started; in any other case the timer is stopped now.
                timerNursing.stopDate = ((stopDate != null) || (timerNursing.startDate == null && timerNursing.customStart == null)) ? stopDate : new Date();
                showHideTimerButtons();
                return;
            }
            super.onClick(v);
            break;

        case R.id.ButtonStopNursing:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick ButtonStopNursing");

            // clearTimerOnExit is set before pauseTimer so the pause that ends the timer view is
            // followed by clearing the timer.
            stopAlarm();
            stopRefreshTimer();

            prepareToExitTimerView();
            clearTimerOnExit = true;
            pauseTimer(null);
            break;
        case R.id.ButtonWheel:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick ButtonWheel");
            super.onClick(v);
            // The superclass handles the wheel button, and the menu layout is then re-applied so a
            // chosen menu still hides the pickers.
            if (category == BCStatus.SCSTATUS_EATING && menuId > 0) {
                updateMenuLayout();
            }
            break;

        case R.id.wheelbib0:
        case R.id.wheelbib1:
        case R.id.wheelbib2:

            recalcStatusText();
            break;

        case R.id.ml:
        case R.id.oz:
            // isOz() reads the radio group after the click has changed it, so the field is
            // compared with the new selection.
            onChangeUnit(isOz());
            break;

        case R.id.buttonLeft:
        case R.id.buttonRight:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick " + (v.getId() == R.id.buttonLeft ? "buttonLeft" : "buttonRight"));
            // The side buttons and the "last" radio buttons do the same thing: set the last side
            // and rebuild the text.
            setLastIsLeftOtherwiseRight(v.getId() == R.id.buttonLeft);
            recalcStatusText();
            break;

        case R.id.lastLeft:
        case R.id.lastRight:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick " + (v.getId() == R.id.lastLeft ? "lastLeft" : "lastRight"));
            setLastIsLeftOtherwiseRight(v.getId() == R.id.lastLeft);
            recalcStatusText();
            break;

        case R.id.bibButton:
        case R.id.eatingButton:
        case R.id.nursingButton:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick categoryChange");
            this.onCategoryChange(v);
            break;
        case R.id.ButtonSolidFoodType:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick ButtonSolidFoodType");
            this.onButtonSolidFoodType();
            break;

        case R.id.ButtonMenu:
            BCUtils.log(Level.INFO, "PostFeedLayout:onClick ButtonMenu");
            this.onButtonMenu();
            break;

        case R.id.StashImage:
        case R.id.StashLabel:
            // Without premium the subscription page opens instead of the stash selector.
            if(!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
                this.openPremiumSubscriptionPage();
                break;
            }
            StashSelector selector = new StashSelector();
            selector.showSelector(this);
            break;

        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * Takes the quantity from the chosen stash entry: 3.25 oz becomes 32 tenths, truncated. A unit
     * change already rebuilds the text through onChangeUnit, so only one of the two branches
     * recalculates.
     */
    public void onStashBottleSelected(BCStatus status) {
        bottleStashStatus = status;

        boolean isOz = (status.pumpGetStashUnit() == 0);
        double qty = status.pumpGetStashQuantity();
        value = (int) ((isOz ? 10 : 1) * qty);

        repositionQtyWheels();
        if (isOz != this.isOz) {
            onChangeUnit(isOz);
        } else {
            recalcStatusText();
        }

        // Display quantity + stash label.
        String stashLabel = BCStatus.pumpGetLabelNewFormat(status.params);
        if (stashLabel == null || stashLabel.isEmpty()) {
            stashLabel = BCUtils.getLabel(R.string.SelectFromStash);
        }

        String dispText = BCUtils.formatNumber(qty, isOz ? 2 : 1);
        dispText += " " + BCUtils.getLabel(isOz ? R.string.oz : R.string.ml);
        dispText += "\n" + stashLabel;

        TextView tf = findViewById(R.id.StashLabel);
        tf.setText(dispText);
        tf.setMaxLines(2);
    }

    /**
     * Lists the day's menus with the current one marked. Picking the id 0 placeholder clears
     * calendarEvent; any other entry becomes the calendar event. The layout, the notes and the
     * status text then follow the choice.
     */
    public void onButtonMenu() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeUtils.getInstance().getTheme()));
        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.list_dialog, null);
        builder.setView(viewGroup);

        TextView dialogTitle = viewGroup.findViewById(R.id.dialogTitle);
        dialogTitle.setText(R.string.select_menu);
        viewGroup.findViewById(R.id.layoutTitle).setBackgroundColor(getTintColor());

        final MenuSelectorAdapter adapter = new MenuSelectorAdapter(this, this.menusOfDay, this.menuId);

        ListView listView = viewGroup.findViewById(R.id.list);
        listView.setAdapter(adapter);

        final AlertDialog dialog = builder.create();

        listView.setOnItemClickListener((adapterView, view, position, j) -> {
            menuId = adapter.getItem(position).getEventId();
            if (menuId > 0) {
                calendarEvent = adapter.getItem(position);
            } else {
                calendarEvent = null;
            }
            updateMenuLayout();
            setMenuValues();
            recalcStatusText();
            dialog.dismiss();
        });

        //Cancel Btn
        View cancelButton = viewGroup.findViewById(R.id.CancelButton);
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * With a menu chosen, every picker row is hidden. Without one, in reduced-picker mode, the
     * reduced text row is shown and filled with the edited status's text. Otherwise the rows are
     * left as they are.
     */
    public void updateMenuLayout() {
        if (!BCPreferences.isCalendarFeatureAvailable()) {
            return;
        }

        if (menuId > 0) {
            findViewById(R.id.rowPickerLayout).setVisibility(View.GONE);
            findViewById(R.id.PickerTextLayout).setVisibility(View.GONE);
            findViewById(R.id.PickerReduceTextLayout).setVisibility(View.GONE);
        } else if (forceReducePicker && findViewById(R.id.PickerReduceTextLayout) != null) {
            findViewById(R.id.rowPickerLayout).setVisibility(View.GONE);
            findViewById(R.id.PickerReduceTextLayout).setVisibility(View.VISIBLE);
            if (reducePickerText != null && statusToEdit != null) {
                reducePickerText.setText(statusToEdit.text());
            }
        }
    }

    /**
     * With a library food, the pickers are replaced by a card showing the food's image and name.
     * Without one, the card is hidden and the reduced picker is restored when forceReducePicker is
     * set.
     */
    public void updateSolidFoodLayout() {
        if(this.solidFood != null) {
            findViewById(R.id.rowPickerLayout).setVisibility(View.GONE);
            findViewById(R.id.PickerTextLayout).setVisibility(View.GONE);
            findViewById(R.id.PickerReduceTextLayout).setVisibility(View.GONE);

            final ImageView image = findViewById(R.id.solidFoodImage);

            String imageUrl = this.solidFood.getImageUrl();
            if (imageUrl != null && imageUrl.length() > 0) {
                // Returning false from both listener methods lets Glide go on with its own
                // handling. A failed load first swaps in the default food image.
                GlideUtils.loadImage(imageUrl, image, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        image.setImageResource(R.drawable.solidfood_default);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            } else {
                // Without an image URL the image view keeps its space but shows nothing.
                image.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.solidFoodLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.row_solid_layout).setVisibility(View.GONE);

            final Button button = findViewById(R.id.solidFoodName);
            String result = getTextForSolidFoodLibrary();
            button.setText(result);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSolidFoodLibrary();
                }
            });

            final ImageButton deleteButton = findViewById(R.id.solidFoodDelete);
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the food also turns off forceReducePicker, so the recursive call
                    // takes the else branch and only hides the card before the text is rebuilt.
                    PostFeedLayout.this.solidFood = null;
                    PostFeedLayout.this.solidFoodId = null;
                    PostFeedLayout.this.forceReducePicker = false;
                    PostFeedLayout.this.updateSolidFoodLayout();
                    PostFeedLayout.this.recalcStatusText();
                }
            });

            recalcStatusText();
        } else {
            findViewById(R.id.solidFoodLayout).setVisibility(View.GONE);
            if (forceReducePicker && findViewById(R.id.PickerReduceTextLayout) != null) {
                findViewById(R.id.rowPickerLayout).setVisibility(View.GONE);
                findViewById(R.id.PickerReduceTextLayout).setVisibility(View.VISIBLE);
                if (reducePickerText != null && statusToEdit != null) {
                    reducePickerText.setText(statusToEdit.text());
                }
            }
        }
    }

    /**
     * Returns early when a menu id is set but its event has not been loaded yet. Events of type 4
     * fill the notes from their meal summary, other events from their description, and otherwise
     * the notes are cleared. Without an event the notes are cleared and the menu button asks for a
     * tap.
     */
    public void setMenuValues() {
        if(this.menuId > 0 && this.calendarEvent == null) {
            return;
        }
        if(this.calendarEvent != null) {
            if(calendarEvent.getType() == 4L) {
                notes.setText(calendarEvent.getMeal().toSummary(this));
            }else if (calendarEvent.getDescription() != null) {
                notes.setText(calendarEvent.getDescription());
            }else{
                notes.setText("");
            }
            buttonMenu.setText(calendarEvent.getTitle());
            type = calendarEvent.getMenuType();
            resetSolidFoodTypeButtonTitle();
        }else{
            notes.setText("");
            buttonMenu.setText(BCUtils.getLabel(R.string.TapToSet));
        }
    }

    /**
     * Null until the subscription callback finds meals activated for the childcare. Once set, it
     * supplies the type labels instead of the category labels.
     */
    private List<SubscriptionMealMealSettings> defaultMeals;
    /**
     * Opens a single-choice list of solid food types and highlights the one matching the current
     * type. Choosing a row sets type, the button title and the status text.
     */
    public void onButtonSolidFoodType() {
        String[] labels;
        if (defaultMeals != null) {
            labels = new String[defaultMeals.size()];
            for (int i = 0; i < defaultMeals.size(); i++) {
                labels[i] = defaultMeals.get(i).getLabel();
            }
        } else {
            labels = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_SOLID_FOOD_TYPE, this.getApplicationContext(), false);

        }
        final String[] titles2 = labels;
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeUtils.getInstance().getTheme()));
        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.list_dialog, null);

        builder.setView(dialogView);
        TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(R.string.solid_food_type);
        dialogView.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());

        selection = BCUtils.findSelection(type, titles2);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_color, titles2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = convertView == null ? inflater.inflate(R.layout.dialog_color, parent, false) : convertView;

                ImageView image = row.findViewById(R.id.Color);
                image.setVisibility(View.GONE);

                TextView textTitle = row.findViewById(R.id.TextColor);
                textTitle.setText(titles2[position]);
                // The first time a row view is used, its default text colours are saved in its
                // tag, so a recycled row can get them back when it is no longer the highlighted
                // one.
                if (row.getTag() == null) {
                    row.setTag(textTitle.getTextColors());
                }

                if (position == selection) {
                    row.setBackgroundColor(getTintColor());
                    textTitle.setTextColor(Color.BLACK);
                } else {
                    row.setBackgroundColor(getThemeColor(28));
                    textTitle.setTextColor((ColorStateList) row.getTag());
                }
                return row;
            }
        };

        final ListView listView = dialogView.findViewById(R.id.list);
        listView.setAdapter(adapter);

        final AlertDialog dialog = builder.create();

        // The lambda's selection parameter hides the field of the same name, so the field is set
        // explicitly through PostFeedLayout.this. Out-of-range positions leave type and the button
        // unchanged.
        listView.setOnItemClickListener((adapterView, view, selection, l) -> {
            PostFeedLayout.this.selection = selection;

            if (selection >= 0 && selection < titles2.length) {
                type = titles2[selection];
            }

            if (PostFeedLayout.this.selection >= 0 && PostFeedLayout.this.selection < titles2.length) {
                if(buttonSolidFoodType != null) {
                    buttonSolidFoodType.setText(type);
                }
            }

            recalcStatusText();
            dialog.dismiss();
        });

        //Cancel Btn
        View cancelButton = dialogView.findViewById(R.id.CancelButton);
        cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Stores a new solid food quantity and unit and refreshes the button and the text. With a
     * library food, the card is redrawn so its name button shows the new quantity.
     */
    public void quantityChanged(String qty, String unit) {
        this.unitTxt = unit;
        this.quantityTxt = qty;

        resetQuantityButtonTitle();
        recalcStatusText();

        if(this.category == BCStatus.SCSTATUS_EATING && this.solidFood != null) {
            updateSolidFoodLayout();
        }
    }

    /**
     * Only a null quantity shows "tap to set". An empty quantity gives an empty title, and the
     * unit is appended only when present.
     */
    public void resetQuantityButtonTitle() {
        // Update the title
        if (this.quantityTxt == null) {
            this.buttonQuantity.setText(R.string.TapToSet);
        } else {
            String txt = this.quantityTxt;
            if (this.unitTxt != null && !this.unitTxt.isEmpty()) {
                txt += " " + this.unitTxt;
            }
            this.buttonQuantity.setText(txt);
        }
    }

    /**
     * For a type 4 menu event, the meal's type label replaces both the button text and type, but
     * only when type is already non-null.
     */
    public void resetSolidFoodTypeButtonTitle() {
        if(buttonSolidFoodType == null) return;
        if (this.type == null) {
            this.buttonSolidFoodType.setText(R.string.TapToSet);
        } else {
            if(this.calendarEvent != null && this.calendarEvent.getType() == 4L) {
                buttonSolidFoodType.setText(calendarEvent.getMeal().getTypeLabel());
                this.type = calendarEvent.getMeal().getTypeLabel();
            } else {
                buttonSolidFoodType.setText(this.type);
            }
        }
    }

    /**
     * An index outside texts gives an empty string. Otherwise the kid placeholders are filled and
     * quantity and unit are appended, as in "…: 2 tbsp".
     */
    @Override
    public String recalcStatusTextForWheelIndex(int index) {
        if (index < 0 || index >= texts.length) {
            return "";
        }

        String result = texts[index];
        result = BCStatus.replaceTextForKid(result, this.getKid());
        if(this.quantityTxt != null && !this.quantityTxt.isEmpty()) {
            result += ": "+this.quantityTxt;
            if(this.unitTxt != null && !this.unitTxt.isEmpty()) {
                result += " "+this.unitTxt;
            }
        }
        return result;
    }

    @Override
    public void showHideTimerButtons() {
        // For the single-timer categories, the stop button and the timer row show only in the
        // timer view with a started or paused timer. Bottle and cup hide their quantity wheels in
        // the timer view.
        if (this.category != BCStatus.SCSTATUS_NURSING) {
            BCTimer timerSolid = getTimer();
            boolean started = timerSolid.isStartedOrPaused();

            findViewById(R.id.ButtonStopNursing).setVisibility(View.GONE);
            findViewById(R.id.ButtonStop).setVisibility(started && this.isTimerView ? View.VISIBLE : View.GONE);
            findViewById(R.id.RowTimerButtonsNursing).setVisibility(View.GONE);
            findViewById(R.id.RowTimerButtons).setVisibility(started && this.isTimerView ? View.VISIBLE : View.GONE);
            if (this.category == BCStatus.SCSTATUS_BIB || this.category == BCStatus.SCSTATUS_CUP) {
                safeSetVisibility(R.id.wheelLayout, this.isTimerView ? View.GONE : View.VISIBLE);
            }
            super.showHideTimerButtons();
            // Called after the superclass so that a chosen menu or library food again hides the
            // picker rows the superclass may have changed.
            if (this.menuId > 0 && this.category == BCStatus.SCSTATUS_EATING) {
                updateMenuLayout();
            }
            if (solidFood != null && this.category == BCStatus.SCSTATUS_EATING) {
                updateSolidFoodLayout();
            }
        } else {
            if (this.isTimerView) {
                this.viewSwitcher.setDisplayedChild(1);
                BCTimer timerNursing = getTimer();
                boolean isTimerStarted = timerNursing.isStartedOrPaused();
                boolean isPaused = timerNursing.isPaused();
                // A side counts as active only while the timer is started and not stopped.
                // customParam true means left.
                boolean isLeft = isTimerStarted && timerNursing.stopDate == null && timerNursing.customParam;
                boolean isRight = isTimerStarted && timerNursing.stopDate == null && !timerNursing.customParam;

                buttonStartTimerL.setVisibility(isTimerStarted ? View.GONE : View.VISIBLE);
                buttonStartTimerR.setVisibility(isTimerStarted ? View.GONE : View.VISIBLE);
                findViewById(R.id.ButtonStopSave).setVisibility(isTimerStarted ? View.VISIBLE : View.INVISIBLE);
                findViewById(R.id.RowTimerButtonsNursing).setVisibility(isTimerStarted ? View.VISIBLE : View.GONE);
                findViewById(R.id.RowTimerButtons).setVisibility(View.GONE);
                findViewById(R.id.ButtonStopNursing).setVisibility(isTimerStarted ? View.VISIBLE : View.GONE);
                findViewById(R.id.ButtonStop).setVisibility(View.GONE);

                buttonPausedTimerR = findViewById(R.id.ButtonPauseR);
                // Running on the left shows Pause Left and Continue Right, and Continue Right
                // switches sides. Running on the right is the mirror image. When paused, both
                // Continue buttons show and neither Pause does.
                buttonPausedTimerL.setVisibility(isPaused ? View.GONE : (!isLeft ? View.GONE : View.VISIBLE));
                buttonPausedTimerR.setVisibility(isPaused ? View.GONE : (!isRight ? View.GONE : View.VISIBLE));

                buttonContinueTimerR = findViewById(R.id.ButtonContinueR);
                buttonContinueTimerL.setVisibility(isPaused ? View.VISIBLE : (!isRight ? View.GONE : View.VISIBLE));
                buttonContinueTimerR.setVisibility(isPaused ? View.VISIBLE : (!isLeft ? View.GONE : View.VISIBLE));

                // The inactive or paused side is drawn gray, and the active side uses theme colour
                // 29.
                int grayColor = Color.rgb(170, 170, 170);
                findViewById(R.id.textTimerPaused).setVisibility(isPaused ? View.VISIBLE : View.GONE);
                textTimerDurationL.setTextColor(isPaused ? grayColor : (!isLeft ? grayColor : getThemeColor(29)));
                textLabelL.setTextColor(isPaused ? grayColor : (!isLeft ? grayColor : getThemeColor(29)));
                textTimerDurationR.setTextColor(isPaused ? grayColor : (!isRight ? grayColor : getThemeColor(29)));
                textLabelR.setTextColor(isPaused ? grayColor : (!isRight ? grayColor : getThemeColor(29)));

                textLabelL.setText(textL + (lastIsLeft()?textLastSide:""));
                textLabelR.setText(textR + (lastIsRight()?textLastSide:""));

                // In landscape the paused label stays hidden even while paused, which overrides
                // the visibility set a few lines above.
                findViewById(R.id.textTimerPaused).setVisibility(isLandscapeOrientation||(!isPaused) ? View.GONE : View.VISIBLE);

                displayTimerText();
                if (timerNursing.isStartedOrPaused()) {
                    startRefreshTimer();
                }
                disableAutoLock();
            } else {
                stopRefreshTimer();
                this.viewSwitcher.setDisplayedChild(0);

                // The wheels are set with their listener removed, so showing 750 s as index 13
                // does not fire onChanged, which would round the durations to whole minutes.
                setLastSidePickerMode();
                wheelL.removeChangingListener(this);
                wheelL.setCurrentItem((getLeftDuration()/60)+1);
                wheelL.addChangingListener(this);
                wheelR.removeChangingListener(this);
                wheelR.setCurrentItem((getRightDuration()/60)+1);
                wheelR.addChangingListener(this);

                enableAutoLock();
            }
            safeSetVisibility(R.id.nursingWheelLayout, this.isTimerView ? View.GONE : View.VISIBLE);
            redisplayAlarm();
        }
        // The selector buttons exist only without a category from the intent, so the timer icons
        // are updated only then.
        if(!withCategory) {
            setTimerIconOnSegmented();
        }
    }

    @Override
    public void displayTimerText() {
        // In the nursing timer view, each side label shows its stored seconds. Time between
        // customStart and stopDate, when both are set, is added to the side in customParam.
        // deltaMs holds whole seconds because the millisecond difference is divided by 1000.
        if (this.category == BCStatus.SCSTATUS_NURSING) {
            if (!this.isTimerView) {
                return;
            }
            
            long deltaMs;
            int leftDurationTmp = getLeftDuration();
            int rightDurationTmp = getRightDuration();
            BCTimer timer = getTimer();
        
            // We add the current duration to the display
            Date stopDate = timer.stopDate;
            Date customStartTmp = timer.customStart;

            // Check if we are currently clocking
            if ((customStartTmp != null) && (stopDate != null)) {
                deltaMs = (stopDate.getTime() - customStartTmp.getTime()) / 1000;
            } else {
                deltaMs = 0;
            }
            // Add included time
            if (timer.customParam) {
                leftDurationTmp += (int) deltaMs;
            } else {
                rightDurationTmp += (int) deltaMs;
            }
            // Display current time touching only textview which needed to be refreshed for less flicker
            if (leftDurationTmp != oldLDuration) {
                displayTimerText(leftDurationTmp, textTimerDurationL);
            }
            if (rightDurationTmp != oldRDuration) {
                displayTimerText(rightDurationTmp, textTimerDurationR);
            }
            oldRDuration = rightDurationTmp;
            oldLDuration = leftDurationTmp;
            
            int pausedDeltaSeconds = timer.pausedSeconds;
            
            
            onDurationChanged(timer.getDuration(), pausedDeltaSeconds, true);

            // While the timer runs, an existing end time keeps following the current time.
            if (timer.stopDate == null && dateEnd != null) {
                setEndTime(new Date());
            }
            displayPausedText();
        } else {
            super.displayTimerText();
        }
    }

    //  Timer management when a timer stop or is paused
    @Override
    public void pauseTimer(Date d) {

        // Stops the nursing timer at d, or now when d is null. Seconds since customStart, counted
        // to now rather than to d, are added to the active side and clamped at 0. For example,
        // customStart 90 s ago on the left adds 90 to customLDuration. Clearing customStart keeps
        // the time from being counted twice.
        if (this.category == BCStatus.SCSTATUS_NURSING) {
            BCTimer timerNursing = getTimer();
            timerNursing.stopDate = ((d!=null)?d:new Date());
            long deltaMs;

            // Check if we already pressed Custom Start to save nursing time
            if (timerNursing.customStart != null) {
                deltaMs = (new Date().getTime() - timerNursing.customStart.getTime()) / 1000;
            } else {
                deltaMs = 0;
            }

            if (timerNursing.customParam) {
                timerNursing.customLDuration += (int) deltaMs;
                if (timerNursing.customLDuration < 0) {
                    timerNursing.customLDuration = 0;
                }
            } else {
                timerNursing.customRDuration += (int) deltaMs;
                if (timerNursing.customRDuration < 0) {
                    timerNursing.customRDuration = 0;
                }
            }
            timerNursing.customStart = null;
            showHideTimerButtons();
            saveTimer();
        } else {
            super.pauseTimer(d);
        }
    }

    //  Timer management when a timer continue
    @Override
    public void continueTimer(boolean reinit, boolean param) {

        // A stopped timer adds its stopped time to pausedSeconds, or resets pausedSeconds when
        // reinit is true. If the timer was still running, the time since customStart goes to the
        // previous side before customParam changes. For example, 120 s on the left then Continue
        // Right adds 120 to the left and restarts counting on the right.
        if (this.category == BCStatus.SCSTATUS_NURSING) {
            BCTimer timerNursing = getTimer();
            if (timerNursing.stopDate != null) {
                if (reinit) {
                    timerNursing.pausedSeconds = 0;
                } else {
                    timerNursing.pausedSeconds += (int) ((new Date().getTime() - timerNursing.stopDate.getTime()) / 1000);
                }
            }

            if (timerNursing.customStart != null) {
                // Add the elapsed time to the side being fed
                long deltaMs = (new Date().getTime() - timerNursing.customStart.getTime()) / 1000;
                if (timerNursing.customParam) {
                    timerNursing.customLDuration += (int) deltaMs;
                } else {
                    timerNursing.customRDuration += (int) deltaMs;
                }
            }
            timerNursing.stopDate = null;
            timerNursing.customStart = new Date();
            timerNursing.customParam = param;
            showHideTimerButtons();
            startRefreshTimer();
            saveTimer();
            // Resuming cancels a pending clear, so leaving the timer view later keeps the timer.
            clearTimerOnExit = false;
        } else {
            super.continueTimer(reinit, param);
        }
    }
    
    @Override
    void onDateChanged(Button btn, Date newDate){
        // For nursing, a new start date is clamped to the end date, or to now when there is none,
        // before being split between the sides.
        if (this.category == BCStatus.SCSTATUS_NURSING) {
            if (btn == buttonDate) {
                Date endRef = (dateEnd == null) ? new Date() : dateEnd;
                onDateOrDurationChanged((newDate.getTime() > endRef.getTime()) ? endRef : newDate, 0);
            } else if (btn == buttonUntil) {
                // The new end gives a duration in seconds from the start, minus the paused
                // seconds. If the paused seconds are larger, the pause shrinks instead: paused 300
                // s and duration 200 s leave paused 100 s and duration 0.
                int duration = (newDate == null) ? 0 : (int)((newDate.getTime() - dateActivity.getTime()) / 1000);
                BCTimer nursingTimerInit = getTimer();
                if (nursingTimerInit != null) {
                    if (nursingTimerInit.pausedSeconds > duration) {
                        nursingTimerInit.pausedSeconds -= duration;
                        duration = 0;
                    } else {
                        duration -= nursingTimerInit.pausedSeconds;
                    }
                }
                // An end before the start resets both sides and the duration to zero, moves the
                // start to the end and stops the timer there.
                if (duration < 0) { // stop now.
                    this.setEndTime(newDate);
                    this.updateButtonStartTime((Date)dateEnd.clone());
                    this.timePickerChanged = true;
                    this.setDuration(0);
                    nursingTimerInit.startDate = (Date)dateEnd.clone();
                    nursingTimerInit.customLDuration = 0;
                    nursingTimerInit.customRDuration = 0;
                    this.leftDuration = 0;
                    this.rightDuration = 0;

                    pauseTimer(dateEnd);
                    recalcStatusText();
                } else {
                    this.onDateOrDurationChanged(null, duration);
                }
            }
        } else {
            super.onDateChanged(btn, newDate);
            // For solid food, changing the date reloads that day's menus.
            if(this.category == BCStatus.SCSTATUS_EATING && btn == buttonDate) {
                getMenusOfDay(newDate);
            }
        }
    }
    
    /**
     * deltaDate is the signed change in seconds. For a duration it is the target minus
     * getDuration() times 60. For a start date it is measured from the activity date when the
     * picker was already changed, and from now otherwise; a positive value means time is added.
     */
    void onDateOrDurationChanged(Date d, int duration){
        long deltaDate;
        if (d == null) {
            deltaDate = duration - (getDuration() * 60);
        } else if(timePickerChanged){
            deltaDate = (dateActivity.getTime() - d.getTime()) / 1000;
        } else {
            deltaDate = (new Date().getTime() - d.getTime()) / 1000;
        }

        if (deltaDate <= 0 && d != null) {
            timePickerChanged = true;
        }
        
        // Removals go to a side automatically when possible. If left has no time, right takes it;
        // else if right has no time, left takes it; else if the total would drop below 60, both
        // share it. For example, left 0, right 600 s and a delta of -120 take 120 s from the
        // right. Other cases ask the user.
        if (deltaDate < 0) {
            int currentDuration = getLeftDuration();
            if (currentDuration == 0) {                             // Left not used: use right
                changeStartDateOrDurationWithSide(d, duration, R.id.right);
                return;
            }
        
            currentDuration = getRightDuration();
            if (currentDuration == 0) {                             // Right not used: use left
                changeStartDateOrDurationWithSide(d, duration, R.id.left);
                return;
            }
        
            currentDuration = getLeftDuration() + getRightDuration();
            if ((currentDuration + deltaDate) < 60) {               // Nothing left to remove. Use same on right and left
                changeStartDateOrDurationWithSide(d, duration, R.id.both);
                return;
            }
        }

        if (deltaDate != 0) {
            showChooseSideDialog(d, duration, deltaDate > 0);
        }
    }
    
    /**
     * Applies delta, computed the same way as in onDateOrDurationChanged, to the chosen side.
     * "Both" splits it in halves that Java truncates toward zero, so -121 gives -60 to each side.
     * "None" with a date moves the end by the same amount so the duration stays unchanged.
     */
    void changeStartDateOrDurationWithSide(Date d, int duration, int buttonSelected) {
        long currentDuration = getDuration();
        Date newEndDate = null;
        int delta;
        
        if (d == null) {
            delta = duration - getDuration()*60;
        } else if(timePickerChanged){
            delta = (int) (dateActivity.getTime() - d.getTime())/1000;
        } else {
            delta = (int) (new Date().getTime() - d.getTime())/1000;
        }
        
        // Lock the time picker.
        if (d != null) {
            timePickerChanged = true;
        }
        
        if (buttonSelected == R.id.left) {
            setLeftDuration(getLeftDuration()+delta);
            // When nothing was recorded yet, the side that receives the time becomes the last
            // side.
            if (currentDuration == 0) {
                setLastIsLeftOtherwiseRight(true);
            }
        } else if (buttonSelected == R.id.right) {
            setRightDuration(getRightDuration()+delta);
            if (currentDuration == 0) {
                setLastIsLeftOtherwiseRight(false);
            }
        } else if (buttonSelected == R.id.both) {
            int half = delta / 2;
            setLeftDuration(getLeftDuration()+half);
            setRightDuration(getRightDuration()+half);
        } else if (buttonSelected == R.id.none) {
            if(d == null) {
                // we do not change start time
            } else {
                Date endRef = (dateEnd == null) ? new Date() : dateEnd;
                newEndDate = new Date(endRef.getTime() - (delta*1000));
                delta = 0;
            }
        }

        // Sanity check
        if(delta < 0) {
            leftDuration = this.isTimerView ? getTimer().customLDuration : this.leftDuration;
            rightDuration = this.isTimerView ? getTimer().customRDuration : this.rightDuration;
            if(leftDuration < 0) {
                setRightDuration(rightDuration + leftDuration);
                setLeftDuration(0);
            }
            if(rightDuration < 0) {
                setLeftDuration(leftDuration + rightDuration);
                setRightDuration(0);

                // Sanity check again
                if(getLeftDuration() < 0) {
                    setLeftDuration(0);
                }
            }
        }

        // In the timer view, a timer that is not both started and stopped restarts its count from
        // now.
        BCTimer timer = this.getTimer();
        if(timer != null && this.isTimerView){
            if(timer.startDate == null || timer.stopDate == null) {
                timer.customStart = new Date();
            }
        }

        // A start date with "none" moves both the start and the end, then stops the timer at the
        // new end. Any other start date goes to the superclass date handler, with the end
        // defaulted to now.
        if(d != null) {
            if(newEndDate != null) {
                updateButtonStartTime(d);

                if(this.isTimerView) {
                    timer.startDate = d;
                }

                setEndTime(newEndDate);
                endTimeChanged = true;

                pauseTimer(dateEnd);

                showHideTimerButtons();

                recalcStatusText();
            } else {
                if (dateEnd == null) {
                    dateEnd = new Date();
                }
                super.onDateChanged(buttonDate, d);
            }

            return;
        }

        // The duration path passes the new duration with the paused seconds on, then stops the
        // timer at the end date.
        onDurationChanged(duration, timer != null ? timer.pausedSeconds : 0, true);

        pauseTimer(dateEnd);
    }
    
    /**
     * Asks which side gains or loses the time, with the title chosen by changeSide. OK passes the
     * checked radio id, which is one of left, right, both or none.
     */
    void showChooseSideDialog(final Date d, final int duration, boolean changeSide) {
        final Dialog chooseSideDialog = new Dialog(this);
        chooseSideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup dialogView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_nursing_sidechooser, null);
        chooseSideDialog.setContentView(dialogView);

        TextView titleDialog = chooseSideDialog.findViewById(R.id.dialogTitle);
        titleDialog.setText(changeSide ? R.string.chooseSideAddText : R.string.chooseSideRemoveText);

        View okButton = dialogView.findViewById(R.id.OkButton);
        okButton.setOnClickListener(v -> {
            chooseSideDialog.dismiss();
            RadioGroup radio = dialogView.findViewById(R.id.radioGroup);
            changeStartDateOrDurationWithSide(d, duration, radio.getCheckedRadioButtonId());
        });

        // If we have input more Minutes, then we can't have None
        if (duration > 0) {
            dialogView.findViewById(R.id.none).setVisibility(View.GONE);
        }

        View cancelButton = dialogView.findViewById(R.id.CancelButton);
        cancelButton.setOnClickListener(v -> {
            chooseSideDialog.dismiss();
        });

        View title = chooseSideDialog.findViewById(R.id.layoutTitle);
        title.setBackgroundColor(getTintColor());
        Button btnOK = dialogView.findViewById(R.id.OkButton);
        btnOK.getBackground().setColorFilter(getButtonColor(), PorterDuff.Mode.SRC_ATOP);

        RadioButton left = (RadioButton) dialogView.findViewById(R.id.left);
        RadioButton both = (RadioButton) dialogView.findViewById(R.id.both);
        RadioButton right = (RadioButton) dialogView.findViewById(R.id.right);
        RadioButton none = (RadioButton) dialogView.findViewById(R.id.none);

        left.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        right.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        both.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        none.setButtonTintList(ColorStateList.valueOf(getTintColor()));

        chooseSideDialog.show();
    }

    @Override
    public void prepareToExitTimerView() {
        // When leaving nursing timer mode, the timer's side seconds and last side are copied into
        // the picker fields so the wheels show what the timer recorded.
        super.prepareToExitTimerView();

        if (this.category == BCStatus.SCSTATUS_NURSING) {
            // Copy the timer's side durations and last side back to the picker values
            BCTimer timerNursing = getTimer();
            leftDuration = timerNursing.getCustomLDuration();
            rightDuration = timerNursing.getCustomRDuration();
            lastIsLeft = timerNursing.customParam;
            lastIsRight = !lastIsLeft;
        }
    }
    
    /**
     * Marks the last side on both pairs of controls. -1 is opaque white as an ARGB int, so the
     * selected side gets white text on the tint colour.
     */
    void setLastSidePickerMode() {
        boolean left = lastIsLeft();
        boolean right = lastIsRight();

        radioL.setText(left
                ? BCUtils.getLabel(R.string.Left) + " ("
                + BCUtils.getLabel(R.string.LastSide) + ")"
                : BCUtils.getLabel(R.string.Left));
        radioR.setText(right
                ? BCUtils.getLabel(R.string.Right) + " ("
                + BCUtils.getLabel(R.string.LastSide) + ")"
                : BCUtils.getLabel(R.string.Right));
        radioL.setBackgroundColor(left ? getTintColor() : getThemeColor(28));
        radioR.setBackgroundColor(right ? getTintColor() : getThemeColor(28));
        radioL.setTextColor(left ? -1 : getThemeColor(this, 3));
        radioR.setTextColor(right ? -1 : getThemeColor(this, 3));

        lastLeft.setChecked(left);
        lastLeft.setTextColor(left ? getThemeColor(29) : getResources().getColor(R.color.grayColor));
        lastRight.setChecked(right);
        lastRight.setTextColor(right ? getThemeColor(29) : getResources().getColor(R.color.grayColor));
    }
    
    /**
     * Wheel indexes become minutes as index - 1, clamped at 0, so "Off" and "0 mn" both count as
     * 0. If only one side has minutes, it becomes the last side. If neither side is marked yet,
     * the side of the moved wheel is marked. For example, left index 11 and right index 0 give 600
     * s on the left and left as last side.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (this.category == BCStatus.SCSTATUS_NURSING) {
            int nbLMin = wheelL.getCurrentItem()-1;
            if (nbLMin < 0) {
                nbLMin = 0;
            }
        
            int nbRMin = wheelR.getCurrentItem()-1;
            if (nbRMin < 0) {
                nbRMin = 0;
            }
        
            leftDuration = nbLMin*60;
            rightDuration = nbRMin*60;
        
            if (nbLMin == 0 && nbRMin > 0) {
                setLastIsLeftOtherwiseRight(false);
            } else if (nbLMin > 0 && nbRMin == 0) {
                setLastIsLeftOtherwiseRight(true);
            } else if (!this.lastIsLeft && !this.lastIsRight) {
                setLastIsLeftOtherwiseRight(wheel == wheelL);
            }
            
            // Récupération de la durée
            int durationTmp = (nbLMin+nbRMin)*60;

            // Paused seconds count only for new entries. An edited status passes 0.
            int paused = 0;
            if (statusToEdit == null) {
                paused = getTimer().pausedSeconds;
            }
            onDurationChanged(durationTmp, paused, false);
        } else {
            super.onChanged(wheel, oldValue, newValue);
        }
    }
    
    /**
     * In the timer view the paused seconds are added to the requested duration. If the total is at
     * least 60 and the resulting start (now minus the total) is earlier than the current start, it
     * is handled as a start date change; otherwise it is a plain duration change.
     */
    @Override
    public void changeDuration(int duration) {
        if (this.category == BCStatus.SCSTATUS_NURSING) {
            int totalDuration = duration;
            if (this.isTimerView) {
                totalDuration += getTimer().pausedSeconds;
            }
            if (totalDuration >= 60) {
                long newStart = new Date().getTime() - (totalDuration*1000);
                if (dateActivity.getTime() > newStart) { // we shouldn't have negative time.
                    onDateOrDurationChanged(new Date(newStart), duration);
                    return;
                }
            }
            onDateOrDurationChanged(null, duration);
        } else {
            super.changeDuration(duration);
        }
    }
    
    /**
     * While the timer view shows a started timer, the timer's side is the truth. Otherwise the
     * picker field is used.
     */
    boolean lastIsLeft() {
        if (this.isTimerView && getTimer().startDate != null) {
            return getTimer().customParam;
        }
        return this.lastIsLeft;
    }
    
    /**
     * In the timer view only the timer's side changes, and showHideTimerButtons redraws it later.
     * In picker mode both flags change and the side buttons are redrawn at once.
     */
    void setLastIsLeftOtherwiseRight(boolean isLeft) {
        if (this.isTimerView) {
            getTimer().customParam = isLeft;
        } else {
            this.lastIsLeft = isLeft;
            this.lastIsRight = !this.lastIsLeft;
            setLastSidePickerMode();
        }
    }
    
    boolean lastIsRight() {
        if (this.isTimerView && getTimer().startDate != null) {
            return getTimer().customParam == false;
        }
        return this.lastIsRight;
    }
    
    /**
     * The timer view reads the timer's seconds and picker mode reads the field. Negative values
     * come back as 0.
     */
    int getLeftDuration() {
        int duration = this.isTimerView ? getTimer().getCustomLDuration() : this.leftDuration;
        return Math.max(duration, 0);
    }
    
    int getRightDuration() {
        int duration = this.isTimerView ? getTimer().getCustomRDuration() : this.rightDuration;
        return Math.max(duration, 0);
    }
    
    /**
     * The wheel listener is removed while the wheel is positioned. Otherwise onChanged would round
     * the seconds to minutes: 750 s would be stored as 720.
     */
    void setLeftDuration(int duration) {
        this.leftDuration = duration;
        if (this.isTimerView) {
            getTimer().customLDuration = this.leftDuration;
        } else {
            wheelL.removeChangingListener(this);
            wheelL.setCurrentItem((this.leftDuration/60)+1);
            wheelL.addChangingListener(this);
        }
    }
    
    void setRightDuration(int duration) {
        this.rightDuration = duration;
        if (this.isTimerView) {
            getTimer().customRDuration = this.rightDuration;
        } else {
            wheelR.removeChangingListener(this);
            wheelR.setCurrentItem((this.rightDuration/60)+1);
            wheelR.addChangingListener(this);
        }
    }
    
    /**
     * In the timer view this is always plain nursing. In picker mode, index 0 is "Off" and index 1
     * is "0 mn", so left Off with right at "0 mn" gives the right-side category, and the reverse
     * gives the left-side one. Every other combination is plain nursing.
     */
    @Override
    public int getStatusCategory() {
        if (this.category != BCStatus.SCSTATUS_NURSING) {
            return super.getStatusCategory();
        }
        if(this.isTimerView) {
            return BCStatus.SCSTATUS_NURSING;
        }
        int nbLMin = wheelL.getCurrentItem();
        int nbRMin = wheelR.getCurrentItem();
        if (nbLMin < 1 && nbRMin == 1) {
            return BCStatus.SCSTATUS_NURSING_R;
        }
        if (nbLMin == 1 && nbRMin < 1) {
            return BCStatus.SCSTATUS_NURSING_L;
        }
        return BCStatus.SCSTATUS_NURSING;
    }

    /**
     * Chooses the verb and the "last …" heading for the current category. Other categories leave
     * the last status text unchanged.
     */
    @Override
    public void reinitLastStatusText() {

        String label;
        String statusText;

        switch (category) {
            case BCStatus.SCSTATUS_NURSING: {
                label = BCUtils.getLabel(R.string.Nursed);
                statusText = formatLastStatusFullText(label);
                setLastStatusText(BCUtils.getLabel(R.string.LastNursing), statusText);
                break;
            }

            case BCStatus.SCSTATUS_BIB:
                label = BCUtils.getLabel(R.string.Drank);
                statusText = formatLastStatusFullText(label);
                setLastStatusText(BCUtils.getLabel(R.string.LastBootle), statusText);
                break;

            case BCStatus.SCSTATUS_CUP:
                label = BCUtils.getLabel(R.string.Drank);
                statusText = formatLastStatusFullText(label);
                setLastStatusText(BCUtils.getLabel(R.string.LastCup), statusText);
                break;

            case BCStatus.SCSTATUS_EATING:
                label = BCUtils.getLabel(R.string.Ate);
                statusText = formatLastStatusFullText(label);
                setLastStatusText(BCUtils.getLabel(R.string.LastEating), statusText);
                break;
        }

    }

    /**
     * Results come back through the launcher registered in onCreate, which accepts only a returned
     * food.
     */
    private void openSolidFoodLibrary() {
        Intent intent = new Intent(this, SolidFoodLibraryActivity.class);
        solidFoodLibraryLauncher.launch(intent);
    }

    @Override
    public boolean doSave() {
        return super.doSaveWithPhotos();
    }

    @Override
    public BCStatus getStatusForSave(BCKid kid) {
        // The text is rebuilt first, so the saved text matches the current wheels, side and
        // quantity even when no listener fired.
        recalcStatusText();
        String result = text.getText().toString();
        return internalGetStatusForSave(kid, result);
    }

    @Override
    public BCStatus internalGetStatusForSave(BCKid kid, String result, BCStatus timerStatus) {
        // Solid food statuses take the food id from the chosen food, then from the stored id, or
        // clear it. The food reaction is always copied.
        BCStatus status = super.internalGetStatusForSave(kid, result, timerStatus);
        if(status != null && this.category == BCStatus.SCSTATUS_EATING) {
            if(this.solidFood != null) {
                status.solidFoodId = this.solidFood.getFoodId();
            } else if (this.solidFoodId != null) {
                status.solidFoodId = this.solidFoodId;
            } else {
                status.solidFoodId = null;
            }
            status.reactionfood = this.reactionFood;
        }
        return status;
    }

    /**
     * Each reaction view's tag holds its reaction number as a string. Tapping the selected
     * reaction clears it to 0, and tapping another selects it. The method then calls itself again
     * to recolour the views, so views missing from the layout are skipped each time.
     */
    private void updateSolidFoodReaction() {
        int[] reactionSolidFood = new int[] {
                R.id.ReactionFoodLoved,
                R.id.ReactionFoodNeutral,
                R.id.ReactionFoodDisliked,
                R.id.ReactionFoodAllergy
        };

        for(int i = 0 ; i < reactionSolidFood.length ; i++) {
            TextView txtView = (TextView) findViewById(reactionSolidFood[i]);
            if(txtView == null) {
                continue;
            }

            final int tag = Integer.parseInt((String) txtView.getTag());

            txtView.setText(BCStatus.getSolidFoodReaction(tag));
            if(reactionFood == tag) {
                txtView.setTextColor(getResources().getColor(R.color.blueColor));
                txtView.setBackgroundResource(R.drawable.reaction_food_button_selected_bg);
            } else {
                txtView.setTextColor(BCActivity.getThemeColor(this, 51));
                txtView.setBackgroundResource(R.drawable.reaction_food_button_bg);
            }

            txtView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(reactionFood == tag) {
                        reactionFood = 0;
                    } else {
                        reactionFood = tag;
                    }
                    updateSolidFoodReaction();
                }
            });
        }
    }
}
