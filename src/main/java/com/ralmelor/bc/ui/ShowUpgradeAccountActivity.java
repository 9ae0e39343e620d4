/*
 * Shows the upgrade-account layout with its upgrade view made visible; the back button opens the
 * Preferences screen instead of finishing this activity.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.settings.Preferences;

public class ShowUpgradeAccountActivity extends BCActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showupgradeaccountlayout);
		findViewById(R.id.upgradeAccountView).setVisibility(View.VISIBLE);
    }
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(getBaseContext(), Preferences.class));
	}

}
