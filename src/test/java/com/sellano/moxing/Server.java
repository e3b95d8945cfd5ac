/*
 * Test helper that lets background HTTP callbacks posted to the main looper run while a test waits
 * for their effect.
 */
package com.sellano.moxing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

public final class Server {

    /** Runs the main looper until condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app server's answer");
            }
            // Sleeps 20 ms between checks, so ten seconds is about 500 polls; idle then runs the
            // callbacks posted in the meantime.
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
