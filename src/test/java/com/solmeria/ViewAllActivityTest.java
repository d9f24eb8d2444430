/*
 * Drives ViewAllActivity the way the app opens it, through AppUtils.openProductsListActivity, and
 * checks both kinds of list against the cart totals on screen and on ShopServer. Each test first
 * logs in through Screens.login, so cart calls have a customer. Taps go through tapAndWait, which
 * is given the rupee total view and the text expected there. The category list adds, raises and
 * lowers one product, and the subcategory list goes through a variant popup.
 */
package com.solmeria;

import static com.solmeria.Screens.row;
import static com.solmeria.Screens.tapAndWait;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.activities.ViewAllActivity;
import com.solmeria.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8: ViewAllActivity as a category or subcategory tap opens it (AppUtils.openProductsListActivity). */
@RunWith(RobolectricTestRunner.class)
public class ViewAllActivityTest {

    /**
     * Starts a bare host activity, lets AppUtils build the intent with the title Shelf, then
     * builds ViewAllActivity from that same intent so the screen gets the extras the app's
     * navigation passes.
     */
    private static ViewAllActivity open(String type, String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openProductsListActivity(host, type, id, "Shelf");
        return Robolectric.buildActivity(ViewAllActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    private static JSONObject cartAtStandIn(String customer) throws Exception {
        return ShopServer.get("getcart/" + customer).getJSONObject("Getcart").getJSONObject("Data");
    }

    @Test
    public void categoryListAddsAndChangesQuantityWithCartBar() throws Exception {
        String customer = Screens.login();
        ViewAllActivity screen = open("category", "1");
        View apple = row(screen.findViewById(R.id.rv_viewall), 0);
        assertEquals("Shelf", text(screen, R.id.tvTitle));
        assertEquals("Shimla Apple", text(apple, R.id.tv_productName));
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rv_viewall)).getAdapter().getItemCount());

        // Each apple costs Rs 144: one add shows Rs 144, a second gives 2 × 144 = 288, and a
        // delete brings it back to 144.
        tapAndWait(apple.findViewById(R.id.addButton), screen.findViewById(R.id.tv_rupees), "Rs 144");
        assertEquals("1\nItem", text(screen, R.id.tv_itemcount));
        tapAndWait(apple.findViewById(R.id.addButtonCard), screen.findViewById(R.id.tv_rupees), "Rs 288");
        assertEquals("2", text(apple, R.id.tvQuantivity));
        tapAndWait(apple.findViewById(R.id.deleteButtonCard), screen.findViewById(R.id.tv_rupees), "Rs 144");
        assertEquals("1", text(apple, R.id.tvQuantivity));
        // Checks that the server cart, not only the screen, ends with a total item quantity of 1.
        assertEquals("1", cartAtStandIn(customer).getString("totalitemquantity"));
    }

    @Test
    public void subcategoryListOpensVariantPopupThatAddsToCart() throws Exception {
        String customer = Screens.login();
        ViewAllActivity screen = open("sub_category", "31");
        row(screen.findViewById(R.id.rv_viewall), 0).findViewById(R.id.llQuantitiyMore).performClick();
        // The popup and its list may appear only after later work, so this waits until the newest
        // dialog exists and holds itemsList.
        ShopServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.itemsList) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        View fiveKg = row(popup.findViewById(R.id.itemsList), 1);
        assertEquals("5 kg", text(fiveKg, R.id.tvQuantivityProduct));

        tapAndWait(fiveKg.findViewById(R.id.addButton), screen.findViewById(R.id.tv_rupees), "Rs 748");
        // The cart's first line holds product id 12, while View Details passes productId 9, so the
        // two ids differ.
        assertEquals("12", cartAtStandIn(customer).getJSONArray("cart").getJSONObject(0).getString("product_id"));
        popup.findViewById(R.id.tvViewDetails).performClick();
        assertEquals("9", shadowOf(screen).getNextStartedActivity().getStringExtra("productId"));
    }
}
