/*
 * Shows the account-creation form, fills and locks parts of it from intent extras, checks the
 * input, and sends the new account's data to the server; outside DailyConnect it also offers
 * Google sign-up and a guest option. prepareRegisterView picks the createAccountAction that
 * register() later invokes. With a QR offer code, that action goes through the offer-code dialog
 * helper. Otherwise, and always for Google sign-up, a "UserCreate" command goes through BCConnect
 * with this activity as the callback. onSuccess then stores the returned user and, through
 * finishActivity, starts the next screen and closes this one.
 */
package com.ralmelor.bc.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.screens.createaccount.CreateAccountDialogKt;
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

/**
 * Acts as the asynchronous result handler for its own server commands and as the editor-action
 * listener of the confirm-password field.
 */
public class RegisterActivity extends BCActivity implements BCConnectAsynchResult, TextView.OnEditorActionListener {
        /**
         * Email passed in by the caller; when non-null the email field is pre-filled and disabled
         * so the account is created for that exact address.
         */
        private String nonModifiableEmail;
        /**
         * Only tested for being greater than zero; any positive value forces the parent type and
         * hides the type choice, while a missing extra leaves it at 0.
         */
        private int nonModifiableUserType;
        /**
         * When true, the account type is forced to childcare, the trial notice is shown, "sub"=F2
         * is sent, and a successful sign-up leads to ChildcareTypeChoiceActivity.
         */
        private boolean isF2Subscription;

        private GoogleSignInClient mGoogleSignInClient;

        /**
         * Offer code from the caller; when non-null, account creation goes through the offer-code
         * dialog helper, and the code is passed on to LoginActivity.
         */
        private String qrCode;
        /**
         * Set once by prepareRegisterView and called by register() with the finished parameter
         * map.
         */
        private Function1<Map<String, String>,Unit> createAccountAction;

