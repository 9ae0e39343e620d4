/*
 * RecyclerView adapter that shows favorite foods as a flat list of category header rows and food
 * rows. submitList groups the foods by category, sorts each group by name and rebuilds the row
 * list. getItemViewType, onCreateViewHolder and onBindViewHolder use each row's type to pick and
 * fill a header or item holder. Item rows forward favorite, add and row taps to the host when it
 * is a SolidFoodLibraryActivity.
 */
package com.ralmelor.bc.ui.solidfoods.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FavoritesSectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Flat list whose index is the adapter position; rebuilt wholly by submitList.
     */
    private final List<Row> rows = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;

    public FavoritesSectionedAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /* Modele de ligne : soit un header (category), soit un item (food) */
    public static class Row {
        /**
         * TYPE_HEADER rows carry only a category, and TYPE_ITEM rows carry only a food.
         */
        final int type;
        final String category;     // null si item
        final BCSolidFood food;    // null si header
        Row(int type, String category, BCSolidFood food) {
            this.type = type; this.category = category; this.food = food;
        }
    }

    /** Regroupe par categorie et trie chaque groupe alphabetiquement */
    public void submitList(List<BCSolidFood> foods) {
        // Rows are cleared first, so a null list leaves the adapter empty.
        rows.clear();
        if (foods == null) { notifyDataSetChanged(); return; }

        // Group by category
        Map<String, List<BCSolidFood>> grouped = new LinkedHashMap<>();
        // LinkedHashMap keeps named categories in first-seen order, not sorted. Foods in Veg, Fruit,
        // Veg give groups Veg then Fruit.
        grouped.put("", new ArrayList<>());
        // For example, Veg:Carrot, Fruit:Pear, null:Rice, Veg:Apple yield the rows Rice, [Veg],
        // Apple, Carrot, [Fruit], Pear.
        for (BCSolidFood f : foods) {
            String cat = f.getCategory();
            // Null and "" categories merge into one group. That group gets no header and is placed
            // first, so no header precedes its items.
            if (cat == null) cat = ""; // fallback
            List<BCSolidFood> list = grouped.get(cat);
            if (list == null) { list = new ArrayList<>(); grouped.put(cat, list); }
            list.add(f);
        }

        // Comparator alpha
        Collator collator = Collator.getInstance(Locale.getDefault());
        // Primary strength compares base letters only, so "apple" and "Apple" rank equal.
        // Collections.sort is stable, so equal names keep their input order.
        collator.setStrength(Collator.PRIMARY);

        // Parcourt les catégories 
        for (Map.Entry<String, List<BCSolidFood>> e : grouped.entrySet()) {
            String category = e.getKey();
            List<BCSolidFood> items = e.getValue();

            // tri des items
            Collections.sort(items, (a, b) -> {
                String na = a.getName() != null ? a.getName() : "";
                String nb = b.getName() != null ? b.getName() : "";
                return collator.compare(na, nb);
            });

            // The pre-seeded "" group is the only one that can be empty, and an empty group adds
            // no rows.
            if (!items.isEmpty()) {
                // Header (optionnel si titre vide)
                if (category != null && category.length() > 0) {
                    rows.add(new Row(TYPE_HEADER, category, null));
                }
                // Items
                for (BCSolidFood f : items) {
                    rows.add(new Row(TYPE_ITEM, null, f));
                }
            }
        }

        // Signals a full reset, so all rows rebind with no per-row animation.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders come from the row type, so the instanceof checks in onBindViewHolder always
        // match the row at that position.
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.item_category_header, parent, false);
            return new HeaderVH(v);
        } else {
            View v = inflater.inflate(R.layout.item_favorite_food, parent, false);
            return new ItemVH(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (holder instanceof HeaderVH) {
            ((HeaderVH) holder).title.setText(row.category);
        } else if (holder instanceof ItemVH) {
            bindItem((ItemVH) holder, row.food);
        }
    }

    private void bindItem(ItemVH vh, BCSolidFood food) {
        // Titre + statut
        vh.name.setText(food.getName());

        // Uses the same status text rule as the grid: "not tried yet", or "tried" plus elapsed
        // time and an optional reaction smiley.
        if(food.getStatus() == null) {
            vh.status.setText(R.string.not_tried_yet);
        } else {
            String triedHR = String.format("%s %s", BCUtils.getLabel(R.string.tried), BCDateUtils.daysAgoSince(food.getStatus().getStartTime().getDate()));
            if(food.getStatus().reactionfood > 0) {
                triedHR = String.format("%s %s", triedHR, BCStatus.getSolidFoodReactionSmiley(food.getStatus().reactionfood));
            }
            vh.status.setText(triedHR);
        }

        // Image via Glide
        String imageUrl = food.getImageUrl();
        boolean imageLoaded = false;
        if(imageUrl != null && imageUrl.length() > 0) {
            // The spinner is shown only when a request starts, and either callback hides it.
            vh.progress.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(imageUrl, vh.image, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    vh.progress.setVisibility(View.GONE);
                    // Unlike the grid, a failure sets no default image here. Returning false
                    // leaves the failure to Glide's own handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    vh.progress.setVisibility(View.GONE);
                    return false;
                }
            });
            imageLoaded = true;
        }
        // No URL cancels any pending load and resets the image to the default, so a recycled holder
        // never keeps another food's picture.
        if(!imageLoaded) {
            Glide.with(context).clear(vh.image);
            vh.progress.setVisibility(View.GONE);
            vh.image.setImageResource(R.drawable.solidfood_default);
        }

        final String foodId = food.getFoodId();

        // Bouton favori
        vh.btnFavorite.setOnClickListener(v -> {
            if (foodId == null) return;
            if (context instanceof SolidFoodLibraryActivity) {
                ((SolidFoodLibraryActivity) context).onFavoriteTapped(foodId);
            }
        });

        // The add button hands the whole food to the host's tryFood.
        vh.btnAdd.setOnClickListener(v -> {
            if (context instanceof SolidFoodLibraryActivity) {
                ((SolidFoodLibraryActivity) context).tryFood(food);
            }
        });

        // Clic sur la ligne → ouvre la fiche
        vh.itemView.setOnClickListener(v -> {
            if (context instanceof SolidFoodLibraryActivity) {
                ((SolidFoodLibraryActivity) context).openSolidFoodView(food);
            }
        });

    }

    /* ---------- ViewHolders ---------- */

    static class HeaderVH extends RecyclerView.ViewHolder {
        final TextView title;
        HeaderVH(View v) {
            super(v);
            title = v.findViewById(R.id.tvCategoryHeader);
        }
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progress;
        final TextView name;
        final TextView status;
        final ImageButton btnFavorite;
        final ImageButton btnAdd;

        ItemVH(View v) {
            super(v);
            image = v.findViewById(R.id.imgFood);
            progress = v.findViewById(R.id.progress);
            name = v.findViewById(R.id.tvName);
            status = v.findViewById(R.id.tvStatus);
            btnFavorite = v.findViewById(R.id.btnFavorite);
            btnAdd = v.findViewById(R.id.btnAdd);
        }
    }
}
