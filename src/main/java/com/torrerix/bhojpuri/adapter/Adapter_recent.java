/*
 * Binds a caller-owned list of App_Model rows to recent_item cards and reports card and delete
 * clicks to one optional listener. Each row's image address and the optional line under its name
 * come from thumbnailOf and countOf, which subclasses override. Here the image is built from a
 * YouTube video id and the extra line is hidden. Because the list belongs to the caller, the
 * caller changes it and then notifies the adapter.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * Rows of played or favourite videos: the YouTube thumbnail of song_url_path, the title in
 * song_name, and a delete button.
 */
public class Adapter_recent extends RecyclerView.Adapter<Adapter_recent.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private Adapter_recent.ItemClickListener clickListener;
    private Context mContext;

    public Adapter_recent(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        App_Model item = item_list.get(position);
        Glide.with(mContext)
                .load(thumbnailOf(item))
                .placeholder(R.drawable.lot)
                .crossFade(0)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.thumbnail);
        holder.text_title.setText(item.getSong_name());
        // A null count hides the line. setText(null) then shows empty text, which also clears
        // anything a recycled row still displayed.
        String count = countOf(item);
        holder.txt_count.setVisibility(count == null ? View.GONE : View.VISIBLE);
        holder.txt_count.setText(count);
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index even after rows above it were
                // removed, unlike the position captured at bind time. It is NO_POSITION (-1) while
                // the row is being removed, so a listener has to check it before indexing the
                // list.
                if (clickListener != null) clickListener.card_viewOnClick(v, holder.getAdapterPosition());
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.img_deleteOnClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * song_url_path must be a bare YouTube video id. It is placed between the fixed image prefix
     * and "/mqdefault.jpg".
     */
    protected String thumbnailOf(App_Model item) {
        return "https://img.youtube.com/vi/" + item.getSong_url_path() + "/mqdefault.jpg";
    }

    /**
     * The line under the name, or null for none.
     */
    protected String countOf(App_Model item) {
        return null;
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(Adapter_recent.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView text_title, txt_count;
        CardView card_view;
        ImageButton img_delete;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);
            // The extra line under the name is the layout's textView13 view.
            txt_count = view.findViewById(R.id.textView13);
            card_view = view.findViewById(R.id.card_view);
            img_delete = view.findViewById(R.id.img_delete);
        }
    }

    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);

        void img_deleteOnClick(View view, int position);
    }
}
