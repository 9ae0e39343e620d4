package com.ralmelor.bc.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a legacy command request (BCConnect) reports back, on the main thread: exactly one of the
 * three methods is called per request.
 */
public interface BCConnectAsynchResult {

    /** The server's JSON reply, which carries no "Error" key. */
    void onSuccess(JSONObject result) throws JSONException;

    /**
     * The "Error" text of the reply with its "ErrorCode" (-1 when absent), or a connection error
     * with the HTTP status (-1 when no reply came).
     */
    void onError(String message, int errorCode);

    /** The server refused the session (HTTP 401): the user has to log in again. */
    void redirectToLogin();
}
