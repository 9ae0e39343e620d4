/*
 * Handles guest accounts. A guest email and key saved from an earlier visit trigger an automatic
 * login; otherwise a name entered on the form creates a guest account through a "UserCreate"
 * command with guest=1. prepareRegisterView sets the callbacks that doLogin passes to the
 * authentication use case, so it must run first. After a successful login a "UserInfo" command is
 * sent, and both that command and account creation answer through onSuccess, which saves the user
 * and decides the next screen.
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
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.business.user.AuthenticateUserUseCaseKt;
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactor;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.DCOnboardingLauncher;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterGuestActivity extends BCActivity implements BCConnectAsynchResult {

    private EditText nameField;
    private Function1<Map<String,String>,Unit> createAccountAction;
    private Function0<Unit> onAuthenticationSuccess;
    private Function1<AuthenticationTwoFactor,Unit> onAuthentication2FARequested;
    private Function0<Unit> onAuthenticationFailure;
    private Function1<JSONObject,Unit> onLoginSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_guest);

        // header hidden for DailyConnect
        findViewById(R.id.header_bc).setVisibility(BCPreferences.isDailyConnect()?View.GONE:View.VISIBLE);
        ((TextView)findViewById(R.id.headerTitle)).setText(BCPreferences.getAppName());

        nameField = findViewById(R.id.nameField);

        View continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doContinue(v);
            }
        });

        // Must come before doLogin, which passes the callbacks set here to the authentication use
        // case.
        prepareRegisterView();

        // Retrieve guest login
        if (BCPreferences.getGuestEmail() != null && BCPreferences.getGuestKey() != null) {
            doLogin();
        }

    }

    private void prepareRegisterView() {

        createAccountAction = (params) -> {
            BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserCreate", this, params);
            return null;
        };

        onAuthenticationSuccess = () -> {
            // The current day's timestamp is sent as pdt along with the user-info request.
            long stamp =  BCDateUtils.getDayTimeStampFromDate(new Date());
            BCConnect.asynchCommandRequest(this, R.string.loginPleaseWait, "UserInfo&withDisable=true&v=2&pdt=" + stamp, this, null);
            return null;
        };

        onAuthenticationFailure = () -> {
            redirectToLogin();
            return null;
        };

        // A two-factor request leads to no further action on this screen.
        onAuthentication2FARequested = (factor) -> null;

    }

    private void doLogin() {

        // Clears any active user before authenticating, so onSuccess stores only the guest's data.
        BCUser.clearActiveUser();
        String email = BCPreferences.getGuestEmail();
        String key = BCPreferences.getGuestKey();
        // The stored guest key acts as the password for the saved credentials.
        BCPreferences.setUserName(email, key);
        AuthenticateUserUseCaseKt.authenticate(this, email, key, onAuthenticationSuccess, onAuthentication2FARequested, onAuthenticationFailure);

        // Cleared as soon as authentication starts, before its result arrives.
        BCPreferences.setBooleanSettings("FirstTime", false);
    }


    /**
     * Performs a final connect to our server to create Anonymous user and then go further
     * @param view the clicked view
     */
    public void doContinue(View view) {

        // Only an empty name is refused; a name of spaces passes.
        String nameValue = nameField.getText().toString();
        if (nameValue.isEmpty()) {
            // The id argument is not used by showError, which always marks the name field.
            showError(BCUtils.getLabel(R.string.errorName), 1);
            return;
        }

        // Prepare params
        HashMap<String,String> paramsAPI = new HashMap<>();

        // name
        paramsAPI.put("name", nameValue);
        // other attributes
        paramsAPI.put("guest", "1");
        paramsAPI.put("v", BCPreferences.getAppVersion());
        // A guest is always created with user type "1".
        paramsAPI.put("ut", "1");
        paramsAPI.put("fromApp", "1");

        createAccountAction.invoke(paramsAPI);

        BCPreferences.setBooleanSettings("FirstTime", false);
    }


    @Override
    public void onError(String errorMessage, int errorCode) {
        // Negative codes go to the general error display; any other code is shown on the name
        // field.
        if (errorCode < 0)
            BCUtils.showError(this, errorMessage);
        else
            showError(errorMessage, errorCode);
    }

    @Override
    public void redirectToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        BCUser.setAndSaveActiveUser(jsonObject);
        // Stores the email of the saved active user, which for a new guest comes from the server
        // response.
        BCPreferences.setUserName(BCUser.getActiveUser().email);
        if(jsonObject.has("k"))
            BCPreferences.setUuid(jsonObject.getString("k"));


        if (jsonObject.has("loginFallback")) {

            // Synchronizes immediately before opening the home screen in the login-fallback case.
            BCSynchronizer.getSynchronizer().synchronizeNow();

            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Firebase.getFirebaseAnalytics().logEvent("sign_up", null);
            finishActivity();
        }
    }

    private void finishActivity(){
        // isEmpty is true for a null or empty kid list; in that case the kid settings screen
        // opens, and in every case this screen finishes.
        if(CollectionUtils.isEmpty(BCUser.getActiveUser().getAllKids())){
            // direct to register kid page
            Intent intent = new Intent(this, KidSettingsActivity.class);
            startActivity(intent);
        }
        finish();
    }

    public void showError(JSONObject jsonObject) throws JSONException {
        // An "Error" key needs an "ErrorCode" beside it, since getInt throws when it is missing;
        // without "Error" a generic connection error is shown.
        if (jsonObject.has("Error")) {
            showError(jsonObject.getString("Error"), jsonObject.getInt("ErrorCode"));
        }
        else
            BCUtils.showError(this, BCUtils.getLabel(R.string.connectionError));
    }

    public void showError(String errorMessage, int id) {
        TextInputLayout fieldError = findViewById(R.id.nameError);
        fieldError.setErrorEnabled(true);
        fieldError.setError(errorMessage);
    }

    @Override
    public void onBackPressed() {
        // DailyConnect returns to its onboarding flow, other apps to the login screen; both finish
        // this one.
        if (BCPreferences.isDailyConnect()) {

            ComposableActivity.open(this, DCOnboardingLauncher.INSTANCE);

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

}
