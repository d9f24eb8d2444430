/*
 * Inflates the support and FAQ layout and puts the fixed text "No Data Available" in its text
 * view; nothing is fetched.
 */
package com.solmeria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solmeria.R;
import com.solmeria.customfonts.TextViewRegular;

public class SupportAndFAQFragment extends Fragment {

    private TextViewRegular tvAboutUs;
    private WebView webView=null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_and_faq, container, false);


        tvAboutUs=view.findViewById(R.id.tvAboutUs);
        // This text is set every time the view is created, so the screen always shows the
        // placeholder.
        tvAboutUs.setText("No Data Available");


        return view;
    }
}
