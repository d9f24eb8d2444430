/*
 * Checks the checkout screen for a fresh customer whose cart and default address are put on the
 * shop server directly and copied into AppPreferences. One test reaches checkout through the
 * cart's button and places a home delivery order. Another picks a store through
 * SelfAddressesActivity and hands its result back by hand, and a third taps express. placeOrder
 * waits for the success alert, and lastOrder reads what the server recorded. AppPreferences is a
 * shared singleton, so each test stores its customer and address again before opening the screen.
 */
package com.solmeria;

import static com.solmeria.Screens.row;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.HomeActivity;
import com.solmeria.activities.MyCartActivity;
import com.solmeria.activities.NewCheckOutActivity;
import com.solmeria.activities.SelfAddressesActivity;
import com.solmeria.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J13 checkout, from MyCartActivity's checkout button, and its delivery types. */
@RunWith(RobolectricTestRunner.class)
public class NewCheckOutActivityTest {

    @Test
    public void cartCheckoutListsItemsAndPlacesHomeDeliveryOrder() throws Exception {
        String id = customerWithCartAndAddress();
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        ShopServer.waitFor(() -> cart.findViewById(R.id.check_out_layout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.ll_checkoutButton).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(NewCheckOutActivity.class.getName(), next.getComponent().getClassName());

        NewCheckOutActivity checkout = Robolectric.buildActivity(NewCheckOutActivity.class, next).setup().get();
        RecyclerView items = checkout.findViewById(R.id.rv_checkout_products);
        ShopServer.waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Items: 2", text(checkout, R.id.tvItemsCount));
        // The cart holds two distinct products, product 1 once and product 7 four times, so the
        // count is 2, not 5. The net of 304 comes after a saving of 16.
        assertEquals("You save: ₹ 16", text(checkout, R.id.tvSavedAmount));
        assertEquals("Items after discount: ₹ 304", text(checkout, R.id.tvNetAmount));
        // The first line is the stored flat details and the second the stored complete address,
        // both copied from the server's AddAddress answer by the helper.
        assertEquals("1, First Street\n1, First Street, Test Nagar", text(checkout, R.id.tvDeliveryAddress));

        Dialog success = placeOrder(checkout);
        success.findViewById(R.id.back_to_stoplist_text).performClick();
        Intent home = shadowOf(checkout).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Leaving the success alert starts home with the clear-task flag, so the task holding cart
        // and checkout is cleared.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        JSONObject order = lastOrder(id);
        // A fresh customer places only this one order, so lastOrder's first entry is it; this path
        // records delivery type 2.
        assertEquals("2", order.getString("delivery_type"));
        assertEquals("2", order.getString("products_count"));
    }

    @Test
    public void selfPickupOrdersFromTheStorePickedInSelfAddresses() throws Exception {
        String id = customerWithCartAndAddress();
        NewCheckOutActivity checkout = Robolectric.buildActivity(NewCheckOutActivity.class).setup().get();
        checkout.findViewById(R.id.rbSelfPickup).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(SelfAddressesActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The store list, a pick of its second store and the submit, as the user does them.
        SelfAddressesActivity stores = Robolectric.buildActivity(SelfAddressesActivity.class, pick.intent).setup().get();
        RecyclerView list = stores.findViewById(R.id.rv_addresses);
        row(list, 1).findViewById(R.id.rb_addbutton).performClick();
        stores.findViewById(R.id.btnSubmit).performClick();
        // Separately built Robolectric activities are not linked, so the result the store screen
        // set on submit is handed to checkout by hand, keyed by the captured intent.
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(stores).getResultIntent());

        assertTrue(text(checkout, R.id.tvStoreAddress).contains("Koramangala"));
        // Picking a store also shows an alert naming it. It is closed here, and placeOrder tells
        // it apart from the success alert by its text.
        Dialog pickup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pickup.findViewById(R.id.alert_text)).getText().toString().contains("Koramangala"));
        pickup.findViewById(R.id.back_to_stoplist_text).performClick();

        placeOrder(checkout);
        JSONObject order = lastOrder(id);
        // Self pickup records delivery type 3 and the id 102 of the store chosen in row 1 as the
        // order's address.
        assertEquals("3", order.getString("delivery_type"));
        assertEquals("102", order.getString("address_id"));
    }

    /** Express is taken only inside its hours (the wall clock decides which branch this run sees). */
    @Test
    public void expressIsRefusedOutsideItsHours() throws Exception {
        customerWithCartAndAddress();
        NewCheckOutActivity checkout = Robolectric.buildActivity(NewCheckOutActivity.class).setup().get();
        // Read just before the tap, so the test asserts the branch the screen should take at this
        // time of day.
        boolean blocked = AppUtils.blockExpressDelivery();
        checkout.findViewById(R.id.rbExpress).performClick();
        if (blocked) {
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertTrue(((TextView) alert.findViewById(R.id.alert_text)).getText().toString().startsWith("Express delivery"));
            // A refused express leaves the delivery type at 2, the value the home delivery order
            // records; an accepted one stores 1.
            assertEquals("2", AppPreferences.INSTANCE.getDeliveryType());
        } else {
            assertEquals("1", AppPreferences.INSTANCE.getDeliveryType());
        }
    }

    /** A fresh customer with a cart of Rs 304 and a default delivery address stored as AddAddressActivity does. */
    private static String customerWithCartAndAddress() throws Exception {
        // Each addcart post with an empty delete value adds one unit. Product 1 is added once and
        // product 7 four times, which checkout shows as 2 items and 304 after discount.
        String id = ShopServer.newCustomer().getString("customer_id");
        ShopServer.post("addcart", "customerid", id, "productid", "1", "delete", "");
        for (int i = 0; i < 4; i++) {
            ShopServer.post("addcart", "customerid", id, "productid", "7", "delete", "");
        }
        JSONObject address = ShopServer.post("addaddress", "customerid", id, "name", "Test User", "mobile",
                "9000000001", "alternatemobile", "", "pincode", "560001", "location", "Test Nagar", "flatdetails",
                "1, First Street", "socity", "", "address", "1, First Street, Test Nagar", "taglocation", "Home",
                "latitude", "12.9", "longitude", "77.6").getJSONObject("AddAddress").getJSONObject("Data");
        // The checkout screen reads the customer and delivery address from these preferences. They
        // are taken from the server's answer, so ids and texts match what it stored.
        AppPreferences.INSTANCE.setUserId(id);
        AppPreferences.INSTANCE.setDeliveryAddressId(address.getString("address_id"));
        AppPreferences.INSTANCE.setArea(address.getString("customer_completeaddress"));
        AppPreferences.INSTANCE.setFlatDetails(address.getString("customer_flatdetails"));
        AppPreferences.INSTANCE.setUserNameDelviery(address.getString("customer_name"));
        AppPreferences.INSTANCE.setUserMobileDelivery(address.getString("customer_mobile"));
        return id;
    }

    /** Taps place order and returns the success alert once the server's answer is shown in it. */
    private static Dialog placeOrder(NewCheckOutActivity checkout) {
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        // Another dialog, such as the store alert in the pickup test, can be the latest when the
        // tap happens. So the wait checks the alert's text, not just that a dialog exists.
        ShopServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_text) != null
                && "Order placed successfully".equals(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_text)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject lastOrder(String customerId) throws Exception {
        return ShopServer.get("getorderlist/" + customerId).getJSONObject("GetOrders").getJSONArray("Data").getJSONObject(0);
    }
}
