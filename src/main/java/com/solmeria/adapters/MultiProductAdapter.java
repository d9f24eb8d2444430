/*
 * Binds product variants to rows of a vertical list, each with a price, a cart count and
 * add/remove controls that call the injected AddCartInterface. On every bind it sets the quantity
 * label and the starting count. It then sets the price and percentage discount, and chooses
 * between the add button and the plus/minus stepper from the product's cart flag. For in-stock
 * rows, each tap shows a spinner and calls the interface with a CartCallBack. The callback then
 * flips the controls or changes the count text held in tvQuantivity. Every product in the list
 * gets a row.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.cartInterface.AddCartInterface;
import com.solmeria.cartInterface.CartCallBack;
import com.solmeria.customfonts.ButtonBold;
import com.solmeria.utils.AppUtils;

import java.util.List;

/**
 * Keeps the caller's list, context and cart interface, and reads product fields by position each
 * time a row is bound.
 */
public class MultiProductAdapter extends RecyclerView.Adapter<MultiProductAdapter.MyViewHolder> {

    List<ProductsList> productsLists;
    AddCartInterface addCartInterface;
    Context context;

    public MultiProductAdapter(Context context,List<ProductsList> productsLists, AddCartInterface addCartInterface) {
        this.productsLists = productsLists;
        this.context = context;
        this.addCartInterface = addCartInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_multi_product, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MultiProductAdapter.MyViewHolder viewHolder, final int i) {
        // tvQuantivityProduct shows the product's quantity description, while tvQuantivity holds
        // the number in the cart.
        viewHolder.tvQuantivityProduct.setText(productsLists.get(i).getProduct_quantity());

        // The count is set only when item_quantity is positive; a product not in the cart gets "1"
        // below.
        if(AppUtils.convertStringInt(productsLists.get(i).getItem_quantity())>0){
            viewHolder.tvQuantivity.setText(productsLists.get(i).getItem_quantity());
        }

        final int discountPercentage = AppUtils.convertStringInt(productsLists.get(i).getProduct_discount());
        // The sale price is turned into an int first, so both the struck-through MRP and the
        // discount calculation use the whole-number value.
        final int productMrp = AppUtils.convertDoubleToInt(productsLists.get(i).getProduct_saleprice());
        // A discount is applied only for type "Percentage" with a positive amount; otherwise the
        // whole-number price is shown alone.
        if (productsLists.get(i).getProduct_discounttype().equalsIgnoreCase("Percentage") && discountPercentage > 0) {
            viewHolder.tvActualRate.setVisibility(View.VISIBLE);
            viewHolder.tvPercentageStrip.setVisibility(View.VISIBLE);
            viewHolder.tvActualRate.setText("MRP: "+AppUtils.getProductPrice(context,""+productMrp));
            int discountedPrice = AppUtils.getDiscountPrice(productMrp, discountPercentage);
            viewHolder.tv_rate.setText(AppUtils.getProductPrice(context,""+discountedPrice));
            AppUtils.strikeThroughText(viewHolder.tvActualRate);
            viewHolder.tvPercentageStrip.setText(String.valueOf(discountPercentage) + " % OFF");
        }
        else {
            viewHolder.tv_rate.setText(AppUtils.getProductPrice(context,""+productMrp));
            viewHolder.tvActualRate.setVisibility(View.INVISIBLE);
            // The percentage strip is set to GONE, so unlike the struck-through MRP it takes no
            // space on rows without a discount.
            viewHolder.tvPercentageStrip.setVisibility(View.GONE);
        }

        // A positive is_addedcart shows the stepper, with a positive item_quantity taking
        // precedence over the flag's value as the count. For example, flag "1" with item_quantity
        // "4" shows 4.
        if(AppUtils.convertStringInt(productsLists.get(i).is_addedcart())>0){
            viewHolder.tvQuantivity.setText(String.valueOf(productsLists.get(i).is_addedcart()));
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.plus_layout.setVisibility(View.VISIBLE);
            if(AppUtils.convertStringInt(productsLists.get(i).getItem_quantity())>0){
                viewHolder.tvQuantivity.setText(productsLists.get(i).getItem_quantity());
            }
        } else {
            // This resets a recycled row that last showed a higher count.
            viewHolder.tvQuantivity.setText("1");
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.plus_layout.setVisibility(View.GONE);
        }

        // Any stock value other than the exact string "0" enables the controls.
        if (!productsLists.get(i).getProduct_stock().equals("0")) {
            viewHolder.outOfStockBtn.setVisibility(View.GONE);
            // The add button hides at once and the spinner runs until the callback answers.
            // Success reveals the stepper with the count left at "1", and failure brings the
            // button back.
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.addButton.setVisibility(View.GONE);
                    viewHolder.productProgress.setVisibility(View.VISIBLE);
                    addCartInterface.addProduct(productsLists.get(i).getProduct_id(), new CartCallBack() {
                        @Override
                        public void success() {
                            viewHolder.plus_layout.setVisibility(View.VISIBLE);
                            viewHolder.productProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(String error) {
                            viewHolder.productProgress.setVisibility(View.GONE);
                            viewHolder.addButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // The plus card raises the count by one only after the add call succeeds, for example
            // from "1" to "2"; the spinner is hidden either way.
            viewHolder.addButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.addProduct(productsLists.get(i).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                viewHolder.productProgress.setVisibility(View.GONE);
                                int currentQuantity = Integer.valueOf(viewHolder.tvQuantivity.getText().toString());
                                if (currentQuantity > 1 || currentQuantity == 1) {
                                    int newQuantity = currentQuantity + 1;
                                    viewHolder.tvQuantivity.setText(String.valueOf(newQuantity));
                                }
                            }

                            @Override
                            public void failure(String error) {
                                viewHolder.productProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });


            // The minus card lowers the count after a successful delete, for example from "3" to
            // "2". When the count is 1, the stepper is swapped back for the add button instead, so
            // the label keeps "1".
            viewHolder.deleteButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.deleteProduct(productsLists.get(i).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                viewHolder.productProgress.setVisibility(View.GONE);
                                int currentQuantity = Integer.valueOf(viewHolder.tvQuantivity.getText().toString());
                                if (currentQuantity > 1) {
                                    int newQuantity = currentQuantity - 1;
                                    viewHolder.tvQuantivity.setText(String.valueOf(newQuantity));
                                }
                                else if(currentQuantity == 1)
                                {
                                    viewHolder.plus_layout.setVisibility(View.GONE);
                                    viewHolder.addButton.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void failure(String error) {
                                viewHolder.productProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
        else {
            // Clearing the three listeners stops a recycled in-stock row's handlers from firing on
            // this out-of-stock product.
            viewHolder.outOfStockBtn.setVisibility(View.VISIBLE);
            viewHolder.addButton.setOnClickListener(null);
            viewHolder.deleteButtonCard.setOnClickListener(null);
            viewHolder.addButtonCard.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Unlike the category card list, every product in the list gets a row.
        return productsLists.size();
    }

    /**
     * Caches the row's views once. Its tv_rate and tvActualRate fields are filled from the layout
     * ids tvRate and tvOfferRate.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuantivityProduct,tv_rate,tvActualRate,tvPercentageStrip,tvQuantivity;
        ButtonBold addButton;
        LinearLayout plus_layout,ll_outofstock;
        CardView addButtonCard, deleteButtonCard;
        ProgressBar productProgress;
        Button outOfStockBtn;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuantivityProduct = itemView.findViewById(R.id.tvQuantivityProduct);
            tv_rate = itemView.findViewById(R.id.tvRate);
            tvActualRate = itemView.findViewById(R.id.tvOfferRate);
            tvPercentageStrip = itemView.findViewById(R.id.tvPercentageStrip);
            addButton = itemView.findViewById(R.id.addButton);

            plus_layout = itemView.findViewById(R.id.plus_layout);
            addButtonCard = itemView.findViewById(R.id.addButtonCard);
            deleteButtonCard = itemView.findViewById(R.id.deleteButtonCard);
            productProgress = itemView.findViewById(R.id.productProgress);
            tvQuantivity = itemView.findViewById(R.id.tvQuantivity);
            ll_outofstock = itemView.findViewById(R.id.ll_outofstock);
            outOfStockBtn = itemView.findViewById(R.id.outOfStockBtn);
        }
    }
}
