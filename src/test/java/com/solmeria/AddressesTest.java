/*
 * Robolectric tests drive the delivery-address list screen and the address form, and check the
 * result both on screen and in the shop service reached through ShopServer. Before each test, the
 * customer id returned by Screens.login is stored. addAtStandIn then seeds that customer's
 * addresses straight through the service, so each screen opens on known data. Assertions read the
 * service back with addressesAtStandIn and read AppPreferences for the chosen delivery address, so
 * screen, service and stored preference are checked against each other. Asynchronous loads are
 * awaited with ShopServer.waitFor before anything is asserted.
 */
package com.solmeria;

import static com.solmeria.Screens.row;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.AddAddressActivity;
import com.solmeria.activities.MyDeliveryAddressesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J15: the delivery addresses list (drawer) and the address form, adding and editing. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * Customer id set before every test; it is the customerid for every seeding and reading call
     * in this class.
     */
    private String customer;

    @Before
    public void login() throws Exception {
        customer = Screens.login();
    }

    /**
     * Posts "addaddress" for the current customer and returns the new address_id from
     * AddAddress.Data. Only the flat text varies, and it also leads the combined address: "Flat 2"
     * gives "Flat 2, Lake View, MG Road". The tag is always "Work", which the edit test later
     * expects to survive an update.
     */
    private String addAtStandIn(String flat) throws Exception {
        return ShopServer.post("addaddress", "customerid", customer, "name", "Ravi Kumar", "mobile", "9000000001",
                "alternatemobile", "", "pincode", "560001", "location", "MG Road", "flatdetails", flat,
                "socity", "Lake View", "address", flat + ", Lake View, MG Road", "taglocation", "Work",
                "latitude", "12.97", "longitude", "77.6")
                .getJSONObject("AddAddress").getJSONObject("Data").getString("address_id");
    }

    /**
     * Reads "getaddresses/<customer>" and returns the Getadress.Data array; tests read index 0 as
     * the only or first remaining record.
     */
    private JSONArray addressesAtStandIn() throws Exception {
        return ShopServer.get("getaddresses/" + customer).getJSONObject("Getadress").getJSONArray("Data");
    }

    /**
     * Sets the text of the view with this id; a ClassCastException follows if that view is not an
     * EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Seeds two addresses, picks the second as default from its row, then deletes both rows one
     * after the other from the screen.
     */
    @Test
    public void listPicksDefaultAndDeletes() throws Exception {
        addAtStandIn("Flat 1");
        // Only the second id is kept, because it is expected both as the picked default and as the
        // one left after the first row is deleted.
        String second = addAtStandIn("Flat 2");
        MyDeliveryAddressesActivity screen = Robolectric.buildActivity(MyDeliveryAddressesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_addresses);
        // Row 1 holds "Flat 2", so the list keeps the order in which the addresses were added.
        View secondRow = row(list, 1);
        assertEquals("Flat 2", text(secondRow, R.id.tv_address));

        // The row's radio button stores that address id in AppPreferences as the delivery address.
        secondRow.findViewById(R.id.rb_addbutton).performClick();
        assertEquals(second, AppPreferences.INSTANCE.getDeliveryAddressId());
        // The default label shows on the same row that was picked, looked up again after the
        // click.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_defaultAddress).getVisibility());

        row(list, 0).findViewById(R.id.tvDeleteAddress).performClick();
        // Deletion goes through the service asynchronously, so the toast and the service are
        // checked only after the adapter is down to one item.
        ShopServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Address deleted successfully", ShadowToast.getTextOfLatestToast());
        // The record left in the service is the picked one, so the tap on row 0 deleted the first
        // address, not the default.
        assertEquals(second, addressesAtStandIn().getJSONObject(0).getString("address_id"));

        // deleting the last one: the service answers "none", and the list shows no row
        row(list, 0).findViewById(R.id.tvDeleteAddress).performClick();
        // Both waits are needed: the empty text reflects the service's answer, and the child count
        // shows that the last row was actually taken off the list.
        ShopServer.waitFor(() -> "No addresses found".equals(text(screen, R.id.tvNoResults)));
        ShopServer.waitFor(() -> list.getChildCount() == 0);
    }

    /**
     * Opens the list with no addresses, then adds addresses behind the screen and uses pause and
     * resume to bring it back, as a return from the form would.
     */
    @Test
    public void noAddressesShowsTheEmptyTextUntilOneIsAddedAndOnlyTheDeliveryAddressIsDefault() throws Exception {
        ActivityController<MyDeliveryAddressesActivity> controller =
                Robolectric.buildActivity(MyDeliveryAddressesActivity.class).setup();
        TextView empty = controller.get().findViewById(R.id.tvNoResults);
        // The empty answer arrives asynchronously, so the text is awaited before its visibility is
        // checked.
        ShopServer.waitFor(() -> "No addresses found".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());

        // back from adding the first address, which became the delivery address
        AppPreferences.INSTANCE.setDeliveryAddressId(addAtStandIn("Flat 1"));
        // The assertions after this hold only if the screen reloads its list on resume; there is
        // no other refresh here.
        controller.pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.rv_addresses);
        row(list, 0);
        assertEquals(View.GONE, empty.getVisibility());

        addAtStandIn("Flat 2");
        controller.pause().resume();
        // The second reload must reach two items before the rows are compared.
        ShopServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("a reload keeps the service's order", "Flat 2", text(row(list, 1), R.id.tv_address));
        // In each of the two rows, the default label is visible exactly when the row is "Flat 1",
        // the stored delivery address, so "Flat 2" must not show it even though it was added last.
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            assertEquals(text(row, R.id.tv_address).equals("Flat 1"),
                    row.findViewById(R.id.tv_defaultAddress).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Opens the form as the map screen would, with location text and coordinates as extras, leaves
     * the pincode empty and expects a refusal, then a save once it is filled.
     */
    @Test
    public void formRefusesAMissingFieldThenAddsAndStoresTheDeliveryAddress() throws Exception {
        // Latitude and longitude are put as doubles, so the form receives double extras rather
        // than strings.
        Intent fromMap = new Intent().putExtra("locadd", "MG Road, Bengaluru")
                .putExtra("latitude", 12.97).putExtra("longitude", 77.6);
        // setClassName gives the intent the form's component, as a real launch would.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                fromMap.setClassName("com.solmeria", AddAddressActivity.class.getName())).setup().get();
        type(form, R.id.edFullName, "Ravi Kumar");
        type(form, R.id.edMobileNumber, "9000000001");
        type(form, R.id.et_flatdetails, "Flat 7");
        type(form, R.id.et_society, "Lake View");
        type(form, R.id.et_landMarkLocalityCity, "Near the park");
        form.findViewById(R.id.tv_home).performClick();
        form.findViewById(R.id.bt_saveaddress).performClick();
        // Only the pincode is missing, so the toast names it, and the service still holds zero
        // addresses: validation stops the save before any request.
        assertEquals("Please enter Pincode", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addressesAtStandIn().length());

        type(form, R.id.ed_Pincode, "560001");
        form.findViewById(R.id.bt_saveaddress).performClick();
        // Saving posts asynchronously, and the form finishing marks the request as done.
        ShopServer.waitFor(form::isFinishing);
        JSONObject added = addressesAtStandIn().getJSONObject(0);
        // Flat, society and landmark are joined with ", ": "Flat 7" + "Lake View" + "Near the
        // park". The map's location text is not part of it here.
        assertEquals("Flat 7, Lake View, Near the park", added.getString("customer_completeaddress"));
        // An address added through the form becomes the stored delivery address.
        assertEquals(added.getString("address_id"), AppPreferences.INSTANCE.getDeliveryAddressId());
    }

    /**
     * Seeds one address, makes it the delivery address, opens the form from the row's edit icon,
     * changes flat and mobile, and checks that the record is updated in place.
     */
    @Test
    public void editIconOpensTheFilledFormThatUpdates() throws Exception {
        String id = addAtStandIn("Flat 1");
        AppPreferences.INSTANCE.setDeliveryAddressId(id);
        MyDeliveryAddressesActivity screen = Robolectric.buildActivity(MyDeliveryAddressesActivity.class).setup().get();
        row(screen.findViewById(R.id.rv_addresses), 0).findViewById(R.id.iv_edit_address).performClick();
        // The form is built from the intent that the edit icon started, so only the extras the
        // list passes can fill it.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Ravi Kumar", text(form, R.id.edFullName));
        // location_text shows the seeded location "MG Road", not the flat or the combined address.
        assertEquals("MG Road", text(form, R.id.location_text));

        type(form, R.id.et_flatdetails, "Flat 9");
        type(form, R.id.edMobileNumber, "9000000002");
        // The update button is used, not save, so the existing record is changed.
        form.findViewById(R.id.bt_updateaddress).performClick();
        ShopServer.waitFor(form::isFinishing);
        JSONObject updated = addressesAtStandIn().getJSONObject(0);
        // The id is unchanged, so no second record was created.
        assertEquals(id, updated.getString("address_id"));
        assertEquals("Flat 9", updated.getString("customer_flatdetails"));
        // The combined address is rebuilt from the new flat and the unchanged society and
        // location: "Flat 9, Lake View, MG Road".
        assertEquals("Flat 9, Lake View, MG Road", updated.getString("customer_completeaddress"));
        // The "Work" tag from seeding is kept even though the form never touched it.
        assertEquals("Work", updated.getString("customer_taglocation"));
        // it is the delivery address, so checkout gets the new details
        assertEquals("Flat 9", AppPreferences.INSTANCE.getFlatDetails());
        // The edited mobile number is also copied into the delivery preference.
        assertEquals("9000000002", AppPreferences.INSTANCE.getUserMobileDelivery());
    }
}
