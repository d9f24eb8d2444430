/*
 * Lists the products of one order: each row shows the image, title and unit quantity from an
 * OrderDetailsData. Tapping the image opens product details. onCreateViewHolder reuses
 * row_new_checkout_product_item, so the price and stepper views in that layout are found by the
 * ViewHolder but left as the layout defines them. The constructor takes only the context and the
 * list.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.orderdetails.OrderDetailsData;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.customfonts.ButtonBold;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
    private Context ctx;
    private List<OrderDetailsData> orderDetailsDataList;
    AddCartInterface addCartInterface;

    public OrderDetailsAdapter(Context ctx, List<OrderDetailsData> orderDetailsDataList) {
        this.ctx = ctx;
        this.orderDetailsDataList = orderDetailsDataList;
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
                orderDetailsDataList.get(position).getProduct_image(),
                holder.iv_image
        );
        // The title is set as stored, without the toTitleCase step the product adapters apply.
        holder.tv_productName.setText(orderDetailsDataList.get(position).getProduct_title());
        holder.tv_productQuantitiy.setText(orderDetailsDataList.get(position).getProduct_quantity());

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the id into its string form before opening details, so an id
                // of 42 becomes "42".
                AppUtils.openProductDetails(ctx, orderDetailsDataList.get(position).getProduct_id() + "");
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderDetailsDataList.size();
    }

    /**
     * Only iv_image, tv_productName and tv_productQuantitiy are bound. The other fields are found
     * in the shared checkout layout but never set, so they keep whatever the layout defines.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_productName;
        TextView tv_productQuantitiy;
        TextView tv_price;
        ButtonBold addButton;
        LinearLayout plus_layout;
        CardView addButtonCard;
        CardView deleteButtonCard;
        TextView tvQuantivity;
        ProgressBar productProgress;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            tv_productName = view.findViewById(R.id.tv_productName);
            tv_productQuantitiy = view.findViewById(R.id.tv_productQuantitiy);
            tv_price = view.findViewById(R.id.tv_price);
            addButton = view.findViewById(R.id.addButton);
            plus_layout = view.findViewById(R.id.plus_layout);
            addButtonCard = view.findViewById(R.id.addButtonCard);
            deleteButtonCard = view.findViewById(R.id.deleteButtonCard);
            tvQuantivity = view.findViewById(R.id.tvQuantivity);
            productProgress = view.findViewById(R.id.productProgress);
        }
    }
}
