/*
 * Loads the customer's saved addresses from getSelfAddress_api into a list and returns the one the
 * user taps to the calling activity. onCreate reads any preselected address id from the intent,
 * sets up the list and starts the request. The response handler rebuilds addressesList and either
 * creates the adapter or refreshes it. Tapping an address stores the picked model, its id and its
 * complete address text in fields, and the submit button packs these into the result intent with
 * RESULT_OK. If nothing was picked, the result carries the incoming id, an empty address string
 * and a null model.
 */
package com.solmeria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.AddressesAdapter;
import com.solmeria.apimodels.response.AddressModel;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfAddressesActivity extends AppCompatActivity {
    ImageView iv_back;
    TextView tvNoResults;
    /**
     * addressModel is reused as a scratch reference while parsing; addressModelPicked holds the
     * user's choice and stays null until an address is tapped.
     */
    AddressModel addressModel, addressModelPicked;
    RecyclerView rv_addresses;
    Button btnSubmit;
    private ArrayList<AddressModel> addressesList;
    private AddressesAdapter addressesAdapter;
    String storeAddressId = "", storeAddressData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_addresses);
        iv_back = findViewById(R.id.iv_back);
        tvNoResults = findViewById(R.id.tvNoResults);
        btnSubmit = findViewById(R.id.btnSubmit);
        // getStringExtra gives null when the caller sent no id, and that value is returned
        // unchanged if the user submits without picking.
        storeAddressId = getIntent().getStringExtra(Constants.STORE_ADDRESS_ID);
        // The list is created once and handed to the adapter, so later responses refill this same
        // instance instead of replacing it.
        addressesList = new ArrayList<>();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rv_addresses = findViewById(R.id.rv_addresses);
        rv_addresses.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        AddressesApiCall();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.STORE_ADDRESS_ID, storeAddressId);
                returnIntent.putExtra(Constants.STORE_ADDRESS_DATA, storeAddressData);
                // This putExtra overload requires AddressModel to be Parcelable or Serializable.
                returnIntent.putExtra(Constants.STORE_ADDRESS_MODEL, addressModelPicked);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    private void AddressesApiCall() {
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            return;
        }

        AppUtils.displayProgressDialog(this, "Loading...");

        VolleyRequest.sendGetRequest(APIService.getSelfAddress_api, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Dismissing first keeps the dialog from staying up if a later getString throws.
                AppUtils.dismissProgressDialog();
                // Clearing before parsing means a repeated call does not duplicate rows, and on a
                // non-200 status the list is left empty.
                addressesList.clear();

                JSONObject jsonobject = new JSONObject(response);
                JSONObject jAddress = jsonobject.getJSONObject("Getadress");
                String str_status_text = jAddress.optString("StatusText");
                // StatusCode is read as a string and compared with "200", so a numeric 200 in the
                // JSON also matches because getString converts numbers to text.
                String str_status_code = jAddress.getString("StatusCode");


                if (str_status_code.equals("200")) {
                    JSONArray jAddressArray = jAddress.getJSONArray("Data");
                    for (int i = 0; i < jAddressArray.length(); i++) {
                        JSONObject jObject = jAddressArray.getJSONObject(i);

                        // Every key is read with getString, so a record missing any of them throws
                        // JSONException out of onResponse before the adapter is set or refreshed.
                        String address_id = jObject.getString("address_id");
                        String customer_location = jObject.getString("customer_location");
                        String customer_flatdetails = jObject.getString("customer_flatdetails");
                        String customer_socity = jObject.getString("customer_socity");
                        String customer_completeaddress = jObject.getString("customer_completeaddress");
                        String customer_taglocation = jObject.getString("customer_taglocation");
                        String customer_name = jObject.getString("customer_name");
                        String customer_mobile = jObject.getString("customer_mobile");
                        String customer_alternatemobile = jObject.getString("customer_alternatemobile");
                        String location_pincode = jObject.getString("location_pincode");
                        String loc_latitude = jObject.getString("loc_latitude");
                        String loc_longitude = jObject.getString("loc_longitude");

                        // A new model is made for each record, so each list entry is a distinct
                        // object even though the field reference is reused.
                        addressModel = new AddressModel();
                        addressModel.setAddress_id(address_id);
                        addressModel.setCustomer_location(customer_location);
                        addressModel.setCustomer_flatdetails(customer_flatdetails);
                        addressModel.setCustomer_socity(customer_socity);
                        addressModel.setCustomer_completeaddress(customer_completeaddress);
                        addressModel.setCustomer_taglocation(customer_taglocation);
                        addressModel.setCustomer_name(customer_name);
                        addressModel.setCustomer_mobile(customer_mobile);
                        addressModel.setCustomer_alternatemobile(customer_alternatemobile);
                        addressModel.setLocation_pincode(location_pincode);
                        addressModel.setLoc_latitude(loc_latitude);
                        addressModel.setLoc_longitude(loc_longitude);

                        addressesList.add(addressModel);
                    }

                    // The adapter is built only on the first successful response; after that the
                    // shared list is already updated and only needs notifyDataSetChanged.
                    if (addressesAdapter == null) {
                        addressesAdapter = new AddressesAdapter(SelfAddressesActivity.this, addressesList, new AddressesAdapter.AddressOnClick() {
                            @Override
                            public void addressSelected(AddressModel addressModel) {
                                // Selection copies the id and full address text into fields so the
                                // submit handler can build the result without querying the
                                // adapter.
                                addressModelPicked = addressModel;
                                storeAddressId = addressModelPicked.getAddress_id();
                                storeAddressData = addressModelPicked.getCustomer_completeaddress();
                                // The button is turned green and enabled here, when an address is
                                // picked.
                                btnSubmit.setBackgroundColor(getResources().getColor(R.color.green));
                                btnSubmit.setEnabled(true);
                            }
                            @Override
                            public void deleteAddress(String addressId) {

                            }

                            @Override
                            public void editAddressClick() {
                            }
                        });
                        rv_addresses.setAdapter(addressesAdapter);
                    } else {
                        addressesAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-200 status the cleared list is redrawn and the message view is
                    // shown with StatusText.
                    tvNoResults.setVisibility(View.VISIBLE);
                    if (addressesAdapter != null) addressesAdapter.notifyDataSetChanged();

                    if (str_status_text != null)
                        tvNoResults.setText(str_status_text);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissProgressDialog();
                // A network error leaves the list as it was and shows Volley's message in a toast.
                Toast.makeText(SelfAddressesActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
