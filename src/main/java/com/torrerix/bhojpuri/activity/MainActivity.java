/*
 * Hosts the app's main screen. A bottom navigation bar swaps one of three fragments into
 * frame_container, and the options menu opens the other sections as dialogs. Two static fields
 * expose the coordinator layout and the navigation bar to code outside this activity; they hold
 * whatever views the most recently created instance found. Some menu items show their dialog
 * directly, and the rest go through showDialog, which attaches an argument bundle before showing
 * it.
 */
package com.torrerix.bhojpuri.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torrerix.bhojpuri.R;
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

/**
 * The main screen: three tabs (categories, actors, movies) and a menu that opens every other
 * section.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The screen's CoordinatorLayout: every "Lost Internet Connection" snackbar is shown on it.
     */
    public static View coordinate;
    /**
     * Set in onCreate and static like coordinate. It keeps referring to this activity's bar until
     * the next onCreate reassigns it.
     */
    public static BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coordinate = findViewById(R.id.coordinator);
        bottomNavigationView = findViewById(R.id.navigation);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_layout));
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Only the actors and movies ids have their own cases. Any other item id, known or
                // not, falls to the default and loads Fragment_Artist.
                switch (item.getItemId()) {
                    case R.id.navigation_actor:
                        loadFragment(Fragment_Hot.newInstance());
                        return true;
                    case R.id.navigation_movies:
                        loadFragment(Fragment_Movies.newInstance());
                        return true;
                    default:
                        loadFragment(Fragment_Artist.newInstance());
                        return true;
                }
            }
        });
        // When the activity is recreated, for example after rotation, the fragment manager
        // restores the fragment that was showing. Loading the default again here would replace the
        // restored tab.
        if (savedInstanceState == null) {
            loadFragment(Fragment_Artist.newInstance());
        }
    }

    /**
     * replace removes whatever fragment is in the container. The transaction is not added to the
     * back stack, so Back leaves the activity instead of stepping back through tabs.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh bundle is made for each click. Cases that use showDialog fill it with their own
        // keys, while the story and live TV dialogs receive it empty.
        Bundle args = new Bundle();
        switch (item.getItemId()) {
            case R.id.menu_search:
                // The first five items are shown through the framework fragment manager and get no
                // arguments. showDialog uses the support fragment manager, so every dialog passed
                // to it must be a support DialogFragment.
                Fragment_Search.newInstance().show(getFragmentManager(), "search");
                return true;
            case R.id.menu_recent:
                Recent_History.newInstance().show(getFragmentManager(), "recent");
                return true;
            case R.id.menu_favourite:
                Favourite_Videos.newInstance().show(getFragmentManager(), "favourite");
                return true;
            case R.id.menu_following:
                Following_Fragment.newInstance().show(getFragmentManager(), "following");
                return true;
            case R.id.menu_saved:
                savedPost_list.newInstance().show(getFragmentManager(), "saved");
                return true;
            case R.id.menu_story:
                showDialog(Fragment_Dialog_Story.newInstance(), args);
                return true;
            case R.id.menu_news:
                // The news section receives id "81" and the title "News". The wishes, jokes and
                // status items share one fragment class and differ only in their "mode" value.
                args.putString("id", "81");
                args.putString("title", "News");
                showDialog(News_app.newInstance(), args);
                return true;
            case R.id.menu_ring:
                showDialog(Fragment_live_tv.newInstance(), args);
                return true;
            case R.id.menu_wishes:
                args.putString("mode", "Wishes");
                showDialog(Fragment_dp_cat.newInstance(), args);
                return true;
            case R.id.menu_jokes:
                args.putString("mode", "Jokes");
                showDialog(Fragment_dp_cat.newInstance(), args);
                return true;
            case R.id.menu_status:
                args.putString("mode", "Status");
                showDialog(Fragment_dp_cat.newInstance(), args);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Arguments must be set before show, because a fragment rejects setArguments once it is
     * active. Every dialog opened here uses the same tag, "dialog".
     */
    private void showDialog(DialogFragment dialog, Bundle args) {
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
