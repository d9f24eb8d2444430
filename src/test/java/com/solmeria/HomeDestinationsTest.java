/*
 * Tests for each drawer destination of HomeActivity check what the screen shows against the shop
 * service reached through ShopServer. openFromDrawer opens home for a customer, fires the drawer
 * item and asserts that navigation landed on it. Cart lines, an address or an order are seeded
 * through ShopServer posts before the screen opens. Tests needing existing history use customer
 * "1", whose wallet and old order the service provides; the others use a new customer. confirm
 * presses through alert dialogs, and openOrder moves from an order row to its details and returns
 * the cancel button.
 */
package com.solmeria;

import static com.solmeria.HomeActivityTest.destination;
import static com.solmeria.HomeActivityTest.drawer;
import static com.solmeria.Screens.row;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's destinations: J11 search, J14 orders, J17 wallet, J18 referral, J19 terms, J20 support and notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeDestinationsTest {

    private static HomeActivity openFromDrawer(String customerId, int item) {
        HomeActivity home = HomeActivityTest.openHome(customerId);
        drawer(home, item);
        // Drawer item ids double as destination ids here, so the item itself is the expected
        // destination.
        assertEquals(item, destination(home));
        return home;
    }

    private static String newCustomerId() throws Exception {
        return ShopServer.newCustomer().getString("customer_id");
    }

    /** Presses the positive button of the alert shown last, once it is up; returns its message. */
    private static String confirm() {
        // Waits until the latest dialog is an AlertDialog and showing, so an earlier or non-alert
        // dialog is never pressed.
        ShopServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // Pressing the positive button lets the flow go on; the next confirm call then waits for
        // the following alert.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** From my orders, the details of the order in this row. */
    private static View openOrder(HomeActivity home, View row) {
        // Tapping the order's card navigates to the order details destination.
        row.findViewById(R.id.cardView).performClick();
        assertEquals(R.id.nav_my_orders_details, destination(home));
        row(home.findViewById(R.id.orderDetailsRecyclerview), 0);
        return home.findViewById(R.id.tvCancelOrder);
    }

    @Test
    public void searchListsAllThenMatchesForAKeywordAndAddsToTheCart() throws Exception {
        String customer = newCustomerId();
        // Three addcart calls for product 10 make a quantity of 3, later shown on the dal row.
        for (int i = 0; i < 3; i++) {
            ShopServer.post("addcart", "customerid", customer, "productid", "10", "delete", "");
        }
        HomeActivity home = openFromDrawer(customer, R.id.nav_search);
        RecyclerView results = home.findViewById(R.id.searchRecyclerView);
        // With no keyword, the search lists all 11 products once the service answers.
        ShopServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 11);
        EditText keyword = home.findViewById(R.id.edSearchInputFeild);
        keyword.setText("dal");
        // "dal" narrows the list to one product, whose row shows the seeded quantity "3".
        ShopServer.waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("3", text(row(results, 0), R.id.tvQuantivity));
        keyword.setText("kiwi");
        // The list is refiltered asynchronously, so row 0 is awaited until it shows the kiwi.
        ShopServer.waitFor(() -> text(row(results, 0), R.id.tv_productName).equals("Green Kiwi"));
        View kiwi = row(results, 0);
        // the row that showed the dal in the cart shows ADD for the kiwi, which is not
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.addButton).getVisibility());

        View cartBar = home.findViewById(R.id.check_out_layout);
        kiwi.findViewById(R.id.addButton).performClick();
        ShopServer.waitFor(() -> cartBar.getVisibility() == View.VISIBLE);
        // The total covers the three dal packs seeded before plus the one kiwi just added.
        assertEquals("Rs 552", text(home, R.id.tv_rupees));
        assertEquals("1", text(kiwi, R.id.tvQuantivity));

        // the kiwi left the cart elsewhere: the refused removal changes nothing on the row
        Screens.refusedRemoval(kiwi, customer, "3");
        // The plus layout stays visible and the quantity stays "1" after the refused removal.
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.plus_layout).getVisibility());
        assertEquals("1", text(kiwi, R.id.tvQuantivity));
    }

    @Test
    public void myOrdersListsAPlacedOrderWhoseDetailsShowItemsAndTotalsAndCancelIt() throws Exception {
        String customer = newCustomerId();
        // One unit of product 2 gives an item total of Rs 60, and the details add Rs 30 delivery
        // and Rs 10 bag: 60 + 30 + 10 = 100.
        ShopServer.post("addcart", "customerid", customer, "productid", "2", "delete", "");
        String address = ShopServer.post("addaddress", "customerid", customer, "name", "Test User",
                "mobile", "9000000001", "alternatemobile", "", "pincode", "500001", "location", "Main Road",
                "flatdetails", "Flat 1", "socity", "Green Park", "address", "Flat 1, Main Road",
                "taglocation", "Home", "latitude", "17.4", "longitude", "78.4")
                .getJSONObject("AddAddress").getJSONObject("Data").getString("address_id");
        // The order is placed through the service for the seeded cart and address, and its id is
        // what the list row must show.
        String order = ShopServer.post("customerorder", "customer_id", customer, "address_id", address,
                "delivery_type", "2").getJSONObject("Order").getJSONObject("Data").getString("order_id");

        HomeActivity home = openFromDrawer(customer, R.id.nav_my_orders);
        View row = row(home.findViewById(R.id.searchRecyclerView), 0);
        assertEquals("Order Id: " + order, text(row, R.id.tvOrderId));
        View cancel = openOrder(home, row);
        assertEquals("Banana Robusta", text(row(home.findViewById(R.id.orderDetailsRecyclerview), 0), R.id.tv_productName));
        assertEquals("Rs 60", text(home, R.id.tvTotalAmout));
        assertEquals("Rs 30", text(home, R.id.tvDeliveryCharges));
        assertEquals("Rs 10", text(home, R.id.tvCaryBagCost));
        assertEquals("Rs 100", text(home, R.id.tvTotalBillPrice));

        // A just-placed order is within five minutes, so cancel is offered.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The first alert asks to confirm the cancel; the second carries the service's result,
        // which is returned and checked.
        confirm();
        assertEquals("Order cancelled successfully", confirm());
        // Once cancelled, the cancelled label appears and the cancel button is hidden.
        ShopServer.waitFor(() -> home.findViewById(R.id.tvOrderCancelledButton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void anOrderOlderThanFiveMinutesIsNotCancelled() throws Exception {
        HomeActivity home = openFromDrawer("1", R.id.nav_my_orders);
        RecyclerView orders = home.findViewById(R.id.searchRecyclerView);
        ShopServer.waitFor(() -> orders.getAdapter() != null);
        // Orders are listed newest first, so the last row is the oldest, order 1.
        View oldest = row(orders, orders.getAdapter().getItemCount() - 1);
        assertEquals("Order Id: 1", text(oldest, R.id.tvOrderId));
        View cancel = openOrder(home, oldest);
        assertEquals(View.GONE, cancel.getVisibility());

        // a button still shown from before the five minutes ran out: the service refuses, the screen says so
        cancel.performClick();
        // The first alert's message is ignored; the refusal arrives as a toast, not a second
        // alert.
        confirm();
        ShopServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Order can be cancelled only within 5 minutes of placing it", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the cancel button hidden.
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void walletShowsTheBalance() {
        HomeActivity home = openFromDrawer("1", R.id.nav_wallet);
        // Customer "1" has a balance of 150, shown once the service answers.
        ShopServer.waitFor(() -> text(home, R.id.tvAmoutn).equals("150"));
        assertEquals("You have 150 refferal FMBCASH pending", text(home, R.id.tvPendingAmount));
    }

    @Test
    public void referralShowsTheCodeAndTheBalance() throws Exception {
        JSONObject customer = ShopServer.newCustomer();
        String code = customer.getString("referral_code");
        HomeActivity home = HomeActivityTest.openHome(customer.getString("customer_id"));
        // home stores the code once its customer data has arrived; the referral screen shows the stored one
        ShopServer.waitFor(() -> code.equals(AppPreferences.INSTANCE.getReferral_code()));
        drawer(home, R.id.nav_referal);
        assertEquals(R.id.nav_referal, destination(home));
        // The referral text ends with this customer's own code.
        assertTrue(text(home, R.id.tvReferContent).endsWith(code));
        // A new customer's balance is 0, shown after the rupee sign.
        ShopServer.waitFor(() -> text(home, R.id.tvMyRewards).equals("My Balance: \u20b9 0"));
    }

    @Test
    public void termsShowTheServicesHtml() throws Exception {
        HomeActivity home = openFromDrawer(newCustomerId(), R.id.nav_terms);
        WebView web = home.findViewById(R.id.webview);
        // The web view gets HTML through loadDataWithBaseURL, and its data must equal the terms
        // service's Data string exactly.
        ShopServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(ShopServer.get("termsandconditions").getJSONObject("Termsconditions").getString("Data"),
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void supportAndNotificationsOpen() throws Exception {
        HomeActivity home = openFromDrawer(newCustomerId(), R.id.nav_support);
        // Support shows "No Data Available" for a new customer, and notifications are then reached
        // from the same home.
        assertEquals("No Data Available", text(home, R.id.tvAboutUs));
        drawer(home, R.id.nav_notifications);
        assertEquals(R.id.nav_notifications, destination(home));
    }
}
