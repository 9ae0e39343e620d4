/*
 * List adapter for the colour and consistency dialogs that PostPottyLayout.onClick opens. Each row
 * shows the title at its position and, in colour mode, a rounded swatch built from
 * BCPreferences.COLOR_CONSISTENCY at the same index. The row equal to owner.selection is
 * highlighted with the owner's tint colour.
 */
package com.ralmelor.bc.ui.post;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;

	class PottyOptionAdapter extends ArrayAdapter<String> {
		final PostPottyLayout owner;
		final boolean color;
		final String[] titles;
		
		PottyOptionAdapter ( PostPottyLayout owner, Context context, int textViewResourceId, String[]objects, boolean color, String[] titles) {
			super(context, textViewResourceId, objects);
			this.owner = owner;
			this.color = color;
			this.titles = titles;
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row;
			// A recycled row is reused, and a new one is inflated only when none is offered.
			if (null == convertView) {
				row = inflater.inflate(R.layout.dialog_color, parent, false);
			}
			else {
				row = convertView;	
			}
			ImageView imageView = (ImageView)row.findViewById(R.id.Color);
			if (color) {
				GradientDrawable drawable = new GradientDrawable();
		        
		        drawable.setColor(Color.rgb(BCPreferences.COLOR_CONSISTENCY[position][0], BCPreferences.COLOR_CONSISTENCY[position][1], BCPreferences.COLOR_CONSISTENCY[position][2]));
		        drawable.setCornerRadius(15f);
		        // This uses the same colour and border rule as PostPottyLayout.setColorBackground,
		        // so the list swatch matches the one shown beside the button.
		        if (position == 7) {
		        	drawable.setStroke(2, Color.BLACK);
		        }
		        imageView.setBackground(drawable);
			}
			else {
				imageView.setVisibility(View.GONE);
			}
			
			TextView textView = (TextView)row.findViewById(R.id.TextColor);
			textView.setText(titles[position]);
			// The row's original text colours are saved in its tag on first use, so a recycled row
			// that was highlighted can get them back in the else branch below.
			if (row.getTag() == null) {
				row.setTag(textView.getTextColors());
			}

			// The highlighted row gets the tint background and black text; the others get
			// getThemeColor(28) and their saved text colours.
			if (position == owner.selection) {
				row.setBackgroundColor(owner.getTintColor());
				textView.setTextColor(Color.BLACK);
            }
			else {
				row.setBackgroundColor(owner.getThemeColor(28));
				textView.setTextColor((ColorStateList)row.getTag());
			}
    
        
			return row;		
		}
	}
