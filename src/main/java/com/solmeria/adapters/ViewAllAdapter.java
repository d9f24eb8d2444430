/*
 * Binds a list of products to product-card rows in a RecyclerView, showing image, title, pack
 * size, price with an optional percentage discount, and cart controls. Each bind reads one
 * ProductsList item and chooses between the add button and the plus/minus quantity layout from its
 * cart fields. It also wires click listeners that forward cart changes to the AddCartInterface
 * passed in. Results come back through CartCallBack, and the row's quantity text is then updated
 * from the number it already shows rather than from the list. When built for the home screen, at
 * most two rows are shown.
 */
package com.solmeria.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ViewAllAdapter extends RecyclerView.Adapter<ViewAllAdapter.ViewHolder> {

    /**
     * Context used to load images, format prices and open product details.
     */
    private Context ctx;
    /**
     * Held by reference as passed, and each bind indexes straight into it, so the list must not
     * change without notifying the adapter.
     */
    private List<ProductsList> productsListList;
    /**
     * When true, getItemCount caps the row count at two.
     */
    boolean homescreen;
    /**
     * Receives add, delete and multiple-option popup requests from row clicks; each request gets
     * its own callback, which updates the row that made it.
     */
    AddCartInterface addCartInterface;

    public ViewAllAdapter(Context ctx, List<ProductsList> productsListList,AddCartInterface addCartInterface,boolean homescreen) {
        this.ctx = ctx;
        this.productsListList = productsListList;
        this.addCartInterface=addCartInterface;
        this.homescreen=homescreen;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the parent's
        // layout params still shape the inflated root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Holders are recycled, so the branches below set each view's visibility both ways instead
        // of only showing views, or a row would keep the previous product's state.
        AppUtils.loadImage(ctx, productsListList.get(position).getProduct_image(), holder.iv_image);
        holder.tv_productName.setText(AppUtils.toTitleCase(productsListList.get(position).getProduct_title()));

        double product_saleprice=productsListList.get(position).getProduct_saleprice();
        holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());

        // The quantity text set here is provisional; the cart branch further down decides its
        // final value for this bind.
        if (AppUtils.convertStringInt(productsListList.get(position).getItem_quantity()) > 0)
            holder.tvQuantivity.setText(productsListList.get(position).getItem_quantity());

        // An item_type above 1 makes the tappable llQuantitiyMore row replace the plain quantity
        // label, and tapping it opens the multiple-product popup. For example, "2" takes this
        // branch, while "1" or "0" shows the plain label.
        if(AppUtils.convertStringInt(productsListList.get(position).getItem_type())>1){
            holder.llQuantitiyMore.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setVisibility(View.GONE);
            holder.tv_quantity_more.setText(productsListList.get(position).getProduct_quantity());
        }
        else {
            holder.llQuantitiyMore.setVisibility(View.GONE);
            holder.tv_productQuantitiy.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());
        }

        // A discount is shown only when the type is "percentage" and the parsed value is positive.
        // With discount "10", the sale price appears struck through as MRP, the price comes from
        // AppUtils.getDiscountPrice, and a "10 % OFF" strip shows; any other type or "0" shows the
        // sale price alone.
        int discountPercentage=AppUtils.convertStringInt(productsListList.get(position).getProduct_discount());
        if(productsListList.get(position).getProduct_discounttype().equalsIgnoreCase("percentage") && discountPercentage>0){
            holder.tvActualRate.setVisibility(View.VISIBLE);
            holder.tvActualRate.setText("MRP: "+AppUtils.getProductPrice(ctx,""+AppUtils.convertDoubleToInt(product_saleprice)));

            int productPrice=AppUtils.getDiscountPrice(product_saleprice,discountPercentage);
            holder.tv_price.setText(AppUtils.getProductPrice(ctx, ""+productPrice));

            AppUtils.strikeThroughText(holder.tvActualRate);
            holder.tvPercentageStrip.setVisibility(View.VISIBLE);
            holder.tvPercentageStrip.setText(String.valueOf(discountPercentage)+" % OFF");
        }
        else{
            holder.tv_price.setText(AppUtils.getProductPrice(ctx, ""+AppUtils.convertDoubleToInt(product_saleprice)));
            holder.tvActualRate.setVisibility(View.GONE);
            holder.tvPercentageStrip.setVisibility(View.GONE);
        }

        // A positive is_addedcart puts the row in the in-cart state, with the plus/minus layout in
        // place of the add button; the shown quantity is item_quantity when positive, else
        // is_addedcart. Otherwise the text resets to "1", the number the card buttons count from
        // after a first add.
        if (AppUtils.convertStringInt(productsListList.get(position).is_addedcart()) > 0){
            holder.tvQuantivity.setText(String.valueOf(productsListList.get(position).is_addedcart()));
            holder.addButton.setVisibility(View.GONE);
            holder.plus_layout.setVisibility(View.VISIBLE);
            if (AppUtils.convertStringInt(productsListList.get(position).getItem_quantity()) > 0)
                holder.tvQuantivity.setText(productsListList.get(position).getItem_quantity());
        } else {
            holder.tvQuantivity.setText("1");
            holder.addButton.setVisibility(View.VISIBLE);
            holder.plus_layout.setVisibility(View.GONE);

        }

        // The listener captures the position of this bind; a tap anywhere on the row opens that
        // product's details.
        holder.ll_pickupcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openProductDetails(ctx,productsListList.get(position).getProduct_id());
            }
        });

        // Any stock value other than the exact string "0" counts as in stock and wires the cart
        // controls.
        if (!productsListList.get(position).getProduct_stock().equals("0")) {
            holder.outOfStockBtn.setVisibility(View.GONE);
            holder.llQuantitiyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCartInterface.multipleProductPopup(productsListList.get(position),Constants.OFFER_PRODUCTS);
                }
            });

            // The add button hides and the spinner shows while the request runs. On success the
            // plus/minus layout appears with tvQuantivity still holding the value set during bind;
            // on failure the add button returns.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.addButton.setVisibility(View.GONE);
                    holder.productProgress.setVisibility(View.VISIBLE);
                    addCartInterface.addProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                        @Override
                        public void success() {
                            holder.plus_layout.setVisibility(View.VISIBLE);
                            holder.productProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(String errorMsg) {
                            holder.productProgress.setVisibility(View.GONE);
                            holder.addButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // Increments the shown count only after the cart call succeeds, reading the current
            // number back from tvQuantivity. For example, "3" becomes "4", and a count below 1 is
            // left unchanged.
            holder.addButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.addProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                holder.productProgress.setVisibility(View.GONE);
                                int count = Integer.valueOf(holder.tvQuantivity.getText().toString());

                                if (count > 1 || count == 1) {
                                    int newCount = count + 1;
                                    holder.tvQuantivity.setText(String.valueOf(newCount));
                                }
                            }

                            @Override
                            public void failure(String errorMsg) {
                                holder.productProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            // On success, a count above 1 drops by one, so "3" becomes "2". At exactly 1 the text
            // is kept and the row returns to the add button, the same state a bind gives a product
            // not in the cart.
            holder.deleteButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.productProgress.setVisibility(View.VISIBLE);
                    synchronized (this) {
                        addCartInterface.deleteProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                            @Override
                            public void success() {
                                holder.productProgress.setVisibility(View.GONE);
                                int count = Integer.valueOf(holder.tvQuantivity.getText().toString());
                                if (count > 1) {
                                    int newCount = count - 1;
                                    holder.tvQuantivity.setText(String.valueOf(newCount));
                                } else if (count == 1) {
                                    holder.plus_layout.setVisibility(View.GONE);
                                    holder.addButton.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void failure(String errorMsg) {
                                holder.productProgress.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            });
        }
        else {
            // Listeners are cleared because a recycled holder may still carry ones bound for an
            // in-stock product at another position.
            holder.outOfStockBtn.setVisibility(View.VISIBLE);
            holder.llQuantitiyMore.setOnClickListener(null);
            holder.addButton.setOnClickListener(null);
            holder.deleteButtonCard.setOnClickListener(null);
            holder.addButtonCard.setOnClickListener(null);

        }
    }

    /**
     * With five products and homescreen true this returns 2; with one product it returns 1 either
     * way.
     */
    @Override
    public int getItemCount() {
        if(homescreen){
            if(productsListList.size()>2){
                return 2;
            }
        }
        return productsListList.size();
    }

    /**
     * Caches the row's child views, found once per inflated row so that binds skip repeated
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView tv_productName, tv_productQuantitiy, tv_price,tvQuantivity,tvPercentageStrip,tvActualRate;
        TextView tv_quantity_more;
        ButtonBold addButton;
        CardView addButtonCard,deleteButtonCard;
        LinearLayout plus_layout,llQuantitiyMore;
        ProgressBar productProgress;
        LinearLayout ll_pickupcontainer;
        LinearLayout ll_outofstock;
        Button outOfStockBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_productName = itemView.findViewById(R.id.tv_productName);
            tv_productQuantitiy = itemView.findViewById(R.id.tv_productQuantitiy);
            tv_price = itemView.findViewById(R.id.tv_price);
            addButton = itemView.findViewById(R.id.addButton);
            plus_layout = itemView.findViewById(R.id.plus_layout);
            addButtonCard = itemView.findViewById(R.id.addButtonCard);
            deleteButtonCard = itemView.findViewById(R.id.deleteButtonCard);
            tvQuantivity = itemView.findViewById(R.id.tvQuantivity);
            productProgress = itemView.findViewById(R.id.productProgress);
            tvPercentageStrip = itemView.findViewById(R.id.tvPercentageStrip);
            tv_quantity_more = itemView.findViewById(R.id.tv_quantity_more);
            llQuantitiyMore = itemView.findViewById(R.id.llQuantitiyMore);
            tvActualRate = itemView.findViewById(R.id.tvActualRate);
            ll_pickupcontainer = itemView.findViewById(R.id.ll_pickupcontainer);
            ll_outofstock = itemView.findViewById(R.id.ll_outofstock);
            outOfStockBtn = itemView.findViewById(R.id.outOfStockBtn);
        }
    }
}
