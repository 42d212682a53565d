/*
 * Covers the first-run notice and the main screen's navigation. On the notice, the link opens a
 * viewer, and the accept button stores a login flag in the "mine" preferences and moves on to the
 * main screen. A second launch reads that flag and forwards at once. The navigation test selects
 * each bottom tab and clicks each menu entry, then checks what each produced. Five screens are
 * found by tag in the framework fragment manager; the rest are found among the support fragments,
 * identified by class and arguments.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torrerix.bhojpuri.activity.Login_activity;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.fragment.Favourite_Videos;
import com.torrerix.bhojpuri.fragment.Following_Fragment;
import com.torrerix.bhojpuri.fragment.Fragment_Artist;
import com.torrerix.bhojpuri.fragment.Fragment_Dialog_Story;
import com.torrerix.bhojpuri.fragment.Fragment_Hot;
import com.torrerix.bhojpuri.fragment.Fragment_Movies;
import com.torrerix.bhojpuri.fragment.Fragment_Search;
import com.torrerix.bhojpuri.fragment.Fragment_dp_cat;
import com.torrerix.bhojpuri.fragment.Fragment_live_tv;
import com.torrerix.bhojpuri.fragment.News_app;
import com.torrerix.bhojpuri.fragment.Recent_History;
import com.torrerix.bhojpuri.fragment.savedPost_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void acceptingThePolicyOpensTheMainScreenAndIsRemembered() {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        login.findViewById(R.id.textView5).performClick();
        // The policy link leaves the app through a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());

        login.findViewById(R.id.button4).performClick();
        // The flag must already be stored here, because the second launch below depends on it.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mine", Context.MODE_PRIVATE).getBoolean("login", false));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // This instance is built after the flag is set, so it must forward at once without waiting
        // for a tap.
        Login_activity again = Robolectric.buildActivity(Login_activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachTabAndEachMenuEntryOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any selection the frame shows Fragment_Artist, and the category tab later shows
        // the same class.
        assertTrue(shownTab(main) instanceof Fragment_Artist);
        // bottomNavigationView is a static field, so the tab is selected without going through the
        // instance.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_actor);
        assertTrue(shownTab(main) instanceof Fragment_Hot);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_movies);
        assertTrue(shownTab(main) instanceof Fragment_Movies);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_category);
        assertTrue(shownTab(main) instanceof Fragment_Artist);

        for (int item : new int[]{R.id.menu_search, R.id.menu_recent, R.id.menu_favourite, R.id.menu_following,
                R.id.menu_saved, R.id.menu_story, R.id.menu_news, R.id.menu_ring, R.id.menu_wishes, R.id.menu_jokes,
                R.id.menu_status}) {
            // clickMenuItem returns true only if the activity handled the entry.
            assertTrue(shadowOf(main).clickMenuItem(item));
        }
        // A single idle after all the clicks commits every queued transaction.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> framework = new ArrayList<>();
        // A missing tag would make findFragmentByTag return null and fail the test on getClass.
        for (String tag : new String[]{"search", "recent", "favourite", "following", "saved"}) {
            framework.add(main.getFragmentManager().findFragmentByTag(tag).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList(Fragment_Search.class.getSimpleName(), Recent_History.class.getSimpleName(),
                Favourite_Videos.class.getSimpleName(), Following_Fragment.class.getSimpleName(),
                savedPost_list.class.getSimpleName()), framework);

        List<String> dialogs = new ArrayList<>();
        // The expected list follows the click order, and fragments of the same class, dp_cat and
        // News_app, are told apart by their arguments.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_dp_cat) {
                dialogs.add("dp_cat " + fragment.getArguments().getString("mode"));
            } else if (fragment instanceof News_app) {
                dialogs.add("news " + fragment.getArguments().getString("id"));
            } else if (fragment instanceof Fragment_Dialog_Story || fragment instanceof Fragment_live_tv) {
                dialogs.add(fragment.getClass().getSimpleName());
            }
        }
        assertEquals(Arrays.asList("Fragment_Dialog_Story", "news 81", "Fragment_live_tv", "dp_cat Wishes",
                "dp_cat Jokes", "dp_cat Status"), dialogs);
    }

    private static Object shownTab(MainActivity main) {
        // Selecting a tab commits its transaction later, so idling first lets findFragmentById see
        // the new tab.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
