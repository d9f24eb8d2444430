/*
 * Gson model that holds the "Items" JSON object of a multi-product response.
 */
package com.solmeria.apimodels.response.multiproduct

import com.google.gson.annotations.SerializedName

import unnamed.Items

data class MultiProductResponce(

	@field:SerializedName("Items")
	val items: Items
)
