/*
 * Turns a list of CategoryItem into rows that each show an image and a title from the
 * category_item layout. Rows are read from the listCategoryItem field. setListCategoryItem swaps
 * that field, but ArrayAdapter's own count still comes from the list passed to the constructor.
 */
package com.ralmelor.bc.ui.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;

import java.util.List;

public class ListCategoryAdapter extends ArrayAdapter<CategoryItem> {

    private Context context;
    private List<CategoryItem> listCategoryItem;

    public ListCategoryAdapter(Context c, List<CategoryItem> listHeaderItem) {
        super(c, R.layout.category_item, listHeaderItem);
        this.context = c;
        this.listCategoryItem = listHeaderItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // retrieve current item
        CategoryItem curItem = listCategoryItem.get(position);
        // convertView is ignored, so every call inflates a new row; attachToRoot is false because
        // the ListView attaches the returned view itself.
        View itemView = inflater.inflate(R.layout.category_item, parent, false);

        TextView viewTitle = (TextView) itemView.findViewById(R.id.categoryListItemTitle);
        ImageView categoryImage = (ImageView) itemView.findViewById(R.id.categoryListItemImage);

        // The item's image value is used directly as a drawable resource id.
        categoryImage.setImageResource(curItem.getImageRessource());
        viewTitle.setText(curItem.getTitle());

        return itemView;
    }

    public List<CategoryItem> getListCategoryItem() {
        return listCategoryItem;
    }

    public void setListCategoryItem(List<CategoryItem> listCategoryItem) {
        this.listCategoryItem = listCategoryItem;
    }
}
