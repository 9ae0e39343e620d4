/*
 * Shows a list of integer category codes as text labels, one row per code, using a shared list
 * item layout. Five codes get fixed string resources, and every other code is labelled through
 * BCStatus.getCategoryLabel.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;

import java.util.List;

public class CateroryAdapater extends ArrayAdapter<Integer> {

    LayoutInflater mInflater;
    /**
     * This is the same list object handed to the superclass constructor, and getView reads codes
     * from it by position.
     */
    List<Integer>listCategories;

    public CateroryAdapater(Activity context, List<Integer>list) {
        super(context,R.layout.listitem_category_label,R.id.name,list);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listCategories = list;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is passed in; the layout is inflated only when none
        // exists.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.listitem_category_label,parent,false);
        }
        TextView nameTextView = (TextView)convertView.findViewById(R.id.name);
        String name="";
        int category = listCategories.get(position);
        // Example: a code equal to SCSTATUS_SOLID_FOOD_UNIT shows the solid_food_unit string,
        // while a code not listed here falls to the default branch and gets its label from
        // BCStatus.
        switch(category){
            case BCStatus.SCSTATUS_DIAPERS_BM:
               name = BCUtils.getLabel(R.string.DiaperConsistencyForCusto);
               break;
            case BCStatus.SCSTATUS_OBSERVATION_CUSTOM:
                name = BCUtils.getLabel(R.string.Assessment);
                break;
            case BCStatus.SCSTATUS_SOLID_FOOD_TYPE:
                name = BCUtils.getLabel(R.string.solid_food_type);
            break;
            case BCStatus.SCSTATUS_SOLID_FOOD_UNIT:
                name = BCUtils.getLabel(R.string.solid_food_unit);
                break;
            case BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY:
                name = BCUtils.getLabel(R.string.solid_food_quantity);
                break;
            default:
                name = BCStatus.getCategoryLabel(category);
                break;
        }
        nameTextView.setText(name);

        return convertView;
    }

}
