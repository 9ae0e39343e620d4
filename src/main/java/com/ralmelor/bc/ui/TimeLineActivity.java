/*
 * Draws the active kid's status history for the last 120 days as a scatter chart, with one row per
 * day and the day's hours across, and lets the user hide categories or share, email or print the
 * chart. showGraph runs on every resume, legend tap and list change. initTimeline builds a fresh
 * renderer and dataset, initAxisLabels adds the hour and date labels, and filldata adds the
 * series, swaps a new chart view into the ZoomView, sizes it several screens tall and rebuilds the
 * legend. Both buildSeries and buildLegend read listHiddenStatus, which is restored from the saved
 * state or from the "Timeline-HiddenCategories" setting.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.TimeLineUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeLineActivity extends ChildMenuAbstractActivity
{
    private GraphicalView mChartView;
    private XYMultipleSeriesRenderer seriesRenderer;
    private XYMultipleSeriesDataset dataset;
    /**
     * Number of past days the chart covers. Y rows run from 0 (today) up to this value.
     */
    private int nbDaysToShow = 120;
    /**
     * Divisor for the chart height. In portrait the chart is nbDaysToShow / nbDaysOnScreen = 6
     * screens tall.
     */
    private int nbDaysOnScreen = 20;
    private Map<Integer, List<BCStatus>> mapEntries;
    /**
     * Category ids the user has hidden. Every diaper sub-category is stored as
     * BCStatus.SCSTATUS_DIAPERS, so one entry hides them all.
     */
    private ArrayList<Integer> listHiddenStatus = new ArrayList<>();
    /**
     * Hour the chart's x axis starts at. buildSeries shifts every entry back by this many hours so
     * it lines up with the labels.
     */
    int startTime;
    int displayWidth;
    /**
     * Pixel height of the whole chart. It is set by filldata and reused for the premium overlay
     * and the snapshot.
     */
    int finalDisplayHeight;
    Context primaryBaseActivity;

    @Override
    public ChildcareAdminMenuScreen getScreen() {
        return ChildcareAdminMenuScreen.ROOMS_TIMELINE;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null)
        {
            // Restores the list stored under the same key by onSaveInstanceState, so hidden
            // categories survive rotation.
            listHiddenStatus = (ArrayList<Integer>) savedInstanceState.getSerializable("HIDDEN_STATUS");
        }
        else
        {
            String initStr = null;
            // si exclusion de catégorie
            String listExcluded = BCPreferences.getStringSettings("Timeline-HiddenCategories", null);

            if (null != listExcluded) {
                initStr = listExcluded;
            }
            // initialise listHiddenStatus
            if (null != initStr) {
                // A stored value such as "3-7-" becomes [3, 7]. Empty pieces are skipped by the
                // length check and non-numeric pieces are dropped by the empty catch.
                String[] val = initStr.split("-");
                if (0 < val.length) {
                    listHiddenStatus = new ArrayList<Integer>();
                    for (String el : val) {
                        try {
                            if (0 < el.length()) {
                                Integer elToAdd = Integer.valueOf(el);
                                listHiddenStatus.add(elToAdd);
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }

        // The layout must be set before initActionButton and initFooter look up its views. The
        // chart itself is drawn later, from onResume.
        setContentView(R.layout.timeline);
        initActionButton();
        initFooter();
    }

    private void initFooter(){
        final ComposeView composeView = findViewById(R.id.dc_rooms_footer);
        if (composeView != null){
            // The Compose footer replaces the XML footer only for DailyConnect users who can reach
            // the childcare admin home page. Everyone else keeps the XML footer and the Compose
            // view is hidden.
            if (BCPreferences.isDailyConnect() && BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
                final View includeFooter = findViewById(R.id.footerLayout);
                if(includeFooter != null){
                    includeFooter.setVisibility(View.GONE);
                }
                FooterKt.timelineFooter(composeView, this);
            }
            else {
                composeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putIntegerArrayList("HIDDEN_STATUS", listHiddenStatus);
        super.onSaveInstanceState(outState);
    }

    public void showGraph()
    {
        // Order matters: initTimeline replaces seriesRenderer and dataset, which the next two
        // calls fill, so calling filldata alone would add series to an old renderer.
        initTimeline();
        initAxisLabels();
        filldata();
    }

    /**
     * Configuration generale de la courbe
     */
    private void initTimeline()
    {
        ImageButton share = (ImageButton)findViewById(R.id.ButtonAction);
        share.setImageResource(isNightMode ? R.drawable.share_white : R.drawable.share_black);

        dataset = new XYMultipleSeriesDataset();
        seriesRenderer = new XYMultipleSeriesRenderer();
        // Width in pixels, kept in the field because the snapshot bitmap uses it.
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getBaseContext().getResources().getDisplayMetrics());
        seriesRenderer.setLabelsTextSize(textSize); // taille du texte
        // The left margin holds the date labels and is converted from dp to pixels. The margins
        // array is top, left, bottom, right.
        int leftMargin = displayWidth > 1500 ? 60 : 55;
        leftMargin = getPixelFromDp(leftMargin);
        int[] margins = new int[] { 10, leftMargin, 0, 30 };
        seriesRenderer.setMargins(margins);
        seriesRenderer.setAntialiasing(true);
        seriesRenderer.setShowLegend(false);
        seriesRenderer.setPanEnabled(false, false);
        seriesRenderer.setZoomEnabled(false, false);
        seriesRenderer.setShowLabels(true);
        seriesRenderer.setLabelsColor(getThemeColor(8));

        seriesRenderer.setMarginsColor(getThemeColor(28));
    }

    /**
     * Initialisation de l'axe des temps et date
     */
    private void initAxisLabels()
    {
        BCUser currentUser = BCUser.getActiveUser();
        // The preference is divided by 100 to get the hour, e.g. a value of 700 gives startTime 7.
        if(currentUser == null)
            startTime= 0;
        else
            startTime = (int)currentUser.getPrefTimelineStart()/100;
        // pas entre les libelles horaires (1 ou 2 heures)
        int step = 1;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            step=2;
        }

        // X values run from 0 to 2400 with a label every 100. The shown hour wraps past midnight:
        // with startTime 7, i = 20 gives 27, shown as 3. Portrait steps by 2 hours, giving 13
        // labels instead of 25.
        for(int i = 0;i <= 24; i += step)
        {
            int hours = startTime + i;

            if(hours>=24)
                hours-=24;
            seriesRenderer.addXTextLabel(i * 100,BCDateUtils.formatTime(hours));
        }

        Calendar calendar = Calendar.getInstance();
        // A blank row at -1 keeps the bottom day clear of the x-axis labels.
        seriesRenderer.addYTextLabel(-1, "");
        // Row i is i days before today. The calendar steps back one day per row, giving 121 labels
        // from 0 to 120.
        for (int i = 0; i<= nbDaysToShow;i++)
        {
            // Narrow left margins get only day and month. Wider ones also get the weekday. The
            // trailing spaces keep the right-aligned labels off the axis.
            if(seriesRenderer.getMargins()[1] < getPixelFromDp(45))
                seriesRenderer.addYTextLabel(i,DateUtils.formatDateTime(this,calendar.getTime().getTime(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR)+"   ");
            else
                seriesRenderer.addYTextLabel(i,DateUtils.formatDateTime(this,calendar.getTime().getTime(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY)+"   ");

            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        seriesRenderer.setShowAxes(true);
        seriesRenderer.setShowLegend(false);
        seriesRenderer.setShowLabels(true);
        double[] panlimit = new double[] {0,2400,-1,nbDaysToShow};

        seriesRenderer.setPanLimits(panlimit);
        seriesRenderer.setXAxisMax(2400);
        seriesRenderer.setXAxisMin(0);
        seriesRenderer.setYAxisMax(nbDaysToShow);
        seriesRenderer.setYAxisMin(-1);
        seriesRenderer.setShowCustomTextGrid(true);
        seriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
    }

    /**
     * Refresh et feedBack event
     */
    @Override
    protected void onListChangedInternal()
    {
        // Only the in-memory list is cleared; the stored setting keeps its old value until the
        // next legend tap.
        listHiddenStatus.clear();
        showGraph();
    }

    @Override
    protected void onCustoChanged()
    {
        redrawNavBar();
    }

    public void filldata()
    {
        buildSeries();
        Display display = getWindowManager().getDefaultDisplay();
        int displayHeight = display.getHeight();
        int tempDisplayHeight = displayHeight;
        displayWidth = display.getWidth();
        // In landscape (height less than width) the chart is 120*2/20 = 12 screens tall, and in
        // portrait 120/20 = 6. For example, a 1920 px portrait screen gives 11520 px.
        if(tempDisplayHeight < displayWidth) {
            tempDisplayHeight = tempDisplayHeight * (nbDaysToShow * 2 / nbDaysOnScreen);
        }
        else {
            tempDisplayHeight = tempDisplayHeight * (nbDaysToShow / nbDaysOnScreen);
        }
        finalDisplayHeight = (int) Math.floor(tempDisplayHeight);

        // The point size comes from the screen height, not the chart height.
        seriesRenderer.setPointSize(calcPointSize(displayHeight));
        // A day has 1440 minutes, so this is roughly the pixel width of one 5-minute point plus
        // one. A 1080 px screen gives 5400/1440 + 1 = 4.
        seriesRenderer.widthForTimeline = displayWidth*5/1440+1;

        ZoomView wrapper = (ZoomView) findViewById(R.id.imageTimeLine);
        // The previous chart is removed first so repeated showGraph calls do not stack chart
        // views.
        if(mChartView!=null) {
            wrapper.removeView(mChartView);
        }
        mChartView = ChartFactory.getScatterChartView(getApplicationContext(), dataset, seriesRenderer);

        wrapper.getLayoutParams().height = finalDisplayHeight;
        wrapper.addView(mChartView,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without premium, an overlay covers the chart's top part: the 111 oldest of the 120 rows.
        // A tap on it opens the subscription page.
        if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
            int nbDaysToRemove = nbDaysToShow - 9;
            // With 11520 px this is (11520/120)*111 = 96*111 = 10656 px, leaving about 9 days
            // uncovered at the bottom.
            int heightToRemove = (finalDisplayHeight / nbDaysToShow) * nbDaysToRemove;
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.upgradePremiumAccountView);
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, heightToRemove
            ));
            final TextView description = relativeLayout.findViewById(R.id.upgradeAccountDesc);
            description.setVisibility(View.VISIBLE);
            description.setText(BCUtils.getLabel(R.string.premium_feature_history_desc));
            final LinearLayout wrapperLayout = relativeLayout.findViewById(R.id.upgradeAccountLayout);
            RelativeLayout.LayoutParams wrapperLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrapperLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            wrapperLayoutParam.setMargins(0, 0, 0, 60);
            wrapperLayout.setLayoutParams(wrapperLayoutParam);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    openPremiumSubscriptionPage();
                }
            });
            // bringToFront keeps the overlay above the newly added chart view.
            relativeLayout.bringToFront();
        } else {
            findViewById(R.id.upgradePremiumAccountView).setVisibility(View.GONE);
        }

        final ScrollView scrollview = ((ScrollView) findViewById(R.id.timelineScroll));
        // The scroll is posted so it runs after layout has applied the new height, landing on the
        // most recent days at the bottom.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        buildLegend();
    }

    /**
     * Ajout des différents status au graphique
     */
    private void buildSeries()
    {
        // Entries are grouped by category id. Each visible category becomes one XYSeries with its
        // own renderer.
        mapEntries = TimeLineUtils.getMapStatusForXDaysAndActiveKid(nbDaysToShow);

        for(Integer category : mapEntries.keySet())
        {
            if(! isStatusHidden(category))
            {
                XYSeries series = new XYSeries(String.valueOf(category));
                XYSeriesRenderer r = new XYSeriesRenderer();
                r.setPointStyle(PointStyle.RECT);
                r.setFillPoints(true);
                r.setColor(TimeLineUtils.getColorForcategory(category));
                r.setLineWidth(0.0f);

                // Dry diapers are drawn as hollow squares, unlike the filled squares of other
                // categories.
                if(category == BCStatus.SCSTATUS_DIAPERS_DRY)
                    r.setFillPoints(false);

                // Renderers and series are added in the same order, one of each per category, so
                // the chart matches them by position.
                seriesRenderer.addSeriesRenderer(r);
                List<BCStatus> listBcStatus = mapEntries.get(category);
                for(BCStatus bcStatus : listBcStatus)
                {
                    // Each entry becomes one point per 5 minutes of duration, with at least 3
                    // points. A duration of 42 gives 8 points and a duration of 0 or 10 gives 3.
                    // Each point is 5 minutes after the last.
                    double duration = Math.floor(bcStatus.duration/5);
                    if(duration==0)
                        duration=1;
                    if(duration<3)
                        duration=3;
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(bcStatus.getStartTime().getTimeInMillis());
                    // Shifting by startTime also moves early entries to the previous day's row.
                    // With startTime 7, an entry at 03:00 becomes 20:00 the day before.
                    cal.add(Calendar.HOUR, -startTime);
                    for(int i = 0; i<duration; i++ )
                    {
                        // The x value is the formatHoursMinutes text read as a number, on the
                        // 0–2400 axis. The y value is the shifted time's day count from
                        // getNbDaysBetween2Date.
                        series.add(Double.parseDouble(BCDateUtils.formatHoursMinutes(cal)),BCDateUtils.getNbDaysBetween2Date(cal.getTime()));
                        cal.add(Calendar.MINUTE, 5);
                    }
                }
                dataset.addSeries(series);
            }
        }
        // When every category is hidden or there is no data, one white hollow point at (0, -1) is
        // added so the chart still has a series to draw.
        if(dataset.getSeries().length == 0)
        {
            XYSeries series = new XYSeries("empty");
            series.add(0, -1);
            dataset.addSeries(series);
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setPointStyle(PointStyle.RECT);
            r.setFillPoints(false);
            r.setColor(Color.WHITE);
            r.setLineWidth(0.0f);
            seriesRenderer.addSeriesRenderer(r);
        }
    }

    /**
     * Construction de la legende
     */
    private void buildLegend()
    {
        LinearLayout legendLine1Layout = (LinearLayout)findViewById(R.id.legendLine1);
        legendLine1Layout.removeAllViews();

        LinearLayout legendLine2Layout = (LinearLayout)findViewById(R.id.legendLine2);
        legendLine2Layout.removeAllViews();

        int legendSizeInDp = 20;
        int legendTextWidth = 60;
        int screenPadding = 50;

        int legendSize = getPixelFromDp(legendSizeInDp);
        int legendTextWidthPix = getPixelFromDp(legendTextWidth);
        int screenPaddingPix = getPixelFromDp(screenPadding);

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Items per line are computed in whole pixels. At density 2 on a 1080 px screen:
        // (1080-100)/(40+120+10) = 980/170 = 5.
        double nbItemByLine = (width-screenPaddingPix) /(legendSize + legendTextWidthPix + 10);
        nbItemByLine = Math.floor(nbItemByLine);

        int nbItem = 0;
        if(mapEntries != null)
        {
            // The legend lists hidden categories too, with an empty icon, so they can be tapped
            // back on.
            for(final Integer category : TimeLineUtils.normalizeLegendItem(mapEntries.keySet()))
            {
                LinearLayout legendItem = new LinearLayout(this);
                legendItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(legendSize, legendSize);
                p.setMargins(5, 0, 5, 0);
                img.setLayoutParams(p);
                // An empty icon means hidden, the diaper drawable stands for all diaper kinds, and
                // any other category shows its chart colour.
                if(isStatusHidden(category))
                    img.setBackgroundResource(R.drawable.empty_legend);
                else if(BCStatus.normalizeCategory(category.intValue()) == BCStatus.SCSTATUS_DIAPERS)
                    img.setBackgroundResource(R.drawable.diaper_legend);
                else
                    img.setBackgroundColor(TimeLineUtils.getColorForcategory(category));
                legendItem.addView(img);

                TextView lblCategory = new TextView(this);
                lblCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                lblCategory.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(legendTextWidthPix, legendSize);
                p1.setMargins(5, 0, 5, 0);
                lblCategory.setLayoutParams(p1);
                lblCategory.setText(BCStatus.getCategoryLabel(BCStatus.normalizeCategory(category.intValue())));
                lblCategory.setTextColor(getThemeColor(29));


                legendItem.addView(lblCategory);
                legendItem.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // A tap toggles the category, stores the new list and redraws the chart
                        // and the legend.
                        setStatusHidden(category);
                        showGraph();
                    }
                });

                // background
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's selectable-item background so the tapped item gives touch
                // feedback.
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                legendItem.setBackgroundResource(typedValue.resourceId);

                if(nbItem < nbItemByLine)
                {
                    legendLine1Layout.addView(legendItem);
                }
                else
                {
                    legendLine2Layout.addView(legendItem);
                }
                nbItem++;
            }
        }
    }

    /**
     * Verifie d'un catégorie est masquee ou pas
     */
    private boolean isStatusHidden(int category)
    {
        // Maps each diaper sub-category to SCSTATUS_DIAPERS so every diaper kind shares one hidden
        // flag.
        if(BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_DIAPERS)
            category = BCStatus.SCSTATUS_DIAPERS;

        return (listHiddenStatus!= null && listHiddenStatus.contains(category));
    }

    /**
     * Masque ou affiche un categorie
     */
    public void setStatusHidden(int category)
    {
        if(BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_DIAPERS)
            category = BCStatus.SCSTATUS_DIAPERS;

        // The element is removed by its position because remove(Integer) and remove(int) are
        // different overloads and an int argument would be read as a position.
        if(listHiddenStatus.contains(category))
        {
            int index = listHiddenStatus.indexOf(category);
            listHiddenStatus.remove(index);
        }
        else
        {
            listHiddenStatus.add(category);
        }

        // Stores the list as "3-7-", with a trailing dash, which onCreate's parser reads back.
        String result = "";
        Iterator iterator = listHiddenStatus.iterator();

        while (iterator.hasNext())
        {
            int index = (int) iterator.next();
            result += index + "-";
        }
        BCPreferences.setStringSettings("Timeline-HiddenCategories",result);
    }

    /**
     * Ajout le listener sur le boutton Action
     */
    private void initActionButton()
    {
        ImageButton userPropertyButton = (ImageButton)findViewById(R.id.ButtonAction);
        userPropertyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Without premium the action button opens the subscription page instead of the
                // share menu.
                if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
                    openPremiumSubscriptionPage();
                } else {
                    PopupMenu popup = new PopupMenu(TimeLineActivity.this, findViewById(R.id.ButtonAction));
                    popup.getMenuInflater().inflate(R.menu.graph_share_menu, popup.getMenu());

                    popup.getMenu().findItem(R.id.shareSocial).setVisible(true);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.shareEmail) {
                                doEmail();
                            } else if (item.getItemId() == R.id.shareSocial) {
                                share();
                            } else if (item.getItemId() == R.id.sharePrint) {
                                print();
                            }

                            return true;
                        }
                    });
                    popup.show();
                }
            }
        });
    }

    /**
     * Lance la fenetre de partage
     */
    public void share()
    {
        BCKid kid = BCKid.getActiveKid();
        String title = getTitleForEmail(kid);
        Bitmap bitmap = getBitmapFromView(title);
        BCUtils.share(this,bitmap);
    }

    /**
     * Lance la fenetre d'envoi d'email
     */
    public void doEmail()
    {
        Intent intent = new Intent();
        intent.setType("image/jpg");
        BCKid kid = BCKid.getActiveKid();
        String title = getTitleForEmail(kid);
        // Recipients are the kid's caregivers except the current user.
        intent.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        Bitmap bitmap = getBitmapFromView(title);
        BCUtils.addImageToEmail(this,BCPreferences.getAppName().replace(" ", "")+"Timeline.jpg",bitmap,intent,90);
        intent.setAction(Intent.ACTION_SEND);
        startActivity(Intent.createChooser(intent, BCUtils.getLabel(R.string.pleaseWait)));
    }

    public void print()
    {
        BCKid kid = BCKid.getActiveKid();
        String title = getTitleForEmail(kid);
        Bitmap bitmap = getBitmapFromView(title);
        // primaryBaseActivity is the context captured in attachBaseContext before the superclass
        // sees it.
        BCUtils.doPrint(this,primaryBaseActivity,bitmap,"graph");
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        primaryBaseActivity = base;
        super.attachBaseContext(base);
    }

    /**
     * Recupere un bitmap a partir de la vue
     */
    public Bitmap getBitmapFromView(String title)
    {
        // The action button is hidden during the capture and shown again before returning.
        findViewById(R.id.ButtonAction).setVisibility(View.GONE);

        // The image holds one fifth of the chart, which is taller than one screen in portrait (one
        // sixth of the chart).
        final int fixedSliceHeight = finalDisplayHeight /5;

        Bitmap resultat = Bitmap.createBitmap(displayWidth,finalDisplayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultat);
        mChartView.draw(canvas);

        Bitmap footerBitmap = Bitmap.createBitmap(displayWidth,findViewById(R.id.timelineFooter).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas footerCanvas = new Canvas(footerBitmap);
        findViewById(R.id.timelineFooter).draw(footerCanvas);

        final ScrollView scrollview = ((ScrollView) findViewById(R.id.timelineScroll));
        // The start row is clamped so the slice stays inside the bitmap. With 11520 px the slice
        // is 2304 px and the start is at most 9216.
        int scrollY = Math.min(scrollview.getScrollY(), finalDisplayHeight-fixedSliceHeight);

        resultat = Bitmap
                .createBitmap(resultat, 0, scrollY, displayWidth,fixedSliceHeight);

        // The footer is appended to the slice, then the title is added.
        resultat = BCUtils.mergeBitmap(resultat,footerBitmap);
        resultat = BCUtils.bitmapFromBitmap(resultat,true,title);
        findViewById(R.id.ButtonAction).setVisibility(View.VISIBLE);
        return resultat;
    }

    /**
     * Prepare le titre du message
     */
    public String getTitleForEmail(BCKid kid)
    {
        // The format string's %1, %2 and %3 are replaced with the kid's name, the timeline title
        // and the per-day label.
        String title = BCUtils.getLabel(R.string.graphTitleFormat);
        title = title.replace("%1", kid.name);
        title = title.replace("%2", BCUtils.getLabel(R.string.timelineTitle));
        title = title.replace("%3", BCUtils.getLabel(R.string.graphTitlePerDay));
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        showGraph();
    }

    private float calcPointSize(int height)
    {
        // Integer division, so 1920 px gives a point size of 17.
        return height / 110;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 55 dp at density 2.75 gives
     * 151.75, then 151.
     */
    private int getPixelFromDp(int nbDp)
    {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        int nbPix = (int) (nbDp * scale + 0.5f);

        return nbPix;
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
    }



}
