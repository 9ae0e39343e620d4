// A stand-in for Amazon Device Messaging's ADM, written from the app's calls (compile-only: the app probes for the real one with Class.forName): without Amazon's service there is no registration to start or read.
package com.amazon.device.messaging;

import android.content.Context;

public class ADM {
    public ADM(Context context) {
    }

    /** Null: this device was never registered with ADM. */
    public String getRegistrationId() {
        return null;
    }

    /** The registration is Amazon's service's to do; this stand-in has none to ask. */
    public void startRegister() {
    }
}
