package com.ralmelor.bc.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralmelor.bc.utils.ThemeUtils;

/**
 * Runs at the scheduled night mode switch (ThemeUtils.setAlarm): recomputes the mode on the main
 * thread, which also schedules the next switch and lets the open screens apply it.
 */
public class NightModeWorker extends Worker {

    public NightModeWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        new Handler(Looper.getMainLooper()).post(() -> ThemeUtils.getInstance().recalcNightMode());
        return Result.success();
    }
}
