/*
 * Opens the profile screen for a fresh customer whose id, name, email and mobile are first stored
 * in AppPreferences. Each save is checked on both sides: the name stored in preferences and the
 * name the server returns for the customer. The offline case removes the active network before the
 * tap. The screen then refuses with a toast, and the server keeps the registered name.
 */
package com.solmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.ProfileDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J16: profile update from the drawer's profile entry; the offline path of a screen that sends. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsActivityTest {

    private JSONObject customer;
    private ProfileDetailsActivity screen;
    private EditText name;

    @Before
    public void openAsStoredUser() throws Exception {
        customer = ShopServer.newCustomer();
        AppPreferences.INSTANCE.setUserId(customer.getString("customer_id"));
        AppPreferences.INSTANCE.setUserName(customer.getString("customer_name"));
        AppPreferences.INSTANCE.setUserEmail(customer.getString("customer_email"));
        AppPreferences.INSTANCE.setUserMobile(customer.getString("customer_mobile"));
        screen = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        // The name is typed into the view with id edAddress.
        name = screen.findViewById(R.id.edAddress);
    }

    private String nameAtStandIn() throws Exception {
        return ShopServer.get("getcustomerdata/" + customer.getString("customer_id"))
                .getJSONObject("CustomerData").getJSONObject("Data").getString("customer_name");
    }

    @Test
    public void emptyNameIsRefusedAndAChangeIsStored() throws Exception {
        // The mobile field is filled from the stored mobile when the screen opens.
        assertEquals(customer.getString("customer_mobile"),
                ((EditText) screen.findViewById(R.id.edMobilNumber)).getText().toString());
        // A name of spaces only counts as empty, so the save is refused and the screen stays open.
        name.setText("  ");
        screen.findViewById(R.id.btnProfile).performClick();
        assertEquals("Please enter Name.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        name.setText("Renamed User");
        screen.findViewById(R.id.btnProfile).performClick();
        ShopServer.waitFor(screen::isFinishing);
        assertEquals("Renamed User", AppPreferences.INSTANCE.getUserName());
        assertEquals("Renamed User", nameAtStandIn());
    }

    @Test
    public void offlineShowsNetworkErrorAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check fail, so the tap answers
        // with a toast alone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        name.setText("Offline Name");
        screen.findViewById(R.id.btnProfile).performClick();
        assertEquals("Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
        // The name is still Test User, the one ShopServer.newCustomer registered.
        assertEquals("Test User", nameAtStandIn());
    }
}
