/*
 * Shows one category of wallpapers as a two-column grid in a full-screen dialog, loaded page by
 * page as JSON through the app-wide Volley queue, with the code counting ten items per page.
 * FetchJson loads page 1 and replaces the grid. Scrolling to the end calls pagenation, which
 * appends the next page through FetchPagenationJson. page_count, TOTAL_PAGES, isLoading and
 * isLastPage are the shared state that decides when a page may be asked for. Pull-to-refresh and
 * the category spinner both save the current page and category before reloading page 1, so a
 * failed reload can put them back. When the category id is "13" the answer also refills the
 * spinner's category list, and tapping an item opens Fragment_dp_slide with the whole list.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.Adapter_WishJokesHot;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.GridSpacingItemDecoration;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener and as the click listener for grid items.
 */
public class Fragment_wishes_pre extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_WishJokesHot.ItemClickListener {
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshlayout;
    private RecyclerView recycler_view;
    private LinearLayout lin_retry, lin_main;
    private Adapter_WishJokesHot adapter_wallpaper;
    /**
     * The grid adapter holds this list by reference, and it is cleared and refilled in place
     * rather than replaced, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<App_Model> list_wallpaper = new ArrayList<>();
    /**
     * Item total parsed from the Count field of the latest answer; GettingCount turns it into
     * TOTAL_PAGES.
     */
    private int total = 0;
    private ProgressBar progress_bar, progress_bar_pagination;
    private LinearLayoutManager mLayoutManager;
    String title;
    /**
     * Static, so every instance shares it; set false after a page-1 answer and true whenever the
     * retry view is shown.
     */
    private static boolean wallpaper_first = true;
    /**
     * 1-based number of the last page asked for; pagenation raises it before the request and a
     * failed page lowers it again.
     */
    private int page_count = 1;
    /**
     * True while a request is out; the scroll listener asks for no new page while it is set.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Count divided by ten, rounded up; 0 until the first answer arrives.
     */
    private int TOTAL_PAGES;
    /**
     * Page number saved before a reload, so a failed reload can restore it.
     */
    private int last_page_count = 1;
    /**
     * Becomes true in onDetach and false in SetViews; while true, a failed page also moves
     * page_detach back.
     */
    private boolean condition = false;
    private int page_detach;
    /**
     * Pixels of scrolling in one direction needed to flip controlsVisible.
     */
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    /**
     * Copy of TOTAL_PAGES taken in onDetach and put back by SetViews; 0 on a fresh instance.
     */
    private int total_new;
    private Spinner spinner;
    String cat_id;
    // The category shown before a reload, put back when the reload fails.
    private String last_cat_id;
    // Counts the page-1 answers; a page asked for before the latest one is dropped.
    private int reloads;
    private ArrayList<App_Model> spiner_list=new ArrayList<>();
    private SpinAdapter spinAdapter;


