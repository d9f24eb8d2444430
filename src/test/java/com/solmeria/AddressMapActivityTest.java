/*
 * Runs the address add and edit flow for a new customer under Robolectric against ShopServer.
 * Robolectric launches nothing on its own, so each step builds the next activity from the intent
 * the previous one started, and results are handed back with receiveResult. The location comes
 * from granting permissions and planting a GPS last known fix and a Geocoder result before
 * onRequestPermissionsResult is called by hand. At the end the stored address is read back from
 * the server to check that the coordinates survived the edit.
 */
package com.solmeria;

import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.AddAddressActivity;
import com.solmeria.activities.AddressMapActivity;
import com.solmeria.activities.MyDeliveryAddressesActivity;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** J15 add and edit: address list, location screen, address form, back to the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressMapActivityTest {

    @Test
    public void addThenEditAddressThroughLocationScreen() throws Exception {
        // A new customer has no addresses, so the list must first show its no-results view.
        String customerId = ShopServer.newCustomer().getString("customer_id");
        AppPreferences.INSTANCE.setUserId(customerId);
        ActivityController<MyDeliveryAddressesActivity> listController =
                Robolectric.buildActivity(MyDeliveryAddressesActivity.class).setup();
        MyDeliveryAddressesActivity list = listController.get();
        TextView noResults = list.findViewById(R.id.tvNoResults);
        // The list loads without blocking, so the check waits for noResults to become visible.
        ShopServer.waitFor(() -> noResults.getVisibility() == View.VISIBLE);

        // Add: the location screen asks for the permission; once granted it shows the last known place.
        list.findViewById(R.id.ll_aad_address).performClick();
        // Builds the location screen from the intent the list just started, as the system would.
        AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // onCreate asked for the permissions because none had been granted yet; they are granted
        // only now.
        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        shadowOf(map.getApplication()).grantPermissions(request.requestedPermissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        // The fix and the Geocoder result are planted after setup but before the callback, because
        // onCreate could not read them without the permission.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, "12 Lake Road, Springfield");
        // The geocoder field is package-private in another package, so it is reached by
        // reflection.
        shadowOf((Geocoder) ReflectionHelpers.getField(map, "geocoder"))
                .setFromLocation(Collections.singletonList(place));
        // Calling the callback directly runs showLastKnownLocation, which picks up latitude 12.5,
        // longitude 77.25 and the line "12 Lake Road, Springfield".
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        AddAddressActivity form = confirm(map);
        assertEquals("12 Lake Road, Springfield", text(form, R.id.location_text));
        ((EditText) form.findViewById(R.id.edFullName)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.edMobileNumber)).setText("9000000001");
        ((EditText) form.findViewById(R.id.ed_Pincode)).setText("560001");
        ((EditText) form.findViewById(R.id.et_flatdetails)).setText("A-12");
        ((EditText) form.findViewById(R.id.et_society)).setText("Rose Court");
        ((EditText) form.findViewById(R.id.et_landMarkLocalityCity)).setText("Main Road");
        form.findViewById(R.id.tv_home).performClick();
        form.findViewById(R.id.bt_saveaddress).performClick();
        // After the save, the first list row must show the flat details "A-12".
        View row = backToList(form, map, listController, "A-12");
        assertEquals("12 Lake Road, Springfield", text(row, R.id.tv_area));

        // Edit: the row's edit text opens the location screen in edit mode, then the filled form.
        row.findViewById(R.id.tvEditAddress).performClick();
        AddressMapActivity editMap = Robolectric.buildActivity(AddressMapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // In edit mode the coordinates come from the saved model, so no permission or planted fix
        // is needed here.
        AddAddressActivity edit = confirm(editMap);
        assertEquals("Asha Rao", text(edit, R.id.edFullName));
        assertEquals("12 Lake Road, Springfield", text(edit, R.id.location_text));
        assertEquals("A-12", text(edit, R.id.et_flatdetails));
        ((EditText) edit.findViewById(R.id.et_flatdetails)).setText("B-7");
        edit.findViewById(R.id.bt_updateaddress).performClick();
        backToList(edit, editMap, listController, "B-7");
        // Compared as strings, so the server must return exactly "12.5" and "77.25"; the edit sent
        // the model's coordinates back unchanged.
        JSONObject saved = ShopServer.get("getaddresses/" + customerId)
                .getJSONObject("Getadress").getJSONArray("Data").getJSONObject(0);
        assertEquals("12.5", saved.getString("loc_latitude"));
        assertEquals("77.25", saved.getString("loc_longitude"));
    }

    /**
     * Presses confirm and builds the form from the intent that the location screen started for a
     * result.
     */
    private static AddAddressActivity confirm(AddressMapActivity map) {
        map.findViewById(R.id.bt_confirm).performClick();
        return Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The form's result reaches the location screen, which closes; the list reloads on resume. */
    private static View backToList(AddAddressActivity form, AddressMapActivity map,
            ActivityController<MyDeliveryAddressesActivity> listController, String flat) {
        // The form finishes once its save request has completed.
        ShopServer.waitFor(form::isFinishing);
        // Hands the form's result code and intent to the location screen, which must then finish
        // on RESULT_OK.
        shadowOf(map).receiveResult(form.getIntent(),
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(map.isFinishing());
        // pause() then resume() runs the list's onResume, just as returning to it from the form
        // would.
        listController.pause().resume();
        RecyclerView rows = listController.get().findViewById(R.id.rv_addresses);
        // Waits until the adapter exists and the first row shows the expected flat, because the
        // reload is not immediate.
        ShopServer.waitFor(() -> rows.getAdapter() != null && flat.equals(text(firstRow(rows), R.id.tv_address)));
        // Exactly one row remains: the edit replaced the address rather than adding a second one.
        assertEquals(1, rows.getAdapter().getItemCount());
        return firstRow(rows);
    }

    private static View firstRow(RecyclerView rows) {
        // Robolectric runs no layout pass by itself, so measure and layout are forced here;
        // without them getChildAt(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(0);
    }
}
