/*
 * Gson model whose top-level "SubCategories" JSON key is read into a SubCategories value.
 */
package com.solmeria.apimodels.response.shopebysubcategories

import com.google.gson.annotations.SerializedName

import unnamed.SubCategories

data class SubCatResponse(
    @SerializedName("SubCategories")
    val subCategories: SubCategories
)
