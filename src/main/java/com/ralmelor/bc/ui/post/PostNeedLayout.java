/*
 * Screen for posting or editing a "need" entry on top of PostGenericLayout2, with two modes keyed
 * on whether statusToEdit is set. For a new entry, onResume loads the category's labels into
 * tappable chips whose click handlers add or remove entries in selectedLabels, and doSave turns
 * that list into one queued status per label and per kid. It then triggers a debounced sync,
 * returns the result and closes the screen. When editing, a single checkbox drives both the date
 * row's visibility and the "1"/"0" value returned by getStatusParam, and saving goes through the
 * base class.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PostNeedLayout extends PostGenericLayout2 implements View.OnClickListener {

    private FlexboxLayout multiItemLayout;

    /**
     * Labels the user has tapped on; shared by the chip click handlers and doSave, and never
     * cleared here, so selections survive the chip rebuild done on every onResume.
     */
    private List<String> selectedLabels = new ArrayList<String>();

    /**
     * Every label offered as a chip; empty until the first onResume of a new entry.
     */
    private List<String> defaultLabels = new ArrayList<String>();

    private CheckBox noNeedCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These flags are assigned before super.onCreate is called, so anything that reads them
        // during that call sees these values.
        category       = BCStatus.SCSTATUS_NEED;
        canSaveInFuture= true;
        forceReducePicker = true;
        showCustomizeButton = true;
        super.onCreate(savedInstanceState);

        // initCheckBox dereferences noNeedCheckBox, which is only assigned in initControls, so
        // that must already have run by this point.
        initCheckBox();

        if (statusToEdit != null) {
            findViewById(R.id.needEditLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.needNewLayout).setVisibility(View.GONE);

            // An entry saved with params "0" gets its start time reset to now when opened for
            // editing.
            if ("0".equals(statusToEdit.params)) {
                setStartTime(new Date());
            }

            // The date row is shown only for params "1", the same value a checked box produces in
            // getStatusParam.
            displayDate("1".equals(statusToEdit.params));
        } else {
            findViewById(R.id.needEditLayout).setVisibility(View.GONE);
            findViewById(R.id.needNewLayout).setVisibility(View.VISIBLE);

            displayDate(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (statusToEdit == null) {
            // Labels are reloaded on every resume, but only for new entries, since editing uses
            // the wheel and checkbox instead of chips.
            defaultLabels = Arrays.asList(CategoryLabels.getLabelsTitle(category, getApplicationContext(), false));
            initCustomLayout();
        }
    }

    @Override
    public int getLayoutId() {
        if (isInDialog && !isLandscapeOrientation) {
            return R.layout.postneedlayout_noscroll;
        }
        return R.layout.postneedlayout;
    }

    public void initCustomLayout() {
        if (multiItemLayout == null) {
            multiItemLayout = (FlexboxLayout) findViewById(R.id.multiItemLayout);
        }
        // Clearing first keeps repeated onResume calls from stacking duplicate chips.
        multiItemLayout.removeAllViews();
        for (int i = 0; i < defaultLabels.size(); i++) {
            final String currentLabel = defaultLabels.get(i);
            final TextView label = new TextView(this);
            label.setText(currentLabel);
            // A chip is drawn selected if its label is already in selectedLabels; for example,
            // after a resume, a previously tapped label comes back white on the selected
            // background.
            if (selectedLabels.contains(currentLabel)) {
                label.setTextColor(Color.WHITE);
                label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_selected));
            } else {
                label.setTextColor(BCActivity.getThemeColor(this, 3));
                label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_unselected));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
            label.setLayoutParams(params);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler captures its own label string and TextView, so a tap toggles
                    // that one label's membership and restyles only that chip.
                    if (selectedLabels.contains(currentLabel)) {
                        selectedLabels.remove(currentLabel);
                        label.setTextColor(BCActivity.getThemeColor(PostNeedLayout.this, 3));
                        label.setBackground(AppCompatResources.getDrawable(PostNeedLayout.this, R.drawable.item_label_unselected));
                    } else {
                        selectedLabels.add(currentLabel);
                        label.setTextColor(Color.WHITE);
                        label.setBackground(AppCompatResources.getDrawable(PostNeedLayout.this, R.drawable.item_label_selected));
                    }
                }
            });
            multiItemLayout.addView(label);
        }
    }

    public void initControls() {
        super.initControls();

        noNeedCheckBox = (CheckBox) findViewById(R.id.noNeedCheckbox);
        noNeedCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking or unchecking the box shows or hides the date row immediately.
                displayDate(noNeedCheckBox.isChecked());
            }
        });
    }

    public void redrawTintedView() {
        super.redrawTintedView();

        noNeedCheckBox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
    }

    public void recalcStatusText() {
        if (!isCustomText) {
            text.setText(getWheelText(wheel.getCurrentItem()));
        }
    }

    public String getWheelText(int index) {
        // An out-of-range index falls back to the first title, so getWheelText(-1) yields the same
        // text as getWheelText(0).
        if (index < 0 || index >= titles.length) {
            index = 0;
        }

        String ret = titles[index];
        return BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED) + ": " + ret;
    }

    public String getItemText(String title) {
        return BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED) + ": " + title;
    }

    public void initWheelIndex() {

        // statusToEdit is dereferenced without a check, so this only works in edit mode.
        if (wheel != null && statusToEdit.text() != null) {
            for (int i = 0; i < texts.length; ++i) {
                // If the saved text matches one of the generated wheel texts, that row is
                // selected; if none match, the saved text is shown as custom text instead.
                if (statusToEdit.text().compareTo(getWheelText(i)) == 0) {
                    wheel.setCurrentItem(i);
                    return;
                }
            }

            text.setText(statusToEdit.text());
            isCustomText = true;
        }
    }

    public void initCheckBox() {
        if (statusToEdit != null) {
            noNeedCheckBox.setChecked("1".equals(statusToEdit.params));
        } else {
            findViewById(R.id.noNeedLayout).setVisibility(View.GONE);
        }
    }

    public void displayDate(boolean display) {
        findViewById(R.id.row_date).setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public String getStatusParam() {
        // In new-entry mode the checkbox row is hidden, so this normally yields "0".
        return noNeedCheckBox.isChecked() ? "1" : "0";
    }

    public boolean doSave() {
        // Editing delegates entirely to the base save; the label-based saving below applies only
        // to new entries.
        if (statusToEdit != null) {
            return super.doSave();
        } else {
            if (selectedLabels.isEmpty()) {
                BCUtils.showAlert(this, BCUtils.getLabel(R.string.select_choice_error));
                return false;
            } else if (!isSaving) {
                isSaving = true;
                Intent intent = new Intent();
                for (String title : selectedLabels) {
                    String text = getItemText(title);
                    if (isMultipleKidSelected()) {
                        final BCUser activeUser = BCUser.getActiveUser();
                        // One group id is generated per label and shared by all kids' copies of
                        // it; for example, labels A and B with kids 1 and 2 queue four statuses
                        // under two group ids.
                        String groupId = UUID.randomUUID().toString();
                        for (Long kidId : selectedKidIds) {
                            final BCKid kid = activeUser.getKid(kidId);
                            if (kid != null) {
                                BCStatus status = internalGetStatusForSave(kid, BCStatus.replaceTextForKid(text, kid));
                                status.groupId = groupId;
                                kid.getLocalInfo().addEntryToSend(status, oldStatusEndDate, oldStatusStartDate, false);
                            }
                        }
                    } else {
                        BCKid kid = getKid();
                        final BCStatus status = getStatusForSave(kid, text);
                        if (kid != null && status != null) {
                            kid.getLocalInfo().addEntryToSend(status, oldStatusEndDate, oldStatusStartDate, false);
                            // The same extra key is written on every iteration, so with several
                            // labels the result intent carries the last label's status.
                            intent.putExtra("Status", status);
                        }
                    }
                }

                onStatusSaved();

                BCSynchronizer.getSynchronizer().synchronizeNowDebounced();

                BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));

                if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid()))
                    showInterstitialAd();

                // When the activity is hosted inside a parent, the result is set on the parent
                // instead of on itself.
                if (this.getParent() == null) {
                    setResult(RESULT_OK, intent);
                } else {
                    this.getParent().setResult(RESULT_OK, intent);
                }

                finish();
                return true;
            }

            // Reached only when a save is already in progress.
            return false;
        }
    }

    public BCStatus getStatusForSave(BCKid kid, String title) {
        return internalGetStatusForSave(kid, title);
    }
}
