/*
 * A screen where the active user permanently deletes their account after entering their password.
 * onCreate sets up the toolbar and shows the subscription-cancel controls only for certain
 * subscription codes, then setListener wires the buttons. The delete button checks that a password
 * was typed and asks for confirmation. Only then does doSendDelete send the "UserDeleteAccount"
 * command asynchronously. Its callback shows a server error, opens the login screen, or shows a
 * confirmation that logs the user out once dismissed.
 */
package com.ralmelor.bc.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccount extends BCActivity {

    private BCUser user;

    private Button cancelSubscriptionButton, learnMoreButton, deleteAccountButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deleteaccount);

        TextView toolBarName = findViewById(R.id.toolBarName);
        toolBarName.setText(R.string.DeleteAccount);
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        learnMoreButton = (Button) findViewById(R.id.learnMoreButton);
        cancelSubscriptionButton = (Button) findViewById(R.id.cancelSubscriptionButton);
        deleteAccountButton = (Button) findViewById(R.id.deleteAccountButton);

        BCUser active = BCUser.getActiveUser();
        // The null check must come first because contains is called on the same value. Any one of
        // the three substrings is enough, so a code such as "XPPY" qualifies; otherwise both views
        // keep the visibility given by the layout.
        if ((active.getSub() != null) && (active.getSub().contains("PF") || active.getSub().contains("PP") || active.getSub().contains("P1"))) {
            // show the cancel subscription buttons
            findViewById(R.id.cancelSubscriptionButton).setVisibility(View.VISIBLE);
            findViewById(R.id.cancelSubscriptionText).setVisibility(View.VISIBLE);
        }

        // This must run after the button fields are assigned above, because setListener attaches
        // listeners directly to cancelSubscriptionButton and deleteAccountButton.
        setListener();
    }

    private void setListener() {

        findViewById(R.id.ButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.learnMoreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page URL is built from the configured domain, and the fragment jumps
                // to the account deletion section; the page opens in whatever app handles
                // ACTION_VIEW.
                String url = "https://www." + BCPreferences.getUrlDomain() + "/privacy#accountDeletion";
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(in);
            }
        });

        cancelSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481"));
                startActivity(in);
            }
        });

        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read at click time and made final so the confirmation listener
                // below can capture it.
                final String password = ((EditText) findViewById(R.id.accountPassword)).getText().toString();
                // Only an empty field is rejected; a whitespace-only password still goes on to
                // confirmation.
                if (password.length() == 0) {
                    BCUtils.showError(DeleteAccount.this, R.string.DeleteAccount_EnterPassword);
                } else {
                    BCUtils.showYesNoAlert(DeleteAccount.this, BCUtils.getLabel(R.string.DeleteAccount_Confirm), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent only from the dialog's positive button, so
                            // dismissing or cancelling the alert sends nothing.
                            doSendDelete(password);
                        }
                    }, R.string.DeleteAccount, R.string.Cancel);
                }
            }
        });
    }

    /**
     * The password travels under the key "pass", and the pleaseWait string is passed along with
     * the request. Exactly one of the three callbacks below handles the outcome.
     */
    public void doSendDelete(String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pass", password);

        BCConnect.asynchCommandRequest(DeleteAccount.this, R.string.pleaseWait, "UserDeleteAccount", new BCConnectAsynchResult() {

            public void onError(String errorMsg, int errorCode) {
                // display an error (errorMsg)
                BCUtils.showError(DeleteAccount.this, errorMsg);
            }

            // This screen is not finished here, so it stays behind the login screen on the back
            // stack.
            public void redirectToLogin() {
                // force redirect to login screen
                Intent myIntent = new Intent(DeleteAccount.this, LoginActivity.class);
                startActivity(myIntent);
            }

            public void onSuccess(JSONObject response) throws JSONException {
                // A response can arrive through onSuccess and still carry an "Error" key, so that
                // key is checked before the deletion is treated as done.
                if (response.has("Error")) {
                    BCUtils.showError(DeleteAccount.this, response.getString("Error"));
                } else {
                    BCUtils.showAlert(DeleteAccount.this, BCUtils.getLabel(R.string.DeleteAccount_Confirmed), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout happens only when the user clicks the confirmation alert's
                            // button, not as soon as the server answers.
                            ChildMenuAbstractActivity.logout(DeleteAccount.this);
                        }
                    });
                }
            }
        }, params);
    }

}
