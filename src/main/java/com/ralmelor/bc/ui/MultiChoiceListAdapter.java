/*
 * Renders a list of strings as rows, each with a title and a checkbox. Each box's checked state
 * comes from a parallel Boolean list at the same position, and its tint comes from the app's
 * preferences.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;

import java.util.List;

public class MultiChoiceListAdapter extends ArrayAdapter<String> {

    private List<String> items;
    /**
     * Parallel to items: the entry at index i is the checked state for items.get(i). It needs at
     * least as many entries as items.
     */
    private List<Boolean> listItemsSelected;
    private Context context;

    public MultiChoiceListAdapter(Context context, List<String> items, List<Boolean> listCheckboxesSelected) {
        super(context, R.layout.singlechoice_item, items);
        this.context = context;
        this.items = items;
        this.listItemsSelected = listCheckboxesSelected;
    }

    public void setListItemsSelected(List<Boolean> listItemsSelected) {
        this.listItemsSelected = listItemsSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String item = items.get(position);

        View rowView = inflater.inflate(R.layout.multichoice_item, parent, false);

        TextView itemTitle = (TextView) rowView.findViewById(R.id.itemTitle);
        itemTitle.setText(item);

        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.itemCheckbox);
        // The Boolean is unboxed, so a null entry throws here. Only the display state is set; no
        // listener writes changes back to the list.
        checkBox.setChecked(listItemsSelected.get(position));
        checkBox.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));

        return rowView;
    }

    @Override
    public int getViewTypeCount(){
        return 1;
    }
}
