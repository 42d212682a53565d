/*
 * Shows home-screen video cards with a YouTube medium thumbnail built from the video id and the
 * title text. Card taps are passed to an optional ItemClickListener with the position captured at
 * bind time. Any exception while binding is printed and the row is left as far as it got.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

public class Adapter_home_video extends RecyclerView.Adapter<Adapter_home_video.MyViewHolder>{
    private ArrayList<App_Model> item_list;
    private Adapter_home_video.ItemClickListener clickListener;
    private Context mContext;

    public Adapter_home_video(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_homelayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Adapter_home_video.MyViewHolder holder, final int position) {
        try{
            App_Model item = item_list.get(position);
            // The thumbnail URL is built only from the video id. An empty or null id still
            // produces a URL, and the placeholder stays if the load fails.
            Glide.with(mContext)
                    .load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg")
                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);
            holder.text_title.setText(item.getTitle());
            // The listener is rechecked for null on each tap, so taps before setClickListener do
            // nothing.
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

    public void setClickListener(Adapter_home_video.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the base value. Unless the base adapter is given stable ids elsewhere, that is
     * RecyclerView.NO_ID, so positions rather than ids identify rows.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Holds the three views that binding sets, looked up once per inflated row.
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
    public interface ItemClickListener{
        void card_viewOnClick(View view, int position);
    }
}
