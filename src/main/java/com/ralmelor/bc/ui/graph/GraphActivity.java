/*
 * Shows a scrolling page of charts for the active kid, stacking one GraphView for each chart type
 * the selected category offers, and lets the user switch category, chart type and period (day,
 * week, month). onResume and onListChangedInternal run initButtons, which builds the enabled
 * category list from the kid's customized categories and makes sure selected_button and
 * selected_command_id hold valid values. reloadData then rebuilds every graph view for that
 * category. The static selection fields are shared by the bottom-sheet selectors, the scroll
 * listener and redrawButtons, which mirrors them in the header. getTitleForEmail builds the title
 * that is drawn onto the chart bitmap when a chart is emailed, shared or printed.
 */
package com.ralmelor.bc.ui.graph;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.enums.GraphChartType;
import com.ralmelor.bc.ui.gridview.CategoryGridViewAdapter;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements View.OnClickListener so that onClick can first try a clicked view's id as a category
 * and only pass it to the parent activity when it is not one.
 */
public class GraphActivity extends ChildMenuAbstractActivity implements View.OnClickListener {

    /**
     * Holds the string resource id of the current chart type, one of the values from
     * getCommandsForButton for the current category. Because it is static, it outlives a recreated
     * activity and is shared by every instance.
     */
    static int selected_command_id;
    /**
     * Holds the current category code. -1 means nothing is chosen yet, and initButtons replaces it
     * with the first enabled category.
     */
    static int selected_button = -1;
    /**
     * These flags are filled only by initButtons from the active kid's categories. That method
     * then reads them to build listCategoriesEnable in a fixed order.
     */
    boolean hasDiaper;
    boolean hasNursing;
    boolean hasBottle;
    boolean hasSleep;
    boolean hasPotty;
    boolean hasPumping;
    boolean hasCup;
    boolean hasActivity;
    boolean hasMood;
    boolean hasSolidFood;
    boolean hasStartStop;
    boolean hasBath;
    /**
     * Holds the context captured in attachBaseContext before the superclass wraps it. print passes
     * it to BCUtils.doPrint.
     */
    private Context primaryBaseActivity;
    /**
     * Created lazily by showProgressDialog and set back to null by dismissProgressDialog, so each
     * new show after a dismiss builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the ordered categories that the category selector offers and that onButtonClick
     * accepts. It is rebuilt by initButtons, which always appends the three growth categories, so
     * it is never empty after that method runs.
     */
    private final List<Integer> listCategoriesEnable = new ArrayList<>();
    private List<Integer> listCategories;
    private LinearLayout graphLayout;
    private BottomSheetDialog categorySheetDialog;
    private BottomSheetDialog typeSheetDialog;
    private GraphChartType currentGraphChartType;
    private long currentKidId;
    /**
     * Maps each chart type resource id to its view. reloadData replaces it with a new map, and
     * posts from an earlier reload compare against that new identity to notice they are stale.
     */
    private Map<Integer, GraphView> listGraphViews = new HashMap<Integer, GraphView>();
    private ScrollView graphScrollView;

    @Override
    public ChildcareAdminMenuScreen getScreen() {
        return ChildcareAdminMenuScreen.ROOMS_GRAPHS;
    }

