/*
 * Shows a scrolling list of artist rows read from a paged JSON service, with pull-to-refresh,
 * loading of further pages on scroll, and an interstitial ad shown before an artist's detail
 * screen opens. Page 1 comes from FetchJson and later pages from FetchPagenationJson; both parse
 * into the static row list, then call setData and GettingCount. GettingCount derives TOTAL_PAGES,
 * which decides when paging stops. Several fields are static, so the rows, flags and page position
 * outlive one fragment instance: onDetach saves page_count and TOTAL_PAGES, and SetViews restores
 * them when the next instance is created.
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
import com.torrerix.bhojpuri.activity.Artist_more;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.adapter.artist_newadop;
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

/**
 * Serves as its own refresh listener and as the adapter's row-click listener, so view_more
 * receives taps on a row's "more" control.
 */
public class Fragment_Hot extends Fragment implements SwipeRefreshLayout.OnRefreshListener, artist_newadop.ItemClickListener {


    private RecyclerView recycler_view;
    private artist_newadop adapter_groups;
    /**
     * total is the item count from the last response; page_count is the 1-based page most recently
     * requested.
     */
    private int total = 0, page_count = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set in onDetach and read back in SetViews, so the next instance resumes at the same page
     * with the same page total.
     */
    private static int page_detach, total_new;

    private SwipeRefreshLayout refreshlayout;
    private LinearLayout lin_main, lin_retry, lin_btns;
    private ProgressBar progress_bar;
    private ProgressBar progress_bar_pagination;

    /**
     * One inner list per row, shared by every instance of the fragment; the adapters are built on
     * this same list, so clearing or appending it changes what they show.
     */
    private static ArrayList<ArrayList<App_Model>> list_artist_list = new ArrayList<>();
    /**
     * Page count saved by onRefresh before it resets to page 1, so a failed refresh can restore
     * the earlier position.
     */
    private int last_page_count = 1;
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    /**
     * True while the fragment is detached; a page that fails in that state also rolls back
     * page_detach, so the saved position stays in step.
     */
    private static boolean condition;
    private InterstitialAd mInterstitialAd;
    /**
     * isLastPage stops further paging and isLoading blocks a second request while one is pending;
     * both are static, so they carry over to the next instance.
     */
    private static boolean isLastPage;
    private static boolean isLoading;
    /**
     * Stays true until a first page loads and is set back by a page-1 failure; while it is true,
     * SetViews fetches again instead of reusing the stored list.
     */
    private static boolean singer_first = true;
    private int TOTAL_PAGES;
    /**
     * Row index remembered by view_more, so the ad-closed callback knows which artist to open.
     */
    private int ad_position = 0;
    private long mLastClickTime = 0;


    public Fragment_Hot() {

    }