    /*method to get the instance of the fragment*/
    public static Fragment_wishes_pre newInstance() {
        // The caller must set arguments holding "title" and "id" before showing the dialog,
        // because onCreateView reads both without a null check.
        return new Fragment_wishes_pre();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateDialog sets the same window animation style, so the dialog ends up with it
        // either way.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shayari_quotes, container, false);


        /*getting the argument that are sent */
        title = getArguments().getString("title");
        cat_id = getArguments().getString("id");
        // Both ids start equal, so a restore before any change of category keeps the current one.
        last_cat_id = cat_id;


        initialize_views(rootView);
        refreshlayout.setOnRefreshListener(this);


        /*calling the SetViews method*/
        SetViews();
        loadAds(rootView);


        /*adding the scroll listener to the recycler view*/
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                /*checking for internet connection and applying pagenations*/
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                // Without a connection the scroll asks for nothing, and paging resumes on a later
                // scroll once a connection is back.
                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4", "hiiii");

                } else {
                    // isLoading keeps a second page from being asked for while one is pending, and
                    // isLastPage stops paging after TOTAL_PAGES.
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");

                        // The last item must be on screen, a row must be visible (the first
                        // position is -1 when none is), and at least ten items must be loaded.
                        // Example: 10 items, first visible 4 and 6 visible gives 4 + 6 >= 10, so
                        // page 2 is requested. With 8 items nothing happens.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                            pagenation();

                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Distance is summed only in the direction that would flip the state, and a flip
                // resets it to zero. Example: while visible, dy 12 and then dy 10 sum to 22, and
                // the next call, finding 22 > 20, sets controlsVisible to false.
                super.onScrolled(recyclerView, dx, dy);

                 /*tracking whether the controls should be visible while scrolling*/
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    scrolledDistance = 0;
                    controlsVisible = false;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    scrolledDistance = 0;
                    controlsVisible = true;
                }
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }
        });


        /*setting up the click listener on the toolbar*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The back arrow marks dialog_check and empties the grid's list before
                    // dismissing.
                    dialog_check = true;
                    list_wallpaper.clear();
                    dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    /**
     * Static flag shared by every instance; set true when this dialog is closed by its back arrow
     * or destroyed.
     */
    public static boolean dialog_check = true;

    @Override
    public void onDetach() {
        super.onDetach();


        /*retaining the page count*/
        condition = true;
        // Keeps the paging position and the page total across a detach; SetViews later copies
        // total_new back into TOTAL_PAGES.
        page_detach = page_count;
        /*resetting the is loading flag*/
        isLoading = false;
        total_new = TOTAL_PAGES;
        // If the last page was already reached, scroll paging stays off after reattaching.
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
    }

    @Override
    public void onRefresh() {
        // Without a connection the refresh indicator is simply stopped and nothing is reloaded.
        if (!SD.isInternetAvailable(getContext())) {

            try {
                refreshlayout.setRefreshing(false);

            } catch (Exception e) {

            }
        } else {
            refreshlayout.setRefreshing(true);
            // The reset runs in a posted Runnable, after the refresh indicator has been switched
            // on.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    /*setting the page count to one , and changing the flags value to flase and calling the FetchJson method*/
                    last_page_count = page_count;
                    last_cat_id = cat_id;

                    /*setting the last page and is loading flag to false*/
                    isLastPage = false;
                    isLoading = false;

                    // page_count returns to 1 before FetchJson, because GettingCount sets
                    // isLastPage by comparing page_count with TOTAL_PAGES.
                    page_count = 1;
                    FetchJson();
                }
            });

        }
    }

    private void SetViews() {
        // Restores the total saved in onDetach, or 0 on a fresh instance, and clears condition
        // before page 1 is fetched.
        TOTAL_PAGES = total_new;
        condition = false;
        FetchJson();
    }

    private void initialize_views(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.icon_back);

        spinner= view.findViewById(R.id.spinner);
        // The spinner shares spiner_list with its adapter. Responses for category 13 mutate that
        // list in place and then call notifyDataSetChanged on spinAdapter.
        spinAdapter = new SpinAdapter(getActivity(), R.layout.spinner_item, spiner_list);
        spinner.setAdapter(spinAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never starts a load; a Spinner also reports that position on its
                // first layout, so opening the dialog does not fetch twice.
                if (position != 0) {
                    last_cat_id = cat_id;
                    // The previous id stays in last_cat_id, so an error while items are shown can
                    // switch back to it.
                    cat_id = spiner_list.get(position).getId();


                    last_page_count = page_count;

                /*setting the last page and is loading flag to false*/
                    isLastPage = false;
                    isLoading = false;

                    page_count = 1;
                    FetchJson();

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        refreshlayout = view.findViewById(R.id.refreshlayout);

        recycler_view = view.findViewById(R.id.recycler_view);

        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);

        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);

        recycler_view.setHasFixedSize(true);

        // mLayoutManager is typed as LinearLayoutManager, which GridLayoutManager extends, so the
        // scroll listener can call the visible-position methods.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_view.setLayoutManager(mLayoutManager);

        // Two columns with a 2 dp gap, converted to pixels.
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(), 2)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_wallpaper = new Adapter_WishJokesHot(getActivity(), list_wallpaper);
        adapter_wallpaper.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_wallpaper);

        adapter_wallpaper.setClickListener(this);

        Log.w("list_size", String.valueOf(list_wallpaper.size()));

        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for page 1 of cat_id again; the retry layout is shown only while the grid
                // is empty.
                FetchJson();
            }
        });

    }

    private void pagenation() {

        // The page number rises before the request, and the error paths lower it again. Example:
        // with TOTAL_PAGES 3, page_count 2 becomes 3 and sets isLastPage, so no fourth page is
        // asked for.
        page_count++;

        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        if (page_count == TOTAL_PAGES) {

            isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    private void FetchJson() {

        /*setting the is loading to true*/
        isLoading = true;
        /*hiding the retry linear layout and showing the progress_bar*/
        lin_retry.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);

        // Always asks for page 1, whatever page_count holds.
        String url = SD.api_url + "AllCatWallpapers&wallcat=" + cat_id+"&page=1";
        Log.w("category_wallpapers_url", url);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                /*json parsing the response and adding to the list*/

                try {

                    // This state is reset before parsing, so even an unreadable answer leaves the
                    // grid empty and reloads counted up, and any page answer still pending for the
                    // old list is then ignored.
                    refreshlayout.setRefreshing(false);

                    lin_main.setVisibility(View.VISIBLE);
                    lin_retry.setVisibility(View.GONE);

                    wallpaper_first = false;

                    isLoading = false;

                    list_wallpaper.clear();
                    reloads++;

                    // The category list is rebuilt only for id "13"; for other ids the spinner
                    // keeps the entries it has.
                    if(cat_id.equals("13")) {
                        spiner_list.clear();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {

                    JSONObject object = new JSONObject(response);
                    String count = object.getString("Count");
                    // Count arrives as a string and is parsed to an int for GettingCount.
                    total = Integer.parseInt(count);

                    Log.w("count_page", count);

                    JSONArray array_wallpapers = object.getJSONArray("AllCatWallpapers");


                    for (int i = 0; i < array_wallpapers.length(); i++) {

                        JSONObject object_wallpaper = array_wallpapers.getJSONObject(i);

                        App_Model app_model = new App_Model();

                        // Both image URLs are built from the same file name, one with the large
                        // base path and one with the small.
                        app_model.setThumbnail(SD.image_url_wallpaper_big + object_wallpaper.getString("wallpapers"));
                        app_model.setThumbnail2(SD.image_url_wallpaper_small + object_wallpaper.getString("wallpapers"));

                        list_wallpaper.add(app_model);

                    }

                    if(cat_id.equals("13")){

                        JSONArray categories=object.getJSONArray("List");

                        for (int j = 0; j < categories.length(); j++) {

                            JSONObject category=categories.getJSONObject(j);

                            App_Model model=new App_Model();
                            model.setId(category.getString("id"));
                            model.setTitle(category.getString("name"));

                            spiner_list.add(model);
                        }

                    }

                    // Views are redrawn first; GettingCount then only updates the paging values.
                    setData();

                    GettingCount(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read shows the retry view in place of the cleared grid.
                    wallpaper_first = true;
                    adapter_wallpaper.notifyDataSetChanged();
                    progress_bar.setVisibility(View.GONE);
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                try {

                    // A failed page 1 always ends the refresh indicator and the loading state,
                    // whether or not items are shown.
                    refreshlayout.setRefreshing(false);

                    progress_bar.setVisibility(View.GONE);

                    isLoading = false;


                    // If items are already shown, the earlier list stays visible and page_count
                    // and cat_id go back to the values saved before the reload. Only an empty
                    // list switches to the retry layout.
                    if (list_wallpaper.size() > 0) {
                        page_count = last_page_count;

                        page_detach = last_page_count;

                        cat_id = last_cat_id;

                        Toast.makeText(AppController.getInstance(), "error", Toast.LENGTH_SHORT).show();

                    } else {
                        wallpaper_first = true;
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Volley delivers both listeners on the main thread, which is why they change views
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void FetchPagenationJson() {

        /*setting the is loading to true*/
        isLoading = true;
        // Snapshot of reloads taken when the page is asked for and compared in both listeners.
        final int reload = reloads;

        String url = SD.api_url + "AllCatWallpapers&wallcat=" + cat_id+"&page="+page_count;
        Log.e("category_artist_url", url);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                /*json parsing the response and adding to the list*/
                if (reload != reloads) return;
                // Only an answer for the current list clears isLoading; a dropped one leaves the
                // flags to the newer page-1 load.
                isLoading = false;

                try {

                    JSONObject object = new JSONObject(response);
                    String count = object.getString("Count");
                    total = Integer.parseInt(count);

                    Log.w("count_page", count);

                    JSONArray array_wallpapers = object.getJSONArray("AllCatWallpapers");

                    for (int i = 0; i < array_wallpapers.length(); i++) {

                        JSONObject object_wallpaper = array_wallpapers.getJSONObject(i);

                        App_Model app_model = new App_Model();

                        app_model.setThumbnail(SD.image_url_wallpaper_big + object_wallpaper.getString("wallpapers"));
                        app_model.setThumbnail2(SD.image_url_wallpaper_small + object_wallpaper.getString("wallpapers"));
                        // Items are appended after the existing ones, unlike FetchJson, which
                        // clears the list first.
                        list_wallpaper.add(app_model);
                    }

                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read is undone as a failed page is.
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLastPage = false;
                    page_count--;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Stale failures are dropped like stale answers, so an old page cannot lower the
                // page_count of a newer list.
                if (reload != reloads) return;
                try {
                    progress_bar_pagination.setVisibility(View.GONE);

                    isLoading = false;
                    isLastPage = false;

                    // After a detach, page_detach moves back together with page_count; otherwise
                    // only page_count does.
                    if (condition) {
                        page_count--;
                        page_detach = page_count;
                    } else {
                        page_count--;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    private void setData() {

        Log.w("setData", "hey");
        /*hiding the progress bars*/
        progress_bar_pagination.setVisibility(View.GONE);
        // Both bars are hidden because setData serves page 1 as well as later pages.
        progress_bar.setVisibility(View.GONE);

        adapter_wallpaper.notifyDataSetChanged();
        // The spinner is redrawn only for category "13", the one case in which its list changes.
        if(cat_id.equals("13")) {
            spinAdapter.notifyDataSetChanged();
        }

        adapter_wallpaper.setClickListener(this);
    }


    private void GettingCount(String count) {
        // TOTAL_PAGES is Count divided by ten, rounded up: Count 30 gives 3, Count 25 gives 2 + 1
        // = 3, and Count 0 gives 0. With page_count at 1, isLastPage is set only when Count is
        // between 1 and 10.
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


    @Override
    public void card_viewOnClick(View view, int position) {
        try {
            App_Model images = list_wallpaper.get(position);

            Bundle args = new Bundle();
            // The whole list and the tapped index go to Fragment_dp_slide, which is shown as a
            // separate dialog.
            args.putSerializable("images", list_wallpaper);
            args.putInt("position", position);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment_dp_slide newFragment = Fragment_dp_slide.newInstance();
            newFragment.setArguments(args);
            newFragment.show(ft, "slideshow");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            dialog_check = true;
            // Same reset as the toolbar's back arrow, so leaving the dialog either way leaves
            // dialog_check true and the list empty.
            list_wallpaper.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAds (View v) {
        final AdView adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad view is hidden when loading fails and shown once an ad has loaded.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }


    /**
     * ArrayAdapter over the same list as spiner_list; it shows each entry's title in black, both
     * in the closed spinner and in its drop-down.
     */
    public class SpinAdapter extends ArrayAdapter<App_Model> {
        private Context context;
        private ArrayList<App_Model> values;

        public SpinAdapter(Context context, int item_id, ArrayList<App_Model> lis) {
            super(context, item_id, lis);
            this.context=context;
            this.values=lis;
        }

        public int getCount() {
            return values.size();
        }

        public App_Model getItem(int position) {
            return values.get(position);
        }

        /**
         * The position doubles as the item id.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With only a layout id given, ArrayAdapter needs the layout's root to be a TextView.
            // The text that super sets is then replaced by the entry's title.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getTitle());
            return label;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getTitle());
            return label;
        }
    }
}
