/*
 * Shows categories as an image and a name per row, loading each image through AppUtils.loadImage,
 * and reports a tap on the image to the host as the tapped adapter position.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.categories.CategoryModel;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private Context ctx;
    private List<CategoryModel> categoriesList;

    /**
     * The image click calls this without a null check, so it must be non-null by the time a row is
     * tapped.
     */
    private onClickCategories onClickCategories;

    public CategoriesAdapter(Context ctx, List<CategoryModel> categories,onClickCategories onClickCategories) {
        this.ctx = ctx;
        this.categoriesList = categories;
        this.onClickCategories = onClickCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home_category, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AppUtils.loadImage(ctx,categoriesList.get(position).getCategory_image(), holder.iv_image);
        holder.tv_name.setText(categoriesList.get(position).getCategory_name());

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position captured at bind time is passed, so the host looks up the
                // category in its own list.
                onClickCategories.onClickItem(position);
            }
        });
    }



    @Override
    public int getItemCount() {
        // Sized from the list given to the constructor, so that list must not be null.
        return categoriesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }

    public interface onClickCategories{
        void onClickItem(int position);
    }
}
