/*
 * Shows a video's comments in a full-screen dialog and lets the user post new ones. onCreateView
 * reads "videoid" from the arguments, builds the list around comment_list and loads it with
 * FetchJson. The send button checks the text's length and then calls postComment. Both requests
 * pass their answer to parseComments, which refills comment_list and refreshes comment_adopter.
 * Both also share the offline listener, which hides the spinner and shows a toast. The send button
 * ignores clicks that come within one second of the last accepted click.
 */
package com.torrerix.bhojpuri.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.comment_adopter;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A video's comments (argument "videoid") and a box to post one, as under a story in
 * Fragment_FullStory.
 */
public class comment_activity extends DialogFragment {
    private String videoid;
    private EditText edit_comment;
    private ProgressBar progress_bar;
    private comment_adopter adapter_comment;
    /**
     * Passed to comment_adopter and owned here. parseComments clears and refills it, so the
     * adapter's reference stays valid.
     */
    private ArrayList<App_Model> comment_list = new ArrayList<>();
    /**
     * Holds the time of the last accepted click, in elapsedRealtime milliseconds. The starting
     * value of 0 lets the first click through, since time since boot is normally far above one
     * second.
     */
    private long mLastClickTime = 0;
    /**
     * Shared by the fetch and the post requests. It uses the application context for its toast
     * rather than the hosting activity.
     */
    private final Response.ErrorListener offline = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(AppController.getInstance(), "No Internet Please Check and Retry.", Toast.LENGTH_SHORT).show();
        }
    };

    public static comment_activity newInstance() {
        return new comment_activity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_activity, container, false);
        // getArguments() returns null when no bundle was set, and this line would then throw.
        // Callers must therefore set "videoid" before showing the dialog.
        videoid = getArguments().getString("videoid");
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Comments");
        toolbar.setNavigationIcon(R.drawable.icon_cross);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        progress_bar = view.findViewById(R.id.progress_bar);
        edit_comment = view.findViewById(R.id.edit_name);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter_comment = new comment_adopter(getActivity(), comment_list);
        recyclerView.setAdapter(adapter_comment);
        view.findViewById(R.id.img_fav66).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click at 5000 ms followed by one at 5600 ms returns here, because 600 < 1000.
                // The timestamp is not updated on that return, so a third click at 6100 ms is
                // accepted (1100 ms after 5000).
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Set before the length check, so a too-short attempt also starts the one-second
                // wait.
                mLastClickTime = SystemClock.elapsedRealtime();
                // The same rule as a story's comments: at least 6 characters.
                if (edit_comment.getText().toString().length() > 5) {
                    postComment();
                } else {
                    Toast.makeText(getActivity(), "Please Enter Valid Comment", Toast.LENGTH_LONG).show();
                }
            }
        });
        FetchJson();
        return view;
    }

    /**
     * Loads the comment list. Both requests show the same spinner, and whichever answer arrives
     * hides it.
     */
    private void FetchJson() {
        progress_bar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(SD.api_url + "VideoComment&vidid=" + videoid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseComments(response);
                    }
                }, offline);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the comment as form fields to the API. Volley calls getParams when it builds the
     * request body, so the text is read from edit_comment at that moment rather than at click
     * time.
     */
    private void postComment() {
        progress_bar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, SD.base + "API/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any status other than "Fail", compared case-insensitively, counts as
                            // success and clears the box. An answer without "status" throws here,
                            // and then neither toast is shown.
                            if (new JSONObject(response).getString("status").equalsIgnoreCase("Fail")) {
                                Toast.makeText(AppController.getInstance(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppController.getInstance(), "Your comment submit successfully.", Toast.LENGTH_SHORT).show();
                                edit_comment.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The post answer also goes through parseComments. If it carries a
                        // "Comment" array, the list is refreshed from it. Otherwise parsing fails
                        // and is logged, the old list stays, and the spinner is still hidden.
                        parseComments(response);
                    }
                }, offline) {
            @Override
            protected Map<String, String> getParams() {
                // The device field is the "regId" saved in the "ah_firebase" preferences, or
                // "Unknown" when none is saved. The user name sent is always "Anonymous".
                SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<>();
                params.put("action", "commentVideo");
                params.put("userName", "Anonymous");
                params.put("vdoId", videoid);
                params.put("comment", edit_comment.getText().toString());
                params.put("device", sharedPreferences.getString("regId", "Unknown"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Replaces the list with the answer's "Comment" array: text in title, name in video_id and
     * date_time in id, as comment_adopter shows them.
     */
    private void parseComments(String response) {
        // Hidden before parsing, so a bad answer cannot leave the spinner running.
        progress_bar.setVisibility(View.GONE);
        try {
            JSONArray comments = new JSONObject(response).getJSONArray("Comment");
            // Cleared only after the "Comment" array has been found, so an answer without that
            // array keeps the current comments on screen.
            comment_list.clear();
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                App_Model m = new App_Model();
                m.setTitle(c.getString("comment"));
                m.setVideo_id(c.getString("name"));
                m.setId(c.getString("date_time"));
                comment_list.add(m);
            }
            adapter_comment.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
