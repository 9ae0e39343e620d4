/*
 * Shows a bottom sheet where the user picks which summary categories to share and whether they go
 * out combined or per category, then passes that choice to a registered listener. newInstance
 * packs the offered categories into the arguments as raw ints. onCreateView reads them back, loads
 * the saved selection, trims it to what is offered and builds the whole view tree in code. The
 * selection field is the shared state: each row tap changes it, then rebuildLists redraws both
 * lists from it and updateShareButtonEnabled keeps the button in step. Tapping Share saves the
 * selection, dismisses the sheet and hands a copy to the listener.
 */
package com.ralmelor.bc.ui.monthlysummary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class MonthlySummaryShareSelectorBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "MonthlySummaryShareSelector";
    private static final String ARG_AVAILABLE = "availableCategories";
    /**
     * Colour for the Share button and selected cards, kept when the preference lookup in
     * resolveColors throws.
     */
    private static final int BLUE_TINT_FALLBACK = 0xFF2196F3;

    /**
     * Receives the confirmed selection; onShareTapped calls it only after dismiss() has been
     * requested.
     */
    public interface OnConfirmListener {
        void onShareConfirmed(BCMonthlySummaryShareSelection.Selection selection);
    }

    /**
     * The bundle can only carry an int array, so each category is stored as its raw value and
     * readArguments maps it back. The iteration order of the given set becomes the array order,
     * which readArguments keeps in its LinkedHashSet.
     */
    public static MonthlySummaryShareSelectorBottomSheet newInstance(Set<BCMonthlySummaryShareSelection.Category> available) {
        MonthlySummaryShareSelectorBottomSheet f = new MonthlySummaryShareSelectorBottomSheet();
        Bundle bundle = new Bundle();
        int[] arr = new int[available.size()];
        int i = 0;
        for (BCMonthlySummaryShareSelection.Category c : available) {
            arr[i++] = c.getRawValue();
        }
        bundle.putIntArray(ARG_AVAILABLE, arr);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Kept only in this field, outside the arguments bundle; onShareTapped skips the callback
     * while it is null.
     */
    private OnConfirmListener listener;
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    /**
     * Categories that have data, filled by readArguments in argument order. Rows for categories
     * outside this set are shown disabled and ignore taps.
     */
    private Set<BCMonthlySummaryShareSelection.Category> available = new LinkedHashSet<>();
    /**
     * Working selection: onCreateView replaces it with the stored one, row taps change it in
     * place, and onShareTapped copies it for the listener.
     */
    private BCMonthlySummaryShareSelection.Selection selection = BCMonthlySummaryShareSelection.Selection.defaultSelection();

    // Colors resolved on create
    private int blueTint = BLUE_TINT_FALLBACK;
    /**
     * Stroke colour of unselected cards. resolveColors never overrides it from the theme.
     */
    private int borderGrey = 0xFFE5E5EA;
    /**
     * resolveColors replaces this and the next two defaults with theme attributes that resolve to
     * a non-zero value.
     */
    private int textPrimary = Color.BLACK;
    private int textTertiary = 0xFF8E8E93;
    private int cardBg = Color.WHITE;

    // Mutable Views we rebind. Refs are stable across rebinds.
    private Button shareButton;
    /**
     * rebuildLists empties and refills both containers, so buildContentView must create them
     * before it first calls rebuildLists.
     */
    private LinearLayout categoryListContainer;
    private LinearLayout modeListContainer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a Material bottom-sheet dialog using the fragment's theme.
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = requireContext();
        // Order matters. Colours must be resolved before any view is created, because row
        // constructors read the colour fields. Arguments must be read before the saved selection
        // is trimmed against them.
        resolveColors(ctx);
        readArguments();
        selection = BCMonthlySummaryShareSelection.Store.load(ctx);
        // Drops saved categories that have no data this time. For example, saved {A, B} with
        // available {B, C} leaves {B}. If nothing is left, every available category is selected
        // instead, so Share starts disabled only when available itself is empty.
        selection.categories.retainAll(available);
        if (selection.categories.isEmpty()) {
            selection.categories = new LinkedHashSet<>(available);
        }
        return buildContentView(ctx);
    }

    private View buildContentView(Context ctx) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(cardBg);
        // Side padding for the Cancel label. The root gets only vertical padding, so rows and
        // headers set their own 28dp side margins.
        int pad = dp(ctx, 16);
        root.setPadding(0, dp(ctx, 12), 0, dp(ctx, 12));

        // Top bar: Cancel / Title
        FrameLikeRow topBar = new FrameLikeRow(ctx);
        TextView cancel = new TextView(ctx);
        cancel.setText(BCUtils.getLabel(R.string.Cancel));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setTextColor(textPrimary);
        cancel.setPadding(pad, dp(ctx, 4), pad, dp(ctx, 4));
        cancel.setOnClickListener(v -> dismiss());
        topBar.setLeftView(cancel);

        TextView title = new TextView(ctx);
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_ShareSelectorTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(textPrimary);
        title.setGravity(Gravity.CENTER);
        topBar.setCenterView(title);

        // FrameLikeRow takes exactly the height it is offered, so this 36dp fixes the top bar's
        // height.
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 36)));

        // Scroll content
        ScrollView scroll = new ScrollView(ctx);
        LinearLayout inner = new LinearLayout(ctx);
        inner.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Section: SECTIONS
        inner.addView(makeSectionHeader(ctx, BCUtils.getLabel(R.string.MonthlySummary_ShareSelectorSectionsHeader)));
        categoryListContainer = new LinearLayout(ctx);
        categoryListContainer.setOrientation(LinearLayout.VERTICAL);
        inner.addView(categoryListContainer);

        // Section: MODE
        inner.addView(makeSectionHeader(ctx, BCUtils.getLabel(R.string.MonthlySummary_ShareSelectorModeHeader)));
        modeListContainer = new LinearLayout(ctx);
        modeListContainer.setOrientation(LinearLayout.VERTICAL);
        inner.addView(modeListContainer);

        // A height of 0 with weight 1 gives the scroll area whatever space remains between the top
        // bar and the Share button. This keeps the button in view while the lists scroll.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // rebuildLists does not touch shareButton, so it can run before the button exists.
        // updateShareButtonEnabled has to wait until after the button is built.
        rebuildLists(ctx);

        shareButton = new Button(ctx);
        shareButton.setText(BCUtils.getLabel(R.string.MonthlySummary_ShareButton));
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        shareButton.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        shareButton.setTextColor(Color.WHITE);
        // Keeps the label in the casing the string resource gives instead of forcing capitals.
        shareButton.setAllCaps(false);
        // A plain rounded drawable replaces the default button background so the tint colour fills
        // the whole button.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(blueTint);
        bg.setCornerRadius(dp(ctx, 14));
        shareButton.setBackground(bg);
        shareButton.setOnClickListener(v -> onShareTapped());
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 52));
        btnLp.leftMargin = dp(ctx, 28);
        btnLp.rightMargin = dp(ctx, 28);
        btnLp.topMargin = dp(ctx, 12);
        root.addView(shareButton, btnLp);

        // Sets the initial enabled state from the already-trimmed selection.
        updateShareButtonEnabled();
        return root;
    }

    /**
     * Header in bold tertiary colour. Its 28dp left margin matches the card margins, so headers
     * line up with the rows beneath them.
     */
    private TextView makeSectionHeader(Context ctx, String txt) {
        TextView v = new TextView(ctx);
        v.setText(txt);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        v.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        v.setTextColor(textTertiary);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(ctx, 28);
        lp.topMargin = dp(ctx, 12);
        lp.bottomMargin = dp(ctx, 6);
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * Discards and recreates every row from the current available and selection fields instead of
     * updating rows in place; each click handler calls it after changing selection. All Category
     * values are listed, not only the available ones, so categories without data still appear as
     * disabled rows.
     */
    private void rebuildLists(Context ctx) {
        // Sections
        categoryListContainer.removeAllViews();
        for (BCMonthlySummaryShareSelection.Category cat : BCMonthlySummaryShareSelection.Category.values()) {
            boolean hasData = available.contains(cat);
            boolean isOn = hasData && selection.categories.contains(cat);
            CategoryRow row = new CategoryRow(ctx);
            row.bind(cat, hasData, isOn);
            row.setOnClickListener(v -> {
                // Rows without data ignore taps, which keeps selection.categories a subset of
                // available.
                if (!hasData) return;
                if (selection.categories.contains(cat)) selection.categories.remove(cat);
                else selection.categories.add(cat);
                // The tapped row's checkmark and card style come only from bind, so the lists must
                // be redrawn. The button is refreshed because the set may have just become empty
                // or non-empty.
                rebuildLists(ctx);
                updateShareButtonEnabled();
            });
            categoryListContainer.addView(row);
        }
        // Mode
        modeListContainer.removeAllViews();
        // Only these two modes are offered, in this fixed order. The title lookup below assumes
        // any mode other than COMBINED is per-category.
        for (BCMonthlySummaryShareSelection.Mode mode : Arrays.asList(
            BCMonthlySummaryShareSelection.Mode.COMBINED,
            BCMonthlySummaryShareSelection.Mode.PER_CATEGORY
        )) {
            String title = (mode == BCMonthlySummaryShareSelection.Mode.COMBINED)
                ? BCUtils.getLabel(R.string.MonthlySummary_ShareModeCombined)
                : BCUtils.getLabel(R.string.MonthlySummary_ShareModePerCategory);
            ModeRow row = new ModeRow(ctx);
            row.bind(title, selection.mode == mode);
            row.setOnClickListener(v -> {
                // Mode taps never change the categories, so the Share button state is not
                // refreshed here.
                selection.mode = mode;
                rebuildLists(ctx);
            });
            modeListContainer.addView(row);
        }
    }

    /**
     * Share is disabled and dimmed to 40% opacity exactly when no category is selected. The mode
     * has no effect on this.
     */
    private void updateShareButtonEnabled() {
        boolean disabled = selection.categories.isEmpty();
        shareButton.setEnabled(!disabled);
        shareButton.setAlpha(disabled ? 0.4f : 1f);
    }

    private void onShareTapped() {
        // Saving before dismissing means the next opening of the sheet starts from this choice.
        BCMonthlySummaryShareSelection.Store.save(requireContext(), selection);
        // The listener receives a copy of the category set, so later changes to the selection
        // field cannot alter what it was given.
        BCMonthlySummaryShareSelection.Selection snap = new BCMonthlySummaryShareSelection.Selection(
            new LinkedHashSet<>(selection.categories),
            selection.mode
        );
        // The sheet is dismissed first and the listener is notified afterwards.
        dismiss();
        if (listener != null) listener.onShareConfirmed(snap);
    }

    // ── Args & colors
    private void readArguments() {
        // Clearing first stops a repeated onCreateView, for example after the view is recreated,
        // from keeping entries from an earlier pass.
        available.clear();
        Bundle b = getArguments();
        int[] raw = (b == null) ? null : b.getIntArray(ARG_AVAILABLE);
        // With no arguments, available stays empty. Every row then shows as no-data and Share
        // starts disabled.
        if (raw == null) return;
        for (int v : raw) {
            // A linear search over Category values maps each raw int back. Values that match no
            // category are skipped, and duplicate values collapse in the set.
            for (BCMonthlySummaryShareSelection.Category c : BCMonthlySummaryShareSelection.Category.values()) {
                if (c.getRawValue() == v) { available.add(c); break; }
            }
        }
    }

    private void resolveColors(Context ctx) {
        TypedValue tv = new TypedValue();
        // A theme colour is used only when the attribute resolves and its data is non-zero;
        // otherwise the field keeps its default. The same TypedValue is reused for each lookup.
        if (ctx.getTheme().resolveAttribute(R.attr.mainTextColor, tv, true) && tv.data != 0) textPrimary = tv.data;
        if (ctx.getTheme().resolveAttribute(R.attr.tertiaryTextColor, tv, true) && tv.data != 0) textTertiary = tv.data;
        if (ctx.getTheme().resolveAttribute(R.attr.mainBackgroundColor, tv, true) && tv.data != 0) cardBg = tv.data;
        // Any exception from the preference lookup leaves the fallback blue in place.
        try { blueTint = BCPreferences.getTintColor(null); }
        catch (Exception ignored) {}
    }

    private static int dp(Context ctx, int v) {
        // Converts density-independent pixels to pixels, rounded to the nearest whole pixel; for
        // example, 16dp at density 2.75 gives 44px.
        return Math.round(v * ctx.getResources().getDisplayMetrics().density);
    }

    /** Rounded card background, tinted with a thicker border when selected. */
    private void applyCardStyle(View v, boolean isOn) {
        // Selected cards get a 2dp tint stroke over a fill of the tint at alpha 20 out of 255,
        // about 8%. Unselected cards get a 1dp grey stroke over the card background. Each call
        // builds a new drawable, so no two cards share one.
        Context ctx = v.getContext();
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(dp(ctx, 12));
        if (isOn) {
            gd.setStroke(dp(ctx, 2), blueTint);
            gd.setColor(Color.argb(20, Color.red(blueTint), Color.green(blueTint), Color.blue(blueTint)));
        } else {
            gd.setStroke(dp(ctx, 1), borderGrey);
            gd.setColor(cardBg);
        }
        v.setBackground(gd);
    }

    /** Row that keeps the title centered regardless of the left content. */
    private static class FrameLikeRow extends ViewGroup {
        /**
         * Only these two children are positioned. leftView sits at the start edge and is centred
         * vertically.
         */
        private View leftView;
        private View centerView;

        FrameLikeRow(Context ctx) {
            super(ctx);
        }

        void setLeftView(View v) {
            leftView = v;
            addView(v);
        }

        void setCenterView(View v) {
            centerView = v;
            addView(v);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the full size offered by the parent regardless of its children, so the row
            // fills its parent's width and the 36dp height. Children are measured with the same
            // specs.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Children are placed in local coordinates, so l and t are used only to derive width
            // and height.
            int width = r - l, height = b - t;
            if (leftView != null) {
                int lw = leftView.getMeasuredWidth(); int lh = leftView.getMeasuredHeight();
                int top = (height - lh) / 2;
                leftView.layout(0, top, lw, top + lh);
            }
            if (centerView != null) {
                int cw = centerView.getMeasuredWidth(); int ch = centerView.getMeasuredHeight();
                // Centred on the whole row width, not on the space beside leftView. For example, a
                // width of 400 and a title width of 120 give a left edge of 140.
                int cl = (width - cw) / 2;
                int ct = (height - ch) / 2;
                centerView.layout(cl, ct, cl + cw, ct + ch);
            }
        }
    }

    /** Single category row. */
    private class CategoryRow extends LinearLayout {
        /**
         * Children are added in the order icon, title, no-data label, checkmark. The title has
         * weight 1, so it takes the spare width and pushes the last two to the end.
         */
        private final ImageView icon;
        private final TextView title;
        private final TextView noData;
        private final ImageView checkmark;

        CategoryRow(Context ctx) {
            super(ctx);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(ctx, 14);
            setPadding(pad, 0, pad, 0);
            // The row sets its own LinearLayout params. The container keeps them because
            // rebuildLists calls addView without params.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 52));
            lp.leftMargin = dp(ctx, 28);
            lp.rightMargin = dp(ctx, 28);
            lp.topMargin = dp(ctx, 5);
            lp.bottomMargin = dp(ctx, 5);
            setLayoutParams(lp);

            icon = new ImageView(ctx);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams iconLp = new LayoutParams(dp(ctx, 28), dp(ctx, 28));
            addView(icon, iconLp);

            title = new TextView(ctx);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            LayoutParams tlp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            tlp.leftMargin = dp(ctx, 12);
            addView(title, tlp);

            noData = new TextView(ctx);
            noData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Colour fields are read here, so resolveColors must have run before any row is built.
            noData.setTextColor(textTertiary);
            noData.setText(BCUtils.getLabel(R.string.MonthlySummary_ShareNoData));
            LayoutParams nlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nlp.rightMargin = dp(ctx, 10);
            addView(noData, nlp);

            checkmark = new ImageView(ctx);
            checkmark.setImageResource(R.drawable.checkblue2);
            checkmark.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams clp = new LayoutParams(dp(ctx, 20), dp(ctx, 20));
            addView(checkmark, clp);
        }

        /**
         * Every visual property is set for both states, so a row's look depends only on these
         * arguments. Without data, the no-data label shows and the title and icon are dimmed.
         * rebuildLists already passes isOn as false for such rows.
         */
        void bind(BCMonthlySummaryShareSelection.Category cat, boolean hasData, boolean isOn) {
            title.setText(BCUtils.getLabel(cat.getTitleRes()));
            icon.setImageResource(cat.getIconRes());
            noData.setVisibility(hasData ? View.GONE : View.VISIBLE);
            checkmark.setVisibility(isOn ? View.VISIBLE : View.GONE);
            if (hasData) {
                title.setTextColor(textPrimary);
                title.setAlpha(1f);
                icon.setAlpha(1f);
            } else {
                title.setTextColor(textTertiary);
                title.setAlpha(0.7f);
                icon.setAlpha(0.4f);
            }
            applyCardStyle(this, isOn);
        }
    }

    /** Single mode row. */
    private class ModeRow extends LinearLayout {
        private final TextView title;
        private final ImageView checkmark;

        /**
         * Same card size and margins as CategoryRow, but without the icon and no-data label.
         */
        ModeRow(Context ctx) {
            super(ctx);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(ctx, 14);
            setPadding(pad, 0, pad, 0);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 52));
            lp.leftMargin = dp(ctx, 28);
            lp.rightMargin = dp(ctx, 28);
            lp.topMargin = dp(ctx, 5);
            lp.bottomMargin = dp(ctx, 5);
            setLayoutParams(lp);

            title = new TextView(ctx);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(textPrimary);
            LayoutParams tlp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            addView(title, tlp);

            checkmark = new ImageView(ctx);
            checkmark.setImageResource(R.drawable.checkblue2);
            checkmark.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(checkmark, new LayoutParams(dp(ctx, 20), dp(ctx, 20)));
        }

        /**
         * Only the title and the checked state change between binds. The card style is rebuilt
         * each time.
         */
        void bind(String t, boolean isOn) {
            title.setText(t);
            checkmark.setVisibility(isOn ? View.VISIBLE : View.GONE);
            applyCardStyle(this, isOn);
        }
    }
}
