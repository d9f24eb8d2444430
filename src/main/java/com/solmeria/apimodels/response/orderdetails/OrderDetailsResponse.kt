/*
 * Wraps the JSON object found under the GetOrderItems key for Gson parsing.
 */
package com.solmeria.apimodels.response.orderdetails

import com.google.gson.annotations.SerializedName

data class OrderDetailsResponse (

    @SerializedName("GetOrderItems")
    val getOrderItems: GetOrderItems
)
