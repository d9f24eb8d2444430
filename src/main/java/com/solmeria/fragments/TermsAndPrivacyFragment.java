/*
 * Shows the terms and privacy screen. The placeholder text is set first, then the terms HTML is
 * fetched each time the view is created. On a 200 status the HTML loads into a web view with
 * JavaScript enabled; on any other status the placeholder is set again and made visible.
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

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndPrivacyFragment extends Fragment {

    private TextViewRegular tvAboutUs;
    private WebView webView=null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_privacy, container, false);


        tvAboutUs=view.findViewById(R.id.tvAboutUs);
        // Set before the request, so the placeholder is already there if the request fails or has
        // not yet returned.
        tvAboutUs.setText("No Data Available");

        webView=view.findViewById(R.id.webview);
        // Lets scripts inside the returned HTML run in the web view.
        webView.getSettings().setJavaScriptEnabled(true);


        // The dialog stays up until the reply or the error arrives; both callbacks close it.
        AppUtils.displayProgressDialog(getActivity(),"Loading...");
        VolleyRequest.sendGetRequest(APIService.termsandconditions, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                // Malformed JSON or a missing "Termsconditions" object throws before the status
                // check, so neither the HTML nor the placeholder branch runs.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectTermsconditionsObj = jsonObject.getJSONObject("Termsconditions");

                int statusCode = jsonObjectTermsconditionsObj.getInt("StatusCode");
                String StatusText = jsonObjectTermsconditionsObj.getString("StatusText");
                // Read before the status check. A reply without "Data" reads as empty, so a non-200
                // reply still reaches the placeholder branch.
                String dataDescription=jsonObjectTermsconditionsObj.optString("Data");

                if(statusCode==200)
                {
                    // Loaded as is and read as UTF-8, so a '#' or '%' in the HTML stays plain text.
                    webView.loadDataWithBaseURL(null, dataDescription, "text/html", "UTF-8", null);

                }
                else
                {
                    tvAboutUs.setText("No Data Available");
                    tvAboutUs.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();

            }
        });


        return view;
    }
}
