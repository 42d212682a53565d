package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.SD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the picture dialogs from the menu: jokes, status and wishes. Each lists categories from
 * AllShareCat with its own mode, and a category then opens its pictures from AllCatWallpapers and
 * the slideshow. The second test stops the server to check that failed refreshes stop the spinner
 * with an error toast. It also checks that a failed category change leaves the category shown, and
 * its paging, in place. Items are compared through the fragments' private list_wallpaper field, as
 * full image URLs built with SD's prefixes appear in no text view.
 */
public class PicturesTest extends AppTestBase {

    private MainActivity main;

    /**
     * Idles first so the fragment transaction from the last click commits before the lookup.
     */
    private Fragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> thumbnails(Fragment fragment) {
        List<String> thumbnails = new ArrayList<>();
        for (App_Model item : (ArrayList<App_Model>) field(fragment, "list_wallpaper")) {
            thumbnails.add(item.getThumbnail());
        }
        return thumbnails;
    }

    /**
     * Opens a mode from the menu, checks the dialog's title and category banners, and returns the
     * dialog fragment for further taps.
     */
    private Fragment openMode(int menuItem, String mode, String title) throws Exception {
        shadowOf(main).clickMenuItem(menuItem);
        // All three modes show their categories under the same tag, "dialog".
        Fragment categories = shown("dialog");
        assertEquals(title, ((Toolbar) categories.getView().findViewById(R.id.toolbar)).getTitle());
        JSONArray expected = server("AllShareCat&page=1&mode=" + mode).getJSONArray("AllShareCat");
        RecyclerView grid = categories.getView().findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == expected.length());
        List<String> banners = new ArrayList<>();
        for (String banner : strings(expected, "banner")) {
            // Each expected banner is SD.image_url_wallpaper_category followed by the server's
            // banner file name.
            banners.add(SD.image_url_wallpaper_category + banner);
        }
        assertEquals(banners, thumbnails(categories));
        return categories;
    }

    @Test
    public void eachModeItsCategoriesACategorysPicturesAndTheSlideshow() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three modes are opened in turn on one activity, each replacing the last under the
        // same tag.
        openMode(R.id.menu_jokes, "Jokes", "Viral Picture");
        openMode(R.id.menu_status, "Status", "Status");
        Fragment wishes = openMode(R.id.menu_wishes, "Wishes", "Best Wishes");

        tap(row(wishes.getView().findViewById(R.id.recycler_view), 0).findViewById(R.id.card_view));
        Fragment pictures = shown("dppreview");
        // The expected pictures come from wallcat=13, the category the first wishes row must open.
        JSONObject festival = server("AllCatWallpapers&wallcat=13&page=1");
        RecyclerView grid = pictures.getView().findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        List<String> files = new ArrayList<>();
        for (String file : strings(festival.getJSONArray("AllCatWallpapers"), "wallpapers")) {
            // Each expected picture is SD.image_url_wallpaper_big followed by the server's file
            // name.
            files.add(SD.image_url_wallpaper_big + file);
        }
        assertEquals(files, thumbnails(pictures));
        // The spinner holds one entry for each item of the answer's List array.
        assertEquals(festival.getJSONArray("List").length(),
                ((Spinner) pictures.getView().findViewById(R.id.spinner)).getAdapter().getCount());

        tap(row(grid, 2).findViewById(R.id.card_view));
        ViewPager slides = (ViewPager) shown("slideshow").getView();
        // The slideshow holds the ten loaded pictures and opens at the tapped one, position 2.
        assertEquals(10, slides.getAdapter().getCount());
        assertEquals(2, slides.getCurrentItem());
    }

    @Test
    public void aFailedReloadStopsTheSpinnerAndPagingGoesOnWithTheCategoryShown() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment wishes = openMode(R.id.menu_wishes, "Wishes", "Best Wishes");
        tap(row(wishes.getView().findViewById(R.id.recycler_view), 0).findViewById(R.id.card_view));
        Fragment pictures = shown("dppreview");
        RecyclerView grid = pictures.getView().findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Kept so the second page can be appended to the expectation later.
        List<String> festival = thumbnails(pictures);

        serverDown();
        // Both the category dialog and the pictures dialog must handle a failed refresh the same
        // way.
        for (Fragment screen : new Fragment[]{wishes, pictures}) {
            // Counting toasts rather than reading only the latest, as the latest is already
            // "error" after the first round.
            int toasts = ShadowToast.shownToastCount();
            ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
            assertEquals("error", ShadowToast.getTextOfLatestToast());
            assertFalse(((SwipeRefreshLayout) screen.getView().findViewById(R.id.refreshlayout)).isRefreshing());
        }
        // Another category that fails to load leaves this one's pictures, and their next page.
        int toasts = ShadowToast.shownToastCount();
        ((Spinner) pictures.getView().findViewById(R.id.spinner)).setSelection(1, false);
        // A new toast marks the failed load for the other category.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        serverBack();
        // The scroll comes after the server is back, so the next page can load.
        scrollToEnd(grid);
        for (String file : strings(server("AllCatWallpapers&wallcat=13&page=2").getJSONArray("AllCatWallpapers"), "wallpapers")) {
            festival.add(SD.image_url_wallpaper_big + file);
        }
        // The second page must append to category 13's pictures with the first page still in
        // place.
        waitFor(() -> grid.getAdapter().getItemCount() == festival.size());
        assertEquals(festival, thumbnails(pictures));
    }
}
