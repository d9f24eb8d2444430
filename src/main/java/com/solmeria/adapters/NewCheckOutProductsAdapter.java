/*
 * Renders checkout product rows for display. Each bind fills the image, title, unit quantity,
 * price and cart quantity from a ProductsList, using the same discount display as the cart rows.
 * onCreateViewHolder inflates row_new_checkout_product_item, and the ViewHolder caches its views.
 * onBindViewHolder calls none of AddCartInterface's methods, so these rows trigger no cart action.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.customfonts.ButtonBold;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class NewCheckOutProductsAdapter extends RecyclerView.Adapter<NewCheckOutProductsAdapter.ViewHolder> {
    private Context ctx;
    private List<ProductsList> productsListList;
    AddCartInterface addCartInterface;

    public NewCheckOutProductsAdapter(Context ctx, List<ProductsList> productsListList, AddCartInterface addCartInterface) {
        this.ctx = ctx;
        this.productsListList = productsListList;
        this.addCartInterface = addCartInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_checkout_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        AppUtils.loadImage(
                ctx,
                productsListList.get(position).getProduct_image(),
                holder.iv_image
        );

        holder.tv_productName.setText(
                AppUtils.toTitleCase(productsListList.get(position).getProduct_title()));

        int discountPrice = 0;
        Double sellPrice = productsListList.get(position).getProduct_saleprice();

        holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());

        // An item_type above 1 shows the llQuantitiyMore block instead of the plain label. Both
        // visibilities are set in each branch because recycled holders keep the previous row's
        // state.
        if (AppUtils.convertStringInt(productsListList.get(position).getItem_type()) > 1) {
            holder.llQuantitiyMore.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setVisibility(View.GONE);
            holder.tv_quantity_more.setText(productsListList.get(position).getProduct_quantity());
        } else {
            holder.llQuantitiyMore.setVisibility(View.GONE);
            holder.tv_productQuantitiy.setVisibility(View.VISIBLE);

            holder.tv_productQuantitiy.setText(
                    productsListList.get(position).getProduct_quantity()
            );
        }

        int discount = AppUtils.convertStringInt(productsListList.get(position).getProduct_discount());
        // equalsIgnoreCase is called on the discount type, so it must be non-null; case is ignored
        // when matching "Percentage".
        if (productsListList.get(position).getProduct_discounttype().equalsIgnoreCase("Percentage")) {

            //Showing MRP price
            holder.tvActualRate.setVisibility(View.VISIBLE);
            // Unlike the cart row, the raw sale price is concatenated here, so 200.0 reaches
            // getProductPrice as "200.0" rather than "200".
            holder.tvActualRate.setText("MRP: " +
                    AppUtils.getProductPrice(
                            ctx,
                            productsListList.get(position).getProduct_saleprice() + "")
            );

            // The sale price and the parsed percent go to getDiscountPrice, and its int result
            // becomes the shown price.
            discountPrice = AppUtils.getDiscountPrice(sellPrice, discount);

            holder.tv_price.setText(
                    AppUtils.getProductPrice(
                            ctx, discountPrice + ""
                    )
            );
            AppUtils.strikeThroughText(holder.tvActualRate);
            holder.tvPercentageStrip.setVisibility(View.VISIBLE);
            // For a discount of 15, this reads "15 % OFF".
            holder.tvPercentageStrip.setText(discount + " % OFF");
        } else {
            // With no percentage discount, the sale price is truncated to an int. The MRP and
            // strip are hidden so a recycled row does not show a stale discount.
            holder.tv_price.setText(AppUtils.getProductPrice(
                    ctx,
                    AppUtils.convertDoubleToInt(sellPrice) + ""));
            holder.tvActualRate.setVisibility(View.GONE);
            holder.tvPercentageStrip.setVisibility(View.GONE);
        }

        // The stepper is shown and addButton hidden on every bind. No listeners are attached to
        // the stepper's cards here, so it only displays tvQuantivity.
        holder.plus_layout.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.GONE);

        holder.tvQuantivity.setText(productsListList.get(position).getItem_quantity());

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return productsListList.size();
    }

    /**
     * findViewById returns null for any id missing from row_new_checkout_product_item.
     * onBindViewHolder touches the image, name, both quantity views, price, discount views,
     * plus_layout, addButton and tvQuantivity, so those ids must exist in the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView ivDeleteProduct;
        TextView tv_productName;
        TextView tv_productQuantitiy;
        TextView tv_price;
        ButtonBold addButton;
        LinearLayout plus_layout;
        CardView addButtonCard;
        CardView deleteButtonCard;
        TextView tvQuantivity;
        ProgressBar productProgress;
        ProgressBar deleteProductProgress;
        FrameLayout frame_delete_product;
        TextView tvPercentageStrip;
        TextView tv_quantity_more;
        LinearLayout llQuantitiyMore;
        TextView tvActualRate;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            ivDeleteProduct = view.findViewById(R.id.ivDeleteProduct);
            tv_productName = view.findViewById(R.id.tv_productName);
            tv_productQuantitiy = view.findViewById(R.id.tv_productQuantitiy);
            tv_price = view.findViewById(R.id.tv_price);
            addButton = view.findViewById(R.id.addButton);
            plus_layout = view.findViewById(R.id.plus_layout);
            addButtonCard = view.findViewById(R.id.addButtonCard);
            deleteButtonCard = view.findViewById(R.id.deleteButtonCard);
            tvQuantivity = view.findViewById(R.id.tvQuantivity);
            productProgress = view.findViewById(R.id.productProgress);
            deleteProductProgress = view.findViewById(R.id.deleteProductProgress);
            frame_delete_product = view.findViewById(R.id.frame_delete_product);
            tvPercentageStrip = view.findViewById(R.id.tvPercentageStrip);
            tv_quantity_more = view.findViewById(R.id.tv_quantity_more);
            llQuantitiyMore = view.findViewById(R.id.llQuantitiyMore);
            tvActualRate = view.findViewById(R.id.tvActualRate);
        }
    }
}
