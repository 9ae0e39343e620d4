/*
 * Offers the signed-in user a choice between a family and a professional plan and buys the
 * selected offering's monthly package through the RevenueCat Purchases SDK. onCreate reads an
 * optional trial flag from the launching intent's data URI, fills the labels, logs the active user
 * into Purchases and requests offerings, whose callback stores both offerings and enables the
 * subscribe button. recalcSubscriptionDisplay turns the shared fields isFamilySubscription,
 * sevenDaysTrial and the two offerings into the selected buttons and price texts. The static
 * purchase method first makes the Purchases app user ID match the active user, then buys, and
 * reports a changed plan to the server with a "UserSetInfo" command.
 */
package com.ralmelor.bc.ui.purchases;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.GoogleReplacementMode;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreTransaction;
import com.ralmelor.bc.R;
import com.ralmelor.bc.business.purchases.PurchasesHasAndroidActiveSubscriptionUseCase;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SegmentedButtonView;

import java.util.HashMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeBCActivity extends BCActivity implements View.OnClickListener {
    /**
     * Substituted for the %NUMBER% placeholder in the trial title and the trial button text.
     */
    public static String TRIAL_NR_OF_DAYS = "7";

    private static final int MONTHLY = 0;
    private static final int SIXMONTHS = 1;
    private static final int ANNUAL = 2;

    /**
     * Both stay null until getOfferings succeeds, and also when no offering has the requested
     * identifier; recalcSubscriptionDisplay checks them before reading any price.
     */
    Offering familyOffering;
    Offering professionalOffering;

    /**
     * Set once in onCreate from the deep link; it selects the "(trial)" offering identifiers and
     * switches the layout to show the price after the trial.
     */
    public boolean sevenDaysTrial;
    /**
     * True selects the family plan, so the family button starts out selected.
     */
    public boolean isFamilySubscription = true;
    public int subscriptionType = MONTHLY;

    Button subscribeButton;
    SegmentedButtonView familyButton;
    SegmentedButtonView professionalButton;

    /**
     * Created on each subscribe click and dismissed by whichever of the three result callbacks
     * runs.
     */
    private ProgressDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /// look for the trial flag received via deep link
        Uri deeplinkFromEmailLink = null;
        Intent intent = getIntent();
        if (intent != null) {
            deeplinkFromEmailLink = intent.getData();
        }

        // A launch URI carrying trial=1 turns the trial on; a missing parameter, any other value
        // or no data URI leaves it off.
        String trial = (deeplinkFromEmailLink == null) ? null : deeplinkFromEmailLink.getQueryParameter("trial");
        sevenDaysTrial = (trial != null && trial.equals("1"));

        setContentView(R.layout.purchase_bc_subscribe);

        subscribeButton = findViewById(R.id.upgradeAccountButtonSubscribe);
        // Kept disabled until offerings arrive, because the click handler calls getPackage, which
        // dereferences the offerings; if fetching them fails the button stays disabled.
        subscribeButton.setEnabled(false);
        subscribeButton.setOnClickListener(v -> {
            waitDialog = ProgressDialog.show(SubscribeBCActivity.this, "", BCUtils.getLabel(R.string.pleaseWait), true);
            // getPackage is evaluated at click time, so the purchase follows the plan selected at
            // that moment.
            purchase(SubscribeBCActivity.this, getPackage(), new BCConnectAsynchResult() {
                @Override
                public void redirectToLogin() {
                    if (waitDialog.isShowing()) waitDialog.dismiss();
                    startActivity(new Intent(SubscribeBCActivity.this, LoginActivity.class));
                }
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    if (waitDialog.isShowing()) waitDialog.dismiss();
                    // purchase passes null when the user's stored plan already matched, so only a
                    // server reply replaces the saved user; the screen closes in both cases.
                    if (object != null) {
                        BCUser.setAndSaveActiveUser(object);
                    }
                    finish();
                }
                @Override
                public void onError(String message, int errorCode) {
                    if (waitDialog.isShowing()) waitDialog.dismiss();
                    BCUtils.showError(SubscribeBCActivity.this, message);
                }
            });
        });
        // Until a price is known the button shows the subscribe label with its %PRICE% placeholder
        // removed.
        String priceText = BCUtils.getLabel(R.string.Subscribe_Button).replace("%PRICE%", "");
        subscribeButton.setText(priceText);

        familyButton = findViewById(R.id.familyButton);
        familyButton.setMainText(BCUtils.getLabel(R.string.Family));
        familyButton.setOnClickListener(this);

        professionalButton = findViewById(R.id.professionalButton);
        professionalButton.setMainText(BCUtils.getLabel(R.string.Professional));
        professionalButton.setOnClickListener(this);

        familyButton.setSelected(isFamilySubscription);
        professionalButton.setSelected(!isFamilySubscription);

        // In trial mode the price moves into the price1 label, the no-commitment label is set to
        // normal 14sp text, and the button offers the free days instead of a price.
        if (sevenDaysTrial) {
            TextView textView = findViewById(R.id.FreeTrialTitle);
            textView.setVisibility(View.VISIBLE);
            textView.setText(BCUtils.getLabel(R.string.Get_your_first_7_days_free).replace("%NUMBER%", TRIAL_NR_OF_DAYS));
            findViewById(R.id.price1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.NoCommitmentLabel)).setTextSize(14);
            ((TextView) findViewById(R.id.NoCommitmentLabel)).setTypeface(null, Typeface.NORMAL);
            subscribeButton.setText(BCUtils.getLabel(R.string.Start_free_7_days).replace("%NUMBER%", TRIAL_NR_OF_DAYS));
        }

        ((TextView) findViewById(R.id.subscriptionDesc1)).setText("• " + BCUtils.getLabel(R.string.Upgrade_BC_Desc1));
        ((TextView) findViewById(R.id.subscriptionDesc2)).setText("• " + BCUtils.getLabel(R.string.Upgrade_BC_Desc2));
        ((TextView) findViewById(R.id.subscriptionDesc3)).setText("• " + BCUtils.getLabel(R.string.Upgrade_BC_Desc3));
        ((TextView) findViewById(R.id.subscriptionDesc4)).setText("• " + BCUtils.getLabel(R.string.Upgrade_BC_Desc4));
        ((TextView) findViewById(R.id.subscriptionDesc5)).setText("• " + BCUtils.getLabel(R.string.Upgrade_BC_Desc5));
        ((TextView) findViewById(R.id.familyDesc)).setText(BCUtils.getLabel(R.string.Up_to_xx_children).replace("%d", "5"));
        ((TextView) findViewById(R.id.professionalDesc)).setText(BCUtils.getLabel(R.string.Up_to_xx_children).replace("%d", "15"));

        // Identifies Purchases with the user's numeric id so store purchases are attached to that
        // account; both outcomes are only logged, and purchase() checks the identity again before
        // buying.
        BCUser activeUser = BCUser.getActiveUser();
        if (activeUser != null) {
            // custom identification
            Purchases.getSharedInstance().logIn(String.valueOf(activeUser.userId), new LogInCallback() {
                @Override
                public void onReceived(@NonNull CustomerInfo customerInfo, boolean created) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onReceived");
                }

                @Override
                public void onError(PurchasesError error) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onError");
                }
            });
        }

        // get the offerings
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onReceived: ");

                // Trial and regular plans are separate offerings, looked up by identifier.
                familyOffering = offerings.getOffering(sevenDaysTrial ? "Premium Family (trial)" : "Premium Family");
                professionalOffering = offerings.getOffering(sevenDaysTrial ? "Premium Professional (trial)" : "Premium Professional");

                // Enabled only on success; the error path below redraws the screen but leaves the
                // button disabled.
                subscribeButton.setEnabled(true);
                recalcSubscriptionDisplay();
            }

            @Override
            public void onError(PurchasesError error) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onError");

                BCUtils.showError(SubscribeBCActivity.this, error.getMessage());

                recalcSubscriptionDisplay();
            }
        });
    }

    /**
     * Redraws after the offerings load or the plan changes; the fifth description is shown only
     * for professional, and INVISIBLE keeps its space in the layout.
     */
    public void recalcSubscriptionDisplay() {
        familyButton.setSelected(isFamilySubscription);
        professionalButton.setSelected(!isFamilySubscription);
        findViewById(R.id.subscriptionDesc5).setVisibility(isFamilySubscription ? View.INVISIBLE : View.VISIBLE);

        // The selected offering's formatted monthly price replaces %PRICE% in the
        // price-after-trial label when the trial is on, otherwise in the button text.
        if (isFamilySubscription && familyOffering != null) {
            subscribeButton.setVisibility(View.VISIBLE);
            Price price = getPackage().getProduct().getPrice();
            if (sevenDaysTrial) {
                ((TextView) findViewById(R.id.price1)).setText(BCUtils.getLabel(R.string.Upgrade_BC_PriceAfterTrial)
                        .replace("%PRICE%", price.getFormatted()));
            } else {
                String priceText = BCUtils.getLabel(R.string.Subscribe_Button).replace("%PRICE%", price.getFormatted());
                subscribeButton.setText(priceText);
            }
        } else if (!isFamilySubscription && professionalOffering != null) {
            subscribeButton.setVisibility(View.VISIBLE);
            String price = getPackage().getProduct().getPrice().getFormatted();
            if (sevenDaysTrial) {
                ((TextView) findViewById(R.id.price1)).setText(BCUtils.getLabel(R.string.Upgrade_BC_PriceAfterTrial)
                        .replace("%PRICE%", price));
            } else {
                String priceText = BCUtils.getLabel(R.string.Subscribe_Button).replace("%PRICE%", price);
                subscribeButton.setText(priceText);
            }
        } else {
            // Selected offering missing: the button stays visible with its price-less text.
            subscribeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each plan button sets the flag and redraws; other views are ignored.
        switch (v.getId()) {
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
     * Static so it can run for any Activity; it dereferences BCUser.getActiveUser(), so an active
     * user is required.
     */
    public static void purchase(final Activity activity, final com.revenuecat.purchases.Package packageToPurchase, final BCConnectAsynchResult resultHandler) {
        final PurchasesHasAndroidActiveSubscriptionUseCase hasAndroidActiveSubscriptionUseCase = new PurchasesHasAndroidActiveSubscriptionUseCase();
        String appUserID = Purchases.getSharedInstance().getAppUserID();
        final String currentBCUserID = String.valueOf(BCUser.getActiveUser().userId);
        // IDs are compared case-insensitively; on a mismatch Purchases logs in under the active
        // user's id and, on success, purchase calls itself again, which repeats this check.
        if (appUserID == null || !appUserID.equalsIgnoreCase(currentBCUserID)) {
            // identify first, the purchase is retried once logged in
            Purchases.getSharedInstance().logIn(currentBCUserID, new LogInCallback() {
                @Override
                public void onReceived(@NonNull CustomerInfo customerInfo, boolean created) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onReceived");
                    purchase(activity, packageToPurchase, resultHandler);
                }
                @Override
                public void onError(PurchasesError error) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onError");
                    if (resultHandler != null) {
                        resultHandler.onError(error.getMessage(), error.getCode().ordinal());
                    }
                }
            });
            return;
        }
        // When an Android subscription is already active, the new package replaces the product
        // stored in the user's subProduct without proration instead of starting a second
        // subscription.
        hasAndroidActiveSubscriptionUseCase.invoke(hasActiveSubscription -> {
            final PurchaseParams.Builder builder = new PurchaseParams.Builder(activity, packageToPurchase);
            if (hasActiveSubscription) {
                String oldProductId = BCUser.getActiveUser().subProduct;
                builder.oldProductId(oldProductId);
                builder.googleReplacementMode(GoogleReplacementMode.WITHOUT_PRORATION);
            }
            Purchases.getSharedInstance().purchase(builder.build(), new PurchaseCallback() {
                @Override
                public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
                    /// did purchase complete?
                    String listScenario = storeTransaction.getProductIds().get(0);
                    // The plan code comes from the first purchased product id: any id containing
                    // "family" gives "PF", every other id gives "PP".
                    String sub = listScenario.contains("family") ? "PF" : "PP";
                    // First product id, or null when the list is empty; it is only used for the
                    // analytics event.
                    String productId = (storeTransaction.getProductIds() != null && storeTransaction.getProductIds().size() != 0) ? storeTransaction.getProductIds().get(0) : null;
                    String subAndroid = BCUser.getActiveUser().getSub();
                    // If the user's stored plan already equals the new code the server is not
                    // updated and the handler receives null.
                    if (sub.equalsIgnoreCase(subAndroid)) {
                        if (resultHandler != null) {
                            try {
                                resultHandler.onSuccess(null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A changed plan is logged to analytics, then sent as "UserSetInfo" with
                        // sub, subSc set to "1" and the package's product id; BCConnect delivers
                        // the reply to the same resultHandler.
                        SubscribeBCActivity.sendEventToFirebase(productId);
                        HashMap<String, String> request = new HashMap<String, String>();
                        request.put("sub", sub);
                        request.put("subSc", "1");
                        request.put("subProduct", packageToPurchase.getProduct().getId());
                        BCConnect.asynchCommandRequest(
                                activity,
                                R.string.pleaseWait,
                                "UserSetInfo",
                                resultHandler,
                                request);
                    }
                }
                @Override
                public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                    // A user cancellation also arrives here and is reported as an error, with the
                    // error code's ordinal as errorCode.
                    if (resultHandler != null) {
                        resultHandler.onError(error.getMessage(), error.getCode().ordinal());
                    }
                }
            });
            // The callback passed to invoke must return a value; nothing reads it, so null is
            // returned.
            return null;
        });
    }

    /**
     * Returns the monthly package of the selected offering; a null offering throws here, which is
     * why the click path waits for offerings.
     */
    public com.revenuecat.purchases.Package getPackage() {
        if (isFamilySubscription) {
            return familyOffering.getMonthly();
        }
        return professionalOffering.getMonthly();
    }

    public static void sendEventToFirebase(String productId) {
        // An empty product id list gives null here, and no event is logged.
        if (productId == null) return;
        // Classifies by substring: for example, an id containing ".family" and ".6m" logs type
        // "family" and duration "six month"; ids without ".12m" or ".6m" count as monthly.
        String subType = productId.contains(".family") ? "family" : "professional";
        String subDuration = productId.contains(".12m") ? "annual" : (productId.contains(".6m") ? "six month" : "monthly");
        Bundle params = new Bundle();
        params.putString("sub_duration", subDuration);
        params.putString("sub_type", subType);
        Firebase.getFirebaseAnalytics().logEvent("subscription_purchase", params);
    }
}
