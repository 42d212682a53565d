/*
 * Checks the movies tab of the main screen. It covers the category shown first, loaded with
 * hot=15, then its paging, then a switch to the category loaded with hot=27, and last the intent a
 * tapped video starts. In between, the server is stopped while switching category and the tab is
 * left and reopened. This checks that paging then still follows the category that is shown.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.model.App_Model;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MoviesTest extends AppTestBase {

    @Test
    public void moviesByCategoryAndOpeningOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching through the static bottom navigation view replaces the fragment in the frame
        // container.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_movies);
        JSONArray dance = server("HotVideoSongs&hot=15&page=1").getJSONArray("HotVideoSongs");
        // Waiting on the dance button as well as the count makes sure the movies tab's list is the
        // one counted, not the first tab's.
        waitFor(() -> main.findViewById(R.id.dance) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == dance.length());
        assertEquals(strings(dance, "vid_title"), names(main.findViewById(R.id.recycler_view), R.id.text_title));

        // A category that fails to load, and a return to the tab, leave paging in the category shown.
        serverDown();
        // With the server down the comedy request fails; the progress bar going away marks the
        // failure as handled.
        tap(main.findViewById(R.id.comedy));
        View movies = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        waitFor(() -> movies.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        serverBack();
        // Leaving for the actor tab and coming back builds the movies tab again.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_actor);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_movies);
        waitFor(() -> main.findViewById(R.id.dance) != null);
        // The grid is looked up again, as the earlier one belongs to the replaced view.
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        scrollToEnd(grid);
        List<String> both = strings(dance, "vid_title");
        both.addAll(strings(server("HotVideoSongs&hot=15&page=2").getJSONArray("HotVideoSongs"), "vid_title"));
        // The appended page must be dance page 2 (hot=15), since comedy never loaded.
        waitFor(() -> grid.getAdapter().getItemCount() == both.size());
        assertEquals(both, names(grid, R.id.text_title));
        // White text marks the selected category button.
        assertEquals(Color.WHITE, ((Button) main.findViewById(R.id.dance)).getCurrentTextColor());

        tap(main.findViewById(R.id.comedy));
        JSONArray comedy = server("HotVideoSongs&hot=27&page=1").getJSONArray("HotVideoSongs");
        waitFor(() -> grid.getAdapter().getItemCount() == comedy.length());
        assertEquals(strings(comedy, "vid_title"), names(grid, R.id.text_title));
        assertEquals(Color.WHITE, ((Button) main.findViewById(R.id.comedy)).getCurrentTextColor());
        // The button no longer selected returns to the primary dark colour.
        assertEquals(main.getResources().getColor(R.color.colorPrimaryDark), ((Button) main.findViewById(R.id.dance)).getCurrentTextColor());

        tap(row(grid, 1).findViewById(R.id.card_view));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        // The intent carries the tapped video's player_content as youtube_id, its position 1, and
        // the whole comedy list.
        assertEquals(comedy.getJSONObject(1).getString("player_content"), play.getStringExtra("youtube_id"));
        assertEquals(1, play.getIntExtra("position", -1));
        ArrayList<App_Model> list = (ArrayList<App_Model>) play.getSerializableExtra("video_list");
        assertEquals(comedy.length(), list.size());
    }
}
