/*
 * Shows the products of one category or subcategory in a vertical list, with a checkout bar that
 * sums up the user's cart. onCreate reads categoryId, categoryType and categoryName from the
 * launching Intent and sets up the title and checkout taps. Each time the screen comes to the
 * front, onResume reloads the products through Retrofit and the cart summary through Volley. List
 * rows and the variant popup report cart changes back through AddCartInterface. Both add and
 * delete post to the same addcart endpoint, and on a 200 status they refresh the cart bar.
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
import com.solmeria.utils.Constants;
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
 * Passes itself as the AddCartInterface to each ViewAllAdapter, so the add and remove buttons on
 * list rows send their cart changes back into this activity's network methods.
 */
public class ViewAllActivity extends AppCompatActivity implements AddCartInterface {


    private RecyclerView rv_viewall;
    private ViewAllModel viewAllModel;

    private ViewAllAdapter viewAllAdapter;
    private ImageView iv_back;

    /**
     * These are overwritten in onCreate by getStringExtra, which returns null for a missing extra,
     * so the defaults may become null. TextUtils.isEmpty treats null as empty, which is why the
     * title and onResume test these fields with it.
     */
    private String categoryId = "";
    private String categoryType = "";
    private String categoryName = "";

    private TextViewRegular tvCartItemCount;
    private TextViewRegular tvCartTotalAmount;
    private LinearLayout check_out_layout;
    private LinearLayout ll_checkoutButton;

    private LinearLayout ll_title;
    private TextViewRegular tvTitle;

    /**
     * Replaced by every successful product load; the adapter is built around the list returned by
     * the server.
     */
    private List<ProductsList> productsListList;

