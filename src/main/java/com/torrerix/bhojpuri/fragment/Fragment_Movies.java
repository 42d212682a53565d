/*
 * Shows a two-column grid of videos loaded ten to a page from SD.api_url, either the Movies list
 * or a HotVideoSongs category chosen with five buttons. FetchJson asks for page 1, clears the
 * static list_video when the answer arrives and hands the text to parseJsonFeed. Scrolling to the
 * end calls pagenation, which raises page_count, and FetchPagenationJson appends that page through
 * the same parser. The parser recomputes TOTAL_PAGES in GettingCount and redraws through setData,
 * while isLoading and isLastPage gate further requests. Tapping an item shows an interstitial ad
 * when one is loaded, and otherwise opens Video_player directly.
 */
package com.torrerix.bhojpuri.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.adapter.Adapter_ArtistSinger_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Movies extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_ArtistSinger_video.ItemClickListener {

    private RecyclerView recycler_view;
    /**
     * list_video is static, so its items survive onDetach and view recreation, and all instances
     * of this fragment share it. The adapter holds the same list, so every change must be followed
     * by notifyDataSetChanged.
     */
    public static ArrayList<App_Model> list_storylist = new ArrayList<>();
    /**
     * Built in initialize_views over list_video, then replaced in SetViews when cached items are
     * reused; the click listener is set again each time.
     */
    private Adapter_ArtistSinger_video adapter_video;
    private SwipeRefreshLayout refreshlayout;
    private static ArrayList<App_Model> list_video = new ArrayList<>();
    /**
     * The Count value from the last parsed response, from which GettingCount derives the page
     * total.
     */
    private int total = 0;
    /**
     * Number of ten-item pages, rounded up from total; pagenation and GettingCount compare
     * page_count against it.
     */
    private int TOTAL_PAGES;
    private String NextPageToken = "";
    /**
     * The page last asked for. pagenation raises it before the request, and a failed page request
     * lowers it again.
     */
    private int page_count = 1;
    /**
     * True while a request is in flight; the scroll listener asks for no further page while it is
     * set.
     */
    private boolean isLoading = false;
    private ProgressBar progress_bar, progress_bar_pagination;
    /**
     * Once set, the scroll listener stops asking for pages until a reload or category change
     * clears it.
     */
    private boolean isLastPage = false;
    /**
     * page_count as it was just before a reset to page 1, so FetchJson's error handler can roll
     * back to it.
     */
    private int last_page_count = 1;
    private Toolbar toolbar;
    private LinearLayout lin_main, lin_retry;
    private Button dance, movie, comedy, hot, all;
    /**
     * Index of the tapped item, kept so the ad's close listener knows which video to open.
     */
    int ad_position;
    /**
     * Shared by the five category buttons and the item taps, so any tap within 1000 ms of an
     * accepted one is ignored.
     */
    private long mLastClickTime = 0;
    private String id;
    /**
     * True from onDetach until the next SetViews; a failed page request reads it to decide whether
     * page_detach must follow page_count.
     */
    private boolean condition = false;
    /**
     * Static copies of page_count and TOTAL_PAGES written in onDetach and read back in SetViews.
     */
    private static int page_detach;
    private static int total_new;
    private String title;
    /**
     * -1 selects the Movies endpoint; any other value is sent as the hot parameter of
     * HotVideoSongs. SetViews sets it to 15 when there is nothing to show.
     */
    private static byte tabid = -1;
    // The category whose items list_video holds; a failed category change goes back to it.
    private static byte shown_tabid;
    // Counts the page-1 answers; a page asked for before the latest one is dropped.
    private static int reloads;
    private GridLayoutManager mLayoutManager;
    /**
     * Which button is highlighted: 1 all, 2 dance, 3 movie, 4 comedy, 5 hot. It starts at 2 to
     * match the category 15 used for a first load.
     */
    private byte btnid = 2;
    InterstitialAd mInterstitialAd;

    public static Fragment_Movies newInstance() {
        return new Fragment_Movies();
    }

    /**
     * Creates the interstitial on the application context and starts loading it. Once the user
     * closes it, the close listener opens the player for the item saved in ad_position.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();

                    // Any exception here, for example an index the list no longer has after a
                    // reload, is caught and the player is simply not opened.
                    App_Model video = list_video.get(ad_position);
                    Intent i = new Intent(AppController.getInstance(), Video_player.class);
                    i.putExtra("youtube_id", video.getVideo_id());
                    i.putExtra("title", video.getTitle());
                    i.putExtra("position", ad_position);
                    i.putExtra("video_list", list_video);
                    startActivity(i);

                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * initialize_views must run before SetViews, because SetViews uses the adapter, the progress
     * bars and the layouts that it looks up.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_new_wall, container, false);
        initialize_views(view);
        Log.w("tttttt", "oncreate");
        refreshlayout.setOnRefreshListener(this);

        SetViews();
        LoadAds();


        // The check runs only when the scroll state changes, such as when a drag or fling starts
        // or stops, not on every scrolled pixel.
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
                if (SD.isInternetAvailable(getContext()))//if there is internet connection
                {
                    // isLoading keeps two page requests from overlapping, and isLastPage stops
                    // requests after the final page.
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // The last item is on screen when the visible count plus the first visible
                        // index reaches the item count; for example, 4 visible from index 6 of 10
                        // items gives 10, so page 2 is requested. The minimum of 10 items keeps a
                        // short first page from paging.
                        if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && (firstVisibleItemPosition >= 0) && totalItemCount >= 10) {

                            pagenation();
                        }
                    }
                } else {
                    Log.w("t4", "hiiii");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        return view;
    }

    /**
     * Saves the paging state into static fields that outlive the view and this instance, because
     * list_video is static and keeps its items when the view is rebuilt. SetViews later restores
     * page_count from page_detach and TOTAL_PAGES from total_new. condition marks that a paging
     * request may finish after detach, so its error handler also updates page_detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        condition = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        // If the page last asked for was the final one, paging stays off for this instance.
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
    }


    /**
     * Without a connection the spinner is simply stopped and nothing is reloaded. Otherwise paging
     * is reset to page 1 of the current tabid.
     */
    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getContext()))
        {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {
            }

        } else {
            refreshlayout.setRefreshing(true);
            // The reset and fetch run from the view's message queue, after the spinner has been
            // turned on.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // Saved so a failed reload can put page_count back.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();


                }
            });
        }
    }

    /**
     * Reuses cached items when list_video has more than one, restoring page_count and TOTAL_PAGES
     * from the static copies and binding a new adapter over the same list. With one item or none,
     * it shows the spinner and loads page 1 of category 15.
     */
    private void SetViews() {
        Log.w("tttttt", "setview");
        TOTAL_PAGES = total_new;
        condition = false;
        if (list_video.size() > 1) {
            page_count = page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_video.notifyDataSetChanged();
            adapter_video = new Adapter_ArtistSinger_video(AppController.getInstance(), list_video);
            recycler_view.setAdapter(adapter_video);
            adapter_video.setClickListener(this);
            Log.w("tttttt", "if");

        } else {
            progress_bar.setVisibility(View.VISIBLE);
            // Category 15 is also what the dance button selects, which matches btnid starting at
            // 2.
            tabid = 15;
            FetchJson();
            Log.w("tttttt", "else");
        }
    }

    private void initialize_views(View view) {
        refreshlayout = view.findViewById(R.id.refreshlayout);

        recycler_view = view.findViewById(R.id.recycler_view);
        dance = view.findViewById(R.id.dance);
        movie = view.findViewById(R.id.movie);
        comedy = view.findViewById(R.id.comedy);
        hot = view.findViewById(R.id.hot);

        all = view.findViewById(R.id.all);
        // Each of the five buttons follows the same steps: ignore a tap within 1000 ms, save
        // page_count for rollback, clear the paging flags, set tabid and fetch page 1. It then
        // resets the button named by btnid to the normal style, highlights itself and stores its
        // own btnid.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;

                    // -1 makes FetchJson and FetchPagenationJson use the Movies endpoint instead
                    // of HotVideoSongs.
                    tabid = -1;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    // The final else covers btnid 5, the hot button.
                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        all.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        dance.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        movie.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        comedy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        hot.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }


                    // Highlighted after the reset above, so tapping the button that is already
                    // selected leaves it highlighted.
                    all.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    all.setTextColor(getResources().getColor(R.color.white));
                    btnid = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Same steps as the all button, with category 15 and btnid 2.
        dance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 15;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        all.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        dance.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        movie.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        comedy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        hot.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }


                    dance.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    dance.setTextColor(getResources().getColor(R.color.white));
                    btnid = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same steps as the all button, with category 30 and btnid 3.
        movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 30;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        all.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        dance.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        movie.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        comedy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        hot.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }

                    movie.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    movie.setTextColor(getResources().getColor(R.color.white));
                    btnid = 3;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Same steps as the all button, with category 27 and btnid 4.
        comedy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 27;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        all.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        dance.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        movie.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        comedy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        hot.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }


                    comedy.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    comedy.setTextColor(getResources().getColor(R.color.white));
                    btnid = 4;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same steps as the all button, with category 17 and btnid 5.
        hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 17;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        all.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        dance.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        movie.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        comedy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.layout_background));
                        hot.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }


                    hot.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    hot.setTextColor(getResources().getColor(R.color.white));
                    btnid = 5;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);

        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);

        recycler_view.setHasFixedSize(true);
        // Two columns scrolling vertically; the scroll listener reads this manager's counts to
        // detect the end of the list.
        mLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares list_video, so the fetch handlers change the list and then only call
        // notifyDataSetChanged.
        adapter_video = new Adapter_ArtistSinger_video(getActivity(), list_video);
        adapter_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_video);
        adapter_video.setClickListener(this);

        // Retries page 1 of whatever tabid currently holds; page_count is not reset here.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });


    }


    /**
     * page_count is raised before the request, so the URL asks for the new page. If that page
     * equals TOTAL_PAGES, isLastPage is set at once; for example, with 3 pages, going from 2 to 3
     * ends paging.
     */
    private void pagenation() {
        page_count++;
        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }


    /**
     * The old items stay on screen until the answer arrives, because the list is only cleared in
     * the success handler.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);

        String category_artist_url;
        // For example, tabid 27 gives HotVideoSongs&hot=27&page=1, and -1 gives Movies&page=1.
        if (tabid != -1) {
            category_artist_url = SD.api_url + "HotVideoSongs&hot=" + tabid + "&page=1";
        } else {
            category_artist_url = SD.api_url + "Movies&page=1";
        }

        Log.w("category_artist_url", category_artist_url);
        // Captures the category asked for, so shown_tabid records what was actually loaded even if
        // tabid changes before the answer.
        final byte asked = tabid;
        StringRequest request = new StringRequest(category_artist_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);

                try {
                    refreshlayout.setRefreshing(false);
                    isLoading = false;
                    list_video.clear();
                    // Raised before parsing, so any page request sent before this answer sees a
                    // different count and drops its result.
                    reloads++;
                    shown_tabid = asked;


                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Runs outside the try above, after the list has been cleared, so the new page 1
                // replaces the old contents.
                parseJsonFeed(response);
            }
        }, new Response.ErrorListener() {

            // Rolls page_count back to the value saved in last_page_count before the reset to page
            // 1, and tabid to the category shown. When items are already on screen they stay and
            // only a snackbar is shown. With an empty list, the content is hidden and the retry
            // layout is shown in its place.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    refreshlayout.setRefreshing(false);
                    page_count = last_page_count;
                    isLoading = false;
                    progress_bar.setVisibility(View.GONE);
                    // Items can only be on screen here if an earlier load succeeded, since
                    // FetchJson clears the list only on success.
                    if (list_video.size() > 0) {
                        page_count = last_page_count;
                        page_detach = last_page_count;
                        tabid = shown_tabid;
                        ShowSnackbar();
                    } else {
                        progress_bar.setVisibility(View.GONE);
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }

                } catch (Exception e) {
                }
            }
        });
        // Volley calls both listeners on the main thread, so they may touch views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The branch follows the current tabid, not the one the request was sent with. Both branches
     * read Count and then map each element's vid_title, player_content, description, viewCount and
     * duration into the model. A JSONException partway through keeps the items added so far and
     * skips GettingCount, but setData still runs.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        if (tabid != -1) {
            try {
                JSONObject obj = new JSONObject(response);
                String count = obj.getString("Count");
                total = Integer.parseInt(count);
                Log.w("count_page", count);
                JSONArray videos = obj.getJSONArray("HotVideoSongs");

                for (int i = 0; i < videos.length(); i++) {

                    JSONObject jsonObject = videos.getJSONObject(i);

                    App_Model video = new App_Model();
                    // The number continues across pages on the basis of ten items per page; for
                    // example, index 3 on page 2 gives 3 + 1 + 10 = #Trending14.
                    String trending_id = "#Trending" + (i + 1 + (10 * (page_count - 1)));
                    video.setTitle(jsonObject.getString("vid_title"));
                    video.setVideo_id(jsonObject.getString("player_content"));
                    video.setDesc(jsonObject.getString("description"));
                    video.setThumbnail2(jsonObject.getString("viewCount"));
                    video.setThumbnail(jsonObject.getString("duration"));
                    video.setId(trending_id);
                    list_video.add(video);

                }
                GettingCount(count);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            setData();

        } else {

            try {
                JSONObject obj = new JSONObject(response);
                String count = obj.getString("Count");
                total = Integer.parseInt(count);
                Log.w("count_page", count);
                JSONArray videos = obj.getJSONArray("Movies");

                for (int i = 0; i < videos.length(); i++) {

                    JSONObject jsonObject = videos.getJSONObject(i);

                    App_Model video = new App_Model();
                    video.setTitle(jsonObject.getString("vid_title"));
                    video.setVideo_id(jsonObject.getString("player_content"));
                    video.setDesc(jsonObject.getString("description"));
                    video.setThumbnail2(jsonObject.getString("viewCount"));
                    video.setThumbnail(jsonObject.getString("duration"));
                    // Every Movies item gets the same id, with no number.
                    video.setId("#Trending");
                    list_video.add(video);

                }
                GettingCount(count);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            setData();
        }

    }


    /**
     * Anchored on MainActivity's static coordinate view, and shown with the same text for every
     * FetchJson failure, whatever the cause.
     */
    private void ShowSnackbar() {
        Snackbar snackBar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        final View snackbarView = snackBar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#a30848"));
        snackBar.show();
    }


    private void FetchPagenationJson() {
        isLoading = true;
        // The reload count at send time. If a page-1 answer arrives first, the count differs and
        // this response is ignored.
        final int reload = reloads;
        String category_artist_url1;
        if (tabid != -1) {
            category_artist_url1 = SD.api_url + "HotVideoSongs&hot=" + tabid + "&page=" + page_count;
        } else {
            category_artist_url1 = SD.api_url + "Movies&page=" + page_count;
        }

        Log.w("FetchPagenationJson_url", category_artist_url1);
        // Pagination responses are not cleared first, so parseJsonFeed appends the new page to the
        // items already in list_video.
        StringRequest request = new StringRequest(category_artist_url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Without this check, a page from the old category or list would be added to the
                // newly loaded one.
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
                // A stale failure is ignored as well, so it cannot lower page_count for the new
                // list.
                if (reload != reloads) return;
                progress_bar_pagination.setVisibility(View.GONE);
                isLoading = false;
                // page_count is stepped back and both flags cleared, so the next scroll asks for
                // the same page again. After detach, page_detach is moved too, so a rebuilt view
                // resumes from the page that actually loaded.
                isLastPage = false;
                if (condition) {
                    page_count--;
                    page_detach = page_count;
                } else {
                    page_count--;
                }
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Runs after every parse, whether for a first page or for a further page. It hides both
     * progress bars and redraws the grid from list_video.
     */
    private void setData() {
        Log.w("setData", "hey");
        try {

            lin_main.setVisibility(View.VISIBLE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_video.notifyDataSetChanged();
            adapter_video.setClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Divides total by ten and rounds up; for example, 25 gives 3, 30 gives 3 and 0 gives 0. If
     * the page just parsed is that last page, paging stops.
     */
    private void GettingCount(String count) {
        if (total % 10 == 0) {

            TOTAL_PAGES = total / 10;
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }

        } else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = (total / 10) + 1;
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));
    }

    /**
     * Stores the index first, because an ad shown here opens the player only later, from the ad's
     * close listener. Without a loaded ad, the player opens at once with the video id, title,
     * position and the whole list.
     */
    @Override
    public void card_viewOnClick(View v, int ad_position) {
        try {

            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            this.ad_position = ad_position;

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {

                App_Model video = list_video.get(ad_position);
                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("youtube_id", video.getVideo_id());
                i.putExtra("title", video.getTitle());
                i.putExtra("position", ad_position);
                i.putExtra("video_list", list_video);
                startActivity(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tapped item is not used. The app's label becomes the subject, and the text carries a
     * store link built from the package name, shown through a chooser.
     */
    @Override
    public void shareVideo(View v, int ad_position) {

        int applicationNameId = getActivity().getApplicationContext().getApplicationInfo().labelRes;
        final String appPackageName = getActivity().getApplicationContext().getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));
        String text = "Download the latest " + getString(R.string.app_name) + " app.\n" + "Download this at:";
        String link = "http://play.google.com/store/apps/details?id=" + appPackageName;
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        startActivity(Intent.createChooser(sendIntent, "Share link:"));

    }

}
