/*
 * A signature dialog variant whose constructor, after the superclass runs, sets the body-map
 * background, its title and red drawing color.
 */
package com.ralmelor.bc.ui.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.SignatureDialogListener;

public class BodyMapDialog extends SignatureDialog {

	public BodyMapDialog(Context context, Bitmap bitmap, SignatureDialogListener listener) {
		super(context, bitmap, listener);
		
		bgndImageDrawable = R.drawable.bodymap;
		titleId = R.string.BodyMap;
		drawColor = Color.RED;
		
	}

}
