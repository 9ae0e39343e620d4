/*
 * Builds the monthly-summary section for foods a kid first tried during the recap period, and
 * fills the food entry of the AI prompt data. Both bind and populateAIData start from
 * collectFoodItems. It scans every solid-food status, computes each food's first-ever try date,
 * its count inside the period and its latest reaction, and keeps only foods in the helper's
 * tried-foods list. A food is new when its first-ever try falls inside the period. The scan also
 * sets firstPhotoStatus, which bind reads afterwards to decide on a photo card between the count
 * card and the food list.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.SummaryAIDataCollector;
import com.ralmelor.bc.ui.solidfoods.SolidFoodHelper;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Food section for the monthly summary report.
 * Shows foods tried for the first time during the month.
 */
@SuppressLint("ViewConstructor")
public final class FoodSectionView extends LinearLayout {

    /**
     * Source of the solid-food statuses that collectFoodItems reads.
     */
    private final BCKid kid;
    /**
     * Supplies the half-open window from getStartDate up to getEndDateExclusive, used both for
     * monthly counts and for deciding whether a food is new.
     */
    private final RecapPeriod period;
    private final Date reportMonth;
    /** First status in the recap month that carries a photo, used for the photo card. */
    private BCStatus firstPhotoStatus;

    /**
     * Only stores its inputs, and no child views exist until bind runs. Vertical orientation makes
     * the header and each card added by addSection stack top to bottom.
     */
    public FoodSectionView(Context context, BCKid kid, RecapPeriod period) {
        super(context);
        setOrientation(VERTICAL);
        this.kid = kid;
        this.period = period;
        this.reportMonth = period.getStartDate();
    }

    /**
     * Fill the AI prompt data bag for this section.
     *
     * Populates {@code FoodData.newFoods} — names + reactions of foods tried
     * for the first time within the report month. {@code totalFoodsCount} = distinct
     * new foods count.
     */
    public void populateAIData(SummaryAIDataCollector sink) {
        // Runs the same scan as bind, so calling this also overwrites firstPhotoStatus.
        List<FoodItem> items = collectFoodItems();
        List<SummaryAIDataCollector.FoodData.NewFood> newFoods = new ArrayList<>();
        int totalNewCount = 0;
        for (FoodItem item : items) {
            // Only foods whose first-ever try lies inside the period are sent. Foods that were
            // only repeated this month are skipped.
            if (!item.isNewThisMonth) continue;
            totalNewCount++;

            // Reaction values 1 to 4 map to fixed codes. 0 (no reaction) or any other value leaves
            // the code null.
            String reactionCode = null;
            if (item.reactionFood == 1) reactionCode = "loved";
            else if (item.reactionFood == 2) reactionCode = "neutral";
            else if (item.reactionFood == 3) reactionCode = "disliked";
            else if (item.reactionFood == 4) reactionCode = "allergy";

            // A null food name is sent as an empty string.
            newFoods.add(new SummaryAIDataCollector.FoodData.NewFood(
                    item.food.getName() != null ? item.food.getName() : "",
                    reactionCode));
        }

        // With no new foods the sink's food entry is not assigned, so whatever it held before
        // stays.
        if (totalNewCount == 0) return;

        SummaryAIDataCollector.FoodData data = new SummaryAIDataCollector.FoodData();
        data.newFoods = newFoods.isEmpty() ? null : newFoods;
        // Counts new foods only, not every food tried in the month. For example, 3 new foods and 5
        // repeated ones give 3.
        data.totalFoodsCount = totalNewCount;
        sink.food = data;
    }

