/*
 * Sells one one-time in-app product through the Play Billing library and records the purchase on
 * the active user. onCreate builds a BillingClient with this activity as its purchase listener and
 * shows a wait dialog while connecting. It then queries details for the single product into
 * productExtension, which the subscribe button uses to launch the billing flow. Results arrive in
 * onPurchasesUpdated, which passes matching purchases to savePurchaseOnUser. That method asks the
 * server to update the user unless the user already has the extension, then consumes the purchase
 * through completePurchase and closes the activity.
 */
package com.ralmelor.bc.ui.purchases;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeDCAccountActivity extends BCActivity implements PurchasesUpdatedListener {

     /**
      * Product id used both for the details query and to filter purchases in onPurchasesUpdated,
      * so the two uses always refer to the same product.
      */
     private static final String SKU_DAILYCONNECT_IN_APP_PURCHASE = "com.ralmelor.dc.ext";

     private BillingClient billingClient;
     private ProgressDialog waitDialog;

     /**
      * Written by the details query callback and read by the subscribe click handler; it is null
      * until the query answers, and stays null when the query returns no product.
      */
     ProductDetails productExtension;

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          setContentView(R.layout.purchase_dc_upgradeaccount);

          findViewById(R.id.upgradeAccountButtonCancel).setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                    finish();
               }
          });

          // setListener(this) routes every purchase result to onPurchasesUpdated, and
          // enablePendingPurchases lets the client report one-time purchases that are still
          // pending.
          billingClient = BillingClient.newBuilder(this)
               .setListener(this)
               .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
               .build();


          // Indeterminate dialog kept up until the connection answers; both the setup callback and
          // the disconnect callback dismiss it.
          waitDialog = ProgressDialog.show( this , "", BCUtils.getLabel(R.string.pleaseWait), true);

          billingClient.startConnection(new BillingClientStateListener() {
               @Override
               public void onBillingSetupFinished(BillingResult billingResult) {
               BCUtils.log(Level.INFO, "onBillingSetupFinished: " + billingResult.getResponseCode());
               waitDialog.dismiss();
               // The product is queried only after a successful setup; any other code shows the
               // debug message and hides the subscribe button, so no billing flow can start
               // without details.
               if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                         .setProductList(Collections.singletonList(
                              QueryProductDetailsParams.Product.newBuilder()
                                   .setProductId(SKU_DAILYCONNECT_IN_APP_PURCHASE)
                                   .setProductType(BillingClient.ProductType.INAPP)
                                   .build()))
                         .build();
                  billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                         BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                            // process returned productDetailsList
                            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                            // Only one product was requested, so the first entry is taken; a null
                            // or empty list leaves productExtension null, and the next lines then
                            // hide the subscribe button.
                            productExtension = productDetailsList != null && productDetailsList.size()>0 ? productDetailsList.get(0):null;
                            BCUtils.log(Level.INFO, "onProductDetailsResponse: " + (productExtension==null?"(null)":productExtension.getProductId()));
                            if (productExtension==null)
                              findViewById(R.id.upgradeAccountButtonSubscribe).setVisibility(View.GONE);
                        }
                    }
                 );
               } else {
                  BCUtils.showError(UpgradeDCAccountActivity.this, billingResult.getDebugMessage());
                  findViewById(R.id.upgradeAccountButtonSubscribe).setVisibility(View.GONE);
               }
               }
               
               @Override
               public void onBillingServiceDisconnected() {
                  BCUtils.log(Level.INFO, "onBillingServiceDisconnected");
                  // Also dismisses the dialog if the service drops before setup finishes.
                  waitDialog.dismiss();
               }
          });


          findViewById(R.id.upgradeAccountButtonSubscribe).setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  // The queried details become the only item of the billing flow; the outcome of
                  // the purchase is reported later through onPurchasesUpdated, not by
                  // launchBillingFlow.
                  List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                  Collections.singletonList(
                     BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productExtension)
                        .build()
                  );
                  BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                     .setProductDetailsParamsList(productDetailsParamsList)
                     .build();
                  // Only the launch response code is kept, and only for the log.
                  int billingResult = billingClient.launchBillingFlow(UpgradeDCAccountActivity.this, billingFlowParams).getResponseCode();
                  BCUtils.log(Level.INFO, "launchBillingFlow: " + billingResult);
               }
          });
         
     }

     @Override
     public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
          BCUtils.log(Level.INFO, "onPurchasesUpdated: " + billingResult.getResponseCode());
          // Both conditions are needed for success; for example, code OK with a null list fails
          // this test, is not USER_CANCELED, and lands in the error branch.
          if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
               
               // Only the first product of each purchase is compared, and a purchase whose first
               // product differs from the constant is skipped without any message.
               String productId = purchase.getProducts().get(0);
               if (productId.equals(SKU_DAILYCONNECT_IN_APP_PURCHASE))
                  savePurchaseOnUser(purchase);
            }
            
          } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
              
          } else {
            // Reached for every code other than USER_CANCELED, and for OK with a null purchase
            // list.
            BCUtils.showError(this, R.string.UpgradeAccountSubscribeErrorText);
            // Handle any other error codes.
          }
     }

     /**
      * Consumes by purchase token, which lets the one-time product be bought again;
      * savePurchaseOnUser calls it only after the server has recorded the extension or when the
      * user already had it.
      */
     public void completePurchase(final Purchase purchase) { 
        BCUtils.log(Level.INFO, "completePurchase");
        // Consume the purchase
        ConsumeParams consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(
            consumeParams,
            new ConsumeResponseListener(){
        
               @Override
               public void onConsumeResponse(BillingResult billingResult, String outToken) {
                  // Only an OK result is checked, and neither outcome changes any state here.
                  if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {            
                     // Handle the success of the consume operation.
                  }
               }
         });
     }
        
    public void savePurchaseOnUser(final Purchase purchase) {
        BCUtils.log(Level.INFO, "savePurchaseOnUser");
          // The server request runs only when the active user lacks the extension; otherwise the
          // purchase is consumed at once and the activity closes without the success alert.
          if (!BCUser.getActiveUser().hasPurchasedExtension()) {
            //Need to update user info
            BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "UserSetInfo&app=exta", new BCConnectAsynchResult() {
    
                  // Saves the returned JSON as the active user before consuming, so the purchase
                  // is consumed only after the server state has been stored; the activity closes
                  // when the alert is dismissed.
                  public void onSuccess(JSONObject json) throws JSONException {
                    //The app has been recorded
                    BCUser.setAndSaveActiveUser(json);

                    // Allows the method to be called without a purchase, in which case only the
                    // user update and the alert take place.
                    if (purchase != null) 
                       completePurchase(purchase);
                
                    BCUtils.showAlert(UpgradeDCAccountActivity.this, BCUtils.getLabel(R.string.UpgradeAccountSubscribeSuccesText), BCUtils.getLabel(R.string.UpgradeAccountSubscribeSuccesTitle),  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int which) {
                            finish();
                        }
                    });
                  }

                  public void onError(java.lang.String errorMessage, int errorCode) {
                  }

                  // Opens LoginActivity on top of this activity, which is not finished here.
                  public void redirectToLogin() {
                    startActivity(new Intent(UpgradeDCAccountActivity.this, LoginActivity.class));
                  }


               }, null);
            }else {
               //App already recorded
               if (purchase != null) 
                  completePurchase(purchase);
               // Closes right after starting the consume, without waiting for its callback.
               finish();
            }
               
      }

}
