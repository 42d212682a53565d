/*
 * Binds a list of comments to rows of the comment_item layout in a RecyclerView. The constructor
 * keeps the caller's list itself, not a copy, so getItemCount and onBindViewHolder read whatever
 * that list holds at the time, and a caller that changes it must notify the adapter. MyViewHolder
 * looks up the three text views once for each inflated row, and onBindViewHolder fills them from
 * the item at the row's position.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * Comments: the author in video_id, the text in title and the time ("yyyy-MM-dd HH:mm:ss") in id.
 */
public class comment_adopter extends RecyclerView.Adapter<comment_adopter.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private Context mContext;

    public comment_adopter(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params apply while
        // leaving the RecyclerView to add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        App_Model item = item_list.get(position);
        holder.txt_name.setText(item.getVideo_id());
        holder.text_title.setText(item.getTitle());
        holder.txt_time.setText(item.getId());
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once when the row is created and reused on every rebind, so binding does no view
         * lookups.
         */
        TextView txt_name, text_title, txt_time;

        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.textView13);
            text_title = view.findViewById(R.id.text_title);
            txt_time = view.findViewById(R.id.textView8);
        }
    }
}
