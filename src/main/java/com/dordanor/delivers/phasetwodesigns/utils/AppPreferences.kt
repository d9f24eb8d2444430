/*
 * Keeps the signed-in user's profile, location and delivery choices in one private
 * SharedPreferences file so any screen can read or change them through plain properties. init must
 * run first to open the file; every getter then reads straight from it, and every setter opens an
 * editor, writes one key and applies it. Reads return the stored value or a fixed default, and
 * logout wipes all keys at once.
 */
package com.dordanor.delivers.phasetwodesigns.utils

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {
    /**
     * File name passed to getSharedPreferences; renaming it opens a new, empty file, so existing
     * installs would lose every saved value.
     */
    private const val NAME = "Sample.txt"
    /**
     * MODE_PRIVATE restricts the file to this app's own user ID.
     */
    private const val MODE = Context.MODE_PRIVATE
    /**
     * Set only by init; touching any property or logout before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences

    /**
     * These key strings are what is written to disk, so changing one orphans the value saved under
     * the old key.
     */
    private val APP_PREF_USER_ID = "user_id"
    private val APP_PREF_USER_NAME = "user_name"
    private val APP_PREF_USER_EMAIL = "user_email"
    private val APP_PREF_USER_PASSWORD = "user_password"
    private val APP_PREF_USER_PHONE_NUMBER = "user_phonenumber"
    private val APP_PREF_USER_LATITUDE = "latitude"
    private val APP_PREF_USER_LONGITUDE = "longitude"
    private val APP_PREF_USER_ADDRESS = "address"
    private val APP_PREF_USER_FLAT_DETAILS = "flat_details"
    private val APP_PREF_USER_AREA = "area"
    private const val APP_PREF_USER_CITY = "city"
    private val APP_PREF_USER_DELIVERY_ADDRESS_ID = "delivery_address_id"
    private val APP_PREF_USER_DELIVERY_TYPE = "delivery_type"
    private const val APP_PREF_USER_ORDER_ID = "order_id"
    private val APP_PREF_USER_REFFERALCODE = "referral_code"
    private val APP_PREF_USER_ADDRESS_CHECK_OUT = "userFullAddress"
    private val APP_PREF_USER_TAG_LOCATION = "userTagLocation"
    private val APP_PREF_USER_DELIVERY_PINCODE = "DELIVERYPINCODE"
    private val APP_PREF_USER_NAME_DELIVERY = "userNameDelivery"
    private val APP_PREF_USER_MOBILE_DELIVERY = "userMobileDelivery"

    /**
     * Opens one editor, lets the caller queue any number of changes on it, then applies them all
     * together as a single batch.
     */
    private fun edit(sharedPreferences: SharedPreferences, operation: (SharedPreferences.Editor) -> Unit) {
        val editor = sharedPreferences.edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Clears every key in the file, including location, address and delivery fields, so all
     * getters fall back to their defaults afterwards.
     */
    fun logout() {
        edit(preferences) { it.clear() }
    }

    /**
     * Call once, typically from the application context, before any other member is used.
     */
    @JvmStatic
    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }

    /**
     * Getters return an empty string rather than null when the key is absent; with Android's
     * editor, setting null removes the key, so the next read also gives an empty string.
     */
    var userId: String?
        get() = preferences.getString(APP_PREF_USER_ID, "")
        set(value) {
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // read right after this setter already sees the new value.
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_ID, value)
            editor.apply()
        }

    var userName: String?
        get() = preferences.getString(APP_PREF_USER_NAME, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_NAME, value)
            editor.apply()
        }

    var userEmail: String?
        get() = preferences.getString(APP_PREF_USER_EMAIL, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_EMAIL, value)
            editor.apply()
        }

    var userPassword: String?
        get() = preferences.getString(APP_PREF_USER_PASSWORD, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_PASSWORD, value)
            editor.apply()
        }

    var userMobile: String?
        get() = preferences.getString(APP_PREF_USER_PHONE_NUMBER, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_PHONE_NUMBER, value)
            editor.apply()
        }

    /**
     * Defaults to 0f when unset, so a stored 0.0 cannot be told apart from no location.
     */
    var latitude: Float
        get() = preferences.getFloat(APP_PREF_USER_LATITUDE, 0f)
        set(value) {
            val editor = preferences.edit()
            // Stored as a 32-bit float: for values between 64 and 128, such as 77.5946, steps are
            // about 0.0000076 degrees, so extra digits of a Double are rounded off.
            editor.putFloat(APP_PREF_USER_LATITUDE, value)
            editor.apply()
        }

    var longitude: Float
        get() = preferences.getFloat(APP_PREF_USER_LONGITUDE, 0f)
        set(value) {
            val editor = preferences.edit()
            // Same Float storage and 0f default as latitude; the two are saved by separate apply
            // calls.
            editor.putFloat(APP_PREF_USER_LONGITUDE, value)
            editor.apply()
        }

    var address: String?
        get() = preferences.getString(APP_PREF_USER_ADDRESS, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_ADDRESS, value)
            editor.apply()
        }

    var flatDetails: String?
        get() = preferences.getString(APP_PREF_USER_FLAT_DETAILS, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_FLAT_DETAILS, value)
            editor.apply()
        }

    var area: String?
        get() = preferences.getString(APP_PREF_USER_AREA, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_AREA, value)
            editor.apply()
        }

    var deliveryAddressId: String?
        get() = preferences.getString(APP_PREF_USER_DELIVERY_ADDRESS_ID, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_DELIVERY_ADDRESS_ID, value)
            editor.apply()
        }
    /**
     * Reads and writes the key referral_code.
     */
    var referral_code: String?
        get() = preferences.getString(APP_PREF_USER_REFFERALCODE, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_REFFERALCODE, value)
            editor.apply()
        }
    /**
     * Saved under its own key, separate from address, flatDetails and area, so updating those does
     * not change this value.
     */
    var userFullAddress: String?
        get() = preferences.getString(APP_PREF_USER_ADDRESS_CHECK_OUT, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_ADDRESS_CHECK_OUT, value)
            editor.apply()
        }

    var userTagLocation: String?
        get() = preferences.getString(APP_PREF_USER_TAG_LOCATION, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_TAG_LOCATION, value)
            editor.apply()
        }

    /**
     * Kept as a String, so leading zeros and any non-digit text are stored exactly as given.
     */
    var userPincode: String?
        get() = preferences.getString(APP_PREF_USER_DELIVERY_PINCODE, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_DELIVERY_PINCODE, value)
            editor.apply()
        }

    var deliveryType: String?
        get() = preferences.getString(APP_PREF_USER_DELIVERY_TYPE, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_DELIVERY_TYPE, value)
            editor.apply()
        }

    /**
     * Separate from userName, so a delivery recipient name can differ from the account name.
     */
    var userNameDelviery: String?
        get() = preferences.getString(APP_PREF_USER_NAME_DELIVERY, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_NAME_DELIVERY, value)
            editor.apply()
        }

    /**
     * Separate from userMobile, and, like every key here, cleared by logout.
     */
    var userMobileDelivery: String?
        get() = preferences.getString(APP_PREF_USER_MOBILE_DELIVERY, "")
        set(value) {
            val editor = preferences.edit()
            editor.putString(APP_PREF_USER_MOBILE_DELIVERY, value)
            editor.apply()
        }
}
