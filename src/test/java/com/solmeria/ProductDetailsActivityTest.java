/*
 * Opens product details through the app's own AppUtils.openProductDetails from a bare host
 * activity. It checks the shown prices, then drives add, plus, minus and variant taps, waiting
 * after each for the server's answer to reach the screen. The final cart read on the server shows
 * that two packs of one product become two cart lines.
 */
package com.solmeria;

import static com.solmeria.Screens.row;
import static com.solmeria.Screens.tapAndWait;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.solmeria.activities.ProductDetailsActivity;
import com.solmeria.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: product details as a product tap opens it (AppUtils.openProductDetails). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /**
     * The intent the helper starts from the host is captured and used to build the screen, so the
     * test gets the same extras a product tap sends.
     */
    static ProductDetailsActivity open(String productId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openProductDetails(host, productId);
        return Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void showsProductAddsChangesQuantityAndSwitchesVariant() throws Exception {
        String customer = Screens.login();
        ProductDetailsActivity screen = open("9");
        ShopServer.waitFor(() -> text(screen, R.id.tvProductName).equals("Basmati Rice"));
        assertEquals("Selling Price: Rs 162", text(screen, R.id.tvRate));
        assertEquals("MRP: ₹ 180", text(screen, R.id.tvActualRate));
        assertEquals("Aged 12 months", text(screen, R.id.tvKeyFeaturesText).trim());

        TextView quantity = screen.findViewById(R.id.tvQuantivity);
        // The first add shows the plus-minus layout with quantity 1. Plus and minus then step it 1
        // → 2 → 1 → 2.
        screen.findViewById(R.id.addButton).performClick();
        ShopServer.waitFor(() -> screen.findViewById(R.id.plus_layout).getVisibility() == View.VISIBLE);
        tapAndWait(screen.findViewById(R.id.addButtonCard), quantity, "2");
        tapAndWait(screen.findViewById(R.id.deleteButtonCard), quantity, "1");
        tapAndWait(screen.findViewById(R.id.addButtonCard), quantity, "2");

        // the undiscounted 10 kg pack, then the 5 kg pack whose discount shows again
        row(screen.findViewById(R.id.recyclerview_quantities), 2).findViewById(R.id.llQuantitiyMore).performClick();
        // Row 2's pack has no discount, and its price is shown as Rs 1600.0, unlike the
        // whole-number prices of the discounted packs.
        ShopServer.waitFor(() -> text(screen, R.id.tvRate).equals("Selling Price: Rs 1600.0"));
        row(screen.findViewById(R.id.recyclerview_quantities), 1).findViewById(R.id.llQuantitiyMore).performClick();
        ShopServer.waitFor(() -> text(screen, R.id.tvRate).equals("Selling Price: Rs 748"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvActualRate).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvPercentageStrip).getVisibility());
        screen.findViewById(R.id.addButton).performClick();
        ShopServer.waitFor(() -> screen.findViewById(R.id.plus_layout).getVisibility() == View.VISIBLE);
        assertEquals("1", quantity.getText().toString());
        // The two packs are two cart lines, so totalcartitems is 2 and totalitemquantity is 2 + 1
        // = 3.
        JSONObject cart = ShopServer.get("getcart/" + customer).getJSONObject("Getcart").getJSONObject("Data");
        assertEquals("2", cart.getString("totalcartitems"));
        assertEquals("3", cart.getString("totalitemquantity"));
    }

    @Test
    public void unknownProductToastsTheServiceTextAndCloses() {
        ProductDetailsActivity screen = open("999");
        ShopServer.waitFor(screen::isFinishing);
        // An unknown id closes the screen and shows the service's own text as a toast.
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast());
    }
}
