package com.ralmelor.bc.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.repository.http.BCHttpValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the legacy command API. A command, written by the callers as
 * "Command[&amp;name=value...]", goes out as POST &lt;server&gt;/Cmd?cmd=Command[&amp;name=value...]
 * with the parameters as a form body (an upload goes to Upload?cmd= as a multipart body whose
 * part "file" holds the bytes) and the default headers of BCHttpValues, taken when the request is
 * made. The reply is a JSON object; the callbacks run on the main thread.
 */
public class BCConnect {

    static final String COMMAND_SERVLET = "Cmd";
    static final String UPLOAD_SERVLET = "Upload";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Sends a command; while it runs, a wait dialog shows the text waitMessage (none when 0 or with
     * no activity). callback may be null.
     */
    public static void asynchCommandRequest(Activity activity, int waitMessage, String command,
                                            BCConnectAsynchResult callback, Map<String, String> params) {
        asynchCommandRequest(activity, waitMessage, command, callback, params, null);
    }

    /** Same, with headers added to (or replacing) the default ones. */
    public static void asynchCommandRequest(Activity activity, int waitMessage, String command,
                                            BCConnectAsynchResult callback, Map<String, String> params,
                                            Map<String, String> headers) {
        new CommandTask(activity, waitMessage, callback, commandUrl(COMMAND_SERVLET, command),
                requestHeaders(headers), params, null, false).start();
    }

    /** Same as asynchCommandRequest, without a wait dialog. */
    public static void asynchCommandRequestBackground(Activity activity, String command,
                                                      BCConnectAsynchResult callback, Map<String, String> params) {
        asynchCommandRequest(activity, 0, command, callback, params, null);
    }

    /** Sends a command with a JPEG image, or a document when the command says "isdoc=1". */
    public static void asynchUploadRequest(Activity activity, int waitMessage, String command,
                                           BCConnectAsynchResult callback, byte[] data) {
        new CommandTask(activity, waitMessage, callback, commandUrl(UPLOAD_SERVLET, command),
                requestHeaders(null), null, data, command.contains("isdoc=1")).start();
    }

    /**
     * Downloads a server file (a path relative to the server, such as "GetCmd?cmd=DocumentGet&amp;id=1")
     * into file with the default headers. Blocks: call it off the main thread. False on failure.
     */
    public static boolean getFile(String url, File file) {
        return download(BCPreferences.getAppServerUrl() + url, requestHeaders(null), file);
    }

    /** Downloads a file of another site (a full URL) into file, with no app headers. */
    public static boolean getExternalFile(String url, File file) {
        return download(url, new HashMap<>(), file);
    }

    // -------------------------------------------------------------------------------------------

    /** One reply: the HTTP status (-1 when none came) and the body when it is a JSON object. */
    static final class Reply {
        int code = -1;
        JSONObject json;
    }

    static String commandUrl(String servlet, String command) {
        return BCPreferences.getAppServerUrl() + servlet + "?cmd=" + command;
    }

    /** The default headers, then the given ones, which replace a default of the same name. */
    static Map<String, String> requestHeaders(Map<String, String> headers) {
        Map<String, String> all = new HashMap<>(new BCHttpValues().headers());
        if (headers != null) all.putAll(headers);
        return all;
    }

