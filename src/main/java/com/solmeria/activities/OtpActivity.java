/*
 * Runs a four-box one-time-code entry screen for the mobile number passed in the launching intent.
 * A shared text watcher on each box moves focus forward when a box gets one character and back
 * when it is emptied. Whenever the four trimmed boxes join to exactly four characters, the code
 * and mobile number are posted to the verify endpoint. On a 200 status the returned customer
 * details are saved to app preferences and the screen hands over to the home screen and closes
 * itself.
 */
package com.solmeria.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {
    /**
     * Overwritten in onCreate by the "mobileNumber" intent extra, so it becomes null when the
     * launcher supplied no such extra.
     */
    String mobileNumber = "";
    EditText edOne, edTwo, edThree, edFour;
    AppCompatTextView tvOtpSentTo;
    String enteredOtp = "";
    /**
     * Matches the four boxes; a joined code is only sent when its length equals this.
     */
    int otpLength = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        edOne = findViewById(R.id.edOne);
        edTwo = findViewById(R.id.edTwo);
        edThree = findViewById(R.id.edThree);
        edFour = findViewById(R.id.edFour);
        tvOtpSentTo = findViewById(R.id.tvOtpSentTo);

        findViewById(R.id.ivBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra the label keeps its layout text rather than showing "OTP sent to
        // null".
        if (mobileNumber != null) {
            tvOtpSentTo.setText("OTP sent to " + mobileNumber);
        }
        // All four boxes share one watcher body and tell themselves apart by view id, so their ids
        // must be the four listed in the switch.
        setEditTextListener(edOne);
        setEditTextListener(edTwo);
        setEditTextListener(edThree);
        setEditTextListener(edFour);
    }

    private void setEditTextListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the box's whole content rather than the inserted text, so a paste that
                // leaves two or more characters neither advances focus nor triggers a check.
                if (editText.getText().toString().length() == 1) {
                    switch (editText.getId()) {
                        case R.id.edOne:
                            edTwo.requestFocus();
                            // The code is rebuilt from all four boxes each time, e.g.
                            // "1","2","","4" joins to "124" (length 3, no request), and typing "3"
                            // in the third box gives "1234".
                            enteredOtp = edOne.getText().toString().trim() + edTwo.getText().toString().trim()
                                    + edThree.getText().toString().trim() + edFour.getText().toString().trim();
                            // Any box reaching one character while the others are full sends a
                            // request, so changing a digit after the code is complete sends
                            // another one.
                            if (enteredOtp.length() == otpLength) {
                                verifyOtp(mobileNumber, enteredOtp);
                            }
                            break;
                        case R.id.edTwo:
                            edThree.requestFocus();
                            enteredOtp = edOne.getText().toString().trim() + edTwo.getText().toString().trim()
                                    + edThree.getText().toString().trim() + edFour.getText().toString().trim();
                            if (enteredOtp.length() == otpLength) {
                                verifyOtp(mobileNumber, enteredOtp);
                            }
                            break;

                        case R.id.edThree:
                            edFour.requestFocus();
                            enteredOtp = edOne.getText().toString().trim() + edTwo.getText().toString().trim()
                                    + edThree.getText().toString().trim() + edFour.getText().toString().trim();
                            if (enteredOtp.length() == otpLength) {
                                verifyOtp(mobileNumber, enteredOtp);
                            }
                            break;

                        // The last box has nowhere to move focus, so it only joins and checks.
                        case R.id.edFour:
                            enteredOtp = edOne.getText().toString().trim() + edTwo.getText().toString().trim()
                                    + edThree.getText().toString().trim() + edFour.getText().toString().trim();
                            if (enteredOtp.length() == otpLength) {
                                verifyOtp(mobileNumber, enteredOtp);
                            }
                            break;

                    }
                } else if (editText.getText().toString().length() == 0) {
                    switch (editText.getId()) {
                        case R.id.edTwo:
                            edOne.requestFocus();
                            edOne.setSelection(edOne.getText().toString().length());
                            break;
                        case R.id.edThree:
                            edTwo.requestFocus();
                            edTwo.setSelection(edTwo.getText().toString().length());
                            break;
                        case R.id.edFour:
                            edThree.requestFocus();
                            edThree.setSelection(edThree.getText().toString().length());
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void verifyOtp(String mobileNumber, String enteredOTP) {
        // With no connection the error is shown and nothing is sent; the entered digits stay in
        // place.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            return;
        }
        AppUtils.displayProgressDialog(this, "Verifying OTP...");
        Map<String, String> volleyParams = new HashMap<String, String>();
        volleyParams.put("mobile", mobileNumber);
        volleyParams.put("otp", enteredOTP);
        VolleyRequest.sendPostReq(volleyParams, APIService.verify_otp, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                JSONObject object = new JSONObject(response);
                // The reply is expected to wrap StatusCode, StatusText and Data inside an
                // "Otpchecking" object; a missing key makes getJSONObject or getInt throw
                // JSONException out of this callback.
                JSONObject responseObject = object.getJSONObject("Otpchecking");
                JSONObject dataObject = responseObject.optJSONObject("Data");
                // Only status 200 counts as success; any other status just shows the server's
                // StatusText and leaves the user on this screen.
                if (responseObject.getInt("StatusCode") == 200) {
                    String customerId = dataObject.getString("customer_id");
                    String customerEmail = dataObject.getString("customer_email");
                    String customerName = dataObject.getString("customer_name");
                    String customerMobile = dataObject.getString("customer_mobile");
                    // Saved in the shared preferences singleton so later screens can read the
                    // signed-in customer.
                    AppPreferences.INSTANCE.setUserId(customerId);
                    AppPreferences.INSTANCE.setUserEmail(customerEmail);
                    AppPreferences.INSTANCE.setUserName(customerName);
                    AppPreferences.INSTANCE.setUserMobile(customerMobile);
                    Toast.makeText(OtpActivity.this, responseObject.getString("StatusText"), Toast.LENGTH_LONG).show();
                    login();
                } else {
                    Toast.makeText(OtpActivity.this, responseObject.getString("StatusText"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the progress dialog is closed and no message is shown.
                AppUtils.dismissProgressDialog();
            }
        });
    }

    private void login() {
        // A box still has focus here, so the keyboard is hidden before the screen goes.
        hideKeyboard(this);
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, if a HomeActivity is already in the task the activities above it are
        // cleared; finish() then removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Static so any activity can close the soft keyboard through it.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 requests the hide with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
