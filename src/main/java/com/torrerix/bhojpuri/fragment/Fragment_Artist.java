/*
 * Shows a paged list of artists in a RecyclerView, fetched as JSON with Volley, 10 rows per page.
 * The list and paging flags are static, so they outlive a single fragment instance. onCreateView
 * sets up the views, then SetViews either loads page 1 through FetchJson or reuses rows already
 * held. Scrolling to the end calls pagenation, which appends the next page through
 * FetchPagenationJson. A tapped row opens Singer_video, after a loaded interstitial ad if one is
 * ready.
 */
package com.torrerix.bhojpuri.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Singer_video;
import com.torrerix.bhojpuri.adapter.Adapter_all_category;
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

public class Fragment_Artist extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_all_category.ItemClickListener {

    public Fragment_Artist() {
        // Required empty public constructor
    }
    private RecyclerView recycler_view;
    private SwipeRefreshLayout refreshlayout;
    /**
     * Static, so rows loaded by an earlier instance are still here when the fragment is recreated;
     * each adapter is built over this same list, so adding to it and calling notifyDataSetChanged
     * shows the new rows.
     */
    private static ArrayList<App_Model> list_artist = new ArrayList<>();
    private Adapter_all_category adapter_all_category;
    private ProgressBar progress_bar, progress_bar_pagination;
    /**
     * Both flags gate scroll pagination: no request starts while isLoading is true or once
     * isLastPage is set.
     */
    private static boolean isLastPage = false;
    private static boolean isLoading = false;
    /**
     * Computed from the server Count by GettingCount; copied to and from total_new across detach.
     */
    private int TOTAL_PAGES;
    private int page_count = 1;
    /**
     * Written in onDetach and read back in SetViews, so a new instance resumes at the page the old
     * one had reached.
     */
    private static int page_detach, total_new;
    private LinearLayout lin_main , lin_retry,lin_btns;
    /**
     * Stays true until page 1 has been received, and is set back to true when FetchJson fails, so
     * the next SetViews fetches again.
     */
    private static boolean singer_first = true;
    private InterstitialAd mInterstitialAd;
    /**
     * Row index of the last tap, read in onAdClosed to open the right artist after the ad.
     */
    private int ad_position = 0;
    private int total = 0;
    /**
     * Page reached before a pull-to-refresh; FetchJson's error path restores page_count to it.
     */
    private int last_page_count = 1;
    /**
     * True between onDetach and the next SetViews; a pagination failure in that window also
     * corrects page_detach.
     */
    private static boolean condition;
    private LinearLayoutManager mLayoutManager;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private static final int HIDE_THRESHOLD = 20;

