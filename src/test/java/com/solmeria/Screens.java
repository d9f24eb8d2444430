package com.solmeria;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import org.robolectric.shadows.ShadowToast;

/** Small steps the screen tests share: a fresh stored user, list rows, taps that wait for an answer. */
final class Screens {

    private Screens() {
    }

    /** Registers a fresh customer at the stand-in and stores it as the logged-in user; returns its id. */
    static String login() throws Exception {
        String id = ShopServer.newCustomer().getString("customer_id");
        AppPreferences.INSTANCE.setUserId(id);
        return id;
    }

    /** The row view at a position, once the list shows at least that many rows. */
    static View row(RecyclerView list, int position) {
        ShopServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps, then waits until the answer has put the expected text into the view. */
    static void tapAndWait(View button, TextView shown, String expected) {
        button.performClick();
        ShopServer.waitFor(() -> expected.equals(shown.getText().toString()));
    }

    /** The product left the customer's cart elsewhere; the row's minus is tapped and the service refuses it. */
    static void refusedRemoval(View row, String customerId, String productId) throws Exception {
        ShopServer.post("addcart", "customerid", customerId, "productid", productId, "delete", "delete");
        row.findViewById(R.id.deleteButtonCard).performClick();
        ShopServer.waitFor(() -> "Product is not in the cart".equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
