/*
 * Lists the saved favourite videos in a full-screen dialog, reading them from ViaMusic_Database
 * into fav_list and showing them through Adapter_recent, with a banner ad and a preloaded
 * interstitial. A tapped row opens Video_player with the whole list and that row's position. If
 * the interstitial is ready, the ad plays first and ad_position carries the row to the ad's close
 * handler. The clear button empties the table and the list, and a row's delete control removes one
 * favourite from both. The adapter, click handlers and ad listener share fav_list, so it is
 * changed in place after the adapter exists.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.adapter.Adapter_recent;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.ViaMusic_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Favourite_Videos extends DialogFragment implements Adapter_recent.ItemClickListener {

    private RecyclerView recyclerView;
    private Adapter_recent adapter_recent;
    private ArrayList<App_Model> fav_list = new ArrayList<>();
    private Toolbar toolbar;
    private TextView no_recent_data;
    private ProgressBar progressBar;
    private ViaMusic_Database db;
    private LinearLayoutManager mLayoutManager;
    private ImageButton clear;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock; 0 lets the first tap through.
     */
    private long mLastClickTime = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Row of the last accepted tap, read by the interstitial's close handler.
     */
    private int ad_position;


    public Favourite_Videos() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists, so its window can take the DialogAnimation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public static Favourite_Videos newInstance() {
        return new Favourite_Videos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recent_history, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        clear = rootView.findViewById(R.id.clear);

        toolbar.setTitle("Favourite Videos");
        toolbar.setNavigationIcon(R.drawable.icon_cross);
        // db is created before the count query below and before the clear button can be tapped.
        db = new ViaMusic_Database(getActivity());
        progressBar = rootView.findViewById(R.id.progressBar);
        no_recent_data = rootView.findViewById(R.id.no_recent_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);


        progressBar.setVisibility(View.VISIBLE);


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    db.deletFavitemTab();
                    fav_list.clear();
                    // the adapter only exists when the list had items
                    if (adapter_recent != null) {
                        adapter_recent.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "All Data Clear...", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something Went Wrong!!", Toast.LENGTH_LONG).show();

                }
            }
        });

        //////load adds
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LoadAds();
        //////// load things
        if (db.getSongsCount_in_Fav() > 0) {
            // fav_list is replaced by the query result before the adapter is built, so both refer
            // to the same list from here on.
            fav_list = db.get_all_FavouriteVideos();

            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);  // LinearLayout manager
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter_recent = new Adapter_recent(getActivity(), fav_list);
            recyclerView.setAdapter(adapter_recent);
            adapter_recent.setClickListener(this);

            progressBar.setVisibility(View.GONE);


        } else {
            // With no rows, no adapter is created, so adapter_recent stays null and only the empty
            // message shows.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            no_recent_data.setText(getString(R.string.nodatafound));
            no_recent_data.setVisibility(View.VISIBLE);

        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Favourite_Videos.this.dismiss();
            }
        });


        return rootView;
    }

    private void LoadAds(){
        // Built on the application context from AppController and loaded when the view is created,
        // so it may be ready by the first tap; each onCreateView builds a new one.
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        // On close, the row in ad_position is opened with the same extras as a direct tap. Any
        // exception, such as a position past a list emptied by clear, is swallowed without being
        // printed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();
                    App_Model item  = fav_list.get(ad_position);

                    Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                    intent.putExtra("youtube_id", item. getSong_url_path());
                    intent.putExtra("title", item .getSong_name());
                    intent.putExtra("position", ad_position);
                    intent.putExtra("video_list", fav_list);
                    startActivity(intent);
                } catch ( Exception e) { }

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NORMAL with the wallpaper theme sets how the dialog window is drawn.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = R.style.MyMaterialTheme_wallpaper;
        setStyle(style, theme);
    }


    @Override
    public void card_viewOnClick(View view, int position) {
        try {
            // Taps within 1000 ms of the last accepted one are dropped, so a double tap cannot
            // open the player or the ad twice.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            ad_position = position;
            // A loaded interstitial is shown and the player starts from onAdClosed; otherwise the
            // player opens now.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {

                App_Model item = fav_list.get(position);

                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                // The video id comes from getSong_url_path and the title from getSong_name, and
                // the full list and the index are passed along with them.
                intent.putExtra("youtube_id", item.getSong_url_path());
                intent.putExtra("title", item.getSong_name());
                intent.putExtra("position", position);
                intent.putExtra("video_list", fav_list);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void img_deleteOnClick(View view, int position) {




        // The toast appears before the removal is tried, so it shows even if the removal fails.
        Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();

        try {
            App_Model item = fav_list.get(position);

            // The database row is matched by getSong_url_path, then the same index is removed from
            // fav_list and the adapter redrawn.
            db.deletFavitem(item.getSong_url_path());
            fav_list.remove(position);
            adapter_recent.notifyDataSetChanged();
            // The count is read again from the database; at zero the empty message appears.
            if (db.getSongsCount_in_Fav() < 1) {
                no_recent_data.setText("No Favourite Videos Found");
                no_recent_data.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


}
