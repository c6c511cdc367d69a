/*
 * Lets a test wait for a condition by running queued main-thread work and pausing between checks,
 * failing with the given description after about ten seconds.
 */
package com.zaltanix.cdt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: lets the main thread run (and the server answer) until a condition holds.
 */
public final class Async {

    private Async() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advancing the paused main looper runs posted callbacks, and the short sleep gives
            // background threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
