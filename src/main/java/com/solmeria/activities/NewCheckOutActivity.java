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
        this.iv_back = findViewById(R.id.iv_back);
        this.rv_checkout_products = findViewById(R.id.rv_checkout_products);
        this.tvItemsCount = findViewById(R.id.tvItemsCount);
        this.tvTotalAmount = findViewById(R.id.tvTotalAmount);
        this.tvSavedAmount = findViewById(R.id.tvSavedAmount);
        this.tvNetAmount = findViewById(R.id.tvNetAmount);
        this.tvDeliveryName = findViewById(R.id.tvDeliveryName);
        this.tvDeliveryAddress = findViewById(R.id.tvDeliveryAddress);
        this.tvChangeAddress = findViewById(R.id.tvChangeAddress);
        this.tvStoreAddress = findViewById(R.id.tvStoreAddress);
        this.rbExpress = findViewById(R.id.rbExpress);
        this.rbHomeDelivery = findViewById(R.id.rbHomeDelivery);
        this.rbSelfPickup = findViewById(R.id.rbSelfPickup);
        this.btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        this.rv_checkout_products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Home delivery is the default, as in MyCartActivity.
        AppPreferences.INSTANCE.setDeliveryType("2");
        this.rbHomeDelivery.setChecked(true);

        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewCheckOutActivity.this.finish();
            }
        });
        // The picked address is stored in AppPreferences there; onResume shows it on return.
        this.tvChangeAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewCheckOutActivity.this.startActivity(new Intent(NewCheckOutActivity.this, MyDeliveryAddressesActivity.class));
            }
        });
        this.rbHomeDelivery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPreferences.INSTANCE.setDeliveryType("2");
                NewCheckOutActivity.this.tvStoreAddress.setVisibility(View.GONE);
            }
        });
        this.rbExpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewCheckOutActivity.this.tvStoreAddress.setVisibility(View.GONE);
                if (AppUtils.blockExpressDelivery()) {
                    // Outside the express hours the choice falls back to home delivery.
                    AppPreferences.INSTANCE.setDeliveryType("2");
                    NewCheckOutActivity.this.rbHomeDelivery.setChecked(true);
                    AppUtils.displayAlert(NewCheckOutActivity.this, "Express delivery is available only from "
                            + Constants.EXPRESS_START_TIME + ":00 to " + Constants.EXPRESS_END_TIME + ":59.", new AlertCallBack() {
                        public void OK() {
                        }
                    });
                    return;
                }
                AppPreferences.INSTANCE.setDeliveryType("1");
            }
        });
        this.rbSelfPickup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPreferences.INSTANCE.setDeliveryType("3");
                Intent intent = new Intent(NewCheckOutActivity.this, SelfAddressesActivity.class);
                intent.putExtra(Constants.STORE_ADDRESS_ID, NewCheckOutActivity.this.storeAddressId);
                NewCheckOutActivity.this.startActivityForResult(intent, REQUEST_STORE_ADDRESS);
            }
        });
        this.btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewCheckOutActivity.this.placeOrder();
            }
        });
        getCartDetailsByUserId(AppPreferences.INSTANCE.getUserId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.tvDeliveryName.setText(AppPreferences.INSTANCE.getUserNameDelviery() + "  " + AppPreferences.INSTANCE.getUserMobileDelivery());
        this.tvDeliveryAddress.setText(AppPreferences.INSTANCE.getFlatDetails() + "\n" + AppPreferences.INSTANCE.getArea());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STORE_ADDRESS && resultCode == RESULT_OK && data != null) {
            this.storeAddressId = data.getStringExtra(Constants.STORE_ADDRESS_ID);
            this.storeAddressData = data.getStringExtra(Constants.STORE_ADDRESS_DATA);
            this.tvStoreAddress.setText(this.storeAddressData);
            this.tvStoreAddress.setVisibility(View.VISIBLE);
            AppUtils.displaySelefPickup(this, "Please collect your order from the store:\n" + this.storeAddressData, new AlertCallBack() {
                public void OK() {
                }
            });
        }
    }

    private void getCartDetailsByUserId(String userId) {
        AppUtils.displayProgressDialog(this, "Loading...");
        VolleyRequest.sendGetRequest(APIService.getcart + userId, new VolleyResponceCallBackListener() {
            public void onResponse(String response) throws JSONException {
                JSONObject bodyObject = new JSONObject(response);
                JSONObject cartObject = bodyObject.getJSONObject(Json.Getcart);
                if (cartObject.getInt(Json.statuscode) != 200) {
                    AppUtils.showToast(NewCheckOutActivity.this, cartObject.getString(Json.StatusText));
                    return;
                }
                GetCartResponse cartResponse = new Gson().fromJson(response, GetCartResponse.class);
                Data data = cartResponse.getGetcart().getData();
                NewCheckOutActivity.this.tvItemsCount.setText("Items: " + data.getTotalcartitems());
                NewCheckOutActivity.this.tvTotalAmount.setText("Total: " + AppUtils.getProductPrice(NewCheckOutActivity.this, data.getTotalamount() + ""));
                NewCheckOutActivity.this.tvSavedAmount.setText("You save: " + AppUtils.getProductPrice(NewCheckOutActivity.this, data.getSavedamount() + ""));
                NewCheckOutActivity.this.tvNetAmount.setText("Items after discount: " + AppUtils.getProductPrice(NewCheckOutActivity.this, data.getTotalnetamount() + ""));
                // The rows only show the items; nothing here changes the cart.
                NewCheckOutActivity.this.rv_checkout_products.setAdapter(new NewCheckOutProductsAdapter(NewCheckOutActivity.this, data.getCart(), null));
            }

            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Sends the order with the delivery address, or the picked store's address for self pickup.
     * The server records it as cash on delivery and empties the cart.
     */
    private void placeOrder() {
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            return;
        }
        String deliveryType = AppPreferences.INSTANCE.getDeliveryType();
        AppUtils.displayProgressDialog(this, "Please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", AppPreferences.INSTANCE.getUserId());
        params.put("address_id", "3".equals(deliveryType) ? this.storeAddressId : AppPreferences.INSTANCE.getDeliveryAddressId());
        params.put("delivery_type", deliveryType);
        VolleyRequest.sendPostReq(params, APIService.customerorder, new VolleyResponceCallBackListener() {
            public void onResponse(String response) throws JSONException {
                JSONObject orderObject = new JSONObject(response).getJSONObject(Json.Order);
                String statustext = orderObject.getString(Json.StatusText);
                if (orderObject.getInt(Json.statuscode) == 200) {
                    AppUtils.displaySuccessAlert(NewCheckOutActivity.this, statustext, new AlertCallBack() {
                        public void OK() {
                            Intent intent = new Intent(NewCheckOutActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            NewCheckOutActivity.this.startActivity(intent);
                            NewCheckOutActivity.this.finish();
                        }
                    });
                    return;
                }
                AppUtils.showToast(NewCheckOutActivity.this, statustext);
            }

            public void onErrorResponse(VolleyError error) {
                if (error.getLocalizedMessage() != null) {
                    AppUtils.showToast(NewCheckOutActivity.this, error.getLocalizedMessage());
                }
            }
        });
    }
}
