/*
 * Builds its screen in code as one vertical layout: a title chosen by titleOf from the extra, then
 * the active kid's name. For the daily report with an active kid, a summary panel fills the
 * remaining height. Everything is built after super.onCreate, where BCActivity applies the
 * language and theme, so getString reads the chosen language.
 */
package com.ralmelor.bc.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.Consts;
import com.ralmelor.bc.core.BCKid;

/**
 * A kid menu action on the active kid, named by the EXTRA_EXMNAME extra (a Consts.EXMNAME_KIDMENU_*
 * value): the daily report shows the kid's extended day summary; the pre-notification and the
 * excursions show their title over the kid's name.
 */
public class ChildProfileActionActivity extends BCActivity {

    /**
     * Stays null except for the daily report with an active kid.
     */
    private SummaryPanel summaryPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String exmName = getIntent().getStringExtra(EXTRA_EXMNAME);
        BCKid kid = BCKid.getActiveKid();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels by the screen density: at density 2.0 this gives 32 pixels on
        // each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextAppearance(android.R.style.TextAppearance_Large);
        title.setText(getString(titleOf(exmName)));
        layout.addView(title);

        TextView kidName = new TextView(this);
        kidName.setText(kid == null ? "" : kid.name);
        layout.addView(kidName);

        // A null extra gets the daily report title from titleOf but no panel, because this equals
        // check fails.
        if (Consts.EXMNAME_KIDMENU_DAILYREPORT.equals(exmName) && kid != null) {
            summaryPanel = new SummaryPanel(this, true, false);
            // Height 0 with weight 1 gives the panel all the height left under the title and the
            // name.
            layout.addView(summaryPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(layout);
        setTitle(title.getText());
        if (summaryPanel != null)
            summaryPanel.refresh();
    }

    /**
     * Any name other than the pre-notification and excursions names falls back to the daily report
     * title. A null name raises no exception because equals is called on the constant.
     */
    static int titleOf(String exmName) {
        if (Consts.EXMNAME_KIDMENU_PRENOTIFICATION.equals(exmName))
            return R.string.kid_menu_new_pre_notification;
        if (Consts.EXMNAME_KIDMENU_EXCURSIONS.equals(exmName))
            return R.string.kid_menu_excursions;
        return R.string.kid_menu_daily_report;
    }
}
