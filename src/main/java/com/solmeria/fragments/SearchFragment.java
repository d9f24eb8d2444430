/*
 * Shows a searchable product list with a cart summary bar beneath it. Each edit of the search box,
 * and the first view creation, sends the current text to the search endpoint through Retrofit. The
 * reply refills one list that is shared with the adapter. The fragment passes itself to the
 * adapter as its AddCartInterface, so addProduct and deleteProduct both post to the add-cart
 * endpoint, with a "delete" flag that is empty for add and set for remove. On a 200 status the
 * caller's callback gets success, and the cart is then read again to refresh the item count and
 * total in the checkout bar.
 */
package com.solmeria.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.activities.MyCartActivity;
import com.solmeria.adapters.SearchProductsAdapter;
import com.solmeria.apimodels.response.getcart.GetCartResponse;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.apimodels.response.search.SearchRespoce;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.cartInterface.CartCallBack;
import com.solmeria.customfonts.EditTextRegular;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.retrofit.RetrofitClient;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements AddCartInterface {

    private LinearLayout check_out_layout;
    private TextViewRegular tvTitle;
    EditTextRegular edSearchInputFeild;
    RecyclerView searchRecyclerView;
    /**
     * The adapter holds this same list instance, so replies clear and refill it in place rather
     * than replace it; notifyDataSetChanged then redraws from it.
     */
    private List<ProductsList> productsListList = new ArrayList<>();
    /**
     * Stays null until the first search reply arrives; that reply creates the adapter, and every
     * later reply only notifies it.
     */
    SearchProductsAdapter searchProductsAdapter = null;
    private TextViewRegular tvCartItemCount, tvCartTotalAmount;
    /**
     * Records the raw text of the last search sent, or empty when the box is blank or holds only
     * spaces.
     */
    private String searchData = "";

    private LinearLayout ll_checkoutButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        edSearchInputFeild = view.findViewById(R.id.edSearchInputFeild);
        searchRecyclerView = view.findViewById(R.id.searchRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        tvCartItemCount = view.findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = view.findViewById(R.id.tv_rupees);
        check_out_layout = view.findViewById(R.id.check_out_layout);
        ll_checkoutButton = view.findViewById(R.id.ll_checkoutButton);
        // Opens the cart screen with no extras; the cart activity has to find the cart on its own.
        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MyCartActivity.class);
                startActivity(intent);
            }
        });


        // A search is sent on every edit with no delay, so typing "tea" sends requests for "t",
        // "te" and "tea"; each reply refills the list, so the last one to arrive decides what is
        // shown.
        edSearchInputFeild.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input of only spaces, such as "  ", trims to length 0 and is sent as an empty
                // keyword, the same as the initial load. Non-blank text is sent untrimmed, so "
                // tea" keeps its leading space.
                if (s.toString().trim().length() > 0) {
                    searchData=s.toString();
                    callingSearchProducts(s.toString());
                } else
                {
                   searchData="";
                    callingSearchProducts("");
                }

            }
        });


        // Fills the list before any typing by searching with an empty keyword.
        callingSearchProducts("");


        return view;
    }

    /**
     * Returns at once; the request runs asynchronously with the keyword and the stored user id,
     * and its callbacks update the list later.
     */
    private void callingSearchProducts(String keyword) {
        RetrofitClient.INSTANCE.getINSTANCE().getSearchProducts(keyword, AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<SearchRespoce>() {
            @Override
            public void onResponse(Call<SearchRespoce> call, Response<SearchRespoce> response) {
                // A reply with no body, for example one with a non-2xx status, is routed to
                // onFailure with a message such as "HTTP 500". Both paths then only log, and the
                // list keeps its previous contents.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                productsListList.clear();
                // An empty result leaves the list empty, because it was cleared first.
                productsListList.addAll(response.body().getProducts().getData().getProducts());
                if (searchProductsAdapter == null) {
                    // The fragment passes itself as the cart callback here, which links the
                    // adapter to addProduct and deleteProduct below.
                    searchProductsAdapter = new SearchProductsAdapter(getActivity(), productsListList, SearchFragment.this);
                    searchRecyclerView.setAdapter(searchProductsAdapter);
                } else {
                    searchProductsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SearchRespoce> call, Throwable t) {
             Log.e("Error","" + t.getLocalizedMessage());
            }
        });
    }


    /**
     * When offline, it shows the network error and fails the callback with an empty message, and
     * nothing is sent. Otherwise it shows a progress dialog and posts the customer id, the product
     * id and an empty delete flag. The lock only covers this setup, because the reply arrives
     * later in the listener.
     */
    public synchronized void callingAddProductApi(String productId, CartCallBack cartCallBack) {


        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(getActivity(), "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // An empty value marks this request as an add; callingDeleteProductApi sends "delete" to
        // the same endpoint.
        params.put("delete", "");

        VolleyRequest.sendPostReq(params, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // The dialog is dismissed before parsing, so it closes on every branch, including
                // a parse failure.
                AppUtils.dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectAddcartObj = jsonObject.getJSONObject("Addcart");

                    String StatusText = jsonObjectAddcartObj.getString("StatusText");
                    int statusCode = jsonObjectAddcartObj.getInt("StatusCode");

                    // The outcome depends on StatusCode inside the "Addcart" object, not on the
                    // HTTP status. On 200 the callback succeeds first, and then the cart summary
                    // is fetched again.
                    if (statusCode == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    } else {
                        cartCallBack.failure(StatusText);
                        Toast.makeText(getActivity(), StatusText, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON ends up here and fails the callback with the
                    // parser's message; no toast is shown.
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }

    /**
     * Follows the same checks, dialog and reply handling as callingAddProductApi. The only
     * difference is the delete flag, which tells the endpoint to remove the item.
     */
    public synchronized void callingDeleteProductApi(String productId, CartCallBack cartCallBack) {

        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }

        AppUtils.displayProgressDialog(getActivity(), "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // the add-cart endpoint removes the item when "delete" is set
        params.put("delete", "delete");

        VolleyRequest.sendPostReq(params, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectAddcartObj = jsonObject.getJSONObject("Addcart");

                    String StatusText = jsonObjectAddcartObj.getString("StatusText");
                    int statusCode = jsonObjectAddcartObj.getInt("StatusCode");

                    if (statusCode == 200) {
                        cartCallBack.success();

                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());


                    } else {
                        cartCallBack.failure(StatusText);
                        Toast.makeText(getActivity(), StatusText, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }

    @Override
    public void addProduct(String productId, CartCallBack cartCallBack) {

        callingAddProductApi(productId, cartCallBack);
    }

    @Override
    public void deleteProduct(String productId, CartCallBack cartCallBack) {
        callingDeleteProductApi(productId, cartCallBack);
    }

    @Override
    public void deleteEntireProduct(String productId, CartCallBack cartCallBack) {

    }

    @Override
    public void multipleProductPopup(ProductsList itemsModel, String api) {

    }

    /**
     * Appends the customer id to the getcart URL and reads the cart summary. No progress dialog is
     * shown for this request.
     */
    private void getCartDetailsByUserId(String customerId) {


        VolleyRequest.sendGetRequest(APIService.getcart + customerId, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {

                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectGetcartObj = jsonObject.getJSONObject("Getcart");

                String StatusText = jsonObjectGetcartObj.getString("StatusText");
                int statusCode = jsonObjectGetcartObj.getInt("StatusCode");

                if (statusCode == 200) {
                    check_out_layout.setVisibility(View.VISIBLE);

                    // Gson parses the whole reply again into the typed model, to read the totals.
                    GetCartResponse getCartResponse = new Gson().fromJson(jsonObject.toString(), GetCartResponse.class);
                    if (getCartResponse != null) {
                        String cartItemCount = getCartResponse.getGetcart().getData().getTotalcartitems();
                        double cartTotalAmount = getCartResponse.getGetcart().getData().getTotalnetamount();

                        int amount = AppUtils.convertDoubleToInt(cartTotalAmount);

                        // The count arrives as a string. "2" shows as "2\nItems", while "1" or "0"
                        // shows as "…\nItem". A value that is not a number would throw
                        // NumberFormatException here.
                        if (Integer.valueOf(cartItemCount) > 1) {
                            tvCartItemCount.setText(cartItemCount + "\n" + "Items");
                        } else {
                            tvCartItemCount.setText(cartItemCount + "\n" + "Item");

                        }
                        // The amount is shown as a whole number after convertDoubleToInt, prefixed
                        // with "Rs ".
                        tvCartTotalAmount.setText("Rs " + amount);


                    }
                } else {
                    // Any status other than 200 hides the whole checkout bar.
                    check_out_layout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

}
