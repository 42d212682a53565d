package com.torrerix.bhojpuri.adapter;

import android.content.Context;

import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * Rows of followed categories and actors (and of saved stories): the picture in thumbnail, the
 * name in song_name with songsCount under it (savedPost_list words it as the source), and a
 * delete button.
 */
public class Following_adopter extends Adapter_recent {

    public Following_adopter(Context mContext, ArrayList<App_Model> item_list) {
        super(mContext, item_list);
    }

    @Override
    protected String thumbnailOf(App_Model item) {
        return item.getThumbnail();
    }

    @Override
    protected String countOf(App_Model item) {
        return item.getSongsCount();
    }

    public interface ItemClickListener extends Adapter_recent.ItemClickListener {
    }
}
