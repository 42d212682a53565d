package com.torrerix.bhojpuri;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in content server (stubs/server.py) once for the whole run and points the app
 * at it through the "bhojpuri.server" property, before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        startServer();
    }

    static synchronized void startServer() {
        if (System.getProperty("bhojpuri.server") != null) {
            return;
        }
        try {
            Process server = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), "0")
                    .redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IllegalStateException("content server did not start: " + line);
            }
            System.setProperty("bhojpuri.server", line.substring("listening on ".length()));
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: Volley answers on background threads and
     * hands the results to the main looper.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the list out on a screen-sized area, so that its rows exist as views.
     */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