    public static Fragment_Hot newInstance() {
        return new Fragment_Hot();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired before SetViews runs, because SetViews may fetch at once and its
        // callbacks use the progress bars and adapter.
        View rootView = inflater.inflate(R.layout.fragment_for_all_category, container, false);
        initialize_views(rootView);
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        LoadAds();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                // When the device is offline, scrolling requests nothing and only logs.
                if (!SD.isInternetAvailable(getContext())) {

                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    // Loads the next page only when no request is pending, more pages remain and
                    // at least 10 rows exist; for example, 4 rows visible from position 6 in a
                    // 10-row list gives 4 + 6 = 10 >= 10, which triggers it.
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // load the next page once the last item is in view
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {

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
        return rootView;
    }

    /**
     * Builds the interstitial on the application context, using the ad unit id from resources, and
     * starts loading it as soon as the view is created.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        // When an ad was shown from view_more, the detail screen opens only after the user closes
        // it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Opens the row chosen in view_more, taking the artist id and name from its first
                // item; an empty row has none to open.
                if (list_artist_list.get(ad_position).isEmpty()) return;
                App_Model app_model = list_artist_list.get(ad_position).get(0);
                Intent intent = new Intent(AppController.getInstance(), Artist_more.class);
                intent.putExtra("artist_id", app_model.getId());
                intent.putExtra("artist_name", app_model.getTitle());
                startActivity(intent);
            }

        });


    }

    @Override
    public void onDetach() {
        super.onDetach();
        condition = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        // If the last page was already reached, paging stays stopped in the next instance.
        if (page_count == TOTAL_PAGES)
            isLastPage = true;
    }


    private void SetViews() {
        // Restores the page total saved by onDetach; it is 0 before any detach, until GettingCount
        // sets it.
        TOTAL_PAGES = total_new;
        // Marks the fragment as attached, so later pagination failures roll back only page_count.
        condition = false;
        // Reuses the stored rows only after a successful first load and when more than one row is
        // kept; otherwise it shows the spinner and fetches page 1.
        if (!singer_first && list_artist_list.size() > 1) {
            page_count = page_detach;

            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);

            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_groups.notifyDataSetChanged();
            // A fresh adapter is bound to the shared list, which is why the click listener must be
            // set on it again.
            adapter_groups = new artist_newadop(AppController.getInstance(), list_artist_list);
            recycler_view.setAdapter(adapter_groups);
            adapter_groups.setClickListener(Fragment_Hot.this);

        } else {

            progress_bar.setVisibility(View.VISIBLE);
            FetchJson();

        }
    }


    private void initialize_views(View rootView) {

        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        progress_bar = rootView.findViewById(R.id.progress_bar);
        progress_bar_pagination = rootView.findViewById(R.id.progress_bar_pagination);
        lin_main = rootView.findViewById(R.id.lin_main);
        lin_retry = rootView.findViewById(R.id.lin_retry);
        lin_btns = rootView.findViewById(R.id.lin_btns);
        lin_btns.setVisibility(View.GONE);
        // Fixed size and disabled nested scrolling let the list scroll by itself, which the scroll
        // listener's position checks rely on.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Binds the adapter to the static list, so rows kept from an earlier instance appear
        // before any request returns.
        adapter_groups = new artist_newadop(AppController.getInstance(), list_artist_list);
        adapter_groups.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_groups);
        adapter_groups.setClickListener(this);

        Log.w("list_size", String.valueOf(list_artist_list.size()));
        recycler_view.setPadding(0, 0, 0, 0);

        // The retry panel always reloads from page 1, as the first load does.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });
    }


    /**
     * Advances to the next page before fetching; reaching TOTAL_PAGES sets isLastPage at once, so
     * scrolling during the request cannot start another one. A failure undoes both.
     */
    private void pagenation() {

        page_count++;
        if (page_count == TOTAL_PAGES)
            isLastPage = true;
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();

    }


    /**
     * Always requests page 1, whether called on first show, by retry or by refresh; page_count is
     * set by the callers.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String category_singer_url = SD.api_url + "RTYNM&page=" + 1;
        Log.w("category_singer_url", category_singer_url);
        final StringRequest stringRequest = new StringRequest(category_singer_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        lin_main.setVisibility(View.VISIBLE);
                        lin_retry.setVisibility(View.GONE);
                        try {
                            refreshlayout.setRefreshing(false);
                            // The list is cleared only once a response arrives, so old rows stay
                            // visible while a refresh is pending or if it fails.
                            list_artist_list.clear();
                            isLoading = false;
                            singer_first = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Log.i("responce", s.toString());

                            JSONObject obj = new JSONObject(s);
                            // Count is the total number of items, from which GettingCount derives
                            // the page total.
                            String count = obj.getString("Count");
                            total = Integer.parseInt(count);
                            Log.w("count_page", count);
                            JSONObject hometabs = obj.getJSONObject("HomeTabs");
                            JSONArray question = hometabs.getJSONArray("question");
                            // Each question element becomes one row and each of its answer entries
                            // one item; the row's id and name are copied into every item, which is
                            // how view_more reads the artist from item 0.
                            for (int element = 0; element < question.length(); element++) {
                                JSONObject json_objects = question.getJSONObject(element);
                                JSONArray answer = json_objects.getJSONArray("answer");
                                ArrayList<App_Model> arrayList = new ArrayList<>();
                                for (int i = 0; i < answer.length(); i++) {
                                    JSONObject jsonObject = answer.getJSONObject(i);
                                    App_Model artist = new App_Model();
                                    artist.setId(json_objects.getString("id"));
                                    artist.setTitle(json_objects.getString("name"));
                                    artist.setSong_id(jsonObject.getString("id"));
                                    artist.setSong_name(jsonObject.getString("name"));
                                    // The banner is a relative path, prefixed with the actor image
                                    // base from SD.
                                    artist.setThumbnail(SD.image_url_actor+jsonObject.getString("banner"));
                                    artist.setDesc(jsonObject.getString("tags"));
                                    artist.setSong_url_path(jsonObject.getString("vidCount"));
                                    artist.setVideo_id("Actor");
                                    arrayList.add(artist);
                                }
                                list_artist_list.add(arrayList);
                            }
                            setData();
                            GettingCount(count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter_groups.notifyDataSetChanged();
                            progress_bar.setVisibility(View.GONE);
                            Toast.makeText(AppController.getInstance(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        refreshlayout.setRefreshing(false);
                        // Puts the page back to the value saved by onRefresh, since a failed
                        // refresh leaves the old rows in place.
                        page_count = last_page_count;
                        isLoading = false;
                        progress_bar.setVisibility(View.GONE);
                        // Reset so the next instance fetches again rather than reusing a list from
                        // before this failure.
                        singer_first = true;
                        try {
                            // With rows still on screen, a toast is enough; with none, the list is
                            // swapped for the retry panel and the offline snackbar.
                            if (list_artist_list.size() > 0) {
                                page_count = last_page_count;
                                page_detach = last_page_count;
                                Toast.makeText(AppController.getInstance(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            } else {
                                lin_main.setVisibility(View.GONE);
                                lin_retry.setVisibility(View.VISIBLE);

                                ShowSnackbar();
                            }
                        } catch (Exception e) {

                        }


                    }
                }
        );

        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    private void ShowSnackbar() {
        // Anchored on the activity's coordinator layout, held in a static field of MainActivity.
        Snackbar snackbar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }


    /**
     * Requests the page already advanced by pagenation and appends its rows to the shared list,
     * leaving earlier rows in place.
     */
    private void FetchPagenationJson() {
        isLoading = true;
        String category_artist_url = SD.api_url + "RTYNM&page=" + page_count;
        Log.w("category_artist_url", category_artist_url);
        final StringRequest stringRequest = new StringRequest(category_artist_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        isLoading = false;
                        try {
                            Log.i("responce", s.toString());
                            JSONObject obj = new JSONObject(s);
                            String count = obj.getString("Count");
                            total = Integer.parseInt(count);
                            Log.w("count_page", count);

                            JSONObject hometabs = obj.getJSONObject("HomeTabs");
                            JSONArray question = hometabs.getJSONArray("question");
                            for (int element = 0; element < question.length(); element++) {
                                JSONObject json_objects = question.getJSONObject(element);
                                JSONArray answer = json_objects.getJSONArray("answer");
                                ArrayList<App_Model> arrayList = new ArrayList<>();
                                for (int i = 0; i < answer.length(); i++) {
                                    JSONObject jsonObject = answer.getJSONObject(i);
                                    App_Model artist = new App_Model();
                                    artist.setId(json_objects.getString("id"));
                                    artist.setTitle(json_objects.getString("name"));
                                    artist.setSong_id(jsonObject.getString("id"));
                                    artist.setSong_name(jsonObject.getString("name"));
                                    artist.setThumbnail(SD.image_url_actor + jsonObject.getString("banner"));
                                    artist.setDesc(jsonObject.getString("tags"));
                                    artist.setSong_url_path(jsonObject.getString("vidCount"));
                                    artist.setVideo_id("Actor");
                                    arrayList.add(artist);


                                }
                                list_artist_list.add(arrayList);
                            }

                            setData();
                            GettingCount(count);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An answer that cannot be read is undone as a failed page is.
                            progress_bar_pagination.setVisibility(View.GONE);
                            isLastPage = false;
                            page_count--;


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reverses pagenation: page_count goes back one and paging is allowed
                        // again, so the next scroll to the end retries the same page.
                        progress_bar_pagination.setVisibility(View.GONE);
                        isLoading = false;
                        isLastPage = false;

                        if (condition) {
                            // While detached, the saved page is moved back as well; for example, a
                            // failure on page 3 sets both to 2.
                            page_detach = --page_count;
                        } else
                            page_count--;

                    }
                }
        );
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Hides both spinners and redraws from the shared list; the click listener is set again in
     * case SetViews replaced the adapter.
     */
    private void setData() {
        Log.w("setData", "hey");
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_groups.notifyDataSetChanged();
        adapter_groups.setClickListener(this);
    }

    /**
     * Rounds up to whole pages of 10: a total of 30 gives 3 pages, a total of 25 gives 25 / 10 + 1
     * = 3. The count argument is only used for logging by the caller; the total field is read
     * here.
     */
    private void GettingCount(String count) {

        if (total % 10 == 0) {
            TOTAL_PAGES = total / 10;
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            // Reaching the final page stops paging; on page 1 of a total of 10 or fewer, no
            // further page is requested.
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
    }

    /**
     * This method is called when swipe refresh is pulled down
     */
    @Override
    public void onRefresh() {
        // Offline, only the spinner is stopped, and the list and page state are left as they are.
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {

            }
        } else {

            refreshlayout.setRefreshing(true);
            // The reset and reload run from the refresh layout's message queue, after the spinner
            // is shown.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {

                    // Saved before resetting, so FetchJson's error path can put page_count back.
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
    public void view_more(View view, int position) {
        try {

            ad_position = position;
            // Shows the activity's bottom navigation bar again before leaving this screen.
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
            // With an ad ready, opening the detail screen is left to onAdClosed; otherwise it
            // starts at once from the row's first item.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // An empty row throws here, and the catch below ignores it, so nothing opens.
                App_Model app_model = list_artist_list.get(position).get(0);
                Intent intent = new Intent(AppController.getInstance(), Artist_more.class);
                intent.putExtra("artist_id", app_model.getId());
                intent.putExtra("artist_name", app_model.getTitle());
                startActivity(intent);

            }
        } catch (Exception e) {

        }
    }
}
