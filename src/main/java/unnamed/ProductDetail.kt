/*
 * Pairs a ProductsData under Data with a nested Items envelope, whose own status fields sit one
 * level down.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProductDetail(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: ProductsData,

    @SerializedName("Items")
    val items: Items

)
