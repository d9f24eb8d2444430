/*
 * onCreate picks one of three starts. Edit mode reads the coordinates from the passed address. Add
 * mode with a location permission reads the last known fix at once. Add mode without it asks for
 * the permission and reads the fix in onRequestPermissionsResult. Confirm sends the coordinates
 * and the shown place text to the form, plus every AddressModel field in edit mode, and starts it
 * for a result. latitude, longitude and tv_location are the state that the location lookup fills
 * and that openAddressForm reads.
 */
package com.solmeria.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.solmeria.R;
import com.solmeria.apimodels.response.AddressModel;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Chooses the location of a delivery address, then opens AddAddressActivity with it. In add mode
 * the location is the device's last known one, turned into text by the Geocoder; in edit mode
 * ("via" = "via_add_edit") it is the location of the AddressModel passed as UPDATE_ADDRESS.
 * With no location known, latitude and longitude stay 0.0.
 */
public class AddressMapActivity extends AppCompatActivity {
    /**
     * Both codes only need to differ from each other; onRequestPermissionsResult and
     * onActivityResult match on them.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    private static final int ADD_ADDRESS_REQUEST = 2;
    /**
     * Both permissions are asked for together, and hasLocationPermission accepts either one, so a
     * coarse-only grant still reads a location.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    TextView tv_location;
    Button bt_confirm;
    Geocoder geocoder;
    AddressModel addressModel;
    String via;
    /**
     * Both stay 0.0 when no enabled provider has a fix or the permission is denied, and the form
     * then receives 0.0, 0.0.
     */
    double latitude = 0.0, longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map);
        tv_location = findViewById(R.id.tv_location);
        bt_confirm = findViewById(R.id.bt_confirm);
        geocoder = new Geocoder(this, Locale.getDefault());
        via = getIntent().getStringExtra("via");

        // The constant comes first, so a missing "via" extra (null) falls through to the add
        // branch instead of throwing.
        if ("via_add_edit".equals(via)) {
            addressModel = (AddressModel) getIntent().getSerializableExtra(Constants.UPDATE_ADDRESS);
            // The model keeps the coordinates as strings, so they are converted here for the
            // form's double extras.
            latitude = AppUtils.convertStringToDouble(addressModel.getLoc_latitude());
            longitude = AppUtils.convertStringToDouble(addressModel.getLoc_longitude());
            // In edit mode the saved place text is shown as it is, and the Geocoder is not used.
            tv_location.setText(addressModel.getCustomer_location());
        } else if (hasLocationPermission()) {
            showLastKnownLocation();
        } else {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
        }

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressForm();
            }
        });
    }

    private boolean hasLocationPermission() {
        // Returns on the first granted permission; false only when both are denied.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves the coordinates at 0.0 and the text as the layout set it; no second
        // request is made.
        if (requestCode == LOCATION_PERMISSION_REQUEST && hasLocationPermission()) {
            showLastKnownLocation();
        }
    }

    /** Takes the newest last known location of the enabled providers and shows its first address line. */
    @SuppressLint("MissingPermission")
    private void showLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, and the fix with the greatest getTime
        // wins: a GPS fix at time 1000 and a network fix at 2000 give the network fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // With no fix at all, the coordinates and the text stay as they were.
        if (best == null) {
            return;
        }
        latitude = best.getLatitude();
        longitude = best.getLongitude();
        try {
            // Asks for at most one match. The coordinates are already set, so an empty or null
            // list changes only whether the text is updated.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                tv_location.setText(addresses.get(0).getAddressLine(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openAddressForm() {
        Intent intent = new Intent(AddressMapActivity.this, AddAddressActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // In add mode this is the Geocoder line, or the layout's own text if the lookup failed or
        // never ran.
        intent.putExtra("locadd", tv_location.getText().toString());
        // The edit fields, "via" among them, are added only when an AddressModel came in; in add
        // mode the form gets just the location extras.
        if (addressModel != null) {
            intent.putExtra("via", via);
            intent.putExtra("addressId", addressModel.getAddress_id());
            intent.putExtra("fullName", addressModel.getCustomer_name());
            intent.putExtra("mobileNumber", addressModel.getCustomer_mobile());
            intent.putExtra("altMobileNumber", addressModel.getCustomer_alternatemobile());
            intent.putExtra("pincode", addressModel.getLocation_pincode());
            intent.putExtra("customer_location", addressModel.getCustomer_location());
            intent.putExtra("flat_details", addressModel.getCustomer_flatdetails());
            intent.putExtra("society", addressModel.getCustomer_socity());
            intent.putExtra("complete_address", addressModel.getCustomer_completeaddress());
            intent.putExtra("tag_location", addressModel.getCustomer_taglocation());
        }
        // Started for a result so that onActivityResult learns when the form ends with RESULT_OK.
        startActivityForResult(intent, ADD_ADDRESS_REQUEST);
    }

    /** A saved address ends this screen too, so the user lands back on the address list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form keeps this screen open, so the user can confirm again.
        if (requestCode == ADD_ADDRESS_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
