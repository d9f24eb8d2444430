/*
 * Shows the user's referral balance and lets them share an invitation that carries their referral
 * code. onCreateView wires the share button and immediately requests the customer data for the
 * stored user id through Volley. The response fills both the amount label and the pending-balance
 * sentence from the same referral_balance value.
 */
package com.solmeria.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment {

    LinearLayoutCompat ll_referMoreFriends;
    TextView tvAmoutn,tvPendingAmount;

    /**
     * Invitation template whose XXXXXX token is replaced with the stored referral code when it is
     * shared.
     */
    String refferalText="I’m inviting you to use Green Basket, Download the app and get flat 100₹ off on your first purchase, please use XXXXXX code on your first purchase in order to avail the offer.";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        ll_referMoreFriends=view.findViewById(R.id.ll_referMoreFriends);

        tvAmoutn=view.findViewById(R.id.tvAmoutn);
        tvPendingAmount=view.findViewById(R.id.tvPendingAmount);

        ll_referMoreFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        getWalletDetails();

        return view;
    }


    private void shareApp(){
        try
        {
            // The shared text is the template with the code filled in, followed by a store link
            // built from this app's package name, so the link follows whatever package id the app
            // is built with.
            String shareBody =refferalText.replace("XXXXXX", AppPreferences.INSTANCE.getReferral_code()) +
                    "\nDownload and Apply Now" +"\nhttps://play.google.com/store/apps/details?id="
                    + getActivity().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Green basket");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // createChooser makes the system show an app picker every time instead of using a
            // default handler.
            startActivity(Intent.createChooser(sharingIntent, "choose one"));

        }
        catch(Exception e) {}
    }

    private void getWalletDetails(){

        // When offline, a network error is shown and no request or progress dialog starts.
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            return;
        }

        AppUtils.displayProgressDialog(getActivity(), "");



        // The URL is the getcustomerdata base, then "/", then the stored user id.
        String mRequestUrl =APIService.getcustomerdata + "/"  + AppPreferences.INSTANCE.getUserId() ;

        VolleyRequest.sendGetRequest(mRequestUrl, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();

                JSONObject object = new JSONObject(response);
                // The expected body is
                // {"CustomerData":{"StatusCode","StatusText","Data":{"referral_balance"}}}. The
                // status fields are read without being compared, so a missing key throws before
                // either label changes.
                JSONObject customerDataObject = object.getJSONObject("CustomerData");

                customerDataObject.getInt("StatusCode");
                customerDataObject.getString("StatusText");

                JSONObject dataObject =customerDataObject.getJSONObject("Data");

                // The cast truncates toward zero, so a balance of 149.75 is shown as 149.
                int referralbalance=(int) dataObject.getDouble("referral_balance");

                tvAmoutn.setText(referralbalance+"");

                tvPendingAmount.setText("You have "+referralbalance+" refferal FMBCASH pending");

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();

            }
        });



    }





}
