/*
 * Fills the nested list that ShopByCategoryAdapter builds for each category row, one row per
 * subcategory name. Tapping the whole row opens the products list filtered by that subcategory,
 * making the same AppUtils call with PRODUCTS_BY_SUB_CATEGORY, the subcategory id converted to a
 * String, and its name. The parent category id passed to the constructor is kept in a field, but
 * the click handler opens the list by subcategory id.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.viewallcategories.Subcategories;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;

import java.util.List;

public class SubCategoriesAdapter extends

        RecyclerView.Adapter<SubCategoriesAdapter.MyViewHolder> {

    private List<Subcategories> mDataset;
    private Context context;
    /**
     * Holds the parent category id as a String; ShopByCategoryAdapter builds it by concatenating
     * the id with "".
     */
    private String categoryId = "";

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextViewRegular tvCategoryName;
        private LinearLayout ll_subCatRow;

        public MyViewHolder(View v) {
            super(v);
            tvCategoryName = v.findViewById(R.id.tvCategoryName);
            ll_subCatRow = v.findViewById(R.id.ll_subCatRow);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SubCategoriesAdapter(Context context,String categoryId, List<Subcategories> myDataset) {
        this.mDataset = myDataset;
        this.context = context;
        this.categoryId= categoryId;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sub_cat, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvCategoryName.setText(mDataset.get(position).getSubcategory_name());
        // The whole row container is the tap target, not just the name text.
        holder.ll_subCatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data is looked up at tap time using the position captured when the row was
                // bound.
                AppUtils.openProductsListActivity(context, Constants.PRODUCTS_BY_SUB_CATEGORY, "" + mDataset.get(position).getSubcategory_id(),mDataset.get(position).getSubcategory_name());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
