/*
 * Post screen for the sleep-check category: it sets canSaveInFuture before base setup and supplies
 * the sleep-check layout; all other behaviour comes from PostGenericLayout2.
 */
package com.ralmelor.bc.ui.post;

import android.os.Bundle;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;

public class PostSleepCheckLayout extends PostGenericLayout2{
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		category = BCStatus.SCSTATUS_SLEEPCHECK;
		canSaveInFuture = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.postsleepchecklayout;
	}
}
