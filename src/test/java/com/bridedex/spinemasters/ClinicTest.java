package com.bridedex.spinemasters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import clinic.ClinicServer;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the clinic server stand-in where Globals.HOST points, and waits for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClinicTest {

    @Before
    public void startClinic() throws IOException {
        ClinicServer.start(URI.create(Globals.HOST).getPort());
        ClinicServer.requests.clear();
    }

    /** Runs what the app's threads post to the main thread, and its animations, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
