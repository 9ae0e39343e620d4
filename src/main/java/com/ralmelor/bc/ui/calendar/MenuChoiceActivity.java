/*
 * Offers three ways to create menu entries for a start date: one entry through `EventActivity`,
 * several through `QuickMenuActivity`, or a copy of last week's menu edited in
 * `MultiEventEditActivity`. The date comes from the launching intent, is rounded to the next
 * quarter hour, and is passed on to whichever screen is chosen. On tablets the content is resized
 * to look like a centred dialog. When any child screen returns `RESULT_OK`, this screen reports OK
 * to its caller and closes, so a successful creation ends the whole flow.
 */
package com.ralmelor.bc.ui.calendar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenuChoiceActivity extends BCActivity {

    public static final int TYPE_COPY_FROM_LAST_WEEK = 1;
    public static final int TYPE_MULTI_ENTRIES = 2;
    private boolean isInDialog;
    private boolean isLandscapeOrientation;
    /**
     * Shared by all three options; it stays null when the intent has no extras.
     */
    private Date startDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startDate = (Date) bundle.get("startDate");
            startDate = BCDateUtils.roundNextQuarterHour(startDate);
        }

        // Width and height are in pixels and are compared below against breakpoints converted from
        // dp.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        // Runs before `super.onCreate`, so the portrait request is made before any layout is
        // inflated.
        initOrientation();
        super.onCreate(savedInstanceState);
        isLandscapeOrientation = h < w;

        // The 800 dp and 600 dp thresholds are converted to pixels so they can be compared with
        // the raw display size.
        final int screenYBreakPoint = BCUtils.dpToPixel(800);
        final int screenXBreakPoint = BCUtils.dpToPixel(600);

        isInDialog = BCUtils.isTablet(this);

        setContentView(R.layout.menuchoicelayout);

        View toolbar = findViewById(R.id.MainToolbar);
        toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        TextView textView = (TextView) findViewById(R.id.toolBarName);
        textView.setText(BCUtils.getLabel(R.string.create_menu));

        if (BCPreferences.isDailyConnect() && !ThemeUtils.getInstance().isNightModeEnabled()) {
            ((ImageView) findViewById(R.id.menu_v2)).setImageResource(R.drawable.menu_v2_dc);
            ((ImageView) findViewById(R.id.menu_v3)).setImageResource(R.drawable.menu_v3_dc);
            ((ImageView) findViewById(R.id.menu_v4)).setImageResource(R.drawable.menu_v4_dc);
        }

        // In landscape, the height is the screen height minus 40 dp and the width is two thirds of
        // the height; for example, a height of 1200 px gives a width of 800 px. In portrait, each
        // dimension picks the large, medium or small dp size depending on whether it exceeds the
        // 800 dp or 600 dp breakpoint.
        if (isInDialog) {
            View view = findViewById(android.R.id.content);
            if (view != null && (view instanceof ViewGroup) && ((ViewGroup)view).getChildCount() > 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (isLandscapeOrientation) {
                    lp.height = h - BCUtils.dpToPixel(40);
                    lp.width = (int)(h/1.5);
                }
                else {
                    lp.width = BCUtils.dpToPixel(w > screenYBreakPoint ? 550 : (w > screenXBreakPoint ? 450 : 400));
                    lp.height = BCUtils.dpToPixel(h > screenYBreakPoint ? 700 : (h > screenXBreakPoint ? 600 : 500));
                }
                // Centring applies only to linear or frame layout params; any other type only gets
                // resized.
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                }
                else if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                }
                view.setLayoutParams(lp);
            }
        }
        initLayout();
        initButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the rounded date under the same key the intent extra uses.
        outState.putSerializable("startDate", startDate);
        super.onSaveInstanceState(outState);
    }

    public void initOrientation() {
        // Force portrait display when the resources require it
        if(getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void initButton() {
        View closeButton = findViewById(R.id.ButtonCancel);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three options use request code 1, and `onActivityResult` treats them alike. Type 2
        // is what this path passes to `EventActivity`.
        findViewById(R.id.individualMenu).setOnClickListener(v -> {
            Intent intentMealEdit = new Intent(MenuChoiceActivity.this, EventActivity.class);
            intentMealEdit.putExtra("startDate", startDate);
            intentMealEdit.putExtra("type", 2);
            startActivityForResult(intentMealEdit, 1);
        });

        findViewById(R.id.multipleMenu).setOnClickListener(v -> {
            Intent intentMealEdit = new Intent(MenuChoiceActivity.this, QuickMenuActivity.class);
            intentMealEdit.putExtra("startDate", startDate);
            startActivityForResult(intentMealEdit, 1);
        });

        findViewById(R.id.copyMenu).setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);

            // Set start of current week
            int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
            // `DAY_OF_WEEK` is 1 for Sunday, so subtracting value minus one lands on Sunday; for
            // example, Wednesday (4) goes back 3 days.
            cal.add(Calendar.DAY_OF_WEEK, -day_of_week);

            // One more week back gives the Sunday that starts the previous week, which is the date
            // `copyFromLastWeek` receives.
            cal.add(Calendar.DAY_OF_YEAR, -7);

            List<BCCalendarEvent> listMenuEvents = CalendarHelper.getInstance().copyFromLastWeek(cal.getTime());

            Intent intentMealEdit = new Intent(MenuChoiceActivity.this, MultiEventEditActivity.class);
            intentMealEdit.putExtra("startDate", startDate);
            // The cast lets the list travel as a Serializable extra, which requires the helper to
            // return an `ArrayList`.
            intentMealEdit.putExtra("events", (ArrayList) listMenuEvents);
            startActivityForResult(intentMealEdit, 1);
        });

    }

    public void initLayout() {
        // The copy option is made visible only when last week has a menu. Its text names last
        // week's Sunday to Saturday and this week's Sunday; for example, Wednesday the 17th gives
        // the 7th to the 13th and the 14th.
        if (CalendarHelper.getInstance().hasMenuLastWeek(startDate)) {
            findViewById(R.id.copyMenu).setVisibility(View.VISIBLE);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // Set start of current week
            int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
            cal.add(Calendar.DAY_OF_WEEK, -day_of_week);

            String currentWeekStartDateStr = BCDateUtils.getDateMonthDay().format(cal.getTime());

            // Back 7 days
            cal.add(Calendar.DAY_OF_YEAR, -7);
            String StartDateLastWeekStr = BCDateUtils.getDateMonthDay().format(cal.getTime());
            // End of last week
            cal.add(Calendar.DAY_OF_YEAR, 6);
            String EndDateLastWeekStr = BCDateUtils.getDateMonthDay().format(cal.getTime());

            TextView textView = findViewById(R.id.copyMenuDesc);
            textView.setText(getString(R.string.QuickEntryCopyMenuDesc, StartDateLastWeekStr, EndDateLastWeekStr, currentWeekStartDateStr));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave this screen open so the user can pick another option.
        if (resultCode != RESULT_OK)
            return;
        // When hosted inside a parent activity, the OK result is set on that parent instead.
        if (getParent() == null)
            setResult(RESULT_OK);
        else
            getParent().setResult(RESULT_OK);
        finish();
    }

}
