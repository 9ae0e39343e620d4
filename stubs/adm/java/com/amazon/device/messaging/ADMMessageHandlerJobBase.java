// A stand-in for Amazon Device Messaging's ADMMessageHandlerJobBase, written from the app's calls (compile-only): the job that hands ADM messages to the app.
package com.amazon.device.messaging;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ADMMessageHandlerJobBase extends JobService {

    public ADMMessageHandlerJobBase() {
    }

    /** The job's extras are the message's. */
    @Override
    public boolean onStartJob(JobParameters params) {
        onMessage(this, new Intent().putExtras(new Bundle(params.getExtras())));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onRegistrationError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);
}