    public static Fragment_Artist newInstance() {
        return new Fragment_Artist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_all_category, container, false);
        initialize_views(view);
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        LoadAds();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Checked when the scroll state changes rather than on every scrolled pixel; with no
            // connection nothing is requested.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Example: 10 rows held, first visible index 5, 5 visible gives 5 + 5 >=
                        // 10, so the next page is requested. Needing at least 10 rows keeps a
                        // short first page from starting pagination.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0
                                && totalItemCount >= 10) {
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
        return view;
    }

    /**
     * One ad is requested each time the view is created; its listener does the navigation that
     * card_viewOnClick skips when it shows the ad.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // ad_position was set by card_viewOnClick before show(), so this opens the row the
                // user tapped.
                App_Model model = list_artist.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Singer_video.class);
                intent.putExtra("artist_id", model.getId());
                intent.putExtra("artist_name", model.getTitle());
                startActivity(intent);

            }
        });
    }


    /**
     * Saves paging state into the static fields for the next instance. isLoading is cleared so a
     * request still in flight cannot block pagination once the fragment is recreated.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        condition = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        if (page_count == TOTAL_PAGES)
            isLastPage = true;

    }

    /**
     * With no rows yet (at most one), or before any successful load, page 1 is fetched. Otherwise
     * the saved page and the static list are shown at once, with no request.
     */
    private void SetViews() {
        TOTAL_PAGES = total_new;
        condition = false;
        if (singer_first || list_artist.size() <= 1) {
            progress_bar.setVisibility(View.VISIBLE);
            FetchJson();
        } else {
            page_count = page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_all_category.notifyDataSetChanged();
            // A fresh adapter over the same static list replaces the one made in initialize_views,
            // and it gets the click listener again.
            adapter_all_category = new Adapter_all_category(AppController.getInstance(), list_artist);
            recycler_view.setAdapter(adapter_all_category);
            adapter_all_category.setClickListener(this);
        }
    }

    /**
     * The adapter is attached before any fetch, so when rows are left from an earlier instance
     * they appear without a request.
     */
    private void initialize_views(View view) {
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);
        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);
        lin_btns = view.findViewById(R.id.lin_btns);
        lin_btns.setVisibility(View.GONE);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_all_category = new Adapter_all_category(AppController.getInstance(), list_artist);
        adapter_all_category.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_all_category);
        adapter_all_category.setClickListener(this);
        Log.w("list_size", String.valueOf(list_artist.size()));

        recycler_view.setPadding(0, 0, 0, 0);
        // The retry view starts a new page-1 load with the full-screen spinner.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });


    }

    /**
     * page_count is raised before the request, so FetchPagenationJson asks for the new page.
     * Example: page 2 of 3 becomes 3, isLastPage is set and scrolling asks for nothing more.
     * Failures lower it again.
     */
    private void pagenation() {
        page_count++;
        if (page_count == TOTAL_PAGES)
            isLastPage = true;

        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Always asks for page 1 and replaces the list. The old rows stay on screen until the answer
     * arrives, because the clear happens in onResponse and not before the request.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String category_singer_url = SD.api_url + "HotTabs&page=1";
        Log.w("category_singer_url", category_singer_url);
        StringRequest stringRequest = new StringRequest(category_singer_url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);
                try {
                    refreshlayout.setRefreshing(false);
                    // Cleared here so that a refresh replaces the rows instead of appending page 1
                    // again.
                    list_artist.clear();
                    isLoading = false;
                    singer_first = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject res = new JSONObject(response);
                    String count = res.getString("Count");
                    total = Integer.parseInt(count);
                    Log.w("count_page", count);
                    JSONArray res_array = res.getJSONArray("HotTabs");
                    for (int i = 0; i < res_array.length(); i++) {
                        JSONObject jsonObject = res_array.getJSONObject(i);
                        App_Model model = new App_Model();
                        model.setId(jsonObject.getString("id"));
                        model.setTitle(jsonObject.getString("name"));
                        // The server's vidCount is kept in thumbnail2 and tags in desc. The banner
                        // name is joined to SD.image_url_hot to form the image address.
                        model.setThumbnail2(jsonObject.getString("vidCount"));
                        model.setDesc(jsonObject.getString("tags"));
                        model.setThumbnail(SD.image_url_hot + jsonObject.getString("banner"));
                        model.setVideo_id("HotTabs");
                        list_artist.add(model);
                    }
                    setData();
                    // Called after the rows are added, because TOTAL_PAGES depends on the Count
                    // just read.
                    GettingCount(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read shows the retry view in place of the cleared list.
                    singer_first = true;
                    adapter_all_category.notifyDataSetChanged();
                    progress_bar.setVisibility(View.GONE);
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                }
            }
        },new Response.ErrorListener() {
            // page_count goes back to its value before a refresh. If rows are still held, since
            // the list was not cleared, they stay visible with a toast. An empty list shows the
            // retry view and a snackbar instead.
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshlayout.setRefreshing(false);
                page_count = last_page_count;
                isLoading = false;
                progress_bar.setVisibility(View.GONE);
                singer_first = true;
                try {
                    if (list_artist.size() > 0) {
                        page_count = last_page_count;
                        page_detach = last_page_count;
                        Toast.makeText(AppController.getInstance(), "error", Toast.LENGTH_SHORT).show();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();

                    }
                } catch (Exception ignored) {

                }

            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shown on MainActivity's static coordinate view, with a fixed background colour.
     */
    private void ShowSnackbar() {
        Snackbar snackbar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View sbview = snackbar.getView();
        sbview.setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }


    /**
     * Appends the page numbered page_count to the list without clearing it. isLoading stays true
     * until an answer or an error arrives.
     */
    private void FetchPagenationJson() {
        isLoading = true;
        String category_artist_url = SD.api_url + "HotTabs&page=" + page_count;
        Log.w("category_artist_url", category_artist_url);
        StringRequest stringRequest = new StringRequest(category_artist_url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading = false;
                    JSONObject res = new JSONObject(response);
                    String count = res.getString("Count");
                    total = Integer.parseInt(count);
                    Log.w("count_page", count);
                    JSONArray res_array = res.getJSONArray("HotTabs");
                    for (int i = 0; i < res_array.length(); i++) {
                        JSONObject jsonObject = res_array.getJSONObject(i);
                        App_Model model = new App_Model();
                        model.setId(jsonObject.getString("id"));
                        model.setTitle(jsonObject.getString("name"));
                        model.setThumbnail2(jsonObject.getString("vidCount"));
                        model.setDesc(jsonObject.getString("tags"));
                        model.setThumbnail(SD.image_url_hot + jsonObject.getString("banner"));
                        model.setVideo_id("HotTabs");
                        list_artist.add(model);

                    }
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read is undone as a failed page is.
                    progress_bar_pagination.setVisibility(View.GONE);
                    // Clearing isLastPage and lowering page_count lets the same page be asked for
                    // again on the next scroll.
                    isLastPage = false;
                    page_count--;
                }
            }
        },new Response.ErrorListener() {
            // Example: page 3 fails, so page_count goes back to 2 and the next scroll asks for
            // page 3 again. After a detach, page_detach is lowered too, so the new instance
            // resumes from the last page that loaded.
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_pagination.setVisibility(View.GONE);
                isLoading = false;
                isLastPage = false;
                if (condition) {
                    page_count = page_count - 1;
                    page_detach = page_count;
                } else {
                    page_count = page_count - 1;
                }

            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Both spinners are hidden because this is reached from both the first load and pagination.
     * The adapter redraws the whole shared list.
     */
    private void setData() {
        Log.w("setData","hey");

        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_all_category.notifyDataSetChanged();
        adapter_all_category.setClickListener(this);
    }

    /**
     * Rounds total / 10 upward to get the page count. Example: 25 gives 2 + 1 = 3 pages; 30 gives
     * 3. With a total of 0, TOTAL_PAGES is 0 and page_count 1 never matches, so isLastPage is not
     * set here.
     */
    private void GettingCount(String s) {
        if (total % 10 == 0) {
            TOTAL_PAGES = (total / 10);
            Log.w("total_page", String.valueOf(TOTAL_PAGES));

            if (page_count == TOTAL_PAGES)
                isLastPage = true;

        } else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = (total / 10) + 1;
            if (page_count == TOTAL_PAGES)
                isLastPage = true;
        }
    }

    /**
     * With no connection the spinner is just stopped. Otherwise the paging state is reset and page
     * 1 is fetched in a task posted to the refresh layout's queue.
     */
    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch(Exception ignored) {

            }
        } else {
            refreshlayout.setRefreshing(true);
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // Kept so that a failed refresh can put page_count back where it was.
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
     * Stores the position first, because showing the ad hands navigation over to onAdClosed. With
     * no ad loaded, Singer_video is opened here directly, with the same artist_id and artist_name
     * extras.
     */
    @Override
    public void card_viewOnClick(View view, int position) {
        try {
            ad_position = position;
            // The bottom navigation is made visible on every tap, whether the ad is shown or not.
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                App_Model model = list_artist.get(position);
                Intent intent = new Intent(AppController.getInstance(), Singer_video.class);
                intent.putExtra("artist_id", model.getId());
                intent.putExtra("artist_name", model.getTitle());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
