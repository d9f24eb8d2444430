/*
 * Binds product records to fixed-width cards in a horizontal list and handles cart actions from
 * each card without changing the underlying list. Each bind sets the product data, then the cart
 * count and which of the add button or the plus/minus stepper shows, then the price, discount and
 * stock state. Add and remove taps go through the injected AddCartInterface with a CartCallBack.
 * The card's controls are updated only when that callback answers. Cart state on screen is kept in
 * the card's views, with the count held as the text of tvQuantivity. The list is capped at three
 * rows.
 */
package com.solmeria.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.solmeria.utils.Constants;

import java.util.List;

/**
 * Binds the first three products of the given list; the Context must be an Activity because view
 * creation casts it to read the screen size.
 */
public class CategoriesWiseProductsAdapter extends RecyclerView.Adapter<CategoriesWiseProductsAdapter.ViewHolder> {
    private Context ctx;
    private List<ProductsList> productsLists;

    /**
     * Receives every add, delete and multi-variant request; the adapter never changes the product
     * list itself and only reflects the outcome in the card's views.
     */
    AddCartInterface addCartInterface;

    public CategoriesWiseProductsAdapter(Context ctx, List<ProductsList> productsLists,AddCartInterface addCartInterface) {
        this.ctx = ctx;
        this.productsLists = productsLists;
        this.addCartInterface = addCartInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.products_item, viewGroup, false);
        // Screen metrics are read through the Activity's window manager, so a non-Activity context
        // would fail the cast in the next line.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Two items per screen width
        int width = displaymetrics.widthPixels / 2;
        // Subtracting 20 px leaves a gap between cards; for example, a 1080 px wide screen gives
        // 540, then 520 px per card.
        view.getLayoutParams().width = width - 20;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Every view is set on every bind, whatever branch is taken, because RecyclerView reuses
        // holders and a value left from an earlier product would otherwise stay visible.
        AppUtils.loadImage(ctx,productsLists.get(position).getProduct_image(),viewHolder.iv_image);
        viewHolder.tv_name.setText(AppUtils.toTitleCase(productsLists.get(position).getProduct_title()));
        final Double productMrp = productsLists.get(position).getProduct_saleprice();
        viewHolder.tv_quantity.setText(productsLists.get(position).getProduct_quantity());

        // The starting count is item_quantity when it parses to a positive number, otherwise "1",
        // so the stepper never starts below one.
        if(AppUtils.convertStringInt(productsLists.get(position).getItem_quantity())>0){
            viewHolder.tvQuantivity.setText(productsLists.get(position).getItem_quantity());
        }else {
            viewHolder.tvQuantivity.setText("1");
        }

        // A positive is_addedcart marks the product as already in the cart and shows the stepper
        // instead of the add button. Its value becomes the count unless a positive item_quantity
        // is present, which wins. For example, is_addedcart "2" with item_quantity "5" shows 5,
        // and with item_quantity "0" shows 2.
        if(AppUtils.convertStringInt(productsLists.get(position).is_addedcart())>0){
            viewHolder.tvQuantivity.setText(String.valueOf(productsLists.get(position).is_addedcart()));
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.plus_layout.setVisibility(View.VISIBLE);
            if(AppUtils.convertStringInt(productsLists.get(position).getItem_quantity())>0){
                viewHolder.tvQuantivity.setText(productsLists.get(position).getItem_quantity());
            }
        }else {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.plus_layout.setVisibility(View.GONE);
        }

        // An item_type above 1 shows the multi-option chooser in place of the plain quantity
        // label; the same quantity text goes into whichever of the two is visible.
        if (AppUtils.convertStringInt(productsLists.get(position).getItem_type()) > 1) {
            viewHolder.llQuantitiyMore.setVisibility(View.VISIBLE);
            viewHolder.tv_quantity.setVisibility(View.GONE);
            viewHolder.tv_quantity_more.setText(productsLists.get(position).getProduct_quantity());
        } else {
            viewHolder.llQuantitiyMore.setVisibility(View.INVISIBLE);
            viewHolder.tv_quantity.setVisibility(View.VISIBLE);
            viewHolder.tv_quantity.setText(productsLists.get(position).getProduct_quantity());
        }
        // The discount string is parsed to an int so that a missing or non-numeric value falls
        // into the no-discount branch below.
        final int discountPercentage = AppUtils.convertStringInt(productsLists.get(position).getProduct_discount());

