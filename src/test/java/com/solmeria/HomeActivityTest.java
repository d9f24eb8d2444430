package com.solmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.RecyclerView;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.android.material.navigation.NavigationView;
import com.solmeria.activities.HomeActivity;
import com.solmeria.activities.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5 home and J21 log out, from HomeActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeShowsCategoriesAndLogoutReturnsToLogin() throws Exception {
        JSONObject customer = ShopServer.newCustomer();
        AppPreferences.INSTANCE.setUserId(customer.getString("customer_id"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.categoriesRecyclerview);
        ShopServer.waitFor(() -> categories != null && categories.getAdapter() != null
                && categories.getAdapter().getItemCount() > 0);

        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("", AppPreferences.INSTANCE.getUserId());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
