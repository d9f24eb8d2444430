/*
 * Shows a screen titled "Offers" that loads the current user's offer products through Retrofit
 * into a vertical RecyclerView. Under the list sits a checkout bar holding the cart's item count
 * and total. That cart summary is fetched through Volley on every resume and again after each
 * successful add or remove. Row actions arrive through the AddCartInterface methods this activity
 * implements, and so do actions from the multi-product popup. Both kinds go to one addcart POST
 * endpoint, and the add and remove requests differ only in their "delete" field. Every Retrofit
 * and Volley callback here updates views directly.
 */
package com.solmeria.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.MultiProductAdapter;
import com.solmeria.adapters.ViewAllAdapter;
import com.solmeria.apimodels.response.getcart.GetCartResponse;
import com.solmeria.apimodels.response.multiproduct.MultiProductResponce;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.apimodels.response.products.ProductsResponse;
import com.solmeria.apimodels.response.subcategoriesproducts.SubCategoriesProductsResponce;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity passes itself to ViewAllAdapter as the AddCartInterface. addProduct and
 * deleteProduct forward to the cart POST calls below, and multipleProductPopup opens the variant
 * dialog.
 */
public class OffersActivity extends AppCompatActivity implements AddCartInterface {
    private ImageView iv_back;
    private TextViewRegular tvTitle;
    private RecyclerView rv_viewall;
    private ViewAllAdapter viewAllAdapter;
    /**
     * Each successful load replaces this list. A new ViewAllAdapter is then built around it and
     * set on the RecyclerView, instead of notifying the old adapter.
     */
    private List<ProductsList> productsListList;
    private TextView tvNoDataFoundProducts;
    private ViewAllModel viewAllModel;
    /**
     * getStringExtra returns null when an extra is absent, so after onCreate these may hold null
     * rather than the "" defaults.
     */
    private String categoryId="",categoryType="",categoryName="";
    /**
     * getCartDetailsByUserId fills these two views. Nothing else writes to them.
     */
    private TextViewRegular tvCartItemCount, tvCartTotalAmount;
    /**
     * check_out_layout is shown or hidden from the getcart StatusCode. ll_checkoutButton opens
     * MyCartActivity.
     */
    private LinearLayout ll_checkoutButton, check_out_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        iv_back = findViewById(R.id.iv_back);
        rv_viewall = findViewById(R.id.rv_viewall);
        rv_viewall.setLayoutManager(new LinearLayoutManager(OffersActivity.this, LinearLayoutManager.VERTICAL, false));
        // RecyclerView keeps up to 20 off-screen item views bound, so scrolling back to them skips
        // rebinding. setHasFixedSize tells it that adapter changes never resize the RecyclerView
        // itself.
        rv_viewall.setItemViewCacheSize(20);
        rv_viewall.setHasFixedSize(true);
        rv_viewall.setDrawingCacheEnabled(true);
        rv_viewall.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        categoryId=getIntent().getStringExtra("categoryId");
        categoryType=getIntent().getStringExtra("categoryType");
        categoryName=getIntent().getStringExtra("categoryName");
        tvCartItemCount = findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = findViewById(R.id.tv_rupees);
        check_out_layout = findViewById(R.id.check_out_layout);
        ll_checkoutButton = findViewById(R.id.ll_checkoutButton);
        tvNoDataFoundProducts=findViewById(R.id.tvNoDataFoundProducts);
        tvTitle=findViewById(R.id.tvTitle);
        // The title is fixed to "Offers" and does not use the categoryName extra read above.
        tvTitle.setText("Offers");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(OffersActivity.this, MyCartActivity.class);
                startActivity(i);
            }
        });
        // The offer list is loaded here once. After that it reloads only when the multi-product
        // popup is closed.
        callingOffersList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
    }

    private void callingOffersList() {
        AppUtils.displayProgressDialog(OffersActivity.this, "Loading...");
        // The call is enqueued asynchronously. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, which is why the callbacks can touch views.
        RetrofitClient.INSTANCE.getINSTANCE().getOffersList(AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                // The dialog is dismissed before the parsing that may throw. The spinner therefore
                // closes on every path.
                AppUtils.dismissProgressDialog();
                // If the body is null or any nested getter returns null, the NullPointerException
                // is caught and printed. The list and the no-data text then keep whatever state
                // they had before.
                try {
                    response.body().getOfferProducts().getStatusCode();
                    if (response.body().getOfferProducts().getStatusCode() == 200) {
                        tvNoDataFoundProducts.setVisibility(View.GONE);
                        productsListList = response.body().getOfferProducts().getData().getProducts();
                        // A null list shows "Server Error". An empty but non-null list still gets
                        // an adapter, with the no-data text hidden, so the screen is just blank.
                        if (productsListList != null) {
                            viewAllAdapter = new ViewAllAdapter(OffersActivity.this, productsListList, OffersActivity.this, false);
                            rv_viewall.setAdapter(viewAllAdapter);
                        } else {
                            tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                            tvNoDataFoundProducts.setText("Server Error");
                        }

                    } else {
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        // Server status text replaces the no-data message only when it is
                        // non-empty. Otherwise the view keeps its current text.
                        if (!TextUtils.isEmpty(response.body().getOfferProducts().getStatusText())) {
                            tvNoDataFoundProducts.setText(response.body().getOfferProducts().getStatusText());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                // On a network failure only the log and the spinner are handled. The no-data view
                // is left as it was, unlike the two category loaders below.
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * This follows the same flow as callingOffersList but uses the by-category endpoint. It reads
     * the list from getProducts().getData().getMultiProducts(), and a failure shows "Data load
     * error ".
     */
    private void callingCategoryWiseProducts(String categoryId) {
        AppUtils.displayProgressDialog(OffersActivity.this, "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbycategoryid(categoryId,AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() == null) {
                    // onFailure is called directly so a null body reuses the same error display. A
                    // 500 response, for example, is logged as "HTTP 500". The spinner is dismissed
                    // a second time there.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // This callback has no try block. A missing body went to onFailure above; any
                // other null along this chain throws from the callback.
                if (response.body().getProducts().getStatusCode()==200){
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    productsListList=response.body().getProducts().getData().getMultiProducts();
                    if (productsListList!=null){
                        viewAllAdapter=new ViewAllAdapter(OffersActivity.this,productsListList,OffersActivity.this,false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    }
                    else {
                        tvNoDataFoundProducts.setText("Server Error");
                    }

                }
                else {
                    tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(response.body().getProducts().getStatusText())){
                        tvNoDataFoundProducts.setText(response.body().getProducts().getStatusText());
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText("Data load error ");
            }
        });

    }

    /**
     * The sub-category response type wraps the list one level differently:
     * getProducts().getProductData().getProducts(). The request passes the categoryId field set in
     * onCreate.
     */
    private void callingSubCategoryWiseProducts(String subCategoryId) {
        AppUtils.displayProgressDialog(OffersActivity.this, "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbySubCategoryid(categoryId,AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<SubCategoriesProductsResponce>() {
            @Override
            public void onResponse(Call<SubCategoriesProductsResponce> call, Response<SubCategoriesProductsResponce> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() == null) {
                    // As in the category loader, a missing body is routed through onFailure with
                    // the HTTP code as its message.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getProducts().getStatusCode()==200){
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    productsListList=response.body().getProducts().getProductData().getProducts();
                    if (productsListList!=null){
                        viewAllAdapter=new ViewAllAdapter(OffersActivity.this,productsListList,OffersActivity.this,false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    }
                    else {
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        tvNoDataFoundProducts.setText("Server Error");
                    }

                }
                else {
                    tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(response.body().getProducts().getStatusText())){
                        tvNoDataFoundProducts.setText(response.body().getProducts().getStatusText());
                    }
                }
            }

            @Override
            public void onFailure(Call<SubCategoriesProductsResponce> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText("Data load error ");
            }
        });
    }

    /**
     * When offline, a network error is shown and the callback gets failure with an empty message,
     * and no request is sent. Each path calls cartCallBack exactly once: success, failure with
     * status text, failure from a parse exception, or failure from a Volley error.
     */
    public synchronized void callingAddProductApi(String productId, CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(OffersActivity.this)) {
            AppUtils.showNetWorkError(OffersActivity.this);
            cartCallBack.failure("");
            return;
        }
        String url = APIService.addcart;
        Map<String, String> items = new HashMap<>();
        items.put("customerid", AppPreferences.INSTANCE.getUserId());
        items.put("productid", productId);
        // An empty "delete" value makes this an add request. callingDeleteProductApi posts the
        // same three fields to the same URL with "delete" set to "delete".
        items.put("delete", "");
        VolleyRequest.sendPostReq(items, url, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    // Expects {"Addcart":{"StatusText":..,"StatusCode":..}}. A missing key throws
                    // into the catch below, which reports failure to cartCallBack.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("Addcart");
                    String statusText = jsonObject.getString("StatusText");
                    int statusCode = jsonObject.getInt("StatusCode");
                    if (statusCode == 200) {
                        cartCallBack.success();
                        // After the callback, the cart summary is fetched again so the checkout
                        // bar shows the new count and total.
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    } else {
                        cartCallBack.failure(statusText);
                        // A non-200 status is both shown as a long toast and passed to the
                        // callback. A Volley error, by contrast, reaches only the callback.
                        Toast.makeText(OffersActivity.this, statusText, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }

    /**
     * This mirrors callingAddProductApi, including the offline handling and the single callback
     * per request. The only difference is the "delete" field value.
     */
    public synchronized void callingDeleteProductApi(String productId, CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(OffersActivity.this)) {
            AppUtils.showNetWorkError(OffersActivity.this);
            cartCallBack.failure("");
            return;
        }
        String url = APIService.addcart;
        Map<String, String> items = new HashMap<>();
        items.put("customerid", AppPreferences.INSTANCE.getUserId());
        items.put("productid", productId);
        items.put("delete", "delete");
        VolleyRequest.sendPostReq(items, url, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    // The remove response uses the same "Addcart" envelope as the add response. A
                    // missing key throws into the catch and is reported as a failure.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject addcartObject = jsonObject.getJSONObject("Addcart");
                    String statusText = addcartObject.getString("StatusText");
                    int statusCode = addcartObject.getInt("StatusCode");
                    if (statusCode == 200) {
                        cartCallBack.success();
                        // A successful removal also refreshes the checkout bar.
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    } else {
                        cartCallBack.failure(statusText);
                        Toast.makeText(OffersActivity.this, statusText, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }

    @Override
    public void deleteEntireProduct(String productId, CartCallBack cartCallBack) {

    }

    @Override
    public void addProduct(String productId, CartCallBack cartCallBack) {
        // The adapter's add action goes straight to the cart POST with an empty "delete" field.
        callingAddProductApi(productId,cartCallBack);
    }

    @Override
    public void deleteProduct(String productId, CartCallBack cartCallBack) {
        // The adapter's remove action posts with "delete" set to "delete".
        callingDeleteProductApi(productId,cartCallBack);
    }

    @Override
    public void multipleProductPopup(ProductsList productList,String api) {
        // This fetches the variants of the given product by its product_id and, on status 200,
        // opens a full-screen dialog listing them. Nothing is shown on any other status or on a
        // network failure.
        AppUtils.displayProgressDialog(OffersActivity.this, "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getMultiProductByProductId(productList.getProduct_id(),AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<MultiProductResponce>() {
            @Override
            public void onResponse(Call<MultiProductResponce> call, Response<MultiProductResponce> response) {
                AppUtils.dismissProgressDialog();
                try {
                    // A null body throws inside the try and is only printed, so no dialog opens
                    // and no message is shown.
                    MultiProductResponce responce = response.body();
                    if (responce.getItems().getStatusCode() == 200) {
                        List<ProductsList> multiProductLists = responce.getItems().getData().getMultiProducts();
                        Dialog dialog = new Dialog(OffersActivity.this);
                        // Android requires requestWindowFeature to be called before
                        // setContentView. Reordering these two lines throws when the dialog is
                        // built.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setContentView(R.layout.multi_product_popup);
                        // The dialog can't be cancelled by the back button or by touching outside
                        // it. ivClose is the only way to dismiss it.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ImageView ivProductImage = dialog.findViewById(R.id.ivProductImage);
                        TextView tvProductName = dialog.findViewById(R.id.tvProductName);
                        TextView tvViewDetails = dialog.findViewById(R.id.tvViewDetails);
                        RecyclerView itemsList = dialog.findViewById(R.id.itemsList);
                        ImageView ivClose = dialog.findViewById(R.id.ivClose);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Closing the popup reloads the offer list from the server. The
                                // main list is then rebuilt after any cart changes made inside the
                                // dialog.
                                callingOffersList();
                            }
                        });
                        tvViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The details screen opens on top, and the dialog stays open
                                // underneath it.
                                AppUtils.openProductDetails(OffersActivity.this, productList.getProduct_id());
                            }
                        });
                        AppUtils.loadImage(OffersActivity.this, productList.getProduct_image(), ivProductImage);
                        tvProductName.setText(AppUtils.toTitleCase(productList.getProduct_title()));
                        // This inline AddCartInterface sends variant add and remove actions to the
                        // same cart calls as the main list, so each success also refreshes the
                        // checkout bar. Its other two methods do nothing, so a variant row cannot
                        // open another popup.
                        MultiProductAdapter multiProductAdapter = new MultiProductAdapter(OffersActivity.this, multiProductLists, new AddCartInterface() {
                            @Override
                            public void addProduct(String productId, CartCallBack cartCallBack) {
                                callingAddProductApi(productId,cartCallBack);
                            }

                            @Override
                            public void deleteProduct(String productId, CartCallBack cartCallBack) {
                                callingDeleteProductApi(productId,cartCallBack);
                            }

                            @Override
                            public void deleteEntireProduct(String productId, CartCallBack cartCallBack) {

                            }

                            @Override
                            public void multipleProductPopup(ProductsList productList, String api) {

                            }
                        });
                        itemsList.setLayoutManager(new LinearLayoutManager(OffersActivity.this, LinearLayoutManager.VERTICAL, false));
                        itemsList.setAdapter(multiProductAdapter);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MultiProductResponce> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.e("Error", "" + t.getLocalizedMessage());
            }
        });
    }


    private void getCartDetailsByUserId(String userId) {
        // The user id is appended directly to the getcart base URL with no separator or encoding
        // added here.
        String url = APIService.getcart + userId;
        VolleyRequest.sendGetRequest(url, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Unlike the cart POST handlers, this has no try block. Malformed JSON or a
                // missing "Getcart" key throws JSONException out of onResponse.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject cartObject = jsonObject.getJSONObject("Getcart");
                // getString throws JSONException if "StatusText" is absent, even though its value
                // is not used.
                cartObject.getString("StatusText");

                if (cartObject.getInt("StatusCode") == 200) {
                    check_out_layout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // Gson parses the whole response a second time into typed objects. The
                    // org.json pass above is used only for the status check.
                    GetCartResponse getCartResponse = gson.fromJson(jsonObject.toString(), GetCartResponse.class);
                    if (getCartResponse != null) {
                        String totalcartitems = getCartResponse.getGetcart().getData().getTotalcartitems();
                        int totalnetamount = AppUtils.convertDoubleToInt(getCartResponse.getGetcart().getData().getTotalnetamount());
                        // The item count is a string parsed here. "1" shows "1\nItem", "3" shows
                        // "3\nItems", and "0" also takes the singular branch. A non-numeric count
                        // throws NumberFormatException.
                        if (Integer.valueOf(totalcartitems) > 1) {
                            tvCartItemCount.setText(totalcartitems + "\nItems");
                        } else {
                            tvCartItemCount.setText(totalcartitems + "\nItem");
                        }
                        // A converted total of 250 is shown as "Rs 250".
                        tvCartTotalAmount.setText("Rs " + totalnetamount);
                    }

                } else {
                    // Any status other than 200 hides the checkout bar.
                    check_out_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }




}
