/*
 * Shows one row per category, each with a title, a "view all" link and a nested horizontal
 * RecyclerView of that category's products driven by CategoriesWiseProductsAdapter. The
 * AddCartInterface given to this adapter is passed down to every nested adapter, so cart actions
 * from any product reach the same handler. "view all" opens the product list for the category
 * through AppUtils, with Constants.PRODUCTS_BY_CATEGORY and the category's id and name.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.categorywiseproducts.CategoryData;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CategoriesWiseAdapter extends RecyclerView.Adapter<CategoriesWiseAdapter.ViewHolder> {

    private Context ctx;
    private List<CategoryData> categoryDataList;
 /**
  * This adapter never calls it directly; it is only handed to each nested products adapter.
  */
 AddCartInterface addCartInterface;

    public CategoriesWiseAdapter(Context ctx, List<CategoryData> categoryDataList,AddCartInterface addCartInterface) {
        this.ctx = ctx;
        this.categoryDataList = categoryDataList;
        this.addCartInterface = addCartInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_wise_products_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The title text is set before the null check, so a hidden title still holds the category
        // name.
        holder.categoryTitle.setText(categoryDataList.get(position).getCategory_name());
        if (categoryDataList.get(position).getCategoryWiseProducts() != null){
            holder.categoryTitle.setVisibility(View.VISIBLE);
            holder.tv_viewAll.setVisibility(View.VISIBLE);
            // A new products adapter and layout manager are created on every bind, replacing the
            // placeholder set up in the ViewHolder constructor.
            holder.adapter = new CategoriesWiseProductsAdapter(ctx, categoryDataList.get(position).getCategoryWiseProducts(),addCartInterface);
            holder.productsRecyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
            holder.productsRecyclerView.setAdapter(holder.adapter);
        }else {
            // With a null product list, the title and "view all" are hidden and the products are
            // cleared, so the category shows no header and no earlier category's products.
            holder.categoryTitle.setVisibility(View.GONE);
            holder.tv_viewAll.setVisibility(View.GONE);
            holder.productsRecyclerView.setAdapter(null);
        }

        // The listener is set in both branches, but in the null-list case the link is GONE and
        // receives no taps.
        holder.tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openProductsListActivity(ctx, Constants.PRODUCTS_BY_CATEGORY, categoryDataList.get(position).getCategory_id(), categoryDataList.get(position).getCategory_name());
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }
    /**
     * The holder starts with an empty product list and an adapter over it, so the nested list has
     * a layout manager and an adapter before the first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView categoryTitle,tv_viewAll ;
        private RecyclerView productsRecyclerView;
        /**
         * Owned by the holder and read only by the initial placeholder adapter.
         */
        private List<ProductsList> productsLists = new ArrayList<>();
        private CategoriesWiseProductsAdapter adapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryTitle = itemView.findViewById(R.id.categoryTitle);
            tv_viewAll = itemView.findViewById(R.id.tv_viewAll);
            productsRecyclerView = itemView.findViewById(R.id.productsRecyclerView);
            productsRecyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
            adapter = new CategoriesWiseProductsAdapter(ctx, productsLists, addCartInterface);
            productsRecyclerView.setAdapter(adapter);

        }
    }

}
