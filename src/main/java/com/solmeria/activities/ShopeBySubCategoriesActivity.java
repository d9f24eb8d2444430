/*
 * Lists the subcategories of one category, whose id and display name come from the launching
 * intent. onCreate sets the title when a name was passed, prepares a vertical list and calls
 * getSubCategories, which appends the id to the subcategories endpoint. When the SubCategories
 * object reports status 200, the whole response is mapped with Gson into SubCatResponse and its
 * data list is given to a new adapter. Otherwise StatusText is shown in a toast.
 */
package com.solmeria.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.ShopeBySubCategoriesAdapter;
import com.solmeria.apimodels.response.shopebysubcategories.SubCatResponse;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopeBySubCategoriesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ShopeBySubCategoriesAdapter mAdapter;
    private int categoryId = 0;
    private String categoryName = "";
    private ImageView iv_back;
    private TextViewRegular tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_categories);
        // The id becomes -1 when the intent has no categoryId extra, and that value is still used
        // in the request URL.
        categoryId = getIntent().getIntExtra("categoryId", -1);
        categoryName = getIntent().getStringExtra("categoryName");
        recyclerView = findViewById(R.id.my_recycler_view);
        tvTitle = findViewById(R.id.tvTitle);
        // Without a name, the title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(categoryName)) {
            tvTitle.setText(categoryName);
        }

        // back
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(ShopeBySubCategoriesActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        getSubCategories();
    }

    private void getSubCategories() {
        AppUtils.displayProgressDialog(this, "Loading...");

        // The id is concatenated onto the endpoint string, so id 12 requests the subcategories
        // path followed by 12.
        VolleyRequest.sendGetRequest(APIService.subcategories + categoryId, new VolleyResponceCallBackListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                AppUtils.dismissProgressDialog();
                JSONObject jsonobject = new JSONObject(response);
                JSONObject jsubCategories = jsonobject.getJSONObject("SubCategories");
                String strStatusText = jsubCategories.getString("StatusText");
                int statusCode = jsubCategories.getInt("StatusCode");

                if (statusCode == 200) {
                    // The status fields are read with JSONObject first, and Gson parses the full
                    // response again only on success.
                    SubCatResponse subCatResponse = new Gson().fromJson(jsonobject.toString(), SubCatResponse.class);
                    if (subCatResponse != null) {
                        // A new adapter is created on each call rather than refreshing an existing
                        // one.
                        mAdapter = new ShopeBySubCategoriesAdapter(ShopeBySubCategoriesActivity.this, subCatResponse.getSubCategories().getData());
                        recyclerView.setAdapter(mAdapter);

                    }
                } else {
                    Toast.makeText(ShopeBySubCategoriesActivity.this, strStatusText, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only closes the dialog, leaving the list empty with no message.
                AppUtils.dismissProgressDialog();

            }
        });
    }

}
