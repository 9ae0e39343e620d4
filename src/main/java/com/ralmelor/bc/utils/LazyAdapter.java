/*
 * Binds each position to a recycled row. The holder with the views found by id is kept in the
 * row's tag, the text comes from texts and the picture comes from imageUrls at the same index
 * through the app's image loader. Rows are counted by texts alone, so imageUrls may be shorter or
 * null.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;

/**
 * Rows of a text and a picture loaded in the background (the kid lists): each row is the given
 * layout with its R.id.text and R.id.image.
 */
public class LazyAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView text;
        public ImageView image;
    }

    private final Activity activity;
    private final String[] texts;
    private final String[] imageUrls;
    private final int layoutId;

    public LazyAdapter(Activity activity, String[] texts, String[] imageUrls, int layoutId) {
        this.activity = activity;
        this.texts = texts;
        this.imageUrls = imageUrls;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.length;
    }

    @Override
    public Object getItem(int position) {
        // Item and id are both just the position; no row object is handed out.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.text = view.findViewById(R.id.text);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // position stays below getCount, which is texts.length, so this index is in range.
        if (holder.text != null)
            holder.text.setText(texts[position]);
        if (holder.image != null) {
            String url = imageUrls == null || position >= imageUrls.length ? null : imageUrls[position];
            // A recycled row still holds its last picture, so it is cleared before any new load;
            // with no url it stays empty.
            holder.image.setImageDrawable(null);
            if (url != null)
                BCApplication.getImageLoader().DisplayImage(url, new ImageLoaderViewHolder(holder.image));
        }
        return view;
    }
}
