/*
 * Shows offer products in a vertical list and keeps a cart summary bar current while the user
 * changes quantities. onCreateView wires the views and starts the offers request, and onResume
 * re-reads the cart. Every successful add or remove also re-reads the cart, which redraws the item
 * count and total. Rows call back through AddCartInterface: add and remove go to one Volley cart
 * endpoint, and a product with variants opens a dialog whose adapter routes through the same two
 * methods. The product loaders share the no-data label, the progress dialog and the list field, so
 * whichever reply arrives last decides what the list shows.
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
 * Acts as the AddCartInterface for its own rows, so the adapter never calls the network itself and
 * all cart changes pass through the two synchronized request methods below.
 */
public class OffersFragment extends Fragment implements AddCartInterface {
    private ImageView iv_back;
    private RecyclerView rv_viewall;
    private TextViewRegular tvTitle;
    private ViewAllModel viewAllModel;
    private ViewAllAdapter viewAllAdapter;
    /**
     * Filled from the fragment arguments in onCreateView; categoryId is also the id that the
     * sub-category request sends.
     */
    private String categoryId="", categoryType="", categoryName="";
    /**
     * Holds the list from the most recent successful product reply; each loader replaces it and
     * builds a fresh adapter around it.
     */
    private List<ProductsList> productsListList;
    private TextViewRegular tvCartItemCount, tvCartTotalAmount;
    private LinearLayout check_out_layout, ll_checkoutButton;
    /**
     * Shared status label: hidden on a 200 reply, shown with "Server Error" when a 200 reply has
     * no list, with the server's status text otherwise, or with "Data load error " on transport
     * failure.
     */
    private TextView tvNoDataFoundProducts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_view_all, container, false);
        iv_back = view.findViewById(R.id.iv_back);
        rv_viewall = view.findViewById(R.id.rv_viewall);
        // Fixed size tells RecyclerView that adapter changes never resize the view itself, and the
        // view cache keeps up to 20 off-screen rows bound so scrolling back does not rebind them.
        rv_viewall.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_viewall.setItemViewCacheSize(20);
        rv_viewall.setHasFixedSize(true);
        rv_viewall.setDrawingCacheEnabled(true);
        rv_viewall.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // getArguments() must be non-null here; a fragment created without a Bundle throws before
        // any view is wired.
        categoryId = getArguments().getString("categoryId");
        categoryType = getArguments().getString("categoryType");
        categoryName = getArguments().getString("categoryName");
        tvCartItemCount = view.findViewById(R.id.tv_itemcount);
        tvCartTotalAmount = view.findViewById(R.id.tv_rupees);
        check_out_layout = view.findViewById(R.id.check_out_layout);
        ll_checkoutButton = view.findViewById(R.id.ll_checkoutButton);
        tvNoDataFoundProducts = view.findViewById(R.id.tvNoDataFoundProducts);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("Offers");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the whole host activity, not just this fragment, so the
                // fragment must be the activity's only screen for this to act as "back".
                getActivity().finish();
            }
        });

        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mycartIntent = new Intent(getActivity(), MyCartActivity.class);
                startActivity(mycartIntent);
            }
        });

        // Only the offers list is requested at creation; the cart bar is filled separately by
        // onResume, which runs after this view is attached.
        callingOffersList();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example after coming back from
        // MyCartActivity, so the bar reflects changes made on other screens.
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
    }

    // To call Offers List
    private void callingOffersList() {
        // The progress dialog is dismissed by both callbacks, so every path out of the request
        // clears it.
        AppUtils.displayProgressDialog(getActivity(), "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getOffersList(AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                // Dismissed before parsing so that an exception thrown below cannot leave the
                // spinner on screen.
                AppUtils.dismissProgressDialog();
                try {
                    // A null body throws here and lands in the catch below, which only logs, so
                    // the user sees the spinner vanish with no message.
                    int statusCode = response.body().getOfferProducts().getStatusCode();
                    if (statusCode == 200) {
                        tvNoDataFoundProducts.setVisibility(View.GONE);
                        productsListList = response.body().getOfferProducts().getData().getProducts();
                        if (productsListList != null) {
                            viewAllAdapter = new ViewAllAdapter(getActivity(), productsListList, OffersFragment.this, false);
                            rv_viewall.setAdapter(viewAllAdapter);
                        } else {
                            tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                            tvNoDataFoundProducts.setText("Server Error");
                        }
                    } else {
                        tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                        // When the status text is empty the label is made visible but keeps
                        // whatever text it had before.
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
                // Unlike the category loaders, a transport failure here only logs; the label is
                // not changed.
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
            }
        });

    }


    // To call Products By Category
    private void callingCategoryWiseProducts(String catId) {
        AppUtils.displayProgressDialog(getActivity(), "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbycategoryid(catId, AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                AppUtils.dismissProgressDialog();
                // A reply without a body (for example a 404) is sent to onFailure with the message
                // "HTTP 404", so it shows the same "Data load error " label as a network failure.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                int statusCode = response.body().getProducts().getStatusCode();
                if (statusCode == 200) {
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    // Category replies carry their list under getMultiProducts(), while offer
                    // replies use getProducts(); the same adapter renders both.
                    productsListList = response.body().getProducts().getData().getMultiProducts();
                    if (productsListList != null) {
                        viewAllAdapter = new ViewAllAdapter(getActivity(), productsListList, OffersFragment.this, false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    } else {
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
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
                tvNoDataFoundProducts.setVisibility(View.VISIBLE);
                tvNoDataFoundProducts.setText("Data load error ");
            }
        });
    }

    // To call Products By Sub Category
    private void callingSubCategoryWiseProducts(String subCategoryId) {
        AppUtils.displayProgressDialog(getActivity(), "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getProductsbySubCategoryid(categoryId, AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<SubCategoriesProductsResponce>() {
            @Override
            public void onResponse(Call<SubCategoriesProductsResponce> call, Response<SubCategoriesProductsResponce> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                int statusCode = response.body().getProducts().getStatusCode();
                if (statusCode == 200) {
                    tvNoDataFoundProducts.setVisibility(View.GONE);
                    // Sub-category replies nest the list one level differently, under
                    // getProductData(), and use a separate response class.
                    productsListList = response.body().getProducts().getProductData().getProducts();
                    if (productsListList != null) {
                        viewAllAdapter = new ViewAllAdapter(getActivity(), productsListList, OffersFragment.this, false);
                        rv_viewall.setAdapter(viewAllAdapter);
                    } else {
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
                tvNoDataFoundProducts.setText("Data load error ");
            }
        });
    }

    /**
     * Synchronized on the fragment, so concurrent taps cannot build two requests at once; the lock
     * covers only this method body, not the reply that arrives later.
     */
    public synchronized void callingAddProductApi(String productId, CartCallBack cartCallBack) {
        boolean isNetworkAvailable = AppUtils.checkConnection(getActivity());
        if (!isNetworkAvailable) {
            AppUtils.showNetWorkError(getActivity());
            // Failing the callback with an empty message lets the row undo its optimistic change
            // even though no request was sent.
            cartCallBack.failure("");
            return;
        }
        String url = APIService.addcart;
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // The same addcart endpoint handles both directions; an empty "delete" value means add one
        // unit.
        params.put("delete", "");
        VolleyRequest.sendPostReq(params, url, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // If the body is not the expected JSON, the catch reports failure to the
                // callback.
                try {
                    JSONObject resultJsonObj = new JSONObject(response);
                    // The reply is expected as {"Addcart":{"StatusCode":..,"StatusText":..}}; a
                    // missing key throws JSONException, which the catch turns into a failure.
                    JSONObject addcartJSONObject = resultJsonObj.getJSONObject("Addcart");
                    String statusText = addcartJSONObject.getString("StatusText");
                    int statusCode = addcartJSONObject.getInt("StatusCode");
                    if (statusCode == 200) {
                        // The row is told first so its quantity updates at once, then the cart bar
                        // is re-read to pick up the new count and total.
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());

                    } else {
                        cartCallBack.failure(statusText);
                        // Non-200 replies both fail the callback and show the server text, so the
                        // user learns why the change was refused.
                        Toast.makeText(getActivity(), statusText, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network or HTTP errors reach the row as a failure with Volley's message,
                // but no toast is shown in this path.
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }


    public synchronized void callingDeleteProductApi(String productId, CartCallBack cartCallBack) {
        boolean isNetworkAvailable = AppUtils.checkConnection(getActivity());
        if (!isNetworkAvailable) {
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        String url = APIService.addcart;
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        // Setting "delete" to "delete" turns the same addcart call into removing one unit; the
        // reply format and handling match the add path.
        params.put("delete", "delete");
        VolleyRequest.sendPostReq(params, url, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    JSONObject resultJsonObj = new JSONObject(response);
                    JSONObject addcartJSONObject = resultJsonObj.getJSONObject("Addcart");
                    String statusText = addcartJSONObject.getString("StatusText");
                    int statusCode = addcartJSONObject.getInt("StatusCode");
                    if (statusCode == 200) {
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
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
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }

    @Override
    public void addProduct(String productId, CartCallBack cartCallBack) {
        // Row taps arrive here and are forwarded unchanged, so add and remove share connectivity
        // checks and cart refresh with the dialog adapter.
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
    public void multipleProductPopup(ProductsList productDetails, String api) {
        // Fetches the variants for the tapped product, keyed by its product id and the current
        // user.
        AppUtils.displayProgressDialog(getActivity(), "Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getMultiProductByProductId(productDetails.getProduct_id(), AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<MultiProductResponce>() {
            @Override
            public void onResponse(Call<MultiProductResponce> call, Response<MultiProductResponce> response) {
                AppUtils.dismissProgressDialog();
                try {
                    MultiProductResponce multiProductResponce = response.body();
                    // Only a 200 status opens the dialog; any other status, or a null body caught
                    // below, leaves the screen unchanged after the spinner closes.
                    if (multiProductResponce.getItems().getStatusCode() == 200) {
                        List<ProductsList> productList = multiProductResponce.getItems().getData().getMultiProducts();
                        Dialog multiProductDialog = new Dialog(getActivity());
                        multiProductDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The dialog fills the window; the title bar is turned off before the
                        // content view is set.
                        multiProductDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        multiProductDialog.setContentView(R.layout.multi_product_popup);
                        // With cancel and outside-touch both off, the close icon is the only way
                        // out of the dialog.
                        multiProductDialog.setCancelable(false);
                        multiProductDialog.setCanceledOnTouchOutside(false);

                        ImageView ivProductImage = multiProductDialog.findViewById(R.id.ivProductImage);
                        TextView tvProductName = multiProductDialog.findViewById(R.id.tvProductName);
                        TextView tvViewDetails = multiProductDialog.findViewById(R.id.tvViewDetails);
                        RecyclerView itemsList = multiProductDialog.findViewById(R.id.itemsList);
                        ImageView ivClose = multiProductDialog.findViewById(R.id.ivClose);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                multiProductDialog.dismiss();
                                // The offers list is reloaded on close so its rows show quantities
                                // changed inside the dialog, since the dialog adapter has its own
                                // copy of the data.
                                callingOffersList();
                            }
                        });

                        tvViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        AppUtils.loadImage(getActivity(), productDetails.getProduct_image(), ivProductImage);
                        tvProductName.setText(AppUtils.toTitleCase(productDetails.getProduct_title()));
                        // The dialog adapter gets its own AddCartInterface that reuses the
                        // fragment's add and remove requests, so each change in the popup also
                        // refreshes the cart bar.
                        MultiProductAdapter multiProductAdapter = new MultiProductAdapter(getActivity(), productList, new AddCartInterface() {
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
                            public void multipleProductPopup(ProductsList productDetails, String api) {

                            }
                        });
                        itemsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        itemsList.setAdapter(multiProductAdapter);
                        multiProductDialog.show();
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
        // The user id is appended straight to the getcart base URL to form the GET address.
        String getCartDetails = APIService.getcart + userId;
        VolleyRequest.sendGetRequest(getCartDetails, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject resultJsonObj = new JSONObject(response);
                JSONObject getcart = resultJsonObj.getJSONObject("Getcart");
                getcart.getString("StatusText");
                // StatusText is read only to make sure the key exists; a missing key throws
                // JSONException before any view changes.
                int statusCode = getcart.getInt("StatusCode");
                if (statusCode == 200) {
                    check_out_layout.setVisibility(View.VISIBLE);
                    // After the status check the same JSON is parsed again with Gson into
                    // GetCartResponse to reach the nested totals as typed fields.
                    GetCartResponse getCartResponse = new Gson().fromJson(resultJsonObj.toString(), GetCartResponse.class);
                    if (getCartResponse != null) {
                        String totalCartItems = getCartResponse.getGetcart().getData().getTotalcartitems();
                        // The net amount is converted to a whole number for display, so the bar
                        // shows "Rs 250" rather than a decimal.
                        int amount = AppUtils.convertDoubleToInt(getCartResponse.getGetcart().getData().getTotalnetamount());
                        // Totals above one get the plural label: "3" gives "3\nItems", while "1"
                        // and "0" both give the singular "Item".
                        if (Integer.valueOf(totalCartItems) > 1) {
                            tvCartItemCount.setText(totalCartItems + "\nItems");
                        } else {
                            tvCartItemCount.setText(totalCartItems + "\nItem");
                        }
                        tvCartTotalAmount.setText("Rs " + amount);

                    }

                } else {
                    // Any non-200 cart status hides the checkout bar, so an empty cart shows no
                    // total.
                    check_out_layout.setVisibility(View.GONE);

                }
            }

            // Volley errors are ignored, so the bar keeps whatever count and total it last showed.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }
}
