/*
 * Builds the shop home screen: an auto-advancing image slider with indicator dots, a category
 * grid, category-wise product rows, offer products and a cart summary bar, all filled from server
 * calls. onCreateView binds the views, wires the click and refresh handlers, attaches an empty
 * slider adapter, then requests slider images and the customer's referral code. Each onResume
 * reloads categories, category-wise products, offers and the cart summary, and starts the slider
 * ticker; onPause stops it. Product adapters call back through AddCartInterface into the add and
 * delete methods, whose successful responses re-fetch the cart summary. Adapters are attached
 * through nestedScrollview.post, and the product list fields are cleared and refilled in place.
 */
package com.solmeria.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.activities.MyCartActivity;
import com.solmeria.activities.OffersActivity;
import com.solmeria.adapters.CategoriesAdapter;
import com.solmeria.adapters.CategoriesWiseAdapter;
import com.solmeria.adapters.MultiProductAdapter;
import com.solmeria.adapters.ViewAllAdapter;
import com.solmeria.adapters.ViewPagerAdapter;
import com.solmeria.apimodels.response.banner.SliderArrayList;
import com.solmeria.apimodels.response.banner.SliderResponse;
import com.solmeria.apimodels.response.categories.CategoriesResponse;
import com.solmeria.apimodels.response.categories.CategoryModel;
import com.solmeria.apimodels.response.categorywiseproducts.CategoryData;
import com.solmeria.apimodels.response.categorywiseproducts.CategorywiseProductsResponse;
import com.solmeria.apimodels.response.getcart.GetCartResponse;
import com.solmeria.apimodels.response.multiproduct.MultiProductResponce;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.apimodels.response.products.ProductsResponse;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.cartInterface.CartCallBack;
import com.solmeria.customfonts.TextViewBold;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.models.ViewAllModel;
import com.solmeria.retrofit.RetrofitClient;
import com.solmeria.utils.AlertCallBack;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;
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

import static com.solmeria.utils.AppUtils.checkConnection;
import static com.solmeria.utils.AppUtils.convertDoubleToInt;
import static com.solmeria.utils.AppUtils.dismissProgressDialog;
import static com.solmeria.utils.AppUtils.displayErrorAlert;
import static com.solmeria.utils.AppUtils.displayProgressDialog;

