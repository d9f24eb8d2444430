/*
 * Lists the subcategories of one category. The category id and name are read from the fragment
 * arguments, the name becomes the title, and the id is appended to the subcategories URL. The
 * reply fills the list, or its StatusText is shown as a toast. The back button finishes the host
 * activity.
 */
package com.solmeria.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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

public class ShopeBySubCategoriesFragment extends Fragment {
  private int categoryId=0;
  private String categoryName="";
  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private ShopeBySubCategoriesAdapter mAdapter;
  private ImageView iv_back;
  private TextViewRegular tvTitle;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_categories, container, false);

    // Requires arguments to be set, or getArguments() returns null and this line throws. A missing
    // "categoryId" gives -1, which is then sent in the URL as "-1".
    categoryId=getArguments().getInt("categoryId", -1);
    categoryName=getArguments().getString("categoryName");

    recyclerView = view.findViewById(R.id.my_recycler_view);
   tvTitle= view.findViewById(R.id.tvTitle);
    // A null or empty name leaves whatever title the layout already has.
    if(!TextUtils.isEmpty(categoryName))
    {
      tvTitle.setText(categoryName);
    }
    iv_back = view.findViewById(R.id.iv_back);
    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();

      }
    });
    recyclerView.setHasFixedSize(true);

    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    getSubCategories();


    return view;
  }
  /**
   * Unlike the all-categories screen, this method sends the request without checking connectivity
   * first; an offline failure arrives in onErrorResponse.
   */
  private void getSubCategories() {

    AppUtils.displayProgressDialog(getActivity(),"Loading...");
    // The id is appended directly to the URL, so id 12 adds "12" to the end of the subcategories
    // URL.
    VolleyRequest.sendGetRequest(  APIService.subcategories+categoryId, new VolleyResponceCallBackListener() {
      @Override
      public void onResponse(String response) throws JSONException {
        AppUtils.dismissProgressDialog();
        // A reply that arrives after the user has left the screen has nowhere to show.
        if (getActivity() == null) return;

        JSONObject jsonObject = new JSONObject(response);
        JSONObject jsonObjectCategoriesObj = jsonObject.getJSONObject("SubCategories");

        String StatusText = jsonObjectCategoriesObj.getString("StatusText");
        int statusCode = jsonObjectCategoriesObj.getInt("StatusCode");

        // The result comes from StatusCode inside the "SubCategories" object, not from the HTTP
        // status.
        if(statusCode==200)
        {

          SubCatResponse model = new Gson().fromJson(jsonObject.toString(), SubCatResponse.class);

          if(model != null) {
            // A new adapter is built from the reply's data list on each successful load.
            mAdapter = new ShopeBySubCategoriesAdapter(getActivity(), model.getSubCategories().getData());
            recyclerView.setAdapter(mAdapter);

          }
        }
        else
        {
          Toast.makeText(getActivity(),StatusText, Toast.LENGTH_SHORT).show();

        }
      }

      @Override
      public void onErrorResponse(VolleyError error) {
        AppUtils.dismissProgressDialog();
      }
    });
  }
}
