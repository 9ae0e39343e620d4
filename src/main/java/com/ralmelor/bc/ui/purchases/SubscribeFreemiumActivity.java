/*
 * Shows a premium subscription paywall that sells plans through RevenueCat. The user picks a
 * family or professional plan and a monthly, six-month or annual period. onCreate reads a trial
 * flag from the launch URI, wires the buttons, logs RevenueCat in as the active user and loads
 * offerings asynchronously; the two offering fields stay null until that load succeeds, and
 * recalcSubscriptionDisplay then fills in the prices. A purchase runs checkCanSubscribe, then
 * purchaseProduct, then purchase, which buys the package, turns its product id into a subscription
 * code and sends it to the server with UserSetInfo. The user returned by the server is then saved
 * and the screen closes.
 */
package com.ralmelor.bc.ui.purchases;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.CreateAccountActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.screens.createaccount.CreateOrUpgradeAccountViaQRCodeButtonKt;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SegmentedButtonView;
import com.ralmelor.widgets.SubscribeButtonView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the family and professional segment buttons, which
 * are handled in onClick.
 */
public class SubscribeFreemiumActivity extends BCActivity implements View.OnClickListener {

    private BCUser user;
    private ProgressDialog waitDialog;
    /**
     * Picks which offering drives both the price display and getPackage; onClick sets it.
     */
    public boolean isFamilySubscription = true;
    /**
     * The period constants are only compared with subscriptionType; six months is the default, so
     * that period starts selected.
     */
    private static final int MONTHLY = 0;
    private static final int SIXMONTHS = 1;
    private static final int ANNUAL = 2;
    public int subscriptionType = SIXMONTHS;

    /**
     * Null until getOfferings succeeds; recalcSubscriptionDisplay leaves the price buttons
     * unchanged while the selected offering is null.
     */
    private Offering professionalOffering;
    private Offering familyOffering;

    private SegmentedButtonView familyButton;
    private SegmentedButtonView professionalButton;

    private SubscribeButtonView monthlyButton;
    private SubscribeButtonView sixMonthsButton;
    private SubscribeButtonView annualButton;

    private Button subscribeAllPlansButton;

    private ScrollView alertView;
    private ImageButton closeButton;

    /**
     * Registered in onCreate because an activity result launcher must be registered before the
     * activity starts.
     */
    private ActivityResultLauncher<Void> createAccountAction;

    private TextView day7TextView;
    private TextView accessMessageTextView;
    /**
     * TRUE when the page was opened with trial=1:
     * show the 7-day trial offerings
     */
    private boolean sevenDaysTrial = false; // true: 7-day trial, false: without trial

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = BCUser.getActiveUser();
        setContentView(R.layout.purchase_bc_freemium);
        alertView = findViewById(R.id.alert);

        // Trial mode is on only when the launch URI carries trial exactly equal to "1". For
        // example, ?trial=1 gives true, while ?trial=true, no query or no intent data give false;
        // getQueryParameter can return null, which the null check covers.
        Uri uri = null;
        final Intent intent = getIntent();
        if (intent != null) uri = intent.getData();
        String fs = "";
        if (uri != null) fs = uri.getQueryParameter("trial");
        sevenDaysTrial = (fs != null && fs.equals("1"));

        CreateOrUpgradeAccountViaQRCodeButtonKt.prepareViewUpgradeAccountFromQrCode(this, R.id.upgrade_account_with_qr_code_section_free_trial_timeline);

        // Only trial visits record a trial end date, and this happens before the offerings are
        // requested.
        if (sevenDaysTrial) sendEndOfTrial();

