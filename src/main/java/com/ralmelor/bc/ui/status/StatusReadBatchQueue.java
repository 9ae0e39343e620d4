/*
 * Collects ids of statuses marked as read and hands them to a LongBatchSender on the main thread,
 * in batches of at most maxBatch. enqueue adds an id to an ordered set and starts a timer on the
 * main-looper Handler if none is running. Each tick flushes one batch and reschedules while ids
 * remain, stopping once the set is empty. When the set reaches maxBatch it is flushed at once,
 * without waiting for the tick.
 */
package com.ralmelor.bc.ui.status;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/** Process-wide singleton (coalesce IDs; one flush per interval). */
public final class StatusReadBatchQueue {
    private static final String TAG = "StatusReadBatch";
    private static final StatusReadBatchQueue INSTANCE = new StatusReadBatchQueue();

    private long intervalMs = 1000;
    private int  maxBatch   = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The set keeps insertion order, so duplicates collapse and batches go out oldest first.
     */
    private final LinkedHashSet<Long> pending = new LinkedHashSet<>();
    private boolean ticking = false;

    public static StatusReadBatchQueue get() { return INSTANCE; }
    private StatusReadBatchQueue() {}

    /** Enqueue a read id (duplicates already pending are ignored). Sender will POST the batch. */
    public synchronized void enqueue(long id, LongBatchSender sender) {
        boolean added = pending.add(id);
        Log.d(TAG, added ? "+id=" + id + " (pending=" + pending.size() + ")"
                : "dup ignored id=" + id + " (pending=" + pending.size() + ")");

        // The timer keeps the sender that was passed when it started. Senders passed later are
        // used only for immediate flushes until the timer stops.
        if (!ticking) startTick(sender);

        // If >= maxBatch, flush immediately
        if (pending.size() >= maxBatch) {
            Log.d(TAG, "flush-now (full), pending=" + pending.size());
            flushNow(sender);
        }
    }

    /** Defaults: 1000ms / 20. */
    public void setIntervalMs(long ms) { this.intervalMs = ms; }
    /**
     * A size of 0 or less becomes 1, so each flush removes at least one id.
     */
    public void setMaxBatch(int n) { this.maxBatch = Math.max(1, n); }

    private void startTick(LongBatchSender sender) {
        ticking = true;
        Log.d(TAG, "start (interval=" + intervalMs + "ms, maxBatch=" + maxBatch + ")");
        handler.postDelayed(() -> flushAndReschedule(sender), intervalMs);
    }

    private void flushAndReschedule(LongBatchSender sender) {
        flushNow(sender);
        synchronized (this) {
            if (pending.isEmpty()) {
                ticking = false;
                Log.d(TAG, "stopped (empty)");
            } else {
                handler.postDelayed(() -> flushAndReschedule(sender), intervalMs);
            }
        }
    }

    private void flushNow(LongBatchSender sender) {
        // Takes up to maxBatch ids under the lock. For example, with 25 pending and maxBatch 20,
        // it sends 20 now and leaves 5 for the next tick.
        List<Long> batch = new ArrayList<>(maxBatch);
        int left = 0;
        synchronized (this) {
            if (pending.isEmpty()) return;
            Iterator<Long> it = pending.iterator();
            for (int i = 0; i < maxBatch && it.hasNext(); i++) {
                batch.add(it.next());
                it.remove();
            }
            left = pending.size();
        }
        Log.d(TAG, "send batch size=" + batch.size() + " (left=" + left + ")");
        // Run sender on main thread to keep UI semantics predictable
        handler.post(() -> sender.send(batch));
    }
}
