/*
 * Grid adapter that turns a list of foods into cells showing name, tried status, picture and
 * favorite icon. setFoods replaces the list and triggers a redraw. getView reuses recycled cells
 * through a ViewHolder kept in the view tag. Taps on the heart or the cell are forwarded to the
 * host only when the context is a SolidFoodLibraryActivity. The favorite state is read from the
 * active user on every bind, so a redraw after a toggle updates the icons.
 */
package com.ralmelor.bc.ui.solidfoods.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.solidfoods.SolidFoodLibraryActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllFoodsAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * setFoods stores the caller's list itself rather than a copy.
     */
    private List<BCSolidFood> foods = new ArrayList<>();

    private final Set<String> favoriteIds = new HashSet<>();

    public AllFoodsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setFoods(List<BCSolidFood> list) {
        // Null becomes an empty list, so getCount returns 0.
        this.foods = (list != null) ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and looks up the views only for a new cell. A recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_solid_food_grid_cell, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BCSolidFood food = foods.get(position);

        holder.title.setText(food.getName());

        // Texte dynamique
        if(food.getStatus() == null) {
            holder.subtitle.setText(R.string.not_tried_yet);
        } else {
            String triedHR = String.format("%s %s", BCUtils.getLabel(R.string.tried), BCDateUtils.daysAgoSince(food.getStatus().getStartTime().getDate()));
            if(food.getStatus().reactionfood > 0) {
                triedHR = String.format("%s %s", triedHR, BCStatus.getSolidFoodReactionSmiley(food.getStatus().reactionfood));
            }
            holder.subtitle.setText(triedHR);
        }

        // Image via Glide
        String imageUrl = food.getImageUrl();
        boolean imageLoaded = false;
        // Shown before loading and hidden by either callback or in the no-URL branch.
        holder.progress.setVisibility(View.VISIBLE);
        if(imageUrl != null && imageUrl.length() > 0) {
            ViewHolder vh = holder;
            GlideUtils.loadImage(imageUrl, holder.image, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    vh.progress.setVisibility(View.GONE);
                    vh.image.setImageResource(R.drawable.solidfood_default);
                    // True keeps the default image set just above.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    vh.progress.setVisibility(View.GONE);
                    return false;
                }
            });
            // Marks that a request was started, so the fallback below is skipped.
            imageLoaded = true;
        }
        if(!imageLoaded) {
            // Clearing cancels any request left on a recycled cell, so a late load cannot replace
            // the default image.
            Glide.with(context).clear(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.solidfood_default);
        }

        final String foodId = food.getFoodId();

        // Bouton favori
        boolean isFav = foodId != null && BCUser.getActiveUser() != null && BCUser.getActiveUser().isSolidFoodFavorite(foodId);
        holder.buttonFavorite.setImageResource(isFav ? R.drawable.favorite_red_icon : R.drawable.favorite_gray_icon);
        // Reassigned on every bind so a recycled cell acts on its current food, not the one it
        // showed before.
        holder.buttonFavorite.setOnClickListener(v -> {
            if (foodId == null) return;
            if (context instanceof SolidFoodLibraryActivity) {
                ((SolidFoodLibraryActivity) context).onFavoriteTapped(foodId);
            }
        });

        // Captures this position's food, so opening the detail uses the food bound here.
        convertView.setOnClickListener(v -> {
            if (context instanceof SolidFoodLibraryActivity) {
                ((SolidFoodLibraryActivity) context).openSolidFoodView(food);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        final ImageView image;
        final ProgressBar progress;
        final ImageButton buttonFavorite;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View v) {
            image = v.findViewById(R.id.image);
            progress = v.findViewById(R.id.progress);
            buttonFavorite = v.findViewById(R.id.buttonFavorite);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
        }
    }
}
