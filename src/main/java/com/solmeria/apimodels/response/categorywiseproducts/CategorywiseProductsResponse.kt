/*
 * Gson reads the JSON "Products" key into a single CategoryWiseProducts value.
 */
package com.solmeria.apimodels.response.categorywiseproducts

import com.google.gson.annotations.SerializedName

import unnamed.CategoryWiseProducts

data class CategorywiseProductsResponse(
    @SerializedName("Products") val categoryWiseProducts: CategoryWiseProducts
)
