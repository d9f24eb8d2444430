/*
 * Wraps the cart payload that Gson reads from the top-level Getcart key.
 */
package com.solmeria.apimodels.response.getcart

import com.google.gson.annotations.SerializedName

import unnamed.Getcart

data class GetCartResponse(
    @SerializedName("Getcart")
    val getcart:Getcart
)
