package com.ralmelor.bc.ui.monthlysummary;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.Base64Coder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Calls the app server's {@code POST rest/ai/monthly-summary} and returns the generated
 * phrase for the given payload.
 * <p>
 * {@link Callback#onResult} is delivered on the main thread with {@code null} on any failure.
 */
public final class MonthlyRecapApi {

    private static final String TAG = "MonthlyRecapApi";
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 30_000;

    /** Invoked on the main thread with the generated phrase, or null on any failure/offline case. */
    public interface Callback {
        void onResult(@Nullable String phrase);
    }

    /** Single-thread background executor; repeated calls are queued. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so callbacks run on the UI thread whichever thread called.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MonthlyRecapApi() {
        // utility class, not instantiable.
    }

    /**
     * Posts {@code payload} to the server in the background and delivers the
     * resulting phrase to {@code callback} on the main thread.
     */
    public static void generateMonthlySummaryPhrase(@NonNull final JSONObject payload,
                                                    @NonNull final Callback callback) {
        // The single worker runs requests one at a time, in submission order. A slow request
        // delays the ones behind it.
        EXECUTOR.execute(() -> {
            String phrase = doPost(payload);
            // The callback runs exactly once per call: on success, on HTTP error and on exception
            // alike.
            MAIN.post(() -> callback.onResult(phrase));
        });
    }

    private static String doPost(JSONObject payload) {
        HttpURLConnection conn = null;
        try {
            // The path is appended directly, so the server URL must end with "/".
            URL url = new URL(BCPreferences.getAppServerUrl() + "rest/ai/monthly-summary");
            conn = (HttpURLConnection) url.openConnection();
            // The read timeout applies to each blocking read, not to the whole response. A
            // trickling response can take longer than 30 s in total.
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Credentials are base64 of "username:password", built fresh on every request.
            conn.setRequestProperty("Authorization", "BASIC " + buildBasicAuth());
            conn.setRequestProperty("User-Agent", BCPreferences.getUserAgent() + " " + BCPreferences.getAppVersion());
            conn.setRequestProperty("SCDeviceUUID", BCPreferences.getDeviceUUID());
            conn.setRequestProperty("SClg", BCPreferences.lg);

            // The body is encoded as UTF-8, as the JSON content type expects.
            byte[] bodyBytes = payload.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(bodyBytes);
                os.flush();
            }

            // Only 200 counts as success. Other 2xx codes such as 201 or 204 also return null.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "AI request failed: HTTP " + code);
                return null;
            }

            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine drops line breaks. The JSON still parses because line breaks can only
                // appear between tokens.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
            JSONObject json = new JSONObject(response.toString());
            // A missing or empty "result" returns null. Callers therefore only see null or a
            // non-empty phrase.
            String phrase = json.optString("result", "");
            return phrase.isEmpty() ? null : phrase;
        } catch (Exception e) {
            Log.w(TAG, "AI request error", e);
            return null;
        } finally {
            // Runs on every path, including early returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds the {@code base64(username:password)} header value. The password is
     * the stored UUID when present, otherwise the stored password.
     */
    private static String buildBasicAuth() {
        String uuid = BCPreferences.getUuid();
        String username = BCPreferences.getUserName();
        // The stored UUID takes precedence. The password is used only when no UUID is stored.
        String password = (uuid != null) ? uuid : BCPreferences.getPassword();
        String credentials = username + ":" + password;
        byte[] encoded = Base64Coder.encode(credentials.getBytes(StandardCharsets.UTF_8));
        // Base64 output is pure ASCII, so the platform default charset decodes it unchanged.
        return new String(encoded);
    }
}
