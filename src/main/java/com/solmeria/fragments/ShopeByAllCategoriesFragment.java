/*
 * Shows every category in a vertical list taken from one categories request. The request runs
 * once, when the view is created; when the device is offline it only shows the network error and
 * the list stays empty. The back button finishes the whole host activity instead of popping the
 * fragment.
 */
package com.solmeria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.ShopByCategoryAdapter;
import com.solmeria.apimodels.response.viewallcategories.CategoriesAndSubCategoriesResponse;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopeByAllCategoriesFragment extends Fragment {
  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private ShopByCategoryAdapter mAdapter;
  private ImageView iv_back;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_categories, container, false);
    recyclerView = view.findViewById(R.id.my_recycler_view);
    iv_back = view.findViewById(R.id.iv_back);
    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();

      }
    });
    // Tells RecyclerView that changes to its items never resize the list view itself.
    recyclerView.setHasFixedSize(true);

    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    getCategoriesData();

    return view;
  }

  /**
   * Shows a "Loading..." dialog during the request; the listener closes it on both success and
   * error.
   */
  private void getCategoriesData() {

    if (!AppUtils.checkConnection(getActivity())) {
      AppUtils.showNetWorkError(getActivity());
      return;

    }

    AppUtils.displayProgressDialog(getActivity(), "Loading...");
    VolleyRequest.sendGetRequest(APIService.categoriesandsubcategories, new VolleyResponceCallBackListener() {
      @Override
      public void onResponse(String response) throws JSONException {
        // Closed first, so the dialog also goes away if parsing then throws.
        AppUtils.dismissProgressDialog();

        JSONObject jsonObject = new JSONObject(response);
        JSONObject jsonObjectCategoriesObj = jsonObject.getJSONObject("Categories");

        String StatusText = jsonObjectCategoriesObj.getString("StatusText");
        int statusCode = jsonObjectCategoriesObj.getInt("StatusCode");

        // Success is read from StatusCode inside the "Categories" object; any other code shows its
        // StatusText as a toast.
        if (statusCode == 200) {

          CategoriesAndSubCategoriesResponse model = new Gson().fromJson(jsonObject.toString(), CategoriesAndSubCategoriesResponse.class);
          if(model!=null)
          {
            // Each successful reply builds a new adapter from the category list in the reply,
            // replacing any earlier one.
            mAdapter = new ShopByCategoryAdapter(getActivity(), model.getCategoriesData().getAllCategoriesData());
            recyclerView.setAdapter(mAdapter);

          }

        } else {
          Toast.makeText(getActivity(), StatusText, Toast.LENGTH_SHORT).show();

        }
      }

      @Override
      public void onErrorResponse(VolleyError error) {
        AppUtils.dismissProgressDialog();
      }
    });
  }
}
