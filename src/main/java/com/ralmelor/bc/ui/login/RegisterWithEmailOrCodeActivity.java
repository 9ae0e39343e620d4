/*
 * Handles the first registration screen, which takes either an invitation code or an email and
 * sends it to the server as an IsInvitedByPremium request. A success that carries a non-empty
 * Email opens RegisterActivity with that email locked and user type 1, and closes this screen.
 * Otherwise the error is shown under the email or the code field, chosen by its error code. Back
 * leads to onboarding or login, and the guest button appears only when not in daily connect.
 */
package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.DCOnboardingLauncher;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterWithEmailOrCodeActivity extends BCActivity implements BCConnectAsynchResult {
	
	/**
	 * Server error codes: codes up to 3 are shown on the email field, higher ones on the code
	 * field. INVALID_CODE and CODE_ALREADY_USED share 4, so both land on the code field.
	 */
	public static int ERRORCODE_ACCOUNT_ALREADY_EXIST = 1;
	public static int ERRORCODE_NO_INVITATION = 2;
	public static int ERRORCODE_INVITATION_NOT_PREMIUM = 3;
	public static int ERRORCODE_INVALID_CODE = 4;
	public static int ERRORCODE_CODE_ALREADY_USED = 4;
	
	private EditText invitationCode;
	private EditText email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register_with_email_code);
		
		findViewById(R.id.header_dc).setVisibility(BCPreferences.isDailyConnect() ? View.VISIBLE : View.GONE);
		findViewById(R.id.header_bc).setVisibility(!BCPreferences.isDailyConnect() ? View.VISIBLE : View.GONE);
		
		invitationCode = (EditText) findViewById(R.id.invitationCode);
		email = (EditText) findViewById(R.id.email);
		
		
		findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				doContinue(v);
			}
		});

		if (!BCPreferences.isDailyConnect()) {
			
			((Button) findViewById(R.id.guestButton)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.guestButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					doGuest();
				}
			});
		}
	}
	
	public void doContinue(View v) {
		
		String code = invitationCode.getText().toString();
		String male = email.getText().toString();

		// When both fields are empty, an email error is shown through code 1 and nothing is sent.
		if (code.isEmpty() && male.isEmpty()) {
			showError(BCUtils.getLabel(R.string.errorEmail), 1);
			return;
		}

		String request = "IsInvitedByPremium";
		// The code wins when both are filled: only the code is sent. For example, code "AB12" with
		// any email gives "IsInvitedByPremium&code=AB12".
		request += code.length() == 0 ? "&email=" + URLEncoder.encode(male) : "&code=" + URLEncoder.encode(code);
		
		BCConnect.asynchCommandRequest(this, R.string.pleaseWait, request, this, null);
	}
	
	@Override
	public void onError(String message, int errorCode) {

		// Negative codes open a general error dialog; codes of zero and above go to a field.
		if (errorCode < 0) {
		
			BCUtils.showError(this, message);
		}
		else {
			
			showError(message, errorCode);
		}
	}

	@Override
	public void redirectToLogin() {

		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException {

		// A missing or empty Email falls through to the JSON error handling.
		if (response.has("Email")) {
			
			String email = response.getString("Email");
			if (email != null && !email.isEmpty()) {
				
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("nonModifiableEmail", email);
				intent.putExtra("nonModifiableUserType", 1);
				startActivity(intent);
				// finish keeps this screen out of the back stack once registration moves on.
				finish();
			}
			else {
				showError(response);
			}
		}
		else {
			showError(response);
		}
	}

	public void showError(JSONObject jsonObject) throws JSONException {

		if (jsonObject.has("Error")) {
			
			// Both Error and ErrorCode are read. An Error without an ErrorCode makes getInt throw
			// JSONException.
			showError(jsonObject.getString("Error"), jsonObject.getInt("ErrorCode"));
		}
		else {
			
			BCUtils.showError(this, BCUtils.getLabel(R.string.connectionError));
		}
	}
	
	public void showError(String message, int errorCode) {
		
		TextInputLayout email = (TextInputLayout) findViewById(R.id.emailError);
		TextInputLayout invitationCode = (TextInputLayout) findViewById(R.id.invitationCodeError);
		// Both fields are cleared first, so only one error shows at a time. A null message only
		// clears them.
		email.setErrorEnabled(false);
		email.setError(null);
		invitationCode.setErrorEnabled(false);
		invitationCode.setError(null);
		
		if (message != null) {
			
			if (errorCode <= 3) {
				
				email.setErrorEnabled(true);
				email.setError(message);
			}
			else {
				
				invitationCode.setErrorEnabled(true);
				invitationCode.setError(message);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Replaces the default back behaviour, and finish ends this screen in both branches.
		if (BCPreferences.isDailyConnect()) {
			
			ComposableActivity.open(this, DCOnboardingLauncher.INSTANCE);
		}
		else {
			
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
	
	public void doGuest() {
		
		startActivity(new Intent(this, RegisterGuestActivity.class));
		finish();
	}
}
