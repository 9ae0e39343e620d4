/*
 * Feeds a grid with one cell per parent, in the order of the list given, using user ids as item
 * ids. A cell is inflated once and then rebound whenever the grid hands it back for reuse.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.databinding.ParentPhotoCellLayoutBinding;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.List;

/**
 * Grid cells with the photo of each parent (R.layout.parent_photo_cell_layout), no_photo when
 * the parent has none.
 */
public class ParentPhotoAdapter extends BaseAdapter {

    private final Context context;
    private final List<BCUser> parents;

    public ParentPhotoAdapter(Context context, List<BCUser> parents) {
        this.context = context;
        this.parents = parents;
    }

    @Override
    public int getCount() {
        return parents.size();
    }

    @Override
    public BCUser getItem(int position) {
        return parents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user id serves as the row id, so two entries for the same user share one id.
        return parents.get(position).userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound rather than inflated again. Both branches below set its
        // image, so a reused cell gets this parent's picture in place of the last one.
        ParentPhotoCellLayoutBinding cell = convertView == null
                ? ParentPhotoCellLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
                : ParentPhotoCellLayoutBinding.bind(convertView);
        String url = getItem(position).getPhotoUrl(true);
        if (url != null) {
            GlideUtils.loadImage(url, cell.photo, null);
        } else {
            cell.photo.setImageResource(R.drawable.no_photo);
        }
        return cell.getRoot();
    }
}
