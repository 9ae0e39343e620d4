/*
 * Picks one SynchTypeError from the device's state in a fixed order: airplane mode first, then no
 * connected active network. A null context and a device that is online both give ERROR_GENERAL.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ralmelor.bc.ui.enums.SynchTypeError;

/**
 * Tells why a synchronization could not reach the server, from the device's connection state.
 */
public class ConnectionDetectorUtils {

    @SuppressWarnings("deprecation")
    public static SynchTypeError getSynchTypeError(Context context) {
        if (context == null)
            return SynchTypeError.ERROR_GENERAL;

        // An absent setting reads as 0, which counts as airplane mode off.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0)
            return SynchTypeError.AIRPLANE_MODE;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return SynchTypeError.NO_CONNECTION;

        return SynchTypeError.ERROR_GENERAL;
    }
}
