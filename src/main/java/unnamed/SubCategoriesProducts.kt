/*
 * Subcategory-products reply envelope; the Data key lands in productData, an object wrapping the
 * products array.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SubCategoriesProducts(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val productData: SubCatProductData
)
