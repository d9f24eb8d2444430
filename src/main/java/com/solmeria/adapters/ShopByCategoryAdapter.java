/*
 * Lists categories, each with an image, a name and a nested RecyclerView of its subcategories
 * built by SubCategoriesAdapter. Tapping a row's header toggles the nested list with a height
 * animation, using the static collapse and expand helpers. The nested list's visibility is the
 * only expanded/collapsed state, and the up and down arrows are set to match it on each toggle and
 * reset at bind.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.viewallcategories.AllCategoriesData;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class ShopByCategoryAdapter extends

        RecyclerView.Adapter<ShopByCategoryAdapter.MyViewHolder> {

    private List<AllCategoriesData> mDataset;
    private Context context;

    /**
     * Each holder gets its own LinearLayoutManager once, at creation. Binding only swaps the
     * adapter, so the layout manager is not rebuilt on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextViewRegular tvCategoryName;
        private ImageView ivCategoryImage;
        private RecyclerView subCategoriesRecyclerView;
        private LinearLayout list_header_layout;
        private ImageView iv_down_arrow, iv_up_arrow;

        public MyViewHolder(View v) {
            super(v);
            iv_down_arrow = v.findViewById(R.id.iv_down_arrow);
            iv_up_arrow = v.findViewById(R.id.iv_up_arrow);
            tvCategoryName = v.findViewById(R.id.tvCategoryName);
            ivCategoryImage = v.findViewById(R.id.ivCategoryImage);
            subCategoriesRecyclerView = v.findViewById(R.id.subCategoriesRecyclerView);
            list_header_layout = v.findViewById(R.id.list_header_layout);
            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(v.getContext());
            subCategoriesRecyclerView.setLayoutManager(mLayoutManager);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ShopByCategoryAdapter(Context context, List<AllCategoriesData> myDataset) {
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
        AppUtils.loadImage(context, mDataset.get(position).getCategory_image(), holder.ivCategoryImage);
        holder.tvCategoryName.setText(mDataset.get(position).getCategory_name());
        // A fresh subcategory adapter is built on every bind. The category id is turned into a
        // String by concatenating it with "".
        SubCategoriesAdapter subCategoriesAdapter = new SubCategoriesAdapter(context, "" + mDataset.get(position).getCategory_id(), mDataset.get(position).getSubcategories());
        holder.subCategoriesRecyclerView.setAdapter(subCategoriesAdapter);
        // Each bound row starts collapsed, as the layout does, so a recycled row never shows
        // another category's expanded state.
        holder.subCategoriesRecyclerView.setVisibility(View.GONE);
        holder.iv_down_arrow.setVisibility(View.VISIBLE);
        holder.iv_up_arrow.setVisibility(View.GONE);
        holder.list_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the list's current visibility. A collapse that is still running
                // reads as VISIBLE until its final frame, because collapse only sets GONE at that
                // point.
                if (holder.subCategoriesRecyclerView.getVisibility() == View.VISIBLE) {
                    collapse(holder.subCategoriesRecyclerView);
                    holder.iv_down_arrow.setVisibility(View.VISIBLE);
                    holder.iv_up_arrow.setVisibility(View.GONE);
                } else {
                    expand(holder.subCategoriesRecyclerView);
                    holder.iv_down_arrow.setVisibility(View.GONE);
                    holder.iv_up_arrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Shrinks the view linearly from its current measured height to nothing and sets it GONE on
     * the final frame. The height in its layout params is left at the last animated value, and
     * expand overwrites it.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, with an initial height of 400 px and interpolatedTime 0.25, the
                    // height becomes 400 - 100 = 300 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is the height in dp, taken as milliseconds: 300 px at density 2.0 gives 150
        // ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to find its natural
     * height. It then starts the view at height 1, makes it visible and grows it linearly to that
     * height. The parent must already be laid out, since its width is read here.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, with a target of 600 px at interpolatedTime 0.5, the height is 300
                // px. The final frame switches to WRAP_CONTENT, so later content changes can still
                // resize the list.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The same rule as collapse applies here: 1 ms per dp of target height.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
