/*
 * Loads one order's items, totals, customer address and status, and lets the user cancel the
 * order. onCreateView binds the views, reads "paidAmount" and "orderId" from the arguments and
 * starts the GET request. The request's callback fills the sideways item list and summary fields,
 * and decides whether the cancel button shows. The cancel button asks for confirmation and then
 * posts the cancel request. On success the same load method runs again, so the screen shows the
 * new status. The orderId field is shared state: it is set from the arguments, replaced by the id
 * in the first returned item, and read by both cancel and refresh.
 */
package com.solmeria.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.solmeria.R;
import com.solmeria.adapters.OrderDetailsAdapter;
import com.solmeria.apimodels.response.orderdetails.AddressList;
import com.solmeria.apimodels.response.orderdetails.OrderDetailsData;
import com.solmeria.apimodels.response.orderdetails.OrderDetailsResponse;
import com.solmeria.customfonts.TextViewRegular;
import com.solmeria.utils.AdapterItemClickCallBack;
import com.solmeria.utils.AppUtils;
import com.solmeria.volley.APIService;
import com.solmeria.volley.VolleyRequest;
import com.solmeria.volley.VolleyResponceCallBackListener;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the cancel button and as the adapter's item callback.
 */
public class OrderDetailsFragment extends Fragment implements AdapterItemClickCallBack, View.OnClickListener {

    RecyclerView orderDetailsRecyclerview;
    OrderDetailsAdapter orderDetailsAdapter;
    /**
     * Backing list for the adapter, cleared and refilled on each response, so a refresh after
     * cancelling replaces items instead of appending them.
     */
    private List<OrderDetailsData> productsListList = new ArrayList<>();
    private TextViewRegular tvTotalPaidAmount;
    private TextViewRegular tvTotalAmout;
    private TextView tvTotalItemsCount;
    private TextView tvFinalPrice;
    private TextView tvDiscountAmount;
    private TextView tvYouSavedOnThisOrder;
    private TextView tvAddress;
    private TextView tv_area;
    private TextView tv_city;
    private TextView tvZipCode;
    private TextView tvCustomerPhoneNumber;
    private TextView tvCustomerName;
    private TextView tvCancelOrder;
    private TextView tvCaryBagCost;
    private TextView tvDeliveryCharges;
    private TextView tvGetDirectionBtn;
    private TextView tvOrderedDate;
    LinearLayout ll_selfPickUp;
    private TextView tvShippingAddress;
    LinearLayout llDeliveryCharges;
    LinearLayout llBiodegreadableCover;
    private TextView tvOrderCancelledButton;

