/*
 * Lists the signed-in user's orders. onCreateView sets up the RecyclerView and calls
 * getMyOrdersList, which fetches the orders by user id. On a 200 status it fills myOrdersDataList
 * and attaches a new MyOrdersAdapter; otherwise it shows the server's status text in
 * tvNoDataFound. The adapter calls back into onItemClick, which reads the tapped order from the
 * same list and navigates to the order details screen.
 */
package com.solmeria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.MyOrdersAdapter;
import com.solmeria.apimodels.response.getorders.MyOrdersData;
import com.solmeria.apimodels.response.getorders.MyOrdersResponse;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AdapterItemClickCallBack;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersFragment extends Fragment implements AdapterItemClickCallBack {

    RecyclerView myOrdersRecyclerView;
    TextViewRegular tvNoDataFound;

    /**
     * Kept for the fragment's lifetime and cleared, then refilled, on each successful load, so the
     * positions in onItemClick match the rows the adapter shows.
     */
    private List<MyOrdersData> myOrdersDataList = new ArrayList<>();
    MyOrdersAdapter myOrdersAdapter = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_orders, container, false);
        myOrdersRecyclerView  = root.findViewById(R.id.searchRecyclerView);
        myOrdersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tvNoDataFound  = root.findViewById(R.id.tvNoDataFound);
        getMyOrdersList();
        return root;
    }

    /**
     * When offline it only shows the network error, and the list stays as it was.
     */
    private void getMyOrdersList() {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            return;
        }
        AppUtils.displayProgressDialog(getActivity(), "Loading...");
        VolleyRequest.sendGetRequest(APIService.getorderlist + AppPreferences.INSTANCE.getUserId(), new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject2 = jsonObject.getJSONObject("GetOrders");
                String statusText = jsonObject2.getString("StatusText");
                int statusCode = jsonObject2.getInt("StatusCode");
                if (statusCode == 200) {
                    MyOrdersResponse myOrdersResponse = new Gson().fromJson(jsonObject.toString(), MyOrdersResponse.class);
                    if (myOrdersResponse != null) {
                        tvNoDataFound.setVisibility(View.GONE);
                        myOrdersDataList.clear();
                        myOrdersDataList.addAll(myOrdersResponse.getGetOrders().getData());
                        // A new adapter is attached on every successful load instead of notifying
                        // the existing one.
                        myOrdersAdapter = new MyOrdersAdapter(getActivity(),myOrdersDataList, MyOrdersFragment.this);
                        myOrdersRecyclerView.setAdapter(myOrdersAdapter);
                    }
                } else {
                    // A non-200 response shows StatusText in place of the list; the RecyclerView
                    // keeps whatever it showed before.
                    tvNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataFound.setText(statusText);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only dismisses the dialog and leaves the empty-state text unchanged.
                AppUtils.dismissProgressDialog();

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes myOrdersDataList, so it must come from the adapter built over this
        // same list. The details screen receives paidAmount and orderId as strings.
        Bundle bundle = new Bundle();
        bundle.putString("paidAmount",myOrdersDataList.get(position).getPaid_amount());
        bundle.putString("orderId",myOrdersDataList.get(position).getOrder_id());
        Navigation.findNavController(getView()).navigate(R.id.action_nav_my_orders_to_nav_my_orders_details,bundle);
    }
}
