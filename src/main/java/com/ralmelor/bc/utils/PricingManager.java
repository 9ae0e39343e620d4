package com.ralmelor.bc.utils;

import android.content.Context;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.app.BCPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Centralized pricing manager with server-first pricing strategy.
 * 
 * PRICING PRIORITY:
 * 1. Server pricing (rest/stripe/prices on the app server)
 * 2. Fallback pricing (assets/price_dc_f2.json) if server fails
 * 
 * Uses singleton pattern for consistency.
 */
public final class PricingManager {
    private static Context appContext;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PricingManager INSTANCE;
    private JSONObject pricingJson;
    private boolean isLoading = false;
    private final List<LoadCallback> pendingCallbacks = new ArrayList<>();

    private PricingManager() {}

    /**
     * Initializes the PricingManager with application context.
     * 
     * @param context Context (will be converted to application context to prevent leaks)
     */
    public static void init(Context context) {
        // A null context is ignored and any earlier one is kept.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static PricingManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PricingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PricingManager();
                }
            }
        }
        return INSTANCE;
    }

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    /**
     * Loads pricing with server-first strategy.
     * 
     * Priority:
     * 1. Server pricing (priority)
     * 2. Fallback pricing from assets if server unavailable
     * 
     * @param callback Called when pricing is loaded
     */
    public void loadIfNeeded(LoadCallback callback) {
        // Once loaded, the callback runs at once on the caller's thread. Otherwise it runs later
        // on the worker thread, so UI work in it must be posted to the main thread.
        if (pricingJson != null) {
            callback.onLoaded(true);
            return;
        }
        // A call made while a load is running waits for that load and is called when it ends.
        synchronized (this) {
            if (isLoading) {
                pendingCallbacks.add(callback);
                return;
            }
            isLoading = true;
        }

        new Thread(() -> {
            // First: Try to load from server (priority)
            boolean loaded = loadFromServer();

            // Both the asset path and the empty-object path leave pricingJson non-null, so no
            // later call retries the server. The getters then return "" for missing keys.
            if (!loaded) {
                // Second: Fallback to assets if server unavailable
                Context ctx = appContext != null ? appContext : BCApplication.getContext();
                if (ctx != null) {
                    pricingJson = loadJsonFromAssets(ctx, "price_dc_f2.json");
                } else {
                    // Invalid state: mark manager ready to avoid permanent loading spinner
                    pricingJson = new JSONObject();
                }
            }

            List<LoadCallback> waiting;
            synchronized (PricingManager.this) {
                isLoading = false;
                waiting = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
            }
            if (callback != null) {
                // Reports true whether prices came from the server, the asset or an empty object.
                callback.onLoaded(true);
            }
            for (LoadCallback waitingCallback : waiting) {
                if (waitingCallback != null) {
                    waitingCallback.onLoaded(true);
                }
            }
        }).start();
    }

    /**
     * Loads pricing from the server.
     * 
     * @return true if server pricing loaded successfully, false otherwise
     */
    private boolean loadFromServer() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(BCPreferences.getAppServerUrl() + "rest/stripe/prices");
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5 s before the asset fallback is used.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");

            int responseCode = conn.getResponseCode();
            // Any status other than 200, and any exception including bad JSON, makes this return
            // false.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) response.append(line);

                    pricingJson = new JSONObject(response.toString());
                    return true;
                }
            }
        } catch (Exception e) {
            // Server unavailable or error parsing, will fallback to assets
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Gets base price for the specified billing period.
     * 
     * @param period MONTHLY or YEARLY
     * @return Formatted price with currency symbol, or empty string if unavailable
     */
    public String getBasePrice(BillingPeriod period) {
        return getFormattedPrice("base", period);
    }

    /**
     * Gets usage price (per child) for the specified billing period.
     * 
     * @param period MONTHLY or YEARLY
     * @return Formatted price with currency symbol, or empty string if unavailable
     */
    public String getUsagePrice(BillingPeriod period) {
        return getFormattedPrice("perChild", period);
    }

    /**
     * Expected shape: {"base": {"monthly": {"USD": 4.99, ...}, "yearly": {...}}, "perChild":
     * {...}}. A missing tier or period gives "".
     */
    private String getFormattedPrice(String tierKey, BillingPeriod period) {
        if (pricingJson == null) return "";
        String currency = getUserCurrencyCode();
        JSONObject tier = pricingJson.optJSONObject(tierKey);

        if (tier == null) return "";
        JSONObject prices = tier.optJSONObject(periodToKey(period));
        if (prices == null) return "";
        // The amount for the user's currency is used, then the USD amount, then 0.
        double amount = prices.optDouble(currency, prices.optDouble("USD", 0));
        return formatCurrency(BigDecimal.valueOf(amount), currency);
    }

    private String getUserCurrencyCode() {
        try {
            // Locales with no country throw here and fall back to USD.
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            return "USD";
        }
    }

    private String formatCurrency(BigDecimal amount, String currencyCode) {
        try {
            // The locale picks symbol position and separators, and the currency picks the symbol.
            // For Locale.US and USD, 4.99 gives "$4.99".
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setCurrency(Currency.getInstance(currencyCode));
            return format.format(amount);
        } catch (Exception e) {
            // For example, "USD 4.99".
            return currencyCode + " " + amount.toPlainString();
        }
    }

    private String periodToKey(BillingPeriod period) {
        // Any value other than YEARLY, null included, reads the monthly prices.
        return period == BillingPeriod.YEARLY ? "yearly" : "monthly";
    }

    public enum BillingPeriod {
        YEARLY,
        MONTHLY
    }

    /**
     * Load pricing from assets (fallback).
     * 
     * @param context Context for asset access
     * @param fileName Name of the pricing JSON file
     * @return JSONObject with pricing data, or empty object on error
     */
    private JSONObject loadJsonFromAssets(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
