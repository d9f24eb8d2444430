/*
 * Binds search-result rows: product image, title-cased name, quantity, price with an optional
 * percentage discount, stock state and cart controls. Cart changes go through AddCartInterface by
 * product id, and each request reports back through a CartCallBack. The callback then updates only
 * that row's views (progress bar, add button, plus/minus layout, count text) and does not change
 * the list. The text in tvQuantivity serves as the row's cart count: bind seeds it, and the plus
 * and minus handlers parse it, adjust it and write it back.
 */
package com.solmeria.adapters;

import android.content.Context;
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

import java.util.List;

public class SearchProductsAdapter extends RecyclerView.Adapter<SearchProductsAdapter.ViewHolder> {

    private Context ctx;

    private List<ProductsList> productsListList;

    /**
     * Receives add and delete requests by product id and answers each one through the supplied
     * CartCallBack.
     */
    AddCartInterface addCartInterface;

    public SearchProductsAdapter(Context context, List<ProductsList> productsListArrayList, AddCartInterface addCartInterface) {
        this.ctx = context;
        this.productsListList = productsListArrayList;
        this.addCartInterface = addCartInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // basic info and load images
        AppUtils.loadImage(ctx, productsListList.get(position).getProduct_image(), holder.iv_image);
        holder.tv_productName.setText(AppUtils.toTitleCase(productsListList.get(position).getProduct_title()));
        // The sale price is read once and used both for the discounted price and for the plain
        // price.
        final double product_saleprice = productsListList.get(position).getProduct_saleprice();
        holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());
        // set Product Quanitity
        int item_type = AppUtils.convertStringInt(productsListList.get(position).getItem_type());
        // An item_type above 1 shows the quantity inside the llQuantitiyMore box; 0 or 1 shows it
        // as plain text. The branch that runs sets both views' visibility, so a recycled row does
        // not keep the other layout.
        if (item_type > 1) {
            holder.llQuantitiyMore.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setVisibility(View.GONE);
            holder.tv_quantity_more.setText(productsListList.get(position).getProduct_quantity());
        } else {
            holder.llQuantitiyMore.setVisibility(View.GONE);
            holder.tv_productQuantitiy.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());
        }
        // set Product Price

        int discount_number = AppUtils.convertStringInt(productsListList.get(position).getProduct_discount());

        // A discount is shown only when the type equals "Percentage", ignoring case, and the
        // parsed discount is positive. The type string must be non-null, because equalsIgnoreCase
        // is called on it directly.
        if (productsListList.get(position).getProduct_discounttype().equalsIgnoreCase("Percentage") && discount_number > 0) {
            holder.tvActualRate.setVisibility(View.VISIBLE);
            // The struck-through "MRP" line shows the undiscounted sale price, converted to int,
            // while tv_price shows what AppUtils.getDiscountPrice returns for that price and
            // percentage.
            holder.tvActualRate.setText("MRP: " + AppUtils.getProductPrice(ctx, AppUtils.convertDoubleToInt(productsListList.get(position).getProduct_saleprice()) + ""));
            int totalPrice = AppUtils.getDiscountPrice(product_saleprice, discount_number);
            holder.tv_price.setText(AppUtils.getProductPrice(ctx, totalPrice + ""));
            AppUtils.strikeThroughText(holder.tvActualRate);
            holder.tvPercentageStrip.setVisibility(View.VISIBLE);
            // For example, a discount of 10 shows the strip text "10 % OFF".
            holder.tvPercentageStrip.setText(String.valueOf(discount_number) + " % OFF");

        } else {
            // The MRP line and the strip are hidden here because a recycled holder may still show
            // them from a discounted product.
            holder.tv_price.setText(AppUtils.getProductPrice(ctx, AppUtils.convertDoubleToInt(product_saleprice) + ""));
            holder.tvActualRate.setVisibility(View.GONE);
            holder.tvPercentageStrip.setVisibility(View.GONE);
        }

        int is_addedcartNumber = AppUtils.convertStringInt(productsListList.get(position).is_addedcart());

        // A positive is_addedcart value means the product is already in the cart, so the stepper
        // shows that count. Otherwise the count is reset to "1", so that a later successful add
        // shows the stepper already at 1.
        if (is_addedcartNumber > 0) {
            holder.tvQuantivity.setText(String.valueOf(productsListList.get(position).is_addedcart()));
            holder.addButton.setVisibility(View.GONE);
            holder.plus_layout.setVisibility(View.VISIBLE);
        } else {
            holder.tvQuantivity.setText("1");
            holder.addButton.setVisibility(View.VISIBLE);
            holder.plus_layout.setVisibility(View.GONE);
        }

        // Transfer to product detail page
        holder.ll_pickupcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details is wired on every row, in stock or not.
                AppUtils.openProductDetails(ctx, productsListList.get(position).getProduct_id());
            }
        });

        // stock check
        if (productsListList.get(position).getProduct_stock().equals("0")) {
            // out of stock
            holder.outOfStockBtn.setVisibility(View.VISIBLE);
            // All cart listeners are cleared because the holder may be recycled from an in-stock
            // row. The buttons stay as bound above but do nothing.
            holder.llQuantitiyMore.setOnClickListener(null);
            holder.addButton.setOnClickListener(null);
            holder.deleteButtonCard.setOnClickListener(null);
            holder.addButtonCard.setOnClickListener(null);

        } else {
            // in stock
            holder.outOfStockBtn.setVisibility(View.GONE);
            // adding product when we click on add button
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button hides itself and the progress bar shows until the callback
                    // answers. Success reveals the stepper with the count of "1" set at bind, and
                    // failure brings the add button back.
                    holder.addButton.setVisibility(View.GONE);
                    holder.productProgress.setVisibility(View.VISIBLE);
                    addCartInterface.addProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                        @Override
                        public void success() {
                            holder.plus_layout.setVisibility(View.VISIBLE);
                            holder.productProgress.setVisibility(View.GONE);

                        }

                        @Override
                        public void failure(String msg) {
                            holder.productProgress.setVisibility(View.GONE);
                            holder.addButton.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });

            // adding product inc main cart
            holder.addButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.productProgress.setVisibility(View.VISIBLE);
                    // The lock is this listener object and covers only issuing the request.
                    synchronized (this) {
                        addCartInterface.addProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                holder.productProgress.setVisibility(View.GONE);
                                // The count is parsed from the text that bind set from
                                // is_addedcart or as "1". On success a count of 2 becomes 3, while
                                // a count below 1 is left unchanged.
                                int count = Integer.valueOf(holder.tvQuantivity.getText().toString());
                                if (count > 1 || count == 1) {
                                    count++;
                                    holder.tvQuantivity.setText(String.valueOf(count));
                                }
                            }

                            @Override
                            public void failure(String msg) {
                                // On failure only the progress bar is hidden, and the shown count
                                // stays as it was.
                                holder.productProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

            // deleting product from the cart
            holder.deleteButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.deleteProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                holder.productProgress.setVisibility(View.GONE);
                                // On success a count of 3 becomes 2. At 1 the last unit has been
                                // removed, so the stepper is hidden and the add button returns,
                                // with the text still "1" for the next add.
                                int count = Integer.valueOf(holder.tvQuantivity.getText().toString());
                                if (count > 1) {
                                    count--;
                                    holder.tvQuantivity.setText(String.valueOf(count));
                                } else if (count == 1) {
                                    holder.plus_layout.setVisibility(View.GONE);
                                    holder.addButton.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void failure(String msg) {
                                holder.productProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return productsListList.size();
    }

    /**
     * Caches the views of row_product_item once per holder, so that bind and the click handlers
     * only set content and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ButtonBold addButton;
        ImageView iv_image;
        TextView tv_productQuantitiy;
        TextView tv_price;
        TextView tv_productName;
        LinearLayout llQuantitiyMore, plus_layout;
        TextView tvQuantivity;
        CardView addButtonCard;
        CardView deleteButtonCard;
        ProgressBar productProgress;
        TextView tv_quantity_more, tvActualRate, tvPercentageStrip;
        Button outOfStockBtn;
        LinearLayout ll_pickupcontainer, ll_outofstock;

        public ViewHolder(View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);
            tv_productName = v.findViewById(R.id.tv_productName);
            tv_productQuantitiy = v.findViewById(R.id.tv_productQuantitiy);
            tv_price = v.findViewById(R.id.tv_price);
            addButton = v.findViewById(R.id.addButton);
            plus_layout = v.findViewById(R.id.plus_layout);
            addButtonCard = v.findViewById(R.id.addButtonCard);
            deleteButtonCard = v.findViewById(R.id.deleteButtonCard);
            tvQuantivity = v.findViewById(R.id.tvQuantivity);
            productProgress = v.findViewById(R.id.productProgress);
            tvPercentageStrip = v.findViewById(R.id.tvPercentageStrip);
            tv_quantity_more = v.findViewById(R.id.tv_quantity_more);
            llQuantitiyMore = v.findViewById(R.id.llQuantitiyMore);
            tvActualRate = v.findViewById(R.id.tvActualRate);
            ll_pickupcontainer = v.findViewById(R.id.ll_pickupcontainer);
            ll_outofstock = v.findViewById(R.id.ll_outofstock);
            outOfStockBtn = v.findViewById(R.id.outOfStockBtn);
        }
    }
}
