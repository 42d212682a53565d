/*
 * Drives the video player screen under Robolectric. The long test opens a video from the movies
 * tab, steps through its list, favourites, comments, rotates and leaves. The two shorter tests
 * check that a player destroyed in the background does not pass its video to the next one, and
 * that back after a notification opens the main screen. Expected values come from the list the
 * intent carries and from server queries on the same video ids, so the assertions follow the
 * content rather than fixed titles. Reflection through field reads the loaded video id and the
 * class-wide current id.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class PlayerTest extends AppTestBase {

    /** The player opened on the second dance video, from the movies tab. */
    private Intent openFromMovies() throws Exception {
        // The list must hold at least five entries, because the long test starts at index 1 and
        // walks forward to index 4.
        return playFromMovies(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
    }

    private static String loadedVideo(Video_player player) {
        // Two reflective hops, mPlayer and then its videoId, report what the player object was
        // actually given, not what the title view shows.
        return (String) field(field(player, "mPlayer"), "videoId");
    }

    private static int views(String videoId) throws Exception {
        // Each call queries the server again, so a repeated call sees an updated viewCount for the
        // entry whose player_content matches.
        JSONArray dance = server("HotVideoSongs&hot=15&page=1").getJSONArray("HotVideoSongs");
        for (int i = 0; i < dance.length(); i++) {
            if (dance.getJSONObject(i).getString("player_content").equals(videoId)) {
                return dance.getJSONObject(i).getInt("viewCount");
            }
        }
        // An absent id fails the test here, so a view-count check never compares against a made-up
        // default.
        throw new AssertionError(videoId);
    }

    @Test
    public void playMoveThroughTheListFavouriteCommentAndLeave() throws Exception {
        Intent open = openFromMovies();
        ArrayList<App_Model> list = (ArrayList<App_Model>) open.getSerializableExtra("video_list");
        ActivityController<Video_player> controller = Robolectric.buildActivity(Video_player.class, open).setup();
        Video_player player = controller.get();
        // mPlayer is filled in asynchronously, and reading loadedVideo before this wait would
        // dereference null.
        waitFor(() -> field(player, "mPlayer") != null);
        assertEquals(list.get(1).getVideo_id(), loadedVideo(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.pause_video).getVisibility());

        JSONArray suggested = server("VideoSeggest&vidid=" + list.get(1).getVideo_id()).getJSONArray("VideoSearch");
        RecyclerView suggestions = player.findViewById(R.id.recyview);
        // The wait is on the count first, so the titles are compared only once the adapter is
        // fully bound.
        waitFor(() -> suggestions.getAdapter().getItemCount() == suggested.length());
        assertEquals(strings(suggested, "vid_title"), names(suggestions, R.id.text_title));

        // Favourite twice: one row.
        ViaMusic_Database db = new ViaMusic_Database(player);
        tap(player.findViewById(R.id.img_fav4));
        tap(player.findViewById(R.id.img_fav4));
        assertEquals(1, db.ceckFav(list.get(1).getVideo_id()));
        // The second tap must find the row the first one added and answer with this toast instead
        // of inserting a second row.
        assertEquals("Video already added To Favourite", ShadowToast.getTextOfLatestToast());

        // Next plays the following video and counts a view for it.
        int before = views(list.get(2).getVideo_id());
        // The count was read before the tap, so the wait below passes only once the server records
        // exactly one more view, for example 40 becoming 41.
        tap(player.findViewById(R.id.next_video));
        assertEquals(list.get(2).getVideo_id(), loadedVideo(player));
        assertEquals(list.get(2).getTitle(), ((TextView) player.findViewById(R.id.textView11)).getText().toString());
        waitFor(() -> {
            try {
                return views(list.get(2).getVideo_id()) == before + 1;
            } catch (Exception e) {
                // The wait's condition cannot throw checked exceptions, so any failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });

        // At the end of a video the next one starts, and is the current one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.DURATION_MILLIS));
        assertEquals(list.get(3).getVideo_id(), loadedVideo(player));
        // Both the player and the static VIDEO_ID must move on, because the comment check below
        // queries the server for entry 3.
        assertEquals(list.get(3).getVideo_id(), field(Video_player.class, "VIDEO_ID"));

        // Comments of the current video: a short one is refused, a real one comes back listed.
        tap(player.findViewById(R.id.img_fav9));
        // Idling commits the fragment transaction, so the tagged fragment and its view exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View comments = player.getFragmentManager().findFragmentByTag("slideshow").getView();
        EditText box = comments.findViewById(R.id.edit_name);
        box.setText("nice");
        tap(comments.findViewById(R.id.img_fav66));
        assertEquals("Please Enter Valid Comment", ShadowToast.getTextOfLatestToast());
        box.setText("A lovely song to dance to");
        tap(comments.findViewById(R.id.img_fav66));
        RecyclerView posted = comments.findViewById(R.id.recycler_view);
        waitFor(() -> posted.getAdapter().getItemCount() == 1);
        assertEquals("A lovely song to dance to", names(posted, R.id.text_title).get(0));
        // The server must now hold exactly one comment for entry 3, which shows the refused text
        // was never sent and the accepted one was sent once.
        assertEquals(1, server("VideoComment&vidid=" + list.get(3).getVideo_id()).getJSONArray("Comment").length());

        // Rotated to landscape, the rebuilt player goes on with the same video, and next moves on from it.
        tap(player.findViewById(R.id.img_fav));
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange can recreate the activity, so every later check uses the returned
        // instance rather than player.
        Video_player rotated = controller.configurationChange(land).get();
        waitFor(() -> field(rotated, "mPlayer") != null);
        assertEquals(list.get(3).getVideo_id(), loadedVideo(rotated));
        tap(rotated.findViewById(R.id.next_video));
        assertEquals(list.get(4).getVideo_id(), loadedVideo(rotated));

        // Back keeps the current video in the recent list.
        rotated.onBackPressed();
        ArrayList<App_Model> recent = db.get_all_RECENT_songs();
        // The newest recent row, index 0, must be entry 4, the video playing when back was
        // pressed, not entry 1 that was first opened.
        assertEquals(list.get(4).getVideo_id(), recent.get(0).getSong_url_path());
        assertEquals(list.get(4).getTitle(), recent.get(0).getSong_name());
        assertTrue(rotated.isFinishing());
        controller.destroy();
    }

    @Test
    public void aPlayerClosedInTheBackgroundLeavesTheNextOneItsOwnVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first player runs the whole background lifecycle through to destroy on entry 1, and
        // only then does a second player open on entry 2 from the same main screen.
        Robolectric.buildActivity(Video_player.class, playFromMovies(main, 1)).setup()
                .pause().saveInstanceState(new Bundle()).stop().destroy();
        Intent open = playFromMovies(main, 2);
        ActivityController<Video_player> controller = Robolectric.buildActivity(Video_player.class, open).setup();
        waitFor(() -> field(controller.get(), "mPlayer") != null);
        // The second player must load its own entry 2, not the entry 1 left behind by the first.
        assertEquals(((ArrayList<App_Model>) open.getSerializableExtra("video_list")).get(2).getVideo_id(), loadedVideo(controller.get()));
        controller.destroy();
    }

    @Test
    public void backFromANotificationOpensTheMainScreen() throws Exception {
        // The notification extra is the only difference from a normal open, and it changes where
        // back leads.
        Intent open = openFromMovies().putExtra("notification", "1");
        ActivityController<Video_player> controller = Robolectric.buildActivity(Video_player.class, open).setup();
        controller.get().onBackPressed();
        // getNextStartedActivity returns the intent that back launched from this player.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }
}
