/*
 * Records a pumping entry: the user enters left, right or combined amounts in ounces or
 * millilitres, can label the bottle, and can send the milk to one of up to three named stashes.
 * The amounts live in leftQty, rightQty, totalQty and stashQty. Each edit goes through
 * setQuantity's dialog, then setQuantityValue, onChangeUnit and updateQuantity, and the result is
 * pushed to the pager fragments and the stash button. getStatusParam packs the state into a
 * semicolon-separated string, and recalcStatusText decodes that string again to build the visible
 * summary. On save, doSave first queues a separate milk-stash entry when a stash is selected, then
 * saves the pumping entry itself.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.milkstash.ListStashActivity;
import com.ralmelor.bc.ui.post.fragments.PumpingFragmentAdapter;
import com.ralmelor.bc.ui.settings.CustomizeCategory;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.PumpingCircleButtonView;
import com.ralmelor.widgets.SegmentedButtonView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPumpingLayout extends PostGenericWithTimerLayout2 implements View.OnClickListener, View.OnLongClickListener {

    /**
     * These values have three roles. currentQty uses all four to say which amount the dialog
     * edits. As pager indices only 0 and 1 occur: the dot labelled Left/Right selects page 0 and
     * the dot labelled Both selects page 1. In the status parameter string, the side field is 0
     * for left only, 2 for right only and 1 for a combined amount.
     */
    static final int LEFT_SIDE = 0;
    static final int RIGHT_SIDE = 1;
    static final int BOTH_SIDE = 2;
    static final int STASH_QUANTITY = 3;
    /**
     * Preference keys for the unit flag, the bottle label, the last amounts as
     * "total;left;right;page" written by updateQuantity, and the pager page stored by
     * onStatusSaved.
     */
    static final String PREFS_ISOZ = "PumpIsOz";
    static final String PREFS_BOTTLELABEL = "PumpBottleLabel";
    static final String PREFS_PUMPING_LAST_QUANTITY = "PumpLastQuantity";
    static final String PREFS_SIDE = "PumpSide";


    ViewPager vpPager;
    PumpingFragmentAdapter adapterViewPager;
    EditText bottleLabelEdit;
    boolean isoz; // true = oz , false = ml
    String bottleLabel;
    /**
     * Which amount the quantity dialog edits, one of the four constants above. setQuantityValue,
     * onChangeUnit and updateQuantity all branch on it, so it must be set before setQuantity opens
     * the dialog.
     */
    int currentQty;
    /**
     * All amounts are in the unit given by isoz. A stashQty of zero means the stash amount falls
     * back to totalQty, and then to leftQty + rightQty.
     */
    double leftQty, rightQty, totalQty, stashQty;
    /**
     * Title of the selected stash, or null when none is selected. It is compared against the
     * button texts, not against an id.
     */
    String stashName;
    /**
     * True when stash titles exist and either a new entry is being made or the edited entry
     * already had a stash.
     */
    boolean milkStashAvailable;

    String[] milkStashNames;

    /**
     * Page indicators: tapping firstDot shows page 0 and tapping secondDot shows page 1.
     * redrawSelector keeps their selected state in step with the pager.
     */
    SegmentedButtonView firstDot;
    SegmentedButtonView secondDot;

    Button stashQuantityButton;


    /**
     * Category, duration limit and timer id are assigned before super.onCreate, so they are
     * already set when the inherited setup runs. listPhotos then gets NB_MAX_PHOTOS null slots
     * before initGridView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        category = BCStatus.SCSTATUS_PUMPING;
        MAX_DURATION = 10800;
        TIMER_ID = 9;

        super.onCreate(savedInstanceState);

        for (int i = 0; i < NB_MAX_PHOTOS; i++) {
            listPhotos.add(null);
        }

        initGridView();
    }

    /**
     * Reloads the stash list on every resume, so titles changed in the customize screen opened
     * from the long-press menu appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        initMilkStash();
    }

    /**
     * Shows the stash section only when stash titles exist. It labels up to three stash buttons
     * with the first three titles and hides any button without a title. The quantity row appears
     * only once a stash is chosen. initValues and onResume both call this, so listeners,
     * highlights and the stash amount are reapplied each time.
     */
    public void initMilkStash() {
        milkStashNames = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, getApplicationContext(), true);
        if (milkStashNames != null && milkStashNames.length > 0) {
            // When an existing entry is edited, stashes are offered only if that entry was already
            // linked to a stash; initValues fills stashName from the entry's jsonParam.
            milkStashAvailable = statusToEdit == null || stashName != null;
        } else {
            milkStashAvailable = false;
        }

        findViewById(R.id.stashSection).setVisibility(milkStashAvailable ? View.VISIBLE : View.GONE);
        findViewById(R.id.stashQuantitySection).setVisibility((milkStashAvailable && stashName != null && stashName.length() > 0) ? View.VISIBLE : View.GONE);

        if (milkStashAvailable) {
            BCUtils.safeSetOnClickListener(R.id.stash1, this, this);
            BCUtils.safeSetOnClickListener(R.id.stash2, this, this);
            BCUtils.safeSetOnClickListener(R.id.stash3, this, this);

            findViewById(R.id.stash1).setOnLongClickListener(this);
            findViewById(R.id.stash2).setOnLongClickListener(this);
            findViewById(R.id.stash3).setOnLongClickListener(this);

            if (milkStashNames.length > 0) {
                ((TextView) findViewById(R.id.stash1Text)).setText(milkStashNames[0]);
            }
            if (milkStashNames.length > 1) {
                ((TextView) findViewById(R.id.stash2Text)).setText(milkStashNames[1]);
            }
            if (milkStashNames.length > 2) {
                ((TextView) findViewById(R.id.stash3Text)).setText(milkStashNames[2]);
            }

            findViewById(R.id.stash1).setVisibility(milkStashNames.length > 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.stash2).setVisibility(milkStashNames.length > 1 ? View.VISIBLE : View.GONE);
            findViewById(R.id.stash3).setVisibility(milkStashNames.length > 2 ? View.VISIBLE : View.GONE);

            enableStashButton(R.id.stash1, R.id.stash1Text);
            enableStashButton(R.id.stash2, R.id.stash2Text);
            enableStashButton(R.id.stash3, R.id.stash3Text);


            setStashQuantityButtonValue();

            // The intro tooltip over the stash section is skipped when the screen runs inside a
            // dialog.
            if (BCPreferences.showMilkStashTooltip() && !isInDialog) {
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
                        .setInfoText(BCUtils.getLabel(R.string.tooltip_milkstash1))
                        .setShape(ShapeType.RECTANGLE)
                        .setTarget(findViewById(R.id.stashSection))
                        .setUsageId("milk_stash_tooltip1")
                        .show();
            }
        }
    }

    /**
     * Wires the page dots, the stash quantity button, the pager and the label watcher. Any page
     * change redraws the dots. Each edit of the bottle label rebuilds the summary through
     * recalcStatusText, which also copies the label into bottleLabel.
     */
    @Override
    public void initControls() {
        super.initControls();

        bottleLabelEdit = (EditText) findViewById(R.id.PumpBottle);

        firstDot = (SegmentedButtonView) findViewById(R.id.firstDot);
        firstDot.setMainText(BCUtils.getLabel(R.string.Left)+"/"+BCUtils.getLabel(R.string.Right));
        firstDot.setMainTextSize(10);
        firstDot.setBottomViewMarginTop(0);

        secondDot = (SegmentedButtonView) findViewById(R.id.secondDot);
        secondDot.setMainText(BCUtils.getLabel(R.string.Both));
        secondDot.setMainTextSize(10);
        secondDot.setBottomViewMarginTop(0);

        firstDot.setOnClickListener(this);
        secondDot.setOnClickListener(this);

        stashQuantityButton = (Button) findViewById(R.id.StashQuantity);
        stashQuantityButton.setOnClickListener(this);

        // ViewPager
        vpPager = (ViewPager) findViewById(R.id.PumpingSideViewSwitcher);
        adapterViewPager = new PumpingFragmentAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                redrawSelector();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Ajout du watcher
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty
            }

            @Override
            public void afterTextChanged(Editable s) {
                recalcStatusText();
            }
        };
        bottleLabelEdit.addTextChangedListener(textWatcher);
    }

    /**
     * A long press on any stash button opens a menu to edit the stash list or to view stash
     * contents. The edit item is hidden when the child care blocks label customization for
     * teachers. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.milk_stash_adv_menu, popup.getMenu());

        BCUser user = BCUser.getActiveUser();
        BCChildCare childCare = user == null ? null : user.getChildCare();

        if (childCare != null && childCare.labelsCustomizationBlockedForTeacher()) {
            popup.getMenu().findItem(R.id.EditStashList).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.EditStashList) {
                    Intent intent = new Intent(PostPumpingLayout.this, CustomizeCategory.class);
                    intent.putExtra("category", BCStatus.SCSTATUS_MILK_STASH);
                    intent.putExtra("tintColor", getTintColor());
                    startActivity(intent);
                } else if (item.getItemId() == R.id.ViewStashContent) {
                    Intent i = new Intent(PostPumpingLayout.this, ListStashActivity.class);
                    startActivity(i);
                }
                return true;
            }
        });

        popup.show();
        return true;
    }

    /**
     * The pager buttons belong to fragments that may not exist yet, so each getter can return null
     * and is checked before tinting.
     */
    @Override
    public void redrawTintedView() {
        super.redrawTintedView();

        if (getLeftButton() != null)
            getLeftButton().setTintColor(getTintColor());
        if (getRightButton() != null)
            getRightButton().setTintColor(getTintColor());
        if (getBothButton() != null)
            getBothButton().setTintColor(getTintColor());

        bottleLabelEdit.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
        firstDot.setTintColor(getTintColor());
        secondDot.setTintColor(getTintColor());

        stashQuantityButton.setTextColor(getBorderlessButtonTextColor());
    }

    /**
     * Fills the form from one of three sources, in this order: the entry being edited, the amounts
     * saved while a timer runs, or defaults from preferences and recent history. The resulting
     * side value only picks the pager page. Stash state is loaded only from an edited entry in the
     * new format.
     */
    @Override
    public void initValues() {
        super.initValues();

        reinitLastStatus();

        // Default page stored by onStatusSaved; it is replaced below when an edited entry or a
        // running timer supplies one.
        int side = (int) BCPreferences.getLongSettings(PREFS_SIDE, 0);

        BCTimer timer = getTimer(TIMER_ID);

        // Initialisation depuis un status
        if (statusToEdit != null) {
            // New pumping format
            if (statusToEdit.isNewPumpingFormat()) {

                bottleLabel = BCStatus.pumpGetLabelNewFormat(statusToEdit.params);
                leftQty = BCStatus.pumpGetLeftQtyValue(statusToEdit.params);
                rightQty = BCStatus.pumpGetRightQtyValue(statusToEdit.params);
                totalQty = BCStatus.pumpGetQtyValue(statusToEdit.params);

                // A stored side of 0 or 2 (one side only), or amounts on both sides, opens the
                // left/right page with totalQty cleared, so only the per-side amounts carry the
                // value. Otherwise the combined page opens. Example: side 1 with left 3 and right
                // 2 opens the left/right page with total 0.
                int sided = BCStatus.pumpGetSide(statusToEdit.params);
                if (sided == 2 || sided == 0) {
                    side = BOTH_SIDE;
                    totalQty = 0;
                } else if (leftQty > 0 && rightQty > 0) {
                    side = BOTH_SIDE;
                    totalQty = 0;
                } else {
                    side = RIGHT_SIDE;
                }

                try {
                    // The stash choice and amount sit in jsonParam. The amount is parsed with US
                    // number format, so "4.5" reads as 4.5 whatever the device locale. A JSON or
                    // parse failure is only logged and leaves stashQty unchanged.
                    JSONObject json = statusToEdit.jsonParam == null ? null : new JSONObject(statusToEdit.jsonParam);

                    stashName = json == null ? null : json.optString("stash", null);
                    String stashQtyStr = json == null ? null : json.optString("stashQty", null);
                    if (stashQtyStr != null)
                        stashQty = NumberFormat.getInstance(Locale.US).parse(stashQtyStr).doubleValue();

                } catch (JSONException e) {
                    BCUtils.log(Level.INFO, "Exception", e);
                } catch (ParseException e) {
                    BCUtils.log(Level.INFO, "Exception", e);
                }
            }
            // Old pumping format
            else {

                // The old format stores one amount plus a side code. Side 0 puts the amount on the
                // left and 2 on the right. Any other code treats it as the combined amount and
                // selects the combined page.
                bottleLabel = BCStatus.pumpGetLabel(statusToEdit.params);

                side = BCStatus.pumpGetSide(statusToEdit.params);
                if (side == 0)
                    leftQty = BCStatus.pumpGetQtyValue(statusToEdit.params);
                else if (side == 2)
                    rightQty = BCStatus.pumpGetQtyValue(statusToEdit.params);
                else {
                    totalQty = BCStatus.pumpGetQtyValue(statusToEdit.params);
                    side = RIGHT_SIDE;
                }
            }

            // Unit code 0 means ounces; recalcStatusText reads the unit the same way.
            isoz = BCStatus.pumpGetUnit(statusToEdit.params) == 0;
        }
        // Initialisation depuis un timer
        else if (timer.isStarted()) {
            // While a timer runs, the amounts come from the string updateQuantity writes,
            // "total;left;right;page". Missing trailing fields keep their current values, and the
            // fourth field restores the page.
            String lastQuantity = BCPreferences.getStringSettings(PREFS_PUMPING_LAST_QUANTITY, null);
            if (lastQuantity != null) {
                String[] quantities = lastQuantity.split(";");
                if (quantities.length > 0) totalQty = BCUtils.extractDouble(quantities[0]);
                if (quantities.length > 1) leftQty = BCUtils.extractDouble(quantities[1]);
                if (quantities.length > 2) rightQty = BCUtils.extractDouble(quantities[2]);
                if (quantities.length > 3) side = Integer.valueOf(quantities[3]);
            }

            isoz = BCPreferences.getBooleanSettings(PREFS_ISOZ, true);
            bottleLabel = BCPreferences.getStringSettings(PREFS_BOTTLELABEL, "");
        }
        // Initialisation depuis les settings
        else {
            // Amounts are prefilled only when the three most recent pumping entries carry the same
            // total, left and right values. Example: totals 4, 4, 4 with equal sides prefill 4,
            // while 4, 4, 5 resets all three to 0. With fewer than three entries nothing is
            // prefilled.
            if (lastStatus != null) {
                BCKid kid = getKid();
                List<BCStatus> listLastStatus = kid.getLocalInfo().getAllStatusOfCategory(BCStatus.SCSTATUS_PUMPING, 3);
                if (listLastStatus.size() >= 3) {
                    BCStatus s = listLastStatus.get(0);
                    totalQty = BCStatus.pumpGetQtyValue(s.params);
                    leftQty = BCStatus.pumpGetLeftQtyValue(s.params);
                    rightQty = BCStatus.pumpGetRightQtyValue(s.params);
                    // Keep the quantities only if the last three entries are identical
                    for (int i = 1; i < 3; i++) {
                        BCStatus s2 = listLastStatus.get(i);
                        if (totalQty != BCStatus.pumpGetQtyValue(s2.params) || leftQty != BCStatus.pumpGetLeftQtyValue(s2.params) || rightQty != BCStatus.pumpGetRightQtyValue(s2.params)) {
                            totalQty = leftQty = rightQty = 0;
                            break;
                        }
                    }
                }

            }

            isoz = BCPreferences.getBooleanSettings(PREFS_ISOZ, true);
            bottleLabel = BCPreferences.getStringSettings(PREFS_BOTTLELABEL, "");
        }

        // Only side 1 opens the combined page; 0 and 2 both open the left/right page.
        vpPager.setCurrentItem(side == RIGHT_SIDE ? RIGHT_SIDE : LEFT_SIDE);
        redrawSelector();

        if (bottleLabel == null) bottleLabel = "";
        bottleLabelEdit.setText(bottleLabel);

        setQuantityButtonValue();

        initMilkStash();
    }

    /**
     * After the inherited handling has produced its result, stores the unit, the label and the
     * current page as defaults for the next new entry.
     */
    @Override
    public boolean onStatusSaved() {
        boolean result = super.onStatusSaved();

        BCPreferences.setBooleanSettings(PREFS_ISOZ, isoz);
        BCPreferences.setStringSettings(PREFS_BOTTLELABEL, bottleLabel);

        BCPreferences.setLongSettings(PREFS_SIDE, vpPager.getCurrentItem());

        return result;
    }

    /**
     * When a stash is selected, queues a separate milk-stash entry before doSaveWithPhotos saves
     * the pumping entry. The stash amount falls back from stashQty to totalQty to leftQty +
     * rightQty, and the !(x > 0) tests also treat NaN as unset. Example: stash 0, total 0, left 3
     * and right 2 give 5.
     */
    @Override
    public boolean doSave() {

        BCKid kid = getKid();
        if (kid != null && stashName != null) {
            BCStatus ns = new BCStatus(getKid().kidId);

            double stashQtyLocal = stashQty;
            if (!(stashQtyLocal > 0))
                stashQtyLocal = totalQty;
            if (!(stashQtyLocal > 0))
                stashQtyLocal = leftQty + rightQty;

            // The stash text is the amount with up to two decimals and the unit label, followed by
            // the bottle label in parentheses when one is set.
            String qtyText = BCUtils.formatNumber(stashQtyLocal, 2) + " " + BCUtils.getLabel(isoz ? R.string.oz : R.string.ml);
            if (bottleLabel != null && bottleLabel.length() > 0) {
                qtyText += " (" + bottleLabel + ")";
            }

            try {
                JSONObject json = new JSONObject();
                json.put("stash", stashName);
                // The JSON amount is written in US format with at most two fraction digits,
                // matching the US parse in initValues.
                NumberFormat nf = NumberFormat.getInstance(Locale.US);
                nf.setMaximumFractionDigits(2);
                String stashQtyStr = nf.format(stashQtyLocal);

                json.put("stashQty", stashQtyStr);
                json.put("stashQtyUnit", isoz ? "oz" : "ml");
                ns.jsonParam = json.toString();
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Exception", e);
            }

            BCUser currentUser = BCUser.getActiveUser();

            ns.category = BCStatus.SCSTATUS_MILK_STASH;
            ns.duration = 0;
            ns.endTime = null;
            ns.setNotes(getNotesForSave(getKid()));
            // The stash entry reuses the pumping entry's notes, label and activity date and time,
            // and gets a fresh local id.
            ns.params = bottleLabel;
            ns.photoId = 0L;
            ns.setText(qtyText);
            ns.localId = BCStatus.generateNewLocalId();
            ns.postedById = currentUser.userId;
            ns.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
            ns.startTime = BCDateUtils.getTimeTimeStampFromDate(dateActivity);

            // The staff id comes first from the user, then from the user's room, then from the
            // classroom selected on the home screen. In that last case, a non-zero staff id also
            // makes the room's user the poster.
            if (currentUser.staffId != 0) {
                ns.staffId = currentUser.staffId;
            } else if (currentUser.roomInfo != null) {
                ns.staffId = currentUser.roomInfo.activeStaffId;
            } else {
                BCChildCareRoomInfo roomInfo = HomeActivity.getClassroomSelected();
                if (roomInfo != null) {
                    ns.staffId = roomInfo.activeStaffId;
                    if (ns.staffId != 0) {
                        ns.postedById = roomInfo.userId;
                    }
                }
            }
            kid.getLocalInfo().addEntryToSend(ns, 0L, 0L, false);
        }

        // The regular save always runs, whether or not a stash entry was queued.
        return super.doSaveWithPhotos();
    }

    /**
     * Builds "amount;unit;side;\n;left;right;label", where side is 0 for left only, 2 for right
     * only and 1 for a combined amount. It also copies the edit text into bottleLabel, which
     * doSave and onStatusSaved read. Example on the left/right page with left 3 and right 2:
     * amount 5, side 1, left 3, right 2.
     */
    @Override
    public String getStatusParam() {
        double qty = this.leftQty;
        double qty2 = this.rightQty;
        double qty3 = this.totalQty;
        int idx = vpPager != null ? vpPager.getCurrentItem() : 0;
        int side = LEFT_SIDE;
        bottleLabel = bottleLabelEdit.getText().toString();
        double qtyLeft;

        // On the combined page with a positive total, only the total is written and both per-side
        // amounts are zeroed. On the left/right page, a single side gives that side's amount and
        // code, and two sides are summed. Any other case, such as the combined page without a
        // total, writes amount 0 and side 0 with the per-side values.
        if (idx == 1 && qty3 > 0) {
            qty = qty3;
            side = RIGHT_SIDE;
            qtyLeft = 0;
            qty2 = 0;
        } else if (idx == LEFT_SIDE && qty > 0 && qty2 == 0) {
            qtyLeft = qty;
        } else if (idx == LEFT_SIDE && qty2 > 0 && qty == 0) {
            side = BOTH_SIDE;
            qtyLeft = qty;
            qty = qty2;
        } else if (idx == LEFT_SIDE && qty > 0 && qty2 > 0) {
            qtyLeft = qty;
            qty += qty2;
            side = RIGHT_SIDE;
        } else {
            qtyLeft = qty;
            qty = 0;
        }

            // On the combined page a zero per-side amount becomes an empty field; on the
            // left/right page both per-side fields are always written.
            return "" +
                BCUtils.formatNumber(qty, 2) +
                (isoz ? ";oz;" : ";ml;") +
                side +
                ";\n;" +
                (qtyLeft != 0 || idx != 1 ? BCUtils.formatNumber(qtyLeft, 2) : "") +
                ";" +
                (qty2 != 0 || idx != 1 ? BCUtils.formatNumber(qty2, 2) : "") +
                ";" + bottleLabel;
    }

    /**
     * Rebuilds the summary by encoding the state with getStatusParam and decoding it with the
     * BCStatus helpers, so the summary follows that encoding exactly. Side 2 adds the right-side
     * wording and side 0 the left-side wording. A combined amount on the left/right page adds both
     * per-side amounts. The label and a positive duration are appended.
     */
    @Override
    public void recalcStatusText() {
        String statusParam = getStatusParam();
        int side = vpPager != null ? vpPager.getCurrentItem() : 0;
        String qty = BCStatus.pumpGetQty(statusParam);
        long sides = BCStatus.pumpGetSide(statusParam);
        int unit = BCStatus.pumpGetUnit(statusParam);
        String bl = BCStatus.pumpGetLabelNewFormat(statusParam);
        String qtyLeft = BCStatus.pumpGetLeftQty(statusParam);
        String qtyRight = BCStatus.pumpGetRightQty(statusParam);
        int dur = getDuration();

        // The unit label is added only when an amount exists.
        if (qty.length() > 0) {
            qty += " " + BCUtils.getLabel(unit == 0 ? R.string.oz : R.string.ml);
        }
        String theText = BCUtils.getLabel(R.string.PumpStatus1).replace("%1", qty);
        if (sides == 2) {
            theText += " " + BCUtils.getLabel(R.string.PumpStatusR);
        } else if (sides == 0) {
            theText += " " + BCUtils.getLabel(R.string.PumpStatusL);

        } else if (side == 0 && qtyLeft != null && !qtyLeft.isEmpty() && qtyRight != null && !qtyRight.isEmpty()) {
            theText += String.format("(%s%s, %s%s)", qtyLeft, BCUtils.getLabel(R.string.LeftShort), qtyRight, BCUtils.getLabel(R.string.RightShort));
        }
        if (bl != null && bl.length() > 0) {
            theText += " " + BCUtils.getLabel(R.string.PumpStatusLabel).replace("%1", bl);
        }

        if (dur > 0) {
            theText += " (" + BCDateUtils.formatDuration(dur) + ")";
        }

        text.setText(theText);
    }

    /**
     * Left, right, both and stash-amount clicks set currentQty and open the amount dialog. The
     * dots change the page, and the stash buttons toggle the selection.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.LeftPumping:
                currentQty = LEFT_SIDE;
                setQuantity();
                break;
            case R.id.RightPumping:
                currentQty = RIGHT_SIDE;
                setQuantity();
                break;
            case R.id.BothPumping:
                currentQty = BOTH_SIDE;
                setQuantity();
                break;
            case R.id.StashQuantity:
                currentQty = STASH_QUANTITY;
                setQuantity();
                break;
            case R.id.firstDot:
                vpPager.setCurrentItem(LEFT_SIDE);
                break;
            case R.id.secondDot:
                vpPager.setCurrentItem(RIGHT_SIDE);
                break;
            case R.id.stash1:
            case R.id.stash2:
            case R.id.stash3:
                // The stash name taken is the title shown on the tapped button's text view.
                String newStashName = ((TextView) findViewById(v.getId() == R.id.stash1 ? R.id.stash1Text : v.getId() == R.id.stash2 ? R.id.stash2Text : R.id.stash3Text)).getText().toString();

                // Tapping the selected stash again clears the selection, so no stash entry is
                // queued on save.
                if (stashName != null && stashName.equals(newStashName)) {
                    stashName = null;
                } else {
                    stashName = newStashName;
                }

                // All three highlights are redrawn because choosing one stash deselects the
                // previous one.
                enableStashButton(R.id.stash1, R.id.stash1Text);
                enableStashButton(R.id.stash2, R.id.stash2Text);
                enableStashButton(R.id.stash3, R.id.stash3Text);

                findViewById(R.id.stashQuantitySection).setVisibility((milkStashAvailable && stashName != null && stashName.length() > 0) ? View.VISIBLE : View.GONE);

                setQuantityButtonValue();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Opens a dialog for the amount named by currentQty, prefilled with its value. The stash
     * amount uses the same fallback as doSave, so the dialog starts at the amount that would be
     * queued. Ounces keep two decimals, while millilitres are truncated: 120.7 ml shows "120". An
     * amount of 0 leaves the field empty.
     */
    private void setQuantity() {
        double qty = 0;
        switch (currentQty) {
            case LEFT_SIDE:
                qty = leftQty;
                break;
            case RIGHT_SIDE:
                qty = rightQty;
                break;
            case BOTH_SIDE:
                qty = totalQty;
                break;
            case STASH_QUANTITY:
                qty = stashQty;
                if (!(qty > 0))
                    qty = totalQty;
                if (!(qty > 0))
                    qty = leftQty + rightQty;
                break;
        }

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.bibquantity, null);

        dialogView.findViewById(R.id.layoutTitle).setBackgroundColor(getTintColor());
        dialogView.findViewById(R.id.OkButton).getBackground().setColorFilter(getButtonColor(), PorterDuff.Mode.SRC_ATOP);

        final EditText input = (EditText) dialogView.findViewById(R.id.edit);
        if (qty > 0) {
            input.setText(isoz ? BCUtils.formatNumber(qty, 2) : Integer.toString((int) qty));
            input.setSelection(input.getText().length());
        }

        input.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);

        RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.QtyEntryRadioGroup);
        RadioButton rb_oz = (RadioButton) dialogView.findViewById(R.id.oz);
        RadioButton rb_ml = (RadioButton) dialogView.findViewById(R.id.ml);
        // This listener is attached before the radioGroup.check call below, which also fires it.
        // The isPressed test keeps that programmatic check from converting the prefilled value, so
        // only a user tap on a unit converts the typed number.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radio = (RadioButton) dialogView.findViewById(checkedId);
                // Convert the typed value only when the user changed the unit
                if (radio.isPressed()) {
                    double value = BCUtils.extractDouble(input.getText().toString());
                    if (checkedId == R.id.oz) {
                        input.setText(BCUtils.formatNumber(BCUtils.ML2OZ(value), 2));
                    } else if (checkedId == R.id.ml) {
                        // Millilitres are truncated to a whole number; ounces are kept to two
                        // decimals.
                        input.setText(Integer.toString((int)BCUtils.OZ2ML(value)));
                    }
                }
            }
        });
        rb_oz.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        rb_ml.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        radioGroup.check(isoz ? R.id.oz : R.id.ml);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // OK stores the typed amount, converts the other amounts if the unit changed, derives
        // totals and persists them, then refreshes the buttons. setQuantityValue must run before
        // onChangeUnit, which skips the amount just typed because it is already in the new unit.
        dialogView.findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean nextUnitIsOz = ((RadioGroup) dialogView.findViewById(R.id.QtyEntryRadioGroup)).getCheckedRadioButtonId() == R.id.oz;

                try {
                    double newQty = BCUtils.extractDouble(input.getText().toString());
                    setQuantityValue(newQty);

                    if (nextUnitIsOz != isoz) {
                        isoz = nextUnitIsOz;
                        onChangeUnit();
                    }

                    updateQuantity();

                    setQuantityButtonValue();
                } catch (NumberFormatException e) {
                }
                // Runs even after a NumberFormatException, so the summary is refreshed and the
                // dialog closes either way.
                recalcStatusText();
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv = (TextView) dialogView.findViewById(R.id.dialogTitle);
        switch (currentQty) {
            case LEFT_SIDE:
                tv.setText(R.string.Left);
                break;
            case BOTH_SIDE:
                tv.setText(R.string.Both);
                break;
            case RIGHT_SIDE:
                tv.setText(R.string.Right);
                break;
            case STASH_QUANTITY:
                tv.setText(R.string.MilkStash);
        }

        // Shows the soft keyboard together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();
    }

    /**
     * Converts every amount except the one currentQty names, which was just typed in the new unit.
     * isoz already holds the new unit, so true means converting millilitres to ounces. Example:
     * entering the left amount after switching to ml converts right, total and stash from oz to
     * ml.
     */
    public void onChangeUnit() {
        switch (currentQty) {
            case LEFT_SIDE:
                rightQty = isoz ? BCUtils.ML2OZ(rightQty) : BCUtils.OZ2ML(rightQty);
                totalQty = isoz ? BCUtils.ML2OZ(totalQty) : BCUtils.OZ2ML(totalQty);
                stashQty = isoz ? BCUtils.ML2OZ(stashQty) : BCUtils.OZ2ML(stashQty);
                break;
            case BOTH_SIDE:
                rightQty = isoz ? BCUtils.ML2OZ(rightQty) : BCUtils.OZ2ML(rightQty);
                leftQty = isoz ? BCUtils.ML2OZ(leftQty) : BCUtils.OZ2ML(leftQty);
                stashQty = isoz ? BCUtils.ML2OZ(stashQty) : BCUtils.OZ2ML(stashQty);
                break;
            case RIGHT_SIDE:
                leftQty = isoz ? BCUtils.ML2OZ(leftQty) : BCUtils.OZ2ML(leftQty);
                totalQty = isoz ? BCUtils.ML2OZ(totalQty) : BCUtils.OZ2ML(totalQty);
                stashQty = isoz ? BCUtils.ML2OZ(stashQty) : BCUtils.OZ2ML(stashQty);
                break;
            case STASH_QUANTITY:
                rightQty = isoz ? BCUtils.ML2OZ(rightQty) : BCUtils.OZ2ML(rightQty);
                leftQty = isoz ? BCUtils.ML2OZ(leftQty) : BCUtils.OZ2ML(leftQty);
                totalQty = isoz ? BCUtils.ML2OZ(totalQty) : BCUtils.OZ2ML(totalQty);
                break;
        }
    }

    /**
     * Stores the dialog value in the amount currentQty names; the other amounts are adjusted
     * afterwards by onChangeUnit and updateQuantity.
     */
    public void setQuantityValue(double newQty) {
        switch (currentQty) {
            case LEFT_SIDE:
                leftQty = newQty;
                break;
            case BOTH_SIDE:
                totalQty = newQty;
                break;
            case RIGHT_SIDE:
                rightQty = newQty;
                break;
            case STASH_QUANTITY:
                stashQty = newQty;
                break;
        }
    }

    /**
     * Keeps the amounts consistent after an edit. A side edit sets the total to left + right only
     * when both are positive; otherwise the previous total stays. A combined edit splits evenly,
     * so 6 gives 3 and 3. A stash edit changes nothing else.
     */
    public void updateQuantity() {
        switch (currentQty) {
            case LEFT_SIDE:
                if (leftQty > 0 && rightQty > 0)
                    totalQty = leftQty + rightQty;
                break;
            case BOTH_SIDE:
                leftQty = rightQty = totalQty / 2;
                break;
            case RIGHT_SIDE:
                if (leftQty > 0 && rightQty > 0)
                    totalQty = leftQty + rightQty;
                break;
            case STASH_QUANTITY:
                break;
        }
        // Always persisted as "total;left;right;page" with %f; initValues splits it on ";" in this
        // field order while a timer runs.
        BCPreferences.setStringSettings(PREFS_PUMPING_LAST_QUANTITY, String.format("%f;%f;%f;%d", totalQty, leftQty, rightQty, vpPager.getCurrentItem()));
    }

    /**
     * Pushes the amounts and the unit to the pager fragments through the adapter, then refreshes
     * the stash button.
     */
    public void setQuantityButtonValue() {
        adapterViewPager.setValues(totalQty, leftQty, rightQty, isoz);

        setStashQuantityButtonValue();
    }

    /**
     * Shows the stash amount using the same fallback chain as doSave, or the tap-to-set label when
     * every amount is zero. Millilitres appear as a truncated whole number.
     */
    public void setStashQuantityButtonValue() {
        double stashQtyLocal = stashQty;
        if (!(stashQtyLocal > 0))
            stashQtyLocal = totalQty;
        if (!(stashQtyLocal > 0))
            stashQtyLocal = leftQty + rightQty;

        if (stashQtyLocal > 0) {
            stashQuantityButton.setText((isoz ? BCUtils.formatNumber(stashQtyLocal, 2) + " " + BCUtils.getLabel(R.string.oz) :
                    Integer.toString((int)stashQtyLocal) + " " + BCUtils.getLabel(R.string.ml)));
        } else {
            stashQuantityButton.setText(BCUtils.getLabel(R.string.TapToSet));
        }
    }

    @Override
    public void reinitLastStatusText() {
        String text = formatLastStatusFullText("");
        setLastStatusText(BCUtils.getLabel(R.string.LastPumpingStatus), text);
    }

    /**
     * Returns null until the adapter and its left/right fragment exist; callers check for null.
     */
    public PumpingCircleButtonView getLeftButton() {
        if (adapterViewPager != null && adapterViewPager.getPumpingLeftRightFragment() != null)
            return adapterViewPager.getPumpingLeftRightFragment().getLeftButton();
        return null;
    }

    public PumpingCircleButtonView getRightButton() {
        if (adapterViewPager != null && adapterViewPager.getPumpingLeftRightFragment() != null)
            return adapterViewPager.getPumpingLeftRightFragment().getRightButton();
        return null;
    }

    /**
     * Returns null until the adapter and its combined fragment exist.
     */
    public PumpingCircleButtonView getBothButton() {
        if (adapterViewPager != null && adapterViewPager.getPumpingBothFragment() != null)
            return adapterViewPager.getPumpingBothFragment().getBothButton();
        return null;
    }

    /**
     * Marks the first dot on page 0 and the second on any other page. It runs on each page change
     * and after initValues sets the page.
     */
    private void redrawSelector() {
        if (vpPager != null) {

            if (vpPager.getCurrentItem() != 0) {
                firstDot.setSelected(false);
                secondDot.setSelected(true);

            } else {
                firstDot.setSelected(true);
                secondDot.setSelected(false);
            }
        }
    }

    /**
     * A button counts as selected when its displayed title equals stashName, so buttons with
     * identical titles highlight together. Selected text is black and bold; unselected text is
     * white in night mode and the borderless button color otherwise.
     */
    private void enableStashButton(int linearLayoutId, int textViewId) {
        TextView textView = (TextView) findViewById(textViewId);
        boolean enable = stashName != null && stashName.equals(textView.getText().toString());
        LinearLayout l2 = (LinearLayout) findViewById(linearLayoutId);
        setBackground(l2, enable);
        textView.setTextColor(isNightMode && !enable ? Color.WHITE : enable ? Color.BLACK : getBorderlessButtonTextColor());
        Typeface tf = textView.getTypeface();
        textView.setTypeface(null, enable ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Builds a new rounded background on each call, filled with the tint color when the button is
     * selected.
     */
    private void setBackground(LinearLayout linearLayout, boolean enable) {

        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(enable ? getTintColor() : getThemeColor(28));
        bgShape.setCornerRadius(15.0F);

        linearLayout.setBackground(bgShape);
    }

    @Override
    public int getLayoutId() {
        return R.layout.postpumpinglayout;
    }
}
