/*
 * Gson model for an order-details response: a status code and text, a list of OrderDetailsData
 * lines, cart totals, an AddressList and delivery fields. Each field is filled from the JSON key
 * named in its SerializedName annotation.
 */
package com.solmeria.apimodels.response.orderdetails

import com.google.gson.annotations.SerializedName

/**
 * The three amount totals are Doubles, but the item quantity, cart count, delivery charge and bag
 * amount stay Strings, so callers must parse them before doing arithmetic.
 */
data class GetOrderItems(

	@field:SerializedName("StatusCode")
	val statusCode: Int,

	@field:SerializedName("StatusText")
	val statusText: String,

	@field:SerializedName("Data")
	val data: List<OrderDetailsData>,

	@field:SerializedName("totalamount")
	val totalamount: Double,

	@field:SerializedName("savedamount")
	val savedamount: Double,

	@field:SerializedName("totalnetamount")
	val totalnetamount: Double,

	@field:SerializedName("totalitemquantity")
	val totalitemquantity: String,

	@field:SerializedName("totalcartitems")
	val totalcartitems: String,

	@field:SerializedName("Address")
	val address: AddressList,

	@field:SerializedName("delivery_charge")
	val delivery_charge: String,

	@field:SerializedName("bag_amount")
	val bag_amount: String,

	@field:SerializedName("delivery_type")
	val delivery_type: String

)
