/*
 * Signs a user in by email and password (with an optional second factor) or by Google. It then
 * fetches the user's info, stores the active user and opens the right home screen.
 * prepareLoginAction sets the callback fields first. doLogin hands them to the authenticate use
 * case, and on success a UserInfo request is sent with this activity as its BCConnectAsynchResult.
 * The response reaches onSuccess, then onLoginSuccess, then endOnLoginSuccess, and finally
 * handleUserInfoResult. handleUserInfoResult either lets the caller open home at once, or asks for
 * a classroom and sends another UserInfo request whose answer comes back to onSuccess. The Google
 * path skips authenticate and sends the same request with an ID-token header.
 */
package com.ralmelor.bc.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.ui.platform.ComposeView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.business.user.AuthenticateUserUseCaseKt;
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactor;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.repository.childcares.ChildcareCacheCleaner;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChangeClassroomActivity;
import com.ralmelor.bc.ui.ChangeClassroomListener;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.HomeWithoutKidActivity;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.DCOnboardingLauncher;
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity;
import com.ralmelor.bc.ui.screens.createaccount.CreateOrUpgradeAccountViaQRCodeButtonKt;
import com.ralmelor.bc.ui.screens.createaccount.OnLoginWithGiftCardKt;
import com.ralmelor.bc.ui.screens.login.TwoFactorViewKt;
import com.ralmelor.bc.ui.screens.qrcodescanning.ScanQRCodeActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint(BCActivity.class)
public class LoginActivity extends Hilt_LoginActivity implements BCConnectAsynchResult

{

    /**
     * Value of the "QRCODE" intent extra. When present, a successful login also goes through the
     * offer-code handler, and the code is passed on to RegisterActivity.
     */
    private String qrCode;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Called from onSuccess with each UserInfo response, including the responses to later
     * per-classroom requests.
     */
    private Function1<JSONObject, Unit> onLoginSuccess;
    private Function1<AuthenticationTwoFactor, Unit> onAuthentication2FARequested;
    private Function0<Unit> onAuthenticationSuccess;
    private Function0<Unit> onAuthenticationFailure;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        qrCode = getIntent().getStringExtra("QRCODE");

        // Clears any stored uuid before a new login. handleUserInfoResult stores a fresh one when
        // the response contains "k".
        BCPreferences.setUuid(null);

