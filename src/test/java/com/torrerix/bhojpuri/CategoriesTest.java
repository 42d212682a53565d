/*
 * Drives the main screen's first list of categories against the content server's own answers. It
 * checks the first page, then pages once with a doubled scroll, then follows one category and
 * checks its mark when the holder is bound again, and last opens that category and checks its
 * videos. Every expected value is fetched with server(), so the test holds for whatever data the
 * server serves. One activity and its database carry through all the steps, so their order
 * matters.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Singer_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CategoriesTest extends AppTestBase {

    @Test
    public void categoriesPageFollowAndOpenACategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recycler_view);
        // Waiting for ten rows marks the first Volley answer as delivered to the list.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        JSONArray page1 = server("HotTabs&page=1").getJSONArray("HotTabs");
        assertEquals(page1.getJSONObject(0).getString("name"), ((TextView) row(list, 0).findViewById(R.id.textView13)).getText().toString());

        // Two scroll events before the answer: one request, one page appended.
        scrollToEnd(list);
        scrollToEnd(list);
        // At least 20 rather than exactly 20, so an extra request that appended a third page would
        // not hang the wait but would fail the comparison below.
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        // The pause and the empty wait give any extra answer time to arrive and be delivered on
        // the main looper before the rows are read.
        Thread.sleep(500);
        waitFor(() -> true);
        List<String> names = new ArrayList<>();
        // Each row's text is read from its laid-out view, so this checks what the adapter actually
        // binds.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.textView13)).getText().toString());
        }
        List<String> expected = strings(page1, "name");
        // The expected order is page 1 followed by page 2, as the server serves them.
        expected.addAll(strings(server("HotTabs&page=2").getJSONArray("HotTabs"), "name"));
        assertEquals(expected, names);

        // Row 1 rather than row 0, so the stored id and count must come from the tapped row's own
        // position.
        tap(row(list, 1).findViewById(R.id.img_fav7));
        ArrayList<App_Model> followed = new ViaMusic_Database(main).get_all_FolVideos();
        assertEquals(1, followed.size());
        assertEquals(page1.getJSONObject(1).getString("id"), followed.get(0).getSong_id());
        // The record's video id slot holds the list's action name, HotTabs, rather than a video
        // id.
        assertEquals("HotTabs", followed.get(0).getVideo_id());
        assertEquals(page1.getJSONObject(1).getString("vidCount"), followed.get(0).getSongsCount());
        // The followed row's holder, bound again to another category, shows it unfollowed.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // A colour filter on the heart marks a followed category.
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.img_fav7)).getColorFilter());
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 2);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.img_fav7)).getColorFilter());
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 1);

        tap(row(list, 1).findViewById(R.id.card_view));
        // The intent started by the tap is used as-is to build the category screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Singer_video.class.getName(), open.getComponent().getClassName());
        Singer_video category = Robolectric.buildActivity(Singer_video.class, open).setup().get();
        assertEquals(page1.getJSONObject(1).getString("name"), category.getSupportActionBar().getTitle());
        final RecyclerView videos = category.findViewById(R.id.recycler_view);
        // The expected videos come from the same request the category screen should make: its id
        // and page 1.
        JSONArray expectedVideos = server("HotVideoSongs&hot=" + page1.getJSONObject(1).getString("id") + "&page=1")
                .getJSONArray("HotVideoSongs");
        waitFor(() -> videos.getAdapter().getItemCount() == expectedVideos.length());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < videos.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(videos, i).findViewById(R.id.text_title)).getText().toString());
        }
        assertEquals(strings(expectedVideos, "vid_title"), titles);
        // No title appears twice, so the screen did not append the same page twice.
        assertEquals(titles.size(), new HashSet<>(titles).size());
    }
}