        //    #########################
        //    Lifecycle
        //    #########################
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.register);

                // Without extras all four fields keep their defaults (null, 0, false, null),
                // giving a free-form parent-or-childcare form with no offer code.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                        nonModifiableEmail = extras.getString("nonModifiableEmail");
                        nonModifiableUserType = extras.getInt("nonModifiableUserType");
                        isF2Subscription = extras.getBoolean("f2Subscription", false);
                        qrCode = extras.getString("QRCODE");
                }

                if (nonModifiableEmail != null) {
                        EditText editText = (EditText)findViewById(R.id.email);
                        editText.setText(nonModifiableEmail);
                        editText.setEnabled(false);
                }

                if (nonModifiableUserType > 0) {
                        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.UtRadioGroup);
                        radioGroup.check(R.id.parent);

                        findViewById(R.id.layoutRadioType).setVisibility(View.GONE);
                }

                // Runs after the user-type block, so if both extras are set the childcare check
                // made here is the one that stays.
                if (isF2Subscription) {
                        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.UtRadioGroup);
                        radioGroup.check(R.id.childcare);

                        findViewById(R.id.layoutRadioType).setVisibility(View.GONE);

                        findViewById(R.id.daysTrial).setVisibility(View.VISIBLE);

                }

                // Sets createAccountAction and the register click handler together, so the button
                // can never call a null action.
                prepareRegisterView();

                findViewById(R.id.login).setOnClickListener(view -> goToLoginScreen());

                // also when pressing enter in last edit box
                EditText editConfirm = (EditText)findViewById(R.id.confirm);
                // The DONE key on the confirm field submits the form through onEditorAction.
                editConfirm.setOnEditorActionListener(this);

                // HTML text with link
                TextView textView = (TextView)findViewById(R.id.agreement);
                // Both links use the %1 placeholder; String.replace below swaps every occurrence
                // for the configured domain.
                String html = BCUtils.getLabel(R.string.terms_agree)
                        + " <a href=\"http://www.%1/terms\">"+BCUtils.getLabel(R.string.settingsTosTitle)+"</a> "
                        + BCUtils.getLabel(R.string.terms_and)
                        + " <a href=\"http://www.%1/privacy\">"+BCUtils.getLabel(R.string.settingsPrivacyTitle)+"</a> "
                        + BCUtils.getLabel(R.string.terms_end);
                textView.setText(Html.fromHtml(html.replace("%1", BCPreferences.getUrlDomain())));
                // Without LinkMovementMethod the anchor tags would render but not respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                // "already has a account"
                TextView viewLoginDesc = (TextView)findViewById(R.id.logindesc);
                String html2 = BCUtils.getLabel(R.string.alreadyHasAccount);
                // The label uses %1 for the application name.
                viewLoginDesc.setText(html2.replace("%1", BCPreferences.getAppName()));

                // An id of -1 clears all four field errors and enables none, giving a clean form
                // at start.
                showError(null, -1);

                // Google sign-up and the guest button exist only outside DailyConnect; in
                // DailyConnect both stay hidden and mGoogleSignInClient stays null.
                if (!BCPreferences.isDailyConnect()) {

                        prepareGoogleSignInView();

                        Button btnGuest = findViewById(R.id.guestButton);
                        btnGuest.setVisibility(View.VISIBLE);
                        btnGuest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        doGuest();
                                }
                        });

                }

                buildHeader();
        }

        /**
         * Makes exactly one of the two headers visible, depending on the DailyConnect setting.
         */
        public void buildHeader() {
                if (BCPreferences.isDailyConnect())
                        findViewById(R.id.header_dc).setVisibility(View.VISIBLE);
                else {
                        findViewById(R.id.header_bc).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.headerTitle)).setText(BCPreferences.getAppName());
                }
        }

        private void prepareGoogleSignInView() {

                // registerForActivityResult has to be called before the activity reaches STARTED,
                // which is why this runs from onCreate; createIntent reads mGoogleSignInClient
                // only when launched, and by then the client has been assigned below.
                ActivityResultLauncher<Void> activityResultLauncher = registerForActivityResult(new ActivityResultContract<Void, Task<GoogleSignInAccount>>() {
                        @Override
                        public Intent createIntent(Context context, Void input) {
                                return mGoogleSignInClient.getSignInIntent();
                        }

                        @Override
                        public Task<GoogleSignInAccount> parseResult(int resultCode, Intent intent) {
                                // The result code is not checked; a cancelled or failed sign-in
                                // yields a failed task, which handleSignInResult turns into an
                                // ApiException.
                                return GoogleSignIn.getSignedInAccountFromIntent(intent);
                        }
                }, this::handleSignInResult);

                // Asks for an ID token for the configured server client id and for the email
                // address, which handleSignInResult sends to the server.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(BCPreferences.GOOGLE_SIGNUP_ACCOUNT)
                        .requestEmail()
                        .build();

                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

                View socialLayout = findViewById(R.id.socialLayout);
                socialLayout.setVisibility(View.VISIBLE);

                GoogleSignInButton loginWithGoogleButton = findViewById(R.id.googleButton);
                loginWithGoogleButton.setOnClickListener(view -> {
                        // Clears the previously signed-in Google account first, so each tap goes
                        // through account selection again instead of reusing the last account.
                        mGoogleSignInClient.signOut();
                        activityResultLauncher.launch(null);
                });

        }

        private void prepareRegisterView() {

                // With an offer code, the dialog helper performs the creation and hands the
                // resulting JSON back to onSuccess.
                if (qrCode != null) {
                        createAccountAction = CreateAccountDialogKt.createAccountWithOfferCode(this, qrCode, (js) -> {
                                try {
                                        onSuccess(js);
                                } catch (JSONException e) {
                                        // Function1 cannot throw checked exceptions, so a
                                        // JSONException from onSuccess is wrapped unchecked.
                                        throw new RuntimeException(e);
                                }
                                // Returning null satisfies the Kotlin Unit return type from Java.
                                return null;
                        });
                } else {
                        // Default path: the parameters go straight to the server as a "UserCreate"
                        // command, with this activity receiving onSuccess or onError.
                        createAccountAction = (params) -> {
                                BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserCreate", this, params);
                                return null;
                        };
                }

                findViewById(R.id.register).setOnClickListener(view -> register());
        }

        /**
         * Checks run in a fixed order and the first failure shows its message and stops, so only
         * one error is visible at a time.
         */
        private void register() {
                String email = ((TextView) findViewById(R.id.email)).getText().toString();
                String password = ((TextView) findViewById(R.id.password)).getText().toString();
                String name = ((TextView) findViewById(R.id.name)).getText().toString();
                String confirm = ((TextView) findViewById(R.id.confirm)).getText().toString();

                RadioGroup radioGroup = (RadioGroup) findViewById(R.id.UtRadioGroup);
                CheckBox checkAgree = (CheckBox) findViewById(R.id.agreementCheckbox);

                // EDITTEXT SUCCESS VALUES
                int ut = radioGroup.getCheckedRadioButtonId();
                // Only checks that the email is non-empty and contains "@"; "a@" passes.
                if (email.length() == 0 || !email.contains("@")) {
                        showError(BCUtils.getLabel(R.string.errorEmail), R.id.emailError);
                        return;
                } else if (name.length() == 0) {
                        showError(BCUtils.getLabel(R.string.errorName), R.id.nameError);
                        return;
                } else if (password.length() == 0) {
                        showError(BCUtils.getLabel(R.string.errorPasswordEmpty), R.id.passwordError);
                        return;
                } else if (password.compareTo(confirm) != 0) {
                        showError(BCUtils.getLabel(R.string.errorPasswordMatch), R.id.confirmError);
                        return;
                } else if (!checkAgree.isChecked()) {
                        // The agreement has no text-input layout, so its error is shown through
                        // the shared error display instead.
                        BCUtils.showError(RegisterActivity.this, R.string.terms_agree_error);
                        return;
                }

                // Credentials are stored before the request is sent, so they are kept whether or
                // not the server accepts the account.
                BCPreferences.setUserName(email, password);

                // process command
                HashMap<String,String> params = new HashMap<>();
                params.put("email", email);
                params.put("name", name);
                params.put("password", password);

                // other attributes
                params.put("v", BCPreferences.getAppVersion());
                // Only the parent button maps to "1"; childcare, and -1 when nothing is checked,
                // both map to "2".
                params.put("ut", ut==R.id.parent ? "1":"2");
                params.put("fromApp", "1");

                // The F2 subscription is requested only for callers that set the f2Subscription
                // extra.
                if (isF2Subscription)
                        params.put("sub", "F2");

                // The request is asynchronous, so the FirstTime flag below is cleared right after
                // sending it, before any server reply.
                createAccountAction.invoke(params);

                // first time!
                BCPreferences.setBooleanSettings("FirstTime", false);
        }

        /**
         * The offer code is forwarded so the login screen keeps it, and finishing removes this
         * screen from the back stack.
         */
        private void goToLoginScreen() {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("QRCODE", qrCode);
                startActivity(intent);
                finish();
        }

        /**
         * Builds the same "UserCreate" parameters as register(), but sends the Google id instead
         * of a password and applies none of the form checks, the terms checkbox included.
         */
        private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
                try {
                        // getResult(ApiException.class) rethrows a failed sign-in as ApiException,
                        // which the catch block handles.
                        GoogleSignInAccount account = completedTask.getResult(ApiException.class);

                        // Signed in successfully, get infos and connect to our server
                        String email = account.getEmail();
                        String googleId = account.getId();
                        String name = account.getDisplayName();

                        // Only the email is stored here; Google sign-up has no password to save.
                        BCPreferences.setUserName(email);

                        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.UtRadioGroup);
                        // Same mapping as register(): the parent button gives "1", anything else
                        // gives "2".
                        int ut = radioGroup.getCheckedRadioButtonId();

                        // process command
                        HashMap<String,String> params = new HashMap<>();
                        params.put("email", email);
                        params.put("name", name);
                        params.put("googleId", googleId);

                        // other attributes
                        params.put("v", BCPreferences.getAppVersion());
                        params.put("ut", ut==R.id.parent ? "1":"2");
                        params.put("fromApp", "1");

                        // Goes straight to BCConnect rather than createAccountAction, so an offer
                        // code does not change this path.
                        BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserCreate", this, params);

                        // first time!
                        BCPreferences.setBooleanSettings("FirstTime", false);


                } catch (ApiException e) {
                        // The ApiException status code indicates the detailed failure reason.
                        BCUtils.log(Level.SEVERE, "signInResult:failed code=" + e.getStatusCode(), e);
                        // Every sign-in failure, cancellation included, shows the same generic
                        // connection error.
                        BCUtils.showError(this, BCUtils.getLabel(R.string.connectionError));
                }
        }

        //    #########################
        //    interface BCConnectAsynchResult
        //    #########################
        @Override
        public void redirectToLogin() {
                // Opens the login screen without finishing this one, so back returns here.
                startActivity(new Intent(this, LoginActivity.class));
        }
        @Override
        public void onError(String errorMessage, int errorCode) {
                // The error code is ignored; only the message is shown.
                BCUtils.showError(RegisterActivity.this, errorMessage);
        }
        @Override
        public void onSuccess(JSONObject jsonObject) throws JSONException {

                // user
                BCUser.setAndSaveActiveUser(jsonObject);

                // The "k" value is optional and, when present, is stored as the device uuid.
                if(jsonObject.has("k")){
                        BCPreferences.setUuid(jsonObject.getString("k"));
                }

                // A "loginFallback" key sends the user directly to the home screen and skips the
                // sign-up analytics event.
                if (jsonObject.has("loginFallback")) {

                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                } else {
                        Firebase.getFirebaseAnalytics().logEvent("sign_up", null);

                        finishActivity();
                }


        }

        private void finishActivity(){
                // Chooses the next screen from the subscription flag and the kids the server
                // returned with the new user.
                if (isF2Subscription) {

                        // Start childcare type choice activity
                        Intent intent = new Intent(this, ChildcareTypeChoiceActivity.class);
                        startActivity(intent);

                } else {
                        // do we have kids by the @email or @invitation code
                        BCUser user = BCUser.getActiveUser();
                        // getParent is null unless this activity is embedded in another, so the
                        // intent context falls back to this activity.
                        Activity activity = getParent();
                        // Kids already linked to the new user (for example by email or invitation)
                        // lead to the confirmation list; otherwise the user is asked for an
                        // invitation or to register a kid.
                        if (user.kids.size() > 0)
                                startActivity(new Intent(activity == null ? this : activity, RegisterKidDefinedActivity.class));
                        else
                                startActivity(new Intent(activity == null ? this : activity, EnterInvitationOrRegisterActivity.class));
                }

                // Runs after every branch, so this screen never stays behind the next one.
                finish();
        }

        @Override
        public void onBackPressed() {
                // Back always means "go to login", carrying the offer code, rather than leaving
                // the registration flow.
                goToLoginScreen();
        }

        //    #########################
        //    interface TextView.OnEditorActionListener
        //    #########################
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only DONE submits; other actions return false so the default handling still
                // applies.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                        register();
                        return true;
                }
                return false;
        }

        //    #########################
        //    method showError()
        //    #########################
        public void showError(String error, int id) {
                // hide all fields
                TextInputLayout emailError = (TextInputLayout) findViewById(R.id.emailError);
                // Clears all four field errors first, then, when id is above -1, enables the error
                // on the one TextInputLayout with that resource id; id must name a TextInputLayout
                // or the cast fails.
                emailError.setErrorEnabled(false);
                emailError.setError(null);

                TextInputLayout nameError = (TextInputLayout) findViewById(R.id.nameError);
                nameError.setErrorEnabled(false);
                nameError.setError(null);

                TextInputLayout passwordError = (TextInputLayout) findViewById(R.id.passwordError);
                passwordError.setErrorEnabled(false);
                passwordError.setError(null);

                TextInputLayout confirmError = (TextInputLayout) findViewById(R.id.confirmError);
                confirmError.setErrorEnabled(false);
                confirmError.setError(null);

                // replace all by one
                if (id > -1) {
                        TextInputLayout fieldError = (TextInputLayout) findViewById(id);
                        fieldError.setErrorEnabled(true);
                        fieldError.setError(error);
                }
        }

        /**
         * Switches to guest registration and finishes this screen.
         */
        public void doGuest(){
                Intent intent = new Intent(this, RegisterGuestActivity.class);
                startActivity(intent);
                finish();
        }

}