public class HomeFragment extends Fragment implements AddCartInterface {

    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Tapping this row opens the categories destination through the navigation graph.
     */
    private RelativeLayout rl_viewall;
    /**
     * Tapping this row opens OffersActivity.
     */
    private RelativeLayout ll_h2;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private LinearLayout sliderDots;
    /**
     * One indicator image per slide, built by updateSlider and recoloured by the page change
     * listener; index i matches slider page i.
     */
    private ImageView[] dots;
    /**
     * Number of indicator dots the page listener loops over; set from the adapter count in
     * setViewPager and from the image list size in updateSlider.
     */
    private int dotCounts;
    /**
     * Slider images; empty until the slider response replaces this reference with the server's
     * list.
     */
    private List<SliderArrayList> al_galimages;
    private TextViewBold tv_viewall;
    private RecyclerView categoriesRecyclerview;
    /**
     * Category rows; the grid click handler reads this field at click time, so the current list
     * decides which category is opened.
     */
    private List<CategoryModel> categoryModelList;
    private CategoriesAdapter categoriesAdapter;
    private RecyclerView categoriesWiseRecyclerview;
    private RecyclerView offers_recyclerview;
    /**
     * One list instance that is cleared and refilled on each offers response and handed to each
     * new ViewAllAdapter.
     */
    private List<ProductsList> offersList = new ArrayList<>();
    private TextViewRegular tvCartItemCount;
    private TextViewRegular tvCartTotalAmount;
    private LinearLayout ll_checkoutButton;
    private LinearLayout ll_bottom_sheet;
    NestedScrollView nestedScrollview;
    /**
     * Shown when the cart call returns status 200 and hidden otherwise.
     */
    private LinearLayout check_out_layout;
    private ViewAllAdapter viewAllAdapter;
    private int mInterval = 3000; // 3 seconds
    /**
     * Handler used to post slider ticks; the no-argument constructor binds it to the looper of the
     * thread that creates the fragment.
     */
    private Handler mHandler = new Handler();
    private ViewAllModel viewAllModel;
    private NavController navController=null;
    private CategoriesWiseAdapter categoriesWiseAdapter=null;
    /**
     * Same clear-and-refill pattern as offersList: the adapter is given this instance, not a copy
     * made here.
     */
    List<CategoryData> categoryDataList=new ArrayList<>();
    private boolean loadedAlready=false;
    View rootView=null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        nestedScrollview=rootView.findViewById(R.id.nestedScrollview);
        tvCartItemCount=rootView.findViewById(R.id.tv_itemcount);
        tvCartTotalAmount=rootView.findViewById(R.id.tv_rupees);
        ll_bottom_sheet=rootView.findViewById(R.id.ll_bottom_sheet);
        rl_viewall =  rootView.findViewById(R.id.rl_viewall);
        ll_h2 =  rootView.findViewById(R.id.ll_h2);
        viewPager =  rootView.findViewById(R.id.viewPager);
        sliderDots =  rootView.findViewById(R.id.SliderDots);
        check_out_layout=rootView.findViewById(R.id.check_out_layout);
        ll_checkoutButton=rootView.findViewById(R.id.ll_checkoutButton);
        mySwipeRefreshLayout=rootView.findViewById(R.id.mySwipeRefreshLayout);
        mySwipeRefreshLayout.setColorSchemeColors(Color.GREEN);
        tv_viewall=rootView.findViewById(R.id.tv_viewall);
        al_galimages = new ArrayList<>();
        categoriesRecyclerview= rootView.findViewById(R.id.categoriesRecyclerview);
        // With nested scrolling off, the outer NestedScrollView does all scrolling and the list
        // lays out every row inside it.
        categoriesRecyclerview.setNestedScrollingEnabled(false);
        categoryModelList = new ArrayList<>();
        // Categories show in a grid three columns wide.
        categoriesRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        categoriesWiseRecyclerview =  rootView.findViewById(R.id.categoriesWiseRecyclerview);
        categoriesWiseRecyclerview.setNestedScrollingEnabled(false);
        categoriesWiseRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        offers_recyclerview =  rootView.findViewById(R.id.offers_recyclerview);
        offers_recyclerview.setNestedScrollingEnabled(false);
        offers_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        // Attaches an adapter over the still-empty image list before any data arrives, so that
        // updateSlider later finds viewPagerAdapter non-null.
        setViewPager();
        // A pull reloads categories, category-wise products, offers and the cart summary, but not
        // the slider images or the referral code. Each of those callbacks turns the spinner off,
        // so it stops when the first response or failure returns.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i("SwipeToRefresh", "onRefresh called from SwipeRefreshLayout");
                        mySwipeRefreshLayout.setRefreshing(true);
                        callingCategoriesApi();
                        callingCategoryWiseProducts(false);
                        callingOffersList(false);
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());

                    }
                }
        );

        rl_viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_categories);
            }
        });

        ll_h2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), OffersActivity.class);
                startActivity(intent);
            }
        });

        ll_checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyCartActivity.class);
                startActivity(intent);


            }
        });

        // Slider images and wallet data are fetched only when the view is created; the other
        // sections are loaded in onResume.
        callingSlidersApi();

        getWalletDetails();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //SLIDER THREAD
    Runnable mStatusChecker;
    {
        // One tick of the slider: it moves one page forward, and from the last page back to page
        // 0. For example, with 4 pages, page 2 goes to 3 and page 3 goes to 0. The finally block
        // posts the next tick after mInterval even if the tick throws, for example when no adapter
        // is attached yet. When runSlidder is false the tick changes nothing but still reschedules
        // itself.
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    if (runSlidder) {
                        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.postDelayed(mStatusChecker, mInterval);
                }
            }
        };
    }

    /**
     * The first tick runs at once on the calling thread and posts the next one, so the slider
     * moves as soon as the screen resumes. Each call starts its own chain of posts, which is why
     * onPause pairs it with stopRepeatingTask.
     */
    void startRepeatingTask() {
        try {
            mStatusChecker.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopRepeatingTask() {
        try {
            // removeCallbacks drops every pending post of this runnable, so the chain ends with no
            // further tick.
            mHandler.removeCallbacks(mStatusChecker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Wraps the current al_galimages list in a new adapter. The ViewPager receives it through a
     * post on the scroll view, which runs on the UI thread after the current message.
     */
    private void setViewPager() {

        viewPagerAdapter = new ViewPagerAdapter(getActivity(), al_galimages);
        nestedScrollview.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(viewPagerAdapter);
                // The dot count comes from the adapter only at the moment it is attached.
                dotCounts = viewPagerAdapter.getCount();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to inactive and then marks only the selected page, so just one
                // dot is highlighted at a time.
                for (int j = 0; j < dotCounts; j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



    //========================== Get Sliders Images ==========================
    private void callingSlidersApi() {

        // With no network, an error alert is shown and no request is sent; the empty slider stays
        // in place.
        if (!checkConnection(getActivity())) {
            displayErrorAlert(getActivity(), getResources().getString(R.string.network_error),
                    new AlertCallBack() {
                @Override
                public void OK() {
                }
            });
            return;
        }
        // The progress dialog opened here is dismissed in both onResponse and onFailure.
        displayProgressDialog(getActivity(), "Loading...");
        loadedAlready=true;
        RetrofitClient.INSTANCE.getINSTANCE().getSliderImages().enqueue(new Callback<SliderResponse>() {
            @Override
            public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                dismissProgressDialog();
                try {
                    // A null body or a missing sliders object throws inside the try and is only
                    // logged, leaving the slider unchanged.
                    SliderResponse response1=response.body();
                    Log.d("SliderResponse","---->"+response1.getSliders().toString());
                    if (response1.getSliders().getStatusCode()==200){

                        // The field now points at the server's list, so setViewPager builds a new
                        // adapter over it and updateSlider adds one dot per image.
                        al_galimages = response1.getSliders().getData();
                        setViewPager();
                        updateSlider();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SliderResponse> call, Throwable t) {
                dismissProgressDialog();

            }
        });

    }




    /**
     * Fetches categories with no connectivity check or progress dialog, and stops the refresh
     * spinner on both success and failure.
     */
    private void callingCategoriesApi(){

        RetrofitClient.INSTANCE.getINSTANCE().getCategories().enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                mySwipeRefreshLayout.setRefreshing(false);

                try {
                    // Only status 200 replaces the grid; any other status, or a parsing exception,
                    // keeps the previous adapter.
                    if (response.body().getCategories().getStatusCode()==200) {
                        categoryModelList = response.body().getCategories().getData();

                        categoriesAdapter = new CategoriesAdapter(getActivity(), categoryModelList, new CategoriesAdapter.onClickCategories() {
                            @Override
                            public void onClickItem(int position) {
                                Bundle bundle = new Bundle();
                                // The sub-categories destination receives the id under
                                // "categoryId" and the display name under "categoryName".
                                bundle.putInt("categoryId", categoryModelList.get(position).getCategory_id());
                                bundle.putString("categoryName", categoryModelList.get(position).getCategory_name());
                                Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_nav_sub_categories, bundle);

                            }
                        });
                        nestedScrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                categoriesRecyclerview.setAdapter(categoriesAdapter);
                            }
                        });


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                Log.e("Error","" + t.getLocalizedMessage());
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * loading decides whether a blocking progress dialog appears: onResume and pull-to-refresh
     * pass false, and closing the multi-product popup passes true.
     */
    private void callingCategoryWiseProducts(boolean loading){
        if (loading){
            displayProgressDialog(getActivity(),"Please wait..");
        }
        RetrofitClient.INSTANCE.getINSTANCE().getCategoryWiseProducts(AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<CategorywiseProductsResponse>() {
            @Override
            public void onResponse(Call<CategorywiseProductsResponse> call, Response<CategorywiseProductsResponse> response) {
                mySwipeRefreshLayout.setRefreshing(false);
                dismissProgressDialog();
                try {
                    CategorywiseProductsResponse response1=response.body();
                    int statusCode=response1.getCategoryWiseProducts().getStatusCode();
                    List<CategoryData> categoryDataList1=response1.getCategoryWiseProducts().getData();
                    if (statusCode==200) {
                        // A status 200 with a null or empty list keeps the rows already on screen,
                        // because categoryDataList is only cleared when new data exists.
                        if (categoryDataList1!=null && categoryDataList1.size()>0) {

                            categoryDataList.clear();
                            categoryDataList.addAll(categoryDataList1);
                            // This fragment is passed as the AddCartInterface, so add and remove
                            // taps in these rows reach callingAddProductApi and
                            // callingDeleteProductApi.
                            categoriesWiseAdapter = new CategoriesWiseAdapter(getActivity(), categoryDataList, HomeFragment.this);
                            nestedScrollview.post(new Runnable() {
                                @Override
                                public void run() {
                                            categoriesWiseRecyclerview.setAdapter(categoriesWiseAdapter);
                                }
                            });

                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategorywiseProductsResponse> call, Throwable t) {
                mySwipeRefreshLayout.setRefreshing(false);
                dismissProgressDialog();
            }
        });
    }




    /**
     * Does nothing unless setViewPager has created an adapter. It adds one inactive dot per image,
     * with 8-pixel left and right margins, and then marks the first dot active. For example, 3
     * images give dots[0..2], with dots[0] highlighted.
     */
    private void updateSlider(){
        if (viewPagerAdapter!=null){
            viewPagerAdapter.notifyDataSetChanged();
            dotCounts = al_galimages.size();
            dots = new ImageView[dotCounts];
            for (int i = 0; i < dotCounts; i++) {
                dots[i] = new ImageView(getActivity());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so the dot gap does not scale with screen density.
                params.setMargins(8, 0, 8, 0);
                sliderDots.addView(dots[i], params);
            }
            dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

        }
    }



    /**
     * Same loading flag rule as callingCategoryWiseProducts. The offers list is refilled and a new
     * ViewAllAdapter is attached on each status 200.
     */
    private void callingOffersList(boolean loading) {
        if (loading){
            displayProgressDialog(getActivity(), "Please wait...");
        }
        RetrofitClient.INSTANCE.getINSTANCE().getOffersListHome(AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                try {
                    // The dialog is dismissed and the spinner stopped before the body is read, so
                    // they close even if reading the body throws.
                    dismissProgressDialog();
                    mySwipeRefreshLayout.setRefreshing(false);
                    if (response.body().getOfferProducts().getStatusCode()==200){
                        offersList.clear();
                        offersList.addAll(response.body().getOfferProducts().getData().getProducts());
                        viewAllAdapter=new ViewAllAdapter(getActivity(),offersList,HomeFragment.this,true);
                        nestedScrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                offers_recyclerview.setAdapter(viewAllAdapter);
                            }
                        });

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                mySwipeRefreshLayout.setRefreshing(false);
                dismissProgressDialog();

            }
        });

    }



    /**
     * synchronized only serialises entry into this method. The POST itself runs asynchronously, so
     * callbacks from several taps can arrive in any order.
     */
    public synchronized void callingAddProductApi(String productId,CartCallBack cartCallBack){
        // With no network, the caller is told of the failure with an empty message and no request
        // is made.
        if (!AppUtils.checkConnection(getActivity())){
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(getActivity(),"Please wait...");
        Map<String,String> map=new HashMap<>();
        map.put("customerid" , AppPreferences.INSTANCE.getUserId());
        map.put("productid",productId);
        // An empty "delete" value makes this an add on the shared addcart endpoint.
        // callingDeleteProductApi sends "delete" in this field to remove one unit instead.
        map.put("delete","");
        VolleyRequest.sendPostReq(map, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The reply is expected under an "Addcart" object holding StatusCode and
                    // StatusText; a missing key throws JSONException, which is passed to the
                    // callback as a failure.
                    JSONObject jsonObject1=jsonObject.getJSONObject("Addcart");
                    String StatusText=jsonObject1.getString("StatusText");
                    int StatusCode=jsonObject1.getInt("StatusCode");
                    if(StatusCode == 200){
                        // The caller is notified first, then the cart summary bar is re-fetched to
                        // show the new count and total.
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    }else {
                        cartCallBack.failure(StatusText);
                        // A non-200 status returns the server's StatusText to the caller and also
                        // shows it as a long toast.
                        Toast.makeText(getActivity(),StatusText,Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors reach the caller only through the callback, with no
                // toast.
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });
    }


    /**
     * Mirror of callingAddProductApi for removing one unit, with the same connectivity check,
     * reply parsing and cart refresh; the progress dialog is opened after the form is built
     * instead of before.
     */
    public synchronized void callingDeleteProductApi(String productId,CartCallBack cartCallBack){

        if (!AppUtils.checkConnection(getActivity())){
            AppUtils.showNetWorkError(getActivity());
            cartCallBack.failure("");
            return;
        }
        Map<String,String> map=new HashMap<>();
        map.put("customerid" , AppPreferences.INSTANCE.getUserId());
        map.put("productid", productId);
        map.put("delete", "delete");
        AppUtils.displayProgressDialog(getActivity(),"Please wait...");
        VolleyRequest.sendPostReq(map, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject jsonObject1=jsonObject.getJSONObject("Addcart");
                    String StatusText=jsonObject1.getString("StatusText");
                    int StatusCode=jsonObject1.getInt("StatusCode");
                    if(StatusCode == 200){
                        cartCallBack.success();
                        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
                    }else {
                        cartCallBack.failure(StatusText);
                        Toast.makeText(getActivity(),StatusText,Toast.LENGTH_LONG).show();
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
     * The adapters' add and remove callbacks route straight to the matching API methods.
     */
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



    /**
     * Fetches the customer's record by appending "/" and the user id to the getcustomerdata URL.
     * On status 200, only referral_code is stored in AppPreferences.
     */
    private void getWalletDetails(){
        if (!AppUtils.checkConnection(getActivity())){
            AppUtils.showNetWorkError(getActivity());
            return;
        }
        VolleyRequest.sendGetRequest(APIService.getcustomerdata + "/" + AppPreferences.INSTANCE.getUserId(),
                new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Dismisses any progress dialog that is open, whichever call opened it.
                AppUtils.dismissProgressDialog();
                JSONObject jsonObject=new JSONObject(response);
                JSONObject jsonObject1=jsonObject.getJSONObject("CustomerData");
                int StatusCode=jsonObject1.getInt("StatusCode");
                String StatusText=jsonObject1.getString("StatusText");
                if(StatusCode == 200) {
                    JSONObject jsonObject2=jsonObject1.getJSONObject("Data");
                    Double referral_balance= jsonObject2.getDouble("referral_balance");
                    String referralCode=jsonObject2.getString("referral_code");
                    AppPreferences.INSTANCE.setReferral_code(referralCode);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
            }
        });

    }


    /**
     * The user id is appended directly to the getcart URL with no separator, unlike the
     * customer-data call. Reads the cart totals into the checkout bar, or hides the bar when the
     * status is not 200.
     */
    private void getCartDetailsByUserId(String userId) {

        VolleyRequest.sendGetRequest(APIService.getcart + userId, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {

                // This call also ends the pull-to-refresh spinner, since a refresh fires it along
                // with the other loads.
                mySwipeRefreshLayout.setRefreshing(false);

                JSONObject jsonObject1 = new JSONObject(response);

                JSONObject jsonObject = jsonObject1.getJSONObject("Getcart");
                String statusText = jsonObject.getString("StatusText");
                int statusCode = jsonObject.getInt("StatusCode");

                if (statusCode == 200) {

                    check_out_layout.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    // Once the status is confirmed, the full JSON is parsed again with Gson into
                    // the typed cart response.
                    GetCartResponse cartResponse = gson.fromJson(jsonObject1.toString(), GetCartResponse.class);

                    if (cartResponse != null) {

                        String totalcartitems = cartResponse.getGetcart().getData().getTotalcartitems();
                        int totalnetamount = convertDoubleToInt(cartResponse.getGetcart().getData().getTotalnetamount());


                        // totalcartitems arrives as a string and must parse as an integer. A count
                        // of 2 shows "2" and "Items" on two lines; 1 or 0 shows "Item".
                        if (Integer.valueOf(totalcartitems) > 1) {

                            tvCartItemCount.setText(totalcartitems + "\n" + "Items");

                        } else {

                            tvCartItemCount.setText(totalcartitems + "\n" + "Item");

                        }

                        // The net amount is turned into an int by convertDoubleToInt and shown
                        // after "Rs ".
                        tvCartTotalAmount.setText("Rs " + totalnetamount);

                    }
                } else {

                    check_out_layout.setVisibility(View.GONE);

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    /**
     * Gate read by each slider tick: set in onResume and cleared in onPause.
     */
    boolean runSlidder=true;

    @Override
    public void onResume() {
        super.onResume();
        runSlidder=true;
        // These loads also run on the first display, since onResume follows onCreateView, and
        // again each time the user comes back to this screen.
        callingCategoriesApi();
        callingCategoryWiseProducts(false);
        callingOffersList(false);
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
        // Restarts the auto-advance chain that onPause removed.
        startRepeatingTask();
    }


    @Override
    public void onPause() {
        super.onPause();
        runSlidder=false;
        // Clearing the flag and removing pending callbacks together ensure no tick changes pages
        // while the fragment is paused.
        stopRepeatingTask();
    }

    /**
     * Called by a product adapter for an item with several variants. It fetches the variants for
     * the product id and the current user, then shows them in a full-screen popup that only the
     * close icon can dismiss. The api argument records which list opened the popup, so that list
     * can be reloaded on close.
     */
    @Override
    public void multipleProductPopup(ProductsList products, String api) {
        displayProgressDialog(getActivity(),"Loading...");
        RetrofitClient.INSTANCE.getINSTANCE().getMultiProductByProductId(products.getProduct_id(),
                AppPreferences.INSTANCE.getUserId()).enqueue(new Callback<MultiProductResponce>() {
            @Override
            public void onResponse(Call<MultiProductResponce> call, Response<MultiProductResponce> response) {
                dismissProgressDialog();
                try {
                    MultiProductResponce responce=response.body();
                    if (responce.getItems().getStatusCode()==200){
                        List<ProductsList> productsLists=responce.getItems().getData().getMultiProducts();
                        Dialog dialog=new Dialog(getActivity());
                        // The no-title feature has to be requested before setContentView, or the
                        // window rejects it.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentView(R.layout.multi_product_popup);
                        ImageView ivProductImage=dialog.findViewById(R.id.ivProductImage);
                        TextView tvProductName=dialog.findViewById(R.id.tvProductName);
                        TextView tvViewDetails=dialog.findViewById(R.id.tvViewDetails);
                        RecyclerView recyclerView=dialog.findViewById(R.id.itemsList);
                        ImageView ivClose=dialog.findViewById(R.id.ivClose);

                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The api string is compared without regard to case against the
                                // offer and category-wise constants. Any other value closes the
                                // popup without reloading a list.
                                if(api.equalsIgnoreCase(Constants.OFFER_PRODUCTS)) {
                                    callingOffersList(true);
                                }
                                else if (api.equalsIgnoreCase(Constants.CATEGORY_WISE_PRODUCTS)){
                                    callingCategoryWiseProducts(true);
                                }
                            }
                        });

                        tvViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.openProductDetails(getActivity(), products.getProduct_id());
                            }
                        });

                        // The popup header shows the tapped product's image and its title in title
                        // case, while the list below shows its variants.
                        AppUtils.loadImage(getActivity(),products.getProduct_image(),ivProductImage);
                        tvProductName.setText(AppUtils.toTitleCase(products.getProduct_title()));

                        // Variant taps go through the same add and delete methods as the home
                        // lists, so the cart summary bar refreshes after each success. The nested
                        // popup and the remove-all callbacks do nothing here.
                        MultiProductAdapter adapter=new MultiProductAdapter(getActivity(), productsLists, new AddCartInterface() {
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
                            public void multipleProductPopup(ProductsList products, String api) {

                            }

                        });
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
                        recyclerView.setAdapter(adapter);


                        dialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MultiProductResponce> call, Throwable t) {
                dismissProgressDialog();
                Log.e("Error","" + t.getLocalizedMessage());
            }
        });
    }


    /**
     * Shows a simple alert with the given title and message and one OK button that dismisses it.
     */
    private void alertDialogShow(Context context,String title,String message){

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void gotoNextFragment(){


    }

}
