/*
 * Checks the search screen opened from the main menu. An empty query shows an error and starts
 * nothing. A query run from the keyboard lists the titles the server returns. Tapping a row opens
 * the player with that row's id, its position and the whole result list. A query with no matches
 * shows the empty message, and the cross clears the field.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.model.App_Model;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class SearchTest extends AppTestBase {

    @Test
    public void searchTitlesAndOpenAResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        shadowOf(Looper.getMainLooper()).idle();
        View search = main.getFragmentManager().findFragmentByTag("search").getView();
        AutoCompleteTextView text = search.findViewById(R.id.edit_search);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        View progress = search.findViewById(R.id.progressBar);
        View noData = search.findViewById(R.id.no_data);

        // Nothing typed: an error, and no request.
        search.findViewById(R.id.icon_search).performClick();
        assertEquals("Enter Text To Search", text.getError().toString());
        // The hidden progress bar shows that no request was started.
        assertEquals(View.GONE, progress.getVisibility());

        // A word in two titles, searched from the keyboard.
        text.setText("rani");
        // The keyboard's search action is used here, not the icon, so that path is covered too.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONArray found = server("VideoSearchAll&keywords=rani&page=1").getJSONArray("VideoSearch");
        // The data must hold exactly two matches for this word, or the count wait below could
        // never pass.
        assertEquals(2, found.length());
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(strings(found, "vid_title"), names(results, R.id.text_title));
        for (String title : names(results, R.id.text_title)) {
            // Lowercasing the title lets a match in any letter case count.
            assertTrue(title.toLowerCase().contains("rani"));
        }

        tap(row(results, 1).findViewById(R.id.card_view));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        // Row 1 was tapped, so the extras must name entry 1: its player_content, position 1 and
        // the two-item list.
        assertEquals(found.getJSONObject(1).getString("player_content"), play.getStringExtra("youtube_id"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<App_Model>) play.getSerializableExtra("video_list")).size());

        // A word in no title: the empty message.
        text.setText("qwertyuiop");
        search.findViewById(R.id.icon_search).performClick();
        // The request returns asynchronously, so the test waits on the empty view; the adapter
        // must also have dropped the earlier two rows.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());

        // The cross clears the text.
        search.findViewById(R.id.icon_cross).performClick();
        assertEquals("", text.getText().toString());
    }
}
