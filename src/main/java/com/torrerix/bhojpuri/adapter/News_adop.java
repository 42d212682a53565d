/*
 * Binds a caller-owned list of news items to story cards and passes card clicks to one optional
 * listener. Each card loads its thumbnail through Glide with a placeholder and no fade. The title
 * is passed through SD.fromHtml, and desc fills the date line. The adapter holds no state beyond
 * the list and the listener, so the caller must notify it after changing the list.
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
import com.torrerix.bhojpuri.util.SD;

import java.util.ArrayList;

/**
 * News cards: the picture, the title (HTML) and the date in desc.
 */
public class News_adop extends RecyclerView.Adapter<News_adop.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private News_adop.ItemClickListener clickListener;
    private Context mContext;

    public News_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_story_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        App_Model item = item_list.get(position);
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so scrolling back or
        // reopening the list reuses it instead of fetching it again.
        Glide.with(mContext)
                .load(item.getThumbnail())
                .placeholder(R.drawable.lot)
                .crossFade(0)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.thumbnail);
        holder.text_title.setText(SD.fromHtml(item.getTitle()));
        holder.txt_date.setText(item.getDesc());
        // The whole card is the click target. Nothing happens on a click until setClickListener
        // has been called.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.card_viewOnClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(News_adop.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView text_title, txt_date;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);
            // The date goes into the layout's txt_desc view, not a dedicated date view.
            txt_date = view.findViewById(R.id.txt_desc);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
    }
}
