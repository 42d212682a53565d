/*
 * Full-screen dialog that pages through pictures with a ViewPager built in code rather than
 * inflated from a layout. Before showing it, the caller must put a serializable list under
 * "images" and an int under "position" in the arguments, and onCreateView reads both. The
 * anonymous PagerAdapter creates one ImageView for each page the pager asks for, loads that item's
 * thumbnail into it with Glide, and removes the view again when the pager discards the page.
 */
package com.torrerix.bhojpuri.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * The pictures of the argument "images" full size, one a page, opened on "position"; a swipe moves
 * to the neighbours.
 */
public class Fragment_dp_slide extends DialogFragment {

    public static Fragment_dp_slide newInstance() {
        return new Fragment_dp_slide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter below captures this list, so its size and items are fixed for the life of
        // this view.
        final ArrayList<App_Model> images = (ArrayList<App_Model>) getArguments().getSerializable("images");
        ViewPager viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing by
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                ImageView imageView = new ImageView(pager.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(pager.getContext()).load(images.get(position).getThumbnail()).placeholder(R.drawable.lot).into(imageView);
                // The pager only shows what is added to it, so returning the view alone would
                // leave the page blank.
                pager.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        // Set after the adapter so the index refers to its pages; an absent "position" reads as 0
        // and opens the first picture.
        viewPager.setCurrentItem(getArguments().getInt("position"));
        return viewPager;
    }
}
