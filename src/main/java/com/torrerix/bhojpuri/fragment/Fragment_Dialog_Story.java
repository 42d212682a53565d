/*
 * Shows a full-screen dialog that lists story categories, loaded as paged JSON over Volley, with
 * pull-to-refresh, paging on scroll, a retry view and a banner ad. onCreateView builds the views
 * and then calls SetViews. SetViews either reuses the rows already held in list_category or calls
 * FetchJson for page 1. Scrolling to the end calls pagenation, which moves page_count forward and
 * calls FetchPagenationJson for that page. Both fetchers read "Count" and the "StoryCat" array
 * into App_Model rows in list_category, the list the adapter shows, and setData refreshes the
 * adapter. The paging fields are saved in onDetach, restored in SetViews, and rewound by the error
 * handlers and onRefresh.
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
import android.support.v7.widget.LinearLayoutManager;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Dialog_Story extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_WishJokesHot.ItemClickListener {
    private Adapter_WishJokesHot adapter_WishJokesHot;
    /**
     * The adapter keeps this same list, and the fetchers change it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<App_Model> list_category = new ArrayList<>();
    private RecyclerView recycler_view;
    private ProgressBar progress_bar, progress_bar_pagination;
    /**
     * The item count from the server's "Count" field; GettingCount turns it into TOTAL_PAGES at 10
     * rows per page.
     */
    private int total = 0;
    /**
     * page_count is the last page requested, starting at 1; TOTAL_PAGES stays 0 until GettingCount
     * or SetViews sets it.
     */
    private int page_count = 1, TOTAL_PAGES;
    /**
     * While true, the scroll listener starts no new page request; each fetch sets it and each
     * response or failure clears it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshlayout;
    /**
     * Holds page_count from just before a refresh resets it to 1, so a failed refresh over
     * existing rows can go back to it.
     */
    private int last_page_count = 1;
    private Toolbar toolbar;
    private LinearLayout lin_retry, lin_main;
    /**
     * True from onDetach until the next SetViews; while it is set, a failed page also updates
     * page_detach.
     */
    private boolean condition = false;
    /**
     * page_count saved at detach; SetViews restores it when cached rows are reused.
     */
    private int page_detach;
    /**
     * TOTAL_PAGES saved at detach; SetViews copies it back, so it is 0 on the first showing.
     */
    private int total_new;

    public static Fragment_Dialog_Story newInstance() {
        return new Fragment_Dialog_Story();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate because the style must be known before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.ToolbarStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        // Must run first: the refresh listener, SetViews and the scroll listener all use fields
        // that it assigns.
        initialize_views(view);

        refreshlayout.setOnRefreshListener(this);
        SetViews();
        loadAds(view);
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
                // Offline, the scroll stops here and never advances page_count.
                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4", "hiiii");
                    return;
                }
                if (!isLoading && !isLastPage) {

                    Log.w("else_pagenation2", "hiiii2");
                    // load the next page once the end of the list is reached
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 10) {


                        // Example: 10 rows loaded, 4 visible from position 6: 6 + 4 = 10 >= 10, so
                        // page 2 is requested. A first page with fewer than 10 rows never triggers
                        // paging.
                        pagenation();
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
                    // The list is emptied before the dialog closes, so a later SetViews on this
                    // instance finds no rows and fetches page 1 again.
                    list_category.clear();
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

        // Saves the paging state for SetViews. isLoading is cleared so that a request still
        // running at detach cannot block paging afterwards.
        condition = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
    }

    @Override
    public void onRefresh() {
        // Offline, a refresh only stops the spinner and leaves the list and paging state as they
        // are.
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {

            }
        } else {
            refreshlayout.setRefreshing(true);
            // Posted so the reset and the fetch run after the spinner shows. The rows stay on
            // screen until FetchJson's answer clears them.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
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
        // Restores the page total saved in onDetach; condition is cleared so that later page
        // failures no longer touch page_detach.
        TOTAL_PAGES = total_new;
        condition = false;
        // Needs more than one row: an empty list or a single cached row is refetched from page 1
        // rather than reused.
        if (list_category.size() > 1) {
            page_count = page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);

            // A new adapter over the same list is bound to the rebuilt RecyclerView, and the click
            // listener is attached again.
            adapter_WishJokesHot.notifyDataSetChanged();
            adapter_WishJokesHot = new Adapter_WishJokesHot(AppController.getInstance(), list_category);
            recycler_view.setAdapter(adapter_WishJokesHot);
            adapter_WishJokesHot.setClickListener(this);

        } else {
            progress_bar.setVisibility(View.VISIBLE);

            FetchJson();
        }
    }

    private void initialize_views(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Story");
        toolbar.setNavigationIcon(R.drawable.icon_back);

        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);

        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);

        // Tells the RecyclerView that adapter changes do not change its own size, so it skips
        // relayout for them.
        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The list may still be empty here; SetViews or the fetchers fill it and notify this
        // adapter.
        adapter_WishJokesHot = new Adapter_WishJokesHot(getActivity(), list_category);
        adapter_WishJokesHot.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_WishJokesHot);
        adapter_WishJokesHot.setClickListener(this);

        Log.w("list_size", String.valueOf(list_category.size()));
        // Retry always reloads page 1 through FetchJson and shows the main spinner while it waits.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });
    }

    private void pagenation() {
        // Moves forward before the request; both failure paths of FetchPagenationJson undo it.
        // Example: TOTAL_PAGES 3, page_count 2 becomes 3, isLastPage turns true, and scrolling
        // asks for nothing more.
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

        // Blocks paging on scroll while page 1 loads.
        isLoading = true;
        lin_retry.setVisibility(View.GONE);

        // FetchJson always asks for page 1, whatever page_count holds.
        String url = SD.api_url + "StoryCat&page=1";
        Log.w("category_wallpapers_url", url);

        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            refreshlayout.setRefreshing(false);
                            lin_main.setVisibility(View.VISIBLE);
                            lin_retry.setVisibility(View.GONE);
                            isLoading = false;
                            // The list is cleared only when an answer arrives. If the request
                            // fails, the old rows stay.
                            list_category.clear();
                        } catch (Exception l) {
                            l.printStackTrace();
                        }
                        // Process the JSON

                        try {
                            // Get the JSON object
                            JSONObject object = new JSONObject(response);
                            String value = object.getString("Count");

                            // total feeds GettingCount, which runs only when the array has rows.
                            total = Integer.parseInt(value);
                            Log.w("count_page", value);
                            JSONArray jsonArray = object.getJSONArray("StoryCat");
                            // Loop through the array elements
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Get current json object
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                App_Model app_model = new App_Model();

                                String hot_image = SD.image_url_hot + jsonObject.getString("banner");
                                app_model.setThumbnail(hot_image);
                                app_model.setTitle(jsonObject.getString("name"));
                                app_model.setId(jsonObject.getString("id"));
                                list_category.add(app_model);
                                setData();

                                // Runs once per row with the same total, so the result equals a
                                // single call. It may set isLastPage when page 1 is also the last.
                                GettingCount(value);
                            }
                            // An empty first page hides the progress bar too.
                            setData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An answer that cannot be read shows the retry view in place of the cleared list.
                            adapter_WishJokesHot.notifyDataSetChanged();
                            progress_bar.setVisibility(View.GONE);
                            lin_main.setVisibility(View.GONE);
                            lin_retry.setVisibility(View.VISIBLE);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            refreshlayout.setRefreshing(false);
                            progress_bar.setVisibility(View.GONE);
                            isLoading = false;
                            // A failed refresh over existing rows goes back to the page reached
                            // before the reset. Example: page_count 3 was reset to 1 and is now 3
                            // again, and isLastPage is true if TOTAL_PAGES is 3.
                            if (list_category.size() > 0) {
                                page_count = last_page_count;
                                page_detach = last_page_count;
                                isLastPage = page_count == TOTAL_PAGES;
                                Toast.makeText(
                                        AppController.getInstance(),
                                        "error",
                                        Toast.LENGTH_SHORT
                                ).show();
                            } else {
                                // With no rows to show, the retry view takes the place of the list
                                // and a snackbar reports the failure.
                                lin_main.setVisibility(View.GONE);
                                lin_retry.setVisibility(View.VISIBLE);
                                ShowSnackbar();
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void ShowSnackbar() {


        // Anchored to MainActivity's static coordinate view, not to a view in this dialog.
        Snackbar snackbar = Snackbar.make(
                MainActivity.coordinate,
                "Lost Internet Connection",
                Snackbar.LENGTH_LONG
        );
        snackbar.getView().setBackgroundColor(Color.parseColor("#aaff404d"));
        snackbar.show();
    }

    private void FetchPagenationJson() {
        isLoading = true;
        // page_count was already moved forward by pagenation, so this asks for the new page.
        String url = SD.api_url + "StoryCat&page=" + page_count;
        Log.e("category_artist_url", url);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so a parse failure also leaves paging able to
                        // run again.
                        isLoading = false;
                        try {
                            // Get the JSON object
                            JSONObject object = new JSONObject(response);
                            String value = object.getString("Count");
                            total = Integer.parseInt(value);
                            Log.w("count_page", value);
                            JSONArray jsonArray = object.getJSONArray("StoryCat");

                            // Loop through the array elements
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Get current json object
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                App_Model app_model = new App_Model();


                                String hot_image = SD.image_url_hot+
                                        jsonObject.getString("banner");
                                app_model.setThumbnail(hot_image);
                                app_model.setTitle(jsonObject.getString("name"));
                                app_model.setId(jsonObject.getString("id"));

                                // Rows are appended rather than cleared, so pages build up in the
                                // order their answers arrive.
                                list_category.add(app_model);

                            }
                            // Hides the paging spinner and shows the appended rows.
                            setData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An answer that cannot be read is undone as a failed page is.
                            progress_bar_pagination.setVisibility(View.GONE);
                            isLastPage = false;
                            // Going back one page makes the next scroll to the end ask for the
                            // same page again.
                            page_count--;
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {


                            progress_bar_pagination.setVisibility(View.GONE);

                            isLoading = false;
                            // The page was not loaded, so paging is opened again whatever
                            // pagenation had set.
                            isLastPage = false;

                            // After detach, page_detach was saved with the moved-forward page, so
                            // it is lowered too; SetViews then restores the page that actually
                            // loaded.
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
                }
        );

        // Add StringRequest to the RequestQueue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Hides both spinners and notifies the adapter, because the list was changed in place. It is
     * safe to call many times in a row.
     */
    private void setData() {
        Log.w("setData", "hey");
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_WishJokesHot.notifyDataSetChanged();
        adapter_WishJokesHot.setClickListener(this);
    }

    private void GettingCount(String s) {
        // Works out ceil(total / 10). Example: total 30 gives 3 pages, and total 25 gives 25 / 10
        // + 1 = 3. Either branch sets isLastPage when page_count already equals the total.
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
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        Bundle bundle;
        // Any failure here, such as a stale position, is printed and the tap is ignored.
        try {
            // position indexes list_category, the list that backs the adapter. The opened
            // Storylist dialog receives the tapped item's title and id.
            App_Model app_model = list_category.get(position);
            bundle = new Bundle();
            bundle.putString("title", app_model.getTitle());
            bundle.putString("id", app_model.getId());
            // The Storylist dialog is shown through this fragment's FragmentManager under the tag
            // "slideshow".
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment_Dialog_Storylist mDialogFragmentfrag = Fragment_Dialog_Storylist.newInstance();
            mDialogFragmentfrag.setArguments(bundle);
            mDialogFragmentfrag.show(ft, "slideshow");

        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Sets the enter and exit animation on the window of the dialog that the base class built.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return mDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // Empties the shared list when the fragment is destroyed, which also empties any
            // adapter still bound to it.
            list_category.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAds(View view) {
        // The ad view starts loading at once and is shown only after an ad loads. It is hidden if
        // loading fails.
        final AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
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

}
