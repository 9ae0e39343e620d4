/*
 * Declares a static Tweet entry point taking an activity, message and bitmap.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.graphics.Bitmap;

public class TwitterActivity {

	// Does nothing.
	public static void Tweet(Activity activity, String message, Bitmap bitmap)
	{
	}

}
