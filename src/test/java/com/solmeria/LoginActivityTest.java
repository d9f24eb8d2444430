/*
 * Robolectric tests for the login screen: a registered number sends an OTP and opens OtpActivity
 * with that number, while empty, short and unregistered numbers are refused. send types a number
 * and taps the button. The service's answer arrives asynchronously, so its effects are awaited
 * with ShopServer.waitFor.
 */
package com.solmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solmeria.activities.LoginActivity;
import com.solmeria.activities.OtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: login by mobile number asks the service for an OTP and opens the OTP screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Screen under test, built inside each test and read by send.
     */
    private LoginActivity login;

    private void send(String mobile) {
        ((EditText) login.findViewById(R.id.edMobileNumber)).setText(mobile);
        login.findViewById(R.id.btSendOtp).performClick();
    }

    @Test
    public void sendsOtpAndOpensOtpScreenWithTheNumber() throws Exception {
        String mobile = ShopServer.newCustomer().getString("customer_mobile");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        send(mobile);
        // peekNextStartedActivity leaves the intent in place, so it can be awaited and then taken
        // with getNextStartedActivity.
        ShopServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent otp = shadowOf(login).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(mobile, otp.getStringExtra("mobileNumber"));
        // A recorded OTP for the number shows that the service was asked to send one.
        assertNotNull(ShopServer.lastOtp(mobile));
    }

    @Test
    public void refusesEmptyShortAndUnregisteredNumbers() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        send("");
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        send("98765");
        // Five digits are refused locally, and the toast asks for 10 digits.
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        // No dialog shows for the two local refusals.
        assertNull(ShadowDialog.getLatestDialog());

        // A number with no customer behind it; the expected toast quotes it.
        String unknown = ShopServer.newMobile();
        send(unknown);
        String text = "Mobile number " + unknown + " is not registered";
        ShopServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // An unregistered number opens no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
