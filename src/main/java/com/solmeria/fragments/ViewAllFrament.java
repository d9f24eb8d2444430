/*
 * Shows a vertical list of products for one category or subcategory, chosen from the fragment
 * arguments, and keeps a checkout bar in step with the user's cart. Each onResume loads the
 * product list through Retrofit and the cart summary through Volley. Product rows call back into
 * this fragment through AddCartInterface to add or remove one unit, and each successful change
 * fetches the cart summary again. multipleProductPopup loads related products into a full-screen
 * dialog whose rows reuse the same add and remove calls, and closing that dialog reloads both the
 * list and the cart bar.
 */
package com.solmeria.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.activities.MyCartActivity;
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

public class ViewAllFrament extends Fragment implements AddCartInterface {
    private ImageView iv_back;
    private RecyclerView rv_viewall;
    private ViewAllModel viewAllModel;
    private ViewAllAdapter viewAllAdapter;
    /**
     * Filled from the fragment arguments in onCreateView. categoryType picks the endpoint used by
     * onResume and by the popup close handler, and an empty or null type falls back to the
     * category endpoint.
     */
    private String categoryId = "", categoryType = "", categoryName = "";
    /**
     * Shown in the empty-state label when a product request fails or comes back with no body.
     */
    private String productsNotAvailable = "Currently products are not available for this category.";

    private TextViewRegular tvCartItemCount, tvCartTotalAmount;
    private LinearLayout check_out_layout, ll_checkoutButton, ll_title;

    private TextView tvNoDataFoundProducts;
    private TextViewRegular tvTitle;

