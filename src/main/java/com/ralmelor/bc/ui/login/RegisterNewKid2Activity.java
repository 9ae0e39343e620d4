/*
 * Runs the second step of adding a kid: it takes the email of a second adult for the kid named by
 * the intent's "kid" query parameter (or else the active kid) and sends it with a KidSetInfo
 * request. On success it stores the returned user and closes. In the layout without the invite
 * checkbox, each edit that looks like a full address schedules an Autocomplete lookup 2 seconds
 * later. The result is shown only if the field still holds the same text. The scheduler and the
 * pending task are shared between the debounce code and onDestroy. initKid must run before any
 * label that reads kid.name.
 */
package com.ralmelor.bc.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewKid2Activity extends BCActivity implements View.OnClickListener, BCConnectAsynchResult{
	
	static final int SELECT_IMAGE = 10;
	
	/**
	 * Set once by initKid from the intent or the active kid; the labels in onCreate and the
	 * autocomplete message read its name.
	 */
	BCKid kid;
	String email;
	int selection;
	EditText emailField;
	/**
	 * Created lazily on the first edit that qualifies; it has a single thread, so lookups run one
	 * at a time and off the UI thread.
	 */
	ScheduledExecutorService scheduler;
	/**
	 * Holds only the latest scheduled lookup, so a new edit can cancel it and onDestroy can stop
	 * it.
	 */
	ScheduledFuture autocompleteTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.registernewkid2);
		
    	findViewById(R.id.ButtonSkipStepId).setOnClickListener(this);
    	findViewById(R.id.ButtonSave).setOnClickListener(this);
    	
    	// Must come before the label setup below, which substitutes kid.name into the texts.
    	initKid();
		
		//
		// don't show the skip step button in landscape or when the intent asks for no skip
		//
		Intent intent = getIntent();
		String data = null;
		if (intent != null) {
			data = intent.getDataString();
		}
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if ((data != null && data.startsWith("content://noskip")) || (display.getWidth() > display.getHeight())) { 

			findViewById(R.id.ButtonSkipStepId).setVisibility(View.GONE);
			findViewById(R.id.Desc2Id).setVisibility(View.GONE);
		}
		
		emailField = (EditText) findViewById(R.id.EmailId);
		TextView desc = (TextView) findViewById(R.id.DescId);
		
		BCUser user = BCUser.getActiveUser();
		//
		// setup the screen depending on the version
		//
		if (BCPreferences.isDailyConnect() && user != null && user.getChildCare() != null) {
			
			CheckBox checkBox = (CheckBox) findViewById(R.id.SendEmailId);
			String checkText = BCUtils.getLabel(R.string.RegisterKid2Invite).replace("%1", BCPreferences.getAppName());
			checkBox.setText(checkText);
			desc.setText(BCUtils.getLabel(R.string.addParentTitle).replace("%1", kid.name));
			findViewById(R.id.Desc2Id).setVisibility(View.GONE);
		}
		else {
			
			TextView desc2 = (TextView) findViewById(R.id.Desc2Id);
			desc2.setText(BCUtils.getLabel(R.string.RegisterKid2Info).replace("%1", kid.name));
			desc.setText(BCUtils.getLabel(R.string.RegisterKid2Desc).replace("%1", kid.name));
			
			findViewById(R.id.SendEmailId).setVisibility(View.GONE);	
			findViewById(R.id.invitationMessageLayout).setVisibility(View.VISIBLE);
			// Only afterTextChanged does work, so every edit re-runs the address check in
			// emailChange.
			TextWatcher watcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					emailChange();
				}
			};
			
			emailField.addTextChangedListener(watcher);
		}
		
		// When the active user's exp1 is 2 and the warning preference is on, the subscribe screen
		// opens on top at once with trial=1 in its data.
		if (user != null && user.exp1 == 2 && BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile()) {
		
			Intent in = new Intent(this, BCPreferences.getSubscribeActivity(true, true));
			in.setData(Uri.parse("content://trial?trial=1"));
			startActivity(in);
		}
	}
	
	public void doClose() {
		
		BCUser user = BCUser.getActiveUser();
		// Checks exp1 against 0, not the 2 used in onCreate, and requires an active user.
		if (user.exp1 == 0 && BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile()) {
			
			Intent in = new Intent(this, BCPreferences.getSubscribeActivity(true, true));
			in.setData(Uri.parse("content://trial?trial=1"));
			startActivity(in);
		}
		
		finish();
	}
	
	@Override
	public void onDestroy() {
		
		// cancel(true) may interrupt a lookup that is already running, and shutdown lets the
		// scheduler thread end with the activity.
		if (autocompleteTask != null) autocompleteTask.cancel(true);
		if (scheduler != null) scheduler.shutdown();
		
		super.onDestroy();
	}
	
	private void emailChange() {
		
		TextView tv = (TextView) findViewById(R.id.invitationMessage);
		// Cleared on every edit so that a result for an earlier address never stays under a
		// changed one.
		tv.setText("");
		
		String email = emailField.getText().toString();
		int i1 = email.indexOf("@");
		int i2 = email.lastIndexOf(".");
		if (i1 > 0 && i2 > 0 && i1 < i2 && !email.endsWith(".") && !email.endsWith(".c") && !email.endsWith(".co")) {
			
			doDelayAutocomplete(email);
		}
	}
	
	/**
	 * Do the autocomplete task after 2 s
	 */
	private void doDelayAutocomplete(final String email) {
		
		if (scheduler == null) {
			
			scheduler = Executors.newScheduledThreadPool(1);
		}
		if (autocompleteTask != null) {
			
			// cancel(false) drops a pending lookup but lets one that has started finish. Only a
			// 2-second pause after the last qualifying edit triggers a request.
			autocompleteTask.cancel(false);
		}
		
		autocompleteTask = scheduler.schedule(new Runnable() {
			
			@Override
			public void run() {
				
				doAutocomplete(email);
			}
		}, 2, TimeUnit.SECONDS);
	} 
	
	private void doAutocomplete(final String email) {
		
		BCUser user = BCUser.getActiveUser();
		// No lookup is made when the user hasChildcareNotDeployed, so the message stays empty.
		if (!user.hasChildcareNotDeployed()) {
			
			String request = "Autocomplete&email=" + URLEncoder.encode(email);
			BCConnectAsynchResult asynchResult = new BCConnectAsynchResult() {
				
				@Override
				public void redirectToLogin() {
					startActivity(new Intent(RegisterNewKid2Activity.this, LoginActivity.class));
				}
				
				@Override
				public void onSuccess(JSONObject response) throws JSONException {
					
					String info;
					if (response.getBoolean("found")) {
						
						String name = response.getJSONObject("user").getString("Name");
						info = BCUtils.getLabel(R.string.cargivers_enter_email_found).replace("%NAME%", name).replace("%APP_NAME%", BCPreferences.getAppName()).replace("%CHILD_NAME%", kid.name);
					}
					else {
						
						info = BCUtils.getLabel(R.string.cargivers_enter_email_not_found).replace("%APP_NAME%", BCPreferences.getAppName());
					}
					
					// The field may have changed while the request was in flight. If so, the
					// result is dropped so the message always matches the current text.
					if (!email.equals(emailField.getText().toString())) return;
					TextView tv = (TextView) findViewById(R.id.invitationMessage);
					tv.setText(info);
				}
				
				@Override
				public void onError(String error, int errorCode) {

				}
			};
			
			// Passes 0 where doSend passes a waiting-message resource.
			BCConnect.asynchCommandRequest(this, 0, request, asynchResult, null);
		}
	}
	
	protected void initKid() {
		
		Intent intent = getIntent();
		
		Uri data = null;
		if (intent != null) {
			data = intent.getData();
		}
		
		String kidId = null;		
		if (data != null) {
			
			// Without a "kid" parameter the active kid is used. A value that is not a number makes
			// Long.parseLong throw.
			kidId = data.getQueryParameter("kid");
		}
		
		if (kidId == null) {
			
			kid = BCKid.getActiveKid();
		}
		else {
			
			kid = BCUser.getActiveUser().getKid(Long.parseLong(kidId));
		}		
	}
	
	public void doSend(String email) {
		
		// Only the email is URL-encoded. The kid id is a number and is appended as is.
		String request = "KidSetInfo&kid=" + kid.kidId + "&email=" + URLEncoder.encode(email);
		
		// The same condition as onCreate's layout choice, so sendInvite is added only when the
		// checkbox is shown.
		if (BCPreferences.isDailyConnect() && BCUser.getActiveUser().getChildCare() != null) {
			
			request += "&sendInvite=" + (((CheckBox) findViewById(R.id.SendEmailId)).isChecked() ? "1" : "0");
		}
		
		BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, request, this, null);
	}
	/**************************************************************************/
	/******************************* CALLBACK *********************************/
	/**************************************************************************/
	@Override
	public void onClick(View v) {
		
		doAction(v.getId());
	}
	
	/**
	 * An empty email counts as skipping the step and closes without saving. Returns true only for
	 * the two button ids handled here.
	 */
	public boolean doAction(int id) {
		
		if (id == R.id.ButtonSave) {
			
			EditText edit = (EditText) findViewById(R.id.EmailId);
			email = edit.getText().toString();
			if (email == null || email.length() == 0) {
				
				doClose();
			}				
			else {
				
				doSend(email);
			}
			
			return true;
		}
		else if (id == R.id.ButtonSkipStepId) {
			
			doClose();
			return true;
		}
		else {
			
			return false;
		}
	}
	@Override
	public void redirectToLogin() {
		
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onError(String error, int errorCode) {
		
		BCUtils.showError(this, error);
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException {
		
		// The server's response replaces the saved active user before the screen closes.
		BCUser.setAndSaveActiveUser(response);		
		doClose();
	}
}
