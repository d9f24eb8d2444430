/*
 * Makes the toolbar the action bar and ties both it and the drawer's NavigationView to the
 * NavController of nav_host_fragment. The drawer listener starts separate activities for profile,
 * addresses and logout, and passes every other item to NavigationUI to move within the graph. Up
 * presses go through the same AppBarConfiguration, so both paths agree on which screens are top
 * level.
 */
package com.solmeria.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.solmeria.R;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

/**
 * Hosts the home screens (navigation graph mobile_navigation) behind a toolbar and a drawer.
 */
public class HomeActivity extends AppCompatActivity {

    private AppBarConfiguration mAppBarConfiguration;
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // On these top-level destinations the toolbar shows the drawer icon instead of an Up
        // arrow.
        mAppBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_categories,
                R.id.nav_search, R.id.nav_my_orders, R.id.nav_wallet, R.id.nav_referal,
                R.id.nav_notifications, R.id.nav_support, R.id.nav_terms)
                .setOpenableLayout(drawer)
                .build();
        // Only works after setContentView, because the host fragment comes from activity_home.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // This replaces the listener that setupWithNavController installed, which is why other
        // items must be handed to onNavDestinationSelected here.
        navigationView.setNavigationItemSelectedListener(item -> {
            drawer.closeDrawers();
            if (item.getItemId() == R.id.nav_profile) {
                startActivity(new Intent(this, ProfileDetailsActivity.class));
            } else if (item.getItemId() == R.id.nav_addresses) {
                startActivity(new Intent(this, MyDeliveryAddressesActivity.class));
            } else if (item.getItemId() == R.id.nav_logout) {
                AppPreferences.INSTANCE.logout();
                Intent intent = new Intent(this, LoginActivity.class);
                // Clearing the task drops this screen and all below it, so Back from login cannot
                // return into the signed-out app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // The result tells the view whether to mark the item as selected; it is false when
                // no destination matches the item.
                return NavigationUI.onNavDestinationSelected(item, navController);
            }
            return true;
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Falls back to the default Up handling when the NavController has nothing to go up to.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }
}
