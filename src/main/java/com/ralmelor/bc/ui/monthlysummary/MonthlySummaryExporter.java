package com.ralmelor.bc.ui.monthlysummary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Renderer that produces a single PNG combining the monthly summary header (kid photo, name, title, metadata),
 * the per-animal cards and the footer.
 *
 * Algorithm:
 *   1) Render each per-animal card to its own Bitmap at fixed column width.
 *   2) Try column counts 1..MAX_COLS and pick the one that produces the smallest tallest-column height
 *      (i.e. best vertical balance). Cards are distributed across the columns by trying every assignment
 *      (round-robin when there are too many combinations).
 *   3) Render the header and footer, then compose header + the grid of cards + the footer + a tagline.
 *   4) Fill the background with the given color.
 *
 * The renderer is fully agnostic about which view hierarchy is in use — it just draws what's already laid out
 * by the fragment, so any visual change in the fragment is automatically reflected in the exported PNG.
 *
 * Background work (kid photo fetch, writing the PNG to disk) is pushed off the UI thread; only the actual
 * View-draw steps run on the main thread because Android's View rendering APIs aren't thread-safe.
 */
public final class MonthlySummaryExporter {

    private static final int COL_WIDTH_DP = 360;
    private static final int COL_GAP_DP = 80;
    private static final int ROW_GAP_DP = 40;
    private static final int OUTER_PADDING_DP = 40;
    private static final int TOP_GAP_DP = 24;
    private static final int BOTTOM_PADDING_DP = 24;
    private static final int MAX_COLS = 3;

