/*
 * Pins down the AppUtils helpers for prices, title case, integer parsing, dates, elapsed minutes
 * and user-id URLs, each with a normal input and with inputs that fall back to a default or come
 * back unchanged.
 */
package com.solmeria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The price, text, number and date rules that the product lists, cart and orders rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Before
    public void usLocale() {
        // Month names and AM/PM in the date checks depend on the default locale.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void pricesRoundDiscountsAndDropFractions() {
        assertEquals(225, AppUtils.getDiscountPrice(250, 10));
        // 99.5 less 15% is 84.575, and it comes back as 85, so the result is rounded rather than
        // cut.
        assertEquals(85, AppUtils.getDiscountPrice(99.5, 15));
        Context context = RuntimeEnvironment.getApplication();
        String rs = context.getString(com.solmeria.R.string.rs);
        // 199.99 shows as Rs 199, while text that is not a number is kept as it is after the
        // prefix.
        assertEquals(rs + " 199", AppUtils.getProductPrice(context, "199.99"));
        assertEquals(rs + " n/a", AppUtils.getProductPrice(context, "n/a"));
    }

    @Test
    public void titleCaseKeepsWhitespaceAndNull() {
        assertEquals("Hello  World", AppUtils.toTitleCase("hELLO  wORLD"));
        assertNull(AppUtils.toTitleCase(null));
    }

    @Test
    public void onlyPlainDigitStringsConvert() {
        assertEquals(42, AppUtils.convertStringInt("42"));
        // A negative value, a decimal, an empty string, null, and a value above the int maximum of
        // 2147483647 all give 0.
        for (String bad : new String[]{"-5", "1.5", "", "99999999999", null}) {
            assertEquals(bad, 0, AppUtils.convertStringInt(bad));
        }
    }

    @Test
    public void datesFormatOrComeBackUnchanged() {
        assertEquals("March 14, 2025", AppUtils.dateConverter("2025-03-14 10:30:00"));
        assertEquals("14 Mar, 2025 10:30 AM", AppUtils.dateConverterTime("2025-03-14 10:30:00"));
        // Dates not in yyyy-MM-dd HH:mm:ss form come back as given.
        assertEquals("14/03/2025", AppUtils.dateConverter("14/03/2025"));
        assertEquals("yesterday", AppUtils.dateConverterTime("yesterday"));
    }

    @Test
    public void timeDifferenceIsWholeMinutesOrMinusOne() {
        String past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - (125 * 60 + 30) * 1000L));
        assertEquals(125, AppUtils.getTimeDifference(past));
        assertEquals(-1, AppUtils.getTimeDifference("not a date"));
    }

    @Test
    public void userIdIsAppendedOnlyWhenStored() {
        // Relies on no user id being stored when the test starts, in which case the URL stays as
        // given.
        assertEquals("http://host/getcart", AppUtils.appandUserId("http://host/getcart"));
        AppPreferences.INSTANCE.setUserId("7");
        assertEquals("http://host/getcart/7", AppUtils.appandUserId("http://host/getcart"));
    }
}
