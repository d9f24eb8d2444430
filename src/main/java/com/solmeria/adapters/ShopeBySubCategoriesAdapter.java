/*
 * Lists subcategories as flat rows, reusing the category row layout with its image and name. A tap
 * on a row opens the products list filtered by that subcategory's id and name, through AppUtils
 * with PRODUCTS_BY_SUB_CATEGORY. Unlike the category list, these rows never expand, so the down
 * arrow is hidden at bind and no nested list is wired.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.shopebysubcategories.SubCategoriesData;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;

import java.util.List;

public class ShopeBySubCategoriesAdapter extends

        RecyclerView.Adapter<ShopeBySubCategoriesAdapter.MyViewHolder> {

    private List<SubCategoriesData> mDataset;
    private Context context;

    /**
     * The holder looks up only the header views; the nested subcategory list in the shared
     * row_categories layout is never bound by this adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextViewRegular tvCategoryName;
        private ImageView ivCategoryImage;
        private LinearLayout list_header_layout;
        private ImageView iv_down_arrow, iv_up_arrow;

        public MyViewHolder(View v) {
            super(v);
            iv_down_arrow = v.findViewById(R.id.iv_down_arrow);
            iv_up_arrow = v.findViewById(R.id.iv_up_arrow);
            tvCategoryName = v.findViewById(R.id.tvCategoryName);
            ivCategoryImage = v.findViewById(R.id.ivCategoryImage);
            list_header_layout = v.findViewById(R.id.list_header_layout);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ShopeBySubCategoriesAdapter(Context context, List<SubCategoriesData> myDataset) {
        this.mDataset = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_categories, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AppUtils.loadImage(context, mDataset.get(position).getSubcategory_image(), holder.ivCategoryImage);
        holder.tvCategoryName.setText(mDataset.get(position).getSubcategory_name());
        // The arrow is hidden on every bind, because these rows have no expand action. The up
        // arrow keeps whatever the layout defines.
        holder.iv_down_arrow.setVisibility(View.GONE);
        holder.list_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subcategory id is converted to a String by concatenation. The row data is
                // read at tap time, using the position captured at bind.
                AppUtils.openProductsListActivity(context, Constants.PRODUCTS_BY_SUB_CATEGORY, "" + mDataset.get(position).getSubcategory_id(), mDataset.get(position).getSubcategory_name());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
