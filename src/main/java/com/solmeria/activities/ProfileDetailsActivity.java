/*
 * Shows the signed-in user's name, email and mobile number from AppPreferences in editable fields,
 * and sends any changes to the profileupdate endpoint. The save button first checks that no field
 * is blank after trimming. updateProfile then checks connectivity, shows a progress dialog and
 * posts the values with the stored customer id. On a 200 status inside the Profieupdate object,
 * the returned customer fields overwrite the stored ones and the screen closes. Any other status
 * only shows the server's StatusText and leaves the screen open.
 */
package com.solmeria.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class ProfileDetailsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView ivBackButton;
    private Button btnProfile;
    private EditText edName;
    private EditText edEmail;
    private EditText edMobilNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        toolbar = findViewById(R.id.custom_toolbar);
        ivBackButton = findViewById(R.id.ivBackButton);
        btnProfile = findViewById(R.id.btnProfile);
        edName = findViewById(R.id.edAddress);
        edEmail = findViewById(R.id.edEmail);
        edMobilNumber = findViewById(R.id.edMobilNumber);

        //Set
        edName.setText(AppPreferences.INSTANCE.getUserName());
        // The fields are prefilled from stored values, so saving without edits resends what
        // AppPreferences already holds.
        edEmail.setText(AppPreferences.INSTANCE.getUserEmail());
        edMobilNumber.setText(AppPreferences.INSTANCE.getUserMobile());

        //Click Listener
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, email, mobile, and only the first blank field
                // is reported; whitespace-only input counts as blank because of trim().
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    Toast.makeText(ProfileDetailsActivity.this, "Please enter Name.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edEmail.getText().toString().trim())) {
                    Toast.makeText(ProfileDetailsActivity.this, "Please enter Email.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edMobilNumber.getText().toString().trim())) {
                    Toast.makeText(ProfileDetailsActivity.this, "Please enter Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are sent as typed, so leading or trailing spaces reach the
                    // server; trim() above is used only for the blank check.
                    updateProfile(edName.getText().toString(), edEmail.getText().toString(), edMobilNumber.getText().toString());
                }

            }
        });
    }

    private void updateProfile(String name, String email, String mobil) {
        // Without a connection no request is sent and no progress dialog is shown, so there is
        // nothing to dismiss.
        if (!AppUtils.checkConnection(this)) {
            AppUtils.showNetWorkError(this);
            return;
        }

        AppUtils.displayProgressDialog(this, "Updating...");

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobil);
        params.put("email", email);
        params.put("name", name);
        // The customer id comes from preferences, not from the form, which ties the update to the
        // stored user.
        params.put("customerid", AppPreferences.INSTANCE.getUserId());

        VolleyRequest.sendPostReq(params, APIService.profileupdate, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // The dialog is dismissed before parsing so that it closes even if reading the
                // JSON throws.
                AppUtils.dismissProgressDialog();
                JSONObject jsonobject = new JSONObject(response);
                JSONObject jPofileupdate = jsonobject.getJSONObject("Profieupdate");
                JSONObject jData = jPofileupdate.optJSONObject("Data");

                // The status is read from the nested Profieupdate object, not from the HTTP
                // response, and Data is read only on this success path.
                if (jPofileupdate.getInt("StatusCode") == 200) {
                    String user_id = jData.getString("customer_id");
                    String user_email = jData.getString("customer_email");
                    String customer_name = jData.getString("customer_name");
                    String customer_mobile = jData.getString("customer_mobile");

                    // Stored values are replaced with what the server returns rather than what was
                    // typed, so the next prefill in onCreate shows the server's version.
                    AppPreferences.INSTANCE.setUserId(user_id);
                    AppPreferences.INSTANCE.setUserEmail(user_email);
                    AppPreferences.INSTANCE.setUserName(customer_name);
                    AppPreferences.INSTANCE.setUserMobile(customer_mobile);

                    Toast.makeText(ProfileDetailsActivity.this, jPofileupdate.getString("StatusText"), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(ProfileDetailsActivity.this, jPofileupdate.getString("StatusText"), Toast.LENGTH_LONG).show();


                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure only closes the dialog; no message is shown and the screen
                // stays open with the edited fields.
                AppUtils.dismissProgressDialog();

            }
        });
    }
}
