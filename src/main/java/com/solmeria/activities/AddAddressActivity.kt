/*
 * Provides a form screen that either adds a new customer address or edits an existing one, with
 * the mode chosen by the "via" intent extra. In edit mode onCreate fills the fields from intent
 * extras and shows the update button; otherwise only the save button is visible. Tapping a Home,
 * Work or Other view stores the choice in tag_loc, which both submit handlers read. Each submit
 * handler checks the fields in a fixed order and then calls callAddAddressApi or
 * callUpdateAddressApi. These post the form through VolleyRequest and, on a "200" status, may
 * store the result in AppPreferences as the delivery address before finishing with RESULT_OK.
 */
package com.solmeria.activities

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.VolleyError
import com.solmeria.R
import com.solmeria.customfonts.EditTextRegular
import com.solmeria.customfonts.TextViewRegular
import com.solmeria.utils.AppUtils
import com.solmeria.volley.APIService
import com.solmeria.volley.VolleyRequest
import com.solmeria.volley.VolleyResponceCallBackListener
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences

import org.json.JSONObject

/**
 * Holds the address being added or edited in its fields, plus latitude and longitude taken from
 * the launching intent, so that the click listeners and the two API methods share them.
 */
class AddAddressActivity : AppCompatActivity() {
    /**
     * Id of the address under edit, copied from the "addressId" extra only in edit mode and sent
     * as "addressid" by callUpdateAddressApi; it stays empty in add mode.
     */
    var addressId = ""
    /**
     * Selected tag, "Home", "Work" or "Other" when set by a tag click; an empty value makes both
     * submit handlers stop with "Please select Taglocation".
     */
    var tag_loc = ""
    /**
     * Set to true in edit mode and false in add mode by onCreate.
     */
    var updateAddressFlag = false
    /**
     * Coordinates read from the intent with a 0.0 default when the extra is missing; both API
     * methods send them as strings, so a missing extra is sent as "0.0".
     */
    var latitude = 0.0
    var longitude = 0.0

