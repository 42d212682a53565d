/*
 * Shows a full-screen dialog with a two-column grid of share categories for the mode passed in the
 * arguments, loaded page by page from the AllShareCat endpoint. FetchJson loads page one and
 * replaces the list, while scrolling to the end calls pagenation, which bumps page_count and
 * appends the next page through FetchPagenationJson. GettingCount turns the server's Count into
 * TOTAL_PAGES at ten items per page, so paging stops on the last page. Pull-to-refresh resets the
 * paging state and reloads page one. The list and paging counters are fields that outlive the
 * view: onDetach saves them and SetViews reuses a filled list instead of fetching again. Tapping a
 * card shows an interstitial ad if one is ready and opens Fragment_wishes_pre for that item,
 * either at once or when the ad closes.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.torrerix.bhojpuri.adapter.Adapter_WishJokesHot;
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

/**
 * Acts as its own refresh listener and as the adapter's card click listener, so both callbacks
 * land in this instance and share its paging fields.
 */
public class Fragment_dp_cat extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener,Adapter_WishJokesHot.ItemClickListener {

    private Toolbar toolbar;
    private SwipeRefreshLayout refreshlayout;
    private RecyclerView recycler_view;
    private Adapter_WishJokesHot adapter_WishJokesHot;
    private ProgressBar progress_bar,progress_bar_pagination;
    /**
     * Backs the adapter directly, so every add or clear must be followed by a notifyDataSetChanged
     * call, which setData does.
     */
    private ArrayList<App_Model> list_wallpaper = new ArrayList<App_Model>();
    private LinearLayout lin_main,lin_retry;
    private GridLayoutManager mLayoutManager;
    /**
     * Item count reported by the server in its Count field, refreshed by both the first-page and
     * the pagination responses.
     */
    private int  total = 0;
    /**
     * Last page requested; starts at 1, is raised by pagenation and lowered again when a
     * pagination request fails.
     */
    private int page_count = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * TOTAL_PAGES is the page limit from GettingCount; page_detach and total_new hold page_count
     * and TOTAL_PAGES across onDetach so SetViews can restore them, and last_page_count is the
     * page reached before a refresh.
     */
    private int TOTAL_PAGES,last_page_count = 1,page_detach, total_new;
    private String mode="";
    /**
     * True from onDetach until the next SetViews, telling the pagination error handler to keep
     * page_detach in step.
     */
    private boolean condition = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Card position remembered while an interstitial is on screen, so onAdClosed can open the same
     * item.
     */
    int ad_position;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window's enter and exit animation; onCreateDialog sets the same style when the
        // dialog is built.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public static Fragment_dp_cat newInstance() {
        return new Fragment_dp_cat();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the dialog's title area and applies the full-screen wallpaper theme
        // to its window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_wallpaper, container,false);
        // Must run before the steps below, because they use the toolbar, refresh layout, recycler
        // view and adapter it creates.
        initialize_views(view);
        refreshlayout.setOnRefreshListener(this);
        // Either reuses a list kept from an earlier view or starts the first-page fetch.
        SetViews();
        loadAds(view);
        LoadAds();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Computed on every scroll state change, including the idle state after a fling.
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    // Pagination
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Loads the next page only when the last item is on screen and at least
                        // one full page of ten is loaded; for example 6 visible items starting at
                        // position 4 of 10 gives 6 + 4 >= 10, so page 2 is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= 10) {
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

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Emptying the list here means a later SetViews on this instance fetches
                    // afresh instead of reusing stale items.
                    list_wallpaper.clear();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        condition = true;
        // Saves the paging position and page limit so SetViews can restore them when the view is
        // built again.
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        // Marks the end reached if the last page was already loaded, so scrolling will not request
        // more after reattaching.
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
    }

    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getContext())) {
            try {
                // Without a connection the spinner is just hidden and the current list stays as it
                // is.
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {
            }
        }
        else {
            refreshlayout.setRefreshing(true);
            // Posting defers the reset and fetch to the layout's message queue, after the refresh
            // spinner has been switched on.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // Kept so FetchJson's error handler can put page_count back if the refresh
                    // fails while old items are still shown.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            });
        }

    }

    private void SetViews() {
        // On a first creation total_new is still 0, so TOTAL_PAGES stays 0 until GettingCount sets
        // it.
        TOTAL_PAGES = total_new;
        condition = false;
        // A list with more than one item means earlier data survived; it is rebound to a fresh
        // adapter with its saved page instead of being fetched again.
        if(list_wallpaper.size()>1){
            page_count = page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_WishJokesHot.notifyDataSetChanged();
            adapter_WishJokesHot = new Adapter_WishJokesHot(AppController.getInstance(), list_wallpaper);
            recycler_view.setAdapter(adapter_WishJokesHot);
            adapter_WishJokesHot.setClickListener(this);
        }
        else {
            progress_bar.setVisibility(View.VISIBLE);
            FetchJson();
        }
    }

    private void initialize_views(View view) {

        try {
            toolbar = view.findViewById(R.id.toolbar);

            // The mode argument picks the toolbar title here and is also sent with each request
            // and passed on to the preview, so the arguments must contain it.
            mode = getArguments().getString("mode");
            if(mode.equals("Wishes")) {
                toolbar.setTitle("Best Wishes");
            }
            else if (mode.equals("Jokes")){
                toolbar.setTitle("Viral Picture");
            }
            else
                toolbar.setTitle("Status");

            toolbar.setNavigationIcon(R.drawable.icon_back);
            refreshlayout = view.findViewById(R.id.refreshlayout);
            recycler_view = view.findViewById(R.id.recycler_view);
            progress_bar = view.findViewById(R.id.progress_bar);
            progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);
            lin_main = view.findViewById(R.id.lin_main);
            lin_retry = view.findViewById(R.id.lin_retry);

            recycler_view.setHasFixedSize(true);
            // Two columns, vertical; the pagination check in the scroll listener depends on this
            // manager's child count and first visible position.
            mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());

            adapter_WishJokesHot = new Adapter_WishJokesHot(getActivity(),list_wallpaper);
            adapter_WishJokesHot.notifyDataSetChanged();
            recycler_view.setAdapter(adapter_WishJokesHot);
            adapter_WishJokesHot.setClickListener(this);
            Log.w("list_size", String.valueOf(list_wallpaper.size()));

            // The retry layout is shown only when the first load fails with an empty list; tapping
            // it starts the first-page fetch again.
            lin_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void pagenation() {
        // The counter is raised before the request, and the pagination error handler lowers it
        // again, so a failed page is asked for on the next scroll.
        page_count = page_count + 1;
        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        // Reaching TOTAL_PAGES stops the scroll listener from calling this again.
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    private void FetchJson()
    {
        // Blocks pagination until this first-page response or its error arrives.
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        // Always asks for page 1, whatever page_count holds.
        String category_wallpapers_url = SD.api_url + "AllShareCat" + "&page="+"1"+"&mode="+mode;
        Log.w("category_wallpapers_url", category_wallpapers_url);
        StringRequest request = new StringRequest(category_wallpapers_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    refreshlayout.setRefreshing(false);
                    lin_main.setVisibility(View.VISIBLE);
                    lin_retry.setVisibility(View.GONE);
                    isLoading = false;
                    // Clearing inside the response lets a refresh replace the old items only once
                    // new data arrives; until then the old grid stays visible.
                    list_wallpaper.clear();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    //getting the whole json object from the response
                    JSONObject jsonObjectmain = new JSONObject(response);
                    String count = jsonObjectmain.getString("Count");
                    total = Integer.parseInt(count);
                    Log.w("count_page", count);

                    JSONArray result = jsonObjectmain.getJSONArray("AllShareCat");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = result.getJSONObject(i);
                        App_Model gitItem = new App_Model();
                        // The banner field is a file name, joined to the category image base URL
                        // to form the thumbnail address.
                        gitItem.setThumbnail(SD.image_url_wallpaper_category + jsonObject.getString("banner"));
                        gitItem.setTitle(jsonObject.getString("name"));
                        gitItem.setId(jsonObject.getString("id"));
                        list_wallpaper.add(gitItem);
                        // setData and GettingCount run once per parsed item, so an empty array
                        // leaves the progress bar showing and TOTAL_PAGES unchanged.
                        setData();
                        GettingCount(count);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try{
                    refreshlayout.setRefreshing(false);
                    progress_bar.setVisibility(View.GONE);
                    isLoading = false;
                    // With items already shown, a failed refresh keeps them, restores the earlier
                    // page position and shows a short toast; with none, the retry layout and a
                    // snackbar appear.
                    if(list_wallpaper.size()>0){
                        page_count = last_page_count;
                        page_detach = last_page_count;
                        Toast.makeText(AppController.getInstance(), "error",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }

                }
                catch (Exception e) {
                }
            }
        });
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch the views.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void ShowSnackbar() {
        // Anchored to the activity's static coordinator view, so the main activity must already be
        // created.
        Snackbar snackbar = Snackbar
                .make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#aaff404d"));
        snackbar.show();
    }

    private void FetchPagenationJson()
    {
        isLoading = true;
        // page_count has already been raised by pagenation, so this asks for the next page.
        String category_wallpapers_url = SD.api_url + "AllShareCat" + "&page="+page_count+"&mode="+mode;
        Log.e("category_artist_url", category_wallpapers_url);
        StringRequest request = new StringRequest(category_wallpapers_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a malformed response still lets the next scroll try
                // again.
                isLoading = false;
                try {
                    JSONObject jsonObjectmain = new JSONObject(response);
                    String count = jsonObjectmain.getString("Count");
                    // Only total is refreshed here; TOTAL_PAGES keeps the value set from the
                    // first-page response.
                    total = Integer.parseInt(count);
                    Log.w("count_page", count);
                    JSONArray result = jsonObjectmain.getJSONArray("AllShareCat");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = result.getJSONObject(i);
                        App_Model gitItem = new App_Model();
                        gitItem.setThumbnail(SD.image_url_wallpaper_category + jsonObject.getString("banner"));
                        gitItem.setTitle(jsonObject.getString("name"));
                        gitItem.setId(jsonObject.getString("id"));
                        list_wallpaper.add(gitItem);
                    }
                    // Items are appended, not cleared, so each new page extends the grid below
                    // what is already loaded.
                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLoading = false;
                    // Clears the end flag in case pagenation set it for the page that just failed,
                    // so that page can be requested again.
                    isLastPage = false;
                    // While condition is set after a detach, page_detach follows the rollback so a
                    // later SetViews restores the right page.
                    if(condition){
                        page_count = page_count - 1;
                        page_detach = page_count;
                    }
                    else {
                        page_count = page_count - 1;
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Hides both spinners and refreshes the whole adapter after the list changes, setting the
     * click listener again.
     */
    private void setData() {

        Log.w("setData" ,"hey");
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_WishJokesHot.notifyDataSetChanged();
        adapter_WishJokesHot.setClickListener(this);
    }

    /**
     * Ceiling division of total by ten items per page, checked against page_count to flag the last
     * page.
     */
    private void GettingCount(String count) {

        if(total % 10 ==0){

            // An exact multiple divides evenly, for example total 30 gives 3 pages.
            TOTAL_PAGES = total / 10;
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            // A remainder needs one more page, for example total 25 gives 25 / 10 + 1 = 3 pages.
            TOTAL_PAGES = (total / 10) + 1;
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));
    }

    @Override
    public void card_viewOnClick(View v, int postion) {
        try {
            // Stored before the ad is shown so the ad listener can open this card after the ad
            // closes.
            ad_position = postion;
            // A ready interstitial takes the place of the direct open; the preview then opens from
            // onAdClosed.
            if(mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            else {
                //position on card click
                final App_Model list_wallpaper_draw = list_wallpaper.get(postion);

                Bundle args = new Bundle();
                args.putString("title", list_wallpaper_draw.getTitle());
                args.putString("id", list_wallpaper_draw.getId());
                args.putString("mode", mode);
                // Opens the preview as another dialog on top of this one, tagged dppreview, with
                // the card's title, id and the current mode.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment_wishes_pre newfragment = Fragment_wishes_pre.newInstance();
                newfragment.setArguments(args);
                newfragment.show(fragmentTransaction,"dppreview");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reuses the default dialog and only sets its window animation.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            // Drops the loaded items when the fragment is destroyed.
            list_wallpaper.clear();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void LoadAds() {
        // Built with the application context and requested once per view creation; the ad unit
        // comes from a string resource.
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();
                    // Opens the item tapped before the ad, with the same arguments as the direct
                    // path in card_viewOnClick.
                    final App_Model list_wallpaper_draw = list_wallpaper.get(ad_position);

                    Bundle args = new Bundle();
                    args.putString("title", list_wallpaper_draw.getTitle());
                    args.putString("id", list_wallpaper_draw.getId());
                    args.putString("mode", mode);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Fragment_wishes_pre newfragment = Fragment_wishes_pre.newInstance();
                    newfragment.setArguments(args);
                    newfragment.show(fragmentTransaction,"dppreview");
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the banner in the layout and shows it only once an ad loads, hiding it on failure.
     */
    private void loadAds(View view) {

        final AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }
}
