/*
 * Shows movie cards, each with a YouTube medium thumbnail built from the video id and a title.
 * Card taps are passed with their bound position to an optional ItemClickListener. Exceptions
 * during binding are printed and swallowed.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class Adapter_movies extends RecyclerView.Adapter<Adapter_movies.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;
    private Context mContext;


    public Adapter_movies(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_movie, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try{
            App_Model item = item_list.get(position);
            // Logs the built thumbnail URL at warning level each time a row is bound.
            Log.w("position0",""+ "https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg");
            // Shows the placeholder until the image arrives and caches the source image on disk.
            // crossFade(0) means the image appears with no fade.
            Glide.with(mContext)
                    .load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg")
                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);
            holder.text_title.setText(item.getTitle());

            // Captures the position at bind time. Rebinding sets a new handler, so recycled cards
            // report their current row.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v, position);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the thumbnail, title and card once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        TextView text_title;
        CardView card_view;
        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);
            card_view = view.findViewById(R.id.card_view);
        }
    }
    /**
     * An implementer must provide all three methods, but binding here only ever calls
     * card_viewOnClick.
     */
    public interface ItemClickListener {
        void btn_filmOnClick(View view, int position);

        void btn_short_filmOnClick(View view, int position);

        void card_viewOnClick(View view, int position);

    }

}
