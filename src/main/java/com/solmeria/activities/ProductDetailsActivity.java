/*
 * Shows one product, fetched by the id passed in the launching intent, and lets the user add it to
 * or remove it from the cart. onCreate binds the views, wires the listeners and calls
 * getProductDetails, whose Retrofit response goes to loadProductInfo to fill the screen and set
 * the cart controls. When the product has variants, a horizontal list lets the user pick one,
 * which replaces mProductId and reloads the screen. The cart buttons go through addCartInterface
 * to two Volley posts on the same endpoint. Their CartCallBack results decide when the button,
 * stepper and quantity text change, and every cart call acts on whatever mProductId currently
 * holds.
 */
package com.solmeria.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.ProductQuantitiesAdapter;
import com.solmeria.apimodels.response.productDetails.ProductDetailsResponce;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.cartInterface.CartCallBack;
import com.solmeria.customfonts.ButtonBold;
import com.solmeria.customfonts.TextViewBold;
import com.solmeria.retrofit.RetrofitClient;
import com.solmeria.utils.AdapterItemClickCallBack;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Id of the product being shown. It starts as the intent extra and is replaced when a variant
     * is tapped, and each add or remove request sends this value.
     */
    String mProductId = "";
    private ImageView iv_back;
    private ImageView ivProductImage;
    private TextView tvTitle;
    private TextView tvRate;
    private TextViewBold tvProductName;
    private TextView tvProductQuantitiy;
    private TextView tvDescriptionText;
    private TextView tvOfferText;
    private TextView tvKeyFeaturesText;
    private TextView tvDesclaimerText;
    private LinearLayout llDescription, llOffer, llkeyFeatures, llDisclaimer;
    ButtonBold addButton;
    LinearLayout plus_layout;
    CardView addButtonCard, deleteButtonCard;
    TextView tvQuantivity;
    TextView tvActualRate;
    TextView tvPercentageStrip;
    ProgressBar productProgress;
    RecyclerView recyclerview_quantities;
    /**
     * Each flag records whether its section counts as open. A tap flips the flag first and then
     * runs collapse or expand, so the flag and the view's visibility stay in step only while every
     * change goes through these listeners.
     */
    boolean descriptionExpand, offerExpand, keyFeaturesExpand, desclaimerExpand;
    boolean outOfStockFlag = false;
    Button outOfStockBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        // This is null when the extra is missing; TextUtils.isEmpty below treats null as empty, so
        // then no request is made.
        mProductId = getIntent().getStringExtra("productId");

        ivProductImage = findViewById(R.id.ivProductImage);
        iv_back = findViewById(R.id.iv_back);
        tvRate = findViewById(R.id.tvRate);
        tvTitle = findViewById(R.id.tvTitle);
        tvProductName = findViewById(R.id.tvProductName);
        outOfStockBtn = findViewById(R.id.outOfStockBtn);
        tvProductQuantitiy = findViewById(R.id.tvProductQuantitiy);
        tvDescriptionText = findViewById(R.id.tvDescriptionText);
        tvOfferText = findViewById(R.id.tvOfferText);
        tvKeyFeaturesText = findViewById(R.id.tvKeyFeaturesText);
        tvDesclaimerText = findViewById(R.id.tvDesclaimerText);
        llDescription = findViewById(R.id.llDescription);
        llOffer = findViewById(R.id.llOffer);
        llkeyFeatures = findViewById(R.id.llkeyFeatures);
        llDisclaimer = findViewById(R.id.llDisclaimer);
        addButton = findViewById(R.id.addButton);
        plus_layout = findViewById(R.id.plus_layout);
        addButtonCard = findViewById(R.id.addButtonCard);
        deleteButtonCard = findViewById(R.id.deleteButtonCard);
        tvQuantivity = findViewById(R.id.tvQuantivity);
        tvActualRate = findViewById(R.id.tvActualRate);
        tvPercentageStrip = findViewById(R.id.tvPercentageStrip);
        productProgress = findViewById(R.id.productProgress);
        recyclerview_quantities = findViewById(R.id.recyclerview_quantities);
        // The same horizontal manager is set again when variants arrive, so the list scrolls
        // sideways either way.
        recyclerview_quantities.setLayoutManager(new LinearLayoutManager(ProductDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // All four sections start open, so the first tap on each header collapses it.
        descriptionExpand = true;
        offerExpand = true;
        keyFeaturesExpand = true;
        desclaimerExpand = true;
        // The four header listeners share one pattern: an open section collapses and a closed one
        // expands, each tracked by its own flag.
        llDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descriptionExpand) {
                    descriptionExpand = false;
                    collapse(tvDescriptionText);
                } else {
                    descriptionExpand = true;
                    expand(tvDescriptionText);
                }
            }
        });
        llOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerExpand) {
                    offerExpand = false;
                    collapse(tvOfferText);
                } else {
                    offerExpand = true;
                    expand(tvOfferText);
                }
            }
        });
        llkeyFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyFeaturesExpand) {
                    keyFeaturesExpand = false;
                    collapse(tvKeyFeaturesText);
                } else {
                    keyFeaturesExpand = true;
                    expand(tvKeyFeaturesText);
                }
            }
        });
        llDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (desclaimerExpand) {
                    desclaimerExpand = false;
                    collapse(tvDesclaimerText);
                } else {
                    desclaimerExpand = true;
                    expand(tvDesclaimerText);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without an id the views keep their layout defaults and the cart buttons post an empty
        // product id.
        if (!TextUtils.isEmpty(mProductId)) {
            getProductDetails(mProductId);
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button hides and the spinner shows while the request runs. Success swaps
                // in the stepper and failure brings the button back. The stepper's number was
                // already set to "1" by loadProductInfo when the product was not in the cart.
                addButton.setVisibility(View.GONE);
                productProgress.setVisibility(View.VISIBLE);
                addCartInterface.addProduct(mProductId, new CartCallBack() {
                    @Override
                    public void success() {
                        plus_layout.setVisibility(View.VISIBLE);
                        productProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(String msg) {
                        productProgress.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
        addButtonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productProgress.setVisibility(View.VISIBLE);
                synchronized (this) {
                    addCartInterface.addProduct(mProductId, new CartCallBack() {
                        @Override
                        public void success() {
                            productProgress.setVisibility(View.GONE);
                            // The count shown is read back from the text view. For example, "3"
                            // becomes 4. Only values of 1 or more are raised, and text that is not
                            // a number makes Integer.valueOf throw.
                            int quantity = Integer.valueOf(tvQuantivity.getText().toString());
                            if (quantity > 1 || quantity == 1) {
                                int newQuantity = quantity + 1;
                                tvQuantivity.setText(String.valueOf(newQuantity));
                            }
                        }

                        @Override
                        public void failure(String msg) {
                            productProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        deleteButtonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productProgress.setVisibility(View.VISIBLE);
                synchronized (this) {
                    addCartInterface.deleteProduct(mProductId, new CartCallBack() {
                        @Override
                        public void success() {
                            productProgress.setVisibility(View.GONE);
                            // A count of 3 drops to 2. At 1 the stepper hides and the add button
                            // returns, with the text left at "1" for the next add.
                            int quantity = Integer.valueOf(tvQuantivity.getText().toString());
                            if (quantity > 1) {
                                int newQuantity = quantity - 1;
                                tvQuantivity.setText(String.valueOf(newQuantity));
                            } else if (quantity == 1) {
                                plus_layout.setVisibility(View.GONE);
                                addButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void failure(String msg) {
                            productProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Offline, the method shows the network error and returns before any dialog or request. It
     * also calls itself again when a variant is chosen.
     */
    private void getProductDetails(String productId) {
        if (!AppUtils.checkConnection(ProductDetailsActivity.this)) {
            AppUtils.showNetWorkError(ProductDetailsActivity.this);
            return;
        }
        AppUtils.displayProgressDialog(ProductDetailsActivity.this, "Loading...");

        // The stored user id is sent with the product id in the request.
        Call<ProductDetailsResponce> call = RetrofitClient.INSTANCE.getINSTANCE().getProductDetails(productId, AppPreferences.INSTANCE.getUserId());
        call.enqueue(new Callback<ProductDetailsResponce>() {
            @Override
            public void onResponse(Call<ProductDetailsResponce> call, Response<ProductDetailsResponce> response) {
                // The dialog is closed before parsing, so it closes even if the parsing below
                // throws.
                AppUtils.dismissProgressDialog();
                try {
                    // A null body or a missing nested object throws here. The catch only prints
                    // the trace, so the screen keeps whatever it showed before.
                    if (response.body().getProductDetail().getStatusCode() == 200) {
                        // The first entry of the data list is taken as the product to display.
                        ProductsList productsList = response.body().getProductDetail().getData().getProductsList().get(0);
                        loadProductInfo(productsList);
                        // An item_type above 1 loads the sibling list from the response's items
                        // block. The current product id is passed to the adapter along with that
                        // list.
                        if (AppUtils.convertStringInt(productsList.getItem_type()) > 1) {
                            List<ProductsList> productsLists =
                                    response.body().getProductDetail().getItems().getProductsList();

                            ProductQuantitiesAdapter productQuantitiesAdapter = new ProductQuantitiesAdapter(ProductDetailsActivity.this, productsLists, productsList.getProduct_id(),
                                    new AdapterItemClickCallBack() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // mProductId is updated before the reload, so the cart
                                            // buttons target the chosen variant even before its
                                            // details arrive.
                                            mProductId = productsLists.get(position).getProduct_id();
                                            getProductDetails(productsLists.get(position).getProduct_id());
                                        }
                                    });
                            recyclerview_quantities.setLayoutManager(new LinearLayoutManager(ProductDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            recyclerview_quantities.setVisibility(View.VISIBLE);
                            recyclerview_quantities.setAdapter(productQuantitiesAdapter);
                            // The plain quantity label is hidden while the variant list stands in
                            // for it.
                            tvProductQuantitiy.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-200 status shows the server's text and closes the screen.
                        AppUtils.showToast(ProductDetailsActivity.this, response.body().getProductDetail().getStatusText());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductDetailsResponce> call, Throwable t) {
                // A transport failure only logs and closes the dialog, which leaves the screen
                // unfilled and offers no retry.
                Log.e("Error", "" + t.getLocalizedMessage());
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Fills every view from one product entry and sets the cart controls, and can run again for
     * each variant chosen.
     */
    private void loadProductInfo(ProductsList productList) {

        AppUtils.loadImageBannerImage(ProductDetailsActivity.this, productList.getProduct_image(), ivProductImage);
        String title = productList.getProduct_title();
        String weight_policy = productList.getWeight_policy();
        String description = productList.getProduct_description();
        String discount_type = productList.getProduct_discounttype();
        String discount = productList.getProduct_discount();
        String item_type = productList.getItem_type();
        String quantity = productList.getProduct_quantity();
        // The sale price is read as a double, so it prints with a decimal, for example "Rs 120.0".
        double salePrice = AppUtils.convertDoubleToInt(productList.getProduct_saleprice());
        String keyFeatures = productList.getProduct_keyfeatures();
        String offer = productList.getProduct_offer();
        String itemQuantity = productList.getItem_quantity();
        // is_addedcart is converted to an int, and a value above 0 means the product is already in
        // the cart.
        int cartCount = AppUtils.convertStringInt(productList.is_addedcart());

        tvTitle.setText(AppUtils.toTitleCase(title));
        tvProductName.setText(AppUtils.toTitleCase(title));
        tvProductQuantitiy.setText("Quantity " + quantity);
        // This text is provisional and is overwritten by both discount branches below.
        tvRate.setText("Selling Price: Rs " + salePrice);

        // Each section is set only when its field is non-empty, so an empty or null field leaves
        // the view's current text in place. Html.fromHtml renders any markup in the text.
        if (!TextUtils.isEmpty(description)) {
            tvDescriptionText.setText(Html.fromHtml(description));
        }
        if (!TextUtils.isEmpty(offer)) {
            tvOfferText.setText(Html.fromHtml(offer));
        }
        if (!TextUtils.isEmpty(keyFeatures)) {
            tvKeyFeaturesText.setText(Html.fromHtml(keyFeatures));
        }
        if (!TextUtils.isEmpty(weight_policy)) {
            tvDesclaimerText.setText(Html.fromHtml(weight_policy));
        }
        // A product already in the cart shows the stepper with its cart quantity. Otherwise the
        // add button shows and the stepper text resets to "1".
        if (cartCount > 0) {
            addButton.setVisibility(View.GONE);
            plus_layout.setVisibility(View.VISIBLE);
            tvQuantivity.setText("" + itemQuantity);
        } else {
            plus_layout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            tvQuantivity.setText("1");
        }

        // A null discount type throws here, and the catch in getProductDetails' response handler
        // catches it.
        if (discount_type.equalsIgnoreCase("Percentage")) {

            // With a percentage discount, the sale price appears as the struck-through MRP. The
            // selling price becomes AppUtils.getDiscountPrice of that price and the percentage, as
            // an int.
            tvActualRate.setText("MRP: " + AppUtils.getProductPrice(this,salePrice + ""));
            tvActualRate.setVisibility(View.VISIBLE);
            tvPercentageStrip.setVisibility(View.VISIBLE);

            int perc = AppUtils.convertStringInt(discount);

            int finalPrice = AppUtils.getDiscountPrice(salePrice, perc);

            tvRate.setText("Selling Price: Rs " + finalPrice);

            AppUtils.strikeThroughText(tvActualRate);

            // A discount of "15" shows as "15 % OFF". A value AppUtils cannot convert shows
            // whatever int it returns.
            tvPercentageStrip.setText(String.valueOf(perc) + " % OFF");

        } else {
            tvRate.setText("Selling Price: Rs " + salePrice);
            // INVISIBLE rather than GONE keeps their space, so the layout does not shift between
            // discounted and plain products.
            tvActualRate.setVisibility(View.INVISIBLE);
            tvPercentageStrip.setVisibility(View.INVISIBLE);
        }
        // Only the exact string "0" marks the product out of stock, and a null stock value throws.
        // This runs after the cart block, so being out of stock hides both the add button and the
        // stepper whatever the cart state.
        if (!productList.getProduct_stock().equals("0")) {
            outOfStockBtn.setVisibility(View.GONE);
            outOfStockFlag = false;
        } else {
            outOfStockBtn.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            plus_layout.setVisibility(View.GONE);
            outOfStockFlag = true;
        }
    }


    /**
     * Measures the view at its parent's exact width with an unbounded height to find its full
     * natural height, then grows it from one pixel to that height. The duration in ms equals the
     * height in dp. For example, 300 px at density 2 gives 150 ms.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(
                ((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT rather than the measured
                // pixels, so text changed later still fits.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change
                // during the run.
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks from the current measured height to zero, then sets the view GONE on the final
     * frame. For example, 240 px at the halfway point is 120 px. The layout height keeps its last
     * shrunk value, so expand re-measures before growing.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Only add and delete do anything, and each forwards to its own API call. The other two
     * methods are empty, so calls to them have no effect.
     */
    AddCartInterface addCartInterface = new AddCartInterface() {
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
        public void multipleProductPopup(ProductsList productsList, String api) {

        }
    };

    /**
     * Posts to the shared addcart endpoint, where an empty "delete" value sets this call apart
     * from callingDeleteProductApi. Offline, it reports failure("") at once so the caller's
     * spinner and button reset. A blocking dialog shows on top of the screen's own spinner.
     */
    public synchronized void callingAddProductApi(String productId, CartCallBack cartCallBack) {
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            cartCallBack.failure("");
            return;
        }
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customerid", AppPreferences.INSTANCE.getUserId());
        params.put("productid", productId);
        params.put("delete", "");

        VolleyRequest.sendPostReq(params, APIService.addcart, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must wrap StatusCode and StatusText in an "Addcart" object. A
                    // missing key throws JSONException, which turns into a failure with its
                    // message.
                    JSONObject jsonObjectAddCart = jsonObject.getJSONObject("Addcart");
                    String statusText = jsonObjectAddCart.getString("StatusText");
                    if (jsonObjectAddCart.getInt("StatusCode") == 200) {
                        cartCallBack.success();
                    } else {
                        cartCallBack.failure(statusText);
                        // The toast follows the failure callback, so the caller's views reset
                        // before the message appears.
                        Toast.makeText(ProductDetailsActivity.this, statusText, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                // The Volley error message is passed as it is and can be null. Callers in this
                // class ignore it.
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });

    }

    /**
     * Same request as callingAddProductApi except that "delete" is set to "delete". Offline it
     * fails at once with an empty message.
     */
    public synchronized void callingDeleteProductApi(String productId, CartCallBack cartCallBack) {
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
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject jsonObjectAddCart = jsonObject.getJSONObject("Addcart");
                    String statusText = jsonObjectAddCart.getString("StatusText");
                    // Only a StatusCode of 200 counts as success, and any other code sends
                    // StatusText to both the callback and a toast.
                    if (jsonObjectAddCart.getInt("StatusCode") == 200) {
                        cartCallBack.success();
                    } else {
                        cartCallBack.failure(statusText);
                        Toast.makeText(ProductDetailsActivity.this, statusText, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCallBack.failure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                // The dialog closes before the failure callback, so the caller's spinner and the
                // dialog both clear.
                cartCallBack.failure(error.getLocalizedMessage());
            }
        });

    }

}