        // The callbacks are set before the buttons are wired. Otherwise doLogin and onSuccess
        // would read null fields.
        prepareLoginAction();
        prepareViewLoginButton();
        prepareViewCreateAccountButton();
        prepareViewForgottenPassword();
        prepareViewEmailPassword();
        prepareViewScanQRCode();
        prepareViewLoginFromGoogle();
        buildHeader();
        // Passing null clears the error state on both input layouts.
        showError(null);
    }

    private void prepareLoginAction()
    {
        if(this.qrCode != null) {
            // With a QR code, the offer-code handler wraps the success path and forwards its
            // result to endOnLoginSuccess.
            onLoginSuccess = OnLoginWithGiftCardKt.onLoginWithOfferCode(this, this.qrCode, result -> {
                endOnLoginSuccess(result);
                return null;
            });
        } else {
            onLoginSuccess = (JSONObject result) -> {
                endOnLoginSuccess(result);
                return null;
            };
        }
        onAuthenticationSuccess = () -> {
            // Passing this as the result target routes the response to onSuccess or onError. pdt
            // carries the day timestamp of the current date.
            BCConnect.asynchCommandRequest(this, R.string.loginPleaseWait, "UserInfo&withDisable=true&v=2&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date()), this, null);
            return null;
        };
        onAuthenticationFailure = () -> {
            redirectToLogin();
            return null;
        };

        // Swaps the main form for the Compose 2FA view. Passing onAuthenticationSuccess means a
        // completed second factor triggers the same UserInfo request as a one-step login.
        onAuthentication2FARequested = (factor) -> {
            EditText emailEditText = (EditText)findViewById(R.id.email);

            findViewById(R.id.main_login_layout).setVisibility(View.GONE);
            findViewById(R.id.twofactor_login_layout).setVisibility(View.VISIBLE);

            TwoFactorViewKt.display2FAScreen(this, (ComposeView) findViewById(R.id.two_factor_login_view), factor, emailEditText.getText().toString(), onAuthenticationSuccess);
            return null;
        };
    }

    /**
     * With no active user, it only logs a warning and opens nothing. A user with no kids and no
     * childcare list goes to HomeWithoutKidActivity (DailyConnect with a kid to pick up) or
     * KidSettingsActivity. Otherwise, admins go to the childcare admin home, and everyone else
     * triggers a refresh of an existing HomeActivity if one is registered.
     */
    private void openHomePage() {
        BCUser bcUser = BCUser.getActiveUser();
        if (bcUser == null) {
            BCUtils.log(Level.WARNING, "getActiveUser() returned null in LoginActivity.openHomePage");
        }
        else if (bcUser.kids.size() == 0 && (bcUser.getCcl() == null || bcUser.getCcl().size() == 0))  {
            if (BCPreferences.isDailyConnect() && bcUser.hasKidForPickup()) {
                startActivity(new Intent(LoginActivity.this, HomeWithoutKidActivity.class));
            }
            else {
                startActivity(new Intent(LoginActivity.this, KidSettingsActivity.class));
            }
        }
        else if(bcUser.isEligibleToChildcareAdministrationHomePage()) {
            AdminChildcareListActivity.goToChildcareAdminHome(this);
        }
        else if(HomeActivity.gMainActivity !=null)
            HomeActivity.gMainActivity.onKidChangedInternal();
    }

    /**
     * A true result from handleUserInfoResult means it is ready now: finish, synchronize and route
     * home. A false result means an error was shown or a classroom choice is pending. In the
     * second case the lambda performs the same steps only if the admin entry is picked.
     */
    private void endOnLoginSuccess(final JSONObject jsonObject)
    {
        try {
            if (handleUserInfoResult(this, this, jsonObject, () -> {
                    BCSynchronizer.getSynchronizer().synchronizeNow();
                    openHomePage();

                    LoginActivity.this.finish();
                })) {
                LoginActivity.this.finish();
                BCSynchronizer.getSynchronizer().synchronizeNow();
                openHomePage();
            }
        } catch (JSONException e) {
            // A malformed response is rethrown unchecked, since the callback interface cannot
            // throw JSONException.
            throw new RuntimeException(e);
        }
    }

    private void prepareViewLoginFromGoogle() {
        // Registered during onCreate, as activity result launchers must be registered before the
        // activity is started. The Google client is built lazily each time the sign-in intent is
        // created.
        final ActivityResultLauncher<Void> signInActivityResultLauncher = registerForActivityResult(
                new ActivityResultContract<Void, Task<GoogleSignInAccount>>() {
                    @Override
                    public Intent createIntent(Context context, Void input) {
                        // Configure sign-in to request the user's ID, email address, and basic
                        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.

                        GoogleSignInOptions gso2 =
                                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                        .requestIdToken(BCPreferences.GOOGLE_SIGNUP_ACCOUNT)
                                        .requestEmail()
                                        .build();

                        // Build a GoogleSignInClient with the options specified by gso2.
                        mGoogleSignInClient = GoogleSignIn.getClient(LoginActivity.this, gso2);

                        return mGoogleSignInClient.getSignInIntent();
                    }

                    @Override
                    public Task<GoogleSignInAccount> parseResult(int resultCode, Intent intent) {
                        // The Task returned from this call is always completed, no need to attach
                        // a listener.
                        return GoogleSignIn.getSignedInAccountFromIntent(intent);
                    }
                }, this::handleSignInResult);



        // The launcher is always registered, but the Google button is shown and wired only outside
        // DailyConnect.
        if(!BCPreferences.isDailyConnect()) {
            View socialLayout = findViewById(R.id.socialLayout);
            socialLayout.setVisibility(View.VISIBLE);

            GoogleSignInButton googleButton = (GoogleSignInButton) findViewById(R.id.googleButton);
            googleButton.setOnClickListener(v -> signInActivityResultLauncher.launch(null));
        }
    }

    private void prepareViewEmailPassword() {
        EditText editTextPassword = (EditText)findViewById(R.id.password);
        editTextPassword.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's Done action on the password field starts the same login as the
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });

        EditText editTextEmail = (EditText)findViewById(R.id.email);
        Intent intent = getIntent(); // gets the previously created intent
        String login = intent.getStringExtra("login");
        // A prefilled login is ignored when it is a guest email. Otherwise focus moves to the
        // password field so the user can type it straight away.
        if(login != null && !BCUser.isGuestEmail(login)) {
            editTextEmail.setText(login);

            editTextPassword.requestFocus();
        }
    }

    private void prepareViewForgottenPassword() {

        findViewById(R.id.forgotPassowodButton).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The URL is built from the configured domain and the current language preference.
                // The catch turns a missing browser into a toast instead of a crash.
                String url = "https://www." + BCPreferences.getUrlDomain() + "/forgotpassword?lg=" + BCPreferences.lg;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LoginActivity.this, R.string.no_browser_found_forgot_password, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void prepareViewLoginButton() {
        View loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard first so it does not cover the progress dialog or the
                // error text.
                if(getCurrentFocus()!=null){

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }
                doLogin();
            }
        });
    }

    private void prepareViewScanQRCode() {
        // The QR scan entry point exists only in the BabyConnect build.
        if(BCPreferences.isBabyConnect()) {
            final ActivityResultLauncher<Void> launcher = registerForActivityResult(
                    new ActivityResultContract<Void, String>() {
                        @Override
                        public Intent createIntent(Context context, Void input) {
                            return new Intent(com.ralmelor.bc.ui.login.LoginActivity.this, ScanQRCodeActivity.class);
                        }

                        @Override
                        public String parseResult(int resultCode, Intent intent) {
                            // A cancelled scan returns no extras and yields null, which the result
                            // callback ignores so the user stays on this screen.
                            if (intent != null && intent.getExtras() != null) {
                                return intent.getExtras().getString("QRCODE");
                            }
                            return null;
                        }
                    },
                    input -> {
                        if (input != null) {
                            Intent intent = new Intent(this, RegisterActivity.class);
                            intent.putExtra("QRCODE", input);
                            startActivity(intent);
                            finish();
                        }
                    }
            );

            ComposeView composeView = findViewById(R.id.login_create_account_from_gift_card);
            composeView.setVisibility(View.VISIBLE);
            CreateOrUpgradeAccountViaQRCodeButtonKt.createAccountWithGiftCardButton(composeView, () -> {
                launcher.launch(null);
                return null;
            });
        }
    }

    private void doLogin() {
        // Drops any previous active user so a failed attempt cannot leave an old session in place.
        BCUser.clearActiveUser();

        String login = ((TextView) findViewById(R.id.email)).getText().toString();
        String password = ((TextView) findViewById(R.id.password)).getText().toString();

        BCPreferences.setUserName(login, password);

        AuthenticateUserUseCaseKt.authenticate(this, login, password, onAuthenticationSuccess, onAuthentication2FARequested, onAuthenticationFailure);

        // FirstTime is cleared as soon as authentication is started, not after it succeeds.
        BCPreferences.setBooleanSettings("FirstTime", false);
    }

    private void prepareViewCreateAccountButton() {
        Button createAccountButton = (Button) findViewById(R.id.createAccountButton);
        createAccountButton.setText(BCUtils.getLabel(R.string.loginRegisterButton));
        createAccountButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if(BCPreferences.isDailyConnect()) {
                    ComposableActivity.open(LoginActivity.this, DCOnboardingLauncher.INSTANCE);
                }
                else {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    if (qrCode != null) {
                        intent.putExtra("QRCODE", qrCode);
                    }
                    startActivity(intent);
                }
                // This activity finishes on either branch, so backing out of account creation does
                // not return to the login form.
                LoginActivity.this.finish();
            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and that reaches
            // the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
           String email = account.getEmail();

            String token = account.getIdToken();

            final String HEADER_GOOGLE_ID = "X-HEADER-GOOGLE-ID";

            Map<String, String> headers = new HashMap<>();
            // The ID token goes in a request header instead of a password. Only the email is
            // stored as the user name, and the response is handled by onSuccess like a password
            // login.
            headers.put(HEADER_GOOGLE_ID, token);

            BCPreferences.setUserName(email);
            BCConnect.asynchCommandRequest(this, R.string.loginPleaseWait, "UserInfo&withDisable=true&v=2&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date()), this, null, headers);
            BCPreferences.setBooleanSettings("FirstTime", false);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            BCUtils.log(Level.SEVERE, "signInResult:failed code=" + e.getStatusCode(), e);
            BCUtils.showError(this, BCUtils.getLabel(R.string.connectionError));
        }
    }

    public void buildHeader()
    {
        // Exactly one of the two header views is made visible. Only the BabyConnect header gets
        // the app name.
        if (BCPreferences.isDailyConnect()) {
            findViewById(R.id.header_dc).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.header_bc).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.headerTitle)).setText(BCPreferences.getAppName());
        }
    }

    @Override
    public void onError(String message, int code)
    {
        BCUtils.showError(this, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject)
    {
        onLoginSuccess.invoke(jsonObject);
    }

    @Override
    public void redirectToLogin()
    {
        // Also serves as onAuthenticationFailure, so a rejected login shows the invalid-login
        // label under the password field.
        showError(BCUtils.getLabel(R.string.errorInvalidLogin));
    }

    public void showError(String error) {
        TextInputLayout emailInputView = (TextInputLayout)findViewById(R.id.emailError);
        TextInputLayout passwordError = (TextInputLayout)findViewById(R.id.passwordError);

        if(error != null) {
            emailInputView.setErrorEnabled(true);
            // A single space keeps the email field drawn in its error state while the message
            // itself appears only under the password field.
            emailInputView.setError(" ");

            passwordError.setErrorEnabled(true);
            passwordError.setError(error);

        }
        else {
            emailInputView.setErrorEnabled(false);
            emailInputView.setError(null);

            passwordError.setErrorEnabled(false);
            passwordError.setError(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the app flow through HomeActivity.exit instead of returning to the previous
        // screen.
        HomeActivity.exit();
        finish();
    }

    /**
     * Clears the childcare cache, rejects responses with "BadRole", then saves the active user and
     * uuid. It returns true when the caller can open home now: the user has more than one
     * childcare, has a teacher entry, or has no rooms to teach. Otherwise it returns false and
     * sends a room-specific UserInfo request whose response reaches bcConnectAsynchResult.
     * Example: one childcare, teacher null, one room, no kids and clccid 0 give bcChildCare null,
     * so it skips the dialog and requests the first room's id directly.
     */
    public static boolean handleUserInfoResult(BCActivity activity, BCConnectAsynchResult bcConnectAsynchResult, JSONObject result, Runnable blockToRunWhenAdminIsSelected) throws JSONException {
        ChildcareCacheCleaner.clean(activity);
        if (result.has("BadRole")) {
            BCUtils.showError(activity, result.getString("BadRole"));
            return false;
        }
        else {
            // init active user
            BCUser.setAndSaveActiveUser(result);
            if (result.has("k")) {
                BCPreferences.setUuid(result.getString("k"));
            }
            BCUser bcUser = BCUser.getActiveUser();
            if((bcUser.getCcl() != null && bcUser.getCcl().size() > 1) || bcUser.teacher != null || bcUser.roomsAvailableToTeach == null || bcUser.roomsAvailableToTeach.length() <= 0) {
                return true;
            }

            BCChildCare bcChildCare = null;
            // A clccid of 0 skips the lookup, so that user is never treated as a childcare admin
            // here.
            if(bcUser.clccid != 0)
                bcChildCare = bcUser.getChildCare(bcUser.clccid);

            if((bcChildCare != null && bcChildCare.isAdmin()) || bcUser.roomsAvailableToTeach.length() != 1 || bcUser.kids.size() != 0) {
                // The dialog is shown on the UI thread because this method can run from a network
                // callback.
                activity.runOnUiThread(() -> {
                    ChangeClassroomActivity dialog = new ChangeClassroomActivity();
                    dialog.setClassroomListener(new ChangeClassroomListener() {
                        @Override
                        public void onClassroomSelected(long ccuid, long roomId) {
                            // Only a positive room id that differs from the user's own id starts a
                            // room-specific request. Any other choice runs the admin block, if one
                            // was given.
                            if(roomId > 0 && roomId != bcUser.userId) {
                                BCConnect.asynchCommandRequest(activity, R.string.loginPleaseWait, "UserInfo&v=2&withDisable=true&asroom=" + roomId + "&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date()), bcConnectAsynchResult, null);
                            }
                            else {
                                if(blockToRunWhenAdminIsSelected != null) blockToRunWhenAdminIsSelected.run();
                            }
                        }
                    });

                    dialog.show(activity.getSupportFragmentManager(), "changeClassroom");
                });
            }
            else {
                BCConnect.asynchCommandRequest(activity, R.string.loginPleaseWait, "UserInfo&v=2&withDisable=true&asroom=" + bcUser.roomsAvailableToTeach.getJSONObject(0).getLong("id") + "&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date()), bcConnectAsynchResult, null);
            }

            return false;
        }
    }
}
