/*
 * Covers the three library dialogs opened from the main menu: favourites, recent and following.
 * Entries are made through the real screens, by playing and favouriting in the player or by
 * following from the category and actor lists. Each dialog's rows, taps and deletions are then
 * checked against the app's database and the intents it starts. Each test sets main, directly or
 * through playAndFavouriteTwo, before openDialog or getNextStartedActivity use it.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrerix.bhojpuri.activity.Hot_video;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Singer_video;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class LibraryTest extends AppTestBase {

    /**
     * The activity under test; dialogs are found through its fragment manager and started intents
     * through its shadow.
     */
    private MainActivity main;

    /** Plays the first two videos of the movies tab, favouriting both, and leaves the player. */
    private ArrayList<App_Model> playAndFavouriteTwo() {
        // Sets main as a side effect, so callers can open dialogs afterwards.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = playFromMovies(main, 0);
        ActivityController<Video_player> controller = Robolectric.buildActivity(Video_player.class, open).setup();
        Video_player player = controller.get();
        // The buttons are tapped only once the player's private mPlayer field is set.
        waitFor(() -> field(player, "mPlayer") != null);
        tap(player.findViewById(R.id.img_fav4));
        // Next moves to video 1 of the movies list, so the second favourite tap saves a different
        // video from the first.
        tap(player.findViewById(R.id.next_video));
        tap(player.findViewById(R.id.img_fav4));
        player.onBackPressed();
        controller.destroy();
        // The list the player was given, read back from its intent, supplies the titles and ids
        // the tests expect.
        return (ArrayList<App_Model>) open.getSerializableExtra("video_list");
    }

    private View openDialog(int menuItem, String tag) {
        // Idling the looper lets the dialog fragment commit, so the tag lookup finds it.
        shadowOf(main).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void favouritesListOpenDeleteAndClear() {
        ArrayList<App_Model> played = playAndFavouriteTwo();
        View favourites = openDialog(R.id.menu_favourite, "favourite");
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        // Newest favourite first: video 1 was favourited after video 0.
        assertEquals(Arrays.asList(played.get(1).getTitle(), played.get(0).getTitle()), names(list, R.id.text_title));

        // A tap plays that video, and next in the player moves through the favourites.
        tap(row(list, 0).findViewById(R.id.card_view));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Row 0 is the newest favourite, video 1, so its id is the one sent to the player.
        assertEquals(played.get(1).getVideo_id(), open.getStringExtra("youtube_id"));
        ActivityController<Video_player> controller = Robolectric.buildActivity(Video_player.class, open).setup();
        Video_player player = controller.get();
        waitFor(() -> field(player, "mPlayer") != null);
        tap(player.findViewById(R.id.next_video));
        // The player's current video, read through two private fields, is video 0 after next, so
        // next follows the favourites order rather than the movies list.
        assertEquals(played.get(0).getVideo_id(), field(field(player, "mPlayer"), "videoId"));
        controller.destroy();

        ViaMusic_Database db = new ViaMusic_Database(main);
        // Deleting row 0 must remove the entry from both the adapter and the database, leaving one
        // in each.
        tap(row(list, 0).findViewById(R.id.img_delete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, db.getSongsCount_in_Fav());
        // Clear must empty both the adapter and the database and confirm with a toast.
        tap(favourites.findViewById(R.id.clear));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, db.getSongsCount_in_Fav());
        assertEquals("All Data Clear...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentListsThePlayedVideoAndClears() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing an empty history works too.
        View empty = openDialog(R.id.menu_recent, "recent");
        // With no history the empty-data panel is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_recent_data).getVisibility());
        tap(empty.findViewById(R.id.clear));
        assertEquals("All Data Clear...", ShadowToast.getTextOfLatestToast());
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("recent")).dismiss();

        ArrayList<App_Model> played = playAndFavouriteTwo();
        View recent = openDialog(R.id.menu_recent, "recent");
        RecyclerView list = recent.findViewById(R.id.recycler_view);
        // Only the video playing when the player was left appears; video 0 played before next but
        // is not listed.
        assertEquals(Arrays.asList(played.get(1).getTitle()), names(list, R.id.text_title));
        tap(row(list, 0).findViewById(R.id.card_view));
        assertEquals(played.get(1).getVideo_id(), shadowOf(main).getNextStartedActivity().getStringExtra("youtube_id"));
        tap(row(list, 0).findViewById(R.id.img_delete));
        assertEquals(0, list.getAdapter().getItemCount());
        // The deletion reaches the database as well as the adapter.
        assertEquals(0, new ViaMusic_Database(main).getSongsCount_in_RECENT());
    }

    @Test
    public void followingOpensEachKindAndDeletes() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = main.findViewById(R.id.recycler_view);
        waitFor(() -> categories.getAdapter().getItemCount() == 10);
        // Follows the first category of the home list.
        tap(row(categories, 0).findViewById(R.id.img_fav7));
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_actor);
        waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        // Each row of the actor tab holds an inner list, recyclerV; this follows the first actor
        // of the first row.
        tap(row(row(main.findViewById(R.id.recycler_view), 0).findViewById(R.id.recyclerV), 0).findViewById(R.id.img_fav7));
        JSONObject category = server("HotTabs&page=1").getJSONArray("HotTabs").getJSONObject(0);
        // The expected actor is the first answer of the first question in the RTYNM answer, the
        // one tapped above.
        JSONObject actor = server("RTYNM&page=1").getJSONObject("HomeTabs").getJSONArray("question").getJSONObject(0)
                .getJSONArray("answer").getJSONObject(0);

        View following = openDialog(R.id.menu_following, "following");
        RecyclerView list = following.findViewById(R.id.recycler_view);
        // Newest follow first: the actor was followed after the category.
        assertEquals(Arrays.asList(actor.getString("name"), category.getString("name")), names(list, R.id.text_title));
        // The count column shows each entry's vidCount.
        assertEquals(Arrays.asList(actor.getString("vidCount"), category.getString("vidCount")), names(list, R.id.textView13));

        tap(row(list, 0).findViewById(R.id.card_view));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Hot_video.class.getName(), open.getComponent().getClassName());
        // An actor opens Hot_video with its id.
        assertEquals(actor.getString("id"), open.getStringExtra("artist_id"));
        tap(row(list, 1).findViewById(R.id.card_view));
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(Singer_video.class.getName(), open.getComponent().getClassName());
        // A category opens Singer_video with both its id and its name.
        assertEquals(category.getString("id"), open.getStringExtra("artist_id"));
        assertEquals(category.getString("name"), open.getStringExtra("artist_name"));

        // Deleting row 0 twice removes both entries, as the remaining one moves up to row 0.
        tap(row(list, 0).findViewById(R.id.img_delete));
        tap(row(list, 0).findViewById(R.id.img_delete));
        assertEquals(0, new ViaMusic_Database(main).getSongsCount_in_Fol());
        // With nothing left, the empty message is shown.
        assertEquals("No Following Found", ((android.widget.TextView) following.findViewById(R.id.no_recent_data)).getText().toString());
    }
}
