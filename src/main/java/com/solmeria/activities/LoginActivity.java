/*
 * Checks the typed number and the connection, then sends the number through RetrofitClient's
 * mobileLogin while a progress dialog shows. The reply body is parsed by hand as JSON. A 200
 * status opens OtpActivity with the number, and any other status shows the service's StatusText.
 * The dialog is dismissed on both the response path and the failure path.
 */
package com.solmeria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmeria.R;
import com.solmeria.retrofit.RetrofitClient;
import com.solmeria.utils.AppUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the service to send an OTP to the typed mobile number (resendotp) and opens OtpActivity
 * with that number; also opens SignupActivity for new users.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edMobileNumber = findViewById(R.id.edMobileNumber);
        Button btSendOtp = findViewById(R.id.btSendOtp);
        TextView tvSignup = findViewById(R.id.tvSignup);

        btSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edMobileNumber.getText().toString();
                // Only the length is checked: 9 characters are rejected, while 10 or more go to
                // the service unchanged.
                if (TextUtils.isEmpty(mobile)) {
                    AppUtils.showToast(LoginActivity.this, "Please enter mobile number");
                } else if (mobile.length() < 10) {
                    AppUtils.showToast(LoginActivity.this, "Please enter 10 digit mobile number");
                } else {
                    sendOtp(mobile);
                }
            }
        });
        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }

    private void sendOtp(final String mobile) {
        // With no connection, no dialog is shown and no request is made.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            return;
        }
        AppUtils.displayProgressDialog(this, "Sending OTP...");
        RetrofitClient.INSTANCE.getINSTANCE().mobileLogin(mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing, so an exception below cannot leave the dialog up.
                AppUtils.dismissProgressDialog();
                // Expects {"Resendotp":{"StatusCode":..,"StatusText":..}}; an unregistered
                // mobile comes back with a non-200 StatusCode and the service's text.
                try {
                    // Retrofit's body() is null for a non-2xx HTTP reply, so such replies throw
                    // here and, like malformed JSON, are only logged by the catch.
                    JSONObject responseObject = new JSONObject(response.body().string()).getJSONObject("Resendotp");
                    if (responseObject.getInt("StatusCode") == 200) {
                        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                        intent.putExtra("mobileNumber", mobile);
                        startActivity(intent);
                    } else {
                        Toast.makeText(LoginActivity.this, responseObject.getString("StatusText"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure closes the dialog and writes a log line; no message is shown
                // on screen.
                AppUtils.dismissProgressDialog();
                Log.e("Error", "" + t.getLocalizedMessage());
            }
        });
    }
}
