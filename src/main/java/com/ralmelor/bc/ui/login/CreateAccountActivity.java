/*
 * Builds the account-creation screen and sends a "UserSetInfo" command through BCConnect in one of
 * two ways: with the email, name and password typed into the form, or with the email, name and
 * Google id from a Google sign-in. Both paths report back through this class's onSuccess and
 * onError callbacks. On success the returned user is saved, the optional "k" value and the user's
 * email are stored, a "sign_up" analytics event is logged and the screen closes. The Google option
 * is only wired up when BCPreferences.isDailyConnect() is false. The confirm field's Done action
 * submits the form just as the register button does.
 */
package com.ralmelor.bc.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends BCActivity implements BCConnectAsynchResult, TextView.OnEditorActionListener {

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Read from the "isFromSettings" extra and left false when the intent has no extras. It must
     * be set before prepareRegisterView runs, because that method uses it to choose the title and
     * subtitle.
     */
    private boolean isFromSettings;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account);

        Bundle extras = getIntent().getExtras();

        if(extras != null) {
            isFromSettings = extras.getBoolean("isFromSettings", false);
        }

        // Runs after isFromSettings is read, so the settings variant of the title is applied.
        prepareRegisterView();

        ((EditText) findViewById(R.id.confirm)).setOnEditorActionListener(this);
        TextView tv = (TextView) findViewById(R.id.agreement);
        String tml = "";
        // The HTML holds two links whose host is the "%1" placeholder. String.replace on the next
        // line swaps every occurrence, so both links get the same domain.
        tml = BCUtils.getLabel(R.string.terms_agree) + " <a href=\"http://www.%1/terms\">" + BCUtils.getLabel(R.string.settingsTosTitle) + "</a> " + BCUtils.getLabel(R.string.terms_and) + " <a href=\"http://www.%1/privacy\">" + BCUtils.getLabel(R.string.settingsPrivacyTitle) + "</a> " + BCUtils.getLabel(R.string.terms_end);
        tml = tml.replace("%1", BCPreferences.getUrlDomain());
        tv.setText(Html.fromHtml(tml));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Passing -1 clears all four field errors and shows none, because showError only sets a
        // message when the id is above -1.
        showError(null, -1);

        if (!BCPreferences.isDailyConnect()) {
            prepareGooleSignInView();
        }
    }

    //
    // Google Signin setup
    //
    private void prepareGooleSignInView() {
        // registerForActivityResult is called while onCreate runs, as AndroidX requires it to
        // happen before the activity starts. The contract builds its intent lazily from
        // mGoogleSignInClient, which is assigned further down before any click can launch it.
        // parseResult ignores resultCode, so a cancelled or failed sign-in reaches
        // handleSignInResult as a failed Task.
        final ActivityResultLauncher<Void> signInLauncher = registerForActivityResult(new ActivityResultContract<Void, Task<GoogleSignInAccount>>() {
            @Override
            public Intent createIntent(Context context, Void input) {
                return mGoogleSignInClient.getSignInIntent();
            }

            @Override
            public Task<GoogleSignInAccount> parseResult(int resultCode, Intent intent) {
                return GoogleSignIn.getSignedInAccountFromIntent(intent);
            }

        }, this::handleSignInResult);

        // requestIdToken uses the GOOGLE_SIGNUP_ACCOUNT constant as the server client id.
        // requestEmail makes account.getEmail() available in handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(BCPreferences.GOOGLE_SIGNUP_ACCOUNT)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.socialLayout).setVisibility(View.VISIBLE);
        GoogleSignInButton googleSignInButton = findViewById(R.id.googleButton);
        googleSignInButton.setOnClickListener(view -> {
            // Signs out of any cached Google account first, so each tap shows the account picker
            // again instead of reusing the previous choice.
            mGoogleSignInClient.signOut();
            signInLauncher.launch(null);
        });

    }

    /**
     * Sends the password-based request and returns null as the Kotlin Unit result. It is only
     * assigned in prepareRegisterView, so register() must not run before that.
     */
    private Function1<Map<String, String>, Unit> createAccountAction;

    private void prepareRegisterView() {
        createAccountAction = (infos) -> {
            BCConnect.asynchCommandRequest(CreateAccountActivity.this, R.string.pleaseWait, "UserSetInfo",
                    CreateAccountActivity.this, infos);
            return null;
        };

        findViewById(R.id.register).setOnClickListener(view -> register());

        if(isFromSettings) {
            ((TextView) findViewById(R.id.title)).setText(BCUtils.getLabel(R.string.registerTitle));
            ((TextView) findViewById(R.id.subTitle)).setText(BCUtils.getLabel(R.string.keep_data_safe));
        }
        ((EditText) findViewById(R.id.name)).setText(BCUser.getActiveUser().name);

        ((ImageButton) findViewById(R.id.closeButton)).setOnClickListener(view -> finishActivity());
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure. The email check only
     * requires a non-empty value containing "@", so "a@" passes. compareTo(confirm) != 0 rejects
     * any difference between the two passwords, including letter case. A missing terms agreement
     * is shown through BCUtils.showError rather than under a field.
     */
    private void register() {
        String email = ((TextView) findViewById(R.id.email)).getText().toString();
        String password = ((TextView) findViewById(R.id.password)).getText().toString();
        String name = ((TextView) findViewById(R.id.name)).getText().toString();
        String confirm = ((TextView) findViewById(R.id.confirm)).getText().toString();
        CheckBox tml = (CheckBox) findViewById(R.id.agreementCheckbox);
        if (email.length() == 0 || !email.contains("@")) {
            showError(BCUtils.getLabel(R.string.errorEmail), R.id.emailError);
        } else if (name.length() == 0) {
            showError(BCUtils.getLabel(R.string.errorName), R.id.nameError);
        } else if (password.length() == 0) {
            showError(BCUtils.getLabel(R.string.errorPasswordEmpty), R.id.passwordError);
        } else if (password.compareTo(confirm) != 0) {
            showError(BCUtils.getLabel(R.string.errorPasswordMatch), R.id.confirmError);
        } else if (!tml.isChecked()) {
            BCUtils.showError(this, R.string.terms_agree_error);

        } else {
            HashMap<String, String> arguments = new HashMap<>();

            arguments.put("email", email);
            arguments.put("name", name);
            arguments.put("password", password);

            // The request goes out without waiting for a reply. The result arrives later in
            // onSuccess or onError.
            createAccountAction.invoke(arguments);

            // "FirstTime" is cleared as soon as the request is sent, not when the server confirms
            // it.
            BCPreferences.setBooleanSettings("FirstTime", false);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The catch below
            // logs the status code and shows a generic connection error.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, create the account from the Google profile.
            String email = account.getEmail();
            String id = account.getId();
            String name = account.getDisplayName();

            HashMap<String, String> arguments = new HashMap<>();

            arguments.put("email", email);
            arguments.put("name", name);
            // The Google path sends "googleId" in place of "password". The rest of the request is
            // the same command as the form path.
            arguments.put("googleId", id);

            BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserSetInfo", this, arguments);

            BCPreferences.setBooleanSettings("FirstTime", false);


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            BCUtils.log(Level.SEVERE, "signInResult:failed code=" + e.getStatusCode(), e);
            BCUtils.showError(this, BCUtils.getLabel(R.string.connectionError));
        }
    }

    /**
     * Opens the login screen without finishing this one, so going back returns here.
     */
    @Override
    public void redirectToLogin() {
        Intent intent;
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void onError(String error, int errorCode) {
        BCUtils.showError(CreateAccountActivity.this, error);
    }

    /**
     * setAndSaveActiveUser runs first so that getActiveUser().email reads the newly returned user.
     * The "k" value is optional and is only stored when present.
     */
    public void onSuccess(JSONObject result) throws JSONException {
        BCUser.setAndSaveActiveUser(result);
        if (result.has("k"))
            BCPreferences.setUuid(result.getString("k"));
        BCPreferences.setUserName(BCUser.getActiveUser().email);
        Firebase.getFirebaseAnalytics().logEvent("sign_up", null);

        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes the action. Any other action
        // returns false so the default keyboard handling still runs.
        if (actionId == 6) {
            register();
            handled = true;
        }
        return handled;
    }

    /**
     * Resets the email, name, password and confirm layouts every time, so at most one field shows
     * an error afterwards. inputLayout is the view id of a TextInputLayout, and any value of -1 or
     * below only clears.
     */
    public void showError(String message, int inputLayout) {
        TextInputLayout et;
        et = (TextInputLayout) findViewById(R.id.emailError);
        et.setErrorEnabled(false);
        et.setError(null);
        et = (TextInputLayout) findViewById(R.id.nameError);
        et.setErrorEnabled(false);
        et.setError(null);
        et = (TextInputLayout) findViewById(R.id.passwordError);
        et.setErrorEnabled(false);
        et.setError(null);
        et = (TextInputLayout) findViewById(R.id.confirmError);
        et.setErrorEnabled(false);
        et.setError(null);
        if (inputLayout > -1) {
            // Show the message on the requested field
            et = (TextInputLayout) findViewById(inputLayout);
            et.setErrorEnabled(true);
            et.setError(message);
        }
    }
}
