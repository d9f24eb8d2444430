/*
 * onCreate wires the controls, resets the delivery type to home delivery and loads the cart for
 * the stored user id over Volley. onResume refreshes the delivery name and address from
 * AppPreferences, so a pick made in MyDeliveryAddressesActivity shows on return. The delivery type
 * is kept in AppPreferences rather than in a field, and placeOrder reads it back when the button
 * is pressed to choose which address id to send. A store pick comes back through onActivityResult
 * into storeAddressId and storeAddressData.
 */
package com.solmeria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.NewCheckOutProductsAdapter;
import com.solmeria.apimodels.response.getcart.GetCartResponse;
import com.solmeria.utils.AlertCallBack;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;
import com.solmeria.utils.Json;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Data;

/**
 * Checkout screen. It lists the stored user's cart with its totals, shows the delivery address
 * stored in AppPreferences, lets the user pick the delivery type (AppPreferences.deliveryType:
 * "1" express, "2" home delivery, "3" self pickup at a store picked in SelfAddressesActivity) and
 * places the order through customerorder.
 */
public class NewCheckOutActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult; only the store picker is started for a result.
     */
    private static final int REQUEST_STORE_ADDRESS = 1;

    private ImageView iv_back;
    private RecyclerView rv_checkout_products;
    private TextView tvItemsCount, tvTotalAmount, tvSavedAmount, tvNetAmount;
    private TextView tvDeliveryName, tvDeliveryAddress, tvChangeAddress, tvStoreAddress;
    private RadioButton rbExpress, rbHomeDelivery, rbSelfPickup;
    private Button btnPlaceOrder;
    /**
     * The picked store, as SelfAddressesActivity returns it. It is sent back to that screen when
     * it is opened again, so submitting without a new pick keeps it.
     */
    private String storeAddressId = "", storeAddressData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_checkout);
        iv_back = findViewById(R.id.iv_back);
        rv_checkout_products = findViewById(R.id.rv_checkout_products);
        tvItemsCount = findViewById(R.id.tvItemsCount);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvSavedAmount = findViewById(R.id.tvSavedAmount);
        tvNetAmount = findViewById(R.id.tvNetAmount);
        tvDeliveryName = findViewById(R.id.tvDeliveryName);
        tvDeliveryAddress = findViewById(R.id.tvDeliveryAddress);
        tvChangeAddress = findViewById(R.id.tvChangeAddress);
        tvStoreAddress = findViewById(R.id.tvStoreAddress);
        rbExpress = findViewById(R.id.rbExpress);
        rbHomeDelivery = findViewById(R.id.rbHomeDelivery);
        rbSelfPickup = findViewById(R.id.rbSelfPickup);
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        // A vertical list that is not reversed.
        rv_checkout_products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Home delivery is the default, as in MyCartActivity.
        AppPreferences.INSTANCE.setDeliveryType("2");
        // The stored type is reset on every onCreate, so a value left from an earlier checkout
        // never reaches placeOrder. setChecked fires no click listener, so the preference is
        // written separately above.
        rbHomeDelivery.setChecked(true);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The picked address is stored in AppPreferences there; onResume shows it on return.
        tvChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewCheckOutActivity.this, MyDeliveryAddressesActivity.class));
            }
        });
        // Hides the store line but keeps storeAddressId, which is passed again if self pickup is
        // tapped later.
        rbHomeDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.INSTANCE.setDeliveryType("2");
                tvStoreAddress.setVisibility(View.GONE);
            }
        });
        rbExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvStoreAddress.setVisibility(View.GONE);
                // When this is true, the store line stays hidden, the preference stays "2", the
                // radio moves back to home delivery, and the alert's OK does nothing more.
                if (AppUtils.blockExpressDelivery()) {
                    // Outside the express hours the choice falls back to home delivery.
                    AppPreferences.INSTANCE.setDeliveryType("2");
                    rbHomeDelivery.setChecked(true);
                    // The hours come from Constants with ":00" and ":59" appended; values 9 and 21
                    // would read "9:00 to 21:59".
                    AppUtils.displayAlert(NewCheckOutActivity.this, "Express delivery is available only from "
                            + Constants.EXPRESS_START_TIME + ":00 to " + Constants.EXPRESS_END_TIME + ":59.", new AlertCallBack() {
                        @Override
                        public void OK() {
                        }
                    });
                    return;
                }
                AppPreferences.INSTANCE.setDeliveryType("1");
            }
        });
        rbSelfPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens, so cancelling there still leaves self pickup
                // stored, with the previous storeAddressId, which is empty on the first open.
                AppPreferences.INSTANCE.setDeliveryType("3");
                Intent intent = new Intent(NewCheckOutActivity.this, SelfAddressesActivity.class);
                intent.putExtra(Constants.STORE_ADDRESS_ID, storeAddressId);
                startActivityForResult(intent, REQUEST_STORE_ADDRESS);
            }
        });
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
        // The user id is read once, when the screen is created.
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return, so a changed delivery address shows
        // without a reload; name and mobile are joined by two spaces.
        super.onResume();
        tvDeliveryName.setText(AppPreferences.INSTANCE.getUserNameDelviery() + "  " + AppPreferences.INSTANCE.getUserMobileDelivery());
        // Flat details and area go on two lines.
        tvDeliveryAddress.setText(AppPreferences.INSTANCE.getFlatDetails() + "\n" + AppPreferences.INSTANCE.getArea());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the earlier store and its text. Once shown, the
        // store line is hidden again only by the express or home delivery taps.
        if (requestCode == REQUEST_STORE_ADDRESS && resultCode == RESULT_OK && data != null) {
            storeAddressId = data.getStringExtra(Constants.STORE_ADDRESS_ID);
            storeAddressData = data.getStringExtra(Constants.STORE_ADDRESS_DATA);
            tvStoreAddress.setText(storeAddressData);
            tvStoreAddress.setVisibility(View.VISIBLE);
            AppUtils.displaySelefPickup(this, "Please collect your order from the store:\n" + storeAddressData, new AlertCallBack() {
                @Override
                public void OK() {
                }
            });
        }
    }

    private void getCartDetailsByUserId(String userId) {
        AppUtils.displayProgressDialog(this, "Loading...");
        // The user id is appended to the getcart path, so user "42" gives APIService.getcart +
        // "42".
        VolleyRequest.sendGetRequest(APIService.getcart + userId, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // The envelope status is checked with org.json first, so a non-200 reply shows
                // StatusText without mapping the rest.
                JSONObject bodyObject = new JSONObject(response);
                JSONObject cartObject = bodyObject.getJSONObject(Json.Getcart);
                if (cartObject.getInt(Json.statuscode) != 200) {
                    AppUtils.showToast(NewCheckOutActivity.this, cartObject.getString(Json.StatusText));
                    return;
                }
                // Only a 200 reply gets here; Gson maps the whole response again into the typed
                // model.
                GetCartResponse cartResponse = new Gson().fromJson(response, GetCartResponse.class);
                Data data = cartResponse.getGetcart().getData();
                tvItemsCount.setText("Items: " + data.getTotalcartitems());
                // Each amount is made a string with + "" before getProductPrice formats it.
                tvTotalAmount.setText("Total: " + AppUtils.getProductPrice(NewCheckOutActivity.this, data.getTotalamount() + ""));
                tvSavedAmount.setText("You save: " + AppUtils.getProductPrice(NewCheckOutActivity.this, data.getSavedamount() + ""));
                tvNetAmount.setText("Items after discount: " + AppUtils.getProductPrice(NewCheckOutActivity.this, data.getTotalnetamount() + ""));
                // The rows only show the items; nothing here changes the cart.
                rv_checkout_products.setAdapter(new NewCheckOutProductsAdapter(NewCheckOutActivity.this, data.getCart(), null));
            }

            // A failed cart request changes nothing on screen; the totals keep the text the layout
            // gave them.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Sends the order with the delivery address, or the picked store's address for self pickup.
     * The server records it as cash on delivery and empties the cart.
     */
    private void placeOrder() {
        // With no connection, nothing is sent and no dialog is shown.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            return;
        }
        // Read at the time of the press, so it is whatever the last radio tap stored, or "2" from
        // onCreate.
        String deliveryType = AppPreferences.INSTANCE.getDeliveryType();
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", AppPreferences.INSTANCE.getUserId());
        // For "3" this is the picked store's id, which is empty if none was picked yet; for any
        // other type it is the delivery address id kept in AppPreferences.
        params.put("address_id", "3".equals(deliveryType) ? storeAddressId : AppPreferences.INSTANCE.getDeliveryAddressId());
        params.put("delivery_type", deliveryType);
        VolleyRequest.sendPostReq(params, APIService.customerorder, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // The reply carries StatusText and the status code inside the Json.Order object.
                JSONObject orderObject = new JSONObject(response).getJSONObject(Json.Order);
                String statustext = orderObject.getString(Json.StatusText);
                if (orderObject.getInt(Json.statuscode) == 200) {
                    AppUtils.displaySuccessAlert(NewCheckOutActivity.this, statustext, new AlertCallBack() {
                        @Override
                        public void OK() {
                            Intent intent = new Intent(NewCheckOutActivity.this, HomeActivity.class);
                            // Home starts on a cleared task, so this checkout and the screens
                            // below it are dropped and Back cannot return to the placed order.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Returns here so that the toast below shows only for non-200 replies.
                    return;
                }
                AppUtils.showToast(NewCheckOutActivity.this, statustext);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error without a message shows nothing at all.
                if (error.getLocalizedMessage() != null) {
                    AppUtils.showToast(NewCheckOutActivity.this, error.getLocalizedMessage());
                }
            }
        });
    }
}
