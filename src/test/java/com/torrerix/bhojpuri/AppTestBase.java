package com.torrerix.bhojpuri;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torrerix.bhojpuri.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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

    private static Process server;

    static synchronized void startServer() {
        if (System.getProperty("bhojpuri.server") == null) {
            System.setProperty("bhojpuri.server", launchServer(0));
        }
    }

    /**
     * Starts stubs/server.py on the port (0: a free one) until the run ends; returns its address.
     */
    public static String launchServer(int port) {
        try {
            server = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), String.valueOf(port))
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IllegalStateException("content server did not start: " + line);
            }
            return line.substring("listening on ".length());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the content server: the app's requests fail until serverBack().
     */
    public static void serverDown() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /**
     * Starts the content server again at the address that the app uses.
     */
    public static void serverBack() {
        launchServer(java.net.URI.create(System.getProperty("bhojpuri.server")).getPort());
    }

    /**
     * A test that stopped the content server leaves it running for the next one.
     */
    @After
    public void serverUp() {
        if (!server.isAlive()) {
            serverBack();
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
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * A tap a second and more after the one before, as the app's buttons ignore faster ones.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        view.performClick();
    }

    /**
     * The row at position, laid out on screen.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls the list to its end as a finger would: a drag that settles, which is when the app's
     * lists ask for their next page.
     */
    public static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        try {
            Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            setScrollState.setAccessible(true);
            setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The content server's own answer to an action, for comparing with what a screen shows.
     */
    public static JSONObject server(String actionAndParameters) throws Exception {
        try (InputStream in = new URL(System.getProperty("bhojpuri.server") + "API/index.php?action=" + actionAndParameters).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static List<String> strings(JSONArray array, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getJSONObject(i).getString(key));
        }
        return values;
    }

    /**
     * A private field of the app, for state that no view shows.
     */
    public static Object field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = null;
            for (; field == null; type = type.getSuperclass()) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        field = f;
                    }
                }
            }
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of the view id in every row of the list.
     */
    public static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return names;
    }

    /**
     * Taps the video at position on the movies tab of the main screen; returns the player's intent.
     */
    public static Intent playFromMovies(MainActivity main, int position) {
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_movies);
        waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        tap(row(main.findViewById(R.id.recycler_view), position).findViewById(R.id.card_view));
        return shadowOf(main).getNextStartedActivity();
    }
}
