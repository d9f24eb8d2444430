/*
 * Shows one selectable tile per product, each holding that product's quantity text, and highlights
 * the tile whose product id matches the adapter's current selection. The productId field is the
 * only selection state. Binding compares each row's id against it, ignoring case, and picks a red
 * or grey background. A tap stores the tapped row's id as the new selection, reports the row's
 * position through AdapterItemClickCallBack, and then rebinds every row so the highlight moves to
 * the new tile.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.apimodels.response.products.ProductsList;
import com.solmeria.utils.AdapterItemClickCallBack;

import java.util.List;

public class ProductQuantitiesAdapter extends

        RecyclerView.Adapter<ProductQuantitiesAdapter.MyViewHolder> {

    Context context;

    AdapterItemClickCallBack adapterItemClickCallBack;

    /**
     * Id of the highlighted row. It starts from the constructor argument and is replaced on each
     * tap. It must be non-null, because every bind calls equalsIgnoreCase on it.
     */
    String productId;

    List<ProductsList> mDataList;

    public ProductQuantitiesAdapter(Context context, List<ProductsList> mDataSet, String productId, AdapterItemClickCallBack adapterItemClickCallBack) {
        this.context = context;
        this.productId = productId;
        this.mDataList = mDataSet;
        this.adapterItemClickCallBack = adapterItemClickCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_qaunatity, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The listener is set again on each bind, replacing the one a recycled holder carried from
        // its previous row.
        holder.llQuantitiyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the callback and the refresh, so the rebind
                // triggered below already sees the new id. The callback gets the position, not the
                // id.
                productId = mDataList.get(position).getProduct_id();
                adapterItemClickCallBack.onItemClick(position);
                // Rebinding all rows is what clears the red background from the previously
                // selected tile.
                notifyDataSetChanged();
            }
        });
        holder.tv_quantity_more.setText(mDataList.get(position).getProduct_quantity());

        // For example, with productId "12", the row with id "12" turns red and all others get the
        // grey border; if two rows share that id, both are highlighted.
        if (productId.equalsIgnoreCase(mDataList.get(position).getProduct_id())) {
            selectLayout(holder.llQuantitiyMore);
        } else {
            unSelectLayout(holder.llQuantitiyMore);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    private void selectLayout(LinearLayout layout) {
        layout.setBackground(context.getResources().getDrawable(R.drawable.square_red));
    }

    private void unSelectLayout(LinearLayout layout) {
        layout.setBackground(context.getResources().getDrawable(R.drawable.square_border_grey));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quantity_more;
        LinearLayout llQuantitiyMore;
        public MyViewHolder(View itemView) {
            super(itemView);
            llQuantitiyMore = itemView.findViewById(R.id.llQuantitiyMore);
            tv_quantity_more = itemView.findViewById(R.id.tv_quantity_more);
        }
    }
}
