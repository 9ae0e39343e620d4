// A stand-in for Amazon Device Messaging's ADMMessageReceiver, written from the app's calls (compile-only): passes each ADM broadcast to the app's handler job, or else its handler service.
package com.amazon.device.messaging;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

public class ADMMessageReceiver extends BroadcastReceiver {
    private final Class<? extends ADMMessageHandlerBase> handler;
    private Class<? extends ADMMessageHandlerJobBase> jobHandler;
    private int jobId;

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> handler) {
        this.handler = handler;
    }

    public void registerJobServiceClass(Class<? extends ADMMessageHandlerJobBase> jobHandler, int jobId) {
        this.jobHandler = jobHandler;
        this.jobId = jobId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (jobHandler == null) {
            context.startService(new Intent(intent).setClass(context, handler));
            return;
        }
        // A job carries only simple extras: the message's strings.
        PersistableBundle extras = new PersistableBundle();
        Bundle in = intent.getExtras();
        if (in != null) {
            for (String key : in.keySet()) {
                String value = in.getString(key);
                if (value != null) extras.putString(key, value);
            }
        }
        context.getSystemService(JobScheduler.class).schedule(new JobInfo.Builder(jobId, new ComponentName(context, jobHandler))
                .setExtras(extras).setOverrideDeadline(0).build());
    }
}
