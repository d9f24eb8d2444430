/*
 * Shows the signed-in user's cart. onCreateView inflates the checkout layout, wires the back and
 * checkout buttons, and loads the cart through getCartDetailsByUserId. That method parses the
 * response, fills the item count and total, and hands cartProductsList to a MyCartAdapter. The
 * adapter gets this fragment as its AddCartInterface, so its add, remove-one and remove-line
 * actions go to three POST calls. When a call returns status 200, it reports success to its
 * CartCallBack and then reloads the cart without a progress dialog. Each reload sets cartAmount,
 * which the checkout button checks against its minimum of 300.
 */
package com.solmeria.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.activities.NewCheckOutActivity;
import com.solmeria.adapters.AddressesAdapter;
import com.solmeria.adapters.MyCartAdapter;
import com.solmeria.apimodels.response.getcart.GetCartResponse;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.apimodels.response.products.ProductsResponse;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.cartInterface.CartCallBack;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.models.ViewAllModel;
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

public class MyCartFragment extends Fragment implements AddCartInterface {


    /**
     * Created on the first successful cart load and kept afterwards, so later reloads only tell it
     * that cartProductsList changed in place.
     */
    private MyCartAdapter myCartAdapter;
    private ImageView iv_back;
    private LinearLayout ll_checkoutButton, check_out_layout;
    private RecyclerView rv_viewall;
    private TextViewRegular tvTotalBillPrice, tvTotalAmout, tvItemsCount, tvCartItemCount, tvCartTotalAmount, tvAddress, tv_area, tv_city;
    private ViewAllModel viewAllModel;
    /**
     * Set by callingCategoryWiseProducts from the multi-product list in the category products
     * response.
     */
    private List<ProductsList> productsListList;
    /**
     * Replaced in onCreateView by the argument stored under the key categoryId; Bundle.getString
     * gives null if that key is absent.
     */
    private String categoryId = "";
    /**
     * Cart net amount as an int, taken from AppUtils.convertDoubleToInt of the latest total. It
     * stays 0 until the first successful load, so checkout is refused until then.
     */
    int cartAmount = 0;
    /**
     * One list instance shared with MyCartAdapter. Each reload clears and refills it instead of
     * replacing it, so the adapter's reference keeps pointing at the current items.
     */
    private List<ProductsList> cartProductsList = new ArrayList<>();
    AddressesAdapter addressesAdapter = null;
    private String deliveryType = "2";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_checkout, container, false);
        iv_back = v.findViewById(R.id.iv_back);
        check_out_layout = v.findViewById(R.id.check_out_layout);
        tvCartItemCount = v.findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = v.findViewById(R.id.tv_rupees);
        rv_viewall = v.findViewById(R.id.rv_viewall);
        tvItemsCount = v.findViewById(R.id.tvItemsCount);
        tvTotalBillPrice = v.findViewById(R.id.tvTotalBillPrice);
        tvTotalAmout = v.findViewById(R.id.tvTotalAmout);
        rv_viewall.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment must be created with arguments, because the bundle is used without a null
        // check.
        Bundle bundle = getArguments();
        categoryId = bundle.getString("categoryId");
        tvAddress = v.findViewById(R.id.tvAddress);
        tv_area = v.findViewById(R.id.tv_area);
        tv_city = v.findViewById(R.id.tv_city);
        ll_checkoutButton = v.findViewById(R.id.ll_checkoutButton);
        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the total from the latest cart load: 299 shows the toast, while 300 or
                // more opens NewCheckOutActivity.
                if (cartAmount < 300) {
                    AppUtils.showToast(getActivity(), "Minimum cart amount should be 300.");
                } else {
                    Intent checkOutintent = new Intent(getActivity(), NewCheckOutActivity.class);
                    startActivity(checkOutintent);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity instead of popping this fragment.
                getActivity().finish();
            }
        });
        // The first load shows a progress dialog; reloads after cart edits pass false.
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), true);
        return v;
    }


    /**
     * Fetches the cart by appending uid to the getcart URL. On StatusCode 200 it shows the
     * checkout layout, updates the count and amount labels, and refills cartProductsList. Any
     * other status finishes the hosting activity.
     */
    private void getCartDetailsByUserId(String uid, boolean showProgress) {
        final String GET_CART = APIService.getcart + uid;

        if (showProgress) {
            AppUtils.displayProgressDialog(getActivity(), "Loading...");
        }
        VolleyRequest.sendGetRequest(GET_CART, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Cleared first so each reload replaces the previous items instead of adding to
                // them.
                cartProductsList.clear();
                // Dismissed whether or not showProgress opened a dialog for this call.
                AppUtils.dismissProgressDialog();
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Getcart");
                String statusText = jsonObject2.getString("StatusText");
                int statusCode = jsonObject2.getInt("StatusCode");
                if (statusCode == 200) {
                    check_out_layout.setVisibility(View.VISIBLE);
                    // The status fields are read from the raw JSON first; only a 200 response is
                    // mapped into GetCartResponse, by turning the whole object back into a string
                    // for Gson.
                    GetCartResponse getCartResponse = new Gson().fromJson(jsonObject.toString(), GetCartResponse.class);
                    if (getCartResponse != null) {
                        String totalItems = getCartResponse.getGetcart().getData().getTotalcartitems();
                        // The stored cartAmount and the displayed amount both come from the same
                        // net total converted to int, so the checkout check matches the figure on
                        // screen.
                        cartAmount = AppUtils.convertDoubleToInt(getCartResponse.getGetcart().getData().getTotalnetamount());
                        int amount = AppUtils.convertDoubleToInt(getCartResponse.getGetcart().getData().getTotalnetamount());
                        // totalItems arrives as a string. Only counts above 1 get the plural, so
                        // "3" gives "3\nItems" while "1" and "0" give "Item".
                        if (Integer.valueOf(totalItems) > 1) {
                            tvCartItemCount.setText(totalItems + "\nItems");
                        } else {
                            tvCartItemCount.setText(totalItems + "\nItem");
                        }
                        tvCartTotalAmount.setText("Rs " + amount);
                        cartProductsList.addAll(getCartResponse.getGetcart().getData().getCart());
                        // The adapter is built once and holds cartProductsList itself, so later
                        // loads only need notifyDataSetChanged after the list is refilled.
                        if (myCartAdapter == null) {
                            myCartAdapter = new MyCartAdapter(getActivity(), cartProductsList, MyCartFragment.this);
                            rv_viewall.setAdapter(myCartAdapter);
                        } else {
                            myCartAdapter.notifyDataSetChanged();
                        }

                    }

                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();

            }
        });

    }


    /**
     * Fetches the products for catId and the current user through Retrofit and stores the
     * multi-product list in productsListList. Failures are logged under the tag Error and the
     * stored list is left unchanged.
     */
    private void callingCategoryWiseProducts(String catId) {
        AppUtils.displayProgressDialog(getActivity(), "Loading...");
        Call<ProductsResponse> productsResponseCall = RetrofitClient.INSTANCE.getINSTANCE().getProductsbycategoryid(catId, AppPreferences.INSTANCE.getUserId());
        productsResponseCall.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                AppUtils.dismissProgressDialog();
                ProductsResponse productsResponse = response.body();
                productsListList = productsResponse.getProducts().getData().getMultiProducts();
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * Adds one unit of proId by posting to the addcart URL. When offline it shows the network
     * error and reports failure with an empty message, without sending anything. The method is
     * synchronized only while the request is built; the response arrives later on the callback.
     */
    public synchronized void callingAddProductApi(String proId, CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(getActivity(), "Please wait...");
        String ADD_CART = APIService.addcart;
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", proId);
        // The empty delete value is the only difference from callingDeleteProductApi, which sends
        // "delete" to the same URL.
        params.put("delete", "");
        VolleyRequest.sendPostReq(params, ADD_CART, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {

                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    // The status comes wrapped under Addcart. A missing key throws JSONException,
                    // which the catch below turns into a failure callback.
                    JSONObject dataObj = obj.getJSONObject("Addcart");
                    String statusText = dataObj.getString("StatusText");
                    int statusCode = dataObj.getInt("StatusCode");
                    if (statusCode == 200) {
                        cartCallBack.success();
                        // Success is reported first, then the cart reloads without a dialog so the
                        // count, total and list reflect the change.
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), false);
                    } else {
                        cartCallBack.failure(statusText);
                        Toast.makeText(getActivity(), statusText, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                // Reports failure, then shows a toast only when the error carries a message.
                cartCallBack.failure(error.getLocalizedMessage());
                if (error != null && error.getLocalizedMessage() != null)
                    Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes one unit. It sends the same request as callingAddProductApi to the addcart URL, but
     * with delete set to "delete". Unlike the add path, a network error here reports failure
     * without a toast.
     */
    public synchronized void callingDeleteProductApi(String proId, CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(getActivity(), "Please wait...");
        String ADD_CART = APIService.addcart;
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", proId);
        params.put("delete", "delete");
        VolleyRequest.sendPostReq(params, ADD_CART, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Dismissed before parsing, so a JSON error still closes the dialog before the
                // catch reports failure.
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);

                    JSONObject dataObj = obj.getJSONObject("Addcart");
                    String statusText = dataObj.getString("StatusText");
                    int statusCode = dataObj.getInt("StatusCode");
                    if (statusCode == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), false);
                    } else {
                        cartCallBack.failure(statusText);
                        Toast.makeText(getActivity(), statusText, Toast.LENGTH_LONG).show();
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

    /**
     * These three interface methods are what MyCartAdapter calls; each one forwards to the
     * matching request method with the callback unchanged.
     */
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
        callingDeleteEntireProductApi(productId, cartCallBack);
    }

    @Override
    public void multipleProductPopup(ProductsList productsList, String api) {

    }

    /**
     * Removes the whole product line by posting customerid and productid, with no delete flag, to
     * the separate deletecart URL. The status is read from the DeleteCart object, and success
     * triggers the same reload without a dialog.
     */
    public synchronized void callingDeleteEntireProductApi(String proId, CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(getActivity(), "Please wait...");
        String DELETE_CART = APIService.deletecart;
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", proId);
        VolleyRequest.sendPostReq(params, DELETE_CART, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject dataObj = obj.getJSONObject("DeleteCart");
                    String statusText = dataObj.getString("StatusText");
                    int statusCode = dataObj.getInt("StatusCode");
                    if (statusCode == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), false);
                    } else {
                        cartCallBack.failure(statusText);
                        Toast.makeText(getActivity(), statusText, Toast.LENGTH_LONG).show();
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


}
