/*
 * A settings entry whose dialog, when confirmed, uploads the active user's full customization
 * through the "Customization" command with enable set to true. When the reply carries "lastCusto",
 * the customization is copied locally, that timestamp is recorded for the user and the user is
 * marked as synced. The reply's "Msg" is then shown. The context passed in must be an Activity,
 * since it is cast to one for the request, the login screen and the alerts.
 */
package com.ralmelor.bc.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceCustoDialog  extends DialogPreference {
	
	private Context context;
	
	public PreferenceCustoDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button sends anything; any other button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
			doSendCusto();
		}
    }
	
	private void doSendCusto(){
		BCUser user = BCUser.getActiveUser();

		// Create a JSON Object containing all the user's customization
		JSONObject jobj = new CustomizationHelper().buildAllCustomization();
		// Call API "Customization"
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("custo", jobj.toString());
		// The account the customization is sent for is the active user's id.
		params.put("forid", String.valueOf(user.userId));
		params.put("enable", String.valueOf(true));

		BCConnect.asynchCommandRequest((Activity) context, R.string.pleaseWait, "Customization", new BCConnectAsynchResult() {

			@Override
			public void redirectToLogin() {
				context.startActivity(new Intent((Activity) context, LoginActivity.class));
			}

			public void onError(String errMsg, int requestId) {
				BCUtils.showError((Activity) context, errMsg);
			}

			@Override
			public void onSuccess(JSONObject jobj) throws JSONException {
				// Without "lastCusto" nothing is stored locally and only the message below is
				// shown.
				if(jobj != null && jobj.has("lastCusto")) {
					BCUser user = BCUser.getActiveUser();
					CustomizationHelper custHelp = new CustomizationHelper();
					custHelp.copyAllCustomization();
					BCPreferences.setLastDateOfCustomization(user.userId, jobj.getLong("lastCusto"));

					user.setCustoSynch(true);
				}

				// getString throws JSONException when "Msg" is missing, and that exception leaves
				// onSuccess.
				BCUtils.showAlert((Activity) context, jobj.getString("Msg"));
			}

	    				
		}, params);
	}

}