    /**
     * Binds the views, reads every extra, sets up the chosen mode and attaches all click
     * listeners; no request is sent until a submit button is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        val bt_saveaddress = findViewById<Button>(R.id.bt_saveaddress)
        val bt_updateaddress: Button = findViewById(R.id.bt_updateaddress)
        val et_flatdetails = findViewById<EditText>(R.id.et_flatdetails)
        val et_society = findViewById<EditText>(R.id.et_society)
        val et_landMarkLocalityCity = findViewById<EditText>(R.id.et_landMarkLocalityCity)
        val location_text = findViewById<TextView>(R.id.location_text)
        val tvHome = findViewById<TextView>(R.id.tv_home)
        val tvWork = findViewById<TextView>(R.id.tv_work)
        val tvOther = findViewById<TextView>(R.id.tv_other)
        val rlHeader = findViewById<RelativeLayout>(R.id.rl_header)
        // Only the exact value "via_add_edit" selects edit mode; any other value or none means add
        // mode.
        val via = intent.getStringExtra("via")
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)
        // This local value shadows the addressId field and reaches it only through the assignment
        // in the edit branch.
        val addressId = intent.getStringExtra("addressId")
        val fullName = intent.getStringExtra("fullName")
        val mobileNumber = intent.getStringExtra("mobileNumber")
        val altMobileNumber = intent.getStringExtra("altMobileNumber")
        val pincode = intent.getStringExtra("pincode")
        val customer_location = intent.getStringExtra("customer_location")
        val flat_details = intent.getStringExtra("flat_details")
        val society = intent.getStringExtra("society")
        val complete_address = intent.getStringExtra("complete_address")
        val tag_location = intent.getStringExtra("tag_location")
        // In edit mode this text is replaced below by the "customer_location" extra, so "locadd"
        // is what shows only in add mode.
        location_text.text = intent.getStringExtra("locadd")
        val tvChangeBtn = findViewById<TextViewRegular>(R.id.tvChangeBtn)
        // Leaves without calling setResult, so the caller gets RESULT_CANCELED.
        tvChangeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // == is null-safe, so a missing "via" extra opens the screen in add mode.
        if (via == "via_add_edit") {
            // Edit mode needs the "addressId" and "tag_location" extras, because the !! checks
            // below throw a NullPointerException when either is missing.
            updateAddressFlag = true
            this.addressId = addressId!!
            bt_saveaddress.visibility = View.GONE
            bt_updateaddress.visibility = View.VISIBLE
            val edFullName = findViewById<EditTextRegular>(R.id.edFullName)
            edFullName.setText(fullName)
            val edMobileNumber = findViewById<EditTextRegular>(R.id.edMobileNumber)
            edMobileNumber.setText(mobileNumber)
            val edAlterNateMobileNumber = findViewById<EditText>(R.id.edAlterNateMobileNumber)
            edAlterNateMobileNumber.setText(altMobileNumber)
            val ed_Pincode = findViewById<EditText>(R.id.ed_Pincode)
            ed_Pincode.setText(pincode)
            // Replaces the "locadd" text set above, and whatever this view holds at submit time is
            // sent as "location".
            location_text.setText(customer_location)
            // Example: with flat "12B", society "Green Park" and complete address "12B, Green
            // Park, MG Road", the landmark field gets "MG Road". If the address lacks that exact
            // prefix, removePrefix returns it unchanged. A null flat or society becomes the text
            // "null" inside the prefix.
            et_flatdetails.setText(flat_details)
            et_society.setText(society)
            // The stored address starts with the flat and society that are sent again on update,
            // so only the rest goes back into this field.
            et_landMarkLocalityCity.setText(
                complete_address?.removePrefix(flat_details + ", " + society + ", ")
            )
            // tag_loc is set before the styling, so a tag value outside the three handled cases
            // leaves no view highlighted but still passes the empty-tag check on submit.
            tag_loc = tag_location!!
            // Styles the three tag views the same way the matching click listener below does, so
            // exactly one looks selected when the value matches.
            if (tag_location == "Home") {
                tvHome.setTextColor(Color.WHITE)
                tvHome.setBackgroundResource(R.drawable.border_button_bg_2)
                tvWork.setTextColor(Color.parseColor("#4baf91"))
                tvWork.setBackgroundResource(R.drawable.border_button_bg)
                tvOther.setTextColor(Color.parseColor("#4baf91"))
                tvOther.setBackgroundResource(R.drawable.border_button_bg)
            } else if (tag_location == "Work") {
                tvHome.setTextColor(Color.parseColor("#4baf91"))
                tvHome.setBackgroundResource(R.drawable.border_button_bg)
                tvWork.setTextColor(Color.WHITE)
                tvWork.setBackgroundResource(R.drawable.border_button_bg_2)
                tvOther.setTextColor(Color.parseColor("#4baf91"))
                tvOther.setBackgroundResource(R.drawable.border_button_bg)
            } else if (tag_location == "Other") {
                tvHome.setTextColor(Color.parseColor("#4baf91"))
                tvHome.setBackgroundResource(R.drawable.border_button_bg)
                tvWork.setTextColor(Color.parseColor("#4baf91"))
                tvWork.setBackgroundResource(R.drawable.border_button_bg)
                tvOther.setTextColor(Color.WHITE)
                tvOther.setBackgroundResource(R.drawable.border_button_bg_2)
            }
        } else {
            // Add mode starts with tag_loc and addressId both empty, so a tag must be tapped
            // before saving.
            bt_saveaddress.visibility = View.VISIBLE
            bt_updateaddress.visibility = View.GONE
            updateAddressFlag = false
        }

        // Each tag listener sets tag_loc and restyles all three views, so a later tap overrides an
        // earlier one and only the last choice is submitted.
        tvHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tag_loc = "Home"
                tvHome.setTextColor(Color.WHITE)
                tvHome.setBackgroundResource(R.drawable.border_button_bg_2)
                tvWork.setTextColor(Color.parseColor("#4baf91"))
                tvWork.setBackgroundResource(R.drawable.border_button_bg)
                tvOther.setTextColor(Color.parseColor("#4baf91"))
                tvOther.setBackgroundResource(R.drawable.border_button_bg)
            }
        })
        tvWork.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tag_loc = "Work"
                tvHome.setTextColor(Color.parseColor("#4baf91"))
                tvHome.setBackgroundResource(R.drawable.border_button_bg)
                tvWork.setTextColor(Color.WHITE)
                tvWork.setBackgroundResource(R.drawable.border_button_bg_2)
                tvOther.setTextColor(Color.parseColor("#4baf91"))
                tvOther.setBackgroundResource(R.drawable.border_button_bg)
            }
        })
        tvOther.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tag_loc = "Other"
                tvHome.setTextColor(Color.parseColor("#4baf91"))
                tvHome.setBackgroundResource(R.drawable.border_button_bg)
                tvWork.setTextColor(Color.parseColor("#4baf91"))
                tvWork.setBackgroundResource(R.drawable.border_button_bg)
                tvOther.setTextColor(Color.WHITE)
                tvOther.setBackgroundResource(R.drawable.border_button_bg_2)
            }
        })
        // Closing through this icon or the header finishes without a result, just like the change
        // button.
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        rlHeader.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // Checks run in this order: name, mobile, flat, society, remaining address, tag, pincode.
        // The first failure shows a toast and nothing is sent. Name, mobile and pincode are
        // trimmed before the empty check, but flat, society and the remaining address are not, so
        // "  " passes those three.
        bt_updateaddress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val edFullName = findViewById<EditTextRegular>(R.id.edFullName)
                if (TextUtils.isEmpty(edFullName.text.toString().trim())) {
                    Toast.makeText(
                        this@AddAddressActivity,
                        "Please enter Full Name",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val edMobileNumber = findViewById<EditTextRegular>(R.id.edMobileNumber)
                    if (TextUtils.isEmpty(edMobileNumber.text.toString().trim())) {
                        Toast.makeText(
                            this@AddAddressActivity,
                            "Please enter Mobile Number",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // These untrimmed texts are the values passed on, so surrounding spaces
                        // reach the server.
                        val flatDetails = et_flatdetails.text.toString()
                        if (TextUtils.isEmpty(flatDetails)) {
                            Toast.makeText(
                                this@AddAddressActivity,
                                "Please enter Flatdetails",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            val societyName = et_society.text.toString()
                            if (TextUtils.isEmpty(societyName)) {
                                Toast.makeText(
                                    this@AddAddressActivity,
                                    "Please enter Society",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                val cityLandMarkCity = et_landMarkLocalityCity.text.toString()
                                if (TextUtils.isEmpty(cityLandMarkCity)) {
                                    Toast.makeText(
                                        this@AddAddressActivity,
                                        "Please enter Completeaddress",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (tag_loc == "") {
                                    Toast.makeText(
                                        this@AddAddressActivity,
                                        "Please select Taglocation",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else {
                                    val pincode = findViewById<EditText>(R.id.ed_Pincode)
                                    if (TextUtils.isEmpty(pincode.text.toString().trim())) {
                                        Toast.makeText(
                                            this@AddAddressActivity,
                                            "Please enter Pincode",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        // Reads the location shown at submit time, which is the
                                        // "customer_location" extra in edit mode.
                                        val locadd = location_text.text.toString()
                                        val fullName = findViewById<EditTextRegular>(R.id.edFullName)
                                        val mobileNumber = findViewById<EditTextRegular>(R.id.edMobileNumber)
                                        val alternateMobileNumber = findViewById<EditText>(R.id.edAlterNateMobileNumber)
                                        val pincode = findViewById<EditText>(R.id.ed_Pincode)
                                        // The field values are passed untrimmed even though name,
                                        // mobile and pincode were trimmed only for checking.
                                        callUpdateAddressApi(
                                            flatDetails,
                                            societyName,
                                            cityLandMarkCity,
                                            locadd,
                                            tag_loc,
                                            fullName.text.toString(),
                                            mobileNumber.text.toString(),
                                            alternateMobileNumber.text.toString(),
                                            pincode.text.toString()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // Runs the same checks in the same order as the update handler and differs only in the
        // message for the remaining-address field and in the API it calls.
        bt_saveaddress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val flatDetails = et_flatdetails.text.toString()
                val societyName = et_society.text.toString()
                val cityLandMarkCity = et_landMarkLocalityCity.text.toString()
                val edFullName = findViewById<EditTextRegular>(R.id.edFullName)
                if (TextUtils.isEmpty(edFullName.text.toString().trim())) {
                    Toast.makeText(
                        this@AddAddressActivity,
                        "Please enter Full Name",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val edMobileNumber = findViewById<EditTextRegular>(R.id.edMobileNumber)
                    if (TextUtils.isEmpty(edMobileNumber.text.toString().trim())) {
                        Toast.makeText(
                            this@AddAddressActivity,
                            "Please enter Mobile Number",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        if (TextUtils.isEmpty(flatDetails)) {
                            Toast.makeText(
                                this@AddAddressActivity,
                                "Please enter Flatdetails",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            if (TextUtils.isEmpty(societyName)) {
                                Toast.makeText(
                                    this@AddAddressActivity,
                                    "Please enter Society",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                if (TextUtils.isEmpty(cityLandMarkCity)) {
                                    Toast.makeText(
                                        this@AddAddressActivity,
                                        "Please enter Landmark/Locality/City",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (tag_loc == "") {
                                    Toast.makeText(
                                        this@AddAddressActivity,
                                        "Please select Taglocation",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else {
                                    // The pincode is only checked for being blank; its length and
                                    // digits are not checked here.
                                    val pincode = findViewById<EditText>(R.id.ed_Pincode)
                                    if (TextUtils.isEmpty(pincode.text.toString().trim())) {
                                        Toast.makeText(
                                            this@AddAddressActivity,
                                            "Please enter Pincode",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        val locadd = location_text.text.toString()
                                        val edFullName = findViewById<EditTextRegular>(R.id.edFullName)
                                        val edMobileNumber = findViewById<EditTextRegular>(R.id.edMobileNumber)
                                        val edAlterNateMobileNumber = findViewById<EditText>(R.id.edAlterNateMobileNumber)
                                        val ed_Pincode = findViewById<EditText>(R.id.ed_Pincode)
                                        callAddAddressApi(
                                            flatDetails,
                                            societyName,
                                            cityLandMarkCity,
                                            locadd,
                                            tag_loc,
                                            edFullName.text.toString(),
                                            edMobileNumber.text.toString(),
                                            edAlterNateMobileNumber.text.toString(),
                                            ed_Pincode.text.toString()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Posts a new address for the user in AppPreferences.userId. On a "200" status it may save the
     * returned address as the delivery address, then finishes with RESULT_OK. On any other status
     * it shows the server text and stays open.
     */
    private fun callAddAddressApi(
        flatdetails: String,
        society: String,
        cityLandMarkCity: String,
        locadd: String,
        tag_loc: String,
        name: String,
        mobile: String,
        alternateMobile: String,
        pincode: String
    ) {
        // With no connection the method returns before the progress dialog opens, so there is
        // nothing to dismiss.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this)
            return
        }
        // Both callbacks below dismiss this dialog.
        AppUtils.displayProgressDialog(this, "Adding Address...")
        val params: MutableMap<String, String> = HashMap()
        params["customerid"] = AppPreferences.userId + ""
        params["socity"] = society
        params["taglocation"] = tag_loc
        params["flatdetails"] = flatdetails
        params["location"] = locadd
        // Double.toString gives forms such as "0.0" or "12.9716".
        params["latitude"] = latitude.toString()
        params["longitude"] = longitude.toString()
        // Joins the parts with ", ". Example: "12B", "Green Park" and "MG Road" become "12B, Green
        // Park, MG Road", the same prefix that onCreate strips in edit mode.
        params["address"] = flatdetails + ", " + society + ", " + cityLandMarkCity
        params["name"] = name
        params["mobile"] = mobile
        params["alternatemobile"] = alternateMobile
        params["pincode"] = pincode
        VolleyRequest.sendPostReq(params, APIService.addaddress_api,
            object : VolleyResponceCallBackListener {
                override fun onResponse(response: String) {
                    // Dismissing before parsing removes the dialog even if the JSON calls below
                    // throw.
                    AppUtils.dismissProgressDialog()
                    // The body must hold an "AddAddress" object with "StatusCode" and
                    // "StatusText". getJSONObject and getString throw JSONException when a key is
                    // missing, and nothing here catches it.
                    val jsonObject = JSONObject(response)
                    val addAddress = jsonObject.getJSONObject("AddAddress")
                    val statusCode = addAddress.getString("StatusCode")
                    val statusText = addAddress.getString("StatusText")
                    // The status is compared as the string "200", so a numeric 200 is matched only
                    // because getString converts it to its text form.
                    if (statusCode == "200") {
                        // The new address becomes the delivery address only when none is stored yet
                        if (TextUtils.isEmpty(AppPreferences.deliveryAddressId)) {
                            val dataObj = addAddress.getJSONObject("Data")
                            val customerCompleteAddress = dataObj.getString("customer_completeaddress")
                            // These values are discarded, but getString still throws when a key is
                            // missing, so the "Data" object must contain them.
                            dataObj.getString("customer_flatdetails")
                            dataObj.getString("customer_location")
                            dataObj.getString("customer_taglocation")
                            val addressId = dataObj.getString("address_id")
                            val locationPincode = dataObj.getString("location_pincode")
                            val customerName = dataObj.getString("customer_name")
                            val customerMobile = dataObj.getString("customer_mobile")
                            AppPreferences.area = customerCompleteAddress
                            // The flat details come from the form argument, while the other stored
                            // fields come from the response.
                            AppPreferences.flatDetails = flatdetails
                            AppPreferences.deliveryAddressId = addressId
                            AppPreferences.userPincode = locationPincode
                            AppPreferences.userNameDelviery = customerName
                            AppPreferences.userMobileDelivery = customerMobile
                        }
                        Toast.makeText(this@AddAddressActivity, statusText, Toast.LENGTH_SHORT)
                            .show()
                        // The caller gets RESULT_OK only after a "200" status; a failed status
                        // leaves the screen open so the form can be corrected.
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Toast.makeText(
                            this@AddAddressActivity,
                            statusText,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // Transport or HTTP failures show a generic message and keep the screen open with
                // the form intact.
                override fun onErrorResponse(error: VolleyError) {
                    Toast.makeText(
                        this@AddAddressActivity,
                        "Server Error",
                        Toast.LENGTH_LONG
                    ).show()
                    AppUtils.dismissProgressDialog()
                }
            })
    }

    /**
     * Sends the edited form together with the addressId field and returns through the same path as
     * callAddAddressApi. It also refreshes the stored delivery details when the edited address is
     * the current delivery address.
     */
    private fun callUpdateAddressApi(
        flatdetails: String,
        society: String,
        cityLandMarkCity: String,
        locadd: String,
        tag_loc: String,
        name: String,
        mobile: String,
        alternateMobile: String,
        pincode: String
    ) {
        // Like the add path, this returns before the dialog opens when there is no connection.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this)
            return
        }
        AppUtils.displayProgressDialog(this, "Updating Address...")
        val params: MutableMap<String, String> = HashMap()
        // Filled only in edit mode, which is the only mode that shows the update button.
        params["addressid"] = addressId
        params["customerid"] = AppPreferences.userId + ""
        params["socity"] = society
        params["taglocation"] = tag_loc
        params["flatdetails"] = flatdetails
        params["location"] = locadd
        params["latitude"] = latitude.toString()
        params["longitude"] = longitude.toString()
        // Rebuilt in the same "flat, society, rest" form as in callAddAddressApi, so the edit
        // screen can strip the prefix again the next time it opens.
        params["address"] = flatdetails + ", " + society + ", " + cityLandMarkCity
        params["name"] = name
        params["mobile"] = mobile
        params["alternatemobile"] = alternateMobile
        params["pincode"] = pincode
        VolleyRequest.sendPostReq(params, APIService.updateaddress_api,
            object : VolleyResponceCallBackListener {
                override fun onResponse(response: String) {
                    AppUtils.dismissProgressDialog()
                    // The body must hold an "UpdateAddress" object with "StatusCode" and
                    // "StatusText". "Data" is read only on success when no delivery address is
                    // stored yet or the edited address is the stored one.
                    val jsonObject = JSONObject(response)
                    val updateAddress = jsonObject.getJSONObject("UpdateAddress")
                    val statusCode = updateAddress.getString("StatusCode")
                    val statusText = updateAddress.getString("StatusText")
                    if (statusCode == "200") {
                        // The updated address becomes the delivery address when none is stored yet,
                        // and refreshes the stored details when it already is the delivery address
                        if (TextUtils.isEmpty(AppPreferences.deliveryAddressId) || AppPreferences.deliveryAddressId == addressId) {
                            val dataObj = updateAddress.getJSONObject("Data")
                            val customerCompleteAddress = dataObj.getString("customer_completeaddress")
                            // These results are discarded, but each read still throws when its key
                            // is missing from "Data".
                            dataObj.getString("customer_flatdetails")
                            dataObj.getString("customer_taglocation")
                            // This local value shadows the field, so the stored delivery id is the
                            // one the server returned, not the one sent.
                            val addressId = dataObj.getString("address_id")
                            val locationPincode = dataObj.getString("location_pincode")
                            val customerName = dataObj.getString("customer_name")
                            val customerMobile = dataObj.getString("customer_mobile")
                            AppPreferences.area = customerCompleteAddress
                            // The flat details are taken from the form argument rather than from
                            // the response.
                            AppPreferences.flatDetails = flatdetails
                            AppPreferences.deliveryAddressId = addressId
                            AppPreferences.userPincode = locationPincode
                            AppPreferences.userNameDelviery = customerName
                            AppPreferences.userMobileDelivery = customerMobile
                        }
                        Toast.makeText(this@AddAddressActivity, statusText, Toast.LENGTH_SHORT)
                            .show()
                        // Sets RESULT_OK before finish so the caller sees success only after a
                        // "200" status.
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Toast.makeText(
                            this@AddAddressActivity,
                            statusText,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // Shows the generic error first and then dismisses the dialog, leaving the form
                // open for another try.
                override fun onErrorResponse(error: VolleyError) {
                    Toast.makeText(
                        this@AddAddressActivity,
                        "Server Error",
                        Toast.LENGTH_LONG
                    ).show()
                    AppUtils.dismissProgressDialog()
                }
            })
    }
}
