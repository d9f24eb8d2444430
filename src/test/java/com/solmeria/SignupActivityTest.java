/*
 * Reaches sign up the way a user does, through the login screen's link, then fills all five form
 * fields and taps sign up. Local checks on the email format and the matching passwords answer with
 * a toast before anything is sent. A mobile the server already knows comes back as an alert, and a
 * fresh mobile ends on home with the new customer's id stored.
 */
package com.solmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.HomeActivity;
import com.solmeria.activities.LoginActivity;
import com.solmeria.activities.SignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J4: sign up, opened from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    private SignupActivity signup;

    /**
     * The login link's intent is checked and reused to build the sign up screen, so a broken link
     * fails here first.
     */
    private void openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvSignup).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), intent.getComponent().getClassName());
        signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    /**
     * The name is always New User; only the fields the tests vary are parameters.
     */
    private void submit(String email, String mobile, String password, String confirm) {
        ((EditText) signup.findViewById(R.id.edName)).setText("New User");
        ((EditText) signup.findViewById(R.id.edEmail)).setText(email);
        ((EditText) signup.findViewById(R.id.edPhoneNumber)).setText(mobile);
        ((EditText) signup.findViewById(R.id.edPassword)).setText(password);
        ((EditText) signup.findViewById(R.id.edConfirmPwd)).setText(confirm);
        signup.findViewById(R.id.bt_signup).performClick();
    }

    @Test
    public void validFormStoresUserAndOpensHome() throws Exception {
        openFromLogin();
        String mobile = ShopServer.newMobile();
        submit("new@example.org", mobile, "pw1", "pw1");
        ShopServer.waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        // The stored user id is looked up on the server, and its mobile must be the one just
        // typed, which ties the saved id to this registration.
        String stored = ShopServer.get("getcustomerdata/" + AppPreferences.INSTANCE.getUserId())
                .getJSONObject("CustomerData").getJSONObject("Data").getString("customer_mobile");
        assertEquals(mobile, stored);
    }

    @Test
    public void refusesBadEmailDifferentPasswordsAndRegisteredMobile() {
        openFromLogin();
        submit("new.example.org", ShopServer.newMobile(), "pw1", "pw1");
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        submit("new@example.org", ShopServer.newMobile(), "pw1", "pw2");
        assertEquals("Please enter password and confirm password same", ShadowToast.getTextOfLatestToast());
        // The progress dialog is an AlertDialog too, so having none yet shows neither refused form
        // started a request.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        submit("new@example.org", "9876543210", "pw1", "pw1");
        // AppUtils' progress dialog is an AlertDialog too: wait for the answer's alert.
        ShopServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The message comes from the server's answer, and the screen stays put with no activity
        // started.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile number already registered", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }
}
