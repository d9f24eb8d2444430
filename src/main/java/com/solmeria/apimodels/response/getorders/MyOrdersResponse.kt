/*
 * Gson model that wraps the single "GetOrders" JSON object of an orders response.
 */
package com.solmeria.apimodels.response.getorders

import com.google.gson.annotations.SerializedName

import unnamed.GetOrders

data class MyOrdersResponse(

	@field:SerializedName("GetOrders")
	val getOrders: GetOrders
)
