/*
 * Shows a subscription screen where the user picks a family or professional plan and a 1, 6 or 12
 * month period, shows store prices for each choice and buys the chosen package through the
 * RevenueCat Purchases SDK. onCreate reads a trial flag from the launching URI, wires the buttons,
 * logs the account into the SDK and requests offerings asynchronously; the subscribe button stays
 * disabled until that request succeeds. The fields isFamilySubscription and subscriptionType hold
 * the current selection, and both getPackage and recalcSubscriptionDisplay read them. Subscribing
 * sends guests to account creation first. purchase then makes sure the SDK user matches the
 * account, buys the package, and either finishes at once or reports the new subscription to the
 * server through the UserSetInfo command.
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
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.revenuecat.purchases.models.StoreTransaction;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.FirebaseConfig;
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
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeBC2Activity extends BCActivity implements View.OnClickListener {

    /**
     * Period codes stored in subscriptionType. rebuildSubscriptionButtons compares against the
     * literals 0, 1 and 2, so these values must stay in step with it.
     */
    private static final int MONTHLY = 0;
    private static final int SIXMONTHS = 1;
    private static final int ANNUAL = 2;

    /**
     * Starts as SIXMONTHS and is overwritten in onCreate when the user already has a subscription
     * code.
     */
    public int subscriptionType = 1;
    /**
     * true selects familyOffering and false selects professionalOffering. getPackage and
     * recalcSubscriptionDisplay read it.
     */
    public boolean isFamilySubscription = true;
    /**
     * Put in place of %NUMBER% in the trial title and in the trial subscribe label.
     */
    public static String TRIAL_NR_OF_DAYS = "7";

    /**
     * Both stay null until getOfferings succeeds, and also when the store has no offering with the
     * requested identifier. A null offering for the selected plan hides the subscribe button.
     */
    Offering familyOffering;
    Offering professionalOffering;

    private BCUser user;
    private ProgressDialog waitDialog;
    /**
     * Registered in onCreate and launched by checkCanSubscribe only for guest users.
     */
    private ActivityResultLauncher<Void> createAccountAction;

    private TextView title;
    SegmentedButtonView familyButton;
    SegmentedButtonView professionalButton;
    private SubscribeButtonView monthlyButton;
    private SubscribeButtonView sixMonthsButton;
    private SubscribeButtonView annualButton;
    private TextView subscriptionText;
    Button subscribeButton;

    /**
     * Chooses the trial offerings and the trial texts. It is set once, in onCreate.
     */
    public boolean sevenDaysTrial;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = BCUser.getActiveUser();

        Intent intent = getIntent();
        Uri intentData = intent != null ? intent.getData() : null;
        String trial = intentData != null ? intentData.getQueryParameter("trial") : null;
        // True only when the data URI has trial=1, for example "...?trial=1". A missing intent,
        // URI or parameter, or any other value, gives false.
        sevenDaysTrial = trial != null && trial.equals("1");
        setContentView(R.layout.purchase_bc_subscribe2);

        title = (TextView) findViewById(R.id.subscribeTitle);
        String display = sevenDaysTrial ? BCUtils.getLabel(R.string.BC_Subscription_7days_free).replace("%NUMBER%", TRIAL_NR_OF_DAYS) : BCUtils.getLabel(R.string.BC_Subscription_FreeTrialEnded);
        title.setText(display);
        CreateOrUpgradeAccountViaQRCodeButtonKt.prepareViewUpgradeAccountFromQrCode(SubscribeBC2Activity.this, R.id.upgrade_account_with_qr_code_section);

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

        ImageButton back = (ImageButton) findViewById(R.id.backButton);
        back.setOnClickListener(v -> finish());

        subscribeButton = (Button) findViewById(R.id.upgradeAccountButtonSubscribe);
        // Enabled only from the offerings callback, so a purchase cannot start while both
        // offerings are still unknown.
        subscribeButton.setEnabled(false);
        subscribeButton.setOnClickListener(v -> checkCanSubscribe());
        // The price placeholder is removed here. recalcSubscriptionDisplay replaces the whole
        // label once an offering is available.
        subscribeButton.setText(BCUtils.getLabel(R.string.Subscribe_Button).replace("%PRICE%", ""));

        familyButton = findViewById(R.id.familyButton);
        familyButton.setMainText(BCUtils.getLabel(R.string.Family));
        familyButton.setOnClickListener(this);

        professionalButton = findViewById(R.id.professionalButton);
        professionalButton.setMainText(BCUtils.getLabel(R.string.Professional));
        professionalButton.setOnClickListener(this);

        familyButton.setSelected(isFamilySubscription);
        professionalButton.setSelected(!isFamilySubscription);

        subscriptionText = (TextView) findViewById(R.id.subscriptionText);

        ((TextView) findViewById(R.id.subscriptionDesc1)).setText("• " + BCUtils.getLabel(R.string.BC_Subscription_Desc1));
        ((TextView) findViewById(R.id.subscriptionDesc2)).setText("• " + BCUtils.getLabel(R.string.BC_Subscription_Desc2));
        ((TextView) findViewById(R.id.subscriptionDesc3)).setText("• " + BCUtils.getLabel(R.string.BC_Subscription_Desc3));
        ((TextView) findViewById(R.id.subscriptionDesc4)).setText("• " + BCUtils.getLabel(R.string.BC_Subscription_Desc4));
        ((TextView) findViewById(R.id.subscriptionDesc5)).setText("• " + BCUtils.getLabel(R.string.BC_Subscription_Desc5));
        ((TextView) findViewById(R.id.subscriptionDesc6)).setText("• " + BCUtils.getLabel(R.string.BC_Subscription_Desc6));

        ((TextView) findViewById(R.id.familyDesc)).setText(BCUtils.getLabel(R.string.Up_to_xx_children).replace("%d", "5"));
        ((TextView) findViewById(R.id.professionalDesc)).setText(BCUtils.getLabel(R.string.Up_to_xx_children).replace("%d", "15"));

        // Ties store purchases to the account id. The result is only logged, because purchase
        // checks the SDK user again and logs in before buying if needed.
        if(user != null){
            Purchases.getSharedInstance().logIn(String.valueOf(user.userId), new LogInCallback() {
                @Override
                public void onReceived(@NonNull CustomerInfo customerInfo, boolean created) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onReceived");
                }

                @Override
                public void onError(@NonNull PurchasesError error) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onError");
                }

            });
        }

        // The result can arrive after onCreate returns, so the rebuildSubscriptionButtons call
        // below may render with null offerings. Both callbacks redraw with
        // recalcSubscriptionDisplay.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onReceived: ");

                // Trial and regular plans are separate offerings looked up by exact identifier. A
                // missing identifier leaves the field null.
                familyOffering = offerings.getOffering(sevenDaysTrial ? "Premium Family (trial)" : "Premium Family");
                professionalOffering = offerings.getOffering(sevenDaysTrial ? "Premium Professional (trial)" : "Premium Professional");

                subscribeButton.setEnabled(true);

                recalcSubscriptionDisplay();
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onError");
                // On failure the offerings stay null, so the redraw hides the subscribe button and
                // the period buttons keep their layout contents.
                BCUtils.showError(SubscribeBC2Activity.this, purchasesError.getMessage());
                recalcSubscriptionDisplay();
            }

        });

        if(user != null && user.getSub() != null) {
            isFamilySubscription = isFamily(user.getSub());
            // "6" is tested before "12". For example, "PF6" gives SIXMONTHS, "PP12" gives ANNUAL,
            // and a code with neither gives MONTHLY. Only users without a code report the A/B
            // variant.
            subscriptionType = user.getSub().contains("6") ? SIXMONTHS : user.getSub().contains("12") ? ANNUAL : MONTHLY;
        } else {
            sendABTestToServer();
        }

        // Marks the selected period button and draws prices and labels from the current state.
        rebuildSubscriptionButtons();

        // The contract ignores the result code. After the account screen closes, the active user
        // is reloaded, and the purchase continues only if that user is no longer a guest.
        createAccountAction = registerForActivityResult(new ActivityResultContract<Void, Void>() {
            @Override
            public Intent createIntent(@NonNull Context context, Void input) {
                return new Intent(SubscribeBC2Activity.this, CreateAccountActivity.class);
            }

            @Override
            public Void parseResult(int resultCode, @Nullable Intent intent) {
                return null;
            }
        }, result -> {
            user = BCUser.getActiveUser();
            if(!user.isGuest()){
                purchase();
            }
        });
    }

    /**
     * A guest cannot buy directly, because purchase logs the SDK in under user.userId. The account
     * has to exist first.
     */
    private void checkCanSubscribe() {
        if(user.isGuest()){
            createAccountAction.launch(null);
            return;
        }
        purchase();
    }

    /**
     * Every callback dismisses the wait dialog. onSuccess gets a null value when the local
     * subscription code already matched and the server was not called, so the user is saved only
     * when the server replied.
     */
    private void purchase(){
        waitDialog = ProgressDialog.show(SubscribeBC2Activity.this, "", BCUtils.getLabel(R.string.pleaseWait), true);
        purchase(SubscribeBC2Activity.this, getPackage(), new BCConnectAsynchResult() {
            @Override
            public void redirectToLogin() {
                if (waitDialog.isShowing()) waitDialog.dismiss();
                startActivity(new Intent(SubscribeBC2Activity.this, LoginActivity.class));
            }

            @Override
            public void onSuccess(final JSONObject value) throws JSONException{
                if (waitDialog.isShowing()) waitDialog.dismiss();
                if (value != null) {
                    BCUser.setAndSaveActiveUser(value);
                }
                finish();
            }

            @Override
            public void onError(String resource, int nbErr) {
                if (waitDialog.isShowing()) waitDialog.dismiss();
                BCUtils.showError(SubscribeBC2Activity.this, resource);
            }
        });
    }

    /**
     * Keeps the plan selector in step with isFamilySubscription and fills all three period buttons
     * from the selected offering. Each period's saving is measured against that offering's monthly
     * package. It then sets the subscribe label and the description for the selected period. With
     * no offering for the plan, the period buttons keep their previous contents.
     */
    public void recalcSubscriptionDisplay(){
        familyButton.setSelected(isFamilySubscription);
        professionalButton.setSelected(!isFamilySubscription);

        if(isFamilySubscription && familyOffering != null){
            subscribeButton.setVisibility(View.VISIBLE);
            // The monthly package is compared with itself, so its saving always works out to 0%.
            updateButton(monthlyButton, familyOffering.getMonthly(), 1, familyOffering.getMonthly());
            updateButton(sixMonthsButton, familyOffering.getSixMonth(), 6, familyOffering.getMonthly());
            updateButton(annualButton, familyOffering.getAnnual(), 12, familyOffering.getMonthly());
        } else if(!isFamilySubscription && professionalOffering != null){
            subscribeButton.setVisibility(View.VISIBLE);
            updateButton(monthlyButton, professionalOffering.getMonthly(), 1, professionalOffering.getMonthly());
            updateButton(sixMonthsButton, professionalOffering.getSixMonth(), 6, professionalOffering.getMonthly());
            updateButton(annualButton, professionalOffering.getAnnual(), 12, professionalOffering.getMonthly());
        } else {
            subscribeButton.setVisibility(View.INVISIBLE);
        }

        if(subscribeButton.getVisibility() == View.VISIBLE){
            // In trial mode the label does not depend on the period. Otherwise it names 1, 6 or 12
            // months.
            if(sevenDaysTrial){
                subscribeButton.setText(BCUtils.getLabel(R.string.BC_Subscription_Start_free).replace("%NUMBER%", TRIAL_NR_OF_DAYS));
            } else {
                switch (subscriptionType){
                    case SIXMONTHS:
                        subscribeButton.setText(BCUtils.getLabel(R.string.BC_Subscription_get_x_month).replace("%NUMBER%", "6"));
                        break;
                    case ANNUAL:
                        subscribeButton.setText(BCUtils.getLabel(R.string.BC_Subscription_get_x_month).replace("%NUMBER%", "12"));
                        break;
                    default:
                        subscribeButton.setText(BCUtils.getLabel(R.string.BC_Subscription_get_1_month));
                        break;
                }
            }
        }

        String month = getMonthLabel();
        com.revenuecat.purchases.Package rcPackage = getPackage();
        // The trial description needs the package's formatted price, so the no-trial text is used
        // whenever the package is null, even in trial mode.
        if(sevenDaysTrial && rcPackage != null){
            String display = rcPackage.getProduct().getPrice().getFormatted();
            subscriptionText.setText(String.format(BCUtils.getLabel(R.string.subscriptionDescTrial), display, month));
        } else {
            subscriptionText.setText(String.format(BCUtils.getLabel(R.string.subscriptionDescNoTrial), month));
        }
    }

    /**
     * Any value other than SIXMONTHS or ANNUAL falls back to the monthly label.
     */
    private String getMonthLabel() {
        switch (subscriptionType){
            case SIXMONTHS:
                return BCUtils.getLabel(R.string.sixmonth);
            case ANNUAL:
                return BCUtils.getLabel(R.string.year);
        }
        return BCUtils.getLabel(R.string.month);
    }

    /**
     * Builds the full price, an optional saving and a per-month price for one package. Worked
     * example: an annual price of 60,000,000 micros against a monthly price of 9,990,000 gives
     * 6000 and 999 after truncating to hundredths. 6000 / (999 × 12) = 0.5005, so the saving is
     * round(49.95) = 50%.
     */
    public void updateButton(SubscribeButtonView button, com.revenuecat.purchases.Package rcPackage, int months, com.revenuecat.purchases.Package basePackage){
        Currency currency = Currency.getInstance(rcPackage.getProduct().getPrice().getCurrencyCode());
        String display = rcPackage.getProduct().getPrice().getFormatted();
        String discount = null;
        if(basePackage != null){
            // Saving compared to paying the monthly price for the same number of months
            long productPrice = rcPackage.getProduct().getPrice().getAmountMicros()/10000L;
            long basePackagePrice = basePackage.getProduct().getPrice().getAmountMicros()/10000L;
            long percentYouSave = Math.round((1.0-(productPrice/((float)basePackagePrice*months)))*100.0);
            discount = String.format(BCUtils.getLabel(R.string.BC_Save_x_percent), percentYouSave);
        }

        String month = null;
        try{
            // Per-month price: 60,000,000 micros / 12 = 5,000,000.00, then / 1,000,000 = 5.00,
            // then cut down to the currency's fraction digits (2 for most currencies), giving
            // 5.00. The last divisor is a power of ten, so that division always terminates.
            BigDecimal mm = new BigDecimal(rcPackage.getProduct().getPrice().getAmountMicros()).divide(new BigDecimal(months), 2, RoundingMode.HALF_DOWN).divide(new BigDecimal(1000000)).setScale(currency.getDefaultFractionDigits(), RoundingMode.DOWN);
            // Uses the device's default locale for number layout, with the store's currency for
            // the symbol and code.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            formatter.setCurrency(currency);
            month = String.format("%s/%s", formatter.format(mm), BCUtils.getLabel(R.string.month));
        } catch (Exception e){
            // If the per-month calculation or formatting throws, the button shows the package's
            // full formatted price instead.
            month = rcPackage.getProduct().getPrice().getFormatted();
        }

        button.setPackage(months, month, discount, display);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();

        if (id == R.id.familyButton) {
            isFamilySubscription = true;
            recalcSubscriptionDisplay();
        } else if (id == R.id.professionalButton) {
            isFamilySubscription = false;
            recalcSubscriptionDisplay();
        }
    }

    public void purchase(final Activity activity, com.revenuecat.purchases.Package rcPackage, final BCConnectAsynchResult resultHandler){
        // If the SDK's current user differs from the account id (compared without case), the
        // method logs in and calls itself again from the login callback. That second call is
        // expected to find matching ids and go on to buy. A login error reaches the handler with
        // the error code's ordinal.
        String oldid = Purchases.getSharedInstance().getAppUserID();
        String newid = String.valueOf(user.userId);
        if(oldid == null || !oldid.equalsIgnoreCase(newid)){
            Purchases.getSharedInstance().logIn(newid, new LogInCallback() {
                @Override
                public void onReceived(@NonNull CustomerInfo customerInfo, boolean created) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onReceived");
                    SubscribeBC2Activity.this.purchase(activity, rcPackage, resultHandler);
                }

                @Override
                public void onError(@NonNull PurchasesError error) {
                    BCUtils.log(Level.INFO, "Purchases.identify.onError");
                    if(resultHandler != null) resultHandler.onError(error.getMessage(), error.getCode().ordinal());
                }

            });
            return;
        }
        PurchaseParams.Builder purchaseParamsBuilder = new PurchaseParams.Builder(activity, rcPackage);
        // A current subscription whose product is among the loaded offerings' packages is given as
        // the old product, so the store replaces it without proration. Product ids not found there
        // are not passed.
        if (user.subProduct != null && !user.subProduct.trim().isEmpty() && isAndroidSubscription(user.subProduct)) {
            purchaseParamsBuilder.oldProductId(user.subProduct);
            purchaseParamsBuilder.googleReplacementMode(GoogleReplacementMode.WITHOUT_PRORATION);
        }
        Purchases.getSharedInstance().purchase(purchaseParamsBuilder.build(), new PurchaseCallback() {
            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
                // Builds the server subscription code from the bought product id: "family" gives
                // "PF", anything else gives "PP", and ".6m" or ".12m" adds "6" or "12". For
                // example, an id containing "family" and ".12m" becomes "PF12".
                String subParam = storeTransaction.getProductIds().get(0).contains("family") ? "PF" : "PP";
                //get subscription id from product's details
                String subId = null;
                List<String> prodId = storeTransaction.getProductIds();
                if(prodId != null && prodId.size() != 0){
                    subId = prodId.get(0);
                }
                if(subId != null && subId.contains(".6m")) subParam = subParam.concat("6");
                else if (subId != null && subId.contains(".12m")) subParam = subParam.concat("12");
                // The active user is reloaded so the comparison uses the saved subscription code.
                // If it already matches (ignoring case), the handler succeeds without a server
                // call.
                user = BCUser.getActiveUser();
                if (subParam.equalsIgnoreCase(user.getSub())) { // check local value first
                    if (resultHandler != null) {
                        try {
                            resultHandler.onSuccess(null);
                        } catch (JSONException e) { e.printStackTrace(); }
                    }
                } else { // Send info to user service
                    // Sends the new code, subSc "1" and the bought package's product id through
                    // UserSetInfo with the same handler, so a reply is saved and the activity
                    // finishes.
                    SubscribeBCActivity.sendEventToFirebase(subId);
                    HashMap<String, String> localData = new HashMap<String, String>();
                    localData.put("sub",subParam);
                    localData.put("subSc","1");
                    localData.put("subProduct",rcPackage.getProduct().getId());
                    BCConnect.asynchCommandRequest(activity, R.string.pleaseWait, "UserSetInfo", resultHandler, localData);
                }
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean b) {
                if(resultHandler != null) resultHandler.onError(purchasesError.getMessage(), purchasesError.getCode().ordinal());
            }
        });
    }

    public void rebuildSubscriptionButtons() {
        // Selects only the button whose literal matches subscriptionType. An out-of-range value
        // selects none of them, while the labels fall back to monthly.
        monthlyButton.setSelected(subscriptionType == 0);
        sixMonthsButton.setSelected(subscriptionType == 1);
        annualButton.setSelected(subscriptionType == 2);

        recalcSubscriptionDisplay();
    }

    /**
     * Returns null before offerings load or when the chosen plan's offering is missing. The period
     * getters can also return null when the offering lacks that period.
     */
    public com.revenuecat.purchases.Package getPackage(){
        return isFamilySubscription ? getFamilyPackage() : getProfessionalPackage();
    }

    public com.revenuecat.purchases.Package getFamilyPackage(){
        if(familyOffering == null) return null;
        com.revenuecat.purchases.Package returnVal = familyOffering.getMonthly();
        switch (subscriptionType){
            case SIXMONTHS:
                returnVal = familyOffering.getSixMonth();
                break;
            case ANNUAL:
                returnVal = familyOffering.getAnnual();
                break;
        }

        return returnVal;
    }

    public com.revenuecat.purchases.Package getProfessionalPackage(){
        if(professionalOffering == null) return null;
        com.revenuecat.purchases.Package returnVal = professionalOffering.getMonthly();
        switch (subscriptionType){
            case SIXMONTHS:
                returnVal = professionalOffering.getSixMonth();
                break;
            case ANNUAL:
                returnVal = professionalOffering.getAnnual();
                break;
        }

        return returnVal;
    }

    /**
     * Looks for a package with this product id in both offerings. It dereferences both, so both
     * must be non-null when it is called.
     */
    public boolean isAndroidSubscription(String productId){
        for (com.revenuecat.purchases.Package p : familyOffering.getAvailablePackages()) {
            if (p.getProduct().getId().equals(productId)) {
                return true;
            }
        }

        for (com.revenuecat.purchases.Package p : professionalOffering.getAvailablePackages()) {
            if (p.getProduct().getId().equals(productId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports the remote-config value "bc_subscription_timeline" together with show_sub "2". The
     * handler is null, so the reply and any error are ignored, and 0 is passed where purchase
     * passes a wait label.
     */
    private void sendABTestToServer() {
        HashMap<String, String> localData = new HashMap<>();
        String abLabel = FirebaseConfig.getInstance().getRemoteConfigValue("bc_subscription_timeline");
        localData.put("bc_subscription_page_shown", abLabel);
        localData.put("show_sub", "2");
        BCConnect.asynchCommandRequest(this, 0, "UserSetInfo", null, localData);
    }

    // Tells from the subscription code whether it is a family plan
    public boolean isFamily(String sub) {
        // The first matching test decides the result, so their order matters. For example, "P1P"
        // is family, "PP6" is professional, "PF12" is family, "F2" is professional, and any other
        // code containing P, F or E is professional. A code containing none of those letters
        // counts as family.
        if(sub.contains("P1P")) {
            return true;
        }

        if(sub.contains("PP")) {
            return false;
        }

        if(sub.contains("P1") || sub.contains("PF")) {
            return true;
        }

        if(sub.contains("F2")) {
            return false;
        }

        if(sub.contains("P2")
                || sub.contains("P")
                || sub.contains("F")
                || sub.contains("E")) {
            return false;
        }

        return true;
    }
}
