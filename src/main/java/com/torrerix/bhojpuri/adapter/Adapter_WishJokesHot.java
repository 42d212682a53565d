/*
 * Shows a grid or list of image cards that hold only a thumbnail loaded from the item's thumbnail
 * URL. Taps go to an optional ItemClickListener with the row position. Exceptions during binding
 * are printed and swallowed.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class Adapter_WishJokesHot extends RecyclerView.Adapter<Adapter_WishJokesHot.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private Adapter_WishJokesHot.ItemClickListener clickListener;
    private Context mContext;


    public Adapter_WishJokesHot(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_commonimg_list, parent, false);
        return new Adapter_WishJokesHot.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Adapter_WishJokesHot.MyViewHolder holder, final int position) {
        try{
            App_Model item = item_list.get(position);
            // Logs each thumbnail URL at warning level on every bind.
            Log.w("position0",""+  item.getThumbnail());
            // Shows the placeholder while loading and caches the original source image on disk.
            // crossFade(0) gives a zero-length fade.
            Glide.with(mContext)
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);

            // Captures the position at bind time. A new handler is set on every bind, so a
            // recycled card reports its current row.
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

    public void setClickListener(Adapter_WishJokesHot.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the two views the binding touches, found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CardView card_view;
        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            card_view = view.findViewById(R.id.card_view);
        }
    }
    public interface ItemClickListener{
        void card_viewOnClick(View view, int position);
    }

}
