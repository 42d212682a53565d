/*
 * Feeds a list of videos into rows, each holding a JZVideoPlayerStandard player and four action
 * buttons. Playback URLs go through an HttpProxyCacheServer built from mContext. The adapter
 * creates this proxy once, when the first view holder is constructed, and reuses it for every row.
 * The buttons do no work themselves: each reports the row position and a fixed button code to the
 * ItemClickListener registered with setClickListener. Taps are ignored while no listener is set.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class newadap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<App_Model> item_list;
    private newadap.ItemClickListener clickListener;
    HttpProxyCacheServer proxy;

    /**
     * Creates the proxy on the first call and returns the same instance on every later call.
     */
    public HttpProxyCacheServer getProxy() {
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(mContext);
    }

    public newadap(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_adop_lay, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The adapter is typed on the base ViewHolder, so the cast is guarded even though
        // onCreateViewHolder only ever creates ItemViewHolder.
        if (holder instanceof ItemViewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        try {
            final App_Model item = item_list.get(position);
            // Reads the proxy field directly. It is already set at this point, because
            // RecyclerView constructs a holder, whose constructor calls getProxy, before any bind.
            // The video id is passed to getProxyUrl as the source URL, and the title becomes the
            // player's caption.
            itemViewHolder.jzVideoPlayerStandard.setUp(
                    proxy.getProxyUrl(item.getVideo_id()), JZVideoPlayerStandard.SCREEN_LAYOUT_LIST,
                   item.getTitle());
            Glide.with(mContext).load(item.getThumbnail())
                    .into(itemViewHolder.jzVideoPlayerStandard.thumbImageView);
            // Codes sent as adapPos: share sends 1 with isFav false; whatsapp sends 2, comment 3
            // and down 4, each with isFav true.
            itemViewHolder.share.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  if (clickListener != null)
                      clickListener.share_viewOnClick(position, false, (byte) 1);
              }
            });
            itemViewHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.share_viewOnClick(position, true, (byte) 2);
                }
            });
            itemViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.share_viewOnClick(position, true, (byte) 3);
                }
            });
            itemViewHolder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.share_viewOnClick(position, true, (byte) 4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        JZVideoPlayerStandard jzVideoPlayerStandard;
        CardView card_view;
        ImageButton down,share,whatsapp,comment;

        public ItemViewHolder(View itemView) {
            super(itemView);
            card_view = itemView.findViewById(R.id.card_view);
            whatsapp = itemView.findViewById(R.id.whatsapp);
            share = itemView.findViewById(R.id.share);
            down = itemView.findViewById(R.id.down);
            comment = itemView.findViewById(R.id.comment);
            jzVideoPlayerStandard = itemView.findViewById(R.id.thumbnail);
            // Makes the player's fullscreen button visible and adds 20 px of right padding to the
            // total-time label in every row.
            jzVideoPlayerStandard.fullscreenButton.setVisibility(View.VISIBLE);
            jzVideoPlayerStandard.totalTimeTextView.setPadding(0,0,20,0);
            // The first holder created sets up the adapter's shared proxy; every later holder gets
            // the same instance back.
            proxy=getProxy();
        }
    }

    public void setClickListener(newadap.ItemClickListener bottomClickListner) {
        this.clickListener = bottomClickListner;
    }

    public interface ItemClickListener {
        /**
         * adapPos identifies which of the four buttons was tapped, as a code from 1 to 4, not an
         * adapter position.
         */
        void share_viewOnClick(int position, boolean isFav, byte adapPos);
    }
}
