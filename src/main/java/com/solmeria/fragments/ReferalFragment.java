/*
 * Shows the user's referral code and reward balance, and offers two ways to share an invite. On
 * creation it displays a string resource followed by the stored code, then fetches customer data.
 * That response saves the server's code to AppPreferences and shows the balance. Both share paths
 * build the same text from the template with the placeholder replaced by the stored code, followed
 * by the store listing URL. Shares made after the fetch therefore use the server's code, while the
 * on-screen text keeps the code read at creation.
 */
package com.solmeria.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferalFragment extends Fragment {
    /**
     * Template whose "XXXXXX" placeholder both share methods replace with the stored referral
     * code.
     */
    String refferalText = "I’m inviting you to use Farm Bliss, Download the app and get flat 100₹ off on your first purchase, please use XXXXXX code on your first purchase in order to avail the offer.";
    TextView tvMyRewards;
    TextView tvReferContent;
    LinearLayout ll_referal;
    FloatingActionButton floating_action_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referal, container, false);
        ll_referal = view.findViewById(R.id.ll_referal);
        floating_action_button = view.findViewById(R.id.floating_action_button);
        tvReferContent = view.findViewById(R.id.tvReferContent);
        tvMyRewards = view.findViewById(R.id.tvMyRewards);
        ll_referal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnWhatsApp();
            }
        });
        floating_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        // Reads the code stored before the fetch; it is not rewritten when getWalletDetails saves
        // a newer code.
        tvReferContent.setText(getResources().getString(R.string.share_refferal_code_with_your_friends_and_get_rs_70_as_rewards_when_they_apply_and_order_from_solmeria_nyour_referal_code) + AppPreferences.INSTANCE.getReferral_code());
        getWalletDetails();
        return view;
    }

    private void shareOnWhatsApp() {
        // The store listing URL is built from this app's own package name.
        String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        String refferalContent = refferalText.replaceAll("XXXXXX", AppPreferences.INSTANCE.getReferral_code());

        String shareText = refferalContent + "\n" + "Download and Apply Now" + "\n" + googlePlayUrl;
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Restricted to one package, so when no activity handles it the ActivityNotFoundException
        // is caught and a toast is shown instead.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showToast(getActivity(), "Whatsapp have not been installed.");
        }
    }

    /**
     * Unlike shareOnWhatsApp, this opens the system chooser so any app accepting text can receive
     * the invite, and any exception is swallowed silently.
     */
    private void shareApp() {
        try {
            String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            String refferalContent = refferalText.replaceAll("XXXXXX", AppPreferences.INSTANCE.getReferral_code());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Farm bliss");
            String shareBody = refferalContent + "\n" + "Download and Apply Now" + "\n" + googlePlayUrl;
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * GET request with "/" and the user id appended; the connection check and progress dialog
     * handling follow the same pattern as other requests.
     */
    private void getWalletDetails() {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
        } else {
            AppUtils.displayProgressDialog(getActivity(), "Please wait...");
            VolleyRequest.sendGetRequest(APIService.getcustomerdata + "/" + AppPreferences.INSTANCE.getUserId(), new VolleyResponceCallBackListener() {
                @Override
                public void onResponse(String response) throws JSONException {
                    AppUtils.dismissProgressDialog();
                    JSONObject mainObj = new JSONObject(response);
                    JSONObject customerData = mainObj.getJSONObject("CustomerData");
                    int statusCode = customerData.getInt("StatusCode");
                    customerData.getString("StatusText");
                    if (statusCode == 200) {
                        JSONObject Data = customerData.getJSONObject("Data");
                        // The cast drops the fraction, so 70.9 becomes 70.
                        int referral_balance = (int) Data.getDouble("referral_balance");
                        String referral_code = Data.getString("referral_code");
                        // Saved so that later shares substitute the server's current code.
                        AppPreferences.INSTANCE.setReferral_code(referral_code);
                        // AppUtils formats the truncated whole-number balance with the price
                        // symbol.
                        tvMyRewards.setText("My Balance: " + AppUtils.getProductPriceSymbol(getActivity(), referral_balance + ""));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error only the dialog is closed, so the balance field keeps its layout
                    // text.
                    AppUtils.dismissProgressDialog();
                }
            });
        }
    }
}
