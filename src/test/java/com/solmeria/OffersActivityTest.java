/*
 * Opens the offers list for a freshly logged-in customer and checks the second offer's name and
 * discount strip. It then drives that row's add, plus and minus buttons, waiting for each answer
 * to reach the cart bar total.
 */
package com.solmeria;

import static com.solmeria.Screens.row;
import static com.solmeria.Screens.tapAndWait;
import static com.solmeria.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.activities.OffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: the offers list (opened from the home offers header) with its cart actions. */
@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    @Test
    public void offersListAddsAndChangesQuantityWithCartBar() throws Exception {
        String customer = Screens.login();
        OffersActivity screen = Robolectric.buildActivity(OffersActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_viewall);
        View kiwi = row(list, 1);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Green Kiwi", text(kiwi, R.id.tv_productName));
        assertEquals("15 % OFF", text(kiwi, R.id.tvPercentageStrip));

        TextView total = screen.findViewById(R.id.tv_rupees);
        // The first add puts one unit in at Rs 102. Plus doubles it to 204, and minus brings it
        // back to 102, leaving one item.
        tapAndWait(kiwi.findViewById(R.id.addButton), total, "Rs 102");
        tapAndWait(kiwi.findViewById(R.id.addButtonCard), total, "Rs 204");
        tapAndWait(kiwi.findViewById(R.id.deleteButtonCard), total, "Rs 102");
        assertEquals("1\nItem", text(screen, R.id.tv_itemcount));
        assertEquals("1", text(kiwi, R.id.tvQuantivity));

        // the kiwi left the cart elsewhere: the refused removal changes nothing on the row
        Screens.refusedRemoval(kiwi, customer, "3");
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.plus_layout).getVisibility());
    }
}
