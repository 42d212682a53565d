/*
 * Shows the recently played entries from ViaMusic_Database in a full-screen dialog and opens
 * Video_player for a tapped entry. onCreateView reads the rows once into recent_list, binds them
 * through Adapter_recent and registers this fragment as its click listener; with no rows it hides
 * the list and shows the empty message instead. A tapped position is kept in ad_position so that,
 * when an interstitial is loaded, the ad listener's onAdClosed starts the player for that same
 * entry after the ad; otherwise the player starts at once. The clear button and the per-row delete
 * change both the database and recent_list.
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

public class Recent_History extends DialogFragment implements Adapter_recent.ItemClickListener {

    private Toolbar toolbar;
    private TextView no_recent_data;
    private ImageButton clear;
    private InterstitialAd mInterstitialAd;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Time of the last accepted card tap in elapsedRealtime milliseconds; starting at 0 lets the
     * first tap through.
     */
    private long mLastClickTime = 0;
    private Adapter_recent adapter_recent;
    /**
     * Replaced by the database result in onCreateView; the adapter, both click handlers and the ad
     * listener all index into this same list, so removals must keep it in step with the adapter.
     */
    private ArrayList<App_Model> recent_list = new ArrayList<>();
    /**
     * Position of the last accepted card tap, read by onAdClosed to pick the entry to open once
     * the interstitial is dismissed.
     */
    private int ad_position;
    private ViaMusic_Database db;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
    public static Recent_History newInstance() {
        return new Recent_History();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recent_history, container, false);
        toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(""+"Recent History");
        clear = v.findViewById(R.id.clear);
        // db is assigned further down in onCreateView, which finishes before any click can reach
        // this listener.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The table is emptied first; if that throws, recent_list and the adapter stay
                    // unchanged and only the error toast appears.
                    db.deletitemTab();
                    recent_list.clear();
                    // the adapter only exists when the list had items
                    if (adapter_recent != null) {
                        adapter_recent.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(),"All Data Clear...",Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Something Went Wrong!!",Toast.LENGTH_LONG).show();
                }

            }
        });
        toolbar.setNavigationIcon(R.drawable.icon_cross);
        db = new ViaMusic_Database(getActivity());
        progressBar = v.findViewById(R.id.progressBar);
        no_recent_data = v.findViewById(R.id.no_recent_data);
        recyclerView = v.findViewById(R.id.recycler_view);
        progressBar.setVisibility(View.VISIBLE);
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // One interstitial is requested per opened dialog, since LoadAds is called only here;
        // card_viewOnClick shows it only if it has finished loading by the time of the tap.
        LoadAds();
        // The row count picks between the list and the empty message; recent_list is only
        // reloaded, and adapter_recent only created, when at least one row exists.
        if (db.getSongsCount_in_RECENT() > 0) {
            recent_list = db.get_all_RECENT_songs();
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter_recent = new Adapter_recent(getActivity(), recent_list);
            recyclerView.setAdapter(adapter_recent);
            adapter_recent.setClickListener(this);
            progressBar.setVisibility(View.GONE);
        }else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            no_recent_data.setVisibility(View.VISIBLE);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
        // The listener reads ad_position and recent_list at close time, so it opens whatever entry
        // sits at that index when the ad is dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                super.onAdClosed();
                // If the index no longer exists in recent_list, the exception is swallowed below
                // and nothing opens.
                App_Model app_model = recent_list.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                intent.putExtra("youtube_id", app_model.getSong_url_path());
                intent.putExtra("title", app_model.getSong_name());
                intent.putExtra("position", ad_position);
                intent.putExtra("video_list", recent_list);
                startActivity(intent);
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {

        super.onCreate(paramBundle);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public void card_viewOnClick(View v, int position) {
        try {
            // Taps within 1000 ms of the last accepted one are dropped: after a tap at 5000 ms,
            // one at 5800 ms returns here and one at 6100 ms goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Set after the debounce check, so a dropped tap leaves the position that onAdClosed
            // will open.
            ad_position = position;
            // With a loaded interstitial the player is not started here; onAdClosed starts it
            // after the ad is dismissed.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }else {
                App_Model app_model = recent_list.get(position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                intent.putExtra("youtube_id", app_model.getSong_url_path());
                intent.putExtra("title", app_model.getSong_name());
                intent.putExtra("position", position);
                intent.putExtra("video_list", recent_list);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void img_deleteOnClick(View v, int position) {
        // The toast is shown before the delete runs, so it appears even when the removal below
        // fails.
        Toast.makeText(getActivity(),"delete",Toast.LENGTH_SHORT).show();
        try {
            App_Model app_model = recent_list.get(position);
            // The database row is removed first, keyed by getSong_url_path, then the same index is
            // removed from recent_list so the list matches the table.
            db.deletitem(app_model.getSong_url_path());
            recent_list.remove(position);
            adapter_recent.notifyDataSetChanged();
            // The empty message follows the database count, not recent_list; the recycler view is
            // left visible.
            if (db.getSongsCount_in_RECENT() < 1) {
                no_recent_data.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