    /**
     * Build the section. Returns {@code false} when nothing to show.
     */
    public boolean bind() {
        // Clearing first lets bind run again without duplicating the header and cards.
        removeAllViews();

        // This call also sets firstPhotoStatus, so it must run before the photo-card check below.
        List<FoodItem> items = collectFoodItems();

        List<FoodItem> newFoods = new ArrayList<>();
        for (FoodItem item : items) {
            if (item.isNewThisMonth) newFoods.add(item);
        }

        // The section hides and reports false when no food is new, even if foods were repeated
        // this month.
        if (newFoods.isEmpty()) {
            setVisibility(GONE);
            return false;
        }

        // Header
        addView(buildSectionHeader());

        // Exploration card
        View explorationCard = buildExplorationCard(newFoods.size());
        addSection(explorationCard);

        // Featured-photo card — buildPhotoCard returns null if the photo has no URL
        if (firstPhotoStatus != null) {
            // The photo comes from the earliest in-period status with a photo, and that status can
            // belong to any food tried this month, new or not.
            View photoCard = buildPhotoCard(firstPhotoStatus);
            if (photoCard != null) {
                addSection(photoCard);
            }
        }

        // Food list card
        View foodListCard = buildFoodListCard(newFoods);
        addSection(foodListCard);

        // Set explicitly because an earlier bind may have left the section GONE.
        setVisibility(VISIBLE);
        return true;
    }