    /**
     * Shown when a product request fails outright or the reply has no body.
     */
    private String productsNotAvailable = "Currently products are not available for this category.";
    private TextView tvNoDataFoundProducts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);



        iv_back = findViewById(R.id.iv_back);
        rv_viewall = findViewById(R.id.rv_viewall);
        rv_viewall.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));



        // The three extras together decide which endpoint is called and what heading is shown.
        categoryId = getIntent().getStringExtra("categoryId");
        categoryType = getIntent().getStringExtra("categoryType");
        categoryName = getIntent().getStringExtra("categoryName");


        tvCartItemCount = findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = findViewById(R.id.tv_rupees);
        check_out_layout = findViewById(R.id.check_out_layout);
        ll_checkoutButton = findViewById(R.id.ll_checkoutButton);
        ll_title = findViewById(R.id.ll_title);

        tvNoDataFoundProducts = findViewById(R.id.tvNoDataFoundProducts);

        tvTitle = findViewById(R.id.tvTitle);
        // A missing or empty name falls back to a fixed heading; for example, a null categoryName
        // shows "Products List".
        tvTitle.setText(!TextUtils.isEmpty(categoryName)?categoryName:"Products List");
        // Tapping the title row closes the screen and returns to whichever activity started it.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This activity stays on the back stack under MyCartActivity, so coming back runs onResume
        // and reloads both the list and the cart bar.
        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewAllActivity.this, MyCartActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads here rather than in onCreate, so changes made in the cart screen or in product details
     * show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Branch rule: a null or empty type, or PRODUCTS_BY_CATEGORY, uses the category endpoint,
        // and any other non-empty value uses the subcategory endpoint. For example, categoryType
        // null leads to callingCategoryWiseProducts.
        if (TextUtils.isEmpty(categoryType)){
            callingCategoryWiseProducts(categoryId);
        }else{
            if (categoryType.equals(Constants.PRODUCTS_BY_CATEGORY)){
                callingCategoryWiseProducts(categoryId);
            }else{
                callingSubCategoryWiseProducts(categoryId);
            }
        }
        // The cart summary is a separate request, so it may finish before or after the product
        // list.
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
    }

    /**
     * Keeps the progress dialog up until the Retrofit callback runs, which happens on the main
     * thread, so the views can be updated directly inside it.
     */
    private void callingCategoryWiseProducts(String categoryId) {
        AppUtils.displayProgressDialog(this, "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbycategoryid(categoryId, AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                AppUtils.dismissProgressDialog();
                // Retrofit gives a null body for non-2xx HTTP replies. Passing these to onFailure
                // shows the same "not available" text and logs the code, for example "HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // This is the status code inside the JSON payload, which is separate from the HTTP
                // status that was checked above.
                if (response.body().getProducts().getStatusCode() == 200) {
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    productsListList = response.body().getProducts().getData().getMultiProducts();
                    // A 200 reply without a product list shows "Server Error", and any adapter set
                    // by an earlier load stays attached.
                    if (productsListList != null) {
                        viewAllAdapter = new ViewAllAdapter(ViewAllActivity.this, productsListList, ViewAllActivity.this,false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    }else{
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        tvNoDataFoundProducts.setText("Server Error");
                    }
                } else {
                    tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                    // The text is replaced only when the server sends a message; otherwise the
                    // label is shown with whatever text it last held.
                    if (!TextUtils.isEmpty(response.body().getProducts().getStatusText())) {
                        tvNoDataFoundProducts.setText(response.body().getProducts().getStatusText());
                    }
                }

            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText(productsNotAvailable);
            }
        });
    }

    /**
     * Follows the same flow as the category loader, but the products sit under
     * getProductData().getProducts() instead of getData().getMultiProducts().
     */
    private void callingSubCategoryWiseProducts(String categoryId) {
        AppUtils.displayProgressDialog(this, "Loading...");

        // The request reads the field this.categoryId, so the argument is not used; callers pass
        // that same field.
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbySubCategoryid(this.categoryId, AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<SubCategoriesProductsResponce>() {
            @Override
            public void onResponse(Call<SubCategoriesProductsResponce> call, Response<SubCategoriesProductsResponce> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getProducts().getStatusCode() == 200) {
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    productsListList = response.body().getProducts().getProductData().getProducts();
                    if (productsListList != null) {
                        viewAllAdapter = new ViewAllAdapter(ViewAllActivity.this, productsListList, ViewAllActivity.this,false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    }else{
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        tvNoDataFoundProducts.setText("Server Error");
                    }
                } else {
                    tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(response.body().getProducts().getStatusText())) {
                        tvNoDataFoundProducts.setText(response.body().getProducts().getStatusText());
                    }
                }

            }

            @Override
            public void onFailure(Call<SubCategoriesProductsResponce> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText(productsNotAvailable);
            }
        });


    }

    /**
     * Each outcome reports through cartCallBack once. Offline gives failure with an empty message,
     * a StatusCode of 200 gives success, and anything else gives failure with the server text, the
     * parse error or the Volley error message.
     */
    synchronized public void callingAddProductApi(String productId, CartCallBack cartCallBack) {

        // The connection is checked before the progress dialog opens, so the offline path leaves
        // no dialog on screen.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // An empty "delete" value marks the request as an add; the delete method sends "delete" to
        // the same endpoint.
        params.put("delete", "");

        VolleyRequest.sendPostReq(params, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The expected reply is {"Addcart":{"StatusText":...,"StatusCode":...}}. A
                    // missing key throws JSONException, which the catch below reports as failure.
                    JSONObject addCartParent = jsonObject.getJSONObject("Addcart");
                    String addCartMessage = addCartParent.getString("StatusText");
                    int cartStatus = addCartParent.getInt("StatusCode");
                    if (cartStatus == 200) {
                        cartCallBack.success();
                        // The callback runs first so the row can update at once, and the cart bar
                        // refresh follows over the network.
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    } else {
                        cartCallBack.failure(addCartMessage);
                        Toast.makeText(ViewAllActivity.this, addCartMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // The callbacks run inside the try, so an exception thrown by
                    // cartCallBack.success() also ends up here and is reported as a second,
                    // failure, call.
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.dismissProgressDialog();
                cartCallBack.failure(volleyError.getLocalizedMessage());
            }
        });
    }

    /**
     * This matches the add request except that "delete" is sent as "delete". As there, only a 200
     * reports success; any other status or an unreadable reply reports failure.
     */
    synchronized public void callingDeleteProductApi(String productId, CartCallBack cartCallBack) {

        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            // As in the add path, no request is sent and no dialog opens when offline.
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
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject addCartParent = jsonObject.getJSONObject("Addcart");
                    String addCartMessage = addCartParent.getString("StatusText");
                    int cartStatus = addCartParent.getInt("StatusCode");
                    if (cartStatus == 200) {
                        cartCallBack.success();
                        // A successful removal also refreshes the checkout bar, which hides it
                        // once the server stops returning 200 for the cart.
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    } else {
                        cartCallBack.failure(addCartMessage);
                        Toast.makeText(ViewAllActivity.this, addCartMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.dismissProgressDialog();
                cartCallBack.failure(volleyError.getLocalizedMessage());
            }
        });
    }

    /**
     * The list adapter's add and remove requests go straight to the network methods, with no local
     * bookkeeping of quantities.
     */
    @Override
    public void addProduct(String productid, CartCallBack cartCallBack) {
        callingAddProductApi(productid, cartCallBack);
    }

    @Override
    public void deleteProduct(String productid, CartCallBack cartCallBack) {
        callingDeleteProductApi(productid, cartCallBack);
    }

    @Override
    public void deleteEntireProduct(String productid, CartCallBack cartCallBack) {

    }

    /**
     * Loads the variants of one product into a full-screen dialog that cannot be cancelled. Only
     * ivClose dismisses it. A non-200 status shows nothing, and the api argument is not
     * read.
     */
    @Override
    public void multipleProductPopup(ProductsList productList, String api) {
        AppUtils.displayProgressDialog(this, "Loading...");
        // The tapped product's id is sent, and the reply lists its variants, which fill the popup.
        RetrofitClient.INSTANCE.getINSTANCE().getMultiProductByProductId(productList.getProduct_id(), AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<MultiProductResponce>() {
            @Override
            public void onResponse(Call<MultiProductResponce> call, Response<MultiProductResponce> response) {
                AppUtils.dismissProgressDialog();
                try {
                    MultiProductResponce responce = response.body();
                    // A null body makes this line throw; the catch below only prints it, so the
                    // loader closes and no dialog appears.
                    if (responce.getItems().getStatusCode() == 200) {
                        List<ProductsList> multiProducts = responce.getItems().getData().getMultiProducts();
                        final Dialog dialog = new Dialog(ViewAllActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The window is sized to fill the screen before the content view is set,
                        // which gives the popup its full-screen layout.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setContentView(R.layout.multi_product_popup);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        ImageView ivProductImage = dialog.findViewById(R.id.ivProductImage);
                        TextView tvProductName = dialog.findViewById(R.id.tvProductName);
                        TextView tvViewDetails = dialog.findViewById(R.id.tvViewDetails);
                        RecyclerView itemsList = dialog.findViewById(R.id.itemsList);
                        ImageView ivClose = dialog.findViewById(R.id.ivClose);

                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // After closing, the same branch as onResume runs again, so the
                                // list quantities and the cart bar pick up changes made to
                                // variants in the popup.
                                if (TextUtils.isEmpty(categoryType)) {
                                    callingCategoryWiseProducts(categoryId);
                                } else {
                                    if (categoryType.equals(Constants.PRODUCTS_BY_CATEGORY)) {
                                        callingCategoryWiseProducts(categoryId);
                                    } else {
                                        callingSubCategoryWiseProducts(categoryId);
                                    }
                                }
                                getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                            }
                        });


                        tvViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Product details opens on top while this dialog stays open,
                                // because it is not dismissed here.
                                AppUtils.openProductDetails(ViewAllActivity.this, productList.getProduct_id());
                            }
                        });
                        AppUtils.loadImage(ViewAllActivity.this, productList.getProduct_image(), ivProductImage);
                        tvProductName.setText(AppUtils.toTitleCase(productList.getProduct_title()));
                        // The variant adapter gets its own AddCartInterface that sends add and
                        // remove to the same methods as the main list. Its popup method is empty,
                        // so a variant row cannot open another popup.
                        MultiProductAdapter multiProductAdapter = new MultiProductAdapter(ViewAllActivity.this, multiProducts, new AddCartInterface() {
                            @Override
                            public void addProduct(String productID, CartCallBack cartCallBack) {
                                callingAddProductApi(productID, cartCallBack);
                            }

                            @Override
                            public void deleteProduct(String productID, CartCallBack cartCallBack) {
                                callingDeleteProductApi(productID, cartCallBack);
                            }

                            @Override
                            public void deleteEntireProduct(String productID, CartCallBack cartCallBack) {
                            }

                            @Override
                            public void multipleProductPopup(ProductsList productList, String api) {
                            }


                        });
                        itemsList.setLayoutManager(new LinearLayoutManager(ViewAllActivity.this, RecyclerView.VERTICAL, false));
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

    /**
     * The URL is the getcart base with the customer id appended directly. The status is read with
     * org.json first, and only on 200 is the whole reply mapped by Gson into GetCartResponse.
     */
    private void getCartDetailsByUserId(String customerid) {

        VolleyRequest.sendGetRequest(APIService.getcart + customerid, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {

                JSONObject jsonObject = new JSONObject(response);
                JSONObject getcart = jsonObject.getJSONObject("Getcart");
                String statusText = getcart.getString("StatusText");
                int statusCode = getcart.getInt("StatusCode");
                // A 200 status shows the checkout bar and any other status hides it, so an empty
                // cart reported with a non-200 code removes the bar.
                if (statusCode == 200) {
                    check_out_layout.setVisibility(View.VISIBLE);
                    GetCartResponse respons = new Gson().fromJson(jsonObject.toString(), GetCartResponse.class);

                    if (respons != null) {

                        // The item count arrives as a string, so Integer.valueOf below throws
                        // NumberFormatException if it is not numeric.
                        String itemsCount = respons.getGetcart().getData().getTotalcartitems();
                        double totPrice = respons.getGetcart().getData().getTotalnetamount();
                        int convertedPrice = AppUtils.convertDoubleToInt(totPrice);

                        // Chooses singular or plural: "3" gives "3\nItems", while "1" and "0" both
                        // give the singular "Item".
                        if (Integer.valueOf(itemsCount) > 1) {
                            tvCartItemCount.setText(itemsCount + "\nItems");
                        } else {
                            tvCartItemCount.setText(itemsCount + "\nItem");
                        }
                        // The total is shown as "Rs " followed by the integer returned from
                        // convertDoubleToInt, so no decimals appear.
                        tvCartTotalAmount.setText("Rs " + convertedPrice);
                    }
                } else {
                    check_out_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
