/*
 * Dialog listing the stories saved in the local database, with a delete button on each row.
 * onCreateView reloads the static fav_list from the database and hands that same list to a
 * Following_adopter whose count line shows each story's source. Both click callbacks index into
 * fav_list by adapter position, so the list and the adapter must stay in step. A tap opens
 * Saved_post with the story id and its position, and a delete removes the row from the database
 * and the list before refreshing the adapter and the empty-state text.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.Following_adopter;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import java.util.ArrayList;

/**
 * The stories saved from Fragment_FullStory. A tap opens Saved_post, which reads fav_list and so
 * needs no network.
 */
public class savedPost_list extends DialogFragment implements Following_adopter.ItemClickListener {
    /**
     * Static so another screen can reach the current saved list by position; it is replaced by a
     * fresh database read every time this view is created.
     */
    public static ArrayList<App_Model> fav_list = new ArrayList<>();
    /**
     * Used both as the toolbar title and as the title passed to Saved_post.
     */
    private static final String HEADING = "Saved Stories";
    private Following_adopter adapter_saved;
    private RecyclerView recyclerView;
    private TextView no_recent_data;
    private ViaMusic_Database db;

    public static savedPost_list newInstance() {
        return new savedPost_list();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recent_history, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(HEADING);
        toolbar.setNavigationIcon(R.drawable.icon_cross);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The shared recent_history layout has a clear-all button and a progress bar that this
        // screen does not use.
        rootView.findViewById(R.id.clear).setVisibility(View.GONE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        no_recent_data = rootView.findViewById(R.id.no_recent_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        ((AdView) rootView.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        db = new ViaMusic_Database(getActivity());
        // Rows come back newest first, since readAll orders by the table's id from high to low.
        fav_list = db.get_all_SavedPosts();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The source is kept in songsCount, as the text "null" when the story had none.
        adapter_saved = new Following_adopter(getActivity(), fav_list) {
            @Override
            protected String countOf(App_Model item) {
                // For example, a stored "null" shows "Source : Unknown", and any other text x
                // shows "Source : x".
                return "Source : " + (item.getSongsCount().equals("null") ? "Unknown" : item.getSongsCount());
            }
        };
        adapter_saved.setClickListener(this);
        recyclerView.setAdapter(adapter_saved);
        // Run after the adapter is set, so an empty table shows the no_recent_data text instead of
        // a blank list.
        showEmpty();
        return rootView;
    }

    private void showEmpty() {
        boolean empty = fav_list.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        no_recent_data.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        App_Model item = fav_list.get(position);
        Bundle args = new Bundle();
        args.putString("title", HEADING);
        // The story id is in song_id, the same column the saved table is searched and deleted by.
        args.putString("id", item.getSong_id());
        // Passed so Saved_post can find the same entry in fav_list.
        args.putInt("position", position);
        Saved_post saved_post = Saved_post.newInstance();
        saved_post.setArguments(args);
        saved_post.show(getFragmentManager(), "saved_post");
    }

    @Override
    public void img_deleteOnClick(View view, int position) {
        // The database row goes first, found by story id, then the list entry at the same
        // position; deleting by id removes every saved row that carries that id.
        db.deletSaveditem(fav_list.get(position).getSong_id());
        fav_list.remove(position);
        // A full refresh keeps the later rows, whose positions each drop by one, matched to their
        // items.
        adapter_saved.notifyDataSetChanged();
        showEmpty();
    }
}
