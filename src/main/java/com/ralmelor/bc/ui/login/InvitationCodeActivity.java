/*
 * Collects an optional invitation code. An empty code skips the server and goes straight to
 * KidSettingsActivity. A non-empty code is URL-encoded into an "InvitationCode" request with
 * command=registerInvitationCode. On success the returned user is saved, and the next screen
 * depends on whether that user already has kids. Errors with code -2 go to BCUtils.showError; any
 * other error is shown under the code field.
 */
package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeActivity extends BCActivity implements BCConnectAsynchResult {

    private EditText invitationCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);

        invitationCode = findViewById(R.id.invitationCode);

        findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doContinue(view);
            }
        });

        showError(null);

        // The explanatory text is only replaced when BCPreferences.lg is not "en". For "en" the
        // layout's own text stays.
        if (!BCPreferences.lg.equals("en")) {
            ((TextView) findViewById(R.id.invitationText)).setText(BCUtils.getLabel(R.string.invitation_code_register_label));
        }
    }

    public void doContinue(View view) {
        String code = invitationCode.getText().toString();

        // An empty field counts as "no code": the user moves on to kid setup and this screen
        // closes without any request.
        if (code == null || code.length() <= 0) {
            startActivity(new Intent(this, KidSettingsActivity.class));
            finish();
            return;
        }

        // The single-argument URLEncoder.encode uses the platform default charset. For example,
        // "AB 12" is sent as "AB+12". No argument map is passed, since the code travels in the
        // command string.
        BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "InvitationCode&code=" + URLEncoder.encode(code) + "&command=registerInvitationCode", this, null);
    }

    @Override
    public void onError(String error, int errorCode) {
        // Error code -2 is shown through BCUtils.showError. Every other code is placed under the
        // code field.
        if (errorCode == -2) {
            BCUtils.showError(this, error);
        } else {
            showError(error);
        }
    }

    @Override
    public void redirectToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        BCUser.setAndSaveActiveUser(result);

        // A user with no kids goes to KidSettingsActivity, built from HomeActivity.gMainActivity
        // as context. Otherwise the user goes to RegisterKidDefinedActivity. This screen finishes
        // in both cases.
        if (BCUser.getActiveUser().kids.size() == 0) {
            startActivity(new Intent(HomeActivity.gMainActivity, KidSettingsActivity.class));
        } else {
            startActivity(new Intent(this, RegisterKidDefinedActivity.class));
        }

        finish();
    }

    public void showError(String error) {
        TextInputLayout et = findViewById(R.id.invitationCodeError);
        if (error != null) {
            et.setErrorEnabled(true);
            et.setError(error);
        } else {
            et.setErrorEnabled(false);
            et.setError(null);
        }
    }

    /**
     * Back goes explicitly to EnterInvitationOrRegisterActivity and closes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, EnterInvitationOrRegisterActivity.class));
        finish();
    }
}
