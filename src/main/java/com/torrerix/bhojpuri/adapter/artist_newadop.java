/*
 * Shows a vertical list of actor groups, where each row holds its own horizontal RecyclerView
 * backed by a new mor_artadop over that group's list. The outer list is a caller-owned list of
 * lists. Each inner list is both the data for one strip and the source of that row's heading,
 * which comes from its first item's title. The "view more" button passes the row's index to the
 * listener, which can look up the group in the same outer list.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * One row per group of actors: the group's name (each item's title), a horizontal strip of its
 * actors and a "view more" button that reports the row's index.
 */
public class artist_newadop extends RecyclerView.Adapter<artist_newadop.MyViewHolder> {
    private Context mContext;
    private ArrayList<ArrayList<App_Model>> item_list;
    private artist_newadop.ItemClickListener clickListener;

    public artist_newadop(Context mContext, ArrayList<ArrayList<App_Model>> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_homeadop, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ArrayList<App_Model> group = item_list.get(position);
        // An empty group gets an empty heading instead of failing on get(0).
        holder.text_title.setText(group.isEmpty() ? "" : group.get(0).getTitle());
        // A new layout manager and inner adapter are created on every bind, because a recycled
        // holder may have shown a different group. As a result, the strip's scroll position is not
        // kept.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(new mor_artadop(mContext, group));
        holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time. It matches item_list as long as the
                // caller notifies the adapter after changing the outer list.
                if (clickListener != null) clickListener.view_more(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(artist_newadop.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_title;
        CardView card_view;
        RecyclerView recyclerView;
        Button btn_view_more;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_title = itemView.findViewById(R.id.text_title);
            recyclerView = itemView.findViewById(R.id.recyclerV);
            card_view = itemView.findViewById(R.id.card_view);
            // The "view more" button is the layout's img_fav7 view.
            btn_view_more = itemView.findViewById(R.id.img_fav7);
        }
    }

    public interface ItemClickListener {
        void view_more(View view, int position);
    }
}
