/*
 * Lists a feed's videos in a two-column grid, loading them from SD.api_url with Volley and adding
 * pages as the user scrolls to the end. Page 1 comes from FetchJson, which clears list_actor_video
 * before parsing, and later pages come from FetchPagenationJson. Both hand the answer to
 * parseJsonFeed, which appends items, recomputes TOTAL_PAGES and refreshes the adapter built on
 * the same list. The scroll listener, the swipe refresh and the request callbacks share
 * page_count, isLoading, isLastPage and reloads, so scrolling starts no page while one is loading
 * and page answers made stale by a refresh are dropped. Tapping a video may first show an
 * interstitial ad, and then opens Video_player with the whole list.
 */
package com.torrerix.bhojpuri.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.Adapter_ArtistSinger_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hot_video extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        Adapter_ArtistSinger_video.ItemClickListener {
    private SwipeRefreshLayout refreshlayout;
    private TextView no_data;
    private GridLayoutManager mLayoutManager;
    private RecyclerView recycler_view;
    private ProgressBar progress_bar, progress_bar_pagination;
    private LinearLayout lin_main;
    private LinearLayout lin_retry;
    private ImageView btn_rety;

    private ArrayList<App_Model> list_actor_video = new ArrayList<>();
    private Adapter_ArtistSinger_video adapter_video;
    /**
     * Number of pages the feed holds, set by GettingCount from total; it stays 0 until the first
     * answer is parsed.
     */
    private int TOTAL_PAGES;
    /**
     * Item count the server reported in "Count" on the latest parsed answer.
     */
    private int total = 0;
    /**
     * Page last requested; it starts at 1 because onCreate loads page 1.
     */
    private int page_count = 1;
    /**
     * page_count as it was before a swipe refresh, so that a failed page-1 reload can put it back.
     */
    private int last_page_count = 1;
    // Counts the page-1 answers; a page asked for before the latest one is dropped.
    private int reloads;
    /**
     * True while a request started by FetchJson or FetchPagenationJson is pending; while it is
     * set, the scroll listener asks for no page.
     */
    private boolean isLoading = false;
    /**
     * Set once page_count reaches TOTAL_PAGES, so scrolling to the end stops asking for pages.
     */
    private boolean isLastPage = false;
    private String artist_id, artist_name;
    /**
     * The feed listed here: its action, and the parameter that carries artist_id. The answer holds
     * the videos under the action's name.
     */
    protected String feed_action = "VideoSongsActor", feed_param = "&actor=";
    private InterstitialAd mInterstitialAd;
    /**
     * List position of the last tapped card; the interstitial's close handler reads it to open
     * that video.
     */
    private int ad_position = 0;
    /**
     * elapsedRealtime of the last accepted card tap, used for the one-second tap filter in
     * card_viewOnClick.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_artist);

        get_intent();
        initialize_views();
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        banneradd();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        LoadAds();
        // The check runs on each scroll state change, not on each scrolled pixel, so a page is
        // asked for when a drag or fling starts or stops near the end.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                if (!SD.isInternetAvailable(getApplicationContext())) {

                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Fires when the last item is on screen. With 10 items, first visible
                        // position 6 and 4 children, 6 + 4 >= 10, so page 2 is fetched. With fewer
                        // than 10 items page 1 was not full, so no further page is asked for.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                                && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                            pagenation();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable myDrawable = getResources().getDrawable(R.drawable.toolbar_layout);
            actionBar.setBackgroundDrawable(myDrawable);
        }
    }

    private void banneradd() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The interstitial is loaded once here. Its close handler opens the video at ad_position, so a
     * tap that shows the ad still ends in Video_player.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest2);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // ad_position is read when the ad closes, not when it was shown.
                App_Model video_model = list_actor_video.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                intent.putExtra("youtube_id", video_model.getVideo_id());
                intent.putExtra("title", video_model.getTitle());
                intent.putExtra("position", ad_position);
                intent.putExtra("tag", video_model.getId());
                intent.putExtra("video_list", list_actor_video);
                startActivity(intent);
            }
        });
    }

    /**
     * artist_id is placed after feed_param in each request URL; artist_name becomes the toolbar
     * title and each item's id.
     */
    private void get_intent() {
        if (getIntent() != null) {
            artist_id = getIntent().getStringExtra("artist_id");

        }
        artist_name = getIntent().getStringExtra("artist_name");
    }

    /**
     * Appends and never replaces: FetchJson clears the list before calling here, and page answers
     * add to it. If parsing throws JSONException partway, items already added stay and setData
     * still runs, so the screen leaves its loading state.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        try {
            JSONObject jObj = new JSONObject(response);
            String Count = jObj.getString("Count");
            total = Integer.parseInt(Count);
            Log.w("count_page", Count);

            JSONArray videos = jObj.getJSONArray(feed_action);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject jsonObject = videos.getJSONObject(i);
                App_Model video_model = new App_Model();
                video_model.setTitle(jsonObject.getString("vid_title"));
                video_model.setVideo_id(jsonObject.getString("player_content"));
                video_model.setDesc(jsonObject.getString("description"));
                video_model.setThumbnail2(jsonObject.getString("viewCount"));
                video_model.setThumbnail(jsonObject.getString("duration"));
                video_model.setSong_url_path(jsonObject.getString("date_time"));
                // Every item carries the artist name as its id, and Video_player receives it as
                // the "tag" extra.
                video_model.setId(artist_name);
                list_actor_video.add(video_model);
            }
            // Runs after the items are added, so TOTAL_PAGES follows the latest "Count", on later
            // pages too.
            GettingCount(Count);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setData();
    }

    private void initialize_views() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(artist_name);
        refreshlayout = findViewById(R.id.refreshlayout);
        no_data = findViewById(R.id.no_data);
        recycler_view = findViewById(R.id.recycler_view);
        btn_rety = findViewById(R.id.btn_rety);
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar_pagination = findViewById(R.id.progress_bar_pagination);
        lin_main = findViewById(R.id.lin_main);
        lin_retry = findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);

        // Two columns, so a page of ten items fills five rows.
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given list_actor_video, which the fetches later clear and fill before
        // setData calls notifyDataSetChanged.
        adapter_video = new Adapter_ArtistSinger_video(getApplicationContext(), list_actor_video);
        adapter_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_video);
        adapter_video.setClickListener(this);

        // Retry loads page 1 again; its view is shown only after a page-1 request failed while the
        // list was empty.
        btn_rety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });

    }

    private void SetViews() {
        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    /**
     * Advances page_count before the request and marks the last page ahead of time. With
     * TOTAL_PAGES 3, the scroll that asks for page 3 also sets isLastPage, so no page 4 is asked
     * for. FetchPagenationJson's error handler undoes the increment.
     */
    private void pagenation() {
        page_count++;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }


    /**
     * Loads page 1; the initial load, the retry button and swipe refresh all come through here.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String url = SD.api_url + feed_action + feed_param + artist_id + "&page=1";
        Log.w("category_artist_url", url);
        StringRequest strRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        lin_main.setVisibility(View.VISIBLE);
                        lin_retry.setVisibility(View.GONE);
                        try {
                            refreshlayout.setRefreshing(false);
                            isLoading = false;
                            // The old items are dropped only once the new page 1 has arrived, so a
                            // failed reload leaves the list as it was.
                            list_actor_video.clear();
                            reloads++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parseJsonFeed(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    refreshlayout.setRefreshing(false);
                    // Puts back the page_count saved by onRefresh (1 on the first load) and
                    // recomputes isLastPage from it, since the refresh had reset both.
                    page_count = last_page_count;
                    isLastPage = page_count == TOTAL_PAGES;
                    isLoading = false;
                    progress_bar.setVisibility(View.GONE);

                    // If items are already shown, only the snackbar reports the failure; an empty
                    // list is replaced by the retry view.
                    if (list_actor_video.size() > 0) {
                        ShowSnackbar();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();

                    }
                } catch (Exception ignored) {
                }
            }
        });
        AppController.getInstance().addToRequestQueue(strRequest);


    }

    /**
     * Called only by FetchJson's error handler, with the same message whatever the Volley error
     * was.
     */
    private void ShowSnackbar() {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }

    private void FetchPagenationJson() {
        isLoading = true;
        // Snapshot of reloads when the request is sent; if a page-1 answer arrives before this
        // answer, the two differ.
        final int reload = reloads;
        String url = SD.api_url + feed_action + feed_param + artist_id + "&page=" + page_count;
        Log.w("FetchPagenationJson_url", url);
        StringRequest strRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (reload != reloads) return;
                        try {
                            isLoading = false;
                            parseJsonFeed(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The rollback is skipped as well, since the refresh has already set page_count to
                // 1.
                if (reload != reloads) return;
                progress_bar_pagination.setVisibility(View.GONE);
                // Steps back so that the next scroll to the end asks for the same page again;
                // isLastPage is cleared because pagenation may have set it for this page.
                page_count = page_count - 1;
                isLoading = false;
                isLastPage = false;
            }
        });
        AppController.getInstance().addToRequestQueue(strRequest);


    }

    /**
     * Switches between the no-data view and the grid, and hides both progress bars in either case.
     */
    private void setData() {
        Log.w("setData", "hey");
        try {
            if (list_actor_video.size() < 1) {
                no_data.setVisibility(View.VISIBLE);
                lin_main.setVisibility(View.GONE);
                progress_bar_pagination.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
            } else {
                lin_main.setVisibility(View.VISIBLE);
                progress_bar_pagination.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter_video.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Ten items per page: total 23 gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages, and total 20 gives
     * exactly 2. isLastPage is set when the page just loaded is the last one, for example page 1
     * of a one-page feed.
     */
    private void GettingCount(String count) {
        try {
            if (total % 10 == 0) {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            } else {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = total / 10 + 1;
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("ddddddddd", "ssssssssssss");
    }

    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getApplicationContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception ignored) {
            }
        } else {
            refreshlayout.setRefreshing(true);
            // The reset and the fetch run in a Runnable posted to the layout, so they happen after
            // the current callback returns.
            refreshlayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Saved so that FetchJson's error handler can restore page_count if
                            // the reload fails.
                            last_page_count = page_count;
                            isLastPage = false;
                            isLoading = false;
                            page_count = 1;
                            FetchJson();
                        }
                    });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar's Up arrow behaves like Back.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Empties the list shared with the adapter once the activity is destroyed.
            list_actor_video.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void card_viewOnClick(View v, int position) {
        this.ad_position = position;
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                App_Model video_model = list_actor_video.get(position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                intent.putExtra("youtube_id", video_model.getVideo_id());
                intent.putExtra("title", video_model.getTitle());
                intent.putExtra("position", position);
                intent.putExtra("tag", video_model.getId());
                intent.putExtra("video_list", list_actor_video);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareVideo(View v, int position) {
        // Shares a store link to this app, built from the package name, with the app's label as
        // the subject.
        ApplicationInfo applicationInfo = getApplicationContext().getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        String shareBody = getApplicationContext().getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
        String app = getString(R.string.app_name);
        String href = "Download the latest " + app + " app.\nDownload this at:";
        String url = "http://play.google.com/store/apps/details?id=" + shareBody;
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, href + " " + url);
        startActivity(Intent.createChooser(sendIntent, "Share link:"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls SD.deleteCache each time the activity comes to the front; a failure is only
            // logged.
            SD.deleteCache(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
