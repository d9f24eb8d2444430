/*
 * Robolectric tests cover the home screen (banners with their dots, category tiles, offers,
 * per-category product rows, the cart bar and the variant popup) plus the category destinations
 * and the drawer's entries, including log out. HomeDestinationsTest reuses the static helpers
 * here. openHome stores a customer id in AppPreferences and then builds HomeActivity. drawer fires
 * a NavigationView menu item, and destination idles the main looper before reading the nav
 * controller's current destination. started consumes the next started activity and returns its
 * class name. Names, counts and prices checked here are the ones the shop service serves through
 * ShopServer.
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
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.android.material.navigation.NavigationView;
import com.solmeria.activities.HomeActivity;
import com.solmeria.activities.LoginActivity;
import com.solmeria.activities.MyCartActivity;
import com.solmeria.activities.MyDeliveryAddressesActivity;
import com.solmeria.activities.ProfileDetailsActivity;
import com.solmeria.activities.ViewAllActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J5 home, J6 all categories, J7 a category's subcategories, J21 log out and the drawer's other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** HomeActivity for this customer, as the splash or the login opens it. */
    static HomeActivity openHome(String customerId) {
        // The id goes into AppPreferences before the activity is built, so the screen starts with
        // that customer already set.
        AppPreferences.INSTANCE.setUserId(customerId);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static HomeActivity openHome() throws Exception {
        // Registers a new customer through the service, so each test using this overload gets its
        // own cart.
        return openHome(ShopServer.newCustomer().getString("customer_id"));
    }

    /**
     * performIdentifierAction runs the item's action as a tap would, without opening the drawer;
     * flag 0 asks for no extra behaviour.
     */
    static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The destination shown once the navigation's fragment transaction has run. */
    static int destination(HomeActivity home) {
        // Without this idle, the pending fragment transaction has not run yet and the previous
        // destination would be returned.
        shadowOf(Looper.getMainLooper()).idle();
        return Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive launches; if nothing was started, the chained calls throw.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static int dotColor(ViewGroup dots, int i) {
        // Returns the fill colour of dot i; it expects each dot to be an ImageView holding a
        // GradientDrawable and fails with ClassCastException otherwise.
        return ((GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void homeShowsBannersCategoriesRowsOffersAndTheCartBarAfterAdds() throws Exception {
        HomeActivity home = openHome();
        ViewPager banners = home.findViewById(R.id.viewPager);
        // The adapter is set only once the service's banners arrive, so both null and a count of 3
        // are awaited.
        ShopServer.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // Three seconds of main-looper time move the slider from banner 0 to banner 1, and the
        // dots follow: dot 0 grey, dot 1 green.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banners.getCurrentItem());
        ViewGroup dots = home.findViewById(R.id.SliderDots);
        assertEquals(home.getColor(R.color.light_grey), dotColor(dots, 0));
        assertEquals(home.getColor(R.color.green), dotColor(dots, 1));
        assertEquals("Fruits", text(row(home.findViewById(R.id.categoriesRecyclerview), 0), R.id.tv_name));
        assertEquals("Shimla Apple", text(row(home.findViewById(R.id.offers_recyclerview), 0), R.id.tv_productName));
        View fruits = row(home.findViewById(R.id.categoriesWiseRecyclerview), 0);
        assertEquals("Fruits", text(fruits, R.id.categoryTitle));

        View cartBar = home.findViewById(R.id.check_out_layout);
        // The cart bar stays hidden while this new customer's cart is empty.
        assertEquals(View.GONE, cartBar.getVisibility());
        row(fruits.findViewById(R.id.productsRecyclerView), 0).findViewById(R.id.addButton).performClick();
        ShopServer.waitFor(() -> cartBar.getVisibility() == View.VISIBLE);
        // One line gives the singular "1\nItem"; two give "2\nItems" below.
        assertEquals("1\nItem", text(home, R.id.tv_itemcount));
        assertEquals("Rs 144", text(home, R.id.tv_rupees));

        // rice comes in three packs: its row opens the variant popup, which adds the 5 kg pack
        View staples = row(home.findViewById(R.id.categoriesWiseRecyclerview), 2);
        row(staples.findViewById(R.id.productsRecyclerView), 0).findViewById(R.id.llQuantitiyMore).performClick();
        ShopServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.itemsList) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The total goes from Rs 144 to Rs 892, so the pack in popup row 1 adds 892 − 144 = 748.
        row(popup.findViewById(R.id.itemsList), 1).findViewById(R.id.addButton).performClick();
        ShopServer.waitFor(() -> text(home, R.id.tv_itemcount).equals("2\nItems"));
        assertEquals("Rs 892", text(home, R.id.tv_rupees));
        popup.findViewById(R.id.tvViewDetails).performClick();
        // View details launches the product screen with productId "9", the rice shown in the
        // popup.
        assertEquals("9", shadowOf(home).getNextStartedActivity().getStringExtra("productId"));

        // The checkout part of the cart bar opens MyCartActivity.
        home.findViewById(R.id.ll_checkoutButton).performClick();
        assertEquals(MyCartActivity.class.getName(), started(home));
    }

    /** The row shows this subcategory, and tapping its clickable part opens the subcategory's products. */
    private static void assertOpensProducts(HomeActivity home, View row, int clickable, String id, String name) {
        assertEquals(name, text(row, R.id.tvCategoryName));
        row.findViewById(clickable).performClick();
        // The intent must carry categoryId, categoryType "sub_category" and categoryName for the
        // ViewAllActivity listing.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewAllActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(id, list.getStringExtra("categoryId"));
        assertEquals("sub_category", list.getStringExtra("categoryType"));
        assertEquals(name, list.getStringExtra("categoryName"));
    }

    /**
     * View all navigates to the categories destination, where a category's header must be tapped
     * before its subcategory rows are reached.
     */
    @Test
    public void viewAllListsCategoriesWithSubcategoriesAndOpensASubcategorysProducts() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.rl_viewall).performClick();
        assertEquals(R.id.nav_categories, destination(home));
        View fruits = row(home.findViewById(R.id.my_recycler_view), 0);
        assertEquals("Fruits", text(fruits, R.id.tvCategoryName));
        fruits.findViewById(R.id.list_header_layout).performClick();
        View fresh = row(fruits.findViewById(R.id.subCategoriesRecyclerView), 0);
        // In this list, the clickable part of a subcategory row is ll_subCatRow, and Fresh Fruits
        // has id "11".
        assertOpensProducts(home, fresh, R.id.ll_subCatRow, "11", "Fresh Fruits");
    }

    @Test
    public void categoryTileOpensItsSubcategoriesThenTheirProducts() throws Exception {
        HomeActivity home = openHome();
        // Tile 1 is Vegetables, and tapping its image navigates to the subcategories destination
        // titled with the category name.
        row(home.findViewById(R.id.categoriesRecyclerview), 1).findViewById(R.id.iv_image).performClick();
        assertEquals(R.id.nav_sub_categories, destination(home));
        assertEquals("Vegetables", text(home, R.id.tvTitle));
        RecyclerView subcategories = home.findViewById(R.id.my_recycler_view);
        View root = row(subcategories, 1);
        // Vegetables has two subcategories. The second, Root Vegetables with id "22", opens from
        // its header layout, unlike the ll_subCatRow used in the categories list.
        assertEquals(2, subcategories.getAdapter().getItemCount());
        assertOpensProducts(home, root, R.id.list_header_layout, "22", "Root Vegetables");
    }

    @Test
    public void drawerOpensProfileAndAddressesAndLogoutReturnsToLogin() throws Exception {
        HomeActivity home = openHome();
        drawer(home, R.id.nav_profile);
        // started consumes each intent, so the profile and addresses launches are checked in turn.
        assertEquals(ProfileDetailsActivity.class.getName(), started(home));
        drawer(home, R.id.nav_addresses);
        assertEquals(MyDeliveryAddressesActivity.class.getName(), started(home));

        drawer(home, R.id.nav_logout);
        // Log out empties the stored user id rather than leaving the old one.
        assertEquals("", AppPreferences.INSTANCE.getUserId());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK together with home finishing leaves login as the only screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
    }
}