    /**
     * POSTs params as a form body, or, with data, as a multipart body ending with the part "file"
     * (a JPEG image, or a document when isDoc). Blocks; never throws.
     */
    static Reply send(String url, Map<String, String> headers, Map<String, String> params, byte[] data, boolean isDoc) {
        Reply reply = new Reply();
        try {
            RequestBody body;
            if (data == null) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // A parameter without a value is left out.
                        if (param.getKey() != null && param.getValue() != null) form.add(param.getKey(), param.getValue());
                    }
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (param.getKey() != null && param.getValue() != null) multipart.addFormDataPart(param.getKey(), param.getValue());
                    }
                }
                multipart.addFormDataPart("file", isDoc ? "document" : "image.jpg",
                        RequestBody.create(data, MediaType.parse(isDoc ? "application/octet-stream" : "image/jpeg")));
                body = multipart.build();
            }

            Request.Builder request = new Request.Builder().url(url).post(body);
            addHeaders(request, headers);

            BCUtils.log(Level.INFO, "BCConnect " + url);
            try (Response response = client.newCall(request.build()).execute()) {
                reply.code = response.code();
                ResponseBody responseBody = response.body();
                String text = responseBody == null ? "" : responseBody.string();
                try {
                    reply.json = new JSONObject(text);
                } catch (JSONException e) {
                    BCUtils.log(Level.INFO, "BCConnect: the reply (" + reply.code + ") is no JSON object");
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            BCUtils.log(Level.INFO, "BCConnect " + url + " failed", e);
        }
        return reply;
    }

    /**
     * Hands a reply to its callback: a refused session (401) to redirectToLogin, an "Error" key to
     * onError with "ErrorCode", any other JSON reply with a 2xx status to onSuccess, and the rest
     * to onError as a connection error.
     */
    static void deliver(Reply reply, BCConnectAsynchResult callback) {
        if (callback == null) return;
        if (reply.code == 401) {
            callback.redirectToLogin();
        } else if (reply.json != null && reply.json.has("Error")) {
            callback.onError(reply.json.optString("Error"), reply.json.optInt("ErrorCode", -1));
        } else if (reply.json == null || reply.code < 200 || reply.code >= 300) {
            callback.onError(BCUtils.getLabel(R.string.connectionError), reply.code);
        } else {
            try {
                callback.onSuccess(reply.json);
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "BCConnect: the reply could not be read", e);
            }
        }
    }

    private static void addHeaders(Request.Builder request, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A header without a value (e.g. no language chosen yet) is left out.
            if (header.getKey() != null && header.getValue() != null) request.header(header.getKey(), header.getValue());
        }
    }

    private static boolean download(String url, Map<String, String> headers, File file) {
        try {
            Request.Builder request = new Request.Builder().url(url);
            addHeaders(request, headers);
            try (Response response = client.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) return false;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            BCUtils.log(Level.INFO, "BCConnect: cannot download " + url, e);
            // A download cut short leaves no partial file behind.
            file.delete();
            return false;
        }
    }

    /** One command: the wait dialog, the request off the main thread, the callback on it. */
    private static final class CommandTask extends AsyncTask<Void, Void, Reply> {
        private final Activity activity;
        private final int waitMessage;
        private final BCConnectAsynchResult callback;
        private final String url;
        private final Map<String, String> headers;
        private final Map<String, String> params;
        private final byte[] data;
        private final boolean isDoc;
        private ProgressDialog dialog;

        CommandTask(Activity activity, int waitMessage, BCConnectAsynchResult callback, String url,
                    Map<String, String> headers, Map<String, String> params, byte[] data, boolean isDoc) {
            this.activity = activity;
            this.waitMessage = waitMessage;
            this.callback = callback;
            this.url = url;
            this.headers = headers;
            // Copied, so that a caller changing its map afterwards changes nothing.
            this.params = params == null ? null : new HashMap<>(params);
            this.data = data;
            this.isDoc = isDoc;
        }

        void start() {
            // Commands run side by side, not queued behind a long sync.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected void onPreExecute() {
            if (activity != null && waitMessage != 0 && !activity.isFinishing()) {
                // Posted to the main thread when called from another one; it still comes before
                // onPostExecute.
                activity.runOnUiThread(() -> dialog = ProgressDialog.show(activity, "", BCUtils.getLabel(waitMessage), true));
            }
        }

        @Override
        protected Reply doInBackground(Void... nothing) {
            return send(url, headers, params, data, isDoc);
        }

        @Override
        protected void onPostExecute(Reply reply) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The activity's window is already gone.
                }
            }
            deliver(reply, callback);
        }
    }
}
