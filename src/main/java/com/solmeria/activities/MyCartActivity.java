/*
 * Shows the signed-in user's cart and lets items be added, reduced or removed. onCreate fetches
 * the cart with a Volley GET, parses it with Gson into a list that backs MyCartAdapter, and shows
 * the item count and total. The AddCartInterface methods forward to three POST calls. On a 200
 * status each one reports success to its CartCallBack, then reloads the cart without a dialog, so
 * the list and totals always come back from the server. The total stored by each load is what the
 * checkout button checks against its minimum.
 */
package com.solmeria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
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

public class MyCartActivity extends AppCompatActivity implements AddCartInterface {

    private ImageView iv_back;
    private TextViewRegular tv_area, tv_city, tv_fltadetails, tvItemsCount, tvTotalBillPrice, tvTotalAmout;
    private String categoryId = "";
    /**
     * Total net amount from the last successful cart load, made an int by
     * AppUtils.convertDoubleToInt. It starts at 0, so checkout stays blocked until a load
     * succeeds.
     */
    int cartAmount = 0;
    private ViewAllModel viewAllModel;
    private MyCartAdapter myCartAdapter;
    private RecyclerView rv_viewall;
    /**
     * The same list instance is handed to MyCartAdapter. Loads clear and refill it in place so
     * that notifyDataSetChanged shows the new contents; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<ProductsList> cartProductsList = new ArrayList<>();
    private List<ProductsList> productsListList;
    private LinearLayout ll_checkoutButton, check_out_layout;
    private TextViewRegular tvCartTotalAmount;
    private TextViewRegular tvCartItemCount;
    AddressesAdapter addressesAdapter = null;
    private String deliveryType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        iv_back = findViewById(R.id.iv_back);
        check_out_layout = findViewById(R.id.check_out_layout);
        tvCartItemCount = findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = findViewById(R.id.tv_rupees);
        rv_viewall = findViewById(R.id.rv_viewall);
        tvItemsCount = findViewById(R.id.tvItemsCount);
        tvTotalBillPrice = findViewById(R.id.tvTotalBillPrice);
        tvTotalAmout = findViewById(R.id.tvTotalAmout);
        rv_viewall.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // getStringExtra returns null when the launching intent has no "categoryId" extra, which
        // replaces the "" default.
        categoryId = getIntent().getStringExtra("categoryId");
        tv_fltadetails = findViewById(R.id.tvAddress);
        tv_area = findViewById(R.id.tv_area);
        tv_city = findViewById(R.id.tv_city);
        ll_checkoutButton = findViewById(R.id.ll_checkoutButton);
        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer comparison against the last loaded total: 299 shows the toast, while 300
                // or more opens NewCheckOutActivity.
                if (cartAmount >= 300) {
                    startActivity(new Intent(MyCartActivity.this, NewCheckOutActivity.class));
                } else {
                    AppUtils.showToast(MyCartActivity.this, "Minimum cart amount should be 300.");
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load passes true to show a progress dialog. The reloads after add or delete
        // pass false.
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), true);
    }

    /**
     * Builds the URL by appending userId to APIService.getcart. The response must hold a "Getcart"
     * object. A StatusCode of 200 fills the list, count and total. Any other status closes this
     * screen.
     */
    private void getCartDetailsByUserId(String userId, final boolean isShow) {
        if (isShow) {
            AppUtils.displayProgressDialog(this, "Loading...");
        }
        VolleyRequest.sendGetRequest(APIService.getcart + userId, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // The list is emptied before the status check. A non-200 reply therefore leaves it
                // empty just before finish() runs.
                cartProductsList.clear();
                AppUtils.dismissProgressDialog();
                JSONObject bodyObject = new JSONObject(response);
                JSONObject cartObject = bodyObject.getJSONObject("Getcart");
                cartObject.getString("StatusText");
                if (cartObject.getInt("StatusCode") == 200) {
                    check_out_layout.setVisibility(View.VISIBLE);
                    // The whole body is parsed again with Gson into typed models. The JSONObject
                    // above is only used to decide on the status.
                    GetCartResponse cartResponse = new Gson().fromJson(bodyObject.toString(), GetCartResponse.class);
                    if (cartResponse != null) {
                        String totalcartitems = cartResponse.getGetcart().getData().getTotalcartitems();
                        // Stored on the activity for the checkout minimum, and shown below.
                        cartAmount = AppUtils.convertDoubleToInt(cartResponse.getGetcart().getData().getTotalnetamount());
                        // Integer.parseInt throws NumberFormatException if the count is not
                        // numeric. The label is singular for counts of 1 or less: "3" gives
                        // "3\nItems", "1" gives "1\nItem", and "0" gives "0\nItem".
                        if (Integer.parseInt(totalcartitems) > 1) {
                            tvCartItemCount.setText(totalcartitems + "\nItems");
                        } else {
                            tvCartItemCount.setText(totalcartitems + "\nItem");
                        }
                        tvCartTotalAmount.setText("Rs " + cartAmount);
                        cartProductsList.addAll(cartResponse.getGetcart().getData().getCart());
                        // The adapter is created and attached on the first successful load only.
                        // Later loads reuse it and just notify it, because the list it holds was
                        // refilled in place.
                        if (myCartAdapter == null) {
                            myCartAdapter = new MyCartAdapter(MyCartActivity.this, cartProductsList, MyCartActivity.this);
                            rv_viewall.setAdapter(myCartAdapter);
                            return;
                        }
                        myCartAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // Any StatusCode other than 200 closes the cart screen.
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the products of a category through Retrofit and stores its multi-product list in
     * productsListList. A response without a body is routed to onFailure with an "HTTP <code>"
     * message, so both paths log the error and dismiss the dialog.
     */
    private void callingCategoryWiseProducts(String categoryId) {
        AppUtils.displayProgressDialog(this, "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbycategoryid(categoryId, AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                productsListList = response.body().getProducts().getData().getMultiProducts();
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the addcart endpoint to add one unit of productId for the stored user. When offline it
     * shows the network error and calls failure("") without sending anything, so the caller still
     * gets a result.
     */
    public synchronized void callingAddProductApi(String productId, final CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // callingDeleteProductApi uses the same addcart endpoint with "delete" set to "delete".
        // This field is what tells the two requests apart.
        params.put("delete", "");
        VolleyRequest.sendPostReq(params, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject addcartObject = new JSONObject(response).getJSONObject("Addcart");
                    String statustext = addcartObject.getString("StatusText");
                    if (addcartObject.getInt("StatusCode") == 200) {
                        // The callback hears of success before the silent reload starts, so the
                        // totals update in a later response.
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), false);
                        return;
                    }
                    // For a non-200 status, the server's StatusText goes both to the callback and
                    // to a long toast.
                    cartCallBack.failure(statustext);
                    Toast.makeText(MyCartActivity.this, statustext, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                // The callback gets the error message even when it is null. The toast is shown
                // only when there is a message.
                cartCallBack.failure(error.getLocalizedMessage());
                if (error != null && error.getLocalizedMessage() != null) {
                    Toast.makeText(MyCartActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same request as callingAddProductApi except that "delete" is "delete". Unlike the add call,
     * a network error here reaches the callback only, with no toast.
     */
    public synchronized void callingDeleteProductApi(String productId, final CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        params.put("delete", "delete");
        VolleyRequest.sendPostReq(params, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject addcartObject = new JSONObject(response).getJSONObject("Addcart");
                    String statustext = addcartObject.getString("StatusText");
                    if (addcartObject.getInt("StatusCode") == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), false);
                        return;
                    }
                    cartCallBack.failure(statustext);
                    Toast.makeText(MyCartActivity.this, statustext, Toast.LENGTH_LONG).show();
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
     * Each of the three interface methods passes its id and callback unchanged to the matching API
     * call below.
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

    /**
     * Does nothing on this screen.
     */
    @Override
    public void multipleProductPopup(ProductsList products, String api) {
    }

    /**
     * Posts to the separate deletecart endpoint with no "delete" field, and reads a "DeleteCart"
     * object instead of "Addcart". Otherwise the offline check, callback order and silent reload
     * match the other two calls.
     */
    public synchronized void callingDeleteEntireProductApi(String productId, final CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        VolleyRequest.sendPostReq(params, APIService.deletecart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject deleteCartObject = new JSONObject(response).getJSONObject("DeleteCart");
                    String statustext = deleteCartObject.getString("StatusText");
                    if (deleteCartObject.getInt("StatusCode") == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId(), false);
                        return;
                    }
                    cartCallBack.failure(statustext);
                    Toast.makeText(MyCartActivity.this, statustext, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the decrement call, a network error is reported only through the
                // callback, with no toast.
                AppUtils.dismissProgressDialog();
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }
}
