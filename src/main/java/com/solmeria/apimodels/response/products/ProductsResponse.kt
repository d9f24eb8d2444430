/*
 * Gson reads the JSON keys Products and OfferProducts into the two blocks this response holds.
 */
package com.solmeria.apimodels.response.products

import com.google.gson.annotations.SerializedName

import unnamed.OfferProducts
import unnamed.Products

data class ProductsResponse(
        @SerializedName("Products")
        val products: Products,
    @SerializedName("OfferProducts")
         val offerProducts: OfferProducts
)