        // A discount is shown only when the type is "Percentage" (case ignored) and the amount is
        // positive. In that case the sale price is struck through as the MRP and the reduced price
        // comes from AppUtils.getDiscountPrice.
        if (productsLists.get(position).getProduct_discounttype().equalsIgnoreCase("Percentage") && discountPercentage > 0) {
            viewHolder.tvActualRate.setVisibility(View.VISIBLE);
            viewHolder.tvPercentageStrip.setVisibility(View.VISIBLE);
            viewHolder.tvActualRate.setText("MRP: "+AppUtils.getProductPrice(ctx,""+productsLists.get(position).getProduct_saleprice()));
            int discountedPrice = AppUtils.getDiscountPrice(productMrp, discountPercentage);
            viewHolder.tv_rate.setText(AppUtils.getProductPrice(ctx,""+discountedPrice));
            AppUtils.strikeThroughText(viewHolder.tvActualRate);
            viewHolder.tvPercentageStrip.setText(String.valueOf(discountPercentage) + " % OFF");
        }
        else {
            // Without a discount, the sale price is converted to an int before formatting, and the
            // MRP and percentage labels turn invisible but keep their space so cards stay the same
            // height.
            viewHolder.tv_rate.setText(AppUtils.getProductPrice(ctx,""+(AppUtils.convertDoubleToInt(productMrp))));
            viewHolder.tvActualRate.setVisibility(View.INVISIBLE);
            viewHolder.tvPercentageStrip.setVisibility(View.INVISIBLE);
        }

        // A tap anywhere on the card opens the product's details by its id.
        viewHolder.ll_pickupcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openProductDetails(ctx,productsLists.get(position).getProduct_id());
            }
        });

        // Only a stock value of exactly "0" counts as out of stock; any other string, including
        // empty, leaves the cart controls active.
        if (!productsLists.get(position).getProduct_stock().equals("0")) {
            viewHolder.outOfStockBtn.setVisibility(View.GONE);
            viewHolder.llQuantitiyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chooser popup is opened with the category-wise tag so the receiver can
                    // tell which screen asked for it.
                    addCartInterface.multipleProductPopup(productsLists.get(position),Constants.CATEGORY_WISE_PRODUCTS);
                }
            });
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button is hidden and the spinner shown before the request, so a
                    // second tap cannot start another request. On failure both are restored; on
                    // success the stepper takes their place.
                    viewHolder.addButton.setVisibility(View.GONE);
                    viewHolder.productProgress.setVisibility(View.VISIBLE);
                    addCartInterface.addProduct(productsLists.get(position).getProduct_id(), new CartCallBack() {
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

            // The plus card adds one more of the product. The count text is raised only after the
            // server call succeeds, for example from "2" to "3"; on failure the count stays as it
            // was.
            viewHolder.addButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.addProduct(productsLists.get(position).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                viewHolder.productProgress.setVisibility(View.GONE);
                                // The count is read back from the label, so the label text is the
                                // only local record of how many are in the cart.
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


            // The minus card removes one. On success a count above 1 drops by one, for example
            // from 3 to 2. At 1 the stepper is hidden and the add button returns, leaving the
            // label at "1" for the next add.
            viewHolder.deleteButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.deleteProduct(productsLists.get(position).getProduct_id(), new CartCallBack() {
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
        }else {
            // Listeners are cleared here as well as the overlay shown, because a recycled holder
            // may still carry the click handlers bound for an in-stock product.
            viewHolder.outOfStockBtn.setVisibility(View.VISIBLE);
            viewHolder.llQuantitiyMore.setOnClickListener(null);
            viewHolder.addButton.setOnClickListener(null);
            viewHolder.deleteButtonCard.setOnClickListener(null);
            viewHolder.addButtonCard.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is capped at three, so a list of ten products shows only its first three,
        // and a shorter list shows all of its entries.
        if(productsLists.size()>3)
        {
            return 3;
        }
        return productsLists.size();
    }

    /**
     * Looks up each child view once per inflated card so that binding does not repeat the
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_quantity,tv_quantity_more, tv_rate,tvActualRate,tvQuantivity,tvPercentageStrip;
        ImageView iv_image;
        ButtonBold addButton;
        ProgressBar productProgress;
        CardView addButtonCard, deleteButtonCard;
        LinearLayout plus_layout,ll_pickupcontainer,ll_outofstock,llQuantitiyMore;
        Button outOfStockBtn;
        public ViewHolder(View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            iv_image = v.findViewById(R.id.iv_image);
            tv_quantity = v.findViewById(R.id.tv_quantity);
            tv_rate = v.findViewById(R.id.tv_rate);
            tvActualRate = v.findViewById(R.id.tvActualRate);

            addButton = v.findViewById(R.id.addButton);
            plus_layout = v.findViewById(R.id.plus_layout);
            addButtonCard = v.findViewById(R.id.addButtonCard);
            deleteButtonCard = v.findViewById(R.id.deleteButtonCard);
            tvQuantivity = v.findViewById(R.id.tvQuantivity);
            productProgress = v.findViewById(R.id.productProgress);
            tvPercentageStrip = v.findViewById(R.id.tvPercentageStrip);
            tv_quantity_more = v.findViewById(R.id.tv_quantity_more);
            llQuantitiyMore = v.findViewById(R.id.llQuantitiyMore);

            ll_pickupcontainer = v.findViewById(R.id.ll_pickupcontainer);
            ll_outofstock = v.findViewById(R.id.ll_outofstock);
            outOfStockBtn = v.findViewById(R.id.outOfStockBtn);
        }
    }
}
