/*
 * Shows a fixed web page inside a WebView as soon as the fragment's view is created. SetContent
 * finds the view and starts loading before the host activity is taken.
 */
package com.ralvanix.hakeemchichi.fragmentact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.MainActivityCommon;

public class WebviewActivity_Link_fragment extends Fragment {

    private View rootView;
    private MainActivityCommon activity;

    private WebView webviewlink;
    String link = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_activity__link,
                container, false);
        SetContent();
        // There is no try around this cast, unlike the sibling fragments, so a host that is not
        // MainActivityCommon throws ClassCastException here.
        activity = (MainActivityCommon) getActivity();
        return rootView;
    }

    private void SetContent() {
        webviewlink = (WebView) rootView.findViewById(R.id.webviewlink);
        link = "http://company-site.example/";

        // Loading starts inside onCreateView, before the view is attached.
        webviewlink.loadUrl(link);

    }
}
