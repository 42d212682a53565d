package com.torrerix.bhojpuri.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrerix.bhojpuri.R;

/**
 * One news article: the page at the address in the argument "id" (the item's source).
 */
public class News_View extends DialogFragment {

    public static News_View newInstance() {
        return new News_View();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Links in the article open here rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("id"));
        return webView;
    }
}