        subscribeAllPlansButton = findViewById(R.id.allPlanSubscribeButton);
        subscribeAllPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCanSubscribe();
            }
        });

        monthlyButton = findViewById(R.id.monthlyButton);
        monthlyButton.setOnClickListener(v -> {
            subscriptionType = MONTHLY;
            rebuildSubscriptionButtons();
        });

        sixMonthsButton = findViewById(R.id.sixMonthsButton);
        sixMonthsButton.setOnClickListener(v -> {
            subscriptionType = SIXMONTHS;
            rebuildSubscriptionButtons();
        });

        annualButton = findViewById(R.id.annualButton);
        annualButton.setOnClickListener(v -> {
            subscriptionType = ANNUAL;
            rebuildSubscriptionButtons();
        });


        familyButton = findViewById(R.id.familyButton);
        familyButton.setMainText(BCUtils.getLabel(R.string.Family));
        familyButton.setOnClickListener(this);

        professionalButton = findViewById(R.id.professionalButton);
        professionalButton.setMainText(BCUtils.getLabel(R.string.Professional));
        professionalButton.setOnClickListener(this);

        familyButton.setSelected(isFamilySubscription);
        professionalButton.setSelected(!isFamilySubscription);

        TextView tv = findViewById(R.id.familyDesc);
        // The count placeholder is replaced as literal text, so the same label serves both plans
        // with 5 or 15.
        tv.setText(BCUtils.getLabel(R.string.Up_to_xx_children).replace("%d", "5"));

        tv = findViewById(R.id.professionalDesc);
        tv.setText(BCUtils.getLabel(R.string.Up_to_xx_children).replace("%d", "15"));


        //---------------------
        // Revenuecat

        if (user != null)
            Purchases.getSharedInstance().logIn(String.valueOf(user.userId), new LogInCallback() {
                @Override
                public void onReceived(CustomerInfo customerInfo, boolean created) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onReceived");
                }

                @Override
                public void onError(PurchasesError error) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onError");
                }
            });

        // The trial flag picks between the trial and non-trial offering identifiers. If loading
        // fails, the page closes through closeWithTrial, so in trial mode the alert is shown
        // instead. The logIn call above is not awaited; purchase checks the RevenueCat identity
        // again before buying.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onReceived: ");

                familyOffering = offerings.getOffering(sevenDaysTrial ? "Premium Family (trial)" : "Premium Family");
                professionalOffering = offerings.getOffering(sevenDaysTrial ? "Premium Professional (trial)" : "Premium Professional");
                recalcSubscriptionDisplay();
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onError");
                closeWithTrial();
            }
        });

        // Marks the default six-month button as selected; prices appear only once the offerings
        // arrive and recalcSubscriptionDisplay runs again.
        rebuildSubscriptionButtons();

        //--------------------------


        closeButton = findViewById(R.id.allPlansBackButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithTrial();
            }
        });

        // Without trial mode, the seven-day section is hidden and the subscribe button gets the
        // plain premium label.
        if (!sevenDaysTrial) {
            findViewById(R.id.sevenDayTrial).setVisibility(View.GONE);
            subscribeAllPlansButton.setText(BCUtils.getLabel(R.string.subscribe_premium_access));
        }

        // Guests must create an account before purchasing
        final ActivityResultContract<Void, Void> contractCreateAccount = new ActivityResultContract<Void, Void>() {

            // The input is ignored; the contract only opens account creation.
            @Override
            public Intent createIntent(@NonNull Context context, Void input) {
                return new Intent(SubscribeFreemiumActivity.this, CreateAccountActivity.class);
            }

            @Override
            public Void parseResult(int resultCode, Intent intent) {
                return null;
            }
        };

        // After account creation returns, the active user is read again. If it is still a guest,
        // nothing happens; otherwise the currently selected plan and period are bought.
        createAccountAction = registerForActivityResult(contractCreateAccount, result -> {
            user = BCUser.getActiveUser();
            if (user.isGuest()) return;
            purchaseProduct(getPackage());
        });
    }

    /**
     * In trial mode, shows the alert instead of closing right away.
     * The alert's continue button closes the page.
     */
    public void closeWithTrial() {
        if (sevenDaysTrial) viewAlert();
        else doClose();
    }

    public void doClose() {
        finish();
    }

    /**
     * Hides the plan list and title, makes the continue button finish the activity, then shows the
     * alert.
     */
    public void viewAlert() {
        findViewById(R.id.allPlanContent).setVisibility(View.GONE);
        findViewById(R.id.allPlansTitle).setVisibility(View.GONE);
        findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClose();
            }
        });
        alertView.setVisibility(View.VISIBLE);
    }

    /**
     * The monthly package is passed as the savings reference for all three buttons, so the monthly
     * button itself always computes 0%.
     */
    public void recalcSubscriptionDisplay() {

        familyButton.setSelected(isFamilySubscription);
        professionalButton.setSelected(!isFamilySubscription);

        if (isFamilySubscription && familyOffering != null) {
            updateButton(monthlyButton, familyOffering.getMonthly(), 1, familyOffering.getMonthly());
            updateButton(sixMonthsButton, familyOffering.getSixMonth(), 6, familyOffering.getMonthly());
            updateButton(annualButton, familyOffering.getAnnual(), 12, familyOffering.getMonthly());

        } else if (!isFamilySubscription && professionalOffering != null) {
            updateButton(monthlyButton, professionalOffering.getMonthly(), 1, professionalOffering.getMonthly());
            updateButton(sixMonthsButton, professionalOffering.getSixMonth(), 6, professionalOffering.getMonthly());
            updateButton(annualButton, professionalOffering.getAnnual(), 12, professionalOffering.getMonthly());
        }
    }

    /**
     * The savings compare the package with mois monthly payments, using micros divided by 10000
     * (hundredths of a unit, integer division). For example, monthly 9.99 gives 999 and six-month
     * 49.99 gives 4999: 1 − 4999/(999×6) = 0.166, which rounds to 17%. If pMonth is null, no
     * savings text is shown.
     */
    public void updateButton(SubscribeButtonView button, Package p, int mois, Package pMonth) {
        Currency currency = Currency.getInstance(p.getProduct().getPrice().getCurrencyCode());
        String s = p.getProduct().getPrice().getFormatted();
        String save = null;
        if (pMonth != null) {
            save = String.format(BCUtils.getLabel(R.string.BC_Save_x_percent),
                    Math.round((double) 100. * (1. - p.getProduct().getPrice().getAmountMicros() / 10000L / ((float) (pMonth.getProduct().getPrice().getAmountMicros() / 10000L) * mois))));
        }
        // The per-month price is micros / mois, kept to 2 decimals with HALF_DOWN, then divided by
        // 1,000,000 and truncated to the currency's fraction digits. For example, 49,990,000 / 6 =
        // 8,331,666.67, which gives 8.33166667 and then 8.33. NumberFormat formats it in the
        // default locale with the package's currency.
        try {
            BigDecimal bd = new BigDecimal(p.getProduct().getPrice().getAmountMicros()).divide(new BigDecimal(mois), 2, RoundingMode.HALF_DOWN).divide(new BigDecimal(1000000)).setScale(currency.getDefaultFractionDigits(), RoundingMode.DOWN);
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
            currencyFormat.setCurrency(currency);
            s = String.format("%s/%s", currencyFormat.format(bd), BCUtils.getLabel(R.string.month));
        } catch (Exception ex) {
            // keep the store's formatted price
        }


        // The button receives the month count, the per-month text (or the full formatted price if
        // formatting failed), the savings text and the full store price.
        button.setPackage(mois, s, save, p.getProduct().getPrice().getFormatted());
    }

    @Override
    public void onClick(View view) {
        // Switching plans only changes which offering is shown; the selected period is kept.
        switch (view.getId()) {
            case R.id.familyButton:
                isFamilySubscription = true;
                recalcSubscriptionDisplay();
                break;

            case R.id.professionalButton:
                isFamilySubscription = false;
                recalcSubscriptionDisplay();
                break;
        }
    }


    /**
     * Guests are sent to account creation first, and the purchase then continues in the
     * createAccountAction callback.
     */
    private void checkCanSubscribe() {

        if (user.isGuest()) {
            createAccountAction.launch(null);
        } else {
            purchaseProduct(getPackage());
        }
    }

    /**
     * The modal wait dialog is dismissed on every handler path. A null onSuccess result (the
     * subscription already matched) dismisses the dialog without saving the user or closing the
     * screen.
     */
    public void purchaseProduct(Package p) {
        waitDialog = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);
        purchase(this, p, new BCConnectAsynchResult() {

            @Override
            public void redirectToLogin() {

                if (waitDialog.isShowing()) waitDialog.dismiss();
                // The server asked for a fresh login, so the login screen opens on top of this
                // one.
                Intent i = new Intent(SubscribeFreemiumActivity.this, LoginActivity.class);
                startActivity(i);
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (waitDialog.isShowing()) waitDialog.dismiss();
                if (result != null) {
                    BCUser.setAndSaveActiveUser(result);

                    doClose();
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                if (waitDialog.isShowing()) waitDialog.dismiss();
                BCUtils.showError(SubscribeFreemiumActivity.this, errorMessage);
            }
        });
    }

    /**
     * Logs RevenueCat in as the BC user if needed,
     * then purchases the package and saves the subscription on the BC account
     */
    public void purchase(Activity activity, Package p, BCConnectAsynchResult resultHandler) {

        // The RevenueCat app user id is compared case-insensitively with the user id. If they
        // differ, RevenueCat logs in first and the purchase is retried from the login callback; a
        // login failure reaches the handler with the error code's ordinal.
        String id = Purchases.getSharedInstance().getAppUserID();
        String bcId = String.valueOf(user.userId);
        if (id == null || !id.equalsIgnoreCase(bcId)) {
            Purchases.getSharedInstance().logIn(String.valueOf(user.userId), new LogInCallback() {
                @Override
                public void onReceived(CustomerInfo customerInfo, boolean created) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onReceived");
                    // The retry depends on getAppUserID then equalling the user id; otherwise it
                    // would log in again.
                    purchase(activity, p, resultHandler);
                }

                @Override
                public void onError(PurchasesError error) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onError");
                    if (resultHandler != null)
                        resultHandler.onError(error.getMessage(), error.getCode().ordinal());

                }
            });
            // the purchase is retried once logged in
            return;
        }

        Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(activity, p).build(), new PurchaseCallback() {
            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
                // Builds the subscription code from the first product id. "PF" is used if the id
                // contains "family", otherwise "PP", and "6" or "12" is appended for ".6m" or
                // ".12m". For example, an id containing family and .6m gives "PF6", and a
                // professional id with neither marker gives "PP".
                String type = "PP";
                if (storeTransaction.getProductIds().get(0).contains("family")) type = "PF";

                List<String> productIds = storeTransaction.getProductIds();
                String sku = productIds != null && productIds.size() != 0 ? productIds.get(0) : null;
                if (sku != null && sku.contains(".6m")) type += "6";
                else if (sku != null && sku.contains(".12m")) type += "12";

                // Check Subscription
                user = BCUser.getActiveUser();
                // If the stored user already has this code, the server update is skipped and
                // success is reported with a null result.
                if (type.equalsIgnoreCase(user.getSub())) {
                    if (resultHandler != null) {
                        try {
                            resultHandler.onSuccess(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                // The purchased sku is reported through SubscribeBCActivity's static analytics
                // helper.
                SubscribeBCActivity.sendEventToFirebase(sku);

                // The server response goes to resultHandler, whose onSuccess in purchaseProduct
                // saves the returned user and closes the screen. subProduct comes from the
                // package's product rather than the transaction.
                HashMap<String, String> params = new HashMap<>();
                params.put("sub", type);
                params.put("subSc", "1");
                params.put("subProduct", p.getProduct().getId());
                BCConnect.asynchCommandRequest(activity, R.string.pleaseWait, "UserSetInfo", resultHandler, params);
            }

            // This will be called when the purchase fails to process
            @Override
            public void onError(@NonNull PurchasesError purchasesError, boolean userCancelled) {
                // User cancellations also arrive here, and userCancelled is not checked, so
                // cancelling shows the error message through purchaseProduct.
                if (resultHandler != null)
                    resultHandler.onError(purchasesError.getMessage(), purchasesError.getCode().ordinal());
            }
        });
    }

    // Selection and prices of the period buttons
    public void rebuildSubscriptionButtons() {
        monthlyButton.setSelected(subscriptionType == MONTHLY);
        sixMonthsButton.setSelected(subscriptionType == SIXMONTHS);
        annualButton.setSelected(subscriptionType == ANNUAL);
        // Prices are recalculated for the current plan every time the period changes.
        recalcSubscriptionDisplay();
    }

    /**
     * The result depends on both isFamilySubscription and subscriptionType; the offering it reads
     * is dereferenced directly.
     */
    public Package getPackage() {
        if (isFamilySubscription) return getFamilyPackage();
        else return getProfessionalPackage();

    }

    /**
     * Starts from the monthly package, and the switch replaces it only for the six-month and
     * annual periods.
     */
    public Package getFamilyPackage() {
        Package result = familyOffering.getMonthly();
        switch (subscriptionType) {
            case MONTHLY:
                break;
            case SIXMONTHS:
                result = familyOffering.getSixMonth();
                break;
            case ANNUAL:
                result = familyOffering.getAnnual();
                break;
        }
        return result;
    }

    /**
     * Retrieves the corresponding professional Package (monthly, six months, or annual) based on the current subscription type.
     * If the subscriptionType is neither SIXMONTHS nor ANNUAL, it defaults to the monthly Package. Returns the selected
     * professional Package.
     */
    public Package getProfessionalPackage() {
        Package result = professionalOffering.getMonthly();
        switch (subscriptionType) {
            case MONTHLY:
                break;
            case SIXMONTHS:
                result = professionalOffering.getSixMonth();
                break;
            case ANNUAL:
                result = professionalOffering.getAnnual();
                break;
        }
        return result;
    }


    /**
     * If the user has no trial end date yet, sets it to seven days from now
     * and records that the freemium subscription page was shown.
     */
    private void sendEndOfTrial() {
        // A trialEndDate of 0 means no end date is set yet, so the date is written only once per
        // user.
        if (user.trialEndDate != 0) return;
        // The end date is now plus seven calendar days in epoch milliseconds; adding to
        // DAY_OF_YEAR also rolls over into the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 7);

        HashMap<String, String> params = new HashMap<>();
        params.put("trialEndDate", String.valueOf(c.getTime().getTime()));
        params.put("bc_subscription_page_shown", "bc_subscription_freemium");
        params.put("show_sub", "2");

        // No wait dialog is shown here. On success the updated user from the server is saved,
        // errors are ignored, and a login request opens the login screen.
        BCConnect.asynchCommandRequest(SubscribeFreemiumActivity.this, R.string.pleaseWait, "UserSetInfo", new BCConnectAsynchResult() {
            @Override
            public void redirectToLogin() {
                Intent i = new Intent(SubscribeFreemiumActivity.this, LoginActivity.class);
                startActivity(i);
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                BCUser.setAndSaveActiveUser(result);

            }

            @Override
            public void onError(String errorMessage, int errorCode) {
            }
        }, params);
    }
}
