/*
 * Shows the text held in the static popupText in a title-less window with a close button that
 * finishes the activity; popupText must be set before the activity starts.
 */
package com.ralmelor.bc.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralmelor.bc.R;

/**
 * A pop up Activity to show debugging information for the widget
 */
public class PopUpActivity extends Activity {
	/**
	 * Read once in onCreate, so a later change does not reach a pop up already open.
	 */
	public static String popupText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.bc_widget_debug_popup);
		TextView dialogText = (TextView) findViewById(R.id.mytxt);
		dialogText.setText(popupText);
		Button closeButton = (Button) findViewById(R.id.closBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();	
			}
		});
	}
}
