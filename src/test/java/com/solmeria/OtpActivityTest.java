/*
 * Opens the OTP screen for a freshly registered customer after a resend, reads the OTP the shop
 * server printed for that mobile, and types it one digit per box. Filling the last box sends the
 * code with no button, so each test only types and then waits. A correct code stores the user and
 * opens home, while a wrong one leaves the screen open and the stored user id empty.
 */
package com.solmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.HomeActivity;
import com.solmeria.activities.OtpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: the OTP typed one digit per box is checked by the service. */
@RunWith(RobolectricTestRunner.class)
public class OtpActivityTest {

    private OtpActivity otpScreen;

    /** A new customer who has been sent an OTP, and the OTP screen opened for that mobile. */
    private String openForNewCustomer(JSONObject customer) throws Exception {
        String mobile = customer.getString("customer_mobile");
        // The resend must come before lastOtp is read, since lastOtp takes the last OTP line
        // printed for this mobile.
        ShopServer.post("resendotp", "mobile", mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class)
                .putExtra("mobileNumber", mobile);
        otpScreen = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        return ShopServer.lastOtp(mobile);
    }

    private void type(int box, String text) {
        ((EditText) otpScreen.findViewById(box)).setText(text);
    }

    /**
     * Needs an OTP of at least four characters; a shorter one makes substring throw.
     */
    private void typeAll(String otp) {
        type(R.id.edOne, otp.substring(0, 1));
        type(R.id.edTwo, otp.substring(1, 2));
        type(R.id.edThree, otp.substring(2, 3));
        type(R.id.edFour, otp.substring(3, 4));
    }

    @Test
    public void printedOtpLogsInAndOpensHome() throws Exception {
        JSONObject customer = ShopServer.newCustomer();
        typeAll(openForNewCustomer(customer));
        ShopServer.waitFor(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(customer.getString("customer_id"), AppPreferences.INSTANCE.getUserId());
        assertTrue(otpScreen.isFinishing());
    }

    @Test
    public void sendsOnlyWhenFourBoxesHoldDigitsAndWrongOtpStays() throws Exception {
        // The wrong code is four ones, or four twos when the real OTP is 1111, so it never matches
        // by chance.
        String wrong = openForNewCustomer(ShopServer.newCustomer()).equals("1111") ? "2222" : "1111";
        type(R.id.edOne, "1");
        type(R.id.edTwo, "1");
        type(R.id.edThree, "1");
        assertNull(ShadowDialog.getLatestDialog());
        // A space in the last box is not a digit, so still no dialog appears.
        type(R.id.edFour, " ");
        assertNull(ShadowDialog.getLatestDialog());

        typeAll(wrong);
        ShopServer.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        assertFalse(otpScreen.isFinishing());
        assertEquals("", AppPreferences.INSTANCE.getUserId());
    }
}