    /**
     * Later overwritten by the order id of the first returned item, and that value is what the
     * cancel request and the refresh after it use.
     */
    private String orderId = "";
    /**
     * Comes only from the arguments, never from the response, and is shown as given in the
     * paid-amount field.
     */
    private String paidAmount = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_details, container, false);
        orderDetailsRecyclerview = view.findViewById(R.id.orderDetailsRecyclerview);
        orderDetailsRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Requires the fragment to be created with an arguments bundle; a missing key gives null
        // from getString.
        paidAmount = getArguments().getString("paidAmount");
        orderId = getArguments().getString("orderId");
        tvTotalPaidAmount = view.findViewById(R.id.tvTotalBillPrice);
        tvTotalAmout = view.findViewById(R.id.tvTotalAmout);
        tvTotalItemsCount = view.findViewById(R.id.tvTotalItemsCount);
        tvFinalPrice = view.findViewById(R.id.tvFinalPrice);
        tvDiscountAmount = view.findViewById(R.id.tvDiscountAmount);
        tvYouSavedOnThisOrder = view.findViewById(R.id.tvYouSavedOnThisOrder);
        tvAddress = view.findViewById(R.id.tvAddress);
        tv_area = view.findViewById(R.id.tv_area);
        tv_city = view.findViewById(R.id.tv_city);
        tvZipCode = view.findViewById(R.id.tvZipCode);
        tvCustomerPhoneNumber = view.findViewById(R.id.tvCustomerPhoneNumber);
        tvCustomerName = view.findViewById(R.id.tvCustomerName);
        tvCancelOrder = view.findViewById(R.id.tvCancelOrder);
        tvOrderCancelledButton = view.findViewById(R.id.tvOrderCancelledButton);
        tvCaryBagCost = view.findViewById(R.id.tvCaryBagCost);
        tvDeliveryCharges = view.findViewById(R.id.tvDeliveryCharges);
        tvGetDirectionBtn = view.findViewById(R.id.tvGetDirectionBtn);
        tvOrderedDate = view.findViewById(R.id.tvOrderedDate);
        tvShippingAddress = view.findViewById(R.id.tvShippingAddress);
        llDeliveryCharges = view.findViewById(R.id.llDeliveryCharges);
        llBiodegreadableCover = view.findViewById(R.id.llBiodegreadableCover);
        ll_selfPickUp = view.findViewById(R.id.ll_selfPickUp);

        // Searches for the location text from a string resource in the maps app package set on the
        // intent. Any failure, including no app able to handle it, is caught and shown as an
        // "Error" toast.
        tvGetDirectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String address = getResources().getString(R.string.farm_bliss_address_map);
                    // A geo URI with 0,0 plus q asks the map app to search for the query text
                    // rather than centre on coordinates.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + address);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(getActivity(), "Error");
                }
            }
        });
        // The request starts only after every view above is bound, because its callback writes
        // into those fields.
        getOrderItemsList(orderId);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here rather than in onCreateView, after tvCancelOrder has been bound; onClick
        // below filters on its id.
        tvCancelOrder.setOnClickListener(this);
    }

    /**
     * Required by AdapterItemClickCallBack; item taps have no effect on this screen.
     */
    @Override
    public void onItemClick(int position) {
    }

    /**
     * With no connection it only shows a network error and sends nothing. Otherwise it shows a
     * progress dialog, which each callback dismisses before doing anything else.
     */
    private void getOrderItemsList(String orderId) {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
        } else {
            AppUtils.displayProgressDialog(getActivity(), "Loading...");
            // The order id is appended straight onto the endpoint path.
            VolleyRequest.sendGetRequest(APIService.getorderitemslist + orderId, new VolleyResponceCallBackListener() {
                @Override
                public void onResponse(String response) throws JSONException {
                    AppUtils.dismissProgressDialog();
                    // Parses with JSONObject first to read the status. The typed Gson model is
                    // built only when StatusCode is 200; any other code shows StatusText as a
                    // toast.
                    JSONObject mainObj = new JSONObject(response);
                    JSONObject orderItems = mainObj.getJSONObject("GetOrderItems");
                    String statusText = orderItems.getString("StatusText");
                    // Cleared before the status check, so a non-200 response also empties the
                    // backing list.
                    productsListList.clear();
                    if (orderItems.getInt("StatusCode") == 200) {
                        OrderDetailsResponse orderDetailsResponse = new Gson().fromJson(mainObj.toString(), OrderDetailsResponse.class);
                        if (orderDetailsResponse != null) {
                            productsListList.addAll(orderDetailsResponse.getGetOrderItems().getData());
                            // A new adapter is set on every successful load, so a refresh rebinds
                            // the list from scratch.
                            orderDetailsAdapter = new OrderDetailsAdapter(getActivity(), productsListList);
                            orderDetailsRecyclerview.setAdapter(orderDetailsAdapter);
                            int totalamount = AppUtils.convertDoubleToInt(orderDetailsResponse.getGetOrderItems().getTotalamount());
                            String totalitemquantity = orderDetailsResponse.getGetOrderItems().getTotalitemquantity();
                            int savedamount = AppUtils.convertDoubleToInt(orderDetailsResponse.getGetOrderItems().getSavedamount());
                            String delivery_charge = orderDetailsResponse.getGetOrderItems().getDelivery_charge();
                            String bag_amount = orderDetailsResponse.getGetOrderItems().getBag_amount();
                            String delivery_type = orderDetailsResponse.getGetOrderItems().getDelivery_type();
                            // Replaces the id taken from the arguments with the one the server
                            // returns on the first item; later cancel and refresh calls use this
                            // value.
                            OrderDetailsFragment.this.orderId = orderDetailsResponse.getGetOrderItems().getData().get(0).getOrder_id();
                            AddressList addressList = orderDetailsResponse.getGetOrderItems().getAddress();
                            tvTotalAmout.setText("Rs " + totalamount);
                            tvTotalItemsCount.setText("Total basket Items: " + totalitemquantity);
                            tvTotalPaidAmount.setText("Rs " + paidAmount);
                            tvDiscountAmount.setText("-Rs " + savedamount);
                            tvYouSavedOnThisOrder.setText("You have saved Rs " + savedamount + " on this order");
                            // The string charge becomes a double and then an int through AppUtils.
                            // If that int is 40 the field reads "Rs 40"; if it is 0 or less it
                            // reads "Free".
                            int delivery_charge_int = AppUtils.convertDoubleToInt(AppUtils.convertStringToDouble(delivery_charge));
                            if (delivery_charge_int > 0) {
                                tvDeliveryCharges.setText("Rs " + delivery_charge_int);
                            } else {
                                tvDeliveryCharges.setText("Free");
                            }
                            // Same rule as the delivery charge: a positive int shows as "Rs" plus
                            // the amount, and 0 or less shows "Free".
                            int bagAmount = AppUtils.convertDoubleToInt(AppUtils.convertStringToDouble(bag_amount));
                            if (bagAmount > 0) {
                                tvCaryBagCost.setText("Rs " + bagAmount);
                            } else {
                                tvCaryBagCost.setText("Free");
                            }
                            // Delivery type "3" without a delivery charge is shown as a pickup order
                            if (delivery_type.equalsIgnoreCase("3") && delivery_charge_int == 0) {
                                llDeliveryCharges.setVisibility(View.GONE);
                                tvShippingAddress.setText("Pickup Your Order At:");
                            }
                            // When the response has no address, the cancel button, the cancelled
                            // label and the order date all keep their layout defaults.
                            if (addressList != null) {
                                tvAddress.setText(addressList.getCustomer_flatdetails() + ",");
                                tv_area.setText(addressList.getCustomer_shippingadddress() + ",");
                                tv_area.setVisibility(View.GONE);
                                tv_city.setText( addressList.getCustomer_socity() + ",");
                                tvZipCode.setText(addressList.getCustomer_zipcode() + ",");
                                tvCustomerPhoneNumber.setText(addressList.getCustomer_phone());
                                tvCustomerName.setText(addressList.getCustomer_name() + ",");
                                String order_datetime = addressList.getOrder_datetime();
                                String order_status = addressList.getOrder_status();

                                // Cancelling is offered only shortly after ordering and for orders not yet cancelled
                                if (AppUtils.getTimeDifference(order_datetime) <= 5 && !order_status.equalsIgnoreCase("Cancelled")) {
                                    // For example, a time difference of 3 from AppUtils shows the
                                    // button and 6 hides it; the unit is whatever
                                    // getTimeDifference returns.
                                    tvCancelOrder.setVisibility(View.VISIBLE);
                                } else {
                                    tvCancelOrder.setVisibility(View.GONE);
                                }
                                // Independent of the time check: a cancelled order always shows
                                // the cancelled label and never the cancel button.
                                if (order_status.equalsIgnoreCase("Cancelled")) {
                                    tvOrderCancelledButton.setVisibility(View.VISIBLE);
                                    tvCancelOrder.setVisibility(View.GONE);
                                }
                                tvOrderedDate.setText("Ordered: " + AppUtils.dateConverterTime(addressList.getOrder_datetime()));

                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), statusText, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a request error only the dialog is closed; the fields keep whatever they
                    // showed before.
                    AppUtils.dismissProgressDialog();
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCancelOrder) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage("Do you really want to cancel the order?");
            // Not cancelable, so the dialog closes only through Yes or No.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Passes the field, which by now may hold the id returned by the
                            // server rather than the argument.
                            if (orderId != null) {
                                callingCancelOrderApiCall(orderId);
                            } else {
                                AppUtils.showToast(getActivity(), "Order id con't be null.");
                            }
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Posts the stored user id as customerid along with orderid; the connection check and dialog
     * handling follow the same pattern as the load request.
     */
    private void callingCancelOrderApiCall(String orderId) {
        if (!AppUtils.checkConnection(getActivity())) {
            AppUtils.showNetWorkError(getActivity());
        } else {
            Map<String, String> parms = new HashMap<>();
            parms.put("customerid", AppPreferences.INSTANCE.getUserId());
            parms.put("orderid", orderId);
            AppUtils.displayProgressDialog(getActivity(), "Loading...");
            VolleyRequest.sendPostReq(parms, APIService.ordercancel, new VolleyResponceCallBackListener() {
                @Override
                public void onResponse(String response) throws JSONException {
                    AppUtils.dismissProgressDialog();
                    JSONObject mainObj = new JSONObject(response);
                    JSONObject cancelOrder = mainObj.getJSONObject("CancelOrder");
                    String statusText = cancelOrder.getString("StatusText");
                    // On success a non-cancelable dialog shows the server's StatusText, and its Ok
                    // button triggers the refresh.
                    if (cancelOrder.getInt("StatusCode") == 200) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Success");
                        builder.setMessage(statusText);
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reloads the order so the status block is redrawn; a
                                        // cancelled order then shows the cancelled label and hides
                                        // the cancel button.
                                        getOrderItemsList(OrderDetailsFragment.this.orderId);
                                    }
                                });
                        builder.create().show();
                    } else {
                        // On a non-200 status the cancel button is hidden after the message, so
                        // the user cannot retry from this screen until it is reloaded.
                        AppUtils.showToast(getActivity(), statusText);
                        tvCancelOrder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only dismiss the dialog; the cancel button stays as it was.
                    AppUtils.dismissProgressDialog();
                }
            });
        }
    }

}
