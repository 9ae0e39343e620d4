/*
 * Tests StatusReadBatchQueue's batching on the Robolectric main-looper clock, with a sender that
 * records each batch it gets. The queue is one process-wide instance, set to a 1000 ms interval
 * and at most 3 ids per batch. Before each test its private ticking flag and pending set are reset
 * by reflection, so the test starts with an idle, empty queue.
 */
package com.ralmelor.bc.ui.status

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatusReadBatchQueueTest {
    private val sent = mutableListOf<List<Long>>()
    /**
     * Each call receives one batch of ids, kept in arrival order for the assertions.
     */
    private val sender = LongBatchSender { sent.add(it) }
    /**
     * get() returns the same shared queue, so the interval and batch limit are applied again for
     * each test instance.
     */
    private val queue = StatusReadBatchQueue.get().apply { setIntervalMs(1000); setMaxBatch(3) }

    /** The queue is process-wide: a screen tested before may have left it ticking, its tick dropped with that test's looper. */
    @Before
    fun stopTheTickLeftByAnEarlierTest() {
        StatusReadBatchQueue::class.java.getDeclaredField("ticking").apply { isAccessible = true }.set(queue, false)
        (StatusReadBatchQueue::class.java.getDeclaredField("pending").apply { isAccessible = true }.get(queue) as MutableSet<*>).clear()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun readIdsAreSentOnceEachInOneBatchPerInterval() {
        queue.enqueue(11, sender)
        queue.enqueue(12, sender)
        // The repeated 11 is dropped; the batch keeps ids in the order they were first enqueued.
        queue.enqueue(11, sender)
        // At 999 ms nothing has gone; one more millisecond reaches the 1000 ms tick that sends 11
        // and 12 together.
        idle(999)
        assertEquals(emptyList<List<Long>>(), sent)
        idle(1)
        assertEquals(listOf(listOf(11L, 12L)), sent)
    }

    @Test
    fun aFullBatchGoesAtOnceAndTheRestWaitsForTheTick() {
        for (id in 1L..4L) queue.enqueue(id, sender)
        // With at most 3 per batch, four ids fill one batch. It goes as soon as the looper runs,
        // and id 4 waits for the tick.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf(1L, 2L, 3L)), sent)
        idle(1000)
        assertEquals(listOf(listOf(1L, 2L, 3L), listOf(4L)), sent)
        // the timer stopped on the empty queue; a new id starts it again
        idle(5000)
        queue.enqueue(5, sender)
        idle(1000)
        // Id 5 goes alone once 1000 ms pass after it is enqueued.
        assertEquals(listOf(5L), sent.last())
    }
}
