/*
 * Lets the user pick one of two registration paths on the usertype_choice screen. Each button
 * starts its own registration activity and then finishes this one, so it is not left on the back
 * stack.
 */
package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;

public class UserTypeChoiceActivity extends BCActivity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.usertype_choice);
		
		((Button) findViewById(R.id.parentButton)).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				doParent();
			}
		});
		
		((Button) findViewById(R.id.childcareButton)).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				doChildcare();
			}
		});
		
		buildHeader();
	}
	
	public void doParent() {
		startActivity(new Intent(this, RegisterWithEmailOrCodeActivity.class));
		finish();			
	}

	public void doChildcare() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Only the childcare path sets this boolean extra; the parent path starts its activity
		// with no extras.
		intent.putExtra("f2Subscription", true);
		startActivity(intent);
		finish();			
	}

	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen here: it calls HomeActivity.exit and then
		// closes this activity.
		HomeActivity.exit();
		finish();
	}

	public void buildHeader ()
	{
	}
}
