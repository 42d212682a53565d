/*
 * Opens the news dialog from the menu and checks its first list against the server's FullStoryyy
 * answer for story 81 and mode 9. It then picks a subcategory through the spinner and checks its
 * list, and checks that a refresh that fails keeps that list. Last, tapping an item must load its
 * source in a WebView.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.torrerix.bhojpuri.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTestBase {

    @Test
    public void newsItemsSubCategoryAndArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_news);
        shadowOf(Looper.getMainLooper()).idle();
        // The news dialog is a support fragment tagged "dialog".
        View news = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        RecyclerView grid = news.findViewById(R.id.recycler_view);
        JSONObject all = server("FullStoryyy&story=81&page=1&mode=9");
        // Waits for seven rows, then compares them with the server's own FullStory list.
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        assertEquals(strings(all.getJSONArray("FullStory"), "title"), names(grid, R.id.text_title));

        Spinner spinner = news.findViewById(R.id.spinner);
        // The spinner holds one entry for each item of the answer's List array.
        assertEquals(all.getJSONArray("List").length(), spinner.getAdapter().getCount());
        // Entry 2 gives the story id for the next request, which has no mode parameter.
        spinner.setSelection(2);
        JSONArray films = server("FullStoryyy&story=" + all.getJSONArray("List").getJSONObject(2).getString("id") + "&page=1")
                .getJSONArray("FullStory");
        waitFor(() -> grid.getAdapter().getItemCount() == films.length());
        assertEquals(strings(films, "title"), names(grid, R.id.text_title));

        // A refresh that fails keeps the list and stops the spinner.
        serverDown();
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("dialog")).onRefresh();
        // The failure is reported with an "error" toast.
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.refreshlayout)).isRefreshing());
        assertEquals(strings(films, "title"), names(grid, R.id.text_title));
        serverBack();

        tap(row(grid, 1).findViewById(R.id.card_view));
        shadowOf(Looper.getMainLooper()).idle();
        WebView article = (WebView) main.getSupportFragmentManager().findFragmentByTag("slideshow").getView();
        // Row 1 opens a slideshow fragment whose view is a WebView loading that item's source URL.
        assertEquals(films.getJSONObject(1).getString("source"), shadowOf(article).getLastLoadedUrl());
    }
}
