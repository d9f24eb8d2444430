/*
 * Collects sign-up details from five text fields, checks them on the device, sends them to the
 * registration endpoint, and opens the home screen on success. The sign-up click runs a chain of
 * checks, and the first failing check shows a toast and stops. Only when every check passes does
 * it call callingSignUpApi. That method reads the same fields again, shows a progress dialog and
 * queues an asynchronous call. The callbacks dismiss the dialog, then either store the returned
 * customer fields in AppPreferences and open HomeActivity, or show the server's error text.
 */
package com.solmeria.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.solmeria.R
import com.solmeria.apimodels.response.error.APIError
import com.solmeria.customfonts.EditTextRegular
import com.solmeria.retrofit.RetrofitClient
import com.solmeria.utils.AppUtils
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignupActivity : AppCompatActivity() {
    /**
     * Nullable view references filled in onCreate; the !! uses below depend on onCreate assigning
     * them first.
     */
    var bt_signup: Button? = null
    var tv_login: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        bt_signup = findViewById<Button>(R.id.bt_signup)
        tv_login = findViewById<TextView>(R.id.tv_login)
        // The back icon and the login link below both just finish this screen, returning to
        // whatever screen started it.
        findViewById<View>(R.id.ivBackButton).setOnClickListener { finish() }
        // OnClickListener for sign up button
        bt_signup!!.setOnClickListener {
            // Checks run top to bottom and stop at the first failure, so the user fixes one field
            // at a time: name, email, phone, password, confirm password, then the match.
            if (TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edName).text.toString())) {
                AppUtils.showToast(this@SignupActivity, "Please enter name")
            } else if (TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edEmail).text.toString())) {
                AppUtils.showToast(this@SignupActivity, "Please enter email")
            } else if (!TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edEmail).text.toString()) &&
                    !findViewById<EditTextRegular>(R.id.edEmail).text.toString().contains("@")
            ) {
                // Email counts as valid as soon as it contains an @ anywhere; for example "a@"
                // passes.
                AppUtils.showToast(this@SignupActivity, "Please enter valid email")
            } else if (TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edPhoneNumber).text.toString())) {
                AppUtils.showToast(this@SignupActivity, "Please enter mobile number")
            } else if (!TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edPhoneNumber).text.toString()) &&
                    findViewById<EditTextRegular>(R.id.edPhoneNumber).text.toString().length < 10
            ) {
                // Only the length is checked: 9 characters fail, and 10 or more pass, whatever the
                // characters are.
                AppUtils.showToast(this@SignupActivity, "Please enter 10 digit mobile number")
            } else if (TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edPassword).text.toString())) {
                AppUtils.showToast(this@SignupActivity, "Please enter password")
            } else if (TextUtils.isEmpty(findViewById<EditTextRegular>(R.id.edConfirmPwd).text.toString())) {
                AppUtils.showToast(this@SignupActivity, "Please enter confirm password")
            } else if (findViewById<EditTextRegular>(R.id.edPassword).text.toString() !=
                    findViewById<EditTextRegular>(R.id.edConfirmPwd).text.toString()
            ) {
                // The two passwords must match exactly as strings, including case and spaces.
                AppUtils.showToast(
                    this@SignupActivity,
                    "Please enter password and confirm password same"
                )
            } else {
                callingSignUpApi()
            }
        }

        // OnClickListener for sign in button
        tv_login!!.setOnClickListener { finish() }
    }

    private fun callingSignUpApi() {
        // With no connection, nothing is sent and a network error is shown instead.
        if (!AppUtils.checkConnection(this@SignupActivity)) {
            AppUtils.showNetWorkError(this@SignupActivity)
        } else {
            val userName = findViewById<EditTextRegular>(R.id.edName).text.toString()
            val emailId = findViewById<EditTextRegular>(R.id.edEmail).text.toString()
            val number = findViewById<EditTextRegular>(R.id.edPhoneNumber).text.toString()
            val password = findViewById<EditTextRegular>(R.id.edPassword).text.toString()
            val confirmPwd = findViewById<EditTextRegular>(R.id.edConfirmPwd).text.toString()
            // The dialog stays up until one of the callbacks below dismisses it, whether the call
            // succeeds, returns an HTTP error or fails.
            AppUtils.displayProgressDialog(this, "SignUp...")
            // The argument order is name, mobile, password, confirm password, email, which differs
            // from the order the fields are read above.
            RetrofitClient.INSTANCE
                    .insertUser(userName, number, password, confirmPwd, emailId)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            AppUtils.dismissProgressDialog()
                            // The body is read into a string once, before the status check; for a
                            // non-2xx response Retrofit's body() is null, so jsonResponse is null
                            // and is only logged.
                            val jsonResponse = response.body()?.string()
                            Log.d("Retrofit", "----> response:$jsonResponse")
                            if (response.isSuccessful) {
                                try {
                                    // Expects {"Userregistration":{"Data":{...}}} with
                                    // customer_id, customer_email, customer_name and
                                    // customer_mobile; any missing key throws and ends in the
                                    // catch below.
                                    val jObj = JSONObject(jsonResponse)
                                            .getJSONObject("Userregistration")
                                            .getJSONObject("Data")
                                    val customerId = jObj.getString("customer_id")
                                    val customerEmail = jObj.getString("customer_email")
                                    val customerName = jObj.getString("customer_name")
                                    val customerNumber = jObj.getString("customer_mobile")
                                    // Storing userId here is what lets SplashActivity skip the
                                    // login screen later, because it routes on whether userId is
                                    // empty.
                                    AppPreferences.userId = customerId
                                    AppPreferences.userEmail = customerEmail
                                    AppPreferences.userName = customerName
                                    AppPreferences.userMobile = customerNumber
                                    val intent = Intent(this@SignupActivity, HomeActivity::class.java)
                                    // CLEAR_TOP removes activities above an existing HomeActivity
                                    // in the task; this screen itself is not finished here.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    startActivity(intent)
                                } catch (e: Exception) {
                                }
                            } else {
                                val gson = GsonBuilder().create()
                                try {
                                    // The error body is parsed with Gson into APIError, and the
                                    // userregistration statusText is shown in a dialog; a null
                                    // body, a null userregistration or malformed JSON throws and
                                    // is only printed.
                                    val error = gson.fromJson(response.errorBody()!!.string(), APIError::class.java)
                                    AppUtils.alertDialogShow(
                                            this@SignupActivity,
                                            "Error",
                                            error.userregistration!!.statusText
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // Network or conversion failures only dismiss the dialog and log the
                        // message, so no message reaches the user.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            AppUtils.dismissProgressDialog()
                            Log.d("Retrofit", "----> error:" + t.localizedMessage)
                        }
                    })
        }
    }

    /**
     * Shows a long snackbar anchored on the activity_register view of this layout.
     */
    fun showSnackBar(message: String) {
        val snackbar = Snackbar.make(findViewById<View>(R.id.activity_register), message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }
}
