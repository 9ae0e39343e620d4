/*
 * Turns a flat list of tried foods into RecyclerView rows grouped by category and binds each row
 * to a header or item view. submitList rebuilds the shared rows list: it buckets foods by category
 * in first-seen order, sorts each bucket by name, then writes a header row followed by that
 * bucket's item rows. getItemViewType, getItemCount and onBindViewHolder all read that same list
 * by position. Item binding fills the name, a tried-how-long-ago label with an optional reaction
 * smiley, and the image with a loading spinner. It also sets a click that opens the food when the
 * host context is the library activity.
 */
package com.ralmelor.bc.ui.solidfoods.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.solidfoods.SolidFoodLibraryActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * RecyclerView adapter for "My Solid Foods" screen.
 *
 * - Renders grouped sections: Category header row, then item rows
 * - Right column shows "Tried X days ago", followed by a reaction smiley if reactionfood > 0.
 *
 * Notes:
 * - Item layout is expected to have:
 *   @+id/imgFood (ImageView), @+id/progress (ProgressBar), @+id/tvName (TextView), @+id/tvStatusRight (TextView)
 * - Header layout expected: @+id/tvCategoryHeader (TextView)
 */
public class TriedSectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ---------------------------
    // Adapter internals
    // ---------------------------

    private static final int TYPE_HEADER = 0;
    /**
     * View type codes returned by getItemViewType and passed back to onCreateViewHolder; any value
     * other than TYPE_HEADER inflates the item layout.
     */
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final LayoutInflater inflater;

    /** Flattened display rows (either section headers or items). */
    public static class Row {
        /**
         * The type decides which of the two other fields is filled; rows are only ever built in
         * submitList, where headers get a null food and items a null category.
         */
        final int type;
        final String categoryName;   // non-null when type == TYPE_HEADER
        final BCSolidFood food;      // non-null when type == TYPE_ITEM
        Row(int type, String categoryName, BCSolidFood food) {
            this.type = type;
            this.categoryName = categoryName;
            this.food = food;
        }
    }

    /**
     * Sole data source for every position lookup; submitList replaces its whole content each time.
     */
    private final List<Row> rows = new ArrayList<>();

    public TriedSectionedAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Submit a list of foods. This method:
     *  - groups by category, keeping the order in which categories first appear
     *  - sorts items within each category by name using the current locale Collator
     */
    public void submitList(@Nullable List<BCSolidFood> triedFoods) {
        // Clearing before the null check means a null list empties the screen instead of keeping
        // the previous rows.
        rows.clear();
        if (triedFoods == null) {
            notifyDataSetChanged();
            return;
        }

        // 1) Group by category
        Map<String, List<BCSolidFood>> byCat = new LinkedHashMap<>();
        // Seeding this key first fixes its slot at the front of the insertion-ordered map even
        // when no uncategorized food exists; an empty bucket is skipped later by the hasAny check.
        byCat.put("", new ArrayList<>());
        for (BCSolidFood f : triedFoods) {
            String cat = f.getCategory();
            // Foods with no category share the "" key, so they form one group that gets no header
            // row and is placed first.
            if (cat == null) cat = "";
            // Appends to an existing bucket or opens a new one, e.g. foods A(Fruit), B(null),
            // C(Veg), D(Fruit) give keys "", Fruit, Veg in that order, with Fruit holding A and D.
            List<BCSolidFood> arr = byCat.get(cat);
            if (arr == null) {
                arr = new ArrayList<>();
                byCat.put(cat, arr);
            }
            arr.add(f);
        }

        // 2) Sort helpers
        final Collator collator = Collator.getInstance(Locale.getDefault());
        // At primary strength, names differing only in case or accents compare equal, and
        // Collections.sort is stable, so such ties keep their input order.
        collator.setStrength(Collator.PRIMARY); // accent/case-insensitive
        Comparator<BCSolidFood> byName = (a, b) -> {
            String an = a.getName();
            String bn = b.getName();
            // Null names are compared as empty text so the collator never receives null.
            if (an == null) an = "";
            if (bn == null) bn = "";
            return collator.compare(an, bn);
        };

        // 3) Materialize rows: header + items
        for (Map.Entry<String, List<BCSolidFood>> e : byCat.entrySet()) {
            String category = e.getKey();
            List<BCSolidFood> items = e.getValue();
            // Sorts the bucket list in place before its rows are written.
            Collections.sort(items, byName);

            boolean hasAny = !items.isEmpty();
            if (hasAny) {
                // The "" group is emitted first and without a header, so no header precedes its
                // items.
                if (category != null && category.length() > 0) {
                    rows.add(new Row(TYPE_HEADER, category, null));
                }
                for (BCSolidFood f : items) {
                    rows.add(new Row(TYPE_ITEM, null, f));
                }
            }
        }

        // 4) Refresh UI
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position must lie inside rows; the returned type steers onCreateViewHolder toward
        // the matching layout.
        return rows.get(position).type;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.item_category_header, parent, false);
            return new HeaderVH(v);
        } else {
            View v = inflater.inflate(R.layout.item_tried_food, parent, false);
            return new ItemVH(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        // The holder class, chosen from the row type, decides the branch, so a header holder reads
        // categoryName and an item holder reads food.
        if (holder instanceof HeaderVH) {
            ((HeaderVH) holder).title.setText(row.categoryName);
        } else if (holder instanceof ItemVH) {
            bindItem((ItemVH) holder, row.food);
        }
    }

    // ---------------------------
    // Binding details
    // ---------------------------

    private void bindItem(@NonNull ItemVH item, @NonNull BCSolidFood food) {
        // Name
        item.name.setText(food.getName());

        // "Tried" phrase → X days ago
        if (food.getStatus() == null) {
            // Foods with no status show the not-tried text instead of a date phrase.
            item.statusRight.setText(R.string.not_tried_yet);
        } else {
            StringBuilder sb = new StringBuilder();
            // Builds the tried label followed by a space and the days-ago text computed from the
            // status start date.
            sb.append(String.format("%s %s",
                    BCUtils.getLabel(R.string.tried),
                    BCDateUtils.daysAgoSince(food.getStatus().getStartTime().getDate())));

            // A reactionfood of zero or less adds nothing; a positive value appends a space and
            // its smiley.
            if (food.getStatus().reactionfood > 0) {
                sb.append(' ').append(BCStatus.getSolidFoodReactionSmiley(food.getStatus().reactionfood));
            }

            item.statusRight.setText(sb.toString());
        }

        // Image / default + progress behavior
        String url = food.getImageUrl();
        if (url != null && url.length() > 0) {
            // The spinner shows before the request and both callbacks hide it; returning false
            // leaves Glide to place the image or handle the failure itself.
            item.progress.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(url, item.image, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    item.progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    item.progress.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            item.progress.setVisibility(View.GONE);
            // Clearing cancels any request still running for this recycled view, so an older image
            // cannot land over the default drawable.
            Glide.with(item.image).clear(item.image);
            item.image.setImageResource(R.drawable.solidfood_default);
        }

        // The listener is set on every bind so a recycled row opens the food it currently shows;
        // in any other host the tap does nothing.
        item.itemView.setOnClickListener(v -> {
            if (context instanceof SolidFoodLibraryActivity) {
                ((SolidFoodLibraryActivity) context).openSolidFoodView(food);
            }
        });
    }

    // ---------------------------
    // ViewHolders
    // ---------------------------

    static class HeaderVH extends RecyclerView.ViewHolder {
        final TextView title;
        HeaderVH(@NonNull View v) {
            super(v);
            // Looked up once per holder so binding does not search the view tree again.
            title = v.findViewById(R.id.tvCategoryHeader);
        }
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progress;
        final TextView name;
        final TextView statusRight;

        ItemVH(@NonNull View v) {
            super(v);
            image = v.findViewById(R.id.imgFood);
            progress = v.findViewById(R.id.progress);
            name = v.findViewById(R.id.tvName);
            statusRight = v.findViewById(R.id.tvStatusRight);
        }
    }
}
