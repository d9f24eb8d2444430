/*
 * Renders saved addresses as selectable rows, each with a radio button, flat details, location,
 * complete address and tag, and edit and delete actions. The name and mobile are shown only when
 * non-empty. The checked row is kept in the public selectedPosition field. It starts at -1, is
 * seeded during binding from the stored delivery address id, and is replaced when a radio button
 * is tapped. A tap reports the address through the optional AddressOnClick callback, may write it
 * to AppPreferences, and rebinds every row so only one radio stays checked.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeria.R;
import com.solmeria.activities.AddAddressActivity;
import com.solmeria.activities.AddressMapActivity;
import com.solmeria.activities.SelfAddressesActivity;
import com.solmeria.apimodels.response.AddressModel;
import com.solmeria.utils.AppUtils;
import com.solmeria.utils.Constants;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.ViewHolder> {

    private Context ctx;
    /**
     * Stored by reference from the constructor, so later changes the caller makes to the same list
     * show up after the next notify call.
     */
    private List<AddressModel> addressesList;
    /**
     * May be null; then delete is hidden and the select, edit and delete notifications are all
     * skipped.
     */
    AddressOnClick addressOnClick;

    /**
     * Adapter position of the checked row, or -1 while none is chosen. It is public, so code
     * outside the adapter can read it or reset it to -1, which lets the next bind reseed it from
     * the stored delivery address id.
     */
    public int selectedPosition = -1;
    public AddressesAdapter(Context ctx, ArrayList<AddressModel> addressesList, AddressOnClick addressOnClick) {
        this.ctx = ctx;
        this.addressesList = addressesList;
        this.addressOnClick = addressOnClick;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_addresses_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_fltadetails.setText(addressesList.get(position).getCustomer_flatdetails());
        holder.tv_area.setText(addressesList.get(position).getCustomer_location());
        holder.tv_city.setText(addressesList.get(position).getCustomer_completeaddress());
        holder.tv_tagloc.setText(addressesList.get(position).getCustomer_taglocation());

        // TextUtils.isEmpty treats null and "" alike, so a missing name hides the view instead of
        // leaving a blank line. GONE is set explicitly because a recycled holder may still be
        // visible from an earlier row.
        if(!TextUtils.isEmpty(addressesList.get(position).getCustomer_name())){
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(AppUtils.toTitleCase(addressesList.get(position).getCustomer_name()));
        }else {
            holder.tv_name.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(addressesList.get(position).getCustomer_mobile())){
            holder.tvMobileNumber.setVisibility(View.VISIBLE);
            holder.tvMobileNumber.setText(addressesList.get(position).getCustomer_mobile());
        }else {
            holder.tvMobileNumber.setVisibility(View.GONE);
        }

        // The edit label opens the map screen with the whole model. The callback runs only after
        // startActivity and receives no address.
        holder.tvEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, AddressMapActivity.class);
                intent.putExtra("via", "via_add_edit");
                // The model travels as a Serializable extra.
                intent.putExtra(Constants.UPDATE_ADDRESS, addressesList.get(position));
                ctx.startActivity(intent);

                if(addressOnClick != null){
                    addressOnClick.editAddressClick();
                }

            }
        });



        // This sets delete visibility, but the block at the end of the method sets it again and
        // decides the final state.
        if(addressOnClick == null){
            holder.tvDeleteAddress.setVisibility(View.GONE);
        }else {
            holder.tvDeleteAddress.setVisibility(View.VISIBLE);
        }


        // The listener is attached even while the view is hidden. It checks the callback again and
        // passes only the address id.
        holder.tvDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressOnClick != null){
                    addressOnClick.deleteAddress(addressesList.get(position).getAddress_id());
                }
            }
        });




        // The pencil icon opens the form screen with each field as its own extra. Latitude and
        // longitude are stored as strings and go through AppUtils.convertStringToDouble before
        // being put.
        holder.iv_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx,AddAddressActivity.class);
                intent.putExtra("via","via_add_edit");
                intent.putExtra("addressId",addressesList.get(position).getAddress_id());
                intent.putExtra("fullName",addressesList.get(position).getCustomer_name());
                intent.putExtra("mobileNumber",addressesList.get(position).getCustomer_mobile());
                intent.putExtra("altMobileNumber",addressesList.get(position).getCustomer_alternatemobile());
                intent.putExtra("pincode",addressesList.get(position).getLocation_pincode());
                intent.putExtra("customer_location",addressesList.get(position).getCustomer_location());
                intent.putExtra("flat_details",addressesList.get(position).getCustomer_flatdetails());
                intent.putExtra("society",addressesList.get(position).getCustomer_socity());
                intent.putExtra("complete_address",addressesList.get(position).getCustomer_completeaddress());
                intent.putExtra("tag_location",addressesList.get(position).getCustomer_taglocation());
                intent.putExtra("latitude", AppUtils.convertStringToDouble(addressesList.get(position).getLoc_latitude()));
                intent.putExtra("longitude",AppUtils.convertStringToDouble(addressesList.get(position).getLoc_longitude()));
                ctx.startActivity(intent);

            }
        });

        // Until a row is selected, the selection comes from the stored delivery address id: the row
        // whose id equals it becomes selectedPosition. equals is called on the stored value, so
        // getDeliveryAddressId() must not return null here.
        if(selectedPosition == -1 && AppPreferences.INSTANCE.getDeliveryAddressId().equals(addressesList.get(position).getAddress_id())){
            selectedPosition = position;
        }


        // Example: if the stored id matches the row at position 2, binding that row sets
        // selectedPosition to 2, so it is checked and shows the default label. Every other row is
        // unchecked and hides the label. If the matching row has not been bound yet, for example
        // because it is off screen, no row is checked until it scrolls in.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
            holder.tv_defaultAddress.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setChecked(false);
            holder.tv_defaultAddress.setVisibility(View.GONE);
        }
        // Order matters: the position is stored first, then the callback and preferences run, and
        // notifyDataSetChanged rebinds every row last. Without that rebind, the previously checked
        // radio would stay checked.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;

                if(addressOnClick != null){
                    addressOnClick.addressSelected(addressesList.get(position));
                }


                // Only outside the self-address screen does selecting change the stored delivery address
                if(!(ctx instanceof SelfAddressesActivity)){
                    // All seven values come from the same row, and both the area and the full
                    // address take the complete address.
                    AppPreferences.INSTANCE.setArea(addressesList.get(position).getCustomer_completeaddress());
                    AppPreferences.INSTANCE.setFlatDetails(addressesList.get(position).getCustomer_flatdetails());
                    AppPreferences.INSTANCE.setDeliveryAddressId(addressesList.get(position).getAddress_id());
                    AppPreferences.INSTANCE.setUserTagLocation(addressesList.get(position).getCustomer_taglocation());
                    AppPreferences.INSTANCE.setUserMobileDelivery(addressesList.get(position).getCustomer_mobile());
                    AppPreferences.INSTANCE.setUserNameDelviery(addressesList.get(position).getCustomer_name());
                    AppPreferences.INSTANCE.setUserFullAddress(addressesList.get(position).getCustomer_completeaddress());
                }

                notifyDataSetChanged();

            }
        });

        // This block runs last. On the self-address screen, edit and delete stay hidden even when
        // a callback exists; elsewhere delete still follows the null-callback rule above.
        if (ctx instanceof SelfAddressesActivity) {
            holder.tvEditAddress.setVisibility(View.GONE);
            holder.tvDeleteAddress.setVisibility(View.GONE);
        }else {
            holder.tvEditAddress.setVisibility(View.VISIBLE);

            holder.tvDeleteAddress.setVisibility(addressOnClick == null ? View.GONE : View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        return addressesList.size();
    }

    /**
     * Holds the row's view references, looked up once per inflated layout so binding does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tagloc;
        TextView tv_fltadetails;
        ImageView iv_image;

        TextView tv_area;
        TextView tv_city;
        ImageView iv_edit_address;
        LinearLayout row;
        RadioButton radioButton;
        TextView tv_defaultAddress;
        TextView tvEditAddress, tvDeleteAddress;
        TextView tv_name,tvMobileNumber;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_tagloc = itemView.findViewById(R.id.tv_tagloc);
            // The flat details text goes into the view whose id is tv_address.
            tv_fltadetails = itemView.findViewById(R.id.tv_address);

            tv_area = itemView.findViewById(R.id.tv_area);
            tv_city = itemView.findViewById(R.id.tv_city);
            iv_edit_address = itemView.findViewById(R.id.iv_edit_address);


            row = itemView.findViewById(R.id.row);

            radioButton = itemView.findViewById(R.id.rb_addbutton);
            tv_defaultAddress = itemView.findViewById(R.id.tv_defaultAddress);
            tvEditAddress =  itemView.findViewById(R.id.tvEditAddress);
            tvDeleteAddress = itemView.findViewById(R.id.tvDeleteAddress);

            tv_name = itemView.findViewById(R.id.tv_name);
            tvMobileNumber = itemView.findViewById(R.id.tvMobileNumber);


        }

    }

    /**
     * Host callbacks. addressSelected gets the full model, deleteAddress gets only the id, and
     * editAddressClick gets no arguments and fires after the map screen has been started.
     */
    public interface AddressOnClick{
        void addressSelected(AddressModel addressModel);
        void deleteAddress(String addressId);
        void editAddressClick();

    }

}