    /**
     * The list from the most recent product response. Each load wraps it in a new ViewAllAdapter
     * instead of updating the existing adapter in place.
     */
    private List<ProductsList> productsListList;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_view_all, container, false);
        iv_back = view.findViewById(R.id.iv_back);
        rv_viewall = view.findViewById(R.id.rv_viewall);
        rv_viewall.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // getArguments() must not be null here, so the fragment has to be created with a Bundle. A
        // missing key leaves the field null, and TextUtils.isEmpty treats null the same as an
        // empty string in the checks below.
        categoryId = getArguments().getString("categoryId");
        categoryType = getArguments().getString("categoryType");
        categoryName = getArguments().getString("categoryName");

        tvCartItemCount = view.findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = view.findViewById(R.id.tv_rupees);
        check_out_layout = view.findViewById(R.id.check_out_layout);
        ll_checkoutButton = view.findViewById(R.id.ll_checkoutButton);

        ll_title = view.findViewById(R.id.ll_title);

        tvNoDataFoundProducts= view.findViewById(R.id.tvNoDataFoundProducts);


         tvTitle= view.findViewById(R.id.tvTitle);

         // A fixed title is used when no category name was passed.
         if(!TextUtils.isEmpty(categoryName)) {
             tvTitle.setText(categoryName );

         }else{
             tvTitle.setText("Products List" );

         }


        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the title bar finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MyCartActivity.class);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run on every resume, so coming back from the cart screen reloads the list
        // and the cart bar. Example: a categoryType that is empty or equal to
        // Constants.PRODUCTS_BY_CATEGORY goes to the category endpoint, and any other value goes
        // to the subcategory endpoint.
        if(TextUtils.isEmpty(categoryType)){
            callingCategoryWiseProducts(categoryId);
        }else{

            if(categoryType.equals(Constants.PRODUCTS_BY_CATEGORY)){
                callingCategoryWiseProducts(categoryId);
            }else{
                callingSubCategoryWiseProducts(categoryId);
            }
        }


        // The cart summary request runs alongside the product request, and neither waits for the
        // other.
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
    }

    /**
     * Sends the category id together with the stored user id. When the status code inside the body
     * is 200, a fresh ViewAllAdapter is built over the returned list. Any other code shows the
     * server's status text in the empty-state label.
     */
    private void callingCategoryWiseProducts(String categoryId) {

        AppUtils.displayProgressDialog(getActivity(),"Loading...");

        Call<ProductsResponse> call = RetrofitClient.INSTANCE.getINSTANCE().getProductsbycategoryid(categoryId,AppPreferences.INSTANCE.getUserId());
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductsResponse> call, @NonNull Response<ProductsResponse> response) {

                AppUtils.dismissProgressDialog();
                // When Retrofit gives no parsed body, for example on a non-2xx reply, this branch
                // passes "HTTP 500" or the like to onFailure. The user then sees the same message
                // as for a network error.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // The check uses the status code inside the JSON payload, not the HTTP status
                // code.
                if(response.body().getProducts().getStatusCode()==200){
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    productsListList= response.body().getProducts().getData().getMultiProducts();

                    // A 200 payload without a product array shows "Server Error" instead of an
                    // empty list.
                    if(productsListList!=null) {
                        viewAllAdapter = new ViewAllAdapter(getActivity(), productsListList, ViewAllFrament.this, false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    }else{
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        tvNoDataFoundProducts.setText("Server Error");
                    }

                }else{
                    tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                    // When the status text is empty, the label becomes visible but keeps whatever
                    // text it already had.
                    if(!TextUtils.isEmpty(response.body().getProducts().getStatusText())){
                        tvNoDataFoundProducts.setText(response.body().getProducts().getStatusText());

                    }


                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductsResponse> call, @NonNull Throwable t) {

                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText(productsNotAvailable);
            }
        });

    }
    /**
     * Works the same way as callingCategoryWiseProducts, but reads the list from
     * getProductData().getProducts() of the subcategory response.
     */
    private void callingSubCategoryWiseProducts(String categoryId) {

        AppUtils.displayProgressDialog(getActivity(),"Loading...");
        // The request uses the field this.categoryId. Every caller in this class passes that same
        // field, so the parameter and the field hold the same value.
        Call<SubCategoriesProductsResponce> call = RetrofitClient.INSTANCE.getINSTANCE().getProductsbySubCategoryid(this.categoryId,AppPreferences.INSTANCE.getUserId());
        call.enqueue(new Callback<SubCategoriesProductsResponce>() {
            @Override
            public void onResponse(@NonNull Call<SubCategoriesProductsResponce> call, @NonNull Response<SubCategoriesProductsResponce> response) {

                AppUtils.dismissProgressDialog();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                if(response.body().getProducts().getStatusCode()==200){
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    productsListList = response.body().getProducts().getProductData().getProducts();

                    if(productsListList!=null) {
                        viewAllAdapter = new ViewAllAdapter(getActivity(), productsListList, ViewAllFrament.this, false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    }else{
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        tvNoDataFoundProducts.setText("Server Error");
                    }

                }else{
                    tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(response.body().getProducts().getStatusText())){
                        tvNoDataFoundProducts.setText(response.body().getProducts().getStatusText());

                    }


                }
            }

            @Override
            public void onFailure(@NonNull Call<SubCategoriesProductsResponce> call, @NonNull Throwable t) {

                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText(productsNotAvailable);
            }
        });

    }

    /**
     * Adds one unit of a product to the cart. The synchronized modifier only covers building and
     * sending the request, because the response arrives later in the listener.
     */
    public synchronized void callingAddProductApi(String productId, CartCallBack cartCallBack) {
        // When offline, the caller gets a failure with an empty message and no request is sent.
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");

            return;
        }
        AppUtils.displayProgressDialog(getActivity(), "Please wait...");

        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // An empty "delete" value asks the addcart endpoint to add. callingDeleteProductApi sends
        // "delete" to the same URL to remove a unit.
        params.put("delete", "");
        String requestUrl = APIService.addcart;
        VolleyRequest.sendPostReq(params, requestUrl, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);

                    // The expected body is {"Addcart":{"StatusCode":…,"StatusText":…}}. A missing
                    // key throws, and the catch below hands the exception's message to the
                    // callback as a failure.
                    JSONObject addCartObject = object.getJSONObject("Addcart");
                    String StatusText = addCartObject.getString("StatusText");
                    int StatusCode = addCartObject.getInt("StatusCode");

                    // On success the caller is told first, and then the cart bar is fetched again
                    // from the server instead of being worked out locally.
                    if (StatusCode == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());

                    } else {
                        // A non-200 code sends the server text to both the callback and a long
                        // toast.
                        cartCallBack.failure(StatusText);
                        Toast.makeText(getActivity(), StatusText, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception error) {
                    error.printStackTrace();
                    cartCallBack.failure(error.getLocalizedMessage());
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
     * Mirrors callingAddProductApi but sends delete="delete" to remove one unit. The parsing, the
     * offline handling and the callbacks are the same.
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
        params.put("delete", "delete");
        String requestUrl = APIService.addcart;
        VolleyRequest.sendPostReq(params, requestUrl, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject addCartObject = object.getJSONObject("Addcart");
                    String StatusText = addCartObject.getString("StatusText");
                    int StatusCode = addCartObject.getInt("StatusCode");

                    if (StatusCode == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());

                    } else {
                        cartCallBack.failure(StatusText);
                        Toast.makeText(getActivity(), StatusText, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception error) {
                    error.printStackTrace();
                    cartCallBack.failure(error.getLocalizedMessage());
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
     * Adapter rows reach the cart API through these interface methods, which only forward to the
     * helpers above.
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

    }



    /**
     * Requests the related products for the given product id with the user id. When the inner
     * status is 200, they are shown in a dialog headed by the tapped product's image and
     * title-cased name.
     */
    @Override
    public void multipleProductPopup(ProductsList productDetails, String api) {

        AppUtils.displayProgressDialog(getActivity(),"Loading...");

        Call<MultiProductResponce> call = RetrofitClient.INSTANCE.getINSTANCE().getMultiProductByProductId(productDetails.getProduct_id(), AppPreferences.INSTANCE.getUserId());
        call.enqueue(new Callback<MultiProductResponce>() {
            @Override
            public void onResponse(Call<MultiProductResponce> call, Response<MultiProductResponce> response) {

                AppUtils.dismissProgressDialog();




                // An exception while reading the response, such as a null body or a missing nested
                // object, is caught and logged, and no dialog is shown.
                try {
                    MultiProductResponce multiProductResponce = response.body();
                    // Only an inner status of 200 opens the dialog. Other codes leave the screen
                    // as it was, apart from the progress dialog being dismissed.
                    if(multiProductResponce.getItems().getStatusCode()==200){

                        List<ProductsList> multiProductsList = multiProductResponce.getItems().getData().getMultiProducts();

                        final Dialog dialog = new Dialog(getActivity());
                        // requestWindowFeature must run before setContentView, or Android throws
                        // an exception.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        dialog.setContentView(R.layout.multi_product_popup);
                        // Back presses and outside taps are turned off, so the close icon is the
                        // only way to leave. That means the reload in its handler always runs.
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
                                // Reloads the list with the same category or subcategory choice as
                                // onResume, and fetches the cart bar again. The main list then
                                // shows quantity changes made in the popup.
                                if(TextUtils.isEmpty(categoryType)){
                                    callingCategoryWiseProducts(categoryId);
                                }else{

                                    if(categoryType.equals(Constants.PRODUCTS_BY_CATEGORY)){
                                        callingCategoryWiseProducts(categoryId);
                                    }else{
                                        callingSubCategoryWiseProducts(categoryId);
                                    }
                                }

                                getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                            }
                        });
                        tvViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        AppUtils.loadImage(getActivity(),productDetails.getProduct_image(),ivProductImage);
                        tvProductName.setText(AppUtils.toTitleCase(productDetails.getProduct_title()));
                        // The dialog rows get their own AddCartInterface, which sends add and
                        // remove to this fragment's API methods. Each change in the popup
                        // therefore also refreshes the cart bar, and the two remaining callbacks
                        // have no effect.
                        MultiProductAdapter multiProductAdapter = new MultiProductAdapter(getActivity(), multiProductsList, new AddCartInterface() {
                            @Override
                            public void addProduct(String productId, CartCallBack cartCallBack) {
                                callingAddProductApi(productId, cartCallBack);
                            }

                            @Override
                            public void deleteProduct(String productId, CartCallBack cartCallBack) {

                                callingDeleteProductApi(productId, cartCallBack);
                            }

                            @Override
                            public void deleteEntireProduct(String productId, CartCallBack callBack) {

                            }

                            @Override
                            public void multipleProductPopup(ProductsList productDetails, String api) {

                            }


                        });
                        itemsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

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
     * Builds the URL by appending the user id to APIService.getcart and updates the checkout bar
     * from the reply. It shows no progress dialog, so it can run at the same time as the product
     * requests.
     */
    private void getCartDetailsByUserId(String userId) {
        String mRequestUrl = APIService.getcart + userId;
        VolleyRequest.sendGetRequest(mRequestUrl, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject object = new JSONObject(response);
                JSONObject cartObject = object.getJSONObject("Getcart");
                cartObject.getString("StatusText");
                int status = cartObject.getInt("StatusCode");
                // Any status other than 200 hides the checkout bar.
                if (status == 200) {

                    check_out_layout.setVisibility(View.VISIBLE);

                    // After the manual status check, the full JSON is parsed again with Gson into
                    // GetCartResponse so the totals can be read as typed fields.
                    GetCartResponse getCartResponse = new Gson().fromJson(object.toString(), GetCartResponse.class);

                    if (getCartResponse != null) {
                        String itemCount = getCartResponse.getGetcart().getData().getTotalcartitems();
                        // The net amount is turned into an int by AppUtils.convertDoubleToInt
                        // before it is shown after "Rs ".
                        int netAmount = AppUtils.convertDoubleToInt(getCartResponse.getGetcart().getData().getTotalnetamount());
                        // The item count arrives as a string. Example: "3" is shown as "3\nItems",
                        // while "1" or "0" is shown as "…\nItem", because only counts above 1 use
                        // the plural.
                        if (Integer.valueOf(itemCount) > 1) {
                            tvCartItemCount.setText(String.format("%s%s", itemCount, "\nItems"));
                        } else {
                            tvCartItemCount.setText(String.format("%s%s", itemCount, "\nItem"));
                        }
                        tvCartTotalAmount.setText("Rs " + netAmount);

                    }
                } else {
                    check_out_layout.setVisibility(View.GONE);

                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