    /**
     * Each card gets full width and a 12dp gap above it. The header is added directly and gets no
     * such gap.
     */
    private void addSection(View v) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        v.setLayoutParams(params);
        addView(v);
    }

    // MARK: - Section Header

    private View buildSectionHeader() {
        // Lays out a 38dp icon followed by a title and subtitle column.
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.summary_food_icon);
        icon.setLayoutParams(new LayoutParams(dp(38), dp(38)));
        header.addView(icon);

        LinearLayout textCol = new LinearLayout(getContext());
        textCol.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the column fill the space left after the icon, so long text
        // ellipsizes on one line instead of widening the row.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = dp(8);
        textCol.setLayoutParams(textParams);

        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_FoodTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.HEAVY));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        textCol.addView(title);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(BCUtils.getLabel(R.string.MonthlySummary_FoodSubtitle));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        subtitle.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams subParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A negative margin pulls the subtitle 2dp up toward the title.
        subParams.topMargin = dp(-2);
        subtitle.setLayoutParams(subParams);
        textCol.addView(subtitle);

        header.addView(textCol);
        return header;
    }

    // MARK: - Exploration Card

    private View buildExplorationCard(int count) {
        // Shows count, the number of new foods, as a large figure, with a label and a tag pill
        // below it.
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int p = dp(20);
        card.setPadding(p, p, p, p);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(foodCardColor());
        bg.setCornerRadius(dp(14));
        card.setBackground(bg);

        // Large number
        TextView numberLabel = new TextView(getContext());
        numberLabel.setText(String.valueOf(count));
        numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        numberLabel.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.BOLD));
        numberLabel.setTextColor(resolveColor(R.attr.mainTextColor));
        numberLabel.setGravity(Gravity.CENTER);
        card.addView(numberLabel);

        // Label
        TextView label = new TextView(getContext());
        label.setText(BCUtils.getLabel(R.string.MonthlySummary_FoodNewCount));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        label.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        label.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(4);
        label.setLayoutParams(labelParams);
        card.addView(label);

        // Tag pill
        String tag = foodExplorationTag(count);
        // The tag text follows the foodExplorationTag thresholds; for example, a count of 4 gives
        // the Curious label.
        View tagPill = buildTag(tag);
        LayoutParams pillParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pillParams.topMargin = dp(8);
        tagPill.setLayoutParams(pillParams);
        card.addView(tagPill);

        return card;
    }

    // MARK: - Tag Pill

    private View buildTag(String text) {
        // Rounded label whose background switches with night mode through foodTagColor.
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        tag.setTextColor(resolveColor(R.attr.mainTextColor));
        tag.setPadding(dp(12), dp(6), dp(12), dp(6));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(foodTagColor());
        bg.setCornerRadius(dp(12));
        tag.setBackground(bg);

        return tag;
    }

    // MARK: - Food List Card

    private View buildFoodListCard(List<FoodItem> newFoods) {
        // Bordered card listing the new foods in the order given, which is ascending first-tried
        // date from collectFoodItems.
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        int p = dp(16);
        card.setPadding(p, p, p, p);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor, Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        // Title
        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_FoodTriedTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.BOLD));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        card.addView(title);

        // Rows
        LinearLayout rowsContainer = new LinearLayout(getContext());
        rowsContainer.setOrientation(VERTICAL);
        LayoutParams rowsParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowsParams.topMargin = dp(12);
        rowsContainer.setLayoutParams(rowsParams);

        // Dividers go only between rows: n foods give n rows and n-1 dividers, with none after the
        // last.
        for (int i = 0; i < newFoods.size(); i++) {
            rowsContainer.addView(buildFoodRow(newFoods.get(i)));
            if (i < newFoods.size() - 1) {
                View divider = new View(getContext());
                // Height is half a dp rounded, with a floor of 1px so the divider never
                // disappears. At density 0.75, 0.375 rounds to 0 and becomes 1; at density 3 it
                // becomes 2.
                LayoutParams divParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
                divider.setLayoutParams(divParams);
                divider.setBackgroundColor(resolveColor(R.attr.lightGrayOrDarkGrayColor,
                        Color.parseColor("#D6D6D6")));
                rowsContainer.addView(divider);
            }
        }
        card.addView(rowsContainer);

        return card;
    }

    // MARK: - Food Row

    private View buildFoodRow(FoodItem item) {
        // Each row holds a thumbnail, a column with the name and tried count, and an optional
        // reaction smiley.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(10), 0, dp(10));

        // Food thumbnail
        int thumbSize = dp(36);
        ImageView foodImage = new ImageView(getContext());
        foodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clipping to the oval background's outline crops the thumbnail into a circle.
        foodImage.setClipToOutline(true);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.TRANSPARENT);
        foodImage.setBackground(circle);
        // The default image is set first, so the row shows it when there is no URL and while a
        // load runs.
        foodImage.setImageResource(R.drawable.solidfood_default);
        foodImage.setLayoutParams(new LayoutParams(thumbSize, thumbSize));
        row.addView(foodImage);

        // Load food image from URL
        String imageUrl = item.food.getImageUrl();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // The listener captures foodImage, so a failed load puts the default image back on
            // that same view.
            GlideUtils.loadImage(imageUrl, foodImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    foodImage.setImageResource(R.drawable.solidfood_default);
                    // Returning false in either callback leaves Glide's normal handling of the
                    // target in place.
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        }

        // Name + count column
        LinearLayout nameCol = new LinearLayout(getContext());
        nameCol.setOrientation(VERTICAL);
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = dp(10);
        nameCol.setLayoutParams(nameParams);

        TextView name = new TextView(getContext());
        name.setText(item.food.getName() != null ? item.food.getName() : "");
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        name.setTextColor(resolveColor(R.attr.mainTextColor));
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        nameCol.addView(name);

        TextView countLabel = new TextView(getContext());
        // countThisMonth is always at least 1, because a food only gets an item when the monthly
        // map counted it.
        countLabel.setText(formatTriedCount(item.countThisMonth));
        countLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countLabel.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        countLabel.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        LayoutParams countParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.topMargin = dp(2);
        countLabel.setLayoutParams(countParams);
        nameCol.addView(countLabel);

        row.addView(nameCol);

        // Reaction smiley
        if (item.reactionFood > 0) {
            TextView smiley = new TextView(getContext());
            smiley.setText(BCStatus.getSolidFoodReactionSmiley(item.reactionFood));
            smiley.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            LayoutParams smileyParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            smileyParams.leftMargin = dp(8);
            smiley.setLayoutParams(smileyParams);
            row.addView(smiley);
        }

        return row;
    }

    // MARK: - Helpers (internal model)

    private static final class FoodItem {
        final BCSolidFood food;
        /**
         * Number of this food's statuses inside the period; at least 1 for any built item.
         */
        final int countThisMonth;
        /**
         * True when firstTriedDate lies inside the period window.
         */
        final boolean isNewThisMonth;
        /**
         * The latest reaction across all dates, not only the period.
         */
        final int reactionFood; // 0 = none
        /**
         * The earliest try across all statuses. It is never null for a built item and serves as
         * the sort key.
         */
        final Date firstTriedDate;

        FoodItem(BCSolidFood food, int countThisMonth, boolean isNewThisMonth, int reactionFood, Date firstTriedDate) {
            this.food = food;
            this.countThisMonth = countThisMonth;
            this.isNewThisMonth = isNewThisMonth;
            this.reactionFood = reactionFood;
            this.firstTriedDate = firstTriedDate;
        }
    }

    /**
     * Uses dedicated labels for 1 and 2. Any other n goes into the times-tried pattern in the
     * device locale; for example, 5 fills the pattern with 5.
     */
    private String formatTriedCount(int n) {
        if (n == 1) return BCUtils.getLabel(R.string.MonthlySummary_FoodTriedOnce);
        if (n == 2) return BCUtils.getLabel(R.string.MonthlySummary_FoodTriedTwice);
        return String.format(Locale.getDefault(),
                BCUtils.getLabel(R.string.MonthlySummary_FoodTimesTried), n);
    }

    /**
     * Collect all (food, monthly count, is new this month, reactionFood) tuples.
     * Also picks {@code firstPhotoStatus} — the first status in the report month
     * carrying a photoId (used by {@link #buildPhotoCard}).
     */
    private List<FoodItem> collectFoodItems() {
        // The window is half-open, so a status at exactly monthEnd belongs to the next period.
        Date monthStart = period.getStartDate();
        Date monthEnd = period.getEndDateExclusive();

        List<BCStatus> statuses = kid.getLocalInfo().getAllStatusForSolidFood();
        // With no statuses the result is empty, and bind then hides the section.
        if (statuses == null || statuses.isEmpty()) {
            return new ArrayList<>();
        }

        // Keyed by solidFoodId. Track: global first-tried date, monthly count,
        // and reaction + date of the most recent reaction.
        Map<String, Date> firstTriedDateMap = new HashMap<>();
        Map<String, Integer> monthlyCountMap = new HashMap<>();
        Map<String, Integer> reactionMap = new HashMap<>();
        Map<String, Date> reactionDateMap = new HashMap<>();
        // Reset on each scan so a photo status picked by an earlier call does not carry over.
        firstPhotoStatus = null;
        Date firstPhotoDate = null;

        for (BCStatus status : statuses) {
            String foodId = status.solidFoodId;
            // A status without a food id cannot be attributed to a food and is skipped.
            if (foodId == null || foodId.isEmpty()) continue;
            Date d;
            // A missing or failing start time drops that status from every tally below, including
            // the first-tried date.
            try {
                d = status.getStartTime().getDate();
                if (d == null) continue;
            } catch (Exception e) {
                continue;
            }

            // Global first-tried date (minBy).
            Date current = firstTriedDateMap.get(foodId);
            // The first-tried date spans all history, so a food tried last month and again this
            // month is not new. For example, tries on the 20th of the previous month and the 3rd
            // of this month give count 1 and new false.
            if (current == null || d.before(current)) {
                firstTriedDateMap.put(foodId, d);
            }

            // Monthly count (count within [startDate, endDateExclusive)).
            if (!d.before(monthStart) && d.before(monthEnd)) {
                // merge starts a food at 1 and adds 1 for each further status in the window.
                monthlyCountMap.merge(foodId, 1, Integer::sum);

                // Track the first status with a photo in the report month for the photo card.
                if (status.photoId > 0L && (firstPhotoDate == null || d.before(firstPhotoDate))) {
                    firstPhotoStatus = status;
                    firstPhotoDate = d;
                }
            }

            // maxBy date — most recent reaction wins.
            if (status.reactionfood > 0) {
                Date prev = reactionDateMap.get(foodId);
                if (prev == null || d.after(prev)) {
                    reactionDateMap.put(foodId, d);
                    reactionMap.put(foodId, status.reactionfood);
                }
            }
        }

        // No status inside the window means nothing to list, and firstPhotoStatus is still null
        // because it is only set inside the window.
        if (monthlyCountMap.isEmpty()) return new ArrayList<>();

        // Only foods tried this month appear (monthlyCountMap filter).
        List<BCSolidFood> triedFoods = SolidFoodHelper.getInstance().getTriedSolidFoods(null);
        List<FoodItem> result = new ArrayList<>();
        for (BCSolidFood food : triedFoods) {
            String foodId = food.getFoodId();
            if (foodId == null) continue;
            Integer count = monthlyCountMap.get(foodId);
            if (count == null) continue;
            Date firstTriedDate = firstTriedDateMap.get(foodId);
            // Both maps are filled from the same statuses, so a counted food also has a date. The
            // check keeps nulls out of the sort comparator.
            if (firstTriedDate == null) continue;

            // Applies the same half-open test as the monthly count, but to the first-ever date.
            boolean isNewThisMonth = !firstTriedDate.before(monthStart) && firstTriedDate.before(monthEnd);
            int reaction = reactionMap.getOrDefault(foodId, 0);
            result.add(new FoodItem(food, count, isNewThisMonth, reaction, firstTriedDate));
        }

        // Sort by first tried date
        Collections.sort(result, new Comparator<FoodItem>() {
            @Override
            public int compare(FoodItem lhs, FoodItem rhs) {
                return lhs.firstTriedDate.compareTo(rhs.firstTriedDate);
            }
        });
        return result;
    }

    /**
     * Build the featured-photo card for a food-trial milestone.
     * Returns null if the status has no photo URL.
     */
    @Nullable
    private View buildPhotoCard(BCStatus status) {
        // Without a URL there is no card, and bind skips it without reserving space.
        String url = status.photoGetImageUrl();
        if (url == null || url.isEmpty()) return null;

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        // Clipping to the rounded background trims the photo's corners to the 14dp radius.
        card.setClipToOutline(true);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        card.setBackground(bg);

        // The image itself — 200dp tall, full width.
        ImageView photo = new ImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(200));
        photo.setLayoutParams(imgParams);
        // Both callbacks return false, so Glide handles success and failure on the ImageView in
        // its usual way.
        GlideUtils.loadImage(url, photo, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        card.addView(photo);

        return card;
    }

    /**
     * Thresholds are checked from the highest: 10 or more gives Foodie, 5 to 9 Adventurous, 3 to 4
     * Curious, and 1 to 2 Exploring.
     */
    private static String foodExplorationTag(int count) {
        if (count >= 10) return BCUtils.getLabel(R.string.MonthlySummary_FoodTagFoodie);
        if (count >= 5) return BCUtils.getLabel(R.string.MonthlySummary_FoodTagAdventurous);
        if (count >= 3) return BCUtils.getLabel(R.string.MonthlySummary_FoodTagCurious);
        return BCUtils.getLabel(R.string.MonthlySummary_FoodTagExploring);
    }

    private static int foodCardColor() {
        // Night mode is read on every call, so a card built after a theme change uses the new
        // mode.
        boolean isNight = ThemeUtils.getInstance().isNightModeEnabled();
        return Color.parseColor(isNight ? "#3C3A36" : "#FFF7E8");
    }

    private static int foodTagColor() {
        boolean isNight = ThemeUtils.getInstance().isNightModeEnabled();
        return Color.parseColor(isNight ? "#5A5446" : "#F4E2BE");
    }

    /**
     * Falls back to black when the caller gives no default.
     */
    private int resolveColor(int attr) {
        return resolveColor(attr, Color.BLACK);
    }

    private int resolveColor(int attr, int fallback) {
        TypedValue tv = new TypedValue();
        // Passing true resolves references down to the final value. A resolved value of 0 is
        // treated like a miss and returns the fallback.
        if (getContext().getTheme().resolveAttribute(attr, tv, true)) {
            if (tv.data != 0) return tv.data;
        }
        return fallback;
    }

    private int dp(float value) {
        // Rounds to whole pixels; for example, 12dp at density 2.75 is 33px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
