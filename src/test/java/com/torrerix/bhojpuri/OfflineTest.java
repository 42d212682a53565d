/*
 * Checks the main screen's retry panel. Before the app starts, the server address is set to a free
 * port where nothing listens, so the first load fails and the retry panel shows. A server is then
 * started on that same port, and tapping retry must load the first page. The class does not extend
 * AppTestBase, so its own static block sets the address.
 */
package com.torrerix.bhojpuri;

import static com.torrerix.bhojpuri.AppTestBase.launchServer;
import static com.torrerix.bhojpuri.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrerix.bhojpuri.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The app pointed at a content server that is not running yet.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * The port comes from a socket opened on port 0 and closed at once, so nothing listens on it.
     */
    private static final int PORT = freePort();

    static {
        // Set in the static block so the address is in place before the test builds the activity.
        System.setProperty("bhojpuri.server", "http://127.0.0.1:" + PORT + "/");
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void withTheServerDownTheRetryPanelShowsAndLoadsOnceItIsBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = main.findViewById(R.id.lin_retry);
        // The panel appears only once the failed request has been delivered on the main looper.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lin_main).getVisibility());

        // Same port, so the address the app already uses now reaches a server.
        launchServer(PORT);
        retry.performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_main).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
