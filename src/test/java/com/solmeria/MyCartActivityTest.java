/*
 * Drives the cart screen against the shop server. A logged-in customer gets a two-product cart
 * through direct addcart posts, then the screen is opened and its total, item count and quantity
 * buttons are checked as each tap's answer arrives. The checkout button refuses a total below 300
 * and starts NewCheckOutActivity once the total is exactly 300. Removing the last row closes the
 * screen and empties the server cart.
 */
package com.solmeria;

import static com.solmeria.Screens.row;
import static com.solmeria.Screens.tapAndWait;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.activities.MyCartActivity;
import com.solmeria.activities.NewCheckOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J12: the cart as the cart bars open it (on a screen tall enough for two rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MyCartActivityTest {

    /**
     * Each id is posted once with an empty delete value before any screen opens, so the cart
     * screen finds these lines on its first load.
     */
    private static String loginWithCart(String... productIds) throws Exception {
        String customer = Screens.login();
        for (String id : productIds) {
            ShopServer.post("addcart", "customerid", customer, "productid", id, "delete", "");
        }
        return customer;
    }

    @Test
    public void cartListsTotalsChangesAndChecksOutOnlyFrom300() throws Exception {
        String customer = loginWithCart("1", "10");
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_viewall);
        View dal = row(list, 1);
        TextView total = cart.findViewById(R.id.tv_rupees);
        assertEquals("Rs 294", total.getText().toString());
        assertEquals("2\nItems", text(cart, R.id.tv_itemcount));
        View checkout = cart.findViewById(R.id.ll_checkoutButton);
        checkout.performClick();
        assertEquals("Minimum cart amount should be 300.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // Rs 294 becomes 444, so one more unit of row 1's product adds 150. Removing row 0 then
        // leaves 2 × 150 = 300, which means row 0's line was 294 − 150 = 144.
        tapAndWait(dal.findViewById(R.id.addButtonCard), total, "Rs 444");
        assertEquals("2", text(dal, R.id.tvQuantivity));
        tapAndWait(row(list, 0).findViewById(R.id.deleteButtonCard), total, "Rs 300");
        assertEquals(1, list.getAdapter().getItemCount());
        checkout.performClick();
        assertEquals(NewCheckOutActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // The only remaining row is removed outright: the screen finishes, and getcart then
        // answers with StatusCode 404.
        row(list, 0).findViewById(R.id.ivDeleteProduct).performClick();
        ShopServer.waitFor(cart::isFinishing);
        assertEquals(404, ShopServer.get("getcart/" + customer).getJSONObject("Getcart").getInt("StatusCode"));
    }
}
