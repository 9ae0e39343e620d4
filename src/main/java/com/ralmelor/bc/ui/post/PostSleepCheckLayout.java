package com.ralmelor.bc.ui.post;

import android.os.Bundle;

import com.ralmelor.bc.R;

public class PostSleepCheckLayout extends PostGenericLayout2{
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// These fields are set before super.onCreate so they are in place when the base class
		// runs.
		category = 510;
		canSaveInFuture = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.postsleepchecklayout;
	}
}
