/*
 * Static holder of the server addresses, all built from one base, plus helpers for connectivity,
 * cache removal, unit conversion, media time formatting, HTML parsing, the keyboard and the status
 * bar. Every member is static, and the class keeps no state beyond its constant strings.
 */
package com.torrerix.bhojpuri.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrerix.bhojpuri.R;

import java.io.File;

/**
 * The content server's addresses and small helpers shared by the screens.
 */
public class SD {
    /**
     * The content server, set by the system property "bhojpuri.server"; every address below is
     * made from it.
     */
    public static final String base = System.getProperty("bhojpuri.server", "http://127.0.0.1:8080/");
    /**
     * Callers append "Action&key=value...".
     */
    public static final String api_url = base + "API/index.php?action=";
    /**
     * The image and media addresses end with a slash, so callers append a file name directly.
     */
    public static final String image_url_hot = base + "images/hot/";
    public static final String image_url_actor = base + "images/actor/";
    public static final String image_story = base + "images/story/";
    public static final String image_url_wallpaper_big = base + "images/wallpaper/big/";
    public static final String image_url_wallpaper_category = base + "images/wallpaper/category/";
    public static final String image_url_wallpaper_small = base + "images/wallpaper/small/";
    public static final String vdofile = base + "media/";
    public static final String video_thumb = base + "images/thumb/";

    /**
     * Returns false when the service is missing, when no network is active, or when the active
     * network is not yet connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Removes the app's cache directory along with everything in it.
     */
    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // Children go first, because File.delete removes a directory only when it is empty.
            for (String child : dir.list()) {
                deleteDir(new File(dir, child));
            }
        }
        // Only the result of this last delete is returned; results for the children are not
        // collected.
        return dir != null && dir.delete();
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(int millis) {
        // Counts whole seconds only, so any remainder below a second is dropped.
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            // 3,725,000 ms is 3725 s, which gives 1:02:05.
            return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        // 95,000 ms gives 01:35.
        return String.format("%02d:%02d", minutes, seconds % 60);
    }

    /**
     * The position in milliseconds that a seek bar at progress percent of totalDuration stands for.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // The product is taken as a long so that long durations do not overflow an int; for
        // example, 50 percent of 240,000 ms is 120,000.
        return (int) ((long) progress * totalDuration / 100);
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            // A null text is treated as empty.
            html = "";
        }
        // From Android N the one-argument call is deprecated, and FROM_HTML_MODE_LEGACY keeps the
        // older parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the window's decor view still supplies the window token the
            // call needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void updateStatusBarColor(Activity activity) {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
