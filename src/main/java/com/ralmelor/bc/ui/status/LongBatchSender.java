package com.ralmelor.bc.ui.status;

import java.util.List;

/** Simple functional interface to send a batch of status IDs to the backend. */
@FunctionalInterface
public interface LongBatchSender {
    /**
     * Called on the main thread by StatusReadBatchQueue with at most maxBatch ids.
     */
    void send(List<Long> ids);
}