    /**
     * Only the period and the kid id come back from saved state. A fresh start always begins on
     * the daily period. The graphs are not built here; onResume builds them after initButtons has
     * validated the selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            setCurrentGraphChartType((GraphChartType) savedInstanceState.getSerializable("CURRENT_GRAPH_TYPE"));
            // Kept so that onListChangedInternal resets the period and category only when the
            // active kid actually differs from this id.
            currentKidId = savedInstanceState.getLong("CURRENT_KID_ID");
        } else {
            setCurrentGraphChartType(GraphChartType.DAILY);
        }

        Bundle bundle = getIntent().getExtras();
        listCategories = new ArrayList<>();
        listCategories.addAll(Arrays.asList(500, 400, 3500, 300, 350, 2200, 2500, 2700, 200, 100, 700, 600, 1700, 1800, 1900));

        setContentView(R.layout.chart);
        findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);
        graphScrollView = (ScrollView) findViewById(R.id.graphScrollView);
        // Every scroll re-checks which chart sits at the top of the view, so the type label in the
        // header follows the user's scrolling.
        graphScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateToolbarIfVisible();
            }
        });
        graphLayout = (LinearLayout) findViewById(R.id.graphLayout);
        // A category passed in the launching intent wins over the remembered one, and it starts on
        // the R.string.data type. initButtons still replaces the category if the kid does not have
        // it enabled.
        if (bundle != null) {
            selected_button = bundle.getInt("category");
            selected_command_id = R.string.data;
        } else {
            // The key is written by onCategoryButtonClick. The default of -1 means nothing is
            // stored, in which case selected_button keeps its current static value.
            long category_selected = BCPreferences.getLongSettings("PrefsLastGraphCategorySelected", -1);
            if (category_selected != -1) {
                selected_button = (int) category_selected;
            }
            if (savedInstanceState != null) {
                selected_command_id = savedInstanceState.getInt("CURRENT_TYPE_CHART");
            }
        }
        initFooter();
    }

    /**
     * The Compose footer is filled only when BCPreferences.isDailyConnect() holds and the active
     * user is eligible for the childcare administration home page. Otherwise it is hidden. Layouts
     * without the footer view skip this step entirely.
     */
    private void initFooter() {
        ComposeView footer = findViewById(R.id.dc_rooms_footer);
        if (footer != null) {
            if (BCPreferences.isDailyConnect() && BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
                FooterKt.graphsFooter(footer,this);
            } else {
                footer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the three values that onCreate reads back under the same keys. The keys must match on
     * both sides.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putSerializable("CURRENT_GRAPH_TYPE", getCurrentGraphChartType());
        savedInstanceState.putLong("CURRENT_KID_ID", currentKidId);
        savedInstanceState.putInt("CURRENT_TYPE_CHART", selected_command_id);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * On this screen the header shows the home and menu buttons and hides the left home button and
     * the graph button.
     */
    @Override
    public void showMenuButtons() {
        findViewById(R.id.actionBarHome).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarHomeLeft).setVisibility(View.GONE);
        findViewById(R.id.actionBarMenu).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarGraph).setVisibility(View.GONE);
    }

    /**
     * Reuses the child age line under the kid's name to show the Graphs label instead.
     */
    @Override
    public void redrawKid() {
        super.redrawKid();
        findViewById(R.id.childAge).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.childAge)).setText(BCUtils.getLabel(R.string.menuGraphs));
    }

    /**
     * Left empty so that the inherited graph action does nothing while this screen is showing.
     */
    @Override
    public void showGraphs() {
    }

    /**
     * Maps each category code from CustomizeHome to a flag, then appends the enabled codes in a
     * fixed display order that does not depend on the order of cat. Because flags are booleans, a
     * category switched on by two codes is added only once. For example, codes for FEED and SLEEP
     * set the bottle, solid food, nursing and sleep flags. That gives BIB, SLEEP, NURSING, EATING,
     * WEIGHT, HEIGHT, HEADSIZE.
     */
    protected void initButtons(BCKidSummary notifictionsData) {

        Integer[] cat = CustomizeHome.getCategories(BCKid.getActiveKid(), true);
        // Flags are cleared first and then set from the active kid's categories. 2400 turns on
        // three flags at once.
        hasDiaper = hasNursing = hasBottle = hasSleep = hasPotty = hasPumping = hasCup = hasActivity = hasMood = hasSolidFood = hasStartStop = hasBath = false;
        for (int c : cat) {
            if (c == BCStatus.SCSTATUS_DIAPERS) {
                hasDiaper = true;
            } else if (c == BCStatus.SCSTATUS_BIB) {
                hasBottle = true;
            } else if (c == BCStatus.SCSTATUS_FEED) {
                hasSolidFood = true;
                hasBottle = true;
                hasNursing = true;
            } else if (c == BCStatus.SCSTATUS_SLEEP) {
                hasSleep = true;
            } else if (c == BCStatus.SCSTATUS_POTTY) {
                hasPotty = true;
            } else if (c == BCStatus.SCSTATUS_PUMPING) {
                hasPumping = true;
            } else if (c == BCStatus.SCSTATUS_NURSING) {
                hasNursing = true;
            } else if (c == BCStatus.SCSTATUS_CUP) {
                hasCup = true;
            } else if (c == BCStatus.SCSTATUS_ACTIVITIES) {
                hasActivity = true;
            } else if (c == BCStatus.SCSTATUS_MOOD) {
                hasMood = true;
            } else if (c == BCStatus.SCSTATUS_EATING) {
                hasSolidFood = true;
            } else if (c == BCStatus.SCSTATUS_STARTSTOP) {
                hasStartStop = true;
            } else if (c == BCStatus.SCSTATUS_BATH) {
                hasBath = true;
            }
        }

        listCategoriesEnable.clear();

        if (hasBottle) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_BIB);
        }
        if (hasSleep) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_SLEEP);
        }
        if (hasDiaper) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_DIAPERS);
        }
        if (hasNursing) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_NURSING);
        }
        if (hasPumping) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_PUMPING);
        }
        if (hasPotty) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_POTTY);
        }
        if (hasCup) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_CUP);
        }
        if (hasActivity) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_ACTIVITIES);
        }
        if (hasMood) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_MOOD);
        }
        if (hasSolidFood) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_EATING);
        }
        if (hasStartStop) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_STARTSTOP);
        }
        if (hasBath) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_BATH);
        }
        listCategoriesEnable.add(BCStatus.SCSTATUS_WEIGHT);
        listCategoriesEnable.add(BCStatus.SCSTATUS_HEIGHT);
        listCategoriesEnable.add(BCStatus.SCSTATUS_HEADSIZE);

        if (listCategoriesEnable.isEmpty()) {
            listCategoriesEnable.add(BCStatus.SCSTATUS_BIB);
        }

        // A category that is unset, or is not enabled for the current kid, falls back to the first
        // enabled entry. In either case the chart type is then reset to the first type that
        // category offers.
        if (selected_button < 0 || !listCategoriesEnable.contains(selected_button)) {
            selected_button = listCategoriesEnable.get(0);
        }

        selected_command_id = getCommandsForButton(selected_button)[0];
    }

    /**
     * Only refreshes the header: category icon and label, type label and period icon and label,
     * using white icons in night mode. It never reloads graphs; callers that change data also call
     * reloadData.
     */
    private void redrawButtons() {
        ImageView categoryImage = (ImageView) findViewById(R.id.categoryImage);
        categoryImage.setImageResource(BCStatus.get2020DrawableIdForCategory(selected_button, null));
        TextView categoryText = (TextView) findViewById(R.id.categoryText);
        categoryText.setText(BCStatus.getCategoryLabel(selected_button));
        TextView typeText = (TextView) findViewById(R.id.typeText);
        typeText.setText(BCUtils.getLabel(selected_command_id));

        ImageView periodImage = (ImageView) findViewById(R.id.periodImage);
        TextView periodText = (TextView) findViewById(R.id.periodText);

        switch (getCurrentGraphChartType()) {
            case DAILY:
                periodImage.setImageResource(isNightMode ? R.drawable.calendar_day_white : R.drawable.calendar_day);
                periodText.setText(StringUtils.capitalize(BCUtils.getLabel(R.string.day)));
                break;
            case WEEKLY:
                periodImage.setImageResource(isNightMode ? R.drawable.calendar_week_white : R.drawable.calendar_week);
                periodText.setText(StringUtils.capitalize(BCUtils.getLabel(R.string.week)));
                break;
            case MONTHLY:
                periodImage.setImageResource(isNightMode ? R.drawable.calendar_month_white : R.drawable.calendar_month);
                periodText.setText(StringUtils.capitalize(BCUtils.getLabel(R.string.month)));
                break;
        }
    }

    /**
     * Order matters here. initButtons runs synchronously first, so selected_button is valid before
     * onButtonClick rebuilds the graphs. The background task later reloads the summary and runs
     * initButtons again. That second run re-checks the selection and resets selected_command_id to
     * the category's first type, but it neither redraws the header nor reloads the graphs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initButtons(BCKidSummary.reloadOverallData(BCKid.getActiveKid()));
        onButtonClick(selected_button);
        class RecalcButtonTask extends AsyncTask<Void, Void, BCKidSummary> {
            @Override
            protected BCKidSummary doInBackground(Void... params) {
                return (BCKidSummary.reloadOverallData(BCKid.getActiveKid()));
            }

            @Override
            protected void onPostExecute(BCKidSummary bcKidNoticeData) {
                initButtons(bcKidNoticeData);
            }
        }

        new RecalcButtonTask().execute();
        // Runs after initButtons so the header shows the selection that was just validated.
        redrawButtons();

        findViewById(R.id.categoryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategorySelector();
            }
        });

        // A category with exactly two types toggles between them and scrolls to the chart that was
        // picked. More than two types opens the selector, and a single type does nothing. For
        // example, ACTIVITIES offers {graphCount, graphTotal}, so a tap while on graphCount
        // switches to graphTotal.
        findViewById(R.id.typeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCommandsForButton(selected_button).length == 2) {
                    if (getCommandsForButton(selected_button)[0] == selected_command_id) {
                        selected_command_id = getCommandsForButton(selected_button)[1];
                    } else {
                        selected_command_id = getCommandsForButton(selected_button)[0];
                    }
                    onCommandClick(null, selected_command_id);
                    redrawButtons();
                } else if (getCommandsForButton(selected_button).length > 2) {
                    openChartTypeSelector();
                }
            }
        });

        // Each tap moves the period one step from day to week to month and back to day, then
        // rebuilds the graphs.
        findViewById(R.id.periodButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePeriod();
            }
        });

        // The subscription banner and its button appear only when the active kid is not premium.
        if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
            findViewById(R.id.subscribe_premium_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.subscribe_premium_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPremiumSubscriptionPage();
                }
            });
        } else {
            findViewById(R.id.subscribe_premium_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the chart type resource ids in the order their graphs are stacked on the page, and
     * index 0 is the default type for the category. An unrecognized category also changes
     * selected_button to 300 as a side effect before the fallback list is returned, so calling
     * this with an unknown value alters the current selection.
     */
    public int[] getCommandsForButton(int category) {
        switch (category) {
            case BCStatus.SCSTATUS_BIB:
                return new int[]{R.string.graphTotal, R.string.graphCount, R.string.graphAvg, R.string.graphInterval};
            case BCStatus.SCSTATUS_NURSING:
                return new int[]{R.string.graphTotal, R.string.graphCountSide, R.string.graphCount, R.string.graphAvg, R.string.graphInterval};
            case BCStatus.SCSTATUS_DIAPERS:
                return new int[]{R.string.graphTotal, R.string.graphBM, R.string.graphWet, R.string.graphInterval};
            case BCStatus.SCSTATUS_SLEEP:
                return new int[]{R.string.graphTotal, R.string.graphAvg, R.string.graphCount, R.string.graphLongest, R.string.graphInterval, R.string.ByType};
            case BCStatus.SCSTATUS_PUMPING:
                return new int[]{R.string.graphTotal, R.string.graphCount, R.string.graphDuration, R.string.graphVolume, R.string.graphInterval};
            case BCStatus.SCSTATUS_POTTY:
                return new int[]{R.string.graphTotal, R.string.Poo, R.string.Pee, R.string.graphInterval};
            case BCStatus.SCSTATUS_ACTIVITIES:
                return new int[]{R.string.graphCount, R.string.graphTotal};
            case BCStatus.SCSTATUS_MOOD:
                return new int[]{R.string.graphCount, R.string.graphTotal};
            case BCStatus.SCSTATUS_CUP:
                return new int[]{R.string.graphTotal, R.string.graphCount, R.string.graphAvg, R.string.graphInterval};
            case BCStatus.SCSTATUS_EATING:
                return new int[]{R.string.graphTotal};
            case BCStatus.SCSTATUS_STARTSTOP:
                return new int[]{R.string.graphDuration};
            case BCStatus.SCSTATUS_BATH:
                return new int[]{R.string.graphCount};
            case BCStatus.SCSTATUS_WEIGHT:
            case BCStatus.SCSTATUS_HEIGHT:
            case BCStatus.SCSTATUS_HEADSIZE:
                return new int[]{R.string.data, R.string.percent};
        }
        selected_button = 300;
        return new int[]{R.string.graphTotal, R.string.graphCount, R.string.graphAvg, R.string.graphInterval};
    }

    /**
     * Growth is decided by isGrowth from selected_button, not from categorySelected. For growth,
     * the title is the weight, height or head-size title, wrapped in the percentile text for the
     * percent type and in the kid-name format unless forCVS is set. Other categories combine a
     * category title, the category label in place of %1, and the period label. Example: sleep,
     * ByType, weekly, with a kid and no CSV gives "%1 " plus the ByType label. %1 becomes the
     * sleep label, which is then placed as %2 in graphTitleFormat, with the kid's name as %1 and
     * the byWeek label as %3.
     */
    public String getTitleForEmail(int categorySelected, int graphType, GraphChartType grapPeriod, boolean forCVS) {
        int areaName;

        String fallbackGraphCategory;
        int fallbackGraphCategoryResId;
        int labelCategory;

        BCKid kid = BCKid.getActiveKid();

        if (isGrowth()) {
            fallbackGraphCategoryResId = R.string.graphTitleWeight;
            switch (categorySelected) {
                case BCStatus.SCSTATUS_HEIGHT:
                    fallbackGraphCategoryResId = R.string.graphTitleHeight;
                    break;
                case BCStatus.SCSTATUS_HEADSIZE:
                    fallbackGraphCategoryResId = R.string.graphTitleHeadSize;
                    break;
                default:
                    break;
            }
            fallbackGraphCategory = BCUtils.getLabel(fallbackGraphCategoryResId);

            // The percentile text wraps the measurement name, so "%1" becomes for instance the
            // height title.
            if (graphType == R.string.percent) {
                fallbackGraphCategory = BCUtils.getLabel(R.string.percentileText).replace("%1", fallbackGraphCategory);
            }

            // Without a kid, or for CSV output, the growth title is returned without the kid's
            // name.
            if (kid != null && !forCVS) {
                fallbackGraphCategory = BCUtils.getLabel(R.string.growthChartTitleFormat).replace("%1", kid.name).replace("%2", fallbackGraphCategory);
            }

            return fallbackGraphCategory;
        }

        // Determine which period to print graph in.

        switch (grapPeriod) {
            // DAILY and any other value use the by-day label.
            case WEEKLY:
                areaName = R.string.byWeek;
                break;
            case MONTHLY:
                areaName = R.string.byMonth;
                break;
            default:
                areaName = R.string.byDay;
                break;
        }

        // Default title for an unlisted category. labelCategory stays 0 in that case.
        fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleSleepTotal);
        labelCategory = 0;

        // Determine which category to print
        switch (categorySelected) {
            case BCStatus.SCSTATUS_BIB:
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleBibTotal);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleBibCount);
                } else if (graphType == R.string.graphAvg) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleBibAvg);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleBibInt);
                }
                labelCategory = BCStatus.SCSTATUS_BIB;
                break;
            case BCStatus.SCSTATUS_NURSING:
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleNursingTotal);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleNursingCount);
                } else if (graphType == R.string.graphCountSide) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleNursingCountSide);
                } else if (graphType == R.string.graphAvg) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleNursingAvg);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleNursingInt);
                }
                labelCategory = BCStatus.SCSTATUS_NURSING;
                break;
            case BCStatus.SCSTATUS_DIAPERS:
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleDiaperTotal);
                } else if (graphType == R.string.graphBM) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleDiaperBM);
                } else if (graphType == R.string.graphWet) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleDiaperWet);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleDiaperInt);
                }
                labelCategory = BCStatus.SCSTATUS_DIAPERS;
                break;
            case BCStatus.SCSTATUS_SLEEP:
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleSleepTotal);
                } else if (graphType == R.string.graphAvg) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleSleepAvg);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleSleepCount);
                } else if (graphType == R.string.graphLongest) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleSleepLongest);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitleSleepInt);
                } else if (graphType == R.string.ByType) {
                    fallbackGraphCategory = "%1 " + BCUtils.getLabel(R.string.ByType);
                }
                labelCategory = BCStatus.SCSTATUS_SLEEP;
                break;
            case BCStatus.SCSTATUS_PUMPING:
                labelCategory = BCStatus.SCSTATUS_PUMPING;
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePumpingTotal);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePumpingTotalCount);
                } else if (graphType == R.string.graphDuration) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePumpingAvg);
                } else if (graphType == R.string.graphVolume) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePumpingQty);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePumpingInt);
                }
                break;
            case BCStatus.SCSTATUS_POTTY:
                labelCategory = BCStatus.SCSTATUS_POTTY;
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePottyTotal);
                } else if (graphType == R.string.Poo) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePottyPoo);
                } else if (graphType == R.string.Pee) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePottyPee);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTitlePottyInt);
                }
                break;
            case BCStatus.SCSTATUS_ACTIVITIES:
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTotal);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphCount);
                }
                labelCategory = BCStatus.SCSTATUS_ACTIVITIES;
                // For activities, mood and cup, the title is the category label, then " : ", then
                // the generic type label picked above.
                fallbackGraphCategory = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ACTIVITIES) + " : " + fallbackGraphCategory;
                break;
            case BCStatus.SCSTATUS_MOOD:
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTotal);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphCount);
                }
                labelCategory = BCStatus.SCSTATUS_MOOD;
                fallbackGraphCategory = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MOOD) + " : " + fallbackGraphCategory;
                break;
            case BCStatus.SCSTATUS_CUP:
                labelCategory = BCStatus.SCSTATUS_CUP;
                if (graphType == R.string.graphTotal) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphTotal);
                } else if (graphType == R.string.graphCount) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphCount);
                } else if (graphType == R.string.graphAvg) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphAvg);
                } else if (graphType == R.string.graphInterval) {
                    fallbackGraphCategory = BCUtils.getLabel(R.string.graphInterval);
                }
                fallbackGraphCategory = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_CUP) + " : " + fallbackGraphCategory;
                break;
            case BCStatus.SCSTATUS_EATING:
                labelCategory = BCStatus.SCSTATUS_EATING;
                fallbackGraphCategory = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_EATING) + " : " + BCUtils.getLabel(R.string.graphTotal);
                break;
            case BCStatus.SCSTATUS_STARTSTOP:
                labelCategory = BCStatus.SCSTATUS_STARTSTOP;
                fallbackGraphCategory = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP) + " : " + BCUtils.getLabel(R.string.graphDuration);
                break;
            case BCStatus.SCSTATUS_BATH:
                labelCategory = BCStatus.SCSTATUS_BATH;
                fallbackGraphCategory = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BATH) + " : " + BCUtils.getLabel(R.string.graphCount);
                break;
        }

        // With no active kid, the title is the category title followed by the period label. With a
        // kid and forCVS, it is the category title alone, with no name and no period.
        if (kid == null) {
            return fallbackGraphCategory.replace("%1", BCStatus.getCategoryLabel(labelCategory)) + " " + BCUtils.getLabel(areaName);
        } else {
            if (forCVS) {
                return fallbackGraphCategory.replace("%1", BCStatus.getCategoryLabel(labelCategory));
            }
        }
        // Format the title

        return BCUtils.getLabel(R.string.graphTitleFormat).replace("%1", kid.name).replace("%2", fallbackGraphCategory.replace("%1", BCStatus.getCategoryLabel(labelCategory))).replace("%3", BCUtils.getLabel(areaName));
    }

    /**
     * Reuses the existing dialog if one is open and refreshes its message. It cannot be cancelled,
     * so it stays up until the post for the last graph dismisses it.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(0);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(BCUtils.getLabel(R.string.Loading));
        progressDialog.show();
    }

    /**
     * Setting the field to null even when there was no dialog means a second call does nothing,
     * and the next show builds a new dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The dialog is dismissed before super.onDestroy so its window is not left attached to an
     * activity that is being destroyed.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Clears the layout, starts a new map and shows the dialog. The commands and category are
     * captured on the UI thread before the background task runs. A new single-thread executor
     * posts one UI runnable per chart type, and each post reads the current period when it runs.
     * For example, SLEEP has six types, which gives six posts, and the sixth dismisses the dialog.
     * getCommandsForButton never returns an empty array, so a reload always reaches its last post.
     */
    public void reloadData() {
        graphLayout.removeAllViews();
        listGraphViews = new HashMap<Integer, GraphView>();
        showProgressDialog();
        final int[] commands = getCommandsForButton(selected_button);
        final int category = selected_button;
        final Map<Integer, GraphView> views = listGraphViews;

        // Create a single thread Executor
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Submit a Runnable task to the executor
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Graphs are added one per UI-thread post so the progress dialog can show between
                // them. The category and commands are taken on the UI thread when the reload
                // starts, and posts from a reload that has been replaced add nothing.
                int count = commands.length;
                for (int k = 0; k < count; k++) {
                    if (k == 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    final int i = k;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (views != listGraphViews) {
                                return;
                            }
                            int type = commands[i];
                            // If a type appeared twice in commands, only its first view would be
                            // created, because later posts find it already in the map.
                            if (listGraphViews.get(type) == null) {
                                GraphChartType currentGraphChartType = getCurrentGraphChartType();
                                GraphView graphView = new GraphView(GraphActivity.this);
                                graphView.setId(type);
                                graphView.init(GraphActivity.this, category, type, currentGraphChartType);
                                listGraphViews.put(type, graphView);
                                graphLayout.addView(graphView);
                            }
                            // The dialog is dismissed only by the post for the last index.
                            if (i == commands.length - 1) {
                                dismissProgressDialog();
                            }
                        }
                    });
                }
            }
        });
        // shutdown lets the submitted task finish but accepts no more work. Each reload gets its
        // own executor.
        executor.shutdown();
    }

    /**
     * A chart becomes the selected type when the scroll offset falls within 350 pixels below its
     * top. For example, a chart at y=700 is chosen for scrollY values from 700 up to 1049. The
     * header is redrawn only when the selection actually changes.
     */
    private void updateToolbarIfVisible() {
        int scrollY = graphScrollView.getScrollY();
        for (Integer type : listGraphViews.keySet()) {
            GraphView graphView = listGraphViews.get(type);
            if (graphView != null) {
                int yPosition = (int) graphView.getY();
                if (scrollY >= yPosition && scrollY < yPosition + 350) {
                    if (selected_command_id != type) {
                        selected_command_id = type;
                        redrawButtons();
                    }
                }
            }
        }
    }

    /**
     * The view argument is unused, and callers pass null. The scroll happens only if the chart
     * exists in the current map. It is posted with a 100 ms delay and reads selected_command_id
     * when it runs.
     */
    public void onCommandClick(View v, int command_id) {
        selected_command_id = command_id;
        if (listGraphViews.get(selected_command_id) != null) {
            graphScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    graphScrollView.scrollTo(0, (int) listGraphViews.get(selected_command_id).getY());
                }
            }, 100);
        }
    }

    /**
     * The clicked view's id is treated as a category code. Ids that onCategoryButtonClick does not
     * handle go to the parent activity.
     */
    @Override
    public void onClick(View v) {
        if (!onCategoryButtonClick(v.getId())) {
            super.onClick(v);
        }
    }

    /**
     * Only an enabled category is remembered as the last one. The switch itself is attempted
     * either way, and onButtonClick decides whether it is handled.
     */
    public boolean onCategoryButtonClick(int newCat) {
        if (listCategoriesEnable.contains(newCat)) {
            BCPreferences.setLongSettings("PrefsLastGraphCategorySelected", newCat);
        }
        return onButtonClick(newCat);
    }

    /**
     * Returns true when the id is a known category and the graphs were rebuilt. Non-growth
     * categories show the period button. Growth categories hide it with INVISIBLE, which keeps its
     * space in the layout. Unknown ids change nothing and return false.
     */
    public boolean onButtonClick(int newCat) {
        switch (newCat) {
            case BCStatus.SCSTATUS_BIB:
            case BCStatus.SCSTATUS_NURSING:
            case BCStatus.SCSTATUS_SLEEP:
            case BCStatus.SCSTATUS_DIAPERS:
            case BCStatus.SCSTATUS_PUMPING:
            case BCStatus.SCSTATUS_POTTY:
            case BCStatus.SCSTATUS_EATING:
            case BCStatus.SCSTATUS_CUP:
            case BCStatus.SCSTATUS_ACTIVITIES:
            case BCStatus.SCSTATUS_MOOD:
            case BCStatus.SCSTATUS_STARTSTOP:
            case BCStatus.SCSTATUS_BATH:
                isGrowth();
                findViewById(R.id.periodButton).setVisibility(View.VISIBLE);
                if (listCategoriesEnable.size() > 0) {
                    selected_button = newCat;
                    reloadData();
                    return true;
                }
                // falls through to the growth handling when no category is enabled
            case BCStatus.SCSTATUS_WEIGHT:
            case BCStatus.SCSTATUS_HEIGHT:
            case BCStatus.SCSTATUS_HEADSIZE:
                findViewById(R.id.periodButton).setVisibility(View.INVISIBLE);
                if (listCategoriesEnable.size() > 0) {
                    selected_button = newCat;
                    reloadData();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The category, type and period are captured when the menu opens, so the chosen action works
     * on that chart even if the selection changes later. Returning true marks every menu click as
     * handled.
     */
    public void showShare(final int categorySelected, final int grathType, final GraphChartType period, View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.graph_share_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.shareSocial).setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.shareEmail) {
                    doEmail(categorySelected, grathType, period);
                } else if (item.getItemId() == R.id.shareSocial) {
                    share(categorySelected, grathType, period);
                } else if (item.getItemId() == R.id.sharePrint) {
                    print(categorySelected, grathType, period);
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Opens the status editor for the currently selected category.
     */
    public void createStatus() {
        StatusUIHelper.editStatus(selected_button, null, this, 0);
    }

    /**
     * Renders the chart for graphType with a full title, including kid name and period, and prints
     * it using the context captured in attachBaseContext.
     */
    public void print(int graphCategory, int graphType, GraphChartType period) {
        String title = getTitleForEmail(graphCategory, graphType, period, false);
        Bitmap bmp = getViewToBitmap(title, graphType, true);
        BCUtils.doPrint(this, primaryBaseActivity, bmp, "graph");
    }

    /**
     * The incoming context is stored before super wraps it, so print receives this unwrapped
     * context.
     */
    @Override
    protected void attachBaseContext(Context context) {
        primaryBaseActivity = context;
        super.attachBaseContext(context);
    }

    /**
     * A customization change only redraws the navigation bar. The enabled categories are rebuilt
     * on the next initButtons call.
     */
    @Override
    protected void onCustoChanged() {
        redrawNavBar();
    }

    /**
     * When the active kid differs from currentKidId, the period resets to daily, the new id is
     * recorded, and the remembered category is restored. initButtons and the header then run
     * again. Graphs are reloaded every time, including when the kid is unchanged or there is no
     * active kid.
     */
    @Override
    public void onListChangedInternal() {
        long kidId = BCKid.getActiveKid() == null ? -1 : BCKid.getActiveKid().kidId;
        if (BCKid.getActiveKid() != null && currentKidId != kidId) {
            // Init chart type
            setCurrentGraphChartType(GraphChartType.DAILY);
            currentKidId = BCKid.getActiveKid().kidId;
            long category_selected = BCPreferences.getLongSettings("PrefsLastGraphCategorySelected", -1);
            if (category_selected != -1) {
                selected_button = (int) category_selected;
            }

            // Init button and type
            initButtons(BCKidSummary.reloadOverallData(BCKid.getActiveKid()));
            redrawButtons();
        }
        // forces reload of graph data
        reloadData();
    }

    public void share(int categorySelected, int graphType, GraphChartType grapPeriod) {
        String title = getTitleForEmail(categorySelected, graphType, grapPeriod, false);
        Bitmap bmp = getViewToBitmap(title, graphType, true);
        BCUtils.share(this, bmp);
    }

    /**
     * Needs an active kid, since that kid's caregiver list, minus the current user, fills the
     * recipients. The chart is attached as a JPEG at quality 90, named from the app name with
     * spaces removed plus "Graph.jpg", so "My App" becomes MyAppGraph.jpg.
     */
    public void doEmail(int categorySelected, int graphType, GraphChartType grapPeriod) {
        Intent intent = new Intent();
        intent.setType("image/jpg");

        BCKid kid = BCKid.getActiveKid();
        String title = getTitleForEmail(categorySelected, graphType, grapPeriod, false);
        intent.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        Bitmap bmp = getViewToBitmap(title, graphType, true);
        BCUtils.addImageToEmail(this, BCPreferences.getAppName().replace(" ", "") + "Graph.jpg", bmp, intent, 90);

        intent.setAction(android.content.Intent.ACTION_SEND);
        startActivity(Intent.createChooser(intent, BCUtils.getLabel(R.string.pleaseWait)));
    }

    public GraphChartType getCurrentGraphChartType() {
        return currentGraphChartType;
    }

    public void setCurrentGraphChartType(GraphChartType currentGraphChartType) {
        this.currentGraphChartType = currentGraphChartType;
    }

    /**
     * Looks the chart up by type in the current map and renders its chartContainer with the title.
     * The type must have a view from the latest reload.
     */
    protected Bitmap getViewToBitmap(String title, int type, boolean forEmail) {
        return BCUtils.bitmapFromView(listGraphViews.get(type).findViewById(R.id.chartContainer), forEmail, title);
    }

    /**
     * Builds a new bottom sheet on every call. A grid position is turned back into a category by
     * indexing the same listCategoriesEnable the adapter was given, so the two must stay in the
     * same order. Picking a category sets its first type, then remembers the category and rebuilds
     * the graphs through onCategoryButtonClick. Finally it updates the header and closes the
     * sheet.
     */
    private void openCategorySelector() {
        categorySheetDialog = new BottomSheetDialog(GraphActivity.this, R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.graph_select_category, null);
        categorySheetDialog.setContentView(sheetView);
        Button closeButton = (Button) sheetView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorySheetDialog.dismiss();
            }
        });

        RelativeLayout relativeLayout = categorySheetDialog.findViewById(R.id.selectCategoryLayout);
        GridView gridView = sheetView.findViewById(R.id.gridViewCategories);
        CategoryGridViewAdapter categoryGridViewAdapter = new CategoryGridViewAdapter(this, listCategoriesEnable);
        gridView.setAdapter(categoryGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected_button = listCategoriesEnable.get(position);
                selected_command_id = getCommandsForButton(selected_button)[0];

                onCategoryButtonClick(selected_button);
                redrawButtons();
                categorySheetDialog.dismiss();
            }
        });
        categorySheetDialog.show();
    }

    private void openChartTypeSelector() {
        typeSheetDialog = new BottomSheetDialog(GraphActivity.this, R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.graph_select_type, null);
        typeSheetDialog.setContentView(sheetView);
        Button closeButton = (Button) sheetView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSheetDialog.dismiss();
            }
        });

        ListView listView = typeSheetDialog.findViewById(R.id.listViewGraphType);
        // The adapter holds boxed resource ids. getView replaces the default text, which would be
        // the number itself, with the localized label and a theme colour.
        ArrayAdapter adapter = new ArrayAdapter<Integer>(this, R.layout.dialog_simple_textview, R.id.text, convertIntArrayToIntegerArray(getCommandsForButton(selected_button))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(R.id.text);
                tv.setTextColor(getThemeColor(29));
                tv.setText(BCUtils.getLabel(getItem(position).intValue()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array the adapter was built from, so the selected
                // type scrolls into view and shows in the header.
                selected_command_id = getCommandsForButton(selected_button)[position];
                onCommandClick(null, selected_command_id);
                redrawButtons();
                typeSheetDialog.dismiss();
            }
        });
        typeSheetDialog.show();
    }

    /**
     * Every GraphView is created with the period, so a change needs a full reloadData, not just a
     * redrawButtons call.
     */
    private void changePeriod() {
        GraphChartType newChartType = GraphChartType.DAILY;
        switch (currentGraphChartType) {
            case DAILY:
                newChartType = GraphChartType.WEEKLY;
                break;
            case WEEKLY:
                newChartType = GraphChartType.MONTHLY;
                break;
            case MONTHLY:
                newChartType = GraphChartType.DAILY;
                break;
        }
        setCurrentGraphChartType(newChartType);
        redrawButtons();
        reloadData();
    }

    /**
     * Boxes each value so the array can back an ArrayAdapter of Integer.
     */
    public Integer[] convertIntArrayToIntegerArray(int[] intArray) {
        Integer[] integerArray = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            integerArray[i] = intArray[i];
        }
        return integerArray;
    }

    /**
     * Reads the selected_button field rather than taking a parameter, so callers must set the
     * category first.
     */
    private boolean isGrowth() {
        return selected_button == BCStatus.SCSTATUS_WEIGHT || selected_button == BCStatus.SCSTATUS_HEIGHT || selected_button == BCStatus.SCSTATUS_HEADSIZE;
    }

    /**
     * Returns true unless the category and type pair appears below as free. The first group is
     * free only for graphTotal, 600 and 700 are free only for graphCount, and 1700, 1800 and 1900
     * are free only for R.string.data. 200, 100 and 3500 are free for every type, and any other
     * category is always premium. For example, (600, graphTotal) returns true.
     */
    public boolean isPremiumChart(int selectedButton, int graphType) {
        boolean premiumFeature = true;
        switch (selectedButton) {
            case 300:
            case 350:
            case 400:
            case 500:
            case 2200:
            case 2500:
            case 2700:
                if (graphType == R.string.graphTotal) {
                    premiumFeature = false;
                }
                break;
            case 600:
            case 700:
                if (graphType == R.string.graphCount) {
                    premiumFeature = false;
                }
                break;
            case 200:
            case 100:
            case 3500:
                premiumFeature = false;
                break;
            case 1700:
            case 1800:
            case 1900:
                if (graphType == R.string.data) {
                    premiumFeature = false;
                }
                break;
            default:
                break;
        }
        return premiumFeature;
    }
}
