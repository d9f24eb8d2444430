/*
 * Shows the signed-in user's saved delivery addresses in a vertical list, lets the user open a map
 * screen to add one, and lets them delete an entry. onCreate wires the views and the layout
 * manager. onResume starts a GET request whose callback refills the shared addressesList and then
 * creates the adapter or notifies it. A delete raised from the adapter posts to the server and, on
 * success, repeats the list fetch. Each request shows a progress dialog that its callbacks
 * dismiss.
 */
package com.solmeria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDeliveryAddressesActivity extends AppCompatActivity {
    /**
     * Holds only the most recently parsed entry; a fresh instance is made for each array item so
     * every list element is a separate object.
     */
    AddressModel addressModel;
    LinearLayout ll_aad_address;
    RecyclerView rv_addresses;
    TextView tvNoResults;
    ImageView iv_back;

    /**
     * Created on the first response with status 200 and reused afterwards, with later fetches only
     * clearing and refilling the same addressesList object it was given and then notifying it.
     */
    private AddressesAdapter addressesAdapter;
    /**
     * Created once in onCreate and never reassigned, so the adapter and each fetch keep working on
     * the same list instance.
     */
    private ArrayList<AddressModel> addressesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        iv_back=findViewById(R.id.iv_back);
        tvNoResults=findViewById(R.id.tvNoResults);
        ll_aad_address=findViewById(R.id.ll_aad_address);
        addressesList=new ArrayList<>();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // No result is read back from the map screen; a newly added address shows up because
        // onResume fetches the list again when this screen returns.
        ll_aad_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyDeliveryAddressesActivity.this,AddressMapActivity.class);
                startActivity(intent);
            }
        });

        rv_addresses=findViewById(R.id.rv_addresses);
        // Only the layout manager is set here; the adapter is attached later, inside the first
        // successful fetch callback.
        rv_addresses.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list on first display and again on
        // every return to this screen.
        AddressesApiCall();//api call
    }

    private void AddressesApiCall(){
        // Returns before any dialog is shown, so there is nothing to dismiss on the offline path.
        if(!AppUtils.checkConnection(MyDeliveryAddressesActivity.this)){
            AppUtils.showNetWorkError(this);
            return;
        }
        AppUtils.displayProgressDialog(MyDeliveryAddressesActivity.this,"Loading...");
        // The user id is appended directly to the endpoint string to form the GET URL.
        VolleyRequest.sendGetRequest(APIService.getaddress_api+ AppPreferences.INSTANCE.getUserId(), new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                // Clearing first makes a refetch replace the rows instead of appending to them,
                // and leaves the list empty if the status is not 200.
                addressesList.clear();
                JSONObject jsonObject=new JSONObject(response);
                JSONObject Getadress=jsonObject.getJSONObject("Getadress");
                String StatusText=Getadress.optString("StatusText");
                // StatusText is read with optString, so a missing key gives an empty string, while
                // a missing StatusCode throws; the code is compared as the text "200".
                String StatusCode=Getadress.getString("StatusCode");
                if(StatusCode.equals("200")){
                    tvNoResults.setVisibility(View.GONE);
                    JSONArray dataArrayObject=Getadress.getJSONArray("Data");
                    // Every field is read with getString, so one entry without any of these keys
                    // throws JSONException and stops the loop partway.
                    for (int i=0;i<dataArrayObject.length();i++){
                        JSONObject dataObject=dataArrayObject.getJSONObject(i);
                        String address_id=dataObject.getString("address_id");
                        String customer_location=dataObject.getString("customer_location");
                        String customer_flatdetails=dataObject.getString("customer_flatdetails");
                        String customer_socity=dataObject.getString("customer_socity");
                        String customer_completeaddress=dataObject.getString("customer_completeaddress");
                        String customer_taglocation=dataObject.getString("customer_taglocation");
                        String customer_name=dataObject.getString("customer_name");
                        String customer_mobile=dataObject.getString("customer_mobile");
                        String customer_alternatemobile=dataObject.getString("customer_alternatemobile");
                        String location_pincode=dataObject.getString("location_pincode");
                        String loc_latitude=dataObject.getString("loc_latitude");
                        String loc_longitude=dataObject.getString("loc_longitude");
                        addressModel=new AddressModel();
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
                    if (addressesAdapter==null){
                        // Of the three callbacks, only deleteAddress does any work here;
                        // addressSelected and editAddressClick are left empty.
                        addressesAdapter=new AddressesAdapter(MyDeliveryAddressesActivity.this, addressesList, new AddressesAdapter.AddressOnClick() {
                            @Override
                            public void deleteAddress(String address_id) {
                                callingDeleteAddressApi(address_id);
                            }

                            @Override
                            public void addressSelected(AddressModel addressModel) {

                            }

                            @Override
                            public void editAddressClick() {
                            }
                        });
                        rv_addresses.setAdapter(addressesAdapter);
                    }else {
                        // Resetting the selection to -1 stops a highlighted index from pointing at
                        // a different row once the list has changed, for example after a delete
                        // shifts the positions.
                        addressesAdapter.selectedPosition = -1;
                        addressesAdapter.notifyDataSetChanged();
                    }

                }else {
                    // The list was already cleared, so notifying an existing adapter removes the
                    // old rows, and tvNoResults shows the server's StatusText in their place.
                    tvNoResults.setVisibility(View.VISIBLE);
                    if (addressesAdapter!=null) addressesAdapter.notifyDataSetChanged();
                    if(StatusText!=null){
                        tvNoResults.setText(StatusText);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the previous rows stay in the list, and only Volley's error
                // message is shown.
                AppUtils.dismissProgressDialog();
                Toast.makeText(MyDeliveryAddressesActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Sends customerid and addressid as POST parameters and is synchronized on this activity; the
     * result is reported only through the callbacks below.
     */
    public synchronized void callingDeleteAddressApi(String address_id){
        if(!AppUtils.checkConnection(MyDeliveryAddressesActivity.this)){
            AppUtils.showNetWorkError(MyDeliveryAddressesActivity.this);
            return;
        }
        AppUtils.displayProgressDialog(MyDeliveryAddressesActivity.this,"Deleting Address...");
        Map<String,String> mParams=new HashMap<>();
        mParams.put("customerid", AppPreferences.INSTANCE.getUserId());
        mParams.put("addressid",address_id);

        VolleyRequest.sendPostReq(mParams, APIService.deleteaddress, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject DeleteAddress=jsonObject.getJSONObject("DeleteAddress");
                    String StatusText=DeleteAddress.getString("StatusText");
                    // Unlike the fetch, which compares text, this response's StatusCode is read as
                    // an int and compared with 200.
                    int StatusCode=DeleteAddress.getInt("StatusCode");
                    if(StatusCode==200){
                        Toast.makeText(MyDeliveryAddressesActivity.this, StatusText, Toast.LENGTH_LONG).show();
                        // Refetching after a successful delete makes the list match the server,
                        // and that call shows its own Loading dialog.
                        AddressesApiCall();//api call
                    }else{
                        Toast.makeText(MyDeliveryAddressesActivity.this, StatusText, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed delete only closes the dialog, with no message, and the list stays
                // unchanged.
                AppUtils.dismissProgressDialog();

            }
        });
    }
}
