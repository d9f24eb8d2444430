/*
 * Shows one row per order from a list of MyOrdersData and reports row taps to an
 * AdapterItemClickCallBack by adapter position. onCreateViewHolder inflates row_my_orders, and the
 * ViewHolder caches its views. onBindViewHolder formats the order id, item count, order date and
 * paid amount, then picks the status text and colour. The adapter only reads the list; what a tap
 * opens is decided by the callback.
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
import com.solmeria.apimodels.response.getorders.MyOrdersData;
import com.solmeria.utils.AdapterItemClickCallBack;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {

    private AdapterItemClickCallBack adapterItemClickCallBack;
    private Context ctx;
    private List<MyOrdersData> myOrdersDataList;


    public MyOrdersAdapter(Context ctx, List<MyOrdersData> myOrdersDataList, AdapterItemClickCallBack adapterItemClickCallBack) {

        this.adapterItemClickCallBack = adapterItemClickCallBack;
        this.ctx = ctx;
        this.myOrdersDataList = myOrdersDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_orders, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvOrderId.setText("Order Id: " + myOrdersDataList.get(position).getOrder_id());
        // The count is joined as text, so 3 gives "3 Items".
        holder.tvItemCout.setText(myOrdersDataList.get(position).getProducts_count() + " Items");
        holder.tvDelvieryDate.setText(AppUtils.dateConverterTime(myOrdersDataList.get(position).getOrder_datetime()));
        holder.tvCartAmount.setText(AppUtils.getProductPriceSymbol(ctx, myOrdersDataList.get(position).getPaid_amount()));


        // A "success" status in any letter case shows as "Completed" in black. Any other status
        // shows its raw text in red, and a null status falls back to "Completed", still in red.
        if ("success".equalsIgnoreCase(myOrdersDataList.get(position).getOrder_status())) {
            holder.tvOrderStatus.setText("Completed");
            holder.tvOrderStatus.setTextColor(ctx.getResources().getColor(R.color.black));

        } else {
            holder.tvOrderStatus.setText(myOrdersDataList.get(position).getOrder_status() != null ? myOrdersDataList.get(position).getOrder_status() : "Completed");
            holder.tvOrderStatus.setTextColor(ctx.getResources().getColor(R.color.red));
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the bound position is passed, so the receiver must index the same list to
                // find the order.
                adapterItemClickCallBack.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myOrdersDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderId;
        TextView tvItemCout;
        TextView tvDelvieryDate;
        TextView tvCartAmount;
        TextView tvTransactionId;
        TextView tvOrderStatus;
        LinearLayout cardView;

        public ViewHolder(View view) {
            super(view);
            tvOrderId = view.findViewById(R.id.tvOrderId);
            tvItemCout = view.findViewById(R.id.tvItemCout);
            tvDelvieryDate = view.findViewById(R.id.tvDelvieryDate);
            tvCartAmount = view.findViewById(R.id.tvCartAmount);
            tvTransactionId = view.findViewById(R.id.tvTransactionId);
            tvOrderStatus = view.findViewById(R.id.tvOrderStatus);
            cardView = view.findViewById(R.id.cardView);

        }
    }


}
