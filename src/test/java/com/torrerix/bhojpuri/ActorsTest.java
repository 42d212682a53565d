/*
 * Robolectric test that walks the actor screens from start to finish and checks them against the
 * content server's answers. It opens the actor tab of MainActivity, checks the first page of
 * groups and one group's strip of actors, follows an actor and checks the stored row, then scrolls
 * to load the next page. It then opens Artist_more for that group and Hot_video for one of its
 * actors, comparing each list with the server's JSON. The steps build on each other: the follow
 * made early on is what later shows as a colour filter in Artist_more.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.Artist_more;
import com.torrerix.bhojpuri.activity.Hot_video;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ActorsTest extends AppTestBase {

    @Test
    public void groupsOfActorsViewMoreAndAnActorsVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is chosen through MainActivity's static navigation view; the wait then expects
        // exactly ten groups from page one.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_actor);
        waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        RecyclerView groups = main.findViewById(R.id.recycler_view);
        // The expected values come from the server's own answer rather than from fixed text.
        JSONArray page1 = server("RTYNM&page=1").getJSONObject("HomeTabs").getJSONArray("question");
        JSONObject second = page1.getJSONObject(1);
        View row = row(groups, 1);
        assertEquals(second.getString("name"), ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        RecyclerView strip = row.findViewById(R.id.recyclerV);
        assertEquals(strings(second.getJSONArray("answer"), "name"), names(strip, R.id.textView13));

        // Following an actor of the strip.
        tap(row(strip, 0).findViewById(R.id.img_fav7));
        ArrayList<App_Model> followed = new ViaMusic_Database(main).get_all_FolVideos();
        // The follow stores the type "Actor" in video_id and the actor's id in song_id;
        // get_all_FolVideos lists newest first, so index 0 is this follow.
        assertEquals("Actor", followed.get(0).getVideo_id());
        assertEquals(second.getJSONArray("answer").getJSONObject(0).getString("id"), followed.get(0).getSong_id());

        // The second page of groups is appended.
        scrollToEnd(groups);
        // After the scroll, the list must hold as many groups as the Count field of the page-one
        // answer.
        waitFor(() -> groups.getAdapter().getItemCount() == server_count());

        // On a group row, img_fav7 opens Artist_more for that group rather than following anyone.
        tap(row(groups, 1).findViewById(R.id.img_fav7));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Artist_more.class.getName(), more.getComponent().getClassName());
        // The group's id travels in the extra named artist_id.
        assertEquals(second.getString("id"), more.getStringExtra("artist_id"));
        Artist_more artists = Robolectric.buildActivity(Artist_more.class, more).setup().get();
        RecyclerView all = artists.findViewById(R.id.recycler_view);
        JSONArray members = server("GroupActors&group=" + second.getString("id")).getJSONArray("GroupActors");
        waitFor(() -> all.getAdapter().getItemCount() == members.length());
        assertEquals(strings(members, "name"), names(all, R.id.textView13));
        // The followed actor's holder, bound again to another actor, shows it unfollowed.
        RecyclerView.ViewHolder holder = all.findViewHolderForAdapterPosition(0);
        // A colour filter on the follow icon marks the actor as followed.
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.img_fav7)).getColorFilter());
        ((RecyclerView.Adapter) all.getAdapter()).onBindViewHolder(holder, 1);
        // Rebinding the holder to the unfollowed actor must clear the filter, or a recycled row
        // would keep the previous actor's state.
        assertNull(((ImageView) holder.itemView.findViewById(R.id.img_fav7)).getColorFilter());
        ((RecyclerView.Adapter) all.getAdapter()).onBindViewHolder(holder, 0);

        tap(row(all, 1).findViewById(R.id.card_view));
        // Hot_video is looked up among the activities started through the application rather than
        // through Artist_more.
        Intent videos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Hot_video.class.getName(), videos.getComponent().getClassName());
        String actor = members.getJSONObject(1).getString("id");
        assertEquals(actor, videos.getStringExtra("artist_id"));
        Hot_video hot = Robolectric.buildActivity(Hot_video.class, videos).setup().get();
        // The actor's name becomes the action bar title.
        assertEquals(members.getJSONObject(1).getString("name"), hot.getSupportActionBar().getTitle());
        RecyclerView grid = hot.findViewById(R.id.recycler_view);
        // Page one of that actor's videos: the grid must show exactly that many items, titled by
        // vid_title.
        JSONArray expected = server("VideoSongsActor&actor=" + actor + "&page=1").getJSONArray("VideoSongsActor");
        waitFor(() -> grid.getAdapter().getItemCount() == expected.length());
        assertEquals(strings(expected, "vid_title"), names(grid, R.id.text_title));
    }

    /**
     * Any failure of the lookup is rethrown unchecked, so this method can be called from the
     * lambda passed to waitFor.
     */
    private static int server_count() {
        try {
            return server("RTYNM&page=1").getInt("Count");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
