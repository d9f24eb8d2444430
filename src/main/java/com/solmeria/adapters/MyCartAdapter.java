/*
 * Renders each cart product as a RecyclerView row and sends the row's buttons to the
 * AddCartInterface given by the owner. onCreateViewHolder inflates row_product_item, and the
 * ViewHolder caches its views. onBindViewHolder then fills the image, title, unit quantity, price
 * and cart quantity from the ProductsList at that position and attaches the click listeners. Cart
 * changes go through addProduct, deleteProduct and deleteEntireProduct, each with a CartCallBack.
 * The callbacks only toggle progress bars and button visibility, and the adapter never edits
 * productsListList itself.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.util.Log;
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
import com.solmeria.cartInterface.CartCallBack;
import com.solmeria.customfonts.ButtonBold;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ViewHolder> {
    private Context ctx;
    /**
     * Held by reference, not copied: each position given to onBindViewHolder indexes straight into
     * it, so its size must match what RecyclerView was last told about.
     */
    private List<ProductsList> productsListList;
    /**
     * Receives every cart action from the row buttons; the listeners call it without a null check,
     * so it must be set before any click.
     */
    AddCartInterface addCartInterface;

    public MyCartAdapter(Context ctx, List<ProductsList> productsListList, AddCartInterface addCartInterface) {
        this.ctx = ctx;
        this.productsListList = productsListList;
        this.addCartInterface = addCartInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //Sets Image to product
        AppUtils.loadImage(
                ctx,
                productsListList.get(position).getProduct_image(),
                holder.iv_image
        );

        //Sets Product Title
        holder.tv_productName.setText(
                AppUtils.toTitleCase(productsListList.get(position).getProduct_title()));

        // Stays 0 unless the product takes the percentage-discount branch below.
        int discountPrice = 0;
        //Sale price of product
        double sellPrice = productsListList.get(position).getProduct_saleprice();

        //Sets Quantity of product
        holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());

        // An item_type above 1 swaps the plain quantity label for the llQuantitiyMore block. Both
        // branches set visibility explicitly because a recycled holder keeps whatever state the
        // previous row left.
        if (AppUtils.convertStringInt(productsListList.get(position).getItem_type()) > 1) {
            holder.llQuantitiyMore.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setVisibility(View.GONE);
            holder.tv_quantity_more.setText(productsListList.get(position).getProduct_quantity());
        } else {
            holder.llQuantitiyMore.setVisibility(View.GONE);
            holder.tv_productQuantitiy.setVisibility(View.VISIBLE);
            holder.tv_productQuantitiy.setText(productsListList.get(position).getProduct_quantity());
        }

        // The discount is parsed once and used both for the price and for the strip text. The
        // branch below calls equalsIgnoreCase on the discount type, so that type must be non-null;
        // the match ignores case, so "percentage" also picks the discounted layout.
        int discount = AppUtils.convertStringInt(productsListList.get(position).getProduct_discount());

        //Sets Strip visibility and text
        /*
         *  Show sells price along with drop price
         *  Drop price calculated by sells price
         *
         * */
        if (productsListList.get(position).getProduct_discounttype().equalsIgnoreCase("Percentage")) {
            //Showing MRP price with discount
            holder.tvActualRate.setVisibility(View.VISIBLE);
            // The MRP line shows the sale price truncated by convertDoubleToInt and is struck
            // through below. With a sale price of 200.0 and a discount of 10, it reads "MRP: "
            // plus getProductPrice of "200", while tv_price shows getDiscountPrice(200.0, 10).
            holder.tvActualRate.setText("MRP: " +

                    AppUtils.getProductPrice(
                            ctx,
                            AppUtils.convertDoubleToInt(productsListList.get(position).getProduct_saleprice()) + "")
            );

            //Getting discounted price
            discountPrice = AppUtils.getDiscountPrice(sellPrice, discount);

            // discountPrice is an int, so tv_price gets a whole-number string and any fraction is
            // already gone.
            holder.tv_price.setText(

                    AppUtils.getProductPrice(
                            ctx, discountPrice + ""
                    )
            );
            //Striking sell price with drop price
            AppUtils.strikeThroughText(holder.tvActualRate);
            //Showing drop rate here
            holder.tvPercentageStrip.setVisibility(View.VISIBLE);
            // Reads, for example, "15 % OFF" when the parsed discount is 15.
            holder.tvPercentageStrip.setText(discount + " % OFF");
        } else {
            // Without a percentage discount, the sale price is shown truncated to an int. The MRP
            // and the strip are both hidden so a recycled row does not keep another product's
            // discount.
            holder.tv_price.setText(
                    AppUtils.getProductPrice(
                            ctx,
                            AppUtils.convertDoubleToInt(sellPrice) + ""
                    )
            );
            //Hiding drop price
            holder.tvActualRate.setVisibility(View.GONE);
            holder.tvPercentageStrip.setVisibility(View.GONE);
        }

        // Every bind resets the row to the stepper state and hides addButton. This also undoes an
        // add-button state that a delete reaching quantity 1 may have left on this holder.
        holder.plus_layout.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.GONE);
        holder.frame_delete_product.setVisibility(View.VISIBLE);

        //Sets Quantity of the item
        holder.tvQuantivity.setText(productsListList.get(position).getItem_quantity());


        // Tapping the row opens product details for the id at the position captured when this bind
        // ran.
        holder.ll_pickupcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openProductDetails(ctx, productsListList.get(position).getProduct_id());
            }
        });

        //Deletes Entire Product
        holder.ivDeleteProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows until either callback fires and is hidden on success and
                // failure alike; neither branch removes the row or touches the list.
                holder.deleteProductProgress.setVisibility(View.VISIBLE);
                //Deletes Entire Product
                addCartInterface.deleteEntireProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                    @Override
                    public void success() {
                        holder.deleteProductProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(String error) {
                        holder.deleteProductProgress.setVisibility(View.GONE);
                    }
                });
            }
        });


        // Every bind hides addButton, so this listener can only fire after deleteButtonCard's
        // success at quantity 1 has revealed it. The button hides while the request runs and comes
        // back if the request fails.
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
                    public void failure(String error) {
                        holder.productProgress.setVisibility(View.GONE);
                        holder.addButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Plus on the stepper sends addProduct for this row's product id and shows productProgress
        // until a callback arrives.
        holder.addButtonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.productProgress.setVisibility(View.VISIBLE);
                synchronized (this) {
                    addCartInterface.addProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                        @Override
                        public void success() {
                            holder.productProgress.setVisibility(View.GONE);
                            // Integer.valueOf throws NumberFormatException unless the label holds
                            // an integer string. For a label of "2", the value is 2 and 3 is
                            // logged, while the label text stays as bound. The condition is the
                            // same as oldQuantity >= 1.
                            int oldQuantity = Integer.valueOf(holder.tvQuantivity.getText().toString());
                            if (oldQuantity > 1 || oldQuantity == 1) {
                                oldQuantity = oldQuantity + 1;
                                Log.d("QuantityAdd", "------>" + oldQuantity);
                            }
                        }

                        @Override
                        public void failure(String error) {
                            holder.productProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Minus on the stepper sends deleteProduct for this row's product id and shows
        // productProgress until a callback arrives.
        holder.deleteButtonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.productProgress.setVisibility(View.VISIBLE);
                synchronized (this) {
                    addCartInterface.deleteProduct(productsListList.get(position).getProduct_id(), new CartCallBack() {
                        @Override
                        public void success() {
                            holder.productProgress.setVisibility(View.GONE);
                            // This is the same parse as the plus button and has the same
                            // integer-label precondition. A label of "3" logs 2. A label of "1"
                            // hides the stepper and shows addButton, so the product can be added
                            // again from this row.
                            int oldQuantity = Integer.valueOf(holder.tvQuantivity.getText().toString());
                            if (oldQuantity > 1) {
                                oldQuantity = oldQuantity - 1;
                                Log.d("QuantityDelete", "------>" + oldQuantity);
                            } else if (oldQuantity == 1) {
                                holder.plus_layout.setVisibility(View.GONE);
                                holder.addButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void failure(String error) {
                            holder.productProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productsListList.size();
    }

    /**
     * Looks up each row view once per inflated row so binds avoid repeated findViewById calls.
     * findViewById returns null for any id missing from row_product_item, and onBindViewHolder
     * uses every field except addButtonCard and deleteButtonCard's contents only through
     * listeners.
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
        LinearLayout ll_pickupcontainer;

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

            ll_pickupcontainer = view.findViewById(R.id.ll_pickupcontainer);
        }
    }
}