    /**
     * There is a single worker thread, so photo fetches and file saves from all exports run one at
     * a time, in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MonthlySummaryExporter() {}

    public interface Callback {
        /** Always called on the main thread. uri is null when export failed (err describes why). */
        void onReady(Uri uri, Exception err);
    }

    /**
     * Kick off the export. Returns immediately; callback fires when the PNG is ready (or failed).
     *
     * @param activity       host activity (its theme drives color attrs across all rendered views)
     * @param kid            the kid whose photo to load (drawn as a circular avatar)
     * @param monthYearTitle title line shown under the kid's name
     * @param kidMetadata    optional metadata line shown under the title
     * @param cards          already-bound per-animal views to snapshot, in display order
     * @param footer         the in-fragment disclaimer view (rendered OFF-tree at the grid width)
     * @param bgAttrColor    background color of the exported image
     * @param callback       invoked on the main thread with the PNG uri or the error
     */
    public static void export(Activity activity,
                              BCKid kid,
                              String monthYearTitle,
                              String kidMetadata,
                              List<View> cards,
                              View footer,
                              int bgAttrColor,
                              Callback callback) {
        // Step A — fetch the kid photo on a background thread (synchronously; Glide handles its own pooling).
        EXECUTOR.execute(() -> {
            // The photo is loaded before any View work so the main thread never waits on the
            // network.
            Bitmap avatar = fetchKidPhotoSync(activity, kid);

            // Step B onward — render-heavy work on the main thread because every View.draw must run there.
            MAIN.post(() -> composeOnMainThread(activity, kid, monthYearTitle, kidMetadata, cards, footer,
                    bgAttrColor, avatar, callback));
        });
    }

    /** Fetch the kid's photo synchronously, returning a Bitmap (or null on failure). ~5s timeout. */
    private static Bitmap fetchKidPhotoSync(Context ctx, BCKid kid) {
        // With no photo URL nothing is fetched and the header draws the grey placeholder.
        String url = kid.getPhotoUrl(true);
        if (url == null || url.isEmpty()) return null;
        // This blocks for up to 5 s, so it must stay on the executor. Any failure, including a
        // timeout, returns null so the export still proceeds.
        try {
            return Glide.with(ctx)
                    .asBitmap()
                    .load(GlideUtils.getUrl(url))
                    .submit()
                    .get(5, TimeUnit.SECONDS);
        } catch (Exception ignored) {
            return null;
        }
    }

    /** Main-thread renderer. Owns all View drawing and PNG composition. Writes the file off-thread. */
    private static void composeOnMainThread(Activity activity,
                                            BCKid kid,
                                            String monthYearTitle,
                                            String kidMetadata,
                                            List<View> cards,
                                            View footer,
                                            int bgAttrColor,
                                            Bitmap avatar,
                                            Callback callback) {
        try {
            float density = activity.getResources().getDisplayMetrics().density;
            // dp values are converted to pixels and truncated, e.g. 360 dp at density 2.625 gives
            // 945 px.
            final int COL_WIDTH_PX   = (int) (COL_WIDTH_DP * density);
            final int COL_GAP_PX     = (int) (COL_GAP_DP   * density);
            final int ROW_GAP_PX     = (int) (ROW_GAP_DP   * density);
            final int OUTER_PAD_PX   = (int) (OUTER_PADDING_DP * density);
            final int TOP_GAP_PX     = (int) (TOP_GAP_DP   * density);
            final int BOTTOM_PAD_PX  = (int) (BOTTOM_PADDING_DP * density);

            // 1) Render each card standalone at fixed column width.
            List<Bitmap> cardImgs = new ArrayList<>(cards.size());
            int[] cardHeights = new int[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                Bitmap b = snapshotViewAtWidth(cards.get(i), COL_WIDTH_PX);
                cardImgs.add(b);
                cardHeights[i] = b.getHeight();
            }

            // 2) Pick the column count (1..MAX_COLS) that yields the smallest tallest-column height.
            long   bestMaxH    = Long.MAX_VALUE;
            int[]  bestCols    = null;
            for (int n = 1; n <= MAX_COLS; n++) {
                int[] cols = optimalColumnAssignment(cardHeights, n, ROW_GAP_PX);
                long maxH       = computeMaxColumnHeight(cols, cardHeights, n, ROW_GAP_PX);
                // The comparison is strict, so a larger column count wins only if it makes the
                // tallest column strictly shorter. Otherwise the fewer-column layout is kept.
                if (maxH < bestMaxH) { bestMaxH = maxH; bestCols = cols; }
            }

            // Map sparse column ids from cols (could be {0,2} if 1 contains nothing for n=3) to dense 0..numCols-1.
            TreeSet<Integer> usedSet = new TreeSet<>();
            // bestCols is never null here, because the n=1 pass always beats Long.MAX_VALUE.
            for (int c : bestCols) usedSet.add(c);
            Map<Integer, Integer> remap = new HashMap<>();
            int numCols = 0;
            for (int k : usedSet) remap.put(k, numCols++);
            // At least one column is kept so the width below stays positive when there are no
            // cards.
            numCols = Math.max(1, numCols);

            // 3) Render the header — its height is header-content driven, NOT padded.
            int totalContentW = COL_WIDTH_PX * numCols + (numCols - 1) * COL_GAP_PX + OUTER_PAD_PX * 2;
            Bitmap header = buildHeaderBitmap(activity, kid, monthYearTitle, kidMetadata, totalContentW, avatar);
            int headerH = header.getHeight();

            // 4) Compute grid positions.
            int[] colYOffsets = new int[numCols];
            int[][] cardPositions = new int[cards.size()][2]; // [colIndex(dense), yOffsetWithinGrid]
            for (int i = 0; i < cards.size(); i++) {
                int rawCol = bestCols[i];
                int denseCol = remap.get(rawCol);
                cardPositions[i][0] = denseCol;
                cardPositions[i][1] = colYOffsets[denseCol];
                // Cards keep their list order within each column. Each offset advances by the card
                // height plus one row gap.
                colYOffsets[denseCol] += cardHeights[i] + ROW_GAP_PX;
            }
            int maxColFinal = 0;
            // The row gap added after the last card of each column is subtracted back out; an
            // empty column counts as 0.
            for (int y : colYOffsets) maxColFinal = Math.max(maxColFinal, y > 0 ? y - ROW_GAP_PX : 0);

            // 5) Render the footer.
            Bitmap footerImg = snapshotViewAtWidth(footer, totalContentW - OUTER_PAD_PX * 2);
            int footerH = footerImg.getHeight();

            // Build the tagline to sign the PNG with the app name.
            String tagline = String.format(BCUtils.getLabel(R.string.MonthlySummary_ExportTagline), BCPreferences.getAppName());

            float scale = activity.getResources().getDisplayMetrics().density;
            float textScale = activity.getResources().getDisplayMetrics().scaledDensity;
            Paint taglinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A 13 sp size follows the user's font-size setting through scaledDensity.
            taglinePaint.setTextSize(13f * textScale);
            taglinePaint.setColor(resolveColor(activity, R.attr.tertiaryTextColor, 0xFF999999));
            taglinePaint.setTypeface(MonthlyFont.get(activity, MonthlyFont.Weight.REGULAR));
            taglinePaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics taglineFm = taglinePaint.getFontMetrics();
            // Rounding up keeps descenders from being cut off at the bottom.
            int taglineH = (int) Math.ceil(taglineFm.descent - taglineFm.ascent);

            // 6) Final composition canvas.
            //    Layout from top to bottom: header | gap | grid | gap | footer | gap | tagline.
            int TAGLINE_GAP_PX = (int) (12 * scale);
            int gridTop    = headerH + TOP_GAP_PX;
            int gridH      = maxColFinal;
            // The space between the grid and the footer reuses the outer padding value.
            int footerTop  = gridTop + gridH + OUTER_PAD_PX;
            int taglineTop = footerTop + footerH + TAGLINE_GAP_PX;
            int totalH     = taglineTop + taglineH + BOTTOM_PAD_PX;

            Bitmap composed = Bitmap.createBitmap(totalContentW, totalH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composed);
            // The background is filled first so transparent areas of the header, cards and footer
            // show bgAttrColor.
            canvas.drawColor(bgAttrColor);
            canvas.drawBitmap(header, 0, 0, null);

            for (int i = 0; i < cards.size(); i++) {
                int col = cardPositions[i][0];
                int y   = cardPositions[i][1];
                int x   = OUTER_PAD_PX + col * (COL_WIDTH_PX + COL_GAP_PX);
                canvas.drawBitmap(cardImgs.get(i), x, gridTop + y, null);
            }

            canvas.drawBitmap(footerImg, OUTER_PAD_PX, footerTop, null);

            // Centered tagline at the bottom of the canvas.
            canvas.drawText(tagline, totalContentW / 2f, taglineTop - taglineFm.ascent, taglinePaint);

            // Recycle intermediate bitmaps now that we've composed.
            for (Bitmap b : cardImgs) b.recycle();
            header.recycle();
            footerImg.recycle();

            // 7) Save to disk on the background thread, then call back on the main thread.
            EXECUTOR.execute(() -> {
                Uri uri = null;
                Exception err = null;
                try {
                    File outFile = saveBitmapToCache(activity, composed);
                    uri = BCUtils.getUriForIntentFromFile(activity, outFile);
                } catch (Exception e) {
                    err = e;
                } finally {
                    // The composed bitmap is recycled whether or not saving succeeded; only the
                    // uri reaches the callback.
                    composed.recycle();
                }
                final Uri finalUri = uri;
                final Exception finalErr = err;
                MAIN.post(() -> callback.onReady(finalUri, finalErr));
            });
        } catch (Exception e) {
            // Any failure while composing is reported on the main thread with a null uri.
            MAIN.post(() -> callback.onReady(null, e));
        }
    }

    /** Render any View to a Bitmap sized to a specific width and its natural content height. */
    private static Bitmap snapshotViewAtWidth(View v, int widthPx) {
        // This assumes any parent is a ViewGroup; the cast throws otherwise.
        ViewGroup parent = (ViewGroup) v.getParent();
        int indexInParent = parent != null ? parent.indexOfChild(v) : -1;
        ViewGroup.LayoutParams oldParams = v.getLayoutParams();
        // The view is detached while it is measured, laid out and drawn at the forced width. The
        // finally block re-adds it at the same index with its original LayoutParams, even if
        // drawing throws. A view with no parent stays detached.
        if (parent != null) parent.removeView(v);
        try {
            int wSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY);
            // An UNSPECIFIED height lets the view report its full natural content height rather
            // than the on-screen clipped one.
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(wSpec, hSpec);
            // The height is at least 1 because Bitmap.createBitmap rejects a zero height.
            int h = Math.max(1, v.getMeasuredHeight());
            v.layout(0, 0, widthPx, h);
            Bitmap bmp = Bitmap.createBitmap(widthPx, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            v.draw(c);
            return bmp;
        } finally {
            if (parent != null && indexInParent >= 0) parent.addView(v, indexInParent, oldParams);
        }
    }

    /**
     * Build the header (kid avatar, name, title and optional metadata line), rendered as a single
     * Bitmap of fixed width. Its height is the content plus small top/bottom padding.
     */
    private static Bitmap buildHeaderBitmap(Context ctx,
                                            BCKid kid,
                                            String monthYearTitle,
                                            String kidMetadata,
                                            int widthPx,
                                            Bitmap kidPhoto) {
        float d = ctx.getResources().getDisplayMetrics().density;
        int TOP_PAD    = (int) (24 * d); // small breathing room above content inside the tile
        int BOT_PAD    = (int) (8  * d); // small bottom breathing room below content
        int AVATAR_DP  = 64;
        int AVATAR_GAP = (int) (12 * d);
        int LINE_GAP   = (int) (4 * d);

        // Pre-measure each line so we can pre-compute the total canvas height.
        String personName = kid.name != null ? kid.name : "";
        Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.BOLD));
        namePaint.setTextSize(22f * ctx.getResources().getDisplayMetrics().scaledDensity);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setColor(resolveColor(ctx, R.attr.mainTextColor, 0xFF000000));

        Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.REGULAR));
        subPaint.setTextSize(15f * ctx.getResources().getDisplayMetrics().scaledDensity);
        subPaint.setTextAlign(Paint.Align.CENTER);
        subPaint.setColor(resolveColor(ctx, R.attr.tertiaryTextColor, 0xFF757575));

        Paint metaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        metaPaint.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.REGULAR));
        metaPaint.setTextSize(13f * ctx.getResources().getDisplayMetrics().scaledDensity);
        metaPaint.setTextAlign(Paint.Align.CENTER);
        metaPaint.setColor(resolveColor(ctx, android.R.attr.textColorSecondary, 0xFF757575));

        Paint.FontMetrics nameFm = namePaint.getFontMetrics();
        Paint.FontMetrics subFm  = subPaint.getFontMetrics();
        Paint.FontMetrics metaFm = metaPaint.getFontMetrics();

        int nameH = (int) (nameFm.descent - nameFm.ascent);
        int subH  = (int) (subFm.descent - subFm.ascent);
        // A null or empty metadata string gives no line and no extra line gap in the height below.
        int metaH = (kidMetadata == null || kidMetadata.isEmpty()) ? 0 : (int) (metaFm.descent - metaFm.ascent);

        int avatarPx = (int) (AVATAR_DP * d);
        // The height must match the drawing steps that follow; a changed line or gap has to be
        // changed in both places.
        int totalH = TOP_PAD + avatarPx + AVATAR_GAP
                + nameH + LINE_GAP
                + subH
                + (metaH > 0 ? LINE_GAP + metaH : 0)
                + BOT_PAD;

        Bitmap bmp = Bitmap.createBitmap(widthPx, totalH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        int centerX = widthPx / 2;
        float cursorY = TOP_PAD;

        // Avatar (circular crop)
        float avatarCx = centerX;
        float avatarCy = cursorY + avatarPx / 2f;
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (kidPhoto != null) {
            Matrix m = new Matrix();
            // The larger of the two ratios makes the shorter side fill the circle (center crop).
            // For example, a 128x256 photo with avatarPx 128 gives s=1, and the photo is shifted
            // up by 64 px so its middle shows.
            float s = Math.max((float) avatarPx / kidPhoto.getWidth(), (float) avatarPx / kidPhoto.getHeight());
            m.setScale(s, s);
            m.postTranslate(centerX - (kidPhoto.getWidth() * s) / 2f,
                    (cursorY - (kidPhoto.getHeight() * s - avatarPx) / 2f));
            // CLAMP edges plus drawCircle clip the scaled photo to a circle of diameter avatarPx.
            BitmapShader shader = new BitmapShader(kidPhoto, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(m);
            bgPaint.setShader(shader);
        } else {
            // This light grey disc is the placeholder when no photo could be loaded.
            bgPaint.setColor(Color.parseColor("#E0E0E0"));
        }
        c.drawCircle(avatarCx, avatarCy, avatarPx / 2f, bgPaint);

        cursorY += avatarPx + AVATAR_GAP;

        // Name line (bold, prominent)
        cursorY -= nameFm.ascent;
        c.drawText(personName, centerX, cursorY, namePaint);
        // This steps from the name baseline, past its descent and a line gap, to the title
        // baseline.
        cursorY += nameFm.descent + LINE_GAP - subFm.ascent;

        // Title line under name
        c.drawText(monthYearTitle, centerX, cursorY, subPaint);
        cursorY += subFm.descent;

        // Optional metadata line
        if (metaH > 0) {
            cursorY += LINE_GAP - metaFm.ascent;
            c.drawText(kidMetadata, centerX, cursorY, metaPaint);
        }
        return bmp;
    }

    // ----------------- Column-balancing algorithm -----------------

    private static int[] optimalColumnAssignment(int[] heights, int numCols, int gap) {
        int n = heights.length;
        // No cards yields an empty assignment. The caller then ends up with one empty column and a
        // grid height of 0.
        if (n == 0 || numCols == 0) return new int[0];
        if (n == 1) return new int[] { 0 };

        // Math.pow goes through double but is exact for counts this small.
        long totalCombos = (long) Math.pow(numCols, n);
        long maxCombos   = 200_000;

        // Above 200,000 combinations the search is skipped and cards go round-robin. With 3
        // columns that means 11 cards are still searched (3^11 = 177,147) but 12 are not
        // (531,441).
        if (totalCombos > maxCombos) {
            int[] cols = new int[n];
            for (int i = 0; i < n; i++) cols[i] = i % numCols;
            return cols;
        }

        int[] bestCols   = new int[n];
        int[] currentCol = new int[n];
        for (int i = 0; i < n; i++) bestCols[i] = i % numCols;

        int[] colSums = new int[numCols];
        int[] colCnts = new int[numCols];
        long bestMax = Long.MAX_VALUE;
        long bestStd = Long.MAX_VALUE;

        // Each combo encodes one full assignment in base numCols, with digit i giving card i's
        // column. For example, numCols=3 and combo=5 put card 0 in column 2, card 1 in column 1
        // and every other card in column 0.
        for (long combo = 0; combo < totalCombos; combo++) {
            long tmp = combo;
            for (int i = 0; i < n; i++) {
                currentCol[i] = (int) (tmp % numCols);
                tmp /= numCols;
            }
            Arrays.fill(colSums, 0);
            Arrays.fill(colCnts, 0);
            for (int i = 0; i < n; i++) {
                int c = currentCol[i];
                // A gap is added only between cards in the same column, never above the first one,
                // so an empty column sums to 0.
                if (colCnts[c] > 0) colSums[c] += gap;
                colSums[c] += heights[i];
                colCnts[c]++;
            }
            long maxH = 0l;
            long minH = Long.MAX_VALUE;
            for (int c = 0; c < numCols; c++) {
                if (colSums[c] > maxH) maxH = colSums[c];
                if (colSums[c] < minH) minH = colSums[c];
            }
            long std = maxH - minH;
            // Ties on the tallest column go to the smaller spread between the tallest and shortest
            // column. Among full ties, the first combo found is kept.
            if (maxH < bestMax || (maxH == bestMax && std < bestStd)) {
                bestMax  = maxH;
                bestStd  = std;
                System.arraycopy(currentCol, 0, bestCols, 0, n);
            }
        }
        return bestCols;
    }

    /**
     * This uses the same summing rule as the search loop but in longs. Column ids in cols must be
     * below numCols.
     */
    private static long computeMaxColumnHeight(int[] cols, int[] heights, int numCols, int gap) {
        long[] sums = new long[numCols];
        int[]  cnts = new int[numCols];
        for (int i = 0; i < cols.length; i++) {
            int c = cols[i];
            if (cnts[c] > 0) sums[c] += gap;
            sums[c] += heights[i];
            cnts[c]++;
        }
        long max = 0l;
        for (long v : sums) if (v > max) max = v;
        return max;
    }

    // ----------------- Helpers -----------------

    private static File saveBitmapToCache(Context ctx, Bitmap bmp) throws Exception {
        // getExternalFilesDir returns null when shared storage is unavailable, so app-internal
        // cache is used instead.
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) dir = ctx.getCacheDir();
        File outDir = new File(dir, "monthly_summary_export");
        if (!outDir.exists()) outDir.mkdirs();
        // The file name is made unique only by the current millisecond.
        File out = new File(outDir, "summary_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Could not write PNG to " + out.getName());
            }
        }
        BCUtils.deleteOnExit(out);
        return out;
    }

    private static int resolveColor(Context ctx, int attrId, int fallback) {
        TypedValue tv = new TypedValue();
        // A resolved value of 0 is treated as unresolved, so a fully transparent color also falls
        // back.
        if (ctx.getTheme().resolveAttribute(attrId, tv, true) && tv.data != 0) {
            return tv.data;
        }
        return fallback;
    }

    // ----------------- Per-category export -----------------

    public interface MultiCallback {
        /** Always called on the main thread. uris is null when composing failed; err is set when saving failed. */
        void onReady(List<Uri> uris, Exception err);
    }

    private static final int PER_CAT_COL_WIDTH_DP    = 360;
    private static final int PER_CAT_OUTER_PADDING_DP = 24;
    private static final int PER_CAT_HEADER_SECTION_GAP_DP = 16; // gap between header bitmap and the category body
    private static final int PER_CAT_BOTTOM_PADDING_DP = 24;

    /**
     * Export each per-animal summary view as a SEPARATE PNG file. Each PNG carries an identical header
     * (kid photo, name, title and optional metadata) above the animal card, rendered at a fixed column width
     * with outer padding around the card.
     */
    public static void exportPerCategory(Activity activity,
                                         BCKid kid,
                                         String monthYearTitle,
                                         String kidMetadata,
                                         List<View> perAnimalCards,
                                         int bgAttrColor,
                                         MultiCallback callback) {
        EXECUTOR.execute(() -> {
            Bitmap avatar = fetchKidPhotoSync(activity, kid);
            MAIN.post(() -> composePerCategoryOnMainThread(activity, kid, monthYearTitle, kidMetadata,
                    perAnimalCards, bgAttrColor, avatar, callback));
        });
    }

    private static void composePerCategoryOnMainThread(Activity activity,
                                                       BCKid kid,
                                                       String monthYearTitle,
                                                       String kidMetadata,
                                                       List<View> perAnimalCards,
                                                       int bgAttrColor,
                                                       Bitmap avatar,
                                                       MultiCallback callback) {
        try {
            float density = activity.getResources().getDisplayMetrics().density;
            int cardWidthPx = (int) (PER_CAT_COL_WIDTH_DP * density);
            int outerPadPx  = (int) (PER_CAT_OUTER_PADDING_DP * density);
            int hdrSectionGap = (int) (PER_CAT_HEADER_SECTION_GAP_DP * density);

            int contentW = cardWidthPx + outerPadPx * 2; // outer side padding for each PNG

            // 1) Snapshot the body of each per-animal card at fixed width.
            Bitmap[] cardBodies = new Bitmap[perAnimalCards.size()];
            for (int i = 0; i < perAnimalCards.size(); i++) {
                cardBodies[i] = snapshotViewAtWidth(perAnimalCards.get(i), cardWidthPx);
            }

            // 2) Compose one PNG per category: identical-but-freshly-built header + that animal's body.
            //    We snapshot all card bodies BEFORE entering the background thread because View.draw must run on main.
            Bitmap[] composed = new Bitmap[cardBodies.length];
            for (int i = 0; i < cardBodies.length; i++) {
                // Each header bitmap is freshly built so the bitmap returned for one animal isn't shared/recycled twice.
                Bitmap header = buildHeaderBitmap(activity, kid, monthYearTitle, kidMetadata, contentW, avatar);
                int headerH = header.getHeight();
                int bodyH   = cardBodies[i].getHeight();
                // The outer padding doubles as the bottom margin under the card body.
                int totalH  = bodyH + headerH + hdrSectionGap + outerPadPx;

                Bitmap out = Bitmap.createBitmap(contentW, totalH, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(out);
                c.drawColor(bgAttrColor);
                c.drawBitmap(header, 0, 0, null);
                c.drawBitmap(cardBodies[i], outerPadPx, headerH + hdrSectionGap, null);

                header.recycle();
                cardBodies[i].recycle();
                composed[i] = out;
                cardBodies[i] = null; // help GC
            }

            EXECUTOR.execute(() -> {
                List<Uri> uris = new ArrayList<>(composed.length);
                Exception err = null;
                try {
                    for (Bitmap out : composed) {
                        // The first failing save stops the loop; later cards are not saved.
                        File f = saveBitmapToCache(activity, out);
                        Uri u = BCUtils.getUriForIntentFromFile(activity, f);
                        // Null uris are skipped, so the list can be shorter than the number of
                        // cards.
                        if (u != null) uris.add(u);
                        out.recycle();
                    }
                } catch (Exception e) {
                    err = e; // propagate even if some files were saved
                }
                final List<Uri> finalUris = uris;
                final Exception finalErr = err;
                MAIN.post(() -> callback.onReady(finalUris, finalErr));
            });
        } catch (Exception e) {
            MAIN.post(() -> callback.onReady(null, e));
        }
    }
}
