/*
 * Lists followed entries in a full-screen dialog, reading them from ViaMusic_Database into
 * fav_list and showing them through Following_adopter, with a banner ad and a preloaded
 * interstitial. A tapped row opens one of three activities, chosen by its getVideo_id value, and
 * passes its getSong_id and getSong_name as the artist id and name. If the interstitial is ready,
 * the ad plays first and onAdClosed makes the same choice using ad_position. The clear button
 * empties the table and the list, and a row's delete control removes one entry from both.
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
import com.torrerix.bhojpuri.activity.Hot_video;
import com.torrerix.bhojpuri.activity.Singer_video;
import com.torrerix.bhojpuri.activity.Status_video;
import com.torrerix.bhojpuri.adapter.Following_adopter;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.ViaMusic_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Following_Fragment extends DialogFragment implements Following_adopter.ItemClickListener {

    private RecyclerView recyclerView;
    private Following_adopter adapter_following;

    private Toolbar toolbar;
    private TextView no_recent_data;
    private ProgressBar progressBar;
    private ViaMusic_Database db;
    private LinearLayoutManager mLayoutManager;
    private ImageButton clear;

    private long mLastClickTime = 0;
    /**
     * Despite its name, this holds the followed entries; the adapter, click handlers and ad
     * listener all share it.
     */
    private ArrayList<App_Model> fav_list = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Row of the latest tap, read by the interstitial's close handler.
     */
    private int ad_position;

    public Following_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public static Following_Fragment newInstance() {
        return new Following_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recent_history, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("Your Following");

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ///load intrest adds
        LoadAds();

        clear = rootView.findViewById(R.id.clear);

        // The listener is registered before db is assigned below; it reads db only when tapped,
        // after onCreateView has returned.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    db.deletFolitemtab();
                    // Clearing in place keeps the adapter's reference valid; assigning a new list
                    // would leave the adapter showing the old rows.
                    fav_list.clear();

                    // the adapter only exists when the list had items
                    if (adapter_following != null) {
                        adapter_following.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "All Data Clear...", Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something Went Wrong!!", Toast.LENGTH_LONG).show();

                }

            }
        });

        toolbar.setNavigationIcon(R.drawable.icon_cross);
        db = new ViaMusic_Database(getActivity());
        progressBar = rootView.findViewById(R.id.progressBar);
        no_recent_data = rootView.findViewById(R.id.no_recent_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);


        progressBar.setVisibility(View.VISIBLE);



        // If the count or the read throws, the exception is only printed and the progress bar
        // stays visible.
        try {

            // The list and adapter are set up only when the table has rows; otherwise
            // adapter_following stays null and the empty message is shown.
            if (db.getSongsCount_in_Fol() > 0) {
                // fav_list is replaced before the adapter is built, so both refer to the same list
                // afterwards.
                fav_list = db.get_all_FolVideos();

                recyclerView.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);  // LinearLayout manager
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter_following = new Following_adopter(getActivity(), fav_list);
                recyclerView.setAdapter(adapter_following);
                adapter_following.setClickListener(this);

                progressBar.setVisibility(View.GONE);


            } else {
                // With no rows, adapter_following stays null and only the empty message shows.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                no_recent_data.setText(getString(R.string.nodatafound));
                no_recent_data.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Following_Fragment.this.dismiss();
            }
        });


        return rootView;
    }


    private void LoadAds(){
        // Built on the application context and loaded when the view is created, so it may be ready
        // by the first tap; each onCreateView makes a new one.
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                try {
                    // Repeats the dispatch in card_viewOnClick for the row in ad_position; any
                    // exception is swallowed without being printed.
                    App_Model item = fav_list.get(ad_position);
                    // Matches ignore case: "HotTabs" opens Singer_video, "singers" opens
                    // Status_video and "Actor" opens Hot_video. Any other value, such as "Actors",
                    // opens nothing.
                    if(item.getVideo_id().equalsIgnoreCase("HotTabs")){
                        Intent intent = new Intent(AppController.getInstance(), Singer_video.class);
                        intent.putExtra("artist_id", item.getSong_id());
                        intent.putExtra("artist_name", item.getSong_name());
                        startActivity(intent);

                    }else  if(item.getVideo_id().equalsIgnoreCase("singers")){

                        Intent intent = new Intent(AppController.getInstance(), Status_video.class);
                        intent.putExtra("artist_id", item.getSong_id());
                        intent.putExtra("artist_name", item.getSong_name());

                        startActivity(intent);

                    }else  if(item.getVideo_id().equalsIgnoreCase("Actor")){

                        Intent intent = new Intent(AppController.getInstance(), Hot_video.class);
                        intent.putExtra("artist_id", item.getSong_id());
                        intent.putExtra("artist_name", item.getSong_name());
                        startActivity(intent);

                    }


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
        // ad_position is set before the debounce check, so a tap that check drops still changes
        // which row a pending ad close opens.
        ad_position = position;




        try {
            // Taps within 1000 ms of the last accepted one are ignored, so one double tap cannot
            // start two activities.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // A loaded interstitial is shown and the activity is started by onAdClosed; otherwise
            // the row's activity starts now.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {

            App_Model item = fav_list.get(position);
            // Same mapping as in onAdClosed; a null getVideo_id throws inside the try and is only
            // printed.
            if (item.getVideo_id().equalsIgnoreCase("HotTabs")) {

                Intent intent = new Intent(AppController.getInstance(), Singer_video.class);
                intent.putExtra("artist_id", item.getSong_id());
                intent.putExtra("artist_name", item.getSong_name());
                startActivity(intent);
            } else if (item.getVideo_id().equalsIgnoreCase("singers")) {

                Intent intent = new Intent(AppController.getInstance(), Status_video.class);
                intent.putExtra("artist_id", item.getSong_id());
                intent.putExtra("artist_name", item.getSong_name());

                startActivity(intent);

            } else if (item.getVideo_id().equalsIgnoreCase("Actor")) {
                Intent intent = new Intent(AppController.getInstance(), Hot_video.class);
                intent.putExtra("artist_id", item.getSong_id());
                intent.putExtra("artist_name", item.getSong_name());
                startActivity(intent);

            }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void img_deleteOnClick(View view, int position) {

        // The toast appears before the removal is tried, so it shows even if the removal fails.
        Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();

        try {

            App_Model item = fav_list.get(position);
            // Followed rows are deleted by getSong_id, then the same index is removed from
            // fav_list and the adapter redrawn.
            db.deletFolitem(item.getSong_id());
            fav_list.remove(position);
            adapter_following.notifyDataSetChanged();
            // The count is read again from the database; at zero the empty message appears, while
            // the recycler view stays visible.
            if (db.getSongsCount_in_Fol() < 1) {
                no_recent_data.setText("No Following Found");
                no_recent_data.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


}
