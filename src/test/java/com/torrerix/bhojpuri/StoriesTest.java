/*
 * Drives MainActivity under Robolectric through the story screens: picking a category from the
 * menu, listing and paging its stories, switching sub-category with the spinner, reading and
 * copying a story, posting comments and saving a story. Each test starts with openFirstCategory,
 * which builds the activity and fills controller and main. After that, every check compares what
 * the views show with the JSON that server(...) returns for the same query. Fragments are looked
 * up by tag only after the main looper has been idled, so that queued transactions have run first.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.util.SD;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class StoriesTest extends AppTestBase {

    /**
     * Null until openFirstCategory runs, and close calls destroy on it, so every test has to open
     * a category first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Closing the screens empties the story list that the app keeps in a static field. */
    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Idling the main looper first lets pending fragment transactions and posted work finish. A
     * tag with no fragment ends in a NullPointerException rather than a null view.
     */
    private View shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    /** The list of the first story category, from the main screen's menu. */
    private View openFirstCategory() throws Exception {
        // setup() takes the activity through create, start and resume, so its menu and fragment
        // manager are usable straight away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(main).clickMenuItem(R.id.menu_story);
        // The story menu item opens the category list as a fragment tagged "dialog".
        RecyclerView categories = shown("dialog").findViewById(R.id.recycler_view);
        JSONArray expected = server("StoryCat&page=1").getJSONArray("StoryCat");
        // The list fills asynchronously, so the test waits until it has as many rows as the
        // StoryCat page 1 reply has entries.
        waitFor(() -> categories.getAdapter().getItemCount() == expected.length());
        tap(row(categories, 0).findViewById(R.id.card_view));
        // Tapping the first category card opens a "slideshow" fragment whose toolbar title must be
        // that category's name.
        View stories = shown("slideshow");
        assertEquals(expected.getJSONObject(0).getString("name"), ((Toolbar) stories.findViewById(R.id.toolbar)).getTitle());
        return stories;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void storiesOfACategoryAndOfASubCategoryAndAStoryWithComments() throws Exception {
        View stories = openFirstCategory();
        RecyclerView list = stories.findViewById(R.id.recycler_view);
        // The first category is expected to load with story=57 and mode=3, and its first page
        // holds 10 stories in server order.
        JSONObject all = server("FullStoryyy&story=57&page=1&mode=3");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(strings(all.getJSONArray("FullStory"), "title"), names(list, R.id.text_title));

        Spinner spinner = stories.findViewById(R.id.spinner);
        // The spinner holds one entry per item of the reply's List array.
        assertEquals(strings(all.getJSONArray("List"), "name").size(), spinner.getAdapter().getCount());
        // Choosing entry 1 reloads the list from that sub-category's id, with no mode parameter.
        spinner.setSelection(1);
        JSONArray sub = server("FullStoryyy&story=" + all.getJSONArray("List").getJSONObject(1).getString("id") + "&page=1")
                .getJSONArray("FullStory");
        waitFor(() -> list.getAdapter().getItemCount() == sub.length());
        assertEquals(strings(sub, "title"), names(list, R.id.text_title));

        tap(row(list, 0).findViewById(R.id.card_view));
        // The story screen is added under the same "slideshow" tag, and this lookup is expected to
        // find it rather than the list.
        View story = shown("slideshow");
        JSONObject first = server("SingleStory&story=" + sub.getJSONObject(0).getString("id")).getJSONArray("SingleStory").getJSONObject(0);
        String title = first.getString("title");
        waitFor(() -> text(story, R.id.textView20).equals(title));
        // The message arrives as HTML, so the screen is expected to show the text of SD.fromHtml,
        // not the raw markup.
        assertEquals(SD.fromHtml(first.getString("message")).toString(), text(story, R.id.txt_story));

        tap(story.findViewById(R.id.floatingActionButton));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip only has to begin with the raw message, so text appended after it does not fail
        // the check.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(first.getString("message")));

        // A short comment is refused; a real one is kept by the server and listed.
        EditText box = story.findViewById(R.id.edit_name);
        box.setText("good");
        tap(story.findViewById(R.id.img_fav66));
        // A four-letter comment is rejected with a toast and is not posted.
        assertEquals("Please Enter Valid Comment", ShadowToast.getTextOfLatestToast());
        box.setText("What a touching story");
        tap(story.findViewById(R.id.img_fav66));
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        // The newest comment comes first, both in the on-screen list and in the server's Comment
        // array.
        waitFor(() -> comments.getAdapter().getItemCount() > 0 && "What a touching story".equals(names(comments, R.id.text_title).get(0)));
        assertEquals("What a touching story", server("SingleStory&story=" + sub.getJSONObject(0).getString("id"))
                .getJSONArray("Comment").getJSONObject(0).getString("comment"));

        // Next moves to the story with the second id of the sub-category list.
        tap(story.findViewById(R.id.next));
        String second = server("SingleStory&story=" + sub.getJSONObject(1).getString("id")).getJSONArray("SingleStory")
                .getJSONObject(0).getString("title");
        waitFor(() -> text(story, R.id.textView20).equals(second));

        // A comment whose post fails once the story is closed is reported, and nothing breaks.
        serverDown();
        box.setText("Posted as the story closes");
        tap(story.findViewById(R.id.img_fav66));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("slideshow")).dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> "No Internet Please Check and Retry.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedReloadStopsTheSpinnerAndPagingGoesOnWithTheCategoryShown() throws Exception {
        View stories = openFirstCategory();
        RecyclerView list = stories.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        List<String> titles = names(list, R.id.text_title);

        serverDown();
        // Both the category dialog and the story list are SwipeRefreshLayout.OnRefreshListener
        // instances, so each can be refreshed by calling onRefresh directly.
        for (String tag : new String[]{"dialog", "slideshow"}) {
            Fragment screen = main.getSupportFragmentManager().findFragmentByTag(tag);
            // The count is read before each refresh so that the wait expects exactly one new
            // toast, "error", per failed reload.
            int toasts = ShadowToast.shownToastCount();
            ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
            assertEquals("error", ShadowToast.getTextOfLatestToast());
            // The refresh spinner must be stopped even though the load failed.
            assertFalse(((SwipeRefreshLayout) screen.getView().findViewById(R.id.refreshlayout)).isRefreshing());
        }
        // Another category that fails to load leaves this one's stories, and their next page.
        int toasts = ShadowToast.shownToastCount();
        ((Spinner) stories.findViewById(R.id.spinner)).setSelection(1, false);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        serverBack();
        scrollToEnd(list);
        // Paging after the failure still continues category 57, so page 2 is appended after the
        // titles of page 1.
        titles.addAll(strings(server("FullStoryyy&story=57&page=2").getJSONArray("FullStory"), "title"));
        waitFor(() -> list.getAdapter().getItemCount() == titles.size());
        assertEquals(titles, names(list, R.id.text_title));
    }

    @Test
    public void aSavedStoryIsReadWithoutTheNetwork() throws Exception {
        View stories = openFirstCategory();
        RecyclerView list = stories.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Opens the second story of the first page.
        tap(row(list, 1).findViewById(R.id.card_view));
        View story = shown("slideshow");
        JSONObject server = server("SingleStory&story=" + server("FullStoryyy&story=57&page=1").getJSONArray("FullStory")
                .getJSONObject(1).getString("id")).getJSONArray("SingleStory").getJSONObject(0);
        String title = server.getString("title");
        waitFor(() -> text(story, R.id.textView20).equals(title));
        tap(story.findViewById(R.id.saved));
        // The second tap on saved is refused with a toast, and the database still holds one saved
        // entry.
        tap(story.findViewById(R.id.saved));
        assertEquals("This is already added To Your Saved Post", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new ViaMusic_Database(main).getSongsCount_in_Saved());

        shadowOf(main).clickMenuItem(R.id.menu_saved);
        shadowOf(Looper.getMainLooper()).idle();
        // The saved screens sit in the framework fragment manager, not the support one used for
        // the story screens.
        RecyclerView saved = main.getFragmentManager().findFragmentByTag("saved").getView().findViewById(R.id.recycler_view);
        assertEquals(server.getString("title"), names(saved, R.id.text_title).get(0));
        assertEquals("null", server.getString("source"));
        // A source that comes back as the string "null" is shown as "Source : Unknown".
        assertEquals("Source : Unknown", names(saved, R.id.textView13).get(0));
        tap(row(saved, 0).findViewById(R.id.card_view));
        shadowOf(Looper.getMainLooper()).idle();
        View post = main.getFragmentManager().findFragmentByTag("saved_post").getView();
        assertEquals(server.getString("title"), text(post, R.id.textView20));
        // The saved post shows the stored title and message under the toolbar title "Saved
        // Stories", and its copy button works as on the live story screen.
        assertEquals("Saved Stories", ((Toolbar) post.findViewById(R.id.toolbar)).getTitle());
        assertEquals(SD.fromHtml(server.getString("message")).toString(), text(post, R.id.txt_story));
        tap(post.findViewById(R.id.floatingActionButton));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(server.getString("message")));
    }
}
